/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager, either for an
 * Activity's window or for one EditText. Hiding needs a window token, so each hide takes the token
 * from a view attached to the window.
 */
package com.quarevex.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboardFor(Activity activity) {
		// peekDecorView returns null when the window has no decor view yet, and does not create
		// one. In that case nothing is hidden.
		final View decorView = activity.getWindow().peekDecorView();
		if (decorView != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);

			// The first hide always runs; this repeats it only while the manager reports active
			// input.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
			}

		}
	}

	/**
	 * 
	 * @param editText
	 *            所要关闭键盘的EditText
	 */
	public static void hideKeyboard(Context context, EditText editText) {
		// Focus is cleared before the keyboard is hidden.
		editText.clearFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 * 
	 * @param editText
	 *            键盘对应的EditText对象
	 */
	public static void showKeyboard(Context context, EditText editText) {
		// requestFocus fails on a view that cannot take focus, so both focus flags are set first.
		// showSoftInput then acts on the focused field.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

}
