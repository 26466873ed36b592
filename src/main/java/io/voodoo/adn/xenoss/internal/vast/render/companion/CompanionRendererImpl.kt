/*
 * A companion ad view that holds a dismiss countdown button, an optional privacy button and one
 * prepared creative inside a content frame. Callers run init first to store the interactor and lay
 * out the buttons, then prepareResource to build an image, MRAID or static web view, then show to
 * attach it and start the countdown. destroy cancels the coroutine scope and releases the
 * creative. Clicks, errors and dismissals go to the interactor, which is null before init, so
 * events from that time are dropped. preparedResource is the state shared by prepare, show and
 * destroy.
 */
package io.voodoo.adn.xenoss.internal.vast.render.companion

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import io.voodoo.adn.R
import io.voodoo.adn.xenoss.internal.VastOptions
import io.voodoo.adn.xenoss.internal.mraid.MraidInline
import io.voodoo.adn.xenoss.internal.staticad.StaticWebView
import io.voodoo.adn.xenoss.internal.ui.AdImageView
import io.voodoo.adn.xenoss.internal.ui.CountdownButton
import io.voodoo.adn.xenoss.internal.ui.CountdownButtonImpl
import io.voodoo.adn.xenoss.internal.ui.GenericIconButton
import io.voodoo.adn.xenoss.internal.ui.GenericIconButtonImpl
import io.voodoo.adn.xenoss.internal.ui.alignChild
import io.voodoo.adn.xenoss.internal.ui.detachFromParent
import io.voodoo.adn.xenoss.internal.ui.loadVastResource
import io.voodoo.adn.xenoss.internal.ui.secondToMillis
import io.voodoo.adn.xenoss.internal.vast.model.VastResource
import io.voodoo.adn.xenoss.internal.vast.model.tryPrepareImageResource
import io.voodoo.adn.xenoss.internal.vast.render.Companion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class CompanionRendererImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr),
    CompanionRenderer {

    private val dismissButton: CountdownButton
    private val infoButton: GenericIconButton

    private val resourceContainer: FrameLayout

    /**
     * Runs on Main and collects the static web view's click flow and error reporter; cancelling it
     * in destroy stops both.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Null until prepareResource succeeds. A thrown exception leaves it unchanged.
     */
    private var preparedResource: PreparedCompanionResource? = null
    private var interactor: CompanionInteractor? = null

    init {
        inflate(context, R.layout.xenoss__view_companion_renderer, this)
        dismissButton =
            findViewById<CountdownButtonImpl>(R.id.xenoss__companionCloseButton).apply {
                setOnClick { interactor?.onDismiss() }
            }
        resourceContainer = findViewById(R.id.xenoss__companionContentLayout)
        infoButton =
            findViewById<GenericIconButtonImpl>(R.id.xenoss__companionPrivacyButton).apply {
                setOnClick { interactor?.onPrivacyClick() }
            }
    }

    override fun init(options: VastOptions, companionInteractor: CompanionInteractor) {
        this.interactor = companionInteractor

        setBackgroundColor(options.render.backgroundColor)

        renderInfoButton(options)
        renderDismissButton(options)
    }

    private fun renderDismissButton(options: VastOptions) {
        options.render.closeButton.also { buttonRender ->
            dismissButton.setCountdown(options.closeDelaySeconds.secondToMillis(), buttonRender.mode)
            dismissButton.setVisible(true)
            alignChild(this, dismissButton, buttonRender)
            dismissButton.render(buttonRender)
        }
    }

    private fun renderInfoButton(options: VastOptions) {
        // The privacy button is laid out and shown only when privacyUrl is non-null; otherwise it
        // is hidden.
        options.privacyUrl?.also {
            options.render.privacyButton.also { buttonRender ->
                infoButton.setVisible(true)
                alignChild(this, infoButton, buttonRender)
                infoButton.render(buttonRender)
            }
        } ?: infoButton.setVisible(false)
    }

    override suspend fun prepareResource(companion: Companion): Boolean {
        try {
            // The order of preference is image, then MRAID markup extracted on the IO dispatcher,
            // then a static web resource as the final fallback. Only whether
            // tryPrepareImageResource returns null is used; its value is ignored.
            preparedResource = companion.resource.tryPrepareImageResource()?.let {
                prepareImageResource(companion)
            } ?: withContext(
                Dispatchers.IO,
                ExtractCompanionMraid(companion)
            )?.let {
                prepareMraidResource(it)
            } ?: prepareStaticResource(companion)
        } catch (_: Throwable) {
            // ignore errors loading the companion
        }
        // Returns true only if a view exists. An MRAID load that returns null still sets
        // preparedResource but returns false.
        return preparedResource?.view != null
    }

    override fun forceClickSizeRatioAfterClick() {
        dismissButton.setClickSizeRatioAfterClick()
    }

    /**
     * This does not check preparedResource. If nothing was prepared, the countdown still starts
     * and onDisplayed still fires over an empty container.
     */
    override fun show() {
        attachResourceView()
        dismissButton.startCountdown()
        interactor?.onDisplayed()
        visibility = VISIBLE
    }

    override fun registerLifeCycle(lifecycle: Lifecycle) {
        dismissButton.registerLifeCycle(lifecycle)
    }

    private suspend fun prepareMraidResource(adm: String): PreparedCompanionResource.Mraid {
        // If context is not an Activity, the cast throws, and prepareResource's catch turns that
        // into a false result.
        val mraid = MraidInline(
            context = context as Activity,
            adm = adm,
            {},
            {},
            NoOpCallback,
            NoOpCallback,
            onClickThrough = { onResourceClickThrough() },
            onError = { onResourceError() },
            includeJsBridge = true
        )
        return PreparedCompanionResource.Mraid(
            mraid,
            mraid.load()?.apply { id = ViewCompat.generateViewId() }
        )
    }

    private suspend fun prepareImageResource(companion: Companion): PreparedCompanionResource.Image {
        val imageView = AdImageView(context).apply { id = ViewCompat.generateViewId() }

        imageView.setOnClickListener { onResourceClickThrough() }

        // Loading is asynchronous, so this returns before the image arrives. A later failure calls
        // onResourceError.
        imageView.loadAsync((companion.resource as VastResource.Static).resource.resource) { onResourceError() }
        return PreparedCompanionResource.Image(imageView)
    }

    private fun prepareStaticResource(companion: Companion): PreparedCompanionResource.Static {
        val staticWebView = StaticWebView(context).apply { id = ViewCompat.generateViewId() }
        staticWebView.clickthroughEvent.onEach { onResourceClickThrough() }.launchIn(scope)
        // The error reporter gets this renderer and runs in the same scope, so destroy cancels it.
        scope.launch(block = StaticResourceErrorReporter(staticWebView, this))
        // load the resource only after the listeners above are set up
        staticWebView.loadVastResource(
            companion.resource,
            companion.widthPx,
            companion.heightPx
        )
        return PreparedCompanionResource.Static(staticWebView)
    }

    private fun attachResourceView() {
        preparedResource?.view?.also { companionView ->
            companionView.detachFromParent()
            companionView.visibility = VISIBLE
            // Clears any earlier creative so the container holds exactly one view.
            resourceContainer.removeAllViews()
            resourceContainer.addView(
                companionView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            )
        }
    }

    private fun detachResourceView() {
        preparedResource?.view?.apply { visibility = GONE }
        resourceContainer.removeAllViews()
    }

    /**
     * This is called from the image and MRAID error callbacks. It notifies the interactor first,
     * then stops the dismiss countdown.
     */
    internal fun onResourceError() {
        interactor?.onError()
        dismissButton.cancelCountDown()
    }

    private fun onResourceClickThrough() {
        interactor?.onClickThrough()
        // A user click changes the dismiss button's click size ratio in the same way as
        // forceClickSizeRatioAfterClick.
        dismissButton.setClickSizeRatioAfterClick()
    }

    override fun destroy() {
        // The scope is cancelled first so no click or error collector runs during teardown. The
        // view is then removed before the resource is destroyed, and the field is nulled so a
        // later show attaches nothing.
        scope.cancel()
        detachResourceView()
        preparedResource?.destroy()
        preparedResource = null
    }
}
