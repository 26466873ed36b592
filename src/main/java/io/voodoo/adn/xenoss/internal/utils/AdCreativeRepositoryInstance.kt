/*
 * Provides one lazily built repository instance, shared by every adCreativeRepository() call.
 */
package io.voodoo.adn.xenoss.internal.utils

private val Instance: AdCreativeRepositoryImpl by lazy {
  AdCreativeRepositoryImpl(applicationContext(), httpClientInstance())
}

internal fun adCreativeRepository(): AdCreativeRepository {
  return Instance
}
