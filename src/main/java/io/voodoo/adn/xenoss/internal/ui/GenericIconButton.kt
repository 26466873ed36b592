package io.voodoo.adn.xenoss.internal.ui

/**
 * Contract for an icon button that is styled from an IconButtonRender, switches between two icons,
 * takes a click callback and can be shown or hidden.
 */
interface GenericIconButton {
    val viewId: Int
    fun setOnClick(onClick: () -> Unit)
    fun render(render: IconButtonRender)
    fun showPrimaryIcon()
    fun showSecondaryIcon()
    fun setVisible(visible: Boolean)
}
