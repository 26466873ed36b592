package com.bridano.sdkandroid.core;

import com.bridano.sdkandroid.SdkSession;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a report (JSON: type, category, tag, code, details, id) to the ad server: to target when it is a URL
 * (absolute or a path on the server), else to the session's report endpoint with target as its tag.
 */
public class ErrorReporter {
    public enum ReportType { ERROR, VIEWLANDING }

    public enum ErrorCategory { Error }

    public static void report(ReportType type, ErrorCategory category, String target, String code, String details, String id) {
        boolean url = target != null && (target.startsWith("/") || target.contains("://"));
        String destination = url ? target : endpoint();
        SdkLog.log(false, "ErrorReporter", type + " " + code + " " + details, SdkLog.LogLevel.LOG_DEV);
        if (destination == null) {
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", type != null ? type.name() : null);
        body.put("category", category != null ? category.name() : null);
        body.put("tag", url ? null : target);
        body.put("code", code);
        body.put("details", details);
        body.put("id", id);
        AdTracking.getInstance().send(destination, new JSONObject(withoutNulls(body)).toString());
    }

    /** The session's report endpoint, null before the session started. */
    static String endpoint() {
        SdkSession session = SdkSession.current();
        return session != null && session.getConfig() != null ? session.getConfig().getEndpoint() : null;
    }

    static Map<String, Object> withoutNulls(Map<String, Object> map) {
        map.values().removeAll(Collections.singleton(null));
        return map;
    }
}
