/*
 * Shared internal constants: the platform name, an empty placeholder, a default privacy address
 * and a thirty-second ad load timeout.
 */
package io.voodoo.adn.sdk.internal.service.utils

import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal object Constants {

    const val ANDROID_PLATFORM = "android"

    const val EMPTY_VALUE = ""

    const val DEFAULT_PRIVACY_URL = "https://www.sdk-vendor.example/privacy"

    val LOAD_TIMEOUT = 30.toDuration(DurationUnit.SECONDS)
}
