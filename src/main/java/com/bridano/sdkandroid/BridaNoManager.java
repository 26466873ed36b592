/*
 * Runs the SDK's side of the ad server. initialize fetches the settings and then the placements on
 * a single worker thread, and requestAd downloads a placement's campaigns on that same thread.
 * playAd launches the player from whatever is already cached. Because the worker runs posted tasks
 * one at a time in posting order, a requestAd made after initialize sees the placements that
 * session fetched. State is shared through the volatile placements and settings fields, the
 * Preferences instance this manager creates, and the static FileStorage and SdkSession.
 * Availability answers reach the game on the main thread, and play results go through the
 * Preferences callbacks.
 */
package com.bridano.sdkandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.BridaNoLog;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.FileStorage;
import com.bridano.sdkandroid.core.Placement;
import com.bridano.sdkandroid.core.Preferences;
import com.bridano.sdkandroid.core.SdkLog;
import com.bridano.sdkandroid.core.User;
import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;
import com.safedk.android.internal.partials.VoodooAdsThreadBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The engine behind {@link BridaNo}: the session with the ad server (settings.json, placements.json), the campaign
 * requests (campaigns/&lt;placementId&gt;.json) and their cached files, availability, results and the host app's
 * start/stop. Server work runs in order on one worker thread; the game's callbacks run on the main thread.
 */
class BridaNoManager {
    private final AdTracking tracking;
    private final Preferences preferences;
    /**
     * Runs the server and download tasks one at a time, in the order they were posted.
     */
    private final Handler worker;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Replaced as a whole list after each successful placements fetch and empty until then, so
     * cacheCampaigns rejects every placement before the first session.
     */
    private volatile List<Placement> placements = Collections.emptyList();
    /**
     * Null until a settings answer is parsed; playAd refuses to play while it is null.
     */
    private volatile AppSettings settings;

    BridaNoManager(Context context, AdTracking tracking) {
        this.tracking = tracking;
        // A fresh instance is stored as the static one, so Preferences.getInstance() elsewhere
        // returns this manager's instance from here on.
        preferences = Preferences.create();
        // The application context is preferred so the static FileStorage does not hold on to an
        // activity; the passed context is used only when it has no application context.
        FileStorage.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        HandlerThread thread = new HandlerThread("BridaNo");
        // Daemon, so this worker thread does not keep the VM from exiting.
        thread.setDaemon(true);
        VoodooAdsThreadBridge.threadStart(thread);
        worker = new Handler(thread.getLooper());
    }

    void setGdprApplicable(boolean gdprApplicable) {
        preferences.setGdprApplicable(gdprApplicable);
    }

    void setUserConsent(boolean userConsent) {
        preferences.setUserConsent(userConsent);
    }

    boolean isGdprApplicable() {
        return preferences.isGdprApplicable();
    }

    boolean hasUserConsent() {
        return preferences.hasUserConsent();
    }

    void setVerboseTag(boolean verboseTag) {
        tracking.setVerboseTag(verboseTag);
    }

    /**
     * A null callBack removes the callback stored for that placement and element.
     */
    void setCallBack(String placementId, String elementId, BridaNoCallBack callBack) {
        preferences.setCallBack(placementId, elementId, callBack);
    }

    /** Starts a session (again on each init) with the flags as they are now: the settings, then the placements. */
    void initialize() {
        // The URL is built here, on the caller's thread, so it carries the consent flags as they
        // are at this call rather than when the worker runs; settings.json is requested without a
        // session id.
        final String url = request("settings.json", false)
                .appendQueryParameter("language", Locale.getDefault().getLanguage())
                .appendQueryParameter("os", String.valueOf(Build.VERSION.SDK_INT)).toString();
        worker.post(new Runnable() {
            @Override
            public void run() {
                startSession(url);
            }
        });
    }

    /**
     * Delivers, on the calling thread, the results saved while the game was away.
     */
    void onAppStart() {
        SdkLog.log(false, "BridaNoManager", "onAppStart: delivering saved results", SdkLog.LogLevel.LOG_DEV);
        preferences.deliverSavedResults();
    }

    void onAppStop() {
        SdkLog.log(false, "BridaNoManager", "onAppStop", SdkLog.LogLevel.LOG_DEV);
    }

