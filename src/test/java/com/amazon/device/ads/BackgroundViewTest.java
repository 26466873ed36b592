/*
 * Checks under Robolectric that BackgroundView follows the enabled flag DexBridge keeps for its
 * package. While enabled, the view is vertical and measures to the exact 100 px spec; while
 * disabled, it is horizontal and measures to zero width.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.safedk.android.internal.DexBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundViewTest {
    /**
     * An EXACTLY spec, so an enabled view must measure to exactly 100.
     */
    private static final int EXACTLY_100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);

    @Test
    public void isVerticalAndMeasuresToNothingWhileTheSdkIsDisabled() {
        BackgroundView view = new BackgroundView(RuntimeEnvironment.getApplication());
        assertEquals(LinearLayout.VERTICAL, view.getOrientation());
        view.measure(EXACTLY_100, EXACTLY_100);
        assertEquals(100, view.getMeasuredWidth());

        DexBridge.setSDKEnabled("com.amazon.device.ads", false);
        try {
            // A new instance is built after the flag changes.
            BackgroundView disabled = new BackgroundView(RuntimeEnvironment.getApplication());
            assertEquals(LinearLayout.HORIZONTAL, disabled.getOrientation());
            disabled.measure(EXACTLY_100, EXACTLY_100);
            assertEquals(0, disabled.getMeasuredWidth());
        } finally {
            // Sets the flag back even if an assertion fails, so later tests run with the SDK
            // enabled.
            DexBridge.setSDKEnabled("com.amazon.device.ads", true);
        }
    }
}
