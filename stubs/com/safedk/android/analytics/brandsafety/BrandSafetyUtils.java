// Stand-in for the SafeDK runtime (brand-safety click detection): logs the click, leaves the Intent alone.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

import com.safedk.android.utils.Logger;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
        Logger.d("SafeDKBrandSafety", "ad click by " + sdkPackage + ": " + intent);
    }
}
