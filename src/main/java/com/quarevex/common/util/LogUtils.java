/*
 * Wraps android.util.Log with per-level switches and automatic tags naming the calling class,
 * method and line. Each public method checks its level flag, builds a tag from the caller's stack
 * frame through getCallerElement and formatTag, then sends the message to callback when one is
 * set, otherwise to Log. All settings are public static fields shared by the whole process, so a
 * change affects every caller at once.
 */
package com.quarevex.common.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Abstract with a private constructor, so it is never instantiated and is used only through static
 * members.
 */
public abstract class LogUtils {

    /**
     * LOG callback
     */
    public static interface LogCallback {
        /**
         * Receives every message with its tag already built, one method for each Log level and
         * overload.
         */
        void verbose(String tag, String msg);

        void verbose(String tag, String msg, Throwable tr);

        void debug(String tag, String msg);

        void debug(String tag, String msg, Throwable tr);

        void info(String tag, String msg);

        void info(String tag, String msg, Throwable tr);

        void warn(String tag, String msg);

        void warn(String tag, String msg, Throwable tr);

        void warn(String tag, Throwable tr);

        void error(String tag, String msg);

        void error(String tag, String msg, Throwable tr);

        void wtf(String tag, String msg);

        void wtf(String tag, String msg, Throwable tr);

        void wtf(String tag, Throwable tr);
    }

    /**
     * When non-null, every enabled message goes here instead of android.util.Log.
     */
    public static LogCallback callback = null;

    /** 日志的标签前缀 */
    public static String tagPrefix = "";

    /**
     * Each flag is checked before a tag is built, so a disabled level also skips the stack walk.
     */
    public static boolean debugEnabled = true;

    public static boolean errorEnabled = true;

    public static boolean infoEnabled = true;

    public static boolean verboseEnabled = true;

    public static boolean warnEnabled = true;

    public static boolean wtfEnabled = true;

    private LogUtils() {

    }

    private static String formatTag(StackTraceElement caller) {
        String className = caller.getClassName();
        String callerClazzName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = caller.getMethodName();
        int line = caller.getLineNumber();
        String tag = String.format("%s.%s(L:%d)", callerClazzName, methodName, line);
        if (!TextUtils.isEmpty(tagPrefix)) {
            tag = tagPrefix + ":" + tag;
        }
        return tag;
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            // Every public method calls getCallerElement directly from its own body; that fixed
            // call depth is what the index in getCallerElement relies on.
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.debug(tag, msg);
            } else {
                // Without a callback, output goes to logcat at the matching priority.
                Log.d(tag, msg);
            }
        }
    }

    public static void debug(String msg, Throwable tr) {
        if (debugEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.debug(tag, msg, tr);
            } else {
                Log.d(tag, msg, tr);
            }
        }
    }

    public static void error(String msg) {
        if (errorEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.error(tag, msg);
            } else {
                Log.e(tag, msg);
            }
        }
    }

    public static void error(String msg, Throwable tr) {
        if (errorEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.error(tag, msg, tr);
            } else {
                Log.e(tag, msg, tr);
            }
        }
    }

    public static void info(String msg) {
        if (infoEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.info(tag, msg);
            } else {
                Log.i(tag, msg);
            }
        }
    }

    public static void info(String msg, Throwable tr) {
        if (infoEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.info(tag, msg, tr);
            } else {
                Log.i(tag, msg, tr);
            }
        }
    }

    public static void verbose(String msg) {
        if (verboseEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.verbose(tag, msg);
            } else {
                Log.v(tag, msg);
            }
        }
    }

    public static void verbose(String msg, Throwable tr) {
        if (verboseEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.verbose(tag, msg, tr);
            } else {
                Log.v(tag, msg, tr);
            }
        }
    }

    public static void warn(String msg) {
        if (warnEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.warn(tag, msg);
            } else {
                Log.w(tag, msg);
            }
        }
    }

    public static void warn(String msg, Throwable tr) {
        if (warnEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.warn(tag, msg, tr);
            } else {
                Log.w(tag, msg, tr);
            }
        }
    }

    /**
     * This form has no message; Log.w logs the throwable alone under the tag.
     */
    public static void warn(Throwable tr) {
        if (warnEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.warn(tag, tr);
            } else {
                Log.w(tag, tr);
            }
        }
    }

    public static void wtf(String msg) {
        if (wtfEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.wtf(tag, msg);
            } else {
                Log.wtf(tag, msg);
            }
        }
    }

    public static void wtf(String msg, Throwable tr) {
        if (wtfEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.wtf(tag, msg, tr);
            } else {
                Log.wtf(tag, msg, tr);
            }
        }
    }

    public static void wtf(Throwable tr) {
        if (wtfEnabled) {
            String tag = formatTag(getCallerElement());
            if (callback != null) {
                callback.wtf(tag, tr);
            } else {
                Log.wtf(tag, tr);
            }
        }
    }

    public static StackTraceElement getCallerElement() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Takes the frame at fixed depth 4 of the current thread's stack; the tag names the right
        // caller only while the frames above it stay the same, so calling this from other code or
        // adding a wrapper layer shifts which frame is named.
        return stackTrace[4];
    }
}
