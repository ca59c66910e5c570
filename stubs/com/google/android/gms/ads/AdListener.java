// Stand-in for the ad service's listener: the app overrides what it wants to hear of.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClicked() {
	}

	public void onAdClosed() {
	}

	public void onAdOpened() {
	}
}
