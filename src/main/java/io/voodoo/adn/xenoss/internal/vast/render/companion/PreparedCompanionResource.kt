/*
 * Holds a companion view that is ready to show, either as an image, a static web page or an MRAID
 * inline ad; it exposes the view through view and releases the object that owns it on destroy.
 */
package io.voodoo.adn.xenoss.internal.vast.render.companion

import android.view.View
import io.voodoo.adn.xenoss.Destroyable
import io.voodoo.adn.xenoss.internal.mraid.MraidInline
import io.voodoo.adn.xenoss.internal.staticad.StaticWebView
import io.voodoo.adn.xenoss.internal.ui.AdImageView

internal sealed class PreparedCompanionResource(val view: View?) : Destroyable {
    data class Image(val imageView: AdImageView) : PreparedCompanionResource(imageView) {
        override fun destroy() {
            imageView.destroy()
        }
    }

    data class Static(val webView: StaticWebView) : PreparedCompanionResource(webView) {
        override fun destroy() {
            webView.destroy()
        }
    }

    data class Mraid(
        val mraidInline: MraidInline,
        val webView: View?,
    ) : PreparedCompanionResource(webView) {

        /**
         * Destroys the MraidInline rather than the view; when webView is null, view is null as
         * well.
         */
        override fun destroy() {
            mraidInline.destroy()
        }
    }
}
