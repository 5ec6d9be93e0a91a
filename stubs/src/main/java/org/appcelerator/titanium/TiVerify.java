/*
 * Stand-in for the Titanium SDK, which no registry serves: only what 001_mobile calls.
 */
package org.appcelerator.titanium;

import android.app.Activity;

import java.util.Arrays;

/**
 * Verifies an app for its root activity; this stand-in has nothing to verify.
 */
public class TiVerify {

	public TiVerify(Activity activity, TiApplication application) {
	}

	public void verify() {
	}

	/** That range of the bytes, as they are: nothing is decoded. */
	public static byte[] filterDataInRange(byte[] data, int offset, int length) {
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
