// Stand-in for the Umeng social share SDK (not served): its log switch. With LOG on, ShareAction logs
// each share to logcat under the tag "umengsocial".
package com.umeng.socialize.utils;

public class Log {

    public static boolean LOG = false;
}
