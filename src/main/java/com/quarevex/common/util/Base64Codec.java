/*
 * Converts bytes to and from standard Base64 text with '=' padding. encode packs each three bytes
 * into four alphabet characters and adds a space after every fifteen groups. decode passes the
 * string through decodeInto and charToValue one group at a time, skipping blanks and control
 * characters before each group, so it reads encode's spaced output back. decode expects whole
 * four-character groups.
 */
package com.quarevex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {

    /**
     * The index is the 6-bit value, so ALPHABET[19] is 'T'; charToValue is the inverse mapping.
     */
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();
    
    public static String encode(byte[] data) {
        int len = data.length;
        StringBuffer buf = new StringBuffer((data.length * 3) / 2);
        int end = len - 3;
        int i = 0;
        int n = 0;

        // end is the last index where a full triple starts; for 5 bytes end is 2, so one group is
        // written and i stops at 3.
        while (i <= end) {
            int d = (((data[i] & 0x0ff) << 16) | ((data[i + 1] & 0x0ff) << 8)
                    | (data[i + 2] & 0x0ff));
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(ALPHABET[d & 63]);
            i += 3;

            // n counts groups since the last space; the test sees 0 to 14, so a space follows
            // every 15th group, which is every 60 characters.
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }
        // Two leftover bytes give 18 bits, written as three characters plus '='; bytes 0x4D 0x61
        // make d = 0x4D6100, split into 19, 22 and 4, giving "TWE=".
        if (i == len - 2) {
            int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 255) << 8);
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == len - 1) {
            // One leftover byte gives two characters and "=="; empty input skips every branch and
            // returns an empty string.
            int d = (data[i] & 0x0ff) << 16;

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append("==");
        }
        return new String(buf);
    }
    
    /**
     * Translates the specified character, which is assumed to be in the
     * "Base 64 Alphabet" into its equivalent 6-bit positive integer.
     *
     * @throws RuntimeException
     *             if character is not in the acceptable range
     */
    private static int charToValue(char c) {
        // 65, 97 and 48 are the codes of 'A', 'a' and '0', so 'b' maps to 1 + 26 = 27.
        if (c >= 'A' && c <= 'Z') {
            return (c - 65);
        } else if (c >= 'a' && c <= 'z') {
            return (c - 97) + 26;
        } else if (c >= '0' && c <= '9') {
            return (c - 48) + 26 + 26;
        }
        switch (c) {
        case '+':
            return 62;
        case '/':
            return 63;
        // '=' counts as zero so padding adds no bits; decodeInto stops before writing the bytes it
        // stands for.
        case '=':
            return 0;
        default:
            // Any non-alphabet character, including a blank inside a group, ends up here, and the
            // exception passes out of decode unchanged.
            throw new RuntimeException("unexpected code: " + c);
        }
    }

    /**
     * Decodes a string from Base64 format. Blanks between groups of four
     * characters are skipped.
     *
     * @param s
     *            A Base64 String to be decoded.
     * @return The decoded bytes.
     */
    public static byte[] decode(String s) {

        byte[] result;

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        try {
            decodeInto(s, outStream);
        } catch (IOException exc) {
            // Only IOException is wrapped here; the original exception is not attached to the new
            // one.
            throw new RuntimeException();
        }

        result = outStream.toByteArray();

        try {
            outStream.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }

        return result;
    }

    private static void decodeInto(String base64Data, OutputStream outStream)
            throws IOException {

        int sLen = base64Data.length();
        int sIx = 0;
        while (true) {
            // Skip blanks before each group
            while (sIx < sLen && base64Data.charAt(sIx) <= ' ') {
                sIx++;
            }

            if (sIx == sLen) {
                return;
            }

            // Four characters are read at once, so a trailing group shorter than four characters
            // throws StringIndexOutOfBoundsException.
            int value = (charToValue(base64Data.charAt(sIx)) << 18)
                    + (charToValue(base64Data.charAt(sIx + 1)) << 12)
                    + (charToValue(base64Data.charAt(sIx + 2)) << 6)
                    + charToValue(base64Data.charAt(sIx + 3));

            outStream.write((value >> 16) & 255);
            // '=' in the third slot means one byte was encoded, in the fourth slot two; either one
            // ends decoding, so "TWE=" writes 0x4D and 0x61, then returns, ignoring any later
            // text.
            if (base64Data.charAt(sIx + 2) == '=') {
                return;
            }
            outStream.write((value >> 8) & 255);
            if (base64Data.charAt(sIx + 3) == '=') {
                return;
            }
            outStream.write(value & 255);
            sIx += 4;
        }
    }

}
