// Stand-in for the ad service's banner size: the width it is given, in dp, and a banner's height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// Fixed 50 dp; the SDK computes height from width.
		return new AdSize(width, 50);
	}
}
