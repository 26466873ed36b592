/*
 * Declares a WebView-backed MRAID bridge: HTML loads through a suspending call, page readiness,
 * incoming JavaScript commands and unrecoverable failures arrive as flows, and the send methods
 * push values back to the page.
 */
package io.voodoo.adn.xenoss.internal.mraid

import android.webkit.WebView
import io.voodoo.adn.xenoss.Destroyable
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

internal interface MraidBridge : Destroyable {
    val webView: WebView

    val isMraidHtmlPageLoaded: StateFlow<Boolean>
    val mraidJsCommands: SharedFlow<MraidJsCommand>
    val hasUnrecoverableError: StateFlow<Boolean>

    suspend fun loadMraidHtml(mraidHtml: String): Boolean

    fun sendMraidReady()
    fun sendMraidPlacementType(placementType: MraidPlacementType)
    fun sendMraidViewState(state: MraidViewState)
    fun sendMraidScreenMetrics(screenMetrics: MraidScreenMetrics)
    fun sendMraidSupports(
        sms: Boolean,
        tel: Boolean,
        calendar: Boolean,
        storePicture: Boolean,
        inlineVideo: Boolean,
    )

    fun sendMraidIsViewable(isViewable: Boolean)

    /**
     * Each error is reported alongside the command it concerns, plus a free-text message.
     */
    fun sendMraidError(command: MraidJsCommand, msg: String)
}
