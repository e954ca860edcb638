/*
 * Base ViewPager adapter whose pages are plain views: instantiateItem asks the subclass's
 * createItemView for a page, passing the view cached for that position or null, adds it to the
 * container and returns the view itself as the page key, which isViewFromObject then matches by
 * identity.
 */
package com.zenbero.ldd.kuosan.ad.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdPagerAdapter extends PagerAdapter {
    private SparseArray<View> cachedViews = new SparseArray<>();
 
    @Override
    public int getCount() {
        return 0;
    }
 
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(position, cachedViews.get(position), container);
        container.addView(view);
        return view;
    }
 
    public abstract View createItemView(int position, View cachedView, ViewGroup parent);
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        cachedViews.remove(position);
    }
 
    public void removeCachedView(int position) {
        cachedViews.remove(position);
    }
}
