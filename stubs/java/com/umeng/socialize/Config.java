// Stand-in for the Umeng social share SDK (not served): global switches. IsToastTip: ShareAction shows
// its own toast with the outcome.
package com.umeng.socialize;

public class Config {

    public static boolean IsToastTip = true;
}
