/*
 * Reads the real size of the activity's display, including system bars, and returns it as
 * ScreenData in pixels and, through the activity's pxToDp, in dp.
 */
package io.voodoo.adn.xenoss.internal.utils

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat

internal class AndroidScreenService(
  private val activity: Activity
) : ScreenService {

  override suspend operator fun invoke(): ScreenData {
    // If no display is found below, these metrics stay unfilled and the widths come back zero.
    val metrics = DisplayMetrics()

    // API 30 and up reads the activity's own display; older versions fall back to the window
    // manager's default display.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      activity.display?.getRealMetrics(metrics)
    } else {
      @Suppress("DEPRECATION")
      ContextCompat.getSystemService(activity, WindowManager::class.java)?.defaultDisplay?.getRealMetrics(metrics)
    }

    return ScreenData(
      physicalWidth = metrics.widthPixels,
      physicalHeight = metrics.heightPixels,
      logicalWidth = activity.pxToDp(metrics.widthPixels),
      logicalHeight = activity.pxToDp(metrics.heightPixels)
    )
  }

}
