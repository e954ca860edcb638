/*
 * Shows a read-only preview of a graphic ad: its picture, name and description. The constructor
 * inflates the content layout and finds the three views, and bindAdInfo fills them from the ad's
 * graphic model. A null ad or model leaves every view unchanged.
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
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel;
import com.zenbero.ldd.kuosan.ad.model.Pic;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.view.component.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GraphicContentView extends LinearLayout {

    private CircleImageView picView;

    private TextView nameText;
    private TextView descText;

    public GraphicContentView(Context context) {
        super(context);

        inflate(context, R.layout.item_graphic_ad_content, this);
        findViews();
    }

    /**
     * Caches the three views; the casts assume these ids hold these widget types in
     * item_graphic_ad_content.
     */
    private void findViews() {
        picView = (CircleImageView) findViewById(R.id.ivGraphicPic);
        nameText = (TextView) findViewById(R.id.tvProductName);
        descText = (TextView) findViewById(R.id.tvProductDes);
    }

    public void bindAdInfo(AdInfo adInfo) {
        if (null != adInfo) {
            MerchantArticleGraphicModel graphicModel = adInfo.getMerchantArticleGraphicModel();
            if (null != graphicModel) {
                Pic graphicPic = graphicModel.getGraphicPic();
                // With no picture, picView keeps whatever it showed before, while the texts below
                // are still set.
                if (null != graphicPic) {
                    // A native picture is decoded from base64 data in the model and shown straight
                    // away.
                    if (graphicPic.isNative()) {
                        Bitmap bitMap = ImageUtils.decodeBitmap(Base64.decode(graphicPic.getPicData(), Base64.DEFAULT));
                        picView.setImageBitmap(bitMap);
                    } else {
                        DisplayImageOptions displayOptions = ImageUtils.getDisplayOptions();
                        // loadImage is not tied to picView, so the bitmap is set by hand once
                        // loading completes; a failed or cancelled load leaves the current picture
                        // in place.
                        ImageLoader.getInstance().loadImage(graphicPic.getPicUrl(), displayOptions, new ImageLoadingListener() {


                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitMap) {
                                picView.setImageBitmap(bitMap);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }

                // The texts are set whether or not there is a picture.
                nameText.setText(graphicModel.getGraphicName());
                descText.setText(graphicModel.getGraphicDescription());

            }
        }
    }
}
