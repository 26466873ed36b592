/*
 * Hosts a linear video ad in a ConstraintLayout, together with its mute, privacy, skip and
 * call-to-action controls and a progress bar. The constructor inflates the layout, binds the child
 * views and builds a player on the player view. It then collects the player's playing, progress,
 * error and first-frame flows on a main-thread scope and forwards each value to the interactor.
 * init stores the interactor and configures each control from the options; show starts playback
 * and the skip countdown. destroy cancels the collection, releases the skip button and player, and
 * drops the interactor.
 */
package io.voodoo.adn.xenoss.internal.vast.render.linear

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ui.StyledPlayerView
import io.voodoo.adn.R
import io.voodoo.adn.xenoss.internal.VastOptions
import io.voodoo.adn.xenoss.internal.ui.CountdownButton
import io.voodoo.adn.xenoss.internal.ui.CountdownButtonImpl
import io.voodoo.adn.xenoss.internal.ui.CountdownButtonRender
import io.voodoo.adn.xenoss.internal.ui.GenericIconButton
import io.voodoo.adn.xenoss.internal.ui.GenericIconButtonImpl
import io.voodoo.adn.xenoss.internal.ui.GenericTextButton
import io.voodoo.adn.xenoss.internal.ui.GenericTextButtonImpl
import io.voodoo.adn.xenoss.internal.ui.IconButtonRender
import io.voodoo.adn.xenoss.internal.ui.ProgressbarRender
import io.voodoo.adn.xenoss.internal.ui.TextButtonRender
import io.voodoo.adn.xenoss.internal.ui.alignChild
import io.voodoo.adn.xenoss.internal.ui.secondToMillis
import io.voodoo.adn.xenoss.internal.vast.render.Linear
import io.voodoo.adn.xenoss.internal.vast.render.PlaybackProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class LinearRendererImpl(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs),
    LinearRenderer {

    /**
     * Uses the Main dispatcher, so flow callbacks can touch views directly; destroy cancels this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val playerView: StyledPlayerView
    private val videoPlayer: VideoPlayer
    private val playerProgressBar: ProgressBar
    private val ctaButton: GenericTextButton
    /**
     * Holds the collection jobs started in the init block, so that destroy can cancel each of
     * them.
     */
    private val jobs: List<Job>
    private val muteButton: GenericIconButton
    private val infoButton: GenericIconButton
    private val skipButton: CountdownButton

    /**
     * Stays null until init and becomes null again in destroy; every callback uses a safe call, so
     * events outside that window are ignored.
     */
    private var interactor: LinearInteractor? = null

    init {
        inflate(context, R.layout.xenoss__view_linear_renderer, this)

        // Before reporting the click-through, the tap also calls setClickSizeRatioAfterClick on
        // the skip button. The lambda runs only after construction, by which time skipButton is
        // assigned.
        findViewById<View>(R.id.xenoss__linearClickThroughView).setOnClickListener {
            skipButton.setClickSizeRatioAfterClick()
            interactor?.onClickThrough()
        }

        playerView = findViewById(R.id.xenoss__linearVideoView)

        // Must be created before the jobs below, because they collect this player's flows.
        videoPlayer = SimplifiedExoPlayer(context, playerView)

        playerProgressBar = findViewById(R.id.xenoss__linearProgressBar)

        ctaButton = findViewById<GenericTextButtonImpl>(R.id.xenoss__ctaButton)

        jobs = listOf(
            videoPlayer.isPlaying.onEach {
                interactor?.onIsPlaying(it)
                // Keeps the screen awake only while the video is reported as playing.
                playerView.keepScreenOn = it
            }.launchIn(scope),
            videoPlayer.playbackProgress.onEach {
                interactor?.onProgress(it)
                updateVideoProgressBar(it)
            }.launchIn(scope),
            videoPlayer.lastError.filterNotNull().onEach {
                interactor?.onError(it)
            }.launchIn(scope),
            RenderedFirstFrameFlow(videoPlayer.renderedFirstFrame).onEach {
                interactor?.onDisplayed()
            }.launchIn(scope)
        )

        muteButton = findViewById<GenericIconButtonImpl>(R.id.xenoss__linearMuteButton).apply {
            setOnClick {

                // The new state is derived from the player's current flag. For example, if the
                // player is muted (true), newMute becomes false, the primary icon is shown and
                // audio is unmuted.
                val newMute = !videoPlayer.isMute
                setIsMute(newMute)
                interactor?.onMuteChange(newMute)
            }
        }

        infoButton = findViewById<GenericIconButtonImpl>(R.id.xenoss__linearPrivacyButton).apply {
            setOnClick {
                interactor?.onPrivacyClick()
            }
        }

        skipButton = findViewById<CountdownButtonImpl>(R.id.xenoss__linearSkipButton).apply {
            setOnClick {
                interactor?.onSkip()
            }
        }
    }

    override fun registerLifeCycle(lifecycle: Lifecycle) {
        videoPlayer.registerLifeCycle(lifecycle)
        skipButton.registerLifeCycle(lifecycle)
    }

    /**
     * Stores the interactor before rendering the controls, so callbacks from this point on reach
     * it.
     */
    override fun init(options: VastOptions, linearInteractor: LinearInteractor) {
        interactor = linearInteractor

        setBackgroundColor(options.render.backgroundColor)

        renderMuteButton(options)
        renderInfoButton(options)
        renderSkipButton(options)
        renderCTAButton(options)

        renderPlayerProgress(options)
    }

    /**
     * Plays the local file by its absolute path, starts the skip countdown once play returns, and
     * makes the view visible last.
     */
    override suspend fun show(linear: Linear) {
        videoPlayer.play(linear.localMediaResource.absolutePath)
        skipButton.startCountdown()

        visibility = View.VISIBLE
    }

    private fun renderMuteButton(options: VastOptions) {
        if (options.canMute) {
            val muteButtonRender = options.render.muteButton
            muteButton.setVisible(true)
            alignChild(parent = this, child = muteButton, render = muteButtonRender)
            muteButton.render(muteButtonRender)
        } else {
            muteButton.setVisible(false)
        }

        // Runs even when canMute is false, so the player still starts muted or unmuted as the
        // options say.
        setIsMute(options.isMute)
    }

    private fun renderInfoButton(options: VastOptions) {
        // Shows the privacy button only when a privacy URL is present.
        if (options.privacyUrl != null) {
            val privacyButtonRender = options.render.privacyButton
            infoButton.setVisible(true)
            alignChild(parent = this, child = infoButton, render = privacyButtonRender)
            infoButton.render(privacyButtonRender)
        } else {
            infoButton.setVisible(false)
        }
    }

    /**
     * The secondary icon stands for the muted state and the primary icon for sound on.
     */
    private fun setIsMute(isMute: Boolean) {
        if (isMute) {
            muteButton.showSecondaryIcon()
        } else {
            muteButton.showPrimaryIcon()
        }

        videoPlayer.isMute = isMute
    }

    private fun renderSkipButton(options: VastOptions) {
        if (options.skipEnabled) {
            val skipButtonRender = options.render.skipButton
            // Converts the skip delay from seconds with secondToMillis and passes the render's
            // mode along with it.
            skipButton.setCountdown(options.skipDelaySeconds.secondToMillis(), skipButtonRender.mode)
            skipButton.setVisible(true)
            alignChild(parent = this, child = skipButton, render = skipButtonRender)
            skipButton.render(skipButtonRender)
        } else {
            skipButton.setVisible(false)
        }
    }

    private fun renderCTAButton(options: VastOptions) {
        if (options.ctaEnabled) {
            val ctaButtonRender = options.render.ctaButton
            ctaButton.setVisible(true)
            alignChild(parent = this, child = ctaButton, render = ctaButtonRender)
            ctaButton.render(ctaButtonRender)
        } else {
            ctaButton.setVisible(false)
        }
    }

    private fun renderPlayerProgress(options: VastOptions) {
        if (options.progressBarEnabled) {
            val progressBarRender = options.render.progressBar
            playerProgressBar.visibility = View.VISIBLE
            // isEnabled also serves as the flag that updateVideoProgressBar checks before it
            // applies progress.
            playerProgressBar.isEnabled = true

            // Only the indeterminate tint is set from the render options.
            playerProgressBar.indeterminateTintList = ColorStateList.valueOf(progressBarRender.tint)
        } else {
            playerProgressBar.visibility = View.GONE
            // Disabling the bar makes updateVideoProgressBar skip every later progress update.
            playerProgressBar.isEnabled = false
        }
    }

    override fun destroy() {
        // Cancels each job explicitly and then the scope, so no flow callback runs after teardown.
        jobs.forEach { it.cancel() }
        scope.cancel()

        skipButton.destroy()
        videoPlayer.destroy()

        interactor = null
    }

    private fun updateVideoProgressBar(progress: PlaybackProgress) {
        // Only Position values move the bar; other PlaybackProgress variants are ignored. For
        // example, 30000 ms total and 12000 ms current give max 30000 and progress 12000.
        if (playerProgressBar.isEnabled && progress is PlaybackProgress.Position) {
            playerProgressBar.max = progress.totalDurationMillis.toInt()
            playerProgressBar.progress = progress.currentPositionMillis.toInt()
        }
    }
}
