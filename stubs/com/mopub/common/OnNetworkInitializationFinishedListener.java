// Stand-in for MoPub (the listener MoPub hands to an adapter's initializeNetwork).
package com.mopub.common;

public interface OnNetworkInitializationFinishedListener {
}
