/*
 * Screen width and density copied from BaseApplication's DisplayMetrics for dp conversion.
 */
package com.quarevex.common.util;

import android.util.DisplayMetrics;

/**
 * 屏幕参数，启动时由BaseApplication初始化
 */
public class AppInitializer {

    public static int screenWidth;
    public static float density = 1.0f;

    public static void init(DisplayMetrics metrics) {
        screenWidth = metrics.widthPixels;
        density = metrics.density;
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 1dp at density 1.5 gives 1.5 + 0.5, so 2.
        return (int) (dp * density + 0.5f);
    }
}
