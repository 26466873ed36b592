package io.voodoo.adn.xenoss.internal.mraid

import android.app.Activity
import io.voodoo.adn.xenoss.internal.AdWebViewOptions
import java.lang.ref.WeakReference

//Data Holder for our activity
//Because is there any support for passing data between the renderer and the activity,
//we need to store a reference between both of them
internal object MraidActivityDataHolder {
    // MraidController is attached to the WebView.
    // We need to keep it as weak reference to prevent memory leaks
    var mraidOptions: AdWebViewOptions? = null
    private var _weakController = WeakReference<MraidFullscreenController?>(null)
    var weakController: MraidFullscreenController?
        get() = _weakController.get()
        set(controller) {
            _weakController = WeakReference(controller)
        }

    private var _weakActivity = WeakReference<Activity?>(null)
    var weakActivity: Activity?
        get() = _weakActivity.get()
        set(activity) {
            _weakActivity = WeakReference(activity)
        }
}
