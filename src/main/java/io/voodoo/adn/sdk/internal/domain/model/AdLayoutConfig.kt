/*
 * Groups optional styling for an ad screen: a background color plus settings for each control, all
 * nullable.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal data class AdLayoutConfig(
    val backgroundColor: Int?,
    val closeButton: CloseButtonConfig?,
    val skipButton: SkipButtonConfig?,
    val muteButton: AdButtonConfig?,
    val informationButton: AdButtonConfig?,
    val learnMoreButton: LearnMoreButtonConfig?,
    val progressbar: ProgressbarConfig?
)
