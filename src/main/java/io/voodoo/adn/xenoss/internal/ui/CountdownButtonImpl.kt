/*
 * Shows a countdown inside a button and lets its click zone fire only once the count reaches zero.
 * setCountdown builds a LifecycleCountdown bound to the lifecycle passed to registerLifeCycle and
 * collects its timeLeft flow on the main thread. Each value goes through onCountDownChange, which
 * updates the progress bar, text or icon for the render mode and toggles clickability. render
 * applies colours, text size and click-zone size, and destroy cancels both the collecting scope
 * and the countdown.
 */
package io.voodoo.adn.xenoss.internal.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import io.voodoo.adn.R
import io.voodoo.adn.xenoss.internal.utils.LifecycleCountdown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Subtracted from the requested ratio, so a ratio of 1f reaches resizeChild as 0.85f.
 */
private const val CLICKABLE_MARGIN_PERCENT = 0.15f

internal class CountdownButtonImpl(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), CountdownButton {
    init {
        inflate(context, R.layout.xenoss__view_countdown_button, this)
    }

    private val scope = CoroutineScope(Dispatchers.Main)

    private val progressBar: ProgressBar = findViewById(R.id.xenoss__countdownButtonProgress)
    private val iconView: ImageView = findViewById(R.id.xenoss__countdownButtonIcon)
    private val textView: TextView = findViewById(R.id.xenoss__countdownButtonText)
    private val clickableZone: View = findViewById(R.id.xenoss__countdownClickZone)

    /**
     * Must be set through registerLifeCycle before setCountdown, or reading this lateinit throws.
     */
    private lateinit var activityLifecycle: Lifecycle
    /**
     * Assigned in setCountdown and read by onCountDownChange, so cancelCountDown must not run
     * before setCountdown.
     */
    private lateinit var countdownRenderMode: CountdownRenderMode

    private var countdown: LifecycleCountdown? = null

    private var clickRatio: ViewClickRatio? = null

    override val viewId: Int
        get() = id

    override fun registerLifeCycle(lifecycle: Lifecycle) {
        activityLifecycle = lifecycle
    }

    override fun destroy() {
        scope.cancel()
        countdown?.destroy()
        countdown = null
    }

    override fun setCountdown(initialTime: Long, renderMode: CountdownRenderMode) {
        // Only the first call takes effect; later calls keep the existing countdown and render
        // mode.
        if (countdown != null) {
            return
        }
        countdownRenderMode = renderMode
        val counter = LifecycleCountdown(initialTime, renderMode.timeInterval, lifecycle = activityLifecycle)
        counter.timeLeft
            .onEach { onCountDownChange(it) }
            .launchIn(scope)

        countdown = counter

        when (renderMode) {
            CountdownRenderMode.PROGRESS_ICON -> {
                // The max uses the same units as initialTime, so setting progress to timeLeft
                // shows the share left, e.g. 2500 of 5000 is half full.
                progressBar.max = initialTime.toInt()
                progressBar.visibility = View.VISIBLE
                iconView.visibility = View.VISIBLE
            }
            CountdownRenderMode.TEXT_ICON -> {
                textView.visibility = View.VISIBLE
            }
            CountdownRenderMode.INVISIBLE_ICON -> {
                iconView.visibility = View.GONE
            }
        }
        // Clicks stay blocked until onCountDownChange receives 0.
        clickableZone.isClickable = false
    }

    override fun setOnClick(onClick: () -> Unit) {
        clickableZone.setOnClickListener { onClick() }
    }

    override fun startCountdown() {
        countdown?.start()
    }

    override fun cancelCountDown() {
        countdown?.destroy()
        // Forces the zero state so the zone becomes clickable and the icon shows at once, without
        // waiting for a tick.
        onCountDownChange(0L)
    }

    override fun render(render: CountdownButtonRender) {
        // A failure here, such as a missing resource, is swallowed, and the settings after the
        // failing line are skipped.
        runCatching {
            iconView.setImageResource(render.icons.primary)
            iconView.imageTintList = ColorStateList.valueOf(render.tint)

            textView.setTextColor(render.tint)
            textView.textSize = render.textSize.toFloat()

            progressBar.progressTintList = ColorStateList.valueOf(render.progressTint)

            // Kept so that setClickSizeRatioAfterClick can later switch to valueAfterClick.
            clickRatio = render.clickSizeRatio
            setClickSizeRatio(render.clickSizeRatio.value)
        }
    }

    override fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    // The clickable zone is kept slightly smaller than the requested ratio
    private fun setClickSizeRatio(ratio: Float) {
        resizeChild(this, clickableZone, ratio - CLICKABLE_MARGIN_PERCENT)
    }

    override fun setClickSizeRatioAfterClick() {
        // Does nothing if render has not run yet or the ratio has no after-click value.
        clickRatio?.valueAfterClick?.let { setClickSizeRatio(it) }
    }

    private fun onCountDownChange(timeLeft: Long) {
        when (countdownRenderMode) {
            CountdownRenderMode.PROGRESS_ICON -> {
                progressBar.progress = timeLeft.toInt()
            }
            CountdownRenderMode.TEXT_ICON -> {
                if (timeLeft > 0) {
                    textView.text = timeLeft.millisToSecond().toString()
                } else {
                    textView.visibility = View.GONE
                    iconView.visibility = View.VISIBLE
                }
            }
            CountdownRenderMode.INVISIBLE_ICON -> {
                // The icon was set to GONE in setCountdown and stays hidden until the count is
                // exactly zero.
                if (timeLeft == 0L) {
                    iconView.visibility = View.VISIBLE
                }
            }
        }
        // Uses exact equality, so any positive remaining time keeps the zone unclickable.
        clickableZone.isClickable = timeLeft == 0L
    }
}
