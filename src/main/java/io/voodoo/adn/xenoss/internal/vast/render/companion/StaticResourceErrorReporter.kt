package io.voodoo.adn.xenoss.internal.vast.render.companion

import io.voodoo.adn.xenoss.internal.staticad.StaticWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

// Waits until the web view reports an unrecoverable error, then reports the resource as failed.
internal class StaticResourceErrorReporter(
    private val webView: StaticWebView,
    private val companionRenderer: CompanionRendererImpl,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow emits true, skipping false; if the flow ends with no true value,
        // first throws NoSuchElementException instead.
        webView.hasUnrecoverableError.first { error -> error }
        companionRenderer.onResourceError()
    }
}
