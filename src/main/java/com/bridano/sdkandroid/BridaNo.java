/*
 * Exposes the SDK's public entry points as one process-wide object that forwards each call to a
 * single BridaNoManager, which is created on the first init(). init() checks its arguments and
 * sets the app id on the shared AdTracking instance. It then sets GDPR applicability and consent
 * on the manager before initializing it, so every other call depends on init() having run first.
 * Before init, the query methods return false, the lifecycle and play calls only log, setting a
 * callback does nothing, and the consent, GDPR and request calls throw. setVerboseTag works either
 * way, because it falls back to AdTracking when no manager exists.
 */
package com.bridano.sdkandroid;

import android.content.Context;

import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.BridaNoBase;
import com.bridano.sdkandroid.core.BridaNoLog;
import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;

/**
 * Main class for the SDK.
 */
public class BridaNo extends BridaNoBase {


    /**
     * Created lazily by getInstance; volatile makes the write visible to other threads.
     */
    private static volatile BridaNo instance = null;

    //region Thread safe singleton
    public static synchronized BridaNo getInstance() {
        // The object is created on the first call only, and later calls return the same one.
        if (instance == null) {
            synchronized(BridaNo.class) {
                if (instance == null) {
                    instance = new BridaNo();
                }
            }
        }
        return instance;
    }
    //endregion

    //region Members
    private BridaNoManager mBridaNoManager;
    //endregion

    @Override
    public boolean hasUserConsent() {
        // Returns false until init() has created the manager.
        return mBridaNoManager != null && mBridaNoManager.hasUserConsent();
    }

    @Override
    public void init(Context context, String appId) {
        // Defaults to no user consent, with GDPR treated as applicable.
        init(context, appId, false,true);
    }

    @Override
    public void init(Context context, String appId, boolean hasUserConsent, boolean isGdprApplicable) {
        if (context == null) {
            throw new IllegalArgumentException("[BridaNo] You must pass a valid context to init() function");
        }

        // Both null and empty app ids are rejected before any state changes, so a failed init
        // leaves an existing manager as it was.
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("[BridaNo] You must pass a valid appId to init() function");
        }

        // The app id is set on the shared tracker on every call, even when the manager already
        // exists.
        AdTracking.getInstance().setAppId(appId);

        // The manager is built only once, with the first context passed. Later init calls reuse it
        // and only update GDPR and consent, then run initialize() again.
        if (mBridaNoManager == null) {
            mBridaNoManager = new BridaNoManager(context, AdTracking.getInstance());
        }
        // GDPR and consent are set first, so the manager already holds this call's values when
        // initialize() runs.
        mBridaNoManager.setGdprApplicable(isGdprApplicable);
        mBridaNoManager.setUserConsent(hasUserConsent);
        mBridaNoManager.initialize();
    }

    @Override
    public boolean isGDPRApplicable() {
        return mBridaNoManager != null && mBridaNoManager.isGdprApplicable();
    }

    /**
     * Forwards the host app's start event to the SDK.
     * <p>
     * init() must have been called before.
     */
    public void onStart() {
        if (mBridaNoManager != null) {
            mBridaNoManager.onAppStart();
        } else {
            BridaNoLog.log("[BridaNo] Bad call to onStart(), please call init() before");
        }
    }

    /**
     * Forwards the host app's stop event to the SDK.
     * <p>
     * init() must have been called before.
     */
    public void onStop() {
        if (mBridaNoManager != null) {
            mBridaNoManager.onAppStop();
        } else {
            BridaNoLog.log("[BridaNo] Bad call to onStop(), BridaNo has not been initialized");
        }
    }

    @Override
    public void playAdForPlacement(Context context, String placementId, int orientation) {
        playAdForPlacement(context, placementId, null, orientation);
    }

    @Override
    public void playAdForPlacement(Context context, String placementId, String elementId, int orientation) {
        if (context == null) {
            BridaNoLog.log("[BridaNo] Bad context in playAdForPlacement(), context = " + null);
            return;
        }

        if (placementId == null || placementId.isEmpty()) {
            BridaNoLog.log("[BridaNo] Bad placement code in playAdForPlacement(), placement code = " + placementId);
            return;
        }

        // Unlike requestAdForPlacement, a call before init here only logs and returns instead of
        // throwing.
        if (mBridaNoManager == null) {
            BridaNoLog.log("[BridaNo] Bad call to playAdForPlacement(), please call init() before");
            return;
        }

        mBridaNoManager.playAd(context, placementId, elementId, orientation);
    }

    @Override
    public void requestAdForPlacement(String placementId, BridaNoCallBack bridaNoCallBack) {
        requestAdForPlacement(placementId, null, bridaNoCallBack);
    }

    @Override
    public void requestAdForPlacement(String placementId, String campaignId, BridaNoCallBack bridaNoCallBack) {
        // The placement id is not checked here and reaches the manager as given. The campaign id
        // is null when the two-argument overload is used.
        if (mBridaNoManager == null) {
            throw new NullPointerException("[BridaNo] You must call init before requestAdForPlacement");
        }

        mBridaNoManager.requestAd(placementId, campaignId, bridaNoCallBack);
    }

    @Override
    public void setGDPRApplicable(boolean isGDPRApplicable) {
        if (mBridaNoManager == null) {
            throw new NullPointerException("[BridaNo] You must call init before update GDPR Applicable");
        }

        mBridaNoManager.setGdprApplicable(isGDPRApplicable);
    }

    @Override
    public void setUserConsent(boolean hasUserConsent) {
        if (mBridaNoManager == null) {
            throw new NullPointerException("[BridaNo] You must call init before update user consent.");
        }

        mBridaNoManager.setUserConsent(hasUserConsent);
    }

    @Override
    public void setVerboseTag(boolean verboseTag) {
        if (mBridaNoManager != null) {
            mBridaNoManager.setVerboseTag(verboseTag);
        } else {
            // Before init the flag goes straight to the shared tracker, so it can be set early.
            AdTracking.getInstance().setVerboseTag(verboseTag);
        }
    }

    @Override
    public void setBridaNoCallBack(String placementId, BridaNoCallBack bridaNoCallBack) {
        setBridaNoCallBack(placementId, null, bridaNoCallBack);
    }

    @Override
    public void setBridaNoCallBack(String placementId, String elementId, BridaNoCallBack bridaNoCallBack) {
        // Before init the callback is dropped without any log, so it has to be registered after
        // init().
        if (mBridaNoManager != null) {
            mBridaNoManager.setCallBack(placementId, elementId, bridaNoCallBack);
        }
    }

    @Override
    public boolean videoIsAvailableForPlacement(String placementId) {
        return videoIsAvailableForPlacement(placementId, null);
    }

    @Override
    public boolean videoIsAvailableForPlacement(String placementId, String elementId) {
        // This check runs before the manager is consulted, so a bad id returns false even after
        // init.
        if (placementId == null || placementId.isEmpty()) {
            BridaNoLog.log("[BridaNo] Bad placement code in playAdForPlacement(), placement code = " + placementId);
            return false;
        }
        return mBridaNoManager != null && mBridaNoManager.isVideoAvailable(placementId, elementId);
    }
}
