package com.aldevan.theme.mix.flat.screen;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Talks to the app's registration server. Does network work: call it off the UI thread. */
public final class ServerUtilities {

	/**
	 * Posts regId, name and email to CommonUtilities.SERVER_URL. On success the device is marked
	 * registered on the server; either way the outcome is told through displayMessage.
	 */
	static void register(Context context, String name, String email, String regId) {
		String body = "regId=" + encode(regId) + "&name=" + encode(name) + "&email=" + encode(email);
		try {
			post(CommonUtilities.SERVER_URL, body);
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context, "Device registered on server.");
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Registration on server failed", e);
			CommonUtilities.displayMessage(context, "Could not register device on server: " + e.getMessage());
		}
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void post(String endpoint, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
