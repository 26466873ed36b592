package io.voodoo.adn.xenoss.internal.mraid

import android.app.Activity
import android.view.View
import io.voodoo.adn.xenoss.internal.AdWebViewOptions

/**
 * An inline MRAID creative (a VAST companion end card) in its own WebView, which [load] hands back for the caller's
 * layout once mraid.js is ready. mraid.close() closes it ([onClose]); mraid.open() is a click-through.
 * [onExpand] is there for mraid.expand(), which this bridge does not offer; mraid.js is always injected
 * ([includeJsBridge]).
 */
internal class MraidInline(
    context: Activity,
    adm: String,
    onLoaded: () -> Unit,
    onImpression: () -> Unit,
    @Suppress("UNUSED_PARAMETER") onExpand: () -> Unit,
    private val onClose: () -> Unit,
    onClickThrough: () -> Unit,
    onError: () -> Unit,
    @Suppress("UNUSED_PARAMETER") includeJsBridge: Boolean,
) : MraidBaseAd(context, adm, MraidPlacementType.Inline, onLoaded, onImpression, onClickThrough, onError, AdWebViewOptions()) {

    /** The creative's WebView once loaded and ready, null if it failed. */
    suspend fun load(): View? = if (loadAndReadyMraid()) mraidFullscreenController.webView else null

    override fun closeFullscreenAdRepresentation() {
        onClose()
    }
}
