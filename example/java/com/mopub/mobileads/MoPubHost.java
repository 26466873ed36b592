/*
 * Creates a network adapter configuration or a banner custom event from a class name by reflection
 * and calls it with empty maps. Each result, callback and reflective failure goes to
 * HostActivity.log. It also hands out BridaNo's lifecycle listener to other code.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import com.amazon.device.ads.AdRegistration;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.BaseLifecycleListener;

import java.util.HashMap;

import example.HostActivity;

/** MoPub's part of the host app: loads the network plug-ins by class name and calls them as MoPub does. */
public class MoPubHost {

    public static void initializeNetwork(Context context, String className) {
        try {
            // Needs an accessible no-argument constructor: if the class cannot be found or
            // instantiated, the ReflectiveOperationException below is logged instead of thrown.
            BaseAdapterConfiguration configuration = (BaseAdapterConfiguration) Class.forName(className).newInstance();
            // The empty map means no configuration values. The finish listener may fire later than
            // the line logged below, so the two lines can appear in either order.
            configuration.initializeNetwork(context, new HashMap<>(), (adapter, errorCode) ->
                    HostActivity.log("onNetworkInitializationFinished: " + adapter.getSimpleName() + " " + errorCode));
            // Read right after initializeNetwork returns, so AdRegistration.isInitialized() shows
            // the state at that moment, whether or not the finish callback has run.
            HostActivity.log(configuration.getMoPubNetworkName() + " adapter " + configuration.getAdapterVersion()
                    + " (SDK " + configuration.getNetworkSdkVersion() + ") initialized: " + AdRegistration.isInitialized());
        } catch (ReflectiveOperationException e) {
            HostActivity.log("adapter " + className + " not loaded: " + e);
        }
    }

    public static void loadBanner(Context context, String className) {
        try {
            CustomEventBanner banner = (CustomEventBanner) Class.forName(className).newInstance();
            banner.loadBanner(context, new CustomEventBanner.CustomEventBannerListener() {
                @Override
                public void onBannerLoaded(View bannerView) {
                    // The banner view must be a MoPubView; any other view makes this cast throw
                    // inside the callback.
                    MoPubView view = (MoPubView) bannerView;
                    HostActivity.log("onBannerLoaded: MoPubView ad unit " + view.getAdUnitId()
                            + ", keywords " + view.getKeywords());
                }

                @Override
                public void onBannerFailed(MoPubErrorCode errorCode) {
                    HostActivity.log("onBannerFailed: " + errorCode);
                }
            }, new HashMap<>(), new HashMap<>());
        } catch (ReflectiveOperationException e) {
            HostActivity.log("custom event " + className + " not loaded: " + e);
        }
    }

    /** The BridaNo plug-in's lifecycle listener, which MoPub creates and calls on the game's onStart/onStop. */
    public static BaseLifecycleListener bridanoLifecycleListener() {
        // Each call returns a new instance.
        return new BridanoLifecycleListener();
    }
}
