/*
 * Groups the settings a fullscreen ad needs: VAST video options, plus web view options for the end
 * card and the playable end card.
 */
package io.voodoo.adn.xenoss

import io.voodoo.adn.xenoss.internal.AdWebViewOptions
import io.voodoo.adn.xenoss.internal.VastOptions

internal class FullscreenAdOptions(
    val vastOptions: VastOptions,
    val endCardOptions: AdWebViewOptions,
    val playableEndCardOptions: AdWebViewOptions,
)
