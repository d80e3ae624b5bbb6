/* Stand-in for the AdMob SDK class of this name (an ad service, not rebuilt here): only what AdHandler uses, no network. */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
