package io.voodoo.adn.xenoss.internal.ui

/**
 * Contract for a text button styled from a TextButtonRender, with a click callback and a
 * visibility toggle.
 */
interface GenericTextButton {
    val viewId: Int
    fun render(render: TextButtonRender)
    fun setOnClick(onClick: () -> Unit)
    fun setVisible(visible: Boolean)
}
