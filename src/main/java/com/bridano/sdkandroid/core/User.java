package com.bridano.sdkandroid.core;

/** The user the ad server knows this device as (from the settings answer). */
public class User {
    private final String userId;
    private final String token;

    /**
     * Both values are kept as given; neither is checked for null or empty.
     */
    public User(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
