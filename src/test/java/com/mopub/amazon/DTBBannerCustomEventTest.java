/*
 * Checks that the banner custom event fails with INTERNAL_ERROR until DTBAdapterConfiguration has
 * initialized the network, and after that loads a MoPubView. The listener and the initialization
 * callback both append to one results list, so each step is checked by clearing the list and
 * reading what arrived. Because a new event instance loads once another object has initialized the
 * network, that initialization is state shared across instances, and the order of the calls
 * decides the outcome.
 */
package com.mopub.amazon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DTBBannerCustomEventTest {
    /**
     * Holds loaded banner views and error codes alike, in the order they arrive.
     */
    private final List<Object> results = new ArrayList<>();
    private final CustomEventBanner.CustomEventBannerListener listener = new CustomEventBanner.CustomEventBannerListener() {
        @Override
        public void onBannerLoaded(View bannerView) {
            results.add(bannerView);
        }

        @Override
        public void onBannerFailed(MoPubErrorCode errorCode) {
            results.add(errorCode);
        }
    };

    @Test
    public void bannerFailsBeforeTheNetworkIsInitializedAndLoadsAfter() {
        Context context = RuntimeEnvironment.getApplication();
        new DTBBannerCustomEvent().loadBanner(context, listener, new HashMap<>(), new HashMap<>());
        // Results are read only after the main looper has run what loadBanner posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(MoPubErrorCode.INTERNAL_ERROR), results);

        results.clear();
        new DTBAdapterConfiguration().initializeNetwork(context, new HashMap<>(), (adapter, errorCode) -> results.add(errorCode));
        // Read with no idle in between, so the initialization callback has already been called
        // when initializeNetwork returns.
        assertEquals(List.of(MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS), results);   // MoPub is told
        results.clear();
        new DTBBannerCustomEvent().loadBanner(context, listener, new HashMap<>(), new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one result, the loaded banner and no error.
        assertEquals(1, results.size());
        MoPubView banner = (MoPubView) results.get(0);
        // The loaded view carries the ad unit id and the slot keywords checked here.
        assertEquals("MOPUB_AD_UNIT_ID_PLACEHOLDER", banner.getAdUnitId());
        assertEquals("amznslots:320x50,amzn_slot:AMAZON_APP_ID_PLACEHOLDER", banner.getKeywords());
    }
}
