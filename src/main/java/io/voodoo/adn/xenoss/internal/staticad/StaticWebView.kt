package io.voodoo.adn.xenoss.internal.staticad

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.voodoo.adn.xenoss.internal.utils.isExternalLink
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A WebView for a static, iframe or HTML companion resource: a link the page opens is a click-through
 * ([clickthroughEvent], the page stays), and a failed page or a crashed renderer is an unrecoverable error.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
internal class StaticWebView(context: Context) : WebView(context) {
    private val clicks = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val clickthroughEvent: Flow<String> = clicks

    private val error = MutableStateFlow(false)
    val hasUnrecoverableError: Flow<Boolean> = error

    init {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (url.isExternalLink()) clicks.tryEmit(url)
                return true
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, webError: WebResourceError) {
                if (request.isForMainFrame) error.value = true
            }

            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                error.value = true
                return true
            }
        }
    }
}
