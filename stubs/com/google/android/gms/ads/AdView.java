// Stand-in for the ad service's banner view (the ad service is not rebuilt here): loading fetches
// nothing; it completes later on the main thread and shows a plain "Ad" bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(255, 213, 79));
		setTextColor(Color.BLACK);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		setMinHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
		setMinWidth(getResources().getDisplayMetrics().widthPixels);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.completeLater(() -> {
			setText("Ad");
			if (listener != null) {
				listener.onAdLoaded();
			}
		});
	}

	/** A load still under way no longer reaches the listener. */
	public void destroy() {
		listener = null;
	}
}
