/*
 * Shows a remote image in an ImageView. loadAsync fetches the file through the creative cache and
 * decodes it on the IO dispatcher, then sets the bitmap on the main thread or calls onError.
 */
package io.voodoo.adn.xenoss.internal.ui

import android.content.Context
import android.graphics.BitmapFactory
import androidx.appcompat.widget.AppCompatImageView
import io.voodoo.adn.xenoss.internal.utils.Result
import io.voodoo.adn.xenoss.internal.utils.adCreativeRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** An ImageView that shows an image from a URL, downloaded into the creative cache and decoded off the main thread. */
internal class AdImageView(context: Context) : AppCompatImageView(context) {
    /**
     * Cancelled by destroy, which stops a pending load so onError and setImageBitmap do not run
     * afterwards.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun loadAsync(url: String, onError: () -> Unit) {
        scope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                (adCreativeRepository().getCreativeFile(url) as? Result.Success)?.value?.let { BitmapFactory.decodeFile(it.path) }
            }
            if (bitmap != null) setImageBitmap(bitmap) else onError()
        }
    }

    fun destroy() {
        scope.cancel()
    }
}
