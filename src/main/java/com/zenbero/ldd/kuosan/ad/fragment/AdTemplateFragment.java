/*
 * Renders a read-only preview of one ad in one of four layouts: banner, graphic, business card and
 * wechat QR code. initViews binds the views of all four layouts from a single root view, and
 * showAdTemplate makes exactly one of the four containers visible before filling it from the
 * matching model on the AdInfo. Pictures are either decoded from inline Base64 data on the calling
 * thread or fetched by URL through Universal Image Loader, whose completion callback then sets the
 * bitmap. The host can attach a click listener to the outer content container, and initViews must
 * have run before either public method is used.
 */
package com.zenbero.ldd.kuosan.ad.fragment;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleBannerModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleCardModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleWechatModel;
import com.zenbero.ldd.kuosan.ad.model.Pic;
import com.quarevex.common.util.AppInitializer;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.view.component.CircleImageView;
import com.quarevex.common.view.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AdTemplateFragment extends BaseFragment {

    /**
     * Wraps all four templates; it is the only view that setContentClickListener attaches a
     * listener to.
     */
    private LinearLayout contentLayout;

    private LinearLayout bannerLayout;

    /**
     * The banner picture is a plain ImageView, while the other three templates use
     * CircleImageView.
     */
    private ImageView bannerImage;

    private RelativeLayout cardLayout;

    private CircleImageView cardImage;

    private TextView nameText;

    private TextView phoneText;

    private TextView addressText;

    private View divider;

    private Button callButton;

    private LinearLayout graphicLayout;

    private CircleImageView graphicImage;

    private TextView productNameText;

    private TextView productDesText;

    private LinearLayout qrCodeLayout;

    private CircleImageView qrCodeImage;

    /**
     * Holds the wechat description rather than a name, as the type 4 branch fills it.
     */
    private TextView qrCodeNameText;

    private TextView wechatIdText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ad_template;
    }

    /**
     * Every view of every template is bound here, because showAdTemplate changes the visibility of
     * all four containers whatever the type, so the layout has to provide all of them.
     */
    @Override
    public void initViews(View rootView) {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);
        bannerLayout = (LinearLayout) rootView.findViewById(R.id.llBannerAd);
        bannerImage = (ImageView) rootView.findViewById(R.id.ivBannerPic);

        cardLayout = (RelativeLayout) rootView.findViewById(R.id.llCardAd);
        cardImage = (CircleImageView) rootView.findViewById(R.id.ivCardPic);
        nameText = (TextView) rootView.findViewById(R.id.tvName);
        phoneText = (TextView) rootView.findViewById(R.id.tvPhone);
        addressText = (TextView) rootView.findViewById(R.id.tvAddress);
        divider = rootView.findViewById(R.id.divider);
        callButton = (Button) rootView.findViewById(R.id.btnCall);

        graphicLayout = (LinearLayout) rootView.findViewById(R.id.llGraphicAd);
        graphicImage = (CircleImageView) rootView.findViewById(R.id.ivGraphicPic);
        productNameText = (TextView) rootView.findViewById(R.id.tvProductName);
        productDesText = (TextView) rootView.findViewById(R.id.tvProductDes);

        qrCodeLayout = (LinearLayout) rootView.findViewById(R.id.llQRCodeAd);
        qrCodeImage = (CircleImageView) rootView.findViewById(R.id.ivQRCodePic);
        qrCodeNameText = (TextView) rootView.findViewById(R.id.tvQRCodeName);
        wechatIdText = (TextView) rootView.findViewById(R.id.tvWechatID);
    }

    /**
     * Nothing is loaded up front; all content arrives through showAdTemplate.
     */
    @Override
    public void initData() {

    }

    /**
     * Shows the template for the given ad type: 1 banner, 2 graphic, 3 business card, 4 wechat QR code.
     */
    public void showAdTemplate(final AdInfo adInfo, int type) {
        // Visibility is switched before the null checks, so the chosen template appears even when
        // adInfo, its model or its picture is null, and it then keeps whatever content an earlier
        // call left in it. A type outside 1 to 4 matches no case and changes nothing; for example,
        // type 0 leaves the previously shown template visible.
        switch (type) {
            case 1:
                bannerLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
                graphicLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.GONE);

                if (adInfo != null) {
                    // Only the banner picture is filled for type 1, since this template has no
                    // text fields.
                    MerchantArticleBannerModel model = adInfo.getMerchantArticleBannerModel();
                    if (model != null) {
                        Pic pic = model.getBannerPic();
                        if (pic != null) {
                            // A native picture carries its image inline as Base64 in picData,
                            // which is decoded and shown synchronously instead of being fetched.
                            if (pic.isNative()) {
                                Bitmap bitmap = ImageUtils.decodeBitmap(Base64.decode(pic.getPicData(), Base64.DEFAULT));
                                bannerImage.setImageBitmap(bitmap);
                            } else {
                                // The banner uses its own options instead of the shared ImageUtils
                                // ones: results are cached in memory and on disk, EXIF orientation
                                // is honoured, and RGB_565 stores 2 bytes per pixel instead of the
                                // 4 of ARGB_8888.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.icon_big_pic_default)
                                        .showImageForEmptyUri(R.drawable.icon_big_pic_default)
                                        .showImageOnFail(R.drawable.icon_big_pic_default)
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .considerExifParams(true)
                                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .resetViewBeforeLoading(true)
                                        .build();
                                // loadImage is given a target size of the full screen width by 100
                                // dp converted to pixels; with EXACTLY_STRETCHED scaling the
                                // decoded bitmap is scaled to that size and handed to the listener
                                // instead of being bound to a view.
                                ImageLoader.getInstance().loadImage(pic.getPicUrl(),
                                        new ImageSize(AppInitializer.screenWidth, AppInitializer.dpToPx(100.0F)), options,
                                        new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String s, View view) {

                                            }

                                            // Only completion is handled, so a failed or cancelled
                                            // load leaves the banner showing its previous image.
                                            @Override
                                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                                            }

                                            @Override
                                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                // The bitmap is set only here, so the banner changes
                                                // when the download or cache read finishes, not when
                                                // showAdTemplate returns.
                                                bannerImage.setImageBitmap(bitmap);
                                            }

                                            @Override
                                            public void onLoadingCancelled(String s, View view) {

                                            }
                                        });


                            }
                        }
                    }
                }

                break;

            case 2:
                bannerLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                graphicLayout.setVisibility(View.VISIBLE);
                qrCodeLayout.setVisibility(View.GONE);

                if (adInfo != null) {
                    final MerchantArticleGraphicModel model = adInfo.getMerchantArticleGraphicModel();
                    if (model != null) {
                        Pic pic = model.getGraphicPic();
                        if (pic != null) {
                            if (pic.isNative()) {
                                Bitmap bitmap = ImageUtils.decodeBitmap(Base64.decode(pic.getPicData(), Base64.DEFAULT));
                                graphicImage.setImageBitmap(bitmap);
                            } else {
                                // The graphic, card and QR branches share the display options from
                                // ImageUtils and request the image without a target size.
                                DisplayImageOptions options = ImageUtils.getDisplayOptions();

                                ImageLoader.getInstance().loadImage(pic.getPicUrl(), options, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        graphicImage.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }
                        }
                        // The product texts are set whenever the graphic model exists, even if it
                        // has no picture.
                        productNameText.setText(model.getGraphicName());
                        productDesText.setText(model.getGraphicDescription());
                    }
                }

                break;

            case 3:
                bannerLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                graphicLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.GONE);

                if (adInfo != null) {
                    final MerchantArticleCardModel model = adInfo.getMerchantArticleCardModel();
                    if (model != null) {
                        // Card texts are written before the picture is resolved, so they appear
                        // even if the image load later fails.
                        nameText.setText(model.getCardName());
                        phoneText.setText(model.getCardMobile());
                        addressText.setText(model.getCardAddress());
                        Pic pic = model.getCardPic();
                        if (pic != null) {
                            if (pic.isNative()) {
                                Bitmap bitmap = ImageUtils.decodeBitmap(Base64.decode(pic.getPicData(), Base64.DEFAULT));
                                cardImage.setImageBitmap(bitmap);
                            } else {
                                DisplayImageOptions options = ImageUtils.getDisplayOptions();
                                ImageLoader.getInstance().loadImage(pic.getPicUrl(), options, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        cardImage.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }
                        }
                    }
                }

                break;

            case 4:
                bannerLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                graphicLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);

                if (adInfo != null) {
                    // Reads the wechat model that QrCodeAdView's text watchers write into, so
                    // edits made there show up here on the next call.
                    final MerchantArticleWechatModel model = adInfo.getMerchantArticleWechatModel();
                    if (model != null) {
                        Pic pic = model.getWechatQRCode();
                        if (pic != null) {
                            if (pic.isNative()) {
                                Bitmap bitmap = ImageUtils.decodeBitmap(Base64.decode(pic.getPicData(), Base64.DEFAULT));
                                qrCodeImage.setImageBitmap(bitmap);
                            } else {
                                DisplayImageOptions options = ImageUtils.getDisplayOptions();
                                // displayImage binds the URL to qrCodeImage directly; the
                                // loadImage request that follows sets the same view again from its
                                // own completion callback.
                                ImageLoader.getInstance().displayImage(pic.getPicUrl(), qrCodeImage, options);
                                ImageLoader.getInstance().loadImage(pic.getPicUrl(), options, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        qrCodeImage.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }
                        }
                        // The description fills qrCodeNameText and the wechat id fills
                        // wechatIdText, and both are set even when no QR picture exists.
                        qrCodeNameText.setText(model.getWechatDesc());
                        wechatIdText.setText(model.getWechatId());
                    }
                }

                break;
        }
    }

    /**
     * Needs initViews to have run, since contentLayout is unassigned before that; the listener is
     * passed straight to that view.
     */
    public void setContentClickListener(View.OnClickListener listener) {
        contentLayout.setOnClickListener(listener);
    }
}
