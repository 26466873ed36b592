/*
 * Skip-button layout: like CloseButtonConfig but with an enabled flag and a SkipButtonType.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal class SkipButtonConfig(
    val enabled: Boolean?,
    position: AdButtonPosition?,
    size: AdButtonSize?,
    color: Int?,
    val delay: AdButtonDelaySeconds?,
    val type: SkipButtonType?,
    val clickableRatio: AdButtonClickRatio?
) : AdButtonConfig(position, size, color)
