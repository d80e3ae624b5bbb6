/* Stand-in for the AdMob SDK class of this name (an ad service, not rebuilt here): only what AdHandler uses, no network. */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize FULL_BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();
}
