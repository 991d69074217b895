/*
 * Ad listener that keeps the given Context and overrides each ad callback with an empty body, so
 * loading, failing (network errors included), opening, closing and leaving the app trigger no
 * action.
 */
package com.aldevan.theme.mix.flat.screen;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class FullAdListener extends AdListener {

	private Context mContext;

	public FullAdListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onAdLoaded() {

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {

		switch (errorCode) {
		case AdRequest.ERROR_CODE_NETWORK_ERROR:

			break;
		}
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {
	}

}
