package com.aldevan.theme.mix.flat.screen;

import android.content.Context;
import android.os.Handler;

/**
 * Banner listener: once the banner has loaded it sends message 121 to the caller's handler, which
 * shows the ad bar.
 */
public class BannerAdListner extends FullAdListener {

	private Handler mHandler;

	public BannerAdListner(Context context, Handler handler) {
		super(context);
		this.mHandler = handler;
	}

	@Override
	public void onAdLoaded() {
		mHandler.sendEmptyMessage(121);
	}
}
