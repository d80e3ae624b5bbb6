/* Stand-in for the AppLovin SDK class of this name (an ad service, not rebuilt here): only what AdHandler uses, no network. */
package com.applovin.sdk;

public final class AppLovinAdSize {
	public static final AppLovinAdSize BANNER = new AppLovinAdSize();

	/**
	 * The banner's height in dp.
	 */
	public int getHeight() {
		return 50;
	}
}
