/*
 * Formats and parses java.util.Date values with SimpleDateFormat, giving an empty string or null
 * in place of exceptions for missing or unparseable input. reformat and formatDefault read text
 * through parseDefault, which accepts only the slash-separated date-time form, then write it with
 * another pattern.
 */
package com.quarevex.common.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static final String FORMAT_DOT = "yyyy.MM.dd";
    public static final String FORMAT_DASH = "yyyy-MM-dd";

    public static String formatDate(Date date) {
        return date != null ? new SimpleDateFormat(FORMAT_DASH).format(date) : "";
    }

    public static String formatDefault(String date) {
        // Turns "yyyy/MM/dd HH:mm:ss" text into "yyyy.MM.dd"; a date-only string fails to parse
        // here and yields "".
        return reformat(date, FORMAT_DOT);
    }

    public static String reformat(String date, String pattern) {
        if (!TextUtils.isEmpty(date)) {
            Date d = parseDefault(date);
            return d != null ? new SimpleDateFormat(pattern).format(d) : "";
        } else {
            return "";
        }
    }

    public static String format(Date date, String pattern) {
        return date != null ? new SimpleDateFormat(pattern).format(date) : "";
    }
    
    public static Date parseDefault(String dateStr) {
      
      SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      ParsePosition pos = new ParsePosition(0);
      
      Date date=null;
      try {
        // With a ParsePosition, parse returns null on bad text instead of throwing, and any text
        // after the matched part is ignored.
        date= simpleDate.parse(dateStr, pos);
      } catch (Exception e) {
      }
      
      return date;
    }
    
    public static Date parse(String dateStr, String pattern) {
      
      SimpleDateFormat simpleDate = new SimpleDateFormat(pattern);
      ParsePosition pos = new ParsePosition(0);
      
      Date date=null;
      try {
        date= simpleDate.parse(dateStr, pos);
      } catch (Exception e) {
      }
      
      return date;
    }
}
