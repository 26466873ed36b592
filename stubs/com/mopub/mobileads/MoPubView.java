// Stand-in for MoPub (com.mopub.mobileads.MoPubView): a plain view that keeps its ad unit and keywords;
// MoPub's ad server is not rebuilt, so loadAd requests nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

public class MoPubView extends View {
    private String adUnitId;
    private String keywords;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setAutorefreshEnabled(boolean autorefreshEnabled) {
    }

    public void loadAd() {
    }
}
