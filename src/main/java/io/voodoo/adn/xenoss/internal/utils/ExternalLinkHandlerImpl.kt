/*
 * Opens an external link through tryStartCustomTabs on the held Activity and returns its result.
 */
package io.voodoo.adn.xenoss.internal.utils

import android.app.Activity

internal class ExternalLinkHandlerImpl(private val activity: Activity) : ExternalLinkHandler {
    override fun invoke(uri: String): Boolean {
        return activity.tryStartCustomTabs(uri)
    }
}
