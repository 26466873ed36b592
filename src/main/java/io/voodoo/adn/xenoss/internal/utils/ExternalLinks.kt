/*
 * Creates the activity-bound link handler and tests strings for http, https or market schemes.
 */
package io.voodoo.adn.xenoss.internal.utils

import android.app.Activity

internal fun ExternalLinkHandler(activity: Activity): ExternalLinkHandler =
    ExternalLinkHandlerImpl(activity)

/**
 * Null or other schemes give false, and the match is case-sensitive.
 */
fun String?.isExternalLink() = this?.startsWith("https://") == true
        || this?.startsWith("http://") == true
        || this?.startsWith("market://") == true
