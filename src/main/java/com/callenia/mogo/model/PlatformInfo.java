/*
 * Plain holder whose public fields the lookup fills. Fields it leaves unset stay 0 or null, which
 * is what the test sees for an id the lookup does not know.
 */
package com.callenia.mogo.model;

/**
 * The adapter class names of one ad platform, by ad kind, as MogoUtilTool.getPlatformInfo sets them.
 */
public class PlatformInfo {

	/**
	 * In the test, banners that name only an API adapter have type 1, and a splash that has an SDK
	 * adapter has type 0.
	 */
	public int bannerType;
	public String bannerApiAdapter;
	public String bannerSdkAdapter;

	public int interstitialType;
	public String interstitialApiAdapter;
	public String interstitialSdkAdapter;
	public int interstitialFlag;

	public int videoType;
	public String videoApiAdapter;
	public String videoSdkAdapter;
	public int videoFlag;

	public int splashType;
	public String splashApiAdapter;
	public String splashSdkAdapter;
}
