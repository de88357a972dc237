/*
 * Wraps android.util.Log and prefixes each message with the calling file's name and line number.
 * DEBUG is a false constant, so every method here does nothing and makeDebugString never runs.
 */
package com.tencent.tmgp.omawc.common.util;

public class Log {

	private static final String TAG = "wecolor";
	/**
	 * A compile-time constant; setting it to true enables all ten logging methods at once.
	 */
	private static final boolean DEBUG = false;

	public static void i(String message) {
		if (DEBUG) {
			android.util.Log.i(TAG, makeDebugString(message));
		}
	}

	public static void v(String message) {
		if (DEBUG) {
			android.util.Log.v(TAG, makeDebugString(message));
		}
	}

	public static void d(String message) {
		if (DEBUG) {
			android.util.Log.d(TAG, makeDebugString(message));
		}
	}

	public static void w(String message) {
		if (DEBUG) {
			android.util.Log.w(TAG, makeDebugString(message));
		}
	}

	public static void e(String message) {
		if (DEBUG) {
			android.util.Log.e(TAG, makeDebugString(message));
		}
	}

	/**
	 * The two-argument overloads use the given tag in place of TAG.
	 */
	public static void i(String tag, String message) {
		if (DEBUG) {
			android.util.Log.i(tag, makeDebugString(message));
		}
	}

	public static void v(String tag, String message) {
		if (DEBUG) {
			android.util.Log.v(tag, makeDebugString(message));
		}
	}

	public static void d(String tag, String message) {
		if (DEBUG) {
			android.util.Log.d(tag, makeDebugString(message));
		}
	}

	public static void w(String tag, String message) {
		if (DEBUG) {
			android.util.Log.w(tag, makeDebugString(message));
		}
	}

	public static void e(String tag, String message) {
		if (DEBUG) {
			android.util.Log.e(tag, makeDebugString(message));
		}
	}

	private static String makeDebugString(String message) {

		// Index 0 is makeDebugString, 1 is the public Log method, and 2 is that method's caller.
		// This only points at the right frame when it is called directly from one of those
		// methods.
		StackTraceElement stackTrace = new Exception().getStackTrace()[2];
		String callClassName = stackTrace.getFileName().split("\\.")[0];
		int line = stackTrace.getLineNumber();

		return callClassName + "(" + line + "): ++ " + message;
	}

}
