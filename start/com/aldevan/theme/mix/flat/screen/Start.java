package com.aldevan.theme.mix.flat.screen;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import phone.PhoneProvider;

/**
 * The app's start on its host here, Robolectric standing for the phone: it registers the phone's
 * contacts and call-log stand-in and the click sounds with the host, opens Splash as the launcher
 * does (-Dstarts=N opens it N times over, as a later start of the app), writes a picture of its
 * window to target/start.png and prints that path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** The host's part of a start; the tests begin from it too. */
	static Intent host() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY);
		for (int sound : new int[] { R.raw.sound1, R.raw.sound2, R.raw.sound3 }) {
			Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + sound);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo());
		}
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Waits for the app's AsyncTasks, then runs what they handed to the main thread. */
	static void finishBackgroundWork() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void start() throws Exception {
		Intent launcher = host();
		Splash splash = null;
		for (int i = Integer.getInteger("starts", 1); i > 0; i--) {
			splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
			finishBackgroundWork();
		}
		View window = splash.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File file = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Splash's window: " + file);
	}
}
