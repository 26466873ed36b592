/*
 * Open base holding an ad button's optional position, size and color.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal open class AdButtonConfig(
    open val position: AdButtonPosition?,
    open val size: AdButtonSize?,
    open val color: Int?
)
