/*
 * Forwards each global focus change in the view tree to DTBAdView.access$000 for the ad view it
 * was built with; the two focus views are ignored.
 */
package com.amazon.device.ads;

import android.view.View;

class DTBAdViewGlobalFocusChangeListener
    implements android.view.ViewTreeObserver.OnGlobalFocusChangeListener
{

    final DTBAdView dtbAdView;

    DTBAdViewGlobalFocusChangeListener(DTBAdView adView)
    {
        dtbAdView = adView;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus)
    {
        DTBAdView.access$000(dtbAdView);
    }
}
