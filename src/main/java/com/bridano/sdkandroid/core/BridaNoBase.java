/*
 * Declares the SDK's public calls as abstract methods: the consent and GDPR flags, init,
 * requesting and playing ads per placement, callbacks, and availability checks. Several calls have
 * overloads that add an element or campaign id, or the consent and GDPR flags at init, to the
 * shorter form.
 */
package com.bridano.sdkandroid.core;

import android.content.Context;

import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;

/** The public API of the SDK, implemented by {@link com.bridano.sdkandroid.BridaNo}. */
public abstract class BridaNoBase {

    public abstract boolean hasUserConsent();

    public abstract void init(Context context, String appId);

    public abstract void init(Context context, String appId, boolean hasUserConsent, boolean isGdprApplicable);

    public abstract boolean isGDPRApplicable();

    public abstract void playAdForPlacement(Context context, String placementId, int orientation);

    public abstract void playAdForPlacement(Context context, String placementId, String elementId, int orientation);

    public abstract void requestAdForPlacement(String placementId, BridaNoCallBack bridaNoCallBack);

    public abstract void requestAdForPlacement(String placementId, String campaignId, BridaNoCallBack bridaNoCallBack);

    public abstract void setGDPRApplicable(boolean isGDPRApplicable);

    public abstract void setUserConsent(boolean hasUserConsent);

    public abstract void setVerboseTag(boolean verboseTag);

    public abstract void setBridaNoCallBack(String placementId, BridaNoCallBack bridaNoCallBack);

    public abstract void setBridaNoCallBack(String placementId, String elementId, BridaNoCallBack bridaNoCallBack);

    public abstract boolean videoIsAvailableForPlacement(String placementId);

    public abstract boolean videoIsAvailableForPlacement(String placementId, String elementId);
}