    void requestAd(final String placementId, final String campaignId, final BridaNoCallBack callBack) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                // Network and disk work happen on the worker, and the outcome is posted to the
                // main thread so the game's callback never runs on the worker.
                final String failure = cacheCampaigns(placementId, campaignId);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callBack gets no answer, although the campaigns are still cached.
                        if (callBack != null && failure == null) {
                            callBack.onAdAvailable(placementId);
                        } else if (callBack != null) {
                            callBack.onAdUnavailable(placementId, failure);
                        }
                    }
                });
            }
        });
    }

    boolean isVideoAvailable(String placementId, String elementId) {
        // True only when a matching campaign's video file is on disk at this moment; runs on the
        // caller's thread.
        return findCampaign(placementId, elementId) != null;
    }

    /** Starts MovieActivity with the placement's cached campaign; without one, the placement's result is ERROR. */
    void playAd(Context context, String placementId, String elementId, int orientation) {
        Campaign campaign = findCampaign(placementId, elementId);
        Placement placement = new Placement(placementId, elementId);
        // Both are needed because the player receives the settings as an extra; the ERROR result
        // is notified at once, on the caller's thread.
        if (campaign == null || settings == null) {
            BridaNoLog.log("[BridaNo] No video available for placement " + placement);
            preferences.notifyResult(placement, Campaign.CampaignStatus.ERROR.toString());
            return;
        }
        Intent intent = new Intent(context, MovieActivity.class)
                .putExtra("placementWithZone", placement)
                .putExtra("campaign", campaign)
                .putExtra("settings", settings);
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void startSession(String url) {
        try {
            // Any failure in this block leaves the previous settings and placements in place.
            JSONObject answer = new JSONObject(tracking.getText(url));
            JSONObject user = answer.optJSONObject("user");
            // The session and SdkSession are stored before the settings are read, so a missing
            // "settings" object throws after the session id has already changed.
            preferences.setSession(answer.optString("sessionId", null),
                    user == null ? null : new User(user.optString("userId", null), user.optString("token", null)));
            JSONObject config = answer.optJSONObject("config");
            SdkSession.start(new SdkSession(answer.optString("appName", null),
                    new SdkSession.Config(config == null ? null : config.optString("endpoint", null))));
            settings = new AppSettings(answer.getJSONObject("settings"));
            // inSession is true, so the placements request carries the session id just stored, if
            // the answer gave one.
            JSONArray list = new JSONArray(tracking.getText(request("placements.json", true).toString()));
            List<Placement> found = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject placement = list.getJSONObject(i);
                // placementId is required: a single entry without it throws, the whole list is
                // discarded, and the old placements stay.
                found.add(new Placement(placement.getString("placementId"), placement.optString("elementId", null)));
            }
            placements = found;
            SdkLog.log(false, "BridaNoManager", "session " + preferences.getSessionId() + ", placements " + found, SdkLog.LogLevel.LOG_DEV);
        } catch (IOException | JSONException e) {
            BridaNoLog.log("[BridaNo] init failed: " + e.getMessage());
        }
    }

    /** Caches the placement's campaigns (only campaignId's if given); null when one is cached, else why not. */
    private String cacheCampaigns(String placementId, String campaignId) {
        // Only the placement id is compared, not the element, and every placement is scanned.
        boolean known = false;
        for (Placement placement : placements) {
            known |= placement.getPlacementId().equals(placementId);
        }
        if (!known) {
            return "unknown placement";
        }
        int offered = 0;
        int cached = 0;
        try {
            // The placement id is URL-encoded, so an id with a slash or a space stays a single
            // path segment.
            Uri.Builder url = request("campaigns/" + Uri.encode(placementId) + ".json", true);
            if (campaignId != null) {
                url.appendQueryParameter("campaignId", campaignId);
            }
            JSONArray list = new JSONArray(tracking.getText(url.toString()));
            for (int i = 0; i < list.length(); i++) {
                Campaign campaign = new Campaign(list.getJSONObject(i), placementId);
                // When campaignId is given, entries for other campaigns are skipped even if the
                // server returns them.
                if (campaignId == null || campaignId.equals(campaign.getCampaignId())) {
                    offered++;
                    // A campaign is added only when its video and its thumbnail, if it has one,
                    // both downloaded.
                    if (FileStorage.cacheCampaign(tracking, campaign)) {
                        preferences.addCampaign(campaign);
                        cached++;
                    }
                }
            }
        } catch (IOException | JSONException e) {
            return "no campaigns: " + e.getMessage();
        }
        // Example: three campaigns offered with two failed downloads gives offered 3, cached 1,
        // and so null (available); offered 3, cached 0 gives "download failed"; an empty array
        // gives "no campaign".
        return offered == 0 ? "no campaign" : cached == 0 ? "download failed" : null;
    }

    private Campaign findCampaign(String placementId, String elementId) {
        List<Campaign> campaigns = preferences.getCampaignList();
        // The list is a synchronized list, so iterating must hold its lock or a concurrent
        // addCampaign from the worker could break the loop.
        synchronized (campaigns) {
            for (Campaign campaign : campaigns) {
                // The first match in list order wins; a null elementId matches any element, and a
                // campaign whose video file is gone is passed over.
                if (campaign.getPlacementCode().equals(placementId)
                        && (elementId == null || elementId.equals(campaign.getElementId()))
                        && FileStorage.isCached(campaign)) {
                    return campaign;
                }
            }
        }
        return null;
    }

    /** A request to the ad server, with the app id, the consent flags and (inSession) the session's id. */
    private Uri.Builder request(String path, boolean inSession) {
        // The consent flags are read at call time, so each request reflects the current setters.
        Uri.Builder url = Uri.parse(tracking.resolve(path)).buildUpon()
                .appendQueryParameter("appId", tracking.getAppId())
                .appendQueryParameter("userConsent", String.valueOf(hasUserConsent()))
                .appendQueryParameter("gdprApplicable", String.valueOf(isGdprApplicable()));
        // Omitted while no session id is known, for example after a session answer without a
        // sessionId.
        if (inSession && preferences.getSessionId() != null) {
            url.appendQueryParameter("sessionId", preferences.getSessionId());
        }
        return url;
    }
}
