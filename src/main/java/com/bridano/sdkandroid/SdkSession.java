package com.bridano.sdkandroid;

/** The live session with the ad server, started by init (from the settings answer). */
public class SdkSession {

    /** The session's configuration: the endpoint reports go to (absolute or a path on the ad server). */
    public static class Config {
        private final String endpoint;

        Config(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getEndpoint() {
            return endpoint;
        }
    }

    private static volatile SdkSession current;

    private final String appName;
    private final Config config;

    SdkSession(String appName, Config config) {
        this.appName = appName;
        this.config = config;
    }

    /** The session of the last init, null before. */
    public static SdkSession current() {
        return current;
    }

    static void start(SdkSession session) {
        current = session;
    }

    public String getAppName() {
        return appName;
    }

    public Config getConfig() {
        return config;
    }
}
