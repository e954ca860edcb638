/*
 * Pager adapter over a list of AdInfo that builds one editable page per ad, choosing the page
 * class from the ad's advert type id and reusing a cached view when one is given. Each page
 * forwards its clicks to a single OnItemClickListener with the page view, the clicked view's id
 * and the page position. The add, remove and clear methods edit the list held by reference and
 * then call notifyDataSetChanged so the pager recounts its pages.
 */
package com.zenbero.ldd.kuosan.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbero.ldd.kuosan.ad.adapter.view.BannerAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.CardAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.GraphicAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.QrCodeAdView;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;

import java.util.Collections;
import java.util.List;

public class AdTemplateAdapter extends AdPagerAdapter {
    private Context context;
    private List<AdInfo> adInfos;
    /**
     * Read inside every page's click handler, so setOnItemClickListener must be called before any
     * page is clicked.
     */
    private AdTemplateAdapter.OnItemClickListener itemClickListener;

    /**
     * view is the whole page and id is that of the child that got the click; a BannerAdView hands
     * the listener to its close button and picture-add area, so id tells these two apart.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int id,int position);
    }

    public AdTemplateAdapter(Context context,
            List<AdInfo> adInfos) {
        this.context = context;
        // The list is kept by reference, so the add and remove methods below also change the
        // caller's list.
        this.adInfos = adInfos;
    }

    @Override
    public View createItemView(final int position, View cachedView, ViewGroup parent) {
    	AdInfo adInfo = adInfos.get(position);
    	int templateId = adInfo.getAdvertTypeId();
    	
        BannerAdView bannerItem = null;
    	GraphicAdView graphicItem = null;
    	CardAdView cardItem = null;
    	QrCodeAdView qrCodeItem = null;

        View view = null;
    	// Type 1 gives a BannerAdView, 2 a GraphicAdView, 3 a CardAdView, 4 a QrCodeAdView and any
    	// other value a BannerAdView; a cached view is cast to that class, so it must match the
    	// ad's type or a ClassCastException follows.
    	if(templateId == 1){
    		//通栏广告
    		if (cachedView == null){
                bannerItem = new BannerAdView(context);
                view = bannerItem;
            }else {
    			view = cachedView;
                bannerItem = (BannerAdView)cachedView;
    		}
            bannerItem.setInfo(adInfo);
            // Final copy for the anonymous listener; it reports the page view, not the child that
            // was clicked, together with the position captured when the page was built.
            final BannerAdView clickedItem = bannerItem;
            bannerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    itemClickListener.onItemClick(clickedItem,id,position);
                }
            });
    	}else if(templateId == 2){
            //平铺广告
    		if (cachedView == null){
                graphicItem = new GraphicAdView(context);
                view = graphicItem;
    		}else {
    			view = cachedView;
                graphicItem = (GraphicAdView)cachedView;
    		}
            graphicItem.setAdInfo(adInfo);
            final GraphicAdView clickedItem = graphicItem;
            graphicItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    itemClickListener.onItemClick(clickedItem,id,position);
                }
            });
        }else if(templateId == 3){
            //名片广告
    		if (cachedView == null){
                cardItem = new CardAdView(context);
                view = cardItem;
    		}else {
    			view = cachedView;
                cardItem = (CardAdView)cachedView;
    		}

            cardItem.setAdInfo(adInfo);
            final CardAdView clickedItem = cardItem;
            cardItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    itemClickListener.onItemClick(clickedItem,id,position);
                }
            });
    	}else if(templateId == 4){
            //二维码
    		if (cachedView == null){
                qrCodeItem = new QrCodeAdView(context);
                view = qrCodeItem;
    		}else {
    			view = cachedView;
                qrCodeItem = (QrCodeAdView)cachedView;
    		}

            qrCodeItem.setAdInfo(adInfo);
            final QrCodeAdView clickedItem = qrCodeItem;
            qrCodeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    itemClickListener.onItemClick(clickedItem,id,position);
                }
            });
    	} else {
    		//默认为通栏广告
    		if (cachedView == null){
                bannerItem = new BannerAdView(context);
                view = bannerItem;
            }else {
                view = cachedView;
                bannerItem = (BannerAdView)cachedView;
    		}

            bannerItem.setInfo(adInfo);
            final BannerAdView clickedItem = bannerItem;
            bannerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    itemClickListener.onItemClick(clickedItem,id,position);
                }
            });
    	}
    	
        return view;
    }

    public void setOnItemClickListener(AdTemplateAdapter.OnItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    @Override
    public int getCount() {
        return adInfos.size();
    }

    /**
     * Null ads are ignored; position may range from 0 to the current size, so with 3 ads position
     * 3 appends and 4 throws IndexOutOfBoundsException.
     */
    public void addAdAt(AdInfo adInfo,int position){
        if(adInfo != null){
            adInfos.add(position,adInfo);
            notifyDataSetChanged();
        }
    }


    public void addItem(AdInfo adInfo){
        if(adInfo != null){
            adInfos.add(adInfo);
            notifyDataSetChanged();
        }
    }

    public void addAll(List<AdInfo> adInfos){
        // A null or empty list changes nothing and sends no notification.
        if(adInfos != null && !adInfos.isEmpty()){
            this.adInfos.addAll(adInfos);
            notifyDataSetChanged();
        }
    }

    public void addAdArray(AdInfo[] adInfos){

        if(adInfos !=null && adInfos.length != 0){
            Collections.addAll(this.adInfos,adInfos);
            notifyDataSetChanged();
        }

    }
    public void clear(){
        adInfos.clear();
        notifyDataSetChanged();
    }
    /**
     * Removes by index; an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public void removeAdAt(int index){
        adInfos.remove(index);
        notifyDataSetChanged();
    }
    public void removeItem(AdInfo ad){
        // indexOf matches by equals; an ad not in the list gives -1, and remove(-1) then throws
        // IndexOutOfBoundsException.
        int index = adInfos.indexOf(ad);
        adInfos.remove(index);
        notifyDataSetChanged();
    }
    public int indexOfAd(AdInfo ad){
        return adInfos.indexOf(ad);
    }

    public AdInfo getItemAt(int index) {
        return adInfos.get(index);
    }

    public List<AdInfo> getAdInfos() {
        // Returns the live list, not a copy, so changes made through it skip notifyDataSetChanged.
        return adInfos;
    }

}
