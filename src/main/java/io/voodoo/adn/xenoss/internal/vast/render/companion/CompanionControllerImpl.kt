/*
 * Connects one companion creative to its renderer. It registers itself as the renderer's
 * interactor and hands loading, showing and resizing to the renderer. It turns the renderer's
 * callbacks into tracking calls, link opens and events on a shared flow.
 */
package io.voodoo.adn.xenoss.internal.vast.render.companion

import io.voodoo.adn.xenoss.internal.VastOptions
import io.voodoo.adn.xenoss.internal.utils.ExternalLinkHandler
import io.voodoo.adn.xenoss.internal.vast.render.Companion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class CompanionControllerImpl(
    private val companion: Companion,
    private val renderer: CompanionRenderer,
    private val externalLinkHandler: ExternalLinkHandler,
    private val vastOptions: VastOptions,
): CompanionController {

    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * With no replay, events emitted while nothing collects are dropped, and emit suspends until
     * collectors take them, so each emit runs in its own coroutine.
     */
    private val _event = MutableSharedFlow<CompanionControllerEvent>()
    override val event: Flow<CompanionControllerEvent>  = _event

    private var tracker: CompanionVastTracker

    /**
     * Registers this controller as the renderer's callback target at construction, before any load
     * or show.
     */
    init {
        renderer.init(vastOptions, this)

        tracker = CompanionVastTracker.from(this.companion)
    }

    private fun onEvent(event: CompanionControllerEvent): Job = scope.launch {
        _event.emit(event)
    }

    override suspend fun load(): Boolean = renderer.prepareResource(companion)

    override suspend fun show() {
        renderer.show()
    }

    override fun forceClickSizeRatioAfterClick() {
        renderer.forceClickSizeRatioAfterClick()
    }

    /**
     * Cancelling the scope first means events raised during renderer teardown are never emitted.
     */
    override fun destroy() {
        scope.cancel()
        renderer.destroy()
    }

    override fun onDismiss() {
        onEvent(CompanionControllerEvent.Dismiss)
    }

    override fun onError() {
        onEvent(CompanionControllerEvent.Error)
    }

    override fun onDisplayed() {
        tracker.trackCreativeView()
        onEvent(CompanionControllerEvent.Displayed)
    }

    /**
     * Without a click-through URL the click is ignored: no tracking, link or event.
     */
    override fun onClickThrough() {
        companion.clickThroughUrl?.let {
            tracker.trackClick()

            externalLinkHandler(it)

            onEvent(CompanionControllerEvent.ClickThrough)
        }
    }

    override fun onPrivacyClick() {
        vastOptions.privacyUrl?.let { externalLinkHandler(it) }
    }
}
