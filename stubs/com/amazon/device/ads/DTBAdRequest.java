// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdRequest): answers on the main thread from the sizes it was
// given; fails when there is none or when AdRegistration was never set up. No APS server is asked.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        for (DTBAdSize size : sizes) {
            if (size != null) this.sizes.add(size);
        }
    }

    public void loadAd(DTBAdCallback callback) {
        List<DTBAdSize> asked = new ArrayList<>(sizes);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AdRegistration.isInitialized()) {
                callback.onFailure(new AdError("AdRegistration is not initialized"));
            } else if (asked.isEmpty()) {
                callback.onFailure(new AdError("no ad size was set"));
            } else {
                callback.onSuccess(new DTBAdResponse(asked));
            }
        });
    }
}
