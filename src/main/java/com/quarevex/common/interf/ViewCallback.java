/*
 * Two callbacks: one receives a clicked View, the other takes no arguments.
 */
package com.quarevex.common.interf;

import android.view.View;

public interface ViewCallback {
    void onViewClick(View view);
    void onReload();
}
