package com.amazon.device.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class BackgroundView extends LinearLayout {
	private BackgroundView(Context context, StartTimeStats startTimeStats) {
		super(context);
		Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/BackgroundView;-><init>(Landroid/content/Context;)V");
		if (DexBridge.startMeasureIfSDKEnabled("com.amazon.device.ads|Lcom/amazon/device/ads/BackgroundView;-><init>(Landroid/content/Context;)V")) {
			setOrientation(VERTICAL);
		}
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/BackgroundView;-><init>(Landroid/content/Context;)V");
	}

	BackgroundView(Context context) {
		this(context, logConstruction());
	}

	// Logs the construction and fetches the measuring instance before the view is built
	private static StartTimeStats logConstruction() {
		Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/BackgroundView;-><init>(Landroid/content/Context;)V");
		return StartTimeStats.getInstance();
	}

	/*
	 * Force the size to 0x0 while the SDK is disabled, so no size leaks into
	 * the view hierarchy.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			setMeasuredDimension(0, 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
