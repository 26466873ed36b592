package com.amazon.device.ads;

import android.view.View;

class DTBAdViewClosure2
    implements android.view.ViewTreeObserver.OnGlobalFocusChangeListener
{

    final DTBAdView dtbAdView;

    DTBAdViewClosure2(DTBAdView dtbadview)
    {
        dtbAdView = dtbadview;
    }

    @Override
    public void onGlobalFocusChanged(View view, View view1)
    {
        DTBAdView.access$000(dtbAdView);
    }
}
