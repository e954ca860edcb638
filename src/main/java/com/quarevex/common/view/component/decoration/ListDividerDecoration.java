/*
 * Draws the theme's list divider under each laid-out child of a RecyclerView and reserves matching
 * space below every item. The constructor reads the drawable once. getItemOffsets adds its
 * intrinsic height under each item, and onDraw paints it in that gap, inset on both sides by
 * offset.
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
 * 列表分割线（系统listDivider）
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    private final int offset;

    /**
     * @param context 上下文
     * @param offset  分割线左右缩进（像素）
     */
    public ListDividerDecoration(Context context, int offset) {
        // Reads android.R.attr.listDivider from the context's theme and recycles the TypedArray at
        // once. divider stays null if the theme defines none, and both overrides then draw nothing
        // and reserve no space.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.offset = offset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft() + offset;
        int right = parent.getWidth() - parent.getPaddingRight() - offset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts the divider just below the child's bottom margin, at the top of the gap that
            // getItemOffsets reserved.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }
}
