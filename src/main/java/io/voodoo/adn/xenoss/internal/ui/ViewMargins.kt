/*
 * The four margins of a view: start, top, end and bottom.
 */
package io.voodoo.adn.xenoss.internal.ui

data class ViewMargins(val start: Int, val top: Int, val end: Int, val bottom: Int)
