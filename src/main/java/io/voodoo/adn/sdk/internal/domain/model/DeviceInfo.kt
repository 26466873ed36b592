/*
 * Reads device state from Android framework services. Properties are computed once, when the
 * object is built, so they form a snapshot of that moment. The functions query the system again on
 * each call. A global setting missing from the system reads as 0, and a missing battery broadcast
 * reads as status -1, so in those cases the flags report false.
 */
package io.voodoo.adn.sdk.internal.domain.model

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.os.StatFs
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import java.util.Locale

/** The device's state as the Android framework reports it: fields when read, functions on each call. */
internal class DeviceInfo(private val context: Context) {
    /**
     * The audio manager is kept because both isSoundEnabled and hasHeadset read from it.
     */
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Any nonzero setting counts as on.
     */
    val isAirplaneModeEnabled: Boolean = globalSetting(Settings.Global.AIRPLANE_MODE_ON) != 0
    val isBatterySaverEnabled: Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode
    /**
     * A full battery counts as charging too.
     */
    val isBatteryCharging: Boolean = batteryStatus().let {
        it == BatteryManager.BATTERY_STATUS_CHARGING || it == BatteryManager.BATTERY_STATUS_FULL
    }
    val isBluetoothEnabled: Boolean = globalSetting(Settings.Global.BLUETOOTH_ON) != 0
    /**
     * Masks the night bits of uiMode. For example, 0x21 and 0x30 gives 0x20, which is
     * UI_MODE_NIGHT_YES, so the result is true.
     */
    val isNightModeEnabled: Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    /**
     * Only the normal ringer mode counts as sound on; vibrate and silent give false.
     */
    val isSoundEnabled: Boolean = audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL
    /**
     * This is the screen density bucket in dots per inch, for example 480.
     */
    val ppi: Int = context.resources.displayMetrics.densityDpi
    // No activity-recognition source without a permission the SDK does not request.
    val isWalking: Boolean = false
    val model: String = Build.MODEL
    val manufacturer: String = Build.MANUFACTURER
    val osVersion: String = Build.VERSION.RELEASE

    fun batteryLevel(): Int =
        (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

    /**
     * Divides the bytes free on the data partition by 1,048,576 with integer division. For
     * example, 1,572,864 bytes gives 1.
     */
    fun availableDiskSpaceInMB(): Long = StatFs(Environment.getDataDirectory().path).availableBytes / MB

    fun totalDiskSpaceInMB(): Long = StatFs(Environment.getDataDirectory().path).totalBytes / MB

    /** Settings.Global "zen_mode": 0 off, 1 priority only, 2 total silence, 3 alarms only. */
    fun doNotDisturbStatus(): Int = globalSetting("zen_mode")

    @Suppress("DEPRECATION")
    fun hasHeadset(): Boolean = audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn

    /**
     * Returns a Configuration.ORIENTATION_* value: 1 for portrait, 2 for landscape.
     */
    fun orientation(): Int = context.resources.configuration.orientation

    @Suppress("DEPRECATION")
    fun keyboardLanguages(): List<String> {
        val inputMethods = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Collects the locale of every enabled subtype of every enabled input method, implicit
        // ones included. It drops empty locales and keeps the first occurrence of each.
        return inputMethods.enabledInputMethodList
            .flatMap { inputMethods.getEnabledInputMethodSubtypeList(it, true) }
            .map { it.locale }
            .filter { it.isNotEmpty() }
            .distinct()
    }

    /**
     * A BCP 47 tag such as "en-US".
     */
    fun locale(): String = Locale.getDefault().toLanguageTag()

    /**
     * Returns 0 when the setting does not exist.
     */
    private fun globalSetting(name: String): Int = Settings.Global.getInt(context.contentResolver, name, 0)

    /**
     * Registering a null receiver returns the sticky battery broadcast without subscribing. Status
     * is -1 when there is no broadcast or no extra.
     */
    private fun batteryStatus(): Int =
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1

    private companion object {
        /**
         * Bytes per megabyte, used by both disk-space functions.
         */
        const val MB = 1024L * 1024L
    }
}
