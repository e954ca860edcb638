/*
 * Builds an editable panel for a card ad. The constructor inflates the card layout, finds its
 * child views, labels the ad type and asks a MerchantToolSysConfigPresenter for config; the
 * presenter's result arrives in onResult and fills the description line. setAdInfo loads the
 * picture and the name, phone and address fields from the ad's card model, then attaches watchers
 * that write each edit back into that model. setOnClickListener sends taps on the close button,
 * the picture and the picture-add frame to one listener supplied by the caller, and setImage swaps
 * in a bitmap from the caller.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleCardModel;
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

/**
 * Implements RequestCallback so the presenter created in the constructor reports back to this
 * view; of the callbacks, only onResult does anything.
 */
public class CardAdView extends LinearLayout implements RequestCallback<LddConfig> {


    /**
     * Frame used to add a picture. When adImage is tapped, this frame is passed as the clicked
     * view, so the caller sees one source for both taps.
     */
    private FrameLayout picAddLayout;

    private ImageButton closeButton;
    private TextView typeText;
    private CircleImageView adImage;

    private ClearableEidtText nameInput;
    private ClearableEidtText phoneInput;
    private ClearableEidtText addressInput;

    private TextView descText;
    private Button callButton;

    private MerchantToolSysConfigPresenter presenter;

    /**
     * Watchers attached by the latest setAdInfo call that had a card model, kept so the next call
     * can remove them; they are null until then.
     */
    private TextWatcher nameWatcher, phoneWatcher, addressWatcher;

    /**
     * Order matters here. inflate adds the layout's children to this view, findViews then finds
     * them, and only then can typeText be set and the presenter started, since its result writes
     * to descText.
     */
    public CardAdView(Context context) {
        super(context);

        inflate(context, R.layout.item_card_ad, this);
        findViews();

        typeText.setText("名片广告");
        // The presenter is handed this view as its callback, so onResult runs on this instance
        // once loadConfig has a result.
        presenter = new MerchantToolSysConfigPresenter(this);
        presenter.loadConfig();
    }

    private SpannableString buildLinkText(String linkDes, final String url) {
        View.OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("title", "名片广告");
                b.putString("url", url);
                ActivityUtils.startActivity(getContext(), WebActivity.class, b);
            }
        };
        String des = linkDes + "查看详情";
        SpannableString spanString = new SpannableString(des);
        int start = spanString.toString().indexOf("查看详情");
        int end = spanString.length();
        spanString.setSpan(new ClickSpan(listener), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置文本样式
        spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue)),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * A failed config load changes nothing, so descText keeps the text the layout gave it.
     */
    @Override
    public void onFailure(String msg) {

    }

    /**
     * Puts the configured card wording into descText. result must not be null. Making the view
     * clickable and setting LinkMovementMethod lets any ClickableSpan inside that text respond to
     * taps.
     */
    @Override
    public void onResult(LddConfig result) {
        descText.setClickable(true);
        descText.setText(result.getCardDisplayWords());
        descText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wraps a plain OnClickListener as a ClickableSpan, so a tap on a range of text is forwarded
     * to the listener with the TextView as the view.
     */
    class ClickSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public ClickSpan(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }
    }

    /**
     * Caches the layout's child views. The casts assume item_card_ad holds these ids with these
     * widget types: a wrong type throws ClassCastException here, and a missing id leaves the field
     * null.
     */
    public void findViews() {
        picAddLayout = (FrameLayout) findViewById(R.id.flCardPicAdd);

        closeButton = (ImageButton) findViewById(R.id.ibClose);
        typeText = (TextView) findViewById(R.id.tvAdTypeName);
        adImage = (CircleImageView) findViewById(R.id.ivAd);

        nameInput = (ClearableEidtText) findViewById(R.id.etName);
        phoneInput = (ClearableEidtText) findViewById(R.id.etPhone);
        addressInput = (ClearableEidtText) findViewById(R.id.etAddress);

        callButton = (Button) findViewById(R.id.btnCall);

        descText = (TextView) findViewById(R.id.tvDes);
    }

    /**
     * Fills the inputs from the card model and then writes every edit back to that same model
     * object. adInfo must not be null. Each call first drops the watchers of the previous call, so
     * they no longer write into the previous ad.
     */
    public void setAdInfo(final AdInfo adInfo) {
        // The old watchers must go before the setText calls below; otherwise those calls would
        // fire them and copy this ad's values into the previous ad's model.
        nameInput.removeTextChangedListener(nameWatcher);
        phoneInput.removeTextChangedListener(phoneWatcher);
        addressInput.removeTextChangedListener(addressWatcher);
        final MerchantArticleCardModel cardModel = adInfo.getMerchantArticleCardModel();

        // With no card model, the inputs keep whatever the previous ad put there and no watchers
        // are attached.
        if (null != cardModel) {
            Pic cardPic = cardModel.getCardPic();
            if (null != cardPic) {
                // A native picture carries base64 image bytes inside the model itself; any other
                // picture is fetched from its URL by Universal Image Loader straight into adImage.
                if (cardPic.isNative()) {
                    Bitmap bitMap = ImageUtils.decodeBitmap(Base64.decode(cardPic.getPicData(), Base64.DEFAULT));
                    adImage.setImageBitmap(bitMap);
                } else {
                    DisplayImageOptions displayOptions = ImageUtils.getDisplayOptions();
                    ImageLoader.getInstance().displayImage(cardPic.getPicUrl(), adImage, displayOptions);
                }
            }

            // All three setText calls happen before any watcher is attached, so loading the
            // model's values does not write them back. Each setFilters call replaces the field's
            // filters with a single EmojiFilter.
            nameInput.setText(cardModel.getCardName());
            nameInput.setFilters(new InputFilter[]{new EmojiFilter()});
            phoneInput.setText(cardModel.getCardMobile());
            phoneInput.setFilters(new InputFilter[]{new EmojiFilter()});
            addressInput.setText(cardModel.getCardAddress());
            addressInput.setFilters(new InputFilter[]{new EmojiFilter()});

            // Each watcher captures this call's cardModel and adInfo. afterTextChanged stores the
            // whole current text, so typing a sixth character into a five-character name stores
            // all six.
            nameInput.addTextChangedListener(nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    cardModel.setCardName(s.toString());
                    // cardModel was already changed in place; setting it on adInfo again makes
                    // adInfo hold this exact model object after every edit.
                    adInfo.setMerchantArticleCardModel(cardModel);
                }
            });

            phoneInput.addTextChangedListener(phoneWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    cardModel.setCardMobile(s.toString());
                    adInfo.setMerchantArticleCardModel(cardModel);
                }
            });

            addressInput.addTextChangedListener(addressWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    cardModel.setCardAddress(s.toString());
                    adInfo.setMerchantArticleCardModel(cardModel);
                }
            });
        }
    }

    /**
     * Overrides the View method so the listener is wired to child views instead of this layout,
     * which itself gets no click listener. findViews must have run first.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        closeButton.setOnClickListener(listener);
        adImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the picture is reported with picAddLayout as the view, so the caller
                // handles a picture tap the same way as a tap on the picture-add frame.
                listener.onClick(picAddLayout);
            }
        });
        picAddLayout.setOnClickListener(listener);
    }

    /**
     * Changes only the picture on screen. The card model's Pic is untouched, so a later setAdInfo
     * on the same ad shows the model's picture again.
     */
    public void setImage(Bitmap bm) {
        adImage.setImageBitmap(bm);
    }
}
