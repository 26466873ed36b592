package com.amazon.device.ads;

class DTBAdViewClosure3
    implements android.view.ViewTreeObserver.OnScrollChangedListener
{

    final DTBAdView dtbAdView;

    DTBAdViewClosure3(DTBAdView dtbadview)
    {
        dtbAdView = dtbadview;
    }

    @Override
    public void onScrollChanged()
    {
        DTBAdView.access$000(dtbAdView);
    }
}
