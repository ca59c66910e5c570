// Stand-in for the ad service's banner view: the service is not rebuilt here. It shows a plain
// placeholder of the size it is given, and a tap on it reports a click and an opened ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private AdListener adListener;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		setClickable(true);
	}

	/**
	 * Ignored here; the real AdView keeps the id for its requests.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize != null) {
			float density = getResources().getDisplayMetrics().density;
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (adSize.width * density), MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (adSize.height * density), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void loadAd(AdRequest adRequest) {
		// No request is sent; the real loadAd fetches an ad over the network.
		setBackgroundColor(Color.rgb(0x90, 0xCA, 0xF9));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public boolean performClick() {
		if (adListener != null) {
			adListener.onAdClicked();
			adListener.onAdOpened();
		}
		return super.performClick();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
