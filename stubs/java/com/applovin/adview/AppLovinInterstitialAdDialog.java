/* Stand-in for the AppLovin SDK class of this name (an ad service, not rebuilt here): only what AdHandler uses, no network. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public interface AppLovinInterstitialAdDialog {
	void setAdLoadListener(AppLovinAdLoadListener listener);

	void setAdDisplayListener(AppLovinAdDisplayListener listener);

	boolean isAdReadyToDisplay();

	void show();
}
