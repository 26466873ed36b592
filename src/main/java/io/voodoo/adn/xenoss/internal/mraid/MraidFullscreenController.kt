/*
 * Declares what a fullscreen MRAID host provides: its view, the requested orientation as
 * observable state, and close and link-open requests.
 */
package io.voodoo.adn.xenoss.internal.mraid

import android.view.View
import kotlinx.coroutines.flow.StateFlow

internal interface MraidFullscreenController {
    val webView: View

    val expectedOrientation: StateFlow<MraidJsCommand.SetOrientationProperties>

    fun requestForceClose()

    fun requestExternalLinkOpen(url: String)
}
