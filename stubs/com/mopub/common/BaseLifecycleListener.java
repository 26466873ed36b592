// Stand-in for MoPub (com.mopub.common.BaseLifecycleListener): activity lifecycle calls MoPub forwards to a network.
package com.mopub.common;

import android.app.Activity;

public class BaseLifecycleListener {
    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
