/*
 * Static slots that showAd fills and VastActivity.onCreate reads. They hold one ad at a time, so a
 * later showAd overwrites an earlier one.
 */
package io.voodoo.adn.xenoss.internal.vast

import io.voodoo.adn.xenoss.internal.VastOptions
import io.voodoo.adn.xenoss.internal.vast.render.Ad
import io.voodoo.adn.xenoss.internal.vast.render.ad.AdControllerEvent

/** What [VastActivity.showAd] hands to the activity it starts. */
internal object VastActivityDataHolder {
    var ad: Ad? = null
    var options: VastOptions? = null
    var callback: ((AdControllerEvent) -> Unit)? = null

    /**
     * Called from VastActivity.onDestroy, and only when the slots still hold that activity's ad.
     */
    fun clear() {
        ad = null
        options = null
        callback = null
    }
}
