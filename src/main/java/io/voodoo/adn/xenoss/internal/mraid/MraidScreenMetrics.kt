package io.voodoo.adn.xenoss.internal.mraid

import android.graphics.Rect
import android.util.Size

/** What mraid.js answers, in dp: getScreenSize, getMaxSize, and getCurrentPosition/getDefaultPosition ([position]). */
internal class MraidScreenMetrics(
    val screenSize: Size,
    val maxSize: Size,
    val position: Rect,
)
