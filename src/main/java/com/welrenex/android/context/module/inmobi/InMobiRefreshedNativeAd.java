/*
 * Holds a loaded InMobi native ad with its created view, load time, copied string properties and
 * listener, and serves them through the aa interface. The properties decide expiry, and
 * getLoadedParams returns the load time with a callback whose b event logs and passes the ad type
 * on to onStart while its a and c events do nothing. All fields are final and filled by the
 * constructor, and getInMobiNative gives callers the underlying InMobi object.
 */
package com.welrenex.android.context.module.inmobi;

import com.inmobi.ads.InMobiNative;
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

public class InMobiRefreshedNativeAd implements aa {

	private static on logger;
	
	private final x propertiesStates;
	
	
	private final gh createdView;
	
	private final long loadedTime;
	
	private final lt<Void, gc> onStart;
	private final InMobiNative inMobiNative;
	private final Map<String, String> properties;
	private final jg listener;
	@Override
	public gh adView() {
		return createdView;
	}
	
	@Override
	public boolean expires() {
		// Expiring is the default: only the presence of the NOT_EXPIRING_AD key, with any value,
		// marks the ad as non-expiring.
		return !properties.containsKey("NOT_EXPIRING_AD");
	}
	
	// The logger is only set up when SafeDK reports the SDK as enabled
	static {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/android/context/module/inmobi/InMobiRefreshedNativeAd;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.WelreNex",
					"Lcom/welrenex/android/context/module/inmobi/InMobiRefreshedNativeAd;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/welrenex/android/context/module/inmobi/InMobiRefreshedNativeAd;-><clinit>()V");
		}
	}
	
	static void initStatics() {
		logger = oo.a(InMobiRefreshedNativeAd.class);
	}
	
	public InMobiRefreshedNativeAd(long loadTime, lt<Void, gc> onStart, gh createdView,  Map<String, String> states, jg listener, InMobiNative nativeAd) {
		this.inMobiNative = nativeAd;
		this.listener = listener;
		// states is copied twice, once for the state object and once for the expiry check, so
		// neither sees later edits to the caller's map.
		this.propertiesStates = new x(new HashMap<>(states));
		this.createdView = createdView;
		this.loadedTime = loadTime;
		this.onStart = onStart;
		properties = new HashMap<>(states);
	}
	
	public InMobiNative getInMobiNative() {
		return inMobiNative;
	}
	
	
	
	@Override
	public jg getListener() {
		return listener;
	}

	@Override
	public v getLoadedParams() {
		// A fresh v and callback are created on every call, all reading the same stored load time.
		return new v(loadedTime, new s() {
			
			@Override
			public void c(gc type) {
			//nothing to do
				
			}
			@Override
			public void b(gc type) {
				logger.a("post impresssion");
				// Forwarding happens only for this event, so onStart sees one call per b event.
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
