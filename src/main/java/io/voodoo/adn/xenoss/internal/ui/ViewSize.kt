/*
 * A width and height pair used to size a view.
 */
package io.voodoo.adn.xenoss.internal.ui

data class ViewSize(val width: Int, val height: Int)
