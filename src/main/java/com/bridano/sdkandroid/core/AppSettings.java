package com.bridano.sdkandroid.core;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The app's settings from the ad server (the "settings" object of the settings answer, fields named as the
 * getters, "strings" holding the texts already localized for the language the request named).
 */
public class AppSettings implements Serializable {
    private final String errorUrl;
    private final String landingViewUrl;
    private final int overlayDelay;
    private final String appCode;
    private final String reportTag;
    private final String rewardNamePlaceholder;
    private final String rewardQuantityPlaceholder;
    private final ArrayList<String> webViewSchemes = new ArrayList<>();
    private final HashMap<String, String> strings = new HashMap<>();

    public AppSettings(JSONObject json) throws JSONException {
        errorUrl = json.optString("errorUrl", null);
        landingViewUrl = json.optString("landingViewUrl", null);
        overlayDelay = json.optInt("overlayDelay");
        appCode = json.optString("appCode", null);
        reportTag = json.optString("reportTag", null);
        rewardNamePlaceholder = json.optString("rewardNamePlaceholder", null);
        rewardQuantityPlaceholder = json.optString("rewardQuantityPlaceholder", null);
        JSONArray schemes = json.optJSONArray("webViewSchemes");
        for (int i = 0; schemes != null && i < schemes.length(); i++) {
            webViewSchemes.add(schemes.getString(i).toLowerCase(Locale.ROOT));
        }
        JSONObject texts = json.optJSONObject("strings");
        for (Iterator<String> keys = texts != null ? texts.keys() : null; keys != null && keys.hasNext(); ) {
            String key = keys.next();
            strings.put(key, texts.getString(key));
        }
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public String getLandingViewUrl() {
        return landingViewUrl;
    }

    /** Seconds before the player's overlay hides; 0 for the player's default. */
    public int getOverlayDelay() {
        return overlayDelay;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getReportTag() {
        return reportTag;
    }

    public String getRewardNamePlaceholder() {
        return rewardNamePlaceholder;
    }

    public String getRewardQuantityPlaceholder() {
        return rewardQuantityPlaceholder;
    }

    public String getLocalizedString(String key) {
        return strings.get(key);
    }

    /** Whether links of this scheme open in the SDK's web view. */
    public boolean isWebViewScheme(String scheme) {
        return scheme != null && webViewSchemes.contains(scheme.toLowerCase(Locale.ROOT));
    }

    /**
     * Fills the url's placeholders: the tags given, then [SESSIONID] and [USERID] from prefs, [OSVERSION] and
     * [DEVICEMODEL].
     */
    public String replacePlaceholders(String url, HashMap<String, Object> tags, Preferences prefs, int sdkInt, String model) {
        HashMap<String, Object> all = new HashMap<>();
        if (prefs != null) {
            all.put("[SESSIONID]", prefs.getSessionId());
            all.put("[USERID]", prefs.getUser() != null ? prefs.getUser().getUserId() : null);
        }
        all.put("[OSVERSION]", sdkInt);
        all.put("[DEVICEMODEL]", model);
        all.putAll(tags);
        return replaceTags(url, all);
    }

    /** Each tag of the url replaced by its value, URL-encoded (a null value by nothing). */
    public static String replaceTags(String url, Map<String, Object> tags) {
        for (Map.Entry<String, Object> tag : tags.entrySet()) {
            url = url.replace(tag.getKey(), tag.getValue() == null ? "" : Uri.encode(String.valueOf(tag.getValue())));
        }
        return url;
    }
}
