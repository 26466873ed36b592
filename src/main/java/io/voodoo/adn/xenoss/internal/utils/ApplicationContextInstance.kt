/*
 * Exposes the ApplicationContext value as the Context for internal callers.
 */
package io.voodoo.adn.xenoss.internal.utils

import android.content.Context

internal fun applicationContext(): Context = ApplicationContext.value
