// Stand-in for the SafeDK runtime (file-access gate): files are allowed while the SDK is enabled.
package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;

public class FilesBridge {
    public static boolean isFilesEnabled(String sdk) {
        return DexBridge.isSDKEnabled(sdk);
    }
}
