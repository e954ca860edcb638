package com.quarevex.common.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.MessageFormat;

public class SpanUtils {

	/**
	 * Colorizing the text显示不同颜色
	 * 
	 */
	public static SpannableStringBuilder colorize(int color, String text, Object... args) {
		// The text follows MessageFormat rules. For example, "Hi {0}!" with "Bob" gives "Hi Bob!"
		// and colours offsets 3 to 6.
		SpannableStringBuilder spannable = new SpannableStringBuilder(MessageFormat.format(text, args));
		int shift = 0;
		for (int i = 0; i < args.length; i++) {
			String raw = "{" + i + "}";
			// The offset is looked up in the template and moved by what the earlier placeholders
			// grew or shrank. The span length is the length of the argument as text.
			int start = text.indexOf(raw) + shift;
			String replacement = String.valueOf(args[i]);
			shift += replacement.length() - raw.length();
			spannable.setSpan(new ForegroundColorSpan(color), start, start + replacement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/**
	 * Colorizing the text显示不同颜色 以及不同的字体大小
	 * 
	 */
	public static SpannableStringBuilder colorizeWithSize(int color, int size, String text, Object... args) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(MessageFormat.format(text, args));
		int shift = 0;
		for (int i = 0; i < args.length; i++) {
			String raw = "{" + i + "}";
			int start = text.indexOf(raw) + shift;
			String replacement = String.valueOf(args[i]);
			shift += replacement.length() - raw.length();
			spannable.setSpan(new ForegroundColorSpan(color), start, start + replacement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The size is in dp, because the second argument of AbsoluteSizeSpan is true.
			spannable.setSpan(new AbsoluteSizeSpan(size, true), start, start + replacement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

}
