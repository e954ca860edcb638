/*
 * Custom view that draws adapter texts stacked around a centre slot and lets the user pick one by
 * dragging or flinging. Touch moves and Scroller steps both feed doScroll. doScroll accumulates a
 * pixel offset, moves currentItem each time the offset passes half an item, and stops at both
 * ends. When a fling ends, or a slow release leaves an offset, justify animates the offset back to
 * zero. The justifying flag tells onScrollerFinished whether that settle is done. Changed
 * listeners fire on each item change, and scroll listeners fire at the start and at the final
 * settle.
 */
package com.quarevex.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.quarevex.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或快速滑动选择一项，停止后对齐到最近的一项
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter viewAdapter;

    private int visibleItems = DEFAULT_VISIBLE_ITEMS;

    private int currentItem = 0;

    /** 相对当前项的滚动偏移（像素），正数表示内容向上移 */
    private int scrollOffset = 0;

    /**
     * Row height, 40dp converted to pixels. It drives measuring, drawing and the step rounding in
     * doScroll.
     */
    private final int itemHeight;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint linePaint = new Paint();

    private final Scroller scroller;

    private VelocityTracker velocityTracker;

    /**
     * The scroller's Y at the previous computeScroll. It is reset to 0 before each startScroll or
     * fling, because both start from position 0.
     */
    private int lastScrollerY;

    private float lastTouchY;

    /**
     * Guards the start and finish callbacks so that neither is sent twice in a row.
     */
    private boolean scrolling;

    /**
     * True while the settle animation started by justify is running. It tells onScrollerFinished
     * whether the scroller has just ended a settle or a fling.
     */
    private boolean justifying;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Stops any animation and clears the offset so old scroll state does not carry over to the
        // new data. currentItem is clamped: item 7 with a 5-item adapter becomes 4, and no items
        // gives 0. Listeners are not notified of this clamp.
        scroller.forceFinished(true);
        scrollOffset = 0;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamps the index, e.g. -3 becomes 0, and 12 with 10 items becomes 9. The offset is reset
        // even when the item does not change.
        index = Math.max(0, Math.min(index, count - 1));
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * 按像素滚动，越过半项时切换当前项；两端不能越界
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollOffset += delta;
        // Example: itemHeight 120, offset 50 plus delta 80 gives 130. round(130/120) is 1, so the
        // wheel moves one item and keeps 10 px. At an offset of 59 px it would stay on the current
        // item.
        int steps = Math.round((float) scrollOffset / itemHeight);
        int target = currentItem + steps;
        // Limits the step so target stays in 0..count-1. For example, at item 1 a step of -3
        // becomes -1.
        if (target < 0) {
            steps = -currentItem;
            target = 0;
        } else if (target > count - 1) {
            steps = count - 1 - currentItem;
            target = count - 1;
        }
        scrollOffset -= steps * itemHeight;
        // At either end, no offset past the edge is kept and the scroller is stopped, so a fling
        // cannot keep pushing against the end.
        if ((target == 0 && scrollOffset < 0) || (target == count - 1 && scrollOffset > 0)) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private void justify() {
        justifying = true;
        lastScrollerY = 0;
        if (scrollOffset != 0) {
            // Animates from 0 to -scrollOffset over 200 ms. computeScroll passes the per-frame
            // deltas to doScroll, which cancels the offset; for example, an offset of 30 receives
            // -30 spread across frames.
            scroller.startScroll(0, 0, 0, -scrollOffset, 200);
            invalidate();
        } else {
            justifying = false;
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Scroller positions are absolute from 0, so only the change since the last frame is
            // applied.
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                onScrollerFinished();
            } else {
                invalidate();
            }
        }
    }

    private void onScrollerFinished() {
        // After a settle, any leftover offset is zeroed and scroll listeners are told it finished.
        // After a fling, the remaining offset is settled first.
        if (justifying) {
            justifying = false;
            scrollOffset = 0;
            invalidate();
            finishScrolling();
        } else {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag away from the wheel.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops any fling or settle at once. scrolling stays true, so no second
                // start callback is sent.
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive delta, which raises the offset and moves
                // toward later items.
                int delta = (int) (lastTouchY - event.getY());
                if (delta != 0) {
                    startScrolling();
                    // lastTouchY changes only when delta is non-zero, so sub-pixel moves build up
                    // until they reach a whole pixel.
                    lastTouchY = event.getY();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px/s. The tracker is recycled here so the next ACTION_DOWN gets a
                // new one.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Above 300 px/s the release flings. The velocity is negated because the offset
                // grows as the content moves up. The wide bounds leave the ends to doScroll, which
                // stops the scroller there.
                if (Math.abs(velocity) > 300) {
                    startScrolling();
                    justifying = false;
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else if (scrolling || scrollOffset != 0) {
                    // A slow release that leaves an offset settles. A tap with no scroll and no
                    // offset does nothing.
                    startScrolling();
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is visibleItems rows plus padding, e.g. 5 × 40dp, and the wanted width
        // is 100dp. resolveSize lets the parent's spec override both.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize((int) (getResources().getDisplayMetrics().density * 100), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the centre slot, one row tall.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                viewAdapter.getTextSize(), getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Draws one extra row past half the visible count on each side, so rows sliding in at the
        // edges are painted. With 5 visible rows, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // Row i sits i rows from the centre, shifted up by the current offset.
            float y = centerY + i * itemHeight - scrollOffset;
            // Fades rows with distance. A row half rows or more away gets distance 1 and alpha 255
            // × 0.4 = 102, while the centred row keeps 255.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half)));
            // Only the current row at rest gets the dark colour. The setAlpha call after it
            // replaces the colour's own alpha.
            textPaint.setColor(index == currentItem && scrollOffset == 0 ? 0xFF333333 : 0xFF999999);
            textPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            canvas.drawText(text, 0, text.length(), centerX, y + baselineShift, textPaint);
        }
    }
}
