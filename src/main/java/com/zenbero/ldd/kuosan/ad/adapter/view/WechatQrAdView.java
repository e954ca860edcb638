/*
 * Shows a read-only WeChat QR ad: the QR picture, a description and a WeChat id. The constructor
 * inflates the layout and finds the views, and bindAdInfo fills them from the ad's WeChat model.
 * boundAdInfo records the latest bound ad so an image load that finishes late is dropped once the
 * view shows a different ad.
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
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleWechatModel;
import com.zenbero.ldd.kuosan.ad.model.Pic;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.view.component.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WechatQrAdView extends LinearLayout {

    private CircleImageView qrImage;

    private TextView nameText;
    private TextView wechatIdText;

    /**
     * The ad from the latest non-null bindAdInfo call. Load callbacks compare against it by
     * reference, so only a load started for this same object may set the picture.
     */
    private AdInfo boundAdInfo;

    /**
     * inflate must run before findViews so the child views exist to be found.
     */
    public WechatQrAdView(Context context) {
        super(context);

        inflate(context, R.layout.item_qrcode_ad_content, this);
        findViews();
    }

    private void findViews() {
        qrImage = (CircleImageView) findViewById(R.id.ivQRCodePic);
        nameText = (TextView) findViewById(R.id.tvQRCodeName);
        wechatIdText = (TextView) findViewById(R.id.tvWechatID);
    }

    public void bindAdInfo(final AdInfo adInfo) {
        if (null != adInfo) {
            // Recorded before any load starts, so a load begun for an earlier ad finds a different
            // object here when its callback runs.
            boundAdInfo = adInfo;
            MerchantArticleWechatModel wechatModel = adInfo.getMerchantArticleWechatModel();
            if (null != wechatModel) {
                Pic wechatQRCode = wechatModel.getWechatQRCode();
                if (null != wechatQRCode) {
                    // A native QR picture is decoded from base64 bytes held in the model.
                    if (wechatQRCode.isNative()) {
                        // A display still running for an earlier ad would overwrite this picture.
                        ImageLoader.getInstance().cancelDisplayTask(qrImage);
                        Bitmap bitMap = ImageUtils.decodeBitmap(Base64.decode(wechatQRCode.getPicData(), Base64.DEFAULT));
                        qrImage.setImageBitmap(bitMap);
                    } else {
                        DisplayImageOptions displayOptions = ImageUtils.getDisplayOptions();
                        // Loads the picture by URL into qrImage under the shared display options.
                        ImageLoader.getInstance().displayImage(wechatQRCode.getPicUrl(), qrImage, displayOptions);
                        ImageLoader.getInstance().loadImage(wechatQRCode.getPicUrl(), displayOptions, new ImageLoadingListener() {


                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitMap) {
                                // Runs when the unbound load finishes, which can be after this
                                // view has been rebound to another ad; then the picture is not
                                // this ad's and is not shown.
                                if (boundAdInfo == adInfo) {
                                    qrImage.setImageBitmap(bitMap);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }

                // Set whenever the model exists, with or without a QR picture. A null adInfo
                // leaves all three views and boundAdInfo as they were.
                nameText.setText(wechatModel.getWechatDesc());
                wechatIdText.setText(wechatModel.getWechatId());
            }
        }

    }
}
