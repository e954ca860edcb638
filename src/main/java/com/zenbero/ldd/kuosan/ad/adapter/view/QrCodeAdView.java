/*
 * Builds the editing row for a wechat QR-code ad: an image, a wechat-id field, a description field
 * and a line of explanatory text fetched from server config. The constructor inflates the layout,
 * binds the child views and starts the config request, whose result later fills the explanatory
 * text through onResult. setAdInfo binds one AdInfo at a time and installs text watchers that
 * write every edit back into that ad's wechat model, after removing the watchers of the previous
 * binding. setOnClickListener and setImage let the hosting screen handle taps on the close button
 * and the picture, and show a newly chosen bitmap.
 */
package com.zenbero.ldd.kuosan.ad.adapter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleWechatModel;
import com.zenbero.ldd.kuosan.ad.model.Pic;
import com.zenbero.ldd.kuosan.filter.EmojiFilter;
import com.zenbero.ldd.kuosan.user.model.LddConfig;
import com.zenbero.ldd.kuosan.user.presenter.MerchantToolSysConfigPresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.view.activity.WebActivity;
import com.quarevex.common.view.component.CircleImageView;
import com.quarevex.common.view.component.ClearableEidtText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QrCodeAdView extends LinearLayout implements RequestCallback<LddConfig> {

    private CircleImageView adImage;

    private FrameLayout picContainer;

    private ClearableEidtText wechatIdInput;

    private ClearableEidtText desInput;

    private TextView desText;

    private TextView typeNameText;

    private ImageButton closeButton;

    private MerchantToolSysConfigPresenter presenter;

    /**
     * Kept in fields so the next setAdInfo call can detach exactly these watcher instances; both
     * stay null until the first setAdInfo call.
     */
    private TextWatcher wechatIdWatcher, desWatcher;

    public QrCodeAdView(Context context) {
        super(context);
        // Inflating with this as the root makes the layout's views children of this LinearLayout,
        // which is what lets initViews find them, so initViews must follow this call.
        inflate(context, R.layout.item_qrcode_ad, this);
        initViews();
        // Runs after initViews, because typeNameText is only assigned there.
        typeNameText.setText("二维码广告");
        // The request is sent as soon as the view is built. The result arrives through onResult,
        // and failures are ignored.
        presenter = new MerchantToolSysConfigPresenter(this);
        presenter.loadConfig();
    }

    private SpannableString buildDetailText(String title, final String url) {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle agruments = new Bundle();
                agruments.putString("title", "二维码广告");
                agruments.putString("url", url);
                ActivityUtils.startActivity(getContext(), WebActivity.class, agruments);
            }
        };

        SpannableString result = new SpannableString(title + "查看详情");
        int start = result.toString().indexOf("查看详情");
        int end = result.length();
        result.setSpan(new ClickSpan(listener),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onResult(LddConfig result) {
        // The config text replaces whatever desText held, and the link movement method is what
        // makes any clickable spans inside that text respond to taps.
        desText.setClickable(true);
        desText.setText(result.getWechatDisplayWords());
        desText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Clickable span that forwards clicks to a regular click listener. */
    class ClickSpan extends ClickableSpan implements OnClickListener {

        private final OnClickListener listener;

        public ClickSpan(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }

    /**
     * Looks up each child by id in the inflated layout; every field used by setAdInfo,
     * setOnClickListener and setImage is null until this has run.
     */
    public void initViews() {
        picContainer = (FrameLayout) findViewById(R.id.flQRCodePicAdd);
        closeButton = (ImageButton) findViewById(R.id.ibClose);
        adImage = (CircleImageView) findViewById(R.id.ivAd);
        typeNameText = (TextView) findViewById(R.id.tvAdTypeName);
        wechatIdInput = (ClearableEidtText) findViewById(R.id.etWechatId);
        desInput = (ClearableEidtText) findViewById(R.id.etDes);
        desText = (TextView) findViewById(R.id.tvDes);

    }

    public void setAdInfo(final AdInfo ad) {
        // The watchers of an earlier fill are dropped, so they no longer write into the earlier ad.
        wechatIdInput.removeTextChangedListener(wechatIdWatcher);
        desInput.removeTextChangedListener(desWatcher);
        // An ad without a wechat model gets a new one, which the watchers below store on it.
        final MerchantArticleWechatModel model = ad.getMerchantArticleWechatModel() != null
                ? ad.getMerchantArticleWechatModel() : new MerchantArticleWechatModel();
        if (model != null) {
            Pic pic = model.getWechatQRCode();
            if (pic != null) {
                // A native picture carries its image as Base64 text that is decoded to a bitmap
                // right here; otherwise the picture is fetched from its URL and shown
                // asynchronously by the image loader.
                if (pic.isNative()) {
                    Bitmap bitmap = ImageUtils.decodeBitmap(Base64.decode(pic.getPicData(), Base64.DEFAULT));
                    adImage.setImageBitmap(bitmap);
                } else {
                    DisplayImageOptions options = ImageUtils.getDisplayOptions();
                    ImageLoader.getInstance().displayImage(pic.getPicUrl(), adImage, options);
                }
            }
        }

        // Text is set before the watchers are attached, so filling the fields does not run them;
        // an ad that had no wechat model therefore only receives the new one once the user edits a
        // field.
        wechatIdInput.setText(model.getWechatId());
        // The emoji filters are installed after setText, so they act on later input and not on the
        // stored values shown here.
        wechatIdInput.setFilters(new InputFilter[]{new EmojiFilter()});
        desInput.setText(model.getWechatDesc());
        desInput.setFilters(new InputFilter[]{new EmojiFilter()});

        wechatIdInput.addTextChangedListener(wechatIdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change stores the full current text, and setting the model on the ad again
                // is what attaches a newly created model the first time an edit happens.
                model.setWechatId(editable.toString());
                ad.setMerchantArticleWechatModel(model);
            }
        });
        desInput.addTextChangedListener(desWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same write-back as the wechat-id watcher, applied to the description.
                model.setWechatDesc(editable.toString());
                ad.setMerchantArticleWechatModel(model);
            }
        });
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        closeButton.setOnClickListener(listener);
        // Taps on the image are reported with picContainer as the source view, so a listener that
        // switches on the view it receives handles the image and the container the same way.
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(picContainer);
            }
        });
        picContainer.setOnClickListener(listener);
    }

    /**
     * Only changes what the image view shows; the ad's wechat model and its Pic are not updated
     * here.
     */
    public void setImage(Bitmap bitmap) {
        adImage.setImageBitmap(bitmap);
    }
}
