package com.amazon.device.ads;

class DTBAdViewClosure
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final DTBAdView dtbAdView;

    DTBAdViewClosure(DTBAdView dtbadview)
    {
        dtbAdView = dtbadview;
    }

    @Override
    public void onGlobalLayout()
    {
        DTBAdView.access$000(dtbAdView);
    }
}
