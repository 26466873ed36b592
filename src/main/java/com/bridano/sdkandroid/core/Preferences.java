package com.bridano.sdkandroid.core;

import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the SDK keeps while the game runs: consent flags, the session and user, the cached campaigns, the
 * games' callbacks per placement, and the results of ads played, saved until delivered to those callbacks.
 * Created by the manager on init; null before.
 */
public class Preferences {
    private static volatile Preferences instance;

    private final List<Campaign> campaigns = Collections.synchronizedList(new ArrayList<Campaign>());
    private final Map<Placement, BridaNoCallBack> callBacks = new ConcurrentHashMap<>();
    private final Map<Placement, String> savedResults = Collections.synchronizedMap(new LinkedHashMap<Placement, String>());
    private volatile boolean userConsent;
    private volatile boolean gdprApplicable;
    private volatile String sessionId;
    private volatile User user;

    public static Preferences create() {
        instance = new Preferences();
        return instance;
    }

    public static Preferences getInstance() {
        return instance;
    }

    public boolean hasUserConsent() {
        return userConsent;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public boolean isGdprApplicable() {
        return gdprApplicable;
    }

    public void setGdprApplicable(boolean gdprApplicable) {
        this.gdprApplicable = gdprApplicable;
    }

    public String getSessionId() {
        return sessionId;
    }

    public User getUser() {
        return user;
    }

    public void setSession(String sessionId, User user) {
        this.sessionId = sessionId;
        this.user = user;
    }

    /** The cached campaigns (a synchronized list). */
    public List<Campaign> getCampaignList() {
        return campaigns;
    }

    /** Adds the campaign, in place of an older copy of it. */
    public void addCampaign(Campaign campaign) {
        synchronized (campaigns) {
            campaigns.remove(campaign);
            campaigns.add(campaign);
        }
    }

    public void setCallBack(String placementId, String elementId, BridaNoCallBack callBack) {
        if (callBack == null) {
            callBacks.remove(new Placement(placementId, elementId));
        } else {
            callBacks.put(new Placement(placementId, elementId), callBack);
        }
    }

    /** Keeps the placement's result until it is notified or the game is back (onStart). */
    public void saveResult(Placement placement, String status) {
        savedResults.put(placement, status);
    }

    /** Tells the placement's callback (or its placement-wide one) the result now. */
    public void notifyResult(Placement placement, String status) {
        savedResults.remove(placement);
        if (placement == null) {
            return;
        }
        BridaNoCallBack callBack = callBacks.get(placement);
        if (callBack == null) {
            callBack = callBacks.get(new Placement(placement.getPlacementId(), null));
        }
        SdkLog.log(false, "Preferences", "result " + status + " for " + placement + (callBack == null ? ", no callback" : ""), SdkLog.LogLevel.LOG_DEV);
        if (callBack != null) {
            callBack.onAdResult(placement.getPlacementId(), status);
        }
    }

    /** Notifies every saved result. */
    public void deliverSavedResults() {
        Map<Placement, String> results;
        synchronized (savedResults) {
            results = new LinkedHashMap<>(savedResults);
            savedResults.clear();
        }
        for (Map.Entry<Placement, String> result : results.entrySet()) {
            notifyResult(result.getKey(), result.getValue());
        }
    }
}
