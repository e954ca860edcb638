/*
 * Draws the theme's listDivider along the right and bottom edge of each visible child, and
 * reserves that much space after every item. Thickness is the drawable's intrinsic height, at
 * least 1px, or 0 when the theme gives no divider.
 */
package com.quarevex.common.view.component.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每个格子的右边和下边画系统listDivider
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public GridDividerDecoration(Context context) {
        // Reads android:listDivider from the context's theme; the TypedArray is recycled straight
        // after.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    private int size() {
        // A drawable with no intrinsic height reports -1, which becomes 1px here.
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The bottom band runs size() past the right edge so it meets the right band at the
            // corner.
            divider.setBounds(child.getLeft() - params.leftMargin, bottom, right + size(), bottom + size());
            divider.draw(c);
            // The right band runs from the child's top margin down to its bottom margin.
            divider.setBounds(right, child.getTop() - params.topMargin, right + size(), bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space goes only on the right and bottom, including items in the last row and column.
        outRect.set(0, 0, size(), size());
    }
}
