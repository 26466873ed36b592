/*
 * Builds a campaign from one JSON record: campaignId and videoUrl are required (getString throws
 * JSONException without them), and every other field falls back to a default: null for strings, 0
 * for numbers, false for flags, and -1 for overlayDelay. The constructor reads the nested
 * campaignActions into CampaignAction objects and the trackers object into lists of URLs per event
 * key. Every field is final except duration and guaranteedDuration, which the setters may replace
 * after parsing. Identity rests on campaignId alone, which is what lets Preferences.addCampaign
 * and FileStorage.deleteCampaign find an older copy in a list.
 */
package com.bridano.sdkandroid.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A video campaign the ad server answered for a placement (one record of the campaigns JSON, fields named as the
 * getters). Its video is cached as {@code <campaignId>_<videoHeight>p.mp4}. It travels to the screens in Bundles as a
 * copy, so two campaigns are equal when their ids are.
 */
public class Campaign implements Serializable {
    public enum CampaignStatus { OK, ERROR, CANCEL }

    /**
     * Constant names are the keys getTrackers looks up in the trackers map, so renaming one loses
     * its URLs unless the server's key is renamed too.
     */
    public enum TrackingEvent {
        AdImpression, AdVideoPlay, AdVideoPause, AdVideoVolumeMute, AdVideoVolumeUnmute, AdError,
        AdVideoFirstQuartile, AdVideoMidpoint, AdVideoThirdQuartile, AdVideoProgressXX, AdVideoComplete,
        AdVideoGuaranteedFirstQuartile, AdVideoGuaranteedMidpoint, AdVideoGuaranteedThirdQuartile,
        AdVideoGuaranteedProgressXX, AdVideoGuaranteedComplete, AdVideoGuaranteedValidate,
        AdUserCancel, AdUserBackToGame, AdLandingClickThruLink, AdLandingClickThruThumbnail,
        AdLandingClickThruMainRedirect, AdVideoStart, AdWebViewClickThruActionButton, AdWebViewClickThruShareButton,
        AdWebViewClickThruBrowserButton, AdWebViewClickThruCustomActivity
    }

    private final String campaignId;
    private final String campaignCode;
    private final String placementCode;
    private final String elementId;
    private final String transactionId;
    private final String name;
    private final String videoUrl;
    private final int videoHeight;
    private final String thumbnailUrl;
    /**
     * Not final: setDuration and setGuaranteedDuration may replace the parsed values after
     * construction.
     */
    private int duration;
    private int guaranteedDuration;
    private final boolean fullVideoGuaranteed;
    private final int overlayDelay;
    private final boolean autoLanding;
    private final int autoCloseDelay;
    private final String redirectUrl;
    private final boolean externalRedirect;
    private final String ctaLabel;
    private final String leadText;
    private final int landingLinkMode;
    private final String topTextTemplate;
    private final String rewardType;
    private final String rewardName;
    private final String rewardQuantity;
    private final boolean shareEnabled;
    private final String shareUrl;
    private final boolean browserEnabled;
    private final String browserUrl;
    /**
     * Null when the record has no campaignActions array, which is not the same as an empty array
     * for an empty one.
     */
    private final CampaignAction[] campaignActions;
    /**
     * Keyed by the raw JSON key; a key that matches no TrackingEvent name is kept, but getTrackers
     * never returns it.
     */
    private final HashMap<String, ArrayList<String>> trackers = new HashMap<>();

