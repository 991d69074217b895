/*
 * Drives the call screens through the phone's own signals. ring broadcasts a phone-state change
 * and returns the activity the receiver started, callState sets the telephony shadow's state, and
 * listening reports whether any call-state listener is still registered. Tests then build the
 * started activity, press its buttons and read the fragment shown in the call container. End-call
 * presses are counted by the EndCallCounter shadow, and each test zeroes that static count right
 * before the press it checks.
 */
package com.aldevan.theme.mix.flat.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The incoming, answered and outgoing call screens, as the phone starts them. */
@Config(shadows = CallsTest.EndCallCounter.class)
public class CallsTest extends AppTest {

	/** Counts the platform's end-call, which the host's telecom shadow leaves unrecorded. */
	@Implements(TelecomManager.class)
	public static class EndCallCounter extends ShadowTelecomManager {
		/**
		 * Static so tests can read and zero it without reaching the shadow instance; it is not
		 * reset between tests, so every check sets it to 0 first.
		 */
		static int ended;

		/**
		 * Applies only from P on; returning true reports the call as ended.
		 */
		@Override
		@Implementation(minSdk = Build.VERSION_CODES.P)
		public boolean endCall() {
			ended++;
			return true;
		}
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static Intent ring(String state, String number) {
		// For ringing, the shadow's call state is set to ringing before the broadcast, so the
		// telephony state and the broadcast agree.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			callState(TelephonyManager.CALL_STATE_RINGING);
		}
		app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		ShadowLooper.idleMainLooper();
		// Gives null when nothing was started, which is how the idle case shows that it opens no
		// screen.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The window manager's part, which the host leaves out: it tells the window it is visible. */
	static void showWindow(Activity activity) {
		// Needs the decor view's view root, so call it only after setup has attached the
		// activity's window.
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
		ShadowLooper.idleMainLooper();
	}

	static void callState(int state) {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Reads the shadow's non-public getListenersForFlags for LISTEN_CALL_STATE; an empty result
	 * means the screen has unregistered its listener.
	 */
	static boolean listening() {
		Iterable<?> listeners = ReflectionHelpers.callInstanceMethod(
				shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)), "getListenersForFlags",
				ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
		return listeners.iterator().hasNext();
	}

