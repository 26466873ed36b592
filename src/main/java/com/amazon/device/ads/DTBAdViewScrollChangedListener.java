/*
 * Forwards each scroll change in the view tree to DTBAdView.access$000 for the ad view given at
 * construction.
 */
package com.amazon.device.ads;

class DTBAdViewScrollChangedListener
    implements android.view.ViewTreeObserver.OnScrollChangedListener
{

    final DTBAdView dtbAdView;

    DTBAdViewScrollChangedListener(DTBAdView adView)
    {
        dtbAdView = adView;
    }

    @Override
    public void onScrollChanged()
    {
        DTBAdView.access$000(dtbAdView);
    }
}
