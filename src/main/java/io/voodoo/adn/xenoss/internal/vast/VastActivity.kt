/*
 * Full-screen activity that plays a VAST ad handed over by showAd through VastActivityDataHolder.
 * onCreate builds a linear controller and an optional companion controller on the layout's two
 * renderers, collects their events on the main scope, starts loading the companion and shows the
 * linear at once. The first Skip, Complete or Error ends the linear. The end card then shows if
 * its load succeeded; otherwise autoClose decides whether the screen closes. dismiss reports
 * Dismiss once and finishes, and onDestroy cancels the scope, frees the controllers and empties
 * the holder.
 */
package io.voodoo.adn.xenoss.internal.vast

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import io.voodoo.adn.R
import io.voodoo.adn.xenoss.internal.VastOptions
import io.voodoo.adn.xenoss.internal.utils.ExternalLinkHandler
import io.voodoo.adn.xenoss.internal.utils.disableBackPressed
import io.voodoo.adn.xenoss.internal.utils.hideSystemUI
import io.voodoo.adn.xenoss.internal.vast.model.VastError
import io.voodoo.adn.xenoss.internal.vast.render.Ad
import io.voodoo.adn.xenoss.internal.vast.render.ad.AdControllerEvent
import io.voodoo.adn.xenoss.internal.vast.render.companion.CompanionController
import io.voodoo.adn.xenoss.internal.vast.render.companion.CompanionControllerEvent
import io.voodoo.adn.xenoss.internal.vast.render.companion.CompanionControllerImpl
import io.voodoo.adn.xenoss.internal.vast.render.companion.CompanionRendererImpl
import io.voodoo.adn.xenoss.internal.vast.render.linear.LinearController
import io.voodoo.adn.xenoss.internal.vast.render.linear.LinearControllerEvent
import io.voodoo.adn.xenoss.internal.vast.render.linear.LinearControllerImpl
import io.voodoo.adn.xenoss.internal.vast.render.linear.LinearRendererImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Shows a VAST ad: the linear plays (its controller fires its beacons), then, once skipped, complete or failed, the
 * companion end card, prepared meanwhile, until its close button; without an end card the screen closes
 * ([VastOptions.autoClose]). Impression and Error beacons of the ad fire here; what happens goes to the callback.
 */
internal class VastActivity : AppCompatActivity() {

    /**
     * Every coroutine the activity starts runs here; onDestroy cancels it, which stops event
     * collection and any pending companion load.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var ad: Ad? = null
    private var options: VastOptions? = null
    private var callback: ((AdControllerEvent) -> Unit)? = null
    private var linear: LinearController? = null
    private var companion: CompanionController? = null
    /**
     * Started in onCreate alongside the linear, so the end card prepares while the video plays; it
     * yields false when there is no companion.
     */
    private var companionLoaded: Deferred<Boolean>? = null
    /**
     * Set by the first showCompanion, so later Skip, Complete or Error events neither destroy the
     * linear again nor show the card twice.
     */
    private var linearDone = false
    /**
     * Makes dismiss run once, whether it comes from the back button, the companion or autoClose.
     */
    private var dismissed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three are null when the activity starts without showAd, for example after the
        // process was recreated; the screen then closes without reporting anything.
        val ad = VastActivityDataHolder.ad
        val options = VastActivityDataHolder.options
        val callback = VastActivityDataHolder.callback
        if (ad == null || options == null || callback == null) {
            Log.i("VastActivity", "can't display ad: no VAST ad to show")
            finish()
            return
        }
        this.ad = ad
        this.options = options
        this.callback = callback

