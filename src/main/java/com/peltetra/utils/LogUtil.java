/*
 * Static logging front that tags messages and filters them by level before passing them to
 * BaseZHwanCore.sendLog. Error logs also go, newest first, into BaseZHwanCore.bottomPartStrings.
 * The one-argument overloads use the fixed TAG.
 */
package com.peltetra.utils;

import android.util.Log;

import com.peltetra.msdk.BaseZHwanCore;

import java.util.Map;
import java.util.Set;

/**
 * Customize a log system
 */
public class LogUtil {
	public static final int VERBOSE = 1;
	public static final int DEBUG = 2;
	public static final int INFO = 3;
	public static final int WARN = 4;
	public static final int ERROR = 5;
	public static final int NOTHING = 6;

	/**
	 * A message passes when level <= its own constant, so at VERBOSE (1) every call passes.
	 */
	private static int level = VERBOSE;

	public static final String TAG = "zssdk_m";

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		if (level <= VERBOSE) {
			BaseZHwanCore.sendLog(LogUtil.VERBOSE, tag, msg);
		}
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (level <= DEBUG) {
			BaseZHwanCore.sendLog(LogUtil.DEBUG, tag, msg);
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (level <= INFO) {
			BaseZHwanCore.sendLog(LogUtil.INFO, tag, msg);
		}
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (level <= WARN) {
			BaseZHwanCore.sendLog(LogUtil.WARN, tag, msg);
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (level <= ERROR) {
            // A custom tag is folded into the text. For example, tag "Pay" and msg "failed" give
            // "Pay --- failed", while TAG leaves msg unchanged.
            if (!tag.equals(LogUtil.TAG)) {
                msg = tag + " --- " + msg;
            }
			BaseZHwanCore.sendLog(LogUtil.ERROR, tag, msg);
			// Inserting at index 0 keeps the newest error first in the list.
			BaseZHwanCore.bottomPartStrings.add(0, msg);
		}
	}

	public static void e(String tag, String msg, Throwable e) {
		if (level <= ERROR) {
            if (!tag.equals(LogUtil.TAG)) {
                msg = tag + " --- " + msg;
            }
            // The stack trace is appended on a new line after the message.
            msg = msg + "\n" + Log.getStackTraceString(e);
			BaseZHwanCore.sendLog(LogUtil.ERROR, tag, msg);
			BaseZHwanCore.bottomPartStrings.add(0, msg);
		}
	}

	/**
	 * Builds one "key - value" line per entry, starting with a newline. It is sent at DEBUG
	 * without checking level, so it is never filtered.
	 */
	public static void logMap(String tag, Map map) {
		Set<Object> keySet = map.keySet();
		StringBuilder builder = new StringBuilder();
		builder.append("\n");
		for (Object key : keySet) {
			Object value = map.get(key);
			builder.append(key);
			builder.append(" - ");
			builder.append(value);
			builder.append("\n");
		}
		BaseZHwanCore.sendLog(LogUtil.DEBUG, tag,builder.toString());
	}
}
