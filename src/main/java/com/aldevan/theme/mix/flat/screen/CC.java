package com.aldevan.theme.mix.flat.screen;

import java.util.Random;

/**
 * Interstitial counters. startAd counts tab and setting taps, totalTouchCounted counts touches on
 * the contact list; min/max and minS/maxS bound the run of taps before an interstitial.
 */
public class CC {

	public static int startAd = 0;
	public static int totalTouchCounted = 0;

	public static int min = 3;
	public static int max = 6;
	public static int minS = 5;
	public static int maxS = 10;

	private static final Random random = new Random();

	/** A random whole number from min to max, both included. */
	public static int randInt(int min, int max) {
		return random.nextInt((max - min) + 1) + min;
	}
}
