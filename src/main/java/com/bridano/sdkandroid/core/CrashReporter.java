/*
 * Logs a caught exception as an error, then posts it as a CRASH report to the session's report
 * endpoint. The body is built as an ordered map, and fields with null values, such as a missing
 * campaign, are dropped before it is sent as JSON.
 */
package com.bridano.sdkandroid.core;

import android.app.Activity;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Logs an exception caught by the screens and posts it, with the campaign, to the session's report endpoint. */
public class CrashReporter {
    private final String app;

    private CrashReporter(String app) {
        this.app = app;
    }

    public static CrashReporter from(Activity activity) {
        return new CrashReporter(activity != null ? activity.getPackageName() : null);
    }

    public void report(Throwable error, StackTraceElement[] stack, Campaign campaign) {
        SdkLog.log(true, "CrashReporter", error + " (" + campaign + ")", SdkLog.LogLevel.LOG_ERROR);
        String endpoint = ErrorReporter.endpoint();
        // Before a session has started there is no endpoint, so the error is only logged.
        if (endpoint == null) {
            return;
        }
        StringBuilder trace = new StringBuilder();
        // A null stack gives an empty "stack" field rather than failing.
        for (StackTraceElement element : stack != null ? stack : new StackTraceElement[0]) {
            trace.append(element).append('\n');
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", "CRASH");
        body.put("app", app);
        body.put("error", String.valueOf(error));
        body.put("stack", trace.toString());
        body.put("campaign", campaign != null ? campaign.toString() : null);
        AdTracking.getInstance().send(endpoint, new JSONObject(ErrorReporter.withoutNulls(body)).toString());
    }
}
