/*
 * Click listener that passes a click on to onDebouncedClick only when more than CLICK_INTERVAL_MS
 * has passed since the last click it passed on.
 */
package com.quarevex.common.interf;

import android.view.View;

import java.util.Calendar;

/**
 * 避免过快点击<br>
 * 1秒钟只能点击1次<br>
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime = 0l;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The test is strictly greater, so a click exactly 1000 ms after the last accepted one is
        // dropped. Dropped clicks do not move lastClickTime.
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }

    }

    protected abstract void onDebouncedClick(View v);
}
