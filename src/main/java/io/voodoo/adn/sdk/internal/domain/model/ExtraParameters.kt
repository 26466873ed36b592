/*
 * Wraps the bid-token extra JSON, which stays null until the publisher sets it.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal class ExtraParameters(val bidTokenJsonParams: String?)
