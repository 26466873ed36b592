package com.bridano.sdkandroid.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A custom entry of the landing web view's action menu: a label and the URL it opens. */
public class CampaignAction implements Serializable {
    private final String label;
    private final String url;

    public CampaignAction(JSONObject json) throws JSONException {
        label = json.getString("label");
        url = json.getString("url");
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
