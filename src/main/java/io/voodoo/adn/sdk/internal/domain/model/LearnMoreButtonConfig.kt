/*
 * Learn-more button layout: adds an enabled flag and a text colour to AdButtonConfig.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal class LearnMoreButtonConfig(
    val enabled: Boolean?,
    position: AdButtonPosition?,
    size: AdButtonSize?,
    color: Int?,
    val textColor: Int?
) : AdButtonConfig(position, size, color)
