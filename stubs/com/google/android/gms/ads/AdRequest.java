// Stand-in for the ad service's request (the ad service is not rebuilt here).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	/** Loading fetches nothing: it completes later on the main thread. */
	static void completeLater(Runnable loaded) {
		new Handler(Looper.getMainLooper()).post(loaded);
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
