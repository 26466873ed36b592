// Stand-in for MoPub (com.mopub.mobileads.MoPubErrorCode).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    INTERNAL_ERROR,
    ADAPTER_INITIALIZATION_SUCCESS
}
