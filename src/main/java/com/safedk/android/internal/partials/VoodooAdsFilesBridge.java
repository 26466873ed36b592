/*
 * Wraps File.listFiles and File.getName. Each wrapper logs a debug line naming itself, then asks
 * FilesBridge.isFilesEnabled for the SDK's package key. When enabled it returns the real result;
 * otherwise it returns an empty array or an empty string.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;

public class VoodooAdsFilesBridge {

    public static File[] fileListFiles(File file) {
        Logger.d("HostAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VoodooAdsFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if (FilesBridge.isFilesEnabled("com.bridano")) {
            return file.listFiles();
        }

        // When disabled, callers get a zero-length array, not null.
        return new File[0];
    }

    public static String fileGetName(File file) {
        Logger.d("HostAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VoodooAdsFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.bridano")) {
            return file.getName();
        }

        return new String();
    }
}
