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
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel;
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
 * Acts as the RequestCallback for its own presenter; only onResult changes the view.
 */
public class GraphicAdView extends LinearLayout implements RequestCallback<LddConfig> {

    /**
     * Frame used to add a picture; it is also reported as the clicked view when adImage is tapped.
     */
    private FrameLayout picAddLayout;

    private ImageButton closeButton;
    private TextView typeText;
    private CircleImageView adImage;

    private ClearableEidtText nameInput;
    private ClearableEidtText descInput;
    private ClearableEidtText urlInput;

    private TextView descText;

    private MerchantToolSysConfigPresenter presenter;

    /**
     * Watchers from the latest setAdInfo call that had a graphic model; each later call removes
     * them first.
     */
    private TextWatcher nameWatcher, descWatcher, urlWatcher;

    /**
     * inflate must come before findViews, and findViews before setting typeText and starting the
     * presenter, because onResult writes into descText.
     */
    public GraphicAdView(Context context) {
        super(context);

        inflate(context, R.layout.item_graphic_ad, this);
        findViews();

        typeText.setText("图文广告");
        presenter = new MerchantToolSysConfigPresenter(this);
        presenter.loadConfig();
    }

    /**
     * Appends the fixed label 查看详情 to linkDes and makes only that label blue and clickable. For
     * linkDes "ABC", des is "ABC查看详情", start is 3 and end is 7. A null linkDes becomes the text
     * "null" through string concatenation.
     */
    private SpannableString buildLinkText(String linkDes, final String url) {
        View.OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the label opens WebActivity with the title 图文广告 and the configured url
                // in the bundle.
                Bundle b = new Bundle();
                b.putString("title", "图文广告");
                b.putString("url", url);
                ActivityUtils.startActivity(getContext(), WebActivity.class, b);
            }
        };
        String des = linkDes + "查看详情";
        SpannableString spanString = new SpannableString(des);
        // indexOf finds the first occurrence, so if linkDes already contains the label, the span
        // starts there and runs to the end of the text.
        int start = spanString.toString().indexOf("查看详情");
        int end = spanString.length();
        // The ClickSpan receives taps only because onResult sets LinkMovementMethod on descText.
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
     * A failed config load leaves descText as the layout set it.
     */
    @Override
    public void onFailure(String msg) {

    }

    /**
     * result must not be null. Its wording and link URL become the description line, with the link
     * label as the only tappable part.
     */
    @Override
    public void onResult(LddConfig result) {
        descText.setClickable(true);
        descText.setText(buildLinkText(result.getGraphicDisplayWords(), result.getGraphicLinkUrl()));
        descText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wraps a plain OnClickListener as a ClickableSpan so a tap on the label calls the listener
     * from buildLinkText.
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
     * Caches child views. A wrong widget type for an id throws ClassCastException, and a missing
     * id leaves that field null.
     */
    public void findViews() {
        picAddLayout = (FrameLayout) findViewById(R.id.flGraphicPicAdd);

        closeButton = (ImageButton) findViewById(R.id.ibClose);
        typeText = (TextView) findViewById(R.id.tvAdTypeName);
        adImage = (CircleImageView) findViewById(R.id.ivAd);

        nameInput = (ClearableEidtText) findViewById(R.id.etServiceName);
        descInput = (ClearableEidtText) findViewById(R.id.etDes);
        urlInput = (ClearableEidtText) findViewById(R.id.etUrl);

        descText = (TextView) findViewById(R.id.tvDes);
    }

    /**
     * Fills the inputs and writes edits back into the shared graphic model. adInfo must not be
     * null. Each call first drops the watchers of the previous call, so they no longer write into
     * the previous ad.
     */
    public void setAdInfo(final AdInfo adInfo) {
        // Removed before the setText calls below, which would otherwise fire the old watchers and
        // write this ad's values into the previous ad's model.
        nameInput.removeTextChangedListener(nameWatcher);
        descInput.removeTextChangedListener(descWatcher);
        urlInput.removeTextChangedListener(urlWatcher);
        final MerchantArticleGraphicModel graphicModel = adInfo.getMerchantArticleGraphicModel();
        // With no graphic model, the fields keep the previous ad's text and nothing is watched.
        if (null != graphicModel) {
            Pic graphicPic = graphicModel.getGraphicPic();
            if (null != graphicPic) {
                // A native picture's bytes are base64 data held in the model; any other picture is
                // loaded from its URL into adImage.
                if (graphicPic.isNative()) {
                    Bitmap bitMap = ImageUtils.decodeBitmap(Base64.decode(graphicPic.getPicData(), Base64.DEFAULT));
                    adImage.setImageBitmap(bitMap);
                } else {
                    DisplayImageOptions displayOptions = ImageUtils.getDisplayOptions();
                    ImageLoader.getInstance().displayImage(graphicPic.getPicUrl(), adImage, displayOptions);
                }
            }

            // The three setText calls run before any watcher is attached, so showing the model's
            // values triggers no write-back. Each setFilters call leaves exactly one EmojiFilter
            // on its field.
            nameInput.setText(graphicModel.getGraphicName());
            nameInput.setFilters(new InputFilter[]{new EmojiFilter()});
            descInput.setText(graphicModel.getGraphicDescription());
            descInput.setFilters(new InputFilter[]{new EmojiFilter()});
            urlInput.setText(graphicModel.getGraphicUrl());
            urlInput.setFilters(new InputFilter[]{new EmojiFilter()});

            // Watchers capture this call's graphicModel and adInfo and store the field's full text
            // after each edit.
            nameInput.addTextChangedListener(nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    graphicModel.setGraphicName(s.toString());
                    adInfo.setMerchantArticleGraphicModel(graphicModel);
                }
            });

            descInput.addTextChangedListener(descWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    graphicModel.setGraphicDescription(s.toString());
                    adInfo.setMerchantArticleGraphicModel(graphicModel);
                }
            });

            urlInput.addTextChangedListener(urlWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String url = s.toString();
                    // A cleared field stores an empty link, not a bare "http://".
                    if (url.length() > 0 && url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
                        graphicModel.setGraphicUrl("http://" + s.toString());
                    } else {
                        graphicModel.setGraphicUrl(s.toString());
                    }
                    adInfo.setMerchantArticleGraphicModel(graphicModel);
                }
            });
        }

    }

    /**
     * Wires the listener to child views rather than to this layout. findViews must have run first.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        closeButton.setOnClickListener(listener);
        adImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A picture tap is reported as a tap on picAddLayout, so one handler covers both.
                listener.onClick(picAddLayout);
            }
        });
        picAddLayout.setOnClickListener(listener);
    }

    /**
     * Changes only the picture on screen; the model's Pic stays as it was.
     */
    public void setImage(Bitmap bm) {
        adImage.setImageBitmap(bm);
    }
}
