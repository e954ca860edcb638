package com.quarevex.common.util;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtils {

	/**
	 * 标示唯一的toast
	 */
	public static Toast toast = null;

	public static void showToast(final Context context, int resId) {
		CharSequence text1 = context.getResources().getText(resId);
		// A duration of 0 is Toast.LENGTH_SHORT.
		showToast(context, text1, 0);
	}

	public static void showToast(final Context context, int resId, int duration) {
		CharSequence text1 = context.getResources().getText(resId);
		showToast(context, text1, duration);
	}

	public static void showToast(final Context context, CharSequence text) {
		showToast(context, text, 0);
	}

	// 时间控制提示框显示时间
	public static void showToast(final Context context, CharSequence text, int d) {
		if (toast == null) {
			// Built with the application context of the first call and reused after that, so it
			// holds no Activity.
			toast = Toast.makeText(context.getApplicationContext(), text, d);
		}
		toast.setText(text);
		toast.setDuration(d);
		toast.show();
	}

	public static void showFormatToast(final Context context, int resId, Object... args) {
		String text1 = context.getResources().getString(resId);
		showFormatToast(context, text1, args);
	}

	public static void showFormatToast(final Context context, String text, Object... args) {
		// Uses String.format rules (%s, %d), unlike SpanUtils, which uses MessageFormat.
		String content = String.format(text, args);
		showToast(context, content);
	}

	public static void showFormatToast(final Context context, int resId, int duration, Object... args) {
		String text1 = context.getResources().getString(resId);
		showFormatToast(context, text1, duration, args);
	}

	public static void showFormatToast(final Context context, String text, int duration, Object... args) {
		String content = String.format(text, args);
		showToast(context, content, duration);
	}
}