        hideSystemUI(this)
        // If back presses may cancel the ad, they go through dismiss so the callback still gets
        // Dismiss.
        if (!options.cancelledOnBackPress) disableBackPressed(this)
        else onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = dismiss()
        })
        setContentView(R.layout.xenoss__activity_vast)

        val linearRenderer = findViewById<LinearRendererImpl>(R.id.xenoss__vastLinearRenderer)
        val companionRenderer = findViewById<CompanionRendererImpl>(R.id.xenoss__vastCompanionRenderer)
        // the renderers' countdowns need the lifecycle before the controllers initialise them
        linearRenderer.registerLifeCycle(lifecycle)
        companionRenderer.registerLifeCycle(lifecycle)

        val externalLinkHandler = ExternalLinkHandler(this)
        // Both controllers share one external link handler bound to this activity.
        val linear = LinearControllerImpl(ad.linear, linearRenderer, externalLinkHandler, options)
        val companion = ad.companion?.let { CompanionControllerImpl(it, companionRenderer, externalLinkHandler, options) }
        this.linear = linear
        this.companion = companion
        linear.event.onEach(::onLinearEvent).launchIn(scope)
        companion?.event?.onEach(::onCompanionEvent)?.launchIn(scope)

        // Started before linear.show() is launched, so the companion load is already under way
        // while the video plays.
        companionLoaded = scope.async { companion?.load() == true }
        scope.launch { linear.show() }
    }

    private fun onLinearEvent(event: LinearControllerEvent) {
        when (event) {
            LinearControllerEvent.Displayed -> {
                // The ad's Impression beacons fire when the linear is first displayed, and the
                // caller gets Impression at the same moment.
                ad?.let { VastTracker().track(it.impressionTracking) }
                callback?.invoke(AdControllerEvent.Impression)
            }
            LinearControllerEvent.ClickThrough -> {
                // After a click on the video, the companion's close button gets its after-click
                // click area.
                companion?.forceClickSizeRatioAfterClick()
                callback?.invoke(AdControllerEvent.LinearClickThrough)
            }
            LinearControllerEvent.Skip -> {
                callback?.invoke(AdControllerEvent.Skip)
                showCompanion()
            }
            LinearControllerEvent.Complete -> {
                callback?.invoke(AdControllerEvent.Complete)
                showCompanion()
            }
            LinearControllerEvent.Error -> {
                // The Error beacons get code 405 as ERRORCODE (VastMediaDisplayError); the end
                // card is still tried afterwards.
                ad?.let { VastTracker().track(it.errorTracking, VastError.VastMediaDisplayError) }
                callback?.invoke(AdControllerEvent.LinearError)
                showCompanion()
            }
        }
    }

    private fun onCompanionEvent(event: CompanionControllerEvent) {
        when (event) {
            CompanionControllerEvent.Displayed -> Unit
            CompanionControllerEvent.Error -> callback?.invoke(AdControllerEvent.CompanionError)
            CompanionControllerEvent.ClickThrough -> callback?.invoke(AdControllerEvent.CompanionClickThrough)
            CompanionControllerEvent.Dismiss -> dismiss()
        }
    }

    /** The linear is over: its player goes, and the end card shows once prepared (or the screen closes without one). */
    private fun showCompanion() {
        if (linearDone) return
        linearDone = true
        linear?.destroy()
        // Hiding the renderer lets the companion renderer show through while the end card is still
        // loading.
        findViewById<View>(R.id.xenoss__vastLinearRenderer).visibility = View.GONE
        scope.launch {
            val companion = companion
            // Waits for the companion load started in onCreate; a companion that failed to load
            // counts like having none.
            if (companion != null && companionLoaded?.await() == true) companion.show()
            else if (options?.autoClose == true) dismiss()
        }
    }

    private fun dismiss() {
        if (dismissed) return
        dismissed = true
        callback?.invoke(AdControllerEvent.Dismiss)
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus can come back with the system bars visible, so they are hidden again each time.
        if (hasFocus) hideSystemUI(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        // When showCompanion has already run, it has destroyed the linear, so it is not destroyed
        // a second time.
        if (!linearDone) linear?.destroy()
        companion?.destroy()
        // Another showAd may already have stored a new ad; the holder is cleared only if it still
        // holds this activity's ad.
        if (VastActivityDataHolder.ad === ad) VastActivityDataHolder.clear()
    }

    companion object {
        /**
         * Fills the holder before starting the activity, since the ad and the callback are objects
         * that cannot travel in an Intent.
         */
        fun showAd(ad: Ad, activity: Activity, options: VastOptions, callback: (AdControllerEvent) -> Unit) {
            VastActivityDataHolder.ad = ad
            VastActivityDataHolder.options = options
            VastActivityDataHolder.callback = callback
            activity.startActivity(Intent(activity, VastActivity::class.java))
        }
    }
}
