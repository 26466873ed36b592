@file:JvmName("ViewKt")

package io.voodoo.adn.xenoss.internal.ui

import android.content.res.Resources

/** dp to px with the screen's density (no Context needed, so usable in enum initialisers). */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val DEFAULT_COUNTDOWN_BUTTON_SIZE = ViewSize(24.dp, 24.dp)

val DEFAULT_BUTTON_MARGINS = ViewMargins(16.dp, 16.dp, 16.dp, 16.dp)
