package io.voodoo.adn.xenoss.internal.ui

/**
 * Names the four corners of its parent where a view can be aligned.
 */
enum class ViewAlignment {
    TOP_START,
    TOP_END,
    BOTTOM_START,
    BOTTOM_END
}
