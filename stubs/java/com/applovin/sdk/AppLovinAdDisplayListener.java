/* Stand-in for the AppLovin SDK class of this name (an ad service, not rebuilt here): only what AdHandler uses, no network. */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
	void adDisplayed(AppLovinAd ad);

	void adHidden(AppLovinAd ad);
}
