// Stand-in for the SafeDK runtime (com.safedk.android.SafeDK): holds the application context the host gives it.
package com.safedk.android;

import android.content.Context;

public class SafeDK {
    private static final SafeDK INSTANCE = new SafeDK();
    private static Context applicationContext;

    public static SafeDK getInstance() {
        return INSTANCE;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
