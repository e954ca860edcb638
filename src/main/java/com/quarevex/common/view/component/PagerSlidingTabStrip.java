/*
 * Horizontal tab bar kept in step with a ViewPager. setViewPager attaches an internal PageListener
 * and builds one equal-width tab per page, each a column with an icon over a title. As the pager
 * scrolls the listener updates currentPosition and currentPositionOffset, scrolls the strip toward
 * the active tab and asks for a redraw, and onDraw then slides an underline between the current
 * and next tab. Title colours follow the selected page, selectTab also swaps icons, and a delegate
 * listener, if set, gets every pager event after the strip has handled it.
 */
package com.quarevex.common.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevex.common.R;

/**
 * 与ViewPager联动的选项卡条：每页一个选项卡（图标 + 标题），当前页下方画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 由PagerAdapter实现，提供每页选项卡的(未选中)图标
     */
    public interface IconTabProvider {
        /**
         * Drawable id for the page at this position, shown until selectTab replaces it.
         */
        int getPageIconResId(int position);
    }

    /**
     * The only child of the scroll view: tab i is child i, and in each tab the icon is child 0 and
     * the title is child 1, which getTabIcon and getTabTitle rely on.
     */
    private final LinearLayout tabsContainer;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;

    private ViewPager.OnPageChangeListener delegateListener;

    private int currentPosition = 0;

    /**
     * Fraction, from 0 up to below 1, of the way from currentPosition to the next page.
     */
    private float currentPositionOffset = 0f;

    /**
     * In pixels, 2dp by default; 0 or less turns the underline off.
     */
    private int indicatorHeight;

    private int textColor = 0xFF666666;

    private int selectedTextColor;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width so the weighted tabs share
        // it, and setWillNotDraw(false) is needed for onDraw to run on this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        // Selected titles and the underline share this one colour.
        selectedTextColor = ContextCompat.getColor(context, R.color.qin);
        indicatorPaint.setColor(selectedTextColor);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            // An adapter is required because notifyDataSetChanged reads its page count and titles.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * 按适配器重建选项卡
     */
    public void notifyDataSetChanged() {
        // Call only after setViewPager, since pager is used here without a null check.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter);
        }
        // Rebuilt tabs show the adapter's icons again, so any selectTab choice must be reapplied
        // after this.
        updateTabStyles();
    }

    private void addTab(final int position, PagerAdapter adapter) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, dp(4), 0, dp(4));

        ImageView icon = new ImageView(getContext());
        if (adapter instanceof IconTabProvider) {
            icon.setImageResource(((IconTabProvider) adapter).getPageIconResId(position));
        } else {
            // The hidden icon stays as child 0, so the icon and title indexes stay the same.
            icon.setVisibility(GONE);
        }
        tab.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));

        TextView title = new TextView(getContext());
        title.setText(adapter.getPageTitle(position));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 splits the strip evenly: 4 tabs on a 1080px strip get 270px each.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private ImageView getTabIcon(int position) {
        return (ImageView) ((LinearLayout) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    private TextView getTabTitle(int position) {
        return (TextView) ((LinearLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Only title colours change here; the icons are left as they are.
            getTabTitle(i).setTextColor(i == currentPosition ? selectedTextColor : textColor);
        }
    }

    /**
     * 选中一个选项卡：该卡显示选中图标和选中文字颜色，其余卡恢复适配器提供的图标
     *
     * @param position     位置
     * @param selectedIcon 选中时的图标
     */
    public void selectTab(int position, int selectedIcon) {
        // Without a pager or an IconTabProvider adapter, the other tabs keep whatever icon they
        // show.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            if (i == position) {
                getTabIcon(i).setImageResource(selectedIcon);
            } else if (adapter instanceof IconTabProvider) {
                getTabIcon(i).setImageResource(((IconTabProvider) adapter).getPageIconResId(i));
            }
            // currentPosition is not changed, so the underline stays under the pager's page.
            getTabTitle(i).setTextColor(i == position ? selectedTextColor : textColor);
        }
    }

    /**
     * 页面切换监听，在选项卡条自己的处理之后调用
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Holds one listener; a second call replaces the first.
        this.delegateListener = listener;
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            // Centres the tab: a 270px tab at left 540 in a 1080px strip gives 540 - 405 = 135,
            // and HorizontalScrollView clamps values outside its scroll range.
            scrollTo(child.getLeft() + offset - (getWidth() - child.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor, with no tabs, or when the underline height is 0 or less.
        if (isInEditMode() || tabsContainer.getChildCount() == 0 || indicatorHeight <= 0) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend toward the next tab: from 0..270 to 270..540 at offset 0.25 the
            // underline spans 67.5..337.5.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // Drawn along the bottom edge of the strip, indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge and positionOffset how far the next page has
            // come in, which onDraw blends between.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = tabsContainer.getChildAt(position);
            if (child != null) {
                // The offset is that fraction of the tab's width, so the strip scrolls along with
                // the swipe.
                scrollToChild(position, (int) (positionOffset * child.getWidth()));
            }
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // The offset is reset so the underline sits fully under the new page until scrolling
            // reports otherwise.
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, the strip snaps to centre the pager's current tab.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
