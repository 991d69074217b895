/*
 * Runs the real push registration against a local RegistrationServer, with the HTTP proxy
 * properties pointing requests at it. relaunch waits for Start's background work, so each test
 * sees the outcome. The first launch only gets a registration id, the next one posts it to the
 * server, and later launches send nothing more.
 */
package com.aldevan.theme.mix.flat.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.PowerManager;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import server.RegistrationServer;

/** Push registration, with the app's server stood in for on this machine. */
public class PushTest extends AppTest {

	RegistrationServer server;

	@Before
	public void serverOnThisMachine() throws Exception {
		// Port 0 takes any free port, which is read back through port() for the proxy setting.
		server = new RegistrationServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared after each test so that later tests connect directly.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static Splash relaunch() throws InterruptedException {
		Splash splash = launch();
		Start.finishBackgroundWork();
		return splash;
	}

	@Test
	public void laterStartRegistersTheDeviceOnTheServerOnce() throws Exception {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("anna@example.com", "com.google"));
		Splash first = relaunch();
		String regId = GCMRegistrar.getRegistrationId(first);
		assertFalse(regId.isEmpty());
		assertTrue(server.registrations.isEmpty());

		Splash second = relaunch();
		// The server keeps each registration under its regId as the name and the account email.
		assertArrayEquals(new String[] { "Flat Screen Dialer", "anna@example.com" }, server.registrations.get(regId));
		assertTrue(GCMRegistrar.isRegisteredOnServer(second));
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertNotNull(wakeLock);
		// The latest wake lock exists but is no longer held.
		assertFalse(wakeLock.isHeld());

		Splash third = relaunch();
		// No register task is created once the server already has the device.
		assertNull(third.mRegisterTask);
		assertEquals(1, server.registrations.size());
	}

	@Test
	public void registrationFailsQuietlyWhenTheServerIsDown() throws Exception {
		server.stop();
		relaunch();
		// With the server stopped, the post fails, the device stays unregistered on the server,
		// and a wake lock is still created.
		Splash second = relaunch();
		assertFalse(GCMRegistrar.isRegisteredOnServer(second));
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
	}
}
