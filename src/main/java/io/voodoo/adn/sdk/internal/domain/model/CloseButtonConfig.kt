/*
 * Close-button layout: position, size and colour go to AdButtonConfig, while delay, type and
 * clickable ratio stay here.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal class CloseButtonConfig(
    position: AdButtonPosition?,
    size: AdButtonSize?,
    color: Int?,
    val delay: AdButtonDelaySeconds?,
    val type: CloseButtonType?,
    val clickableRatio: AdButtonClickRatio?
) : AdButtonConfig(position, size, color)
