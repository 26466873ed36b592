package io.voodoo.adn.xenoss.internal.mraid

import android.app.Activity
import android.graphics.Rect
import android.util.Size
import android.view.View
import io.voodoo.adn.xenoss.internal.AdWebViewOptions
import io.voodoo.adn.xenoss.internal.utils.AndroidScreenService
import io.voodoo.adn.xenoss.internal.utils.ExternalLinkHandler
import io.voodoo.adn.xenoss.internal.utils.ScreenService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * An MRAID ad in a WebView ([MraidBridge]): loads [adm] with mraid.js and readies it ([onAdLoaded]), opens the
 * creative's links ([onAdClicked]), closes its full-screen representation on request, and reports the impression
 * once the WebView is on screen ([onAdShowed]) and an unrecoverable WebView error ([onAdError]).
 * [options] are the ones the ad was built with: the activity gets the options of the show.
 */
internal open class MraidBaseAd(
    ctx: Activity,
    private val adm: String,
    private val placementType: MraidPlacementType,
    private val onAdLoaded: () -> Unit,
    private val onAdShowed: () -> Unit,
    private val onAdClicked: () -> Unit,
    private val onAdError: () -> Unit,
    @Suppress("UNUSED_PARAMETER") options: AdWebViewOptions,
) {
    /**
     * Runs on the main thread, where the WebView must be used; destroy() cancels every coroutine
     * started here.
     */
    protected val scope = CoroutineScope(Dispatchers.Main)

    private val bridge: MraidBridge = MraidBridgeImpl(ctx)
    private val screenService: ScreenService = AndroidScreenService(ctx)
    private val externalLinkHandler = ExternalLinkHandler(ctx)
    private val isViewable = MutableStateFlow(false)

    val mraidFullscreenController: MraidFullscreenController = object : MraidFullscreenController {
        override val webView: View
            get() = bridge.webView

        // Started eagerly, so an orientation command sent before the activity subscribes is still
        // the current value.
        override val expectedOrientation: StateFlow<MraidJsCommand.SetOrientationProperties> =
            OrientationFlow(bridge.mraidJsCommands)
                .stateIn(scope, SharingStarted.Eagerly, MraidJsCommand.SetOrientationProperties(null))

        override fun requestForceClose() = closeFullscreenAdRepresentation()

        override fun requestExternalLinkOpen(url: String) {
            externalLinkHandler(url)
        }
    }

    init {
        // on screen while the WebView is in a window (MraidActivity adds it, and removes it when it goes)
        bridge.webView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = setViewable(true)
            override fun onViewDetachedFromWindow(view: View) = setViewable(false)
        })
        // Commands are handled until destroy() cancels the scope.
        bridge.mraidJsCommands.onEach(::onMraidJsCommand).launchIn(scope)
        scope.launch {
            // first() completes on the first true, so onAdError runs at most once and later errors
            // are ignored.
            bridge.hasUnrecoverableError.first(IsTrue())
            onAdError()
        }
        scope.launch {
            // The impression is reported once, on the first attach; detaching and reattaching does
            // not repeat it.
            isViewable.first(IsTrue())
            onAdShowed()
        }
    }

    /** Loads the creative and readies mraid.js: true once ready ([onAdLoaded] called), false if the WebView failed. */
    suspend fun loadAndReadyMraid(): Boolean {
        // If the HTML fails, nothing else is sent and onAdLoaded is not called.
        if (!bridge.loadMraidHtml(adm)) return false
        val screen = screenService()
        // These are logical (dp) sizes; for example, 1080x2400 px at density 2.625 gives about
        // 411x914.
        val screenSize = Size(screen.logicalWidth, screen.logicalHeight)
        bridge.sendMraidPlacementType(placementType)
        bridge.sendMraidSupports(sms = false, tel = false, calendar = false, storePicture = false, inlineVideo = true)
        // The ad fills the screen: max size equals screen size, and the position is the whole
        // screen at 0,0.
        val fullScreen = Rect(0, 0, screenSize.width, screenSize.height)
        bridge.sendMraidScreenMetrics(MraidScreenMetrics(screenSize = screenSize, maxSize = screenSize, position = fullScreen))
        bridge.sendMraidViewState(MraidViewState.Default)
        // Ready is sent only after the placement type, supports, metrics and state it reports.
        bridge.sendMraidReady()
        onAdLoaded()
        return true
    }

    open fun closeFullscreenAdRepresentation() {
        // The creative is told Hidden before MraidActivity is destroyed.
        bridge.sendMraidViewState(MraidViewState.Hidden)
        MraidActivity.destroy(mraidFullscreenController)
    }

    fun destroy() {
        // The scope is cancelled first, so its collectors stop before the bridge is destroyed.
        scope.cancel()
        bridge.destroy()
    }

    private fun setViewable(viewable: Boolean) {
        // The flow and the creative get the same value on every attach and detach.
        isViewable.value = viewable
        bridge.sendMraidIsViewable(viewable)
    }

    private fun onMraidJsCommand(command: MraidJsCommand) {
        // Open counts as a click only when the handler opened the URL; otherwise the creative gets
        // an MRAID error.
        when (command) {
            is MraidJsCommand.Close -> closeFullscreenAdRepresentation()
            is MraidJsCommand.Open ->
                if (externalLinkHandler(command.url)) onAdClicked()
                else bridge.sendMraidError(command, "Can't open ${command.url}")
            // the activity follows mraidFullscreenController.expectedOrientation
            is MraidJsCommand.SetOrientationProperties -> Unit
        }
    }
}
