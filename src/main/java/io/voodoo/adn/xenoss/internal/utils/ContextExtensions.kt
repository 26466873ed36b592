/*
 * Converts between dp and pixels for a Context or View, and opens URLs in Custom Tabs. Every
 * public conversion delegates to a private helper that reads the display density, using 1.0 when
 * display metrics are missing. tryStartCustomTabs builds the intent and hands it to the logging
 * launch wrapper, turning any exception into false.
 */
package io.voodoo.adn.xenoss.internal.utils

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import com.safedk.android.utils.Logger

fun Context.dpToPx(dp: Int): Int = dpToPx(dp, resources)

fun Context.pxToDp(px: Int): Int = pxToDp(px, resources)

fun View.dpToPx(dp: Int): Int = dpToPx(dp, resources)

fun View.pxToDp(px: Int): Int = pxToDp(px, resources)

private fun dpToPx(dp: Int, resources: Resources): Int {
    val density = resources.displayMetrics?.density ?: 1.0f
    // Truncates toward zero, so 3 dp at density 2.75 gives 8.25, then 8 px.
    return (dp * density).toInt()
}

private fun pxToDp(px: Int, resources: Resources): Int {
    val density = resources.displayMetrics?.density ?: 1.0f
    // 10 px at density 3.0 gives 3.33, truncated to 3 dp.
    return (px / density).toInt()
}

fun Context.tryStartCustomTabs(uri: String): Boolean =
    try {
        val intent = CustomTabsIntent.Builder()
            .setUrlBarHidingEnabled(true)
            .build()
        // Any exception from parsing or launching, such as no app able to open the URL, is caught
        // below.
        safedk_CustomTabsIntent_launchUrl_46a735ad316dd66561bc1347435a4f91(intent, this, Uri.parse(uri))

        true
    } catch (exception: Exception) {
        Log.i("Xenoss", "tryStartCustomTabs exception: $exception")
        false
    }

// Logs the call for SafeDK, then launches the url when one is given
fun safedk_CustomTabsIntent_launchUrl_46a735ad316dd66561bc1347435a4f91(
    intent: CustomTabsIntent,
    context: Context,
    uri: Uri?
) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/browser/customtabs/CustomTabsIntent;->launchUrl(Landroid/content/Context;Landroid/net/Uri;)V")
    // A null Uri only logs and skips the launch.
    if (uri == null) {
        return
    }
    intent.launchUrl(context, uri)
}
