/*
 * The progress bar's enabled flag and colour, each of which may be null.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal class ProgressbarConfig(
    val enabled: Boolean?,
    val color: Int?
)
