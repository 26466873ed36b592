/*
 * Tests that the com.smaato.soma exception types keep their message and cause while the com.smaato
 * SDK is enabled. Once DexBridge disables it, their constructors put the DISABLED notice in place
 * of the message and drop the cause. The disabled test turns the SDK back on in finally, so the
 * static switch does not leak into other tests.
 */
package com.smaato.soma.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.safedk.android.internal.DexBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmaatoExceptionsTest {
    private static final String DISABLED = "SafeDK: SDK com.smaato has been disabled";

    @Test
    public void keepMessageAndCauseWhileTheSdkIsEnabled() {
        Throwable cause = new IllegalStateException("timeout");
        LoadingBeaconFailed withBoth = new LoadingBeaconFailed("beacon", cause);
        assertEquals("beacon", withBoth.getMessage());
        assertSame(cause, withBoth.getCause());
        BannerHttpRequestFailed withCause = new BannerHttpRequestFailed(cause);
        // Given only a cause, the message becomes cause.toString(), as with the standard
        // Throwable(Throwable) constructor.
        assertEquals(cause.toString(), withCause.getMessage());
        assertSame(cause, withCause.getCause());
    }

    @Test
    public void carryTheDisabledNoticeWhileTheSdkIsDisabled() {
        DexBridge.setSDKEnabled("com.smaato", false);
        try {
            assertEquals(DISABLED, new RequestingBannerFailed("request").getMessage());
            LoadingNewBannerFailedException withCause = new LoadingNewBannerFailedException(new RuntimeException());
            assertEquals(DISABLED, withCause.getMessage());
            assertNull(withCause.getCause());
        } finally {
            DexBridge.setSDKEnabled("com.smaato", true);
        }
    }
}