    /** One campaign record, served for the placement placementCode. */
    public Campaign(JSONObject json, String placementCode) throws JSONException {
        // A record without campaignId throws here, so equals and hashCode never see a null id.
        campaignId = json.getString("campaignId");
        campaignCode = json.optString("campaignCode", null);
        this.placementCode = placementCode;
        elementId = json.optString("elementId", null);
        transactionId = json.optString("transactionId", null);
        name = json.optString("name", null);
        videoUrl = json.getString("videoUrl");
        // An absent height reads as 0, which still yields a file name such as c42_0p.mp4.
        videoHeight = json.optInt("videoHeight");
        thumbnailUrl = json.optString("thumbnailUrl", null);
        duration = json.optInt("duration");
        guaranteedDuration = json.optInt("guaranteedDuration");
        fullVideoGuaranteed = json.optBoolean("fullVideoGuaranteed");
        // The default is -1 rather than 0, so an absent delay stays distinct from an explicit zero
        // delay.
        overlayDelay = json.optInt("overlayDelay", -1);
        autoLanding = json.optBoolean("autoLanding");
        autoCloseDelay = json.optInt("autoCloseDelay");
        redirectUrl = json.optString("redirectUrl", null);
        externalRedirect = json.optBoolean("externalRedirect");
        ctaLabel = json.optString("ctaLabel", null);
        leadText = json.optString("leadText", null);
        landingLinkMode = json.optInt("landingLinkMode");
        topTextTemplate = json.optString("topTextTemplate", null);
        rewardType = json.optString("rewardType", null);
        rewardName = json.optString("rewardName", null);
        rewardQuantity = json.optString("rewardQuantity", null);
        shareEnabled = json.optBoolean("shareEnabled");
        shareUrl = json.optString("shareUrl", null);
        browserEnabled = json.optBoolean("browserEnabled");
        browserUrl = json.optString("browserUrl", null);
        JSONArray actions = json.optJSONArray("campaignActions");
        // The array is sized from the JSON length so indexes match; a non-object element makes
        // getJSONObject throw, and the whole campaign fails.
        campaignActions = actions == null ? null : new CampaignAction[actions.length()];
        for (int i = 0; actions != null && i < actions.length(); i++) {
            campaignActions[i] = new CampaignAction(actions.getJSONObject(i));
        }
        JSONObject events = json.optJSONObject("trackers");
        // When trackers is absent the iterator is null, so the loop ends at once and the map stays
        // empty.
        for (Iterator<String> keys = events != null ? events.keys() : null; keys != null && keys.hasNext(); ) {
            String event = keys.next();
            // Each tracker value must be a JSON array; otherwise getJSONArray throws and the
            // campaign is not built.
            JSONArray urls = events.getJSONArray(event);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                list.add(urls.getString(i));
            }
            trackers.put(event, list);
        }
    }

    /** The tracker URLs of a TrackingEvent, or null when the campaign has none. */
    public List<String> getTrackers(TrackingEvent event) {
        // Returns the stored list itself, not a copy, so a caller that adds to it changes this
        // campaign's trackers; a null event gives null.
        return event == null ? null : trackers.get(event.name());
    }

    public String getVideoFileName() {
        // For example, campaignId c42 and videoHeight 720 give c42_720p.mp4; FileStorage.isCached
        // checks exactly this name, so a new height for the same id means a new download.
        return campaignId + "_" + videoHeight + "p.mp4";
    }

    public String getThumbnailFileName() {
        // There is no extension; FileStorage.loadCachedBitmap decodes the file by its content.
        return campaignId + "_thumbnail";
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignCode() {
        return campaignCode;
    }

    public String getPlacementCode() {
        return placementCode;
    }

    public String getElementId() {
        return elementId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getName() {
        return name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Changes neither equality nor the cached file name, which depend only on campaignId and
     * videoHeight.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getGuaranteedDuration() {
        return guaranteedDuration;
    }

    public void setGuaranteedDuration(int guaranteedDuration) {
        this.guaranteedDuration = guaranteedDuration;
    }

    public boolean isFullVideoGuaranteed() {
        return fullVideoGuaranteed;
    }

    public int getOverlayDelay() {
        return overlayDelay;
    }

    public boolean isAutoLanding() {
        return autoLanding;
    }

    public int getAutoCloseDelay() {
        return autoCloseDelay;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public boolean isExternalRedirect() {
        return externalRedirect;
    }

    public String getCtaLabel() {
        return ctaLabel;
    }

    public String getLeadText() {
        return leadText;
    }

    public int getLandingLinkMode() {
        return landingLinkMode;
    }

    public String getTopTextTemplate() {
        return topTextTemplate;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardQuantity() {
        return rewardQuantity;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isBrowserEnabled() {
        return browserEnabled;
    }

    public String getBrowserUrl() {
        return browserUrl;
    }

    public CampaignAction[] getCampaignActions() {
        return campaignActions;
    }

    @Override
    public boolean equals(Object other) {
        // Only campaignId is compared, so two copies from Bundles count as the same campaign even
        // when their durations differ.
        return other instanceof Campaign && campaignId.equals(((Campaign) other).campaignId);
    }

    @Override
    public int hashCode() {
        return campaignId.hashCode();
    }

    @Override
    public String toString() {
        // Includes the video file name, so a log line ties the campaign to its cached file.
        return "Campaign " + campaignId + " (" + name + ", placement " + placementCode + ", " + getVideoFileName() + ")";
    }
}
