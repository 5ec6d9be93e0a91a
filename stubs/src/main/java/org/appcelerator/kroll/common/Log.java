/*
 * Stand-in for the Titanium SDK, which no registry serves: only what 001_mobile calls.
 */
package org.appcelerator.kroll.common;

/** Logging, handed on to Android's log. */
public class Log {

	public static int e(String tag, String msg, Throwable t) {
		return android.util.Log.e(tag, msg, t);
	}
}
