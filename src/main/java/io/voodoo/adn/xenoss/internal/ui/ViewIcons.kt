/*
 * A pair of drawable ids; secondary is the primary icon unless given.
 */
package io.voodoo.adn.xenoss.internal.ui

import androidx.annotation.DrawableRes

data class ViewIcons(@DrawableRes val primary: Int, @DrawableRes val secondary: Int = primary)
