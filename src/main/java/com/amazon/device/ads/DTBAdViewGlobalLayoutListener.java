/*
 * Forwards each global layout pass in the view tree to DTBAdView.access$000 for the ad view given
 * at construction.
 */
package com.amazon.device.ads;

class DTBAdViewGlobalLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final DTBAdView dtbAdView;

    DTBAdViewGlobalLayoutListener(DTBAdView adView)
    {
        dtbAdView = adView;
    }

    @Override
    public void onGlobalLayout()
    {
        DTBAdView.access$000(dtbAdView);
    }
}
