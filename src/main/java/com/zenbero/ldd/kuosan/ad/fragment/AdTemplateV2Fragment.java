/*
 * Pages through ad previews in a ViewPager with a circle indicator and remembers which page is
 * selected. initData creates an empty list and the adapter, so it must run before setAdInfos,
 * loadAdInfos or setItemClickListener. Loading new ads swaps the list and reattaches the adapter,
 * while onPageSelected keeps currentIndex in step with swipes so that getCurrentAdInfo returns the
 * ad on screen.
 */
package com.zenbero.ldd.kuosan.ad.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.adapter.AdTemplateContentAdapter;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.quarevex.common.view.fragment.BaseFragment;
import com.library.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AdTemplateV2Fragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private LinearLayout contentLayout;

    private ViewPager pager;

    private CirclePageIndicator pageIndicator;

    private AdTemplateContentAdapter adapter;

    /**
     * Replaced by the caller's list on each load; getCurrentAdInfo reads from it.
     */
    private List<AdInfo> adInfos;

    private int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ad_template_v2;
    }

    @Override
    public void initViews(View rootView) {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);
        pager = (ViewPager) rootView.findViewById(R.id.viewPager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.pageIndicator);
    }

    @Override
    public void initData() {
        adInfos = new ArrayList<AdInfo>();
        adapter = new AdTemplateContentAdapter(getActivity(), adInfos);
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
        pageIndicator.setFillColor(getResources().getColor(R.color.blue));
        setupPageListener();
    }

    public void setupPageListener() {
        pager.addOnPageChangeListener(this);
    }

    public void setAdInfos(List<AdInfo> ads) {
        currentIndex = 0;
        loadAdInfos(ads, currentIndex);
    }

    public void loadAdInfos(List<AdInfo> ads, int index) {
        adInfos = ads;
        currentIndex = index;
        // Detaching the adapter before setAds and attaching it again makes the ViewPager discard
        // its current pages and build new ones from the new list.
        pager.setAdapter(null);
        adapter.setAds(ads);
        pager.setAdapter(adapter);
        pager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns null for an empty list; for 3 ads it returns the first ad when currentIndex is 5 and
     * the second when currentIndex is 1.
     */
    public AdInfo getCurrentAdInfo() {
        int size = adInfos.size();
        if (size == 0) {
            return null;
        }
        AdInfo adInfo;
        // Fall back to the first ad when the stored index is out of range.
        if (currentIndex > size - 1) {
            adInfo = adInfos.get(0);
        } else {
            adInfo = adInfos.get(currentIndex);
        }
        return adInfo;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        adapter.setClickListener(listener);
    }
}
