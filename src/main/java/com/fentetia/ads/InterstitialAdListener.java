package com.fentetia.ads;

/**
 * Class used to transmit ad-related callbacks to the client
 *
 */

public abstract class InterstitialAdListener
{
	
	/**
	 * Callback triggered when the requested ad returned a renderable creative.
	 */
	public void onInterstitialAdFetchSucceeded()
	{
		TempoUtils.Warn("InterstitialAdListener.onInterstitialAdFetchSucceeded()");
	}

	/**
	 * Callback triggered when the ad request failed
	 */
	public void onInterstitialAdFetchFailed()
	{
		TempoUtils.Warn("InterstitialAdListener.onInterstitialAdFetchFailed()");
	}

	/**
	 * Callback triggered once the creative has been displayed
	 */
	public void onInterstitialAdDisplayed()
	{
		TempoUtils.Warn("InterstitialAdListener.onInterstitialAdDisplayed()");
	}

	/**
	 * Callback triggered once the interstitial ad has been closed
	 */
	public void onInterstitialAdClosed()
	{
		TempoUtils.Warn("InterstitialAdListener.onInterstitialAdClosed()");
	}

	/**
	 * Version exchange callback; returns null unless overridden.
	 */
	public String onVersionExchange(String version)
	{
		TempoUtils.Warn("InterstitialAdListener.onVersionExchange()");
		return null;
	}
	
	/**
	 * Adapter type callback; returns null unless overridden.
	 */
	public String onGetAdapterType()
	{
		TempoUtils.Warn("InterstitialAdListener.getAdapterType()");
		return null;
	}
}
