/*
 * Contract for a countdown button: it gets a start time and render mode, is started or cancelled,
 * styled, shown or hidden, clicked and finally destroyed.
 */
package io.voodoo.adn.xenoss.internal.ui

import androidx.lifecycle.Lifecycle

interface CountdownButton {
    val viewId: Int
    fun registerLifeCycle(lifecycle: Lifecycle)
    fun destroy()
    fun setCountdown(initialTime: Long, renderMode: CountdownRenderMode)
    fun setOnClick(onClick: () -> Unit)
    fun startCountdown()
    fun cancelCountDown()
    fun render(render: CountdownButtonRender)
    fun setVisible(visible: Boolean)
    fun setClickSizeRatioAfterClick()
}
