/*
 * InputFilter that removes emoji and related code points from text being inserted into an editable
 * field.
 */
package com.zenbero.ldd.kuosan.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤输入中的emoji表情
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        boolean dropped = false;
        int i = start;
        // Walks by code point, so a surrogate pair is checked and copied as one character, with
        // count 2.
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            // A replacement is returned only when something was dropped. For example, typing "a"
            // followed by one emoji yields "a".
            if (isEmoji(codePoint)) {
                dropped = true;
            } else {
                builder.append(source, i, i + count);
            }
            i += count;
        }
        // null表示保留原输入
        return dropped ? builder.toString() : null;
    }

    /**
     * Matches the listed ranges plus the zero-width joiner, the combining keycap, variation
     * selectors and tag characters, and any lone surrogate that codePointAt returns unpaired.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F)
                || Character.getType(codePoint) == Character.SURROGATE;
    }
}
