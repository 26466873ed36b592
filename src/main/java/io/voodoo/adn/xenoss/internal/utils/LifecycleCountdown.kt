package io.voodoo.adn.xenoss.internal.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Counts [initialTime] ms down to 0 by steps of [interval] ms, only while [lifecycle] is resumed: a screen that is
 * paused pauses the countdown. [timeLeft] starts at [initialTime]; [start] starts counting, [destroy] stops it.
 */
internal class LifecycleCountdown(
    initialTime: Long,
    private val interval: Long,
    private val lifecycle: Lifecycle,
) {
    private val scope = CoroutineScope(Dispatchers.Main)
    private val resumed = MutableStateFlow(false)
    private val observer = LifecycleEventObserver { _, _ ->
        resumed.value = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }
    private val left = MutableStateFlow(initialTime)

    val timeLeft: Flow<Long> = left

    init {
        lifecycle.addObserver(observer)
    }

    fun start() {
        scope.launch {
            while (left.value > 0) {
                resumed.first { it }
                delay(interval)
                if (resumed.value) left.value = (left.value - interval).coerceAtLeast(0)
            }
        }
    }

    fun destroy() {
        scope.cancel()
        lifecycle.removeObserver(observer)
    }
}
