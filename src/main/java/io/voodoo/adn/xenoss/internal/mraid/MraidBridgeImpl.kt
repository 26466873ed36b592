/*
 * Runs an MRAID creative in a WebView and talks to its mraid.js in both directions. loadMraidHtml
 * loads the raw-resource script ahead of the creative's HTML and suspends until the page finishes
 * or the renderer dies. The SDK then pushes state into the page through the send functions, each
 * of them a call on the page's mraidbridge object. The creative's calls come back through the
 * XenossMraid interface and go out as mraidJsCommands. pageLoaded and unrecoverableError are set
 * by the WebViewClient and read both by loadMraidHtml and by anyone observing the exposed flows.
 */
package io.voodoo.adn.xenoss.internal.mraid

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import io.voodoo.adn.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.json.JSONObject

/**
 * The MRAID bridge over a WebView. The creative's HTML is loaded with mraid.js (res/raw/xenoss__mraid.js) in front
 * of it; the SDK answers mraid.js through its `mraidbridge` object, and mraid.js hands the creative's calls (close,
 * open, setOrientationProperties) to the JavaScript interface `XenossMraid`, which emits them as [mraidJsCommands].
 */
@SuppressLint("SetJavaScriptEnabled")
internal class MraidBridgeImpl(context: Context) : MraidBridge {
    /**
     * Read once, when the bridge is constructed; every loadMraidHtml call reuses this text.
     */
    private val mraidJs = context.resources.openRawResource(R.raw.xenoss__mraid).bufferedReader().use { it.readText() }

    /**
     * Set to true by onPageFinished and never set back to false.
     */
    private val pageLoaded = MutableStateFlow(false)
    override val isMraidHtmlPageLoaded: StateFlow<Boolean> = pageLoaded

    // mraid.js calls come on the WebView's JavaBridge thread: tryEmit, collected on the main thread
    private val commands = MutableSharedFlow<MraidJsCommand>(extraBufferCapacity = 16)
    override val mraidJsCommands: SharedFlow<MraidJsCommand> = commands

    /**
     * Set when the WebView's render process is gone; loadMraidHtml treats this as a failed load.
     */
    private val unrecoverableError = MutableStateFlow(false)
    override val hasUnrecoverableError: StateFlow<Boolean> = unrecoverableError

    override val webView: WebView = WebView(context).apply {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                pageLoaded.value = true
            }

            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                unrecoverableError.value = true
                // Returning true tells Android the app has handled the dead renderer, so the app
                // process is not killed. This WebView must not be used again after that.
                return true
            }
        }
        // The creative never sees this object directly: mraid.js forwards close, open and
        // setOrientationProperties to it.
        addJavascriptInterface(MraidJsInterface(), "XenossMraid")
    }

    /** True once the page has loaded, false if the WebView failed first. */
    override suspend fun loadMraidHtml(mraidHtml: String): Boolean {
        // The script goes in front of the HTML so that mraid.js is defined before any creative
        // script runs. A null base URL gives the page a blank origin.
        webView.loadDataWithBaseURL(null, "<script>$mraidJs</script>$mraidHtml", "text/html", "UTF-8", null)
        // An error wins over loading: (error, anything) gives false and (no error, loaded) gives
        // true. (no error, not loaded) maps to null, which is filtered out, so first() keeps
        // waiting.
        return combine(pageLoaded, unrecoverableError) { loaded, error -> if (error) false else loaded.takeIf { it } }
            .filterNotNull()
            .first()
    }

    override fun sendMraidReady() = call("notifyReady()")

    /**
     * JSONObject.quote produces an escaped, double-quoted JS string literal, so the value cannot
     * break the call.
     */
    override fun sendMraidPlacementType(placementType: MraidPlacementType) =
        call("setPlacementType(${JSONObject.quote(placementType.value)})")

    override fun sendMraidViewState(state: MraidViewState) = call("setState(${JSONObject.quote(state.value)})")

    override fun sendMraidScreenMetrics(screenMetrics: MraidScreenMetrics) = with(screenMetrics) {
        // position is the ad's rect, sent as its left/top corner plus its width and height.
        val metrics = JSONObject()
            .put("screenSize", JSONObject().put("width", screenSize.width).put("height", screenSize.height))
            .put("maxSize", JSONObject().put("width", maxSize.width).put("height", maxSize.height))
            .put("position", JSONObject().put("x", position.left).put("y", position.top)
                .put("width", position.width()).put("height", position.height()))
        call("setScreenMetrics($metrics)")
    }

    override fun sendMraidSupports(
        sms: Boolean,
        tel: Boolean,
        calendar: Boolean,
        storePicture: Boolean,
        inlineVideo: Boolean,
    ) {
        val supports = JSONObject().put("sms", sms).put("tel", tel).put("calendar", calendar)
            .put("storePicture", storePicture).put("inlineVideo", inlineVideo)
        call("setSupports($supports)")
    }

    /**
     * The Boolean interpolates as the bare JS literal true or false.
     */
    override fun sendMraidIsViewable(isViewable: Boolean) = call("setIsViewable($isViewable)")

    /**
     * The message comes first and the failing mraid method name second.
     */
    override fun sendMraidError(command: MraidJsCommand, msg: String) =
        call("notifyError(${JSONObject.quote(msg)}, ${JSONObject.quote(command.name)})")

    override fun destroy() {
        webView.destroy()
    }

    private fun call(js: String) {
        // Every send function ends here. The result of the script is ignored, and Android requires
        // evaluateJavascript to run on the UI thread.
        webView.evaluateJavascript("mraidbridge.$js", null)
    }

    /** What mraid.js calls for the creative. */
    private inner class MraidJsInterface {
        @JavascriptInterface
        fun close() {
            // The flow has no replay, so a command emitted while nothing collects is lost. A
            // command is also dropped when 16 are already waiting in the buffer.
            commands.tryEmit(MraidJsCommand.Close)
        }

        @JavascriptInterface
        fun open(url: String) {
            commands.tryEmit(MraidJsCommand.Open(url))
        }

        @JavascriptInterface
        fun setOrientationProperties(forceOrientation: String) {
            // A value that is not portrait, landscape or none becomes null rather than failing.
            val orientation = MraidOrientation.values().firstOrNull { it.value == forceOrientation }
            commands.tryEmit(MraidJsCommand.SetOrientationProperties(orientation))
        }
    }
}
