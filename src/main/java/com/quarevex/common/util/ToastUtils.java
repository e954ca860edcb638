/*
 * Shows toasts through one shared static Toast. The resource and format overloads turn their input
 * into text, and every path ends in showToast with context, text and duration. That method builds
 * the Toast once and afterwards only changes its text and duration before showing the same object
 * again.
 */
package com.quarevex.common.util;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtils {

	/**
	 * 标示唯一的toast
	 */
	public static Toast toast = null;

	/**
	 * getText keeps any styling in the string resource. The format overloads use getString, which
	 * returns plain text.
	 */
	public static void showToast(final Context context, int resId) {
		CharSequence text = context.getResources().getText(resId);
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, int resId, int duration) {
		CharSequence text = context.getResources().getText(resId);
		showToast(context, text, duration);
	}

	public static void showToast(final Context context, CharSequence text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	// 时间控制提示框显示时间
	public static void showToast(final Context context, CharSequence text, int duration) {
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		if (toast == null) {
			// Built with the application context of the first call and reused after that, so it
			// holds no Activity.
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		}
		toast.setText(text);
		// Duration is set on every call, so a reused toast does not keep an earlier caller's
		// duration.
		toast.setDuration(duration);
		toast.show();
	}

	/**
	 * Uses String.format specifiers such as %s and %d, not MessageFormat: "Left %d" with 3 gives
	 * "Left 3". A mismatched argument makes String.format throw.
	 */
	public static void showFormatToast(final Context context, int resId, Object... args) {
		String text = context.getResources().getString(resId);
		showFormatToast(context, text, args);
	}

	/**
	 * Without a duration the short length is used.
	 */
	public static void showFormatToast(final Context context, String text, Object... args) {
		String content = String.format(text, args);
		showToast(context, content);
	}

	public static void showFormatToast(final Context context, int resId, int duration, Object... args) {
		String text = context.getResources().getString(resId);
		showFormatToast(context, text, duration, args);
	}

	public static void showFormatToast(final Context context, String text, int duration, Object... args) {
		String content = String.format(text, args);
		showToast(context, content, duration);
	}
}
