// Stand-in for MoPub (the listener MoPub hands to an adapter's initializeNetwork).
package com.mopub.common;

import com.mopub.mobileads.MoPubErrorCode;

public interface OnNetworkInitializationFinishedListener {
    void onNetworkInitializationFinished(Class<? extends BaseAdapterConfiguration> clazz, MoPubErrorCode errorCode);
}
