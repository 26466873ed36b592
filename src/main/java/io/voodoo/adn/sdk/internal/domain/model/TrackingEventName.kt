/*
 * The lower-case string for each full-screen ad event, with one constant for each SdkAnalytics
 * track method.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal enum class TrackingEventName(val value: String) {
    FULLSCREEN_AD_LOADED("fullscreen_ad_loaded"),
    FULLSCREEN_AD_LOAD_ERROR("fullscreen_ad_load_error"),
    FULLSCREEN_AD_SHOW_ERROR("fullscreen_ad_show_error"),
    FULLSCREEN_AD_SHOWN("fullscreen_ad_shown"),
    FULLSCREEN_AD_CLICK("fullscreen_ad_click"),
    FULLSCREEN_AD_TRANSITION("fullscreen_ad_transition"),
    FULLSCREEN_AD_CLOSE("fullscreen_ad_close")
}
