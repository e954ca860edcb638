/*
 * Display-only business card page showing an ad's card name, mobile, address and round avatar.
 * bindAdInfo reads them from the ad's card model and sets the avatar either from Base64 data in
 * the model or from a URL loaded through Universal Image Loader with the shared display options.
 */
package com.zenbero.ldd.kuosan.ad.adapter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleCardModel;
import com.zenbero.ldd.kuosan.ad.model.Pic;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.view.component.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CardAdItemView extends LinearLayout {
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;

    public CardAdItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_card_ad_content,this);
        findViews();
    }

    private void findViews(){

        avatarView = (CircleImageView)findViewById(R.id.ivCardPic);
        nameView = (TextView)findViewById(R.id.tvName);
        phoneView = (TextView)findViewById(R.id.tvPhone);
        addressView = (TextView)findViewById(R.id.tvAddress);
    }

    /**
     * A null ad or card model returns before anything is set, so a reused view keeps the previous
     * card's text and avatar.
     */
    public void bindAdInfo(AdInfo adInfo){
        if(adInfo != null){
            MerchantArticleCardModel cm = adInfo.getMerchantArticleCardModel();
            if(cm == null){
                return;
            }
            nameView.setText(cm.getCardName());
            phoneView.setText(cm.getCardMobile());
            addressView.setText(cm.getCardAddress());
            // A null picture leaves the previous avatar in place while the texts above are already
            // replaced.
            Pic pic = cm.getCardPic();
            if(pic != null){
                if(pic.isNative()){
                	// Base64 text decoded to bytes and then to a bitmap on the calling thread.
                	Bitmap bitmap = ImageUtils.decodeBitmap(Base64.decode(pic.getPicData(), Base64.DEFAULT));
                    avatarView.setImageBitmap(bitmap);
                } else{
                    DisplayImageOptions options = ImageUtils.getDisplayOptions();

                    // loadImage has no target view or size here, so the listener sets the avatar
                    // itself; on start, failure or cancel nothing changes, and the old avatar
                    // stays until the bitmap arrives.
                    ImageLoader.getInstance().loadImage(pic.getPicUrl(),options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            avatarView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                    });
                }
            }

        }
    }

}
