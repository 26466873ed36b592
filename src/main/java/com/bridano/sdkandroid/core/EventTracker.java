/*
 * Sends a GET to each tracker URL a campaign lists for an event, after filling its tags. The first
 * track overload reads the session id from the current Preferences instance and applies the
 * settings' placeholders as well; the second takes the session id directly and fills only the five
 * event tags.
 */
package com.bridano.sdkandroid.core;

import android.os.Build;

import java.util.HashMap;
import java.util.List;

/**
 * Pings the campaign's tracker URLs for an event (a Campaign TrackingEvent), with their
 * placeholders filled: [PROGRESS] (the extra value, a percent), [CAMPAIGNCODE], [PLACEMENTCODE], [TRANSACTIONID],
 * [SESSIONID], and with the settings' placeholders when settings are given.
 */
public class EventTracker {

    public static void track(AdTracking tracking, Campaign campaign, Campaign.TrackingEvent event, String extra, AppSettings settings, String source) {
        Preferences prefs = Preferences.getInstance();
        // Preferences is null before the manager creates it, so the session tag then becomes
        // empty.
        fire(tracking, campaign, event, extra, settings, prefs != null ? prefs.getSessionId() : null, source);
    }

    public static void track(AdTracking tracking, Campaign campaign, Campaign.TrackingEvent event, String extra, String sessionId, String source) {
        fire(tracking, campaign, event, extra, null, sessionId, source);
    }

    private static void fire(AdTracking tracking, Campaign campaign, Campaign.TrackingEvent event, String extra, AppSettings settings,
                             String sessionId, String source) {
        List<String> urls = campaign != null ? campaign.getTrackers(event) : null;
        SdkLog.log(false, source, "track " + event + (urls == null ? " (no tracker)" : ""), SdkLog.LogLevel.LOG_DEV);
        // A null campaign or an event without trackers is only logged.
        if (urls == null) {
            return;
        }
        HashMap<String, Object> tags = new HashMap<>();
        // A null extra becomes an empty string; for example, "p=[PROGRESS]" with "50" becomes
        // "p=50".
        tags.put("[PROGRESS]", extra);
        tags.put("[CAMPAIGNCODE]", campaign.getCampaignCode());
        tags.put("[PLACEMENTCODE]", campaign.getPlacementCode());
        tags.put("[TRANSACTIONID]", campaign.getTransactionId());
        tags.put("[SESSIONID]", sessionId);
        for (String url : urls) {
            // replacePlaceholders adds these tags last, so they override its own [SESSIONID]; the
            // null body sends each URL without content.
            tracking.send(settings != null
                    ? settings.replacePlaceholders(url, tags, Preferences.getInstance(), Build.VERSION.SDK_INT, Build.MODEL)
                    : AppSettings.replaceTags(url, tags), null);
        }
    }
}
