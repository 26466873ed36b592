/*
 * Wraps a loaded AppLovin native ad together with the view built for it, its load time, a copy of
 * its string properties and a listener, and exposes them through the aa interface. Whether the ad
 * expires depends only on those properties. getLoadedParams hands out the load time plus an event
 * callback, and only that callback's b method reacts, by forwarding the ad type to the onStart
 * function. Every field is set once in the constructor and never reassigned.
 */
package com.welrenex.android.context.module.applovin;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import welrenex.aa;
import welrenex.gc;
import welrenex.gh;
import welrenex.jg;
import welrenex.lt;
import welrenex.on;
import welrenex.oo;
import welrenex.s;
import welrenex.v;
import welrenex.x;

import java.util.HashMap;
import java.util.Map;

public class AppLovinRefreshedNativeAd implements aa {

	private static on logger;
	
	private final x propertiesStates;
	
	
	private final gh createdView;
	
	private final long loadedTime;
	
	private final lt<Void, gc> onStart;
	private final AppLovinNativeAd appLovinNativeAd;
	private final Map<String, String> properties;
	private final jg listener;
	@Override
	public gh adView() {
		return createdView;
	}
	
	@Override
	public boolean expires() {
		// The ad counts as expiring unless the properties contain the key NOT_EXPIRING_AD,
		// whatever value it maps to; an empty map therefore means it expires.
		return !properties.containsKey("NOT_EXPIRING_AD");
	}
	
	// The logger is only set up when SafeDK reports the SDK as enabled
	static {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/android/context/module/applovin/AppLovinRefreshedNativeAd;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.WelreNex",
					"Lcom/welrenex/android/context/module/applovin/AppLovinRefreshedNativeAd;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/welrenex/android/context/module/applovin/AppLovinRefreshedNativeAd;-><clinit>()V");
		}
	}
	
	static void initStatics() {
		logger = oo.a(AppLovinRefreshedNativeAd.class);
	}
	
	public AppLovinRefreshedNativeAd(long loadTime, lt<Void, gc> onStart, gh createdView,  Map<String, String> states, jg listener, AppLovinNativeAd nativeAd) {
		this.appLovinNativeAd = nativeAd;
		this.listener = listener;
		// The properties and the state object each get their own copy of states, so later changes
		// to the caller's map do not reach this ad.
		this.propertiesStates = new x(new HashMap<>(states));
		this.createdView = createdView;
		this.loadedTime = loadTime;
		this.onStart = onStart;
		properties = new HashMap<>(states);
	}
	
	public AppLovinNativeAd getAppLovinNative() {
		return appLovinNativeAd;
	}
	
	
	
	@Override
	public jg getListener() {
		return listener;
	}

	@Override
	public v getLoadedParams() {
		// Each call builds a new v around the same load time and a new callback, so callers do not
		// share one callback instance.
		return new v(loadedTime, new s() {
			
			@Override
			public void c(gc type) {
			//nothing to do
				
			}
			@Override
			public void b(gc type) {
				logger.a("post impresssion");
				// Only this event is forwarded; the a and c events below are deliberately ignored.
				onStart.a(type);
				
			}
			
			@Override
			public void a(gc type) {
				//nothing to do
				
			}
		});
	}

	@Override
	public x getPropertyStates() {
		return propertiesStates;
	}
}
