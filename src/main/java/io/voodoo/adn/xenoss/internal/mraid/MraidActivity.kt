package io.voodoo.adn.xenoss.internal.mraid

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import io.voodoo.adn.R
import io.voodoo.adn.xenoss.internal.AdWebViewOptions
import io.voodoo.adn.xenoss.internal.ui.CountdownButton
import io.voodoo.adn.xenoss.internal.ui.CountdownButtonImpl
import io.voodoo.adn.xenoss.internal.ui.CountdownRenderMode
import io.voodoo.adn.xenoss.internal.ui.GenericIconButtonImpl
import io.voodoo.adn.xenoss.internal.ui.alignChild
import io.voodoo.adn.xenoss.internal.ui.detachFromParent
import io.voodoo.adn.xenoss.internal.ui.secondToMillis
import io.voodoo.adn.xenoss.internal.utils.disableBackPressed
import io.voodoo.adn.xenoss.internal.utils.hideSystemUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class MraidActivity : AppCompatActivity() {

  // Local scope for coroutines, attached to the Activity lifecycle
  private val scope = CoroutineScope(Dispatchers.Main)

  private var controller: MraidFullscreenController? = null
  private var closeButton: CountdownButton? = null


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Do not display the Activity if we don't have ad data
    MraidActivityDataHolder.weakActivity = this
    // weakActivity was set above, before these checks, so destroy() can still finish an instance
    // that closes here; in that case no layout is ever set.
    val webViewOptions = MraidActivityDataHolder.mraidOptions ?: run {
      Log.i("MraidActivity", "can't display ad: MraidRenderer is missing")
      finish()
      return
    }
    // Do not display the Activity if we don't have valid refs to mraid
    val controller = MraidActivityDataHolder.weakController ?: run {
      Log.i("MraidActivity", "can't display ad: mraid controller is missing")
      finish()
      return
    }

    hideSystemUI(this)
    disableBackPressed(this)
    // Must come before attachWebView and render, which look up views in this layout.
    setContentView(R.layout.xenoss__activity_mraid)

    // Set before attachWebView, which reads the field rather than the local.
    this.controller = controller

    //Set the orientation of the MraidActivity according to the controller's expected orientation
    onOrientationSetEvent(controller.expectedOrientation)
    // Attach web view and render to display the ad
    attachWebView()
    render(webViewOptions)
  }

  private fun attachWebView() {
    // Attach the mraid WebView to the activity layout
    controller?.webView?.let { webView ->
      webView.visibility = View.VISIBLE
      val container = findViewById<FrameLayout>(R.id.xenoss__mraidContentLayout)
      // A View can have only one parent, so it is removed from any earlier container before being
      // added here.
      webView.detachFromParent()
      container.removeAllViews()
      container.addView(webView, FrameLayout.LayoutParams(
              LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
      )
    }
  }

  // Detaching the current Activity from the instance of the
  // regarding WebView to prevent memory leak
  private fun detachWebView() {
    val webView = controller?.webView
    val container = findViewById<FrameLayout>(R.id.xenoss__mraidContentLayout)
    webView?.visibility = View.GONE
    // no layout when the activity finished in onCreate for want of an ad
    container?.removeAllViews()
  }

  /// Subscribes to the MraidFullscreenController StateFlow to listen the Mraid Orientation event
  private fun onOrientationSetEvent(flow: StateFlow<MraidJsCommand.SetOrientationProperties>) {
    // Defaults the orientation from the controller
    setOrientation(flow.value)
    // Starts for new orientation observation
    flow.onEach { setOrientation(it) }.launchIn(scope)
  }

  /**
   * A null command or a null forceOrientation leaves the requested orientation as it is.
   */
  private fun setOrientation(orientationCommand: MraidJsCommand.SetOrientationProperties?) {
    orientationCommand?.forceOrientation?.let {
      // Will only pin the orientation if necessary, leave it free if set to None
      toActivityOrientation(it)?.let(::setRequestedOrientation)
    }
  }

  // Converts MraidOrientation to ActivityInfo orientation
  private fun toActivityOrientation(orientation: MraidOrientation): Int? = when (orientation) {
    MraidOrientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    MraidOrientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    MraidOrientation.None -> null
  }

  // Setup close button and clickable info button according to the data render configuration
  // Detailed information on how to configure the widgets can be retrieved on the `GenericIconButton`
  // or `CountdownButton` interfaces.
  private fun render(config: AdWebViewOptions) {
    val container = findViewById<ConstraintLayout>(R.id.xenoss__mraidLayout)
    // Set the container background color according to the render configuration
    container.setBackgroundColor(config.render.backgroundColor)

    // Initializes the CountDown button and attaches the accurate lifecycle for pause/resume capabilities
    val closeButton = findViewById<CountdownButtonImpl>(R.id.xenoss__mraidCloseButton)
    closeButton.also {
      it.registerLifeCycle(lifecycle)
      it.isVisible = true
      // Closing goes through the controller instead of calling finish() here.
      it.setOnClick { controller?.requestForceClose() }
      it.setCountdown(config.closeDelaySeconds.secondToMillis(), config.render.closeButton.mode)
      // Align and renders the Countdown button with the accurate configuration
      alignChild(container, it, config.render.closeButton)
      it.render(config.render.closeButton)
      // Launch the countdown
      it.startCountdown()
    }
    this.closeButton = closeButton

    // Initializes the icon button that will acts as the info button.
    val privacyButton = findViewById<GenericIconButtonImpl>(R.id.xenoss__mraidInfoButton)
    // The button is shown only when a privacy URL exists; otherwise it is hidden whatever the
    // layout's default is.
    if (config.privacyUrl != null) {
      privacyButton.also {
        it.isVisible = true
        it.setOnClick { controller?.requestExternalLinkOpen(config.privacyUrl) }
        // Aligns and renders the Info Button according to the render configuration
        alignChild(container, it, config.render.privacyButton)
        it.render(config.render.privacyButton)
      }
    } else {
      privacyButton.isVisible = false
    }
  }


  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // The system bars can come back while the window lacks focus, so they are hidden again each
    // time focus returns.
    if (hasFocus) {
      hideSystemUI(this)
    }
  }

  override fun onDestroy() {
    // The scope is cancelled first so no orientation update runs while the WebView is being
    // detached.
    super.onDestroy()
    // Cancel scope to release the resources
    scope.cancel()
    // Remove the WebView from the current closing Activity
    detachWebView()
    // Safely destroy the CountDownButton for its dependencies
    closeButton?.destroy()
  }

  companion object {

    fun show(
            controller: MraidFullscreenController,
            activity: Activity,
            options: AdWebViewOptions,
    ): Boolean {
      // There can be only one activity running
      if (!destroy(controller)) return false
      // Both must be stored before startActivity, because onCreate reads them and finishes at once
      // if either is null.
      MraidActivityDataHolder.mraidOptions = options
      MraidActivityDataHolder.weakController = controller
      activity.startActivity(Intent(activity, MraidActivity::class.java))
      return true
    }

    fun destroy(controller: MraidFullscreenController): Boolean {
      /// Destroy all references of the previous ad rendered
      val oldController = MraidActivityDataHolder.weakController
      // Refuse only when a different controller still holds the slot; with none, or the same one,
      // the previous state is cleared and show() goes on.
      if (oldController != null && oldController != controller) {
        return false
      }
      MraidActivityDataHolder.weakController = null
      // The WebView is taken out of the old layout so the next MraidActivity can add it; addView
      // throws if the view still has a parent.
      oldController?.webView?.detachFromParent()
      MraidActivityDataHolder.mraidOptions = null
      // Finishing the old instance runs its onDestroy, which hides that controller's WebView and
      // empties its container.
      MraidActivityDataHolder.weakActivity?.finish()
      MraidActivityDataHolder.weakActivity = null
      return true
    }
  }
}