	@Test
	public void ringingOpensTheIncomingScreenWhichAnswersAndCloses() {
		ContactsTest.addContact(launch(), "Anna", "Brown", "111");
		// An idle state starts nothing, so the receiver reacts only to ringing.
		assertNull(ring(TelephonyManager.EXTRA_STATE_IDLE, "111"));
		Intent incoming = ring(TelephonyManager.EXTRA_STATE_RINGING, "111");
		assertEquals(IncomingCallActivity.class.getName(), incoming.getComponent().getClassName());
		assertEquals("111", incoming.getStringExtra("incoming-number"));

		ActivityController<IncomingCallActivity> controller = Robolectric.buildActivity(IncomingCallActivity.class, incoming).setup();
		IncomingCallActivity screen = controller.get();
		IncomingCallFragment ringing = (IncomingCallFragment) shown(screen, R.id.incomingCallcontainer);
		assertEquals("Anna Brown", ringing.callerNameLBL.getText().toString());
		assertEquals(R.drawable.theme1_accept_button, artwork(ringing.acceptBTN.getBackground()));

		click(ringing.acceptBTN);
		// Accept is checked through the media-button broadcasts it sends: exactly one key down,
		// then one key up, in that order.
		List<Integer> presses = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction()))
				.map(i -> ((KeyEvent) i.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getAction())
				.collect(Collectors.toList());
		assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), presses);
		CallReceiveFragment answered = (CallReceiveFragment) shown(screen, R.id.incomingCallcontainer);
		assertEquals("111", answered.acceptCallerNumberLBL.getText().toString());
		assertEquals("Anna Brown", answered.acceptCallerNameLBL.getText().toString());

		// The first idle after offhook leaves the screen open and the next idle finishes it. Once
		// the activity is destroyed, no call-state listener remains.
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(screen.isFinishing());
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
		assertFalse(listening());
	}

	@Test
	public void declineEndsTheCall() {
		launch();
		IncomingCallActivity screen = Robolectric.buildActivity(IncomingCallActivity.class,
				ring(TelephonyManager.EXTRA_STATE_RINGING, "333")).setup().get();
		IncomingCallFragment ringing = (IncomingCallFragment) shown(screen, R.id.incomingCallcontainer);
		// The number 333 has no saved contact, so the caller name falls back to Unknown.
		assertEquals("Unknown", ringing.callerNameLBL.getText().toString());
		// Zeroed right before the press, so the count reflects only the decline.
		EndCallCounter.ended = 0;
		click(ringing.declineBTN);
		assertEquals(1, EndCallCounter.ended);
	}

	@Test
	public void answeredCallControlsToggleAudioAndEndTheCall() {
		launch();
		IncomingCallActivity screen = Robolectric.buildActivity(IncomingCallActivity.class,
				ring(TelephonyManager.EXTRA_STATE_RINGING, "333")).setup().get();
		showWindow(screen);
		click(((IncomingCallFragment) shown(screen, R.id.incomingCallcontainer)).acceptBTN);
		CallReceiveFragment call = (CallReceiveFragment) shown(screen, R.id.incomingCallcontainer);
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);

		// Each control is pressed twice to show that it toggles back. Mute and speaker follow the
		// audio manager, and the speaker artwork switches between its on and off drawables.
		click(call.acceptMuteBTN);
		assertTrue(audio.isMicrophoneMute());
		click(call.acceptMuteBTN);
		assertFalse(audio.isMicrophoneMute());
		click(call.acceptSpeakerBTN);
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(R.drawable.theme1_speaker_button, artwork(call.acceptSpeakerBTN.getBackground()));
		click(call.acceptSpeakerBTN);
		assertFalse(audio.isSpeakerphoneOn());
		assertEquals(R.drawable.theme1_speaker_button_off, artwork(call.acceptSpeakerBTN.getBackground()));

		// Keypad opens Splash with no contact extra. Contacts opens Splash with contact set, which
		// makes it start on the contacts tab with that tab's button art selected.
		click(call.acceptKeypadBTN);
		Intent keypad = shadowOf(screen).getNextStartedActivity();
		assertEquals(Splash.class.getName(), keypad.getComponent().getClassName());
		assertNull(keypad.getStringExtra("contact"));
		click(call.acceptContactBTN);
		Intent contacts = shadowOf(screen).getNextStartedActivity();
		assertEquals("contact", contacts.getStringExtra("contact"));
		Splash splash = Robolectric.buildActivity(Splash.class, contacts).setup().get();
		assertTrue(shown(splash, R.id.container) instanceof Contact_Fragment);
		assertEquals(R.drawable.theme1_contact_selected, artwork(splash.contactsBTN.getBackground()));
		assertEquals(R.drawable.theme1_keypad_unselect, artwork(splash.dialpadBTN.getBackground()));

				// Five seconds of call time pass before the end press, so the timer reads 00:05.
				// Three more seconds after the press leave the label unchanged, which shows the
				// timer stopped.
				ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		EndCallCounter.ended = 0;
		click(call.acceptEndCallBTN);
		assertEquals(1, EndCallCounter.ended);
		CharSequence stopped = call.acceptCallerTimerLBL.getText();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(stopped, call.acceptCallerTimerLBL.getText());
		assertEquals("00:05", stopped.toString());
	}

	@Test
	public void outgoingCallOpensItsScreenASecondLater() {
		ContactsTest.addContact(launch(), "Zoe", "Adams", "222");
		app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "222"));
		ShadowLooper.idleMainLooper();
		// The outgoing screen starts one second after the broadcast: nothing is started at first,
		// and the screen appears only once the looper is advanced by that second.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent outgoing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OutgoingCallActivity.class.getName(), outgoing.getComponent().getClassName());
		assertEquals("222", outgoing.getStringExtra("outgoing-number"));

		ActivityController<OutgoingCallActivity> controller = Robolectric.buildActivity(OutgoingCallActivity.class, outgoing).setup();
		OutgoingCallActivity screen = controller.get();
		CallOutFragment call = (CallOutFragment) shown(screen, R.id.outgoingCallcontainer);
		assertEquals("222", call.outgoingCallerNumberLBL.getText().toString());
		assertEquals("Zoe Adams", call.outgoingCallerNameLBL.getText().toString());
		Button speaker = call.outgoingSpeakerBTN;
		// One press turns the speaker on, shown by the on artwork.
		click(speaker);
		assertEquals(R.drawable.theme1_speaker_button, artwork(speaker.getBackground()));
		EndCallCounter.ended = 0;
		click(call.outgoingEndCallBTN);
		assertEquals(1, EndCallCounter.ended);
		// Destroying the screen must remove its call-state listener.
		controller.pause().stop().destroy();
		assertFalse(listening());
	}
}
