/*
 * Pager adapter that shows each AdInfo as a display page, choosing the page class from the advert
 * type id and binding it with bindAdInfo. All pages share one click listener, and getItemPosition
 * makes the pager rebuild every page after replaceAds or replaceAdArray refill the list.
 */
package com.zenbero.ldd.kuosan.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbero.ldd.kuosan.ad.adapter.view.BannerAdContentView;
import com.zenbero.ldd.kuosan.ad.adapter.view.BannerAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.CardAdItemView;
import com.zenbero.ldd.kuosan.ad.adapter.view.GraphicContentView;
import com.zenbero.ldd.kuosan.ad.adapter.view.WechatQrAdView;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;

import java.util.Collections;
import java.util.List;

public class AdTemplateContentAdapter extends AdPagerAdapter {
    private Context context;
    private List<AdInfo> ads;
    /**
     * Set on each page when it is built, so setClickListener only affects pages created
     * afterwards; while it is null, pages get a null click handler.
     */
    private View.OnClickListener clickListener;

    public AdTemplateContentAdapter(Context context,
            List<AdInfo> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public View createItemView(final int position, View cachedView, ViewGroup parent) {
        AdInfo adInfo = ads.get(position);
        int templateId = adInfo.getAdvertTypeId();
        View view = null;
        // Type 1 gives a BannerAdContentView, 2 a GraphicContentView, 3 a CardAdItemView and 4 a
        // WechatQrAdView; a cached view is cast to that class, so it must match the ad's type.
        if(templateId == 1){
            BannerAdContentView bannerItem = null;
            //通栏广告
            if (cachedView == null){
                bannerItem = new BannerAdContentView(context);
                view = bannerItem;
            }else {
                view = cachedView;
                bannerItem = (BannerAdContentView)cachedView;
            }
            bannerItem.bindAdInfo(adInfo);
            bannerItem.setOnClickListener(clickListener);
        }else if(templateId == 2){
            GraphicContentView graphicItem = null;
            //平铺广告
            if (cachedView == null){
                graphicItem = new GraphicContentView(context);
                view = graphicItem;
            }else {
                view = cachedView;
                graphicItem = (GraphicContentView)cachedView;
            }

            graphicItem.bindAdInfo(adInfo);
            graphicItem.setOnClickListener(clickListener);
        }else if(templateId == 3){
            CardAdItemView cardItem = null;
            //名片广告
            if (cachedView == null){
                cardItem = new CardAdItemView(context);
                view = cardItem;
            }else {
                view = cachedView;
                cardItem = (CardAdItemView)cachedView;
            }

            cardItem.bindAdInfo(adInfo);
            cardItem.setOnClickListener(clickListener);
        }else if(templateId == 4){
            WechatQrAdView qrCodeItem = null;
            //二维码
            if (cachedView == null){
                qrCodeItem = new WechatQrAdView(context);
                view = qrCodeItem;
            }else {
                view = cachedView;
                qrCodeItem = (WechatQrAdView)cachedView;
            }

            qrCodeItem.bindAdInfo(adInfo);
            qrCodeItem.setOnClickListener(clickListener);
        } else {
            // Other types get a fresh editable BannerAdView each time, ignoring cachedView and
            // left unbound with no click listener; its constructor also starts a config request.
            BannerAdView bannerItem = new BannerAdView(context);
            //默认为通栏广告
            view = bannerItem;
        }

        return view;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    /**
     * Every page counts as changed, so notifyDataSetChanged rebuilds the pages already shown from
     * the new ads.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public AdInfo getAd(int position){
    	return ads.get(position);
    }
    
    public void replaceAds(List<AdInfo> ads){
        // A null or empty list is ignored, so these methods cannot empty the adapter; otherwise
        // the held list is cleared and refilled in place, which also changes the list passed to
        // the constructor or setAds.
        if(ads != null && !ads.isEmpty()){
            this.ads.clear();
            this.ads.addAll(ads);
            notifyDataSetChanged();
        }
    }

    public void setAds(List<AdInfo> ads){
        // Swaps the list reference without notifying the pager, so a caller must call
        // notifyDataSetChanged itself for the page count to follow.
        this.ads = ads;
    }
    
    public void replaceAdArray(AdInfo[] ads){
        if(ads !=null && ads.length != 0){
        	this.ads.clear();
            Collections.addAll(this.ads,ads);
            notifyDataSetChanged();
        }
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }
}
