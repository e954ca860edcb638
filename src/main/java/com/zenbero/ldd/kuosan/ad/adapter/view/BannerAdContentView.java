/*
 * Display-only banner page that shows an ad's banner picture in one ImageView. bindAdInfo takes
 * the picture from the ad's banner model and either decodes the bytes embedded in the ad or loads
 * it from its URL through Universal Image Loader, showing a default picture while loading or on
 * failure.
 */
package com.zenbero.ldd.kuosan.ad.adapter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleBannerModel;
import com.zenbero.ldd.kuosan.ad.model.Pic;
import com.quarevex.common.util.AppInitializer;
import com.quarevex.common.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BannerAdContentView extends LinearLayout {
    private ImageView imageView;
    public BannerAdContentView(Context context) {
        super(context);

        inflate(context, R.layout.item_banner_ad_content,this);
        initViews();
    }

    private void initViews(){

        imageView = (ImageView)findViewById(R.id.ivBannerPic);
    }

    /**
     * A null ad, banner model or picture returns without touching the ImageView, so a reused view
     * keeps the picture of the ad it showed before.
     */
    public void bindAdInfo(AdInfo adInfo){
        if(adInfo != null){
            MerchantArticleBannerModel mabm = adInfo.getMerchantArticleBannerModel();
            if(mabm == null){
                return;
            }
            Pic pic = mabm.getBannerPic();
            if(pic != null){
                if(pic.isNative()){
                	// A native picture carries its image as Base64 text, which is decoded to bytes
                	// and then to a bitmap on the calling thread.
                	Bitmap bitmap = ImageUtils.decodeBitmap(Base64.decode(pic.getPicData(), Base64.DEFAULT));
                    imageView.setImageBitmap(bitmap);
                } else{
                    // Memory and disk caching let the same banner URL be shown again without a new
                    // download; RGB_565 uses two bytes per pixel instead of four.
                    DisplayImageOptions ops = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.icon_big_pic_default) // 设置图片下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.icon_big_pic_default) // 设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(R.drawable.icon_big_pic_default) // 设置图片加载或解码过程中发生错误显示的图片
                            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                            .considerExifParams(true) // 设置图片可以包含图片方向信息在内的EXIF信息
                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以如何的编码方式显示
                            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                            .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                            .build();

                    // The bitmap is requested at the screen width by dpToPx(100), and
                    // EXACTLY_STRETCHED scales the decoded picture to that target size.
                    int width = AppInitializer.screenWidth;
                    int height = AppInitializer.dpToPx(100);
                    ImageSize size = new ImageSize(width, height);
                    // loadImage is not tied to the ImageView, so the listener sets the result
                    // itself and puts the default picture back on start, failure and cancel.
                    ImageLoader.getInstance().loadImage(pic.getPicUrl(), size,ops, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            imageView.setImageResource(R.drawable.icon_big_pic_default);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            imageView.setImageResource(R.drawable.icon_big_pic_default);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            imageView.setImageResource(R.drawable.icon_big_pic_default);
                        }
                    });

                }
            }
        }
    }
}
