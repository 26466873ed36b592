package io.voodoo.adn.xenoss.internal.vast

import android.app.Activity
import io.voodoo.adn.xenoss.internal.utils.Result
import io.voodoo.adn.xenoss.internal.vast.model.VastError
import io.voodoo.adn.xenoss.internal.vast.render.Ad

/** Loads a VAST ad from its XML: wrappers followed, media file downloaded. */
interface VastAdLoader {
    suspend operator fun invoke(adm: String): Result<Ad, VastError>
}

@Suppress("UNUSED_PARAMETER")
fun VastAdLoader(activity: Activity): VastAdLoader = VastAdLoaderImpl()
