/*
 * Editable banner ad page with a picture, a link field and a description ending in a "查看详情" link.
 * Its constructor requests the tool config; onResult, or setInfo when a config is already cached,
 * turns the head or banner words and link into that text. setInfo fills the page from an AdInfo
 * and installs a text watcher that writes the edited link back into the ad's banner model,
 * replacing the watcher of the previous fill. Clicks set through setOnClickListener go to the
 * close button and picture-add area only.
 */
package com.zenbero.ldd.kuosan.ad.adapter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleBannerModel;
import com.zenbero.ldd.kuosan.ad.model.Pic;
import com.zenbero.ldd.kuosan.filter.EmojiFilter;
import com.zenbero.ldd.kuosan.user.model.LddConfig;
import com.zenbero.ldd.kuosan.user.presenter.MerchantToolSysConfigPresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.view.activity.WebActivity;
import com.quarevex.common.view.component.ClearableEidtText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BannerAdView extends LinearLayout implements RequestCallback<LddConfig>{
    private FrameLayout headLayout;
    private FrameLayout addPicLayout;
    private ClearableEidtText nameEdit;
    private ImageButton closeButton;
    private ImageView adImageView;
    private TextView typeNameView;
    private TextView descView;
    private MerchantToolSysConfigPresenter presenter;
    private boolean loaded;
    /**
     * Set by setInfo and read by onResult; if the config arrives before the first setInfo, it is
     * still false and the banner words are shown.
     */
    private boolean head;
    /**
     * Kept so the next setInfo can remove it before binding another ad.
     */
    private TextWatcher urlWatcher;
    public BannerAdView(Context context) {
        super(context);
        this.inflate(context, R.layout.item_banner_ad,this);
        findViews();
        // Every instance creates its own presenter and starts a config request. The result arrives
        // in onResult.
        presenter = new MerchantToolSysConfigPresenter(this);
        presenter.loadConfig();
        typeNameView.setText("通栏广告");
    }

    /**
     * Appends "查看详情" to the words and makes just that suffix a blue link opening WebActivity with
     * the given url. For words "abc" the text is "abc查看详情" with the span from 3 to 7; null words
     * become "null" by string concatenation, and indexOf finds the first occurrence, so words
     * already holding the suffix get a longer span.
     */
    private SpannableString buildLinkText(final String displayWords, final String url){

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // WebActivity receives the page title and url through these Bundle keys.
                bundle.putString("title","通栏广告");
                bundle.putString("url",url);
                ActivityUtils.startActivity(getContext(), WebActivity.class,bundle);
            }
        };
        SpannableString content = new SpannableString(displayWords + "查看详情");
        int start = content.toString().indexOf("查看详情");
        int end = content.length();
        // The span only reacts to taps when the TextView uses LinkMovementMethod, which onResult
        // sets.
        content.setSpan(new LinkSpan(listener),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue)),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return content;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onResult(LddConfig result) {
        // A head item shows the head words and link, as setInfo does from the cached config; the
        // others show the banner ones.
        String des = head ? result.getHeadDisplayWords() : result.getBannerDisplayWords();
        String url = head ? result.getHeadLinkUrl() : result.getBannerLinkUrl();
        descView.setClickable(true);
        descView.setText(buildLinkText(des,url));
        descView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(String message) {

    }

    /**
     * Bridges ClickableSpan to a View.OnClickListener; the view passed on is the TextView holding
     * the span.
     */
    class LinkSpan extends ClickableSpan implements View.OnClickListener{
        private final View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener){
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }
    }

    public void findViews(){
        headLayout = (FrameLayout)findViewById(R.id.flHead);
        addPicLayout = (FrameLayout)findViewById(R.id.flAdPicAdd);
        descView = (TextView)findViewById(R.id.tvDes);
        closeButton = (ImageButton)findViewById(R.id.ibClose);
        typeNameView = (TextView)findViewById(R.id.tvAdTypeName);
        adImageView = (ImageView)findViewById(R.id.ivAd);
        nameEdit = (ClearableEidtText)findViewById(R.id.etName);
    }
    public void setInfo(final AdInfo info){
        // Head items hide the close button and header and use the cached config. If no config is
        // cached yet, descView keeps its text until onResult, which then shows the head words.
        head = info.isHead();
        // The watcher of an earlier fill is dropped, so it no longer writes into the earlier ad.
        nameEdit.removeTextChangedListener(urlWatcher);
        // Non-head items leave the close button, header and description as they already were,
        // which matters when a view is reused.
        if(info.isHead()){
            closeButton.setVisibility(GONE);
            headLayout.setVisibility(GONE);
            LddConfig config = presenter.getCachedConfig();
            if(config != null) {
                String des = config.getHeadDisplayWords();
                String url = config.getHeadLinkUrl();
                descView.setText(buildLinkText(des, url));
            }
        }
        // Final because the text watcher below writes the edited URL back into this model; an ad
        // without one gets a new model, which the watcher stores on it.
        final MerchantArticleBannerModel mabm = info.getMerchantArticleBannerModel() != null
                ? info.getMerchantArticleBannerModel() : new MerchantArticleBannerModel();
        if(mabm != null){
            Pic pic = mabm.getBannerPic();
            if(pic != null){
                if(pic.isNative()){
                    // Native pictures hold Base64 image data decoded on the calling thread; others
                    // go through displayImage, which binds the load to adImageView and shows the
                    // default picture meanwhile.
                    Bitmap bitmap = ImageUtils.decodeBitmap(Base64.decode(pic.getPicData(), Base64.DEFAULT));
                    adImageView.setImageBitmap(bitmap);
                } else{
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

                    ImageLoader.getInstance().displayImage(pic.getPicUrl(),adImageView,ops);
                }
            }
            String url = mabm.getBannerUrl();
            // The field is filled before the new watcher is added, so this setText does not write
            // back into the model.
            nameEdit.setText(url);
        }

        InputFilter[] inputfilter = new InputFilter[1];
        inputfilter[0] = new EmojiFilter();
        // Replaces any earlier filters with one EmojiFilter, so repeated setInfo calls do not
        // stack filters.
        nameEdit.setFilters(inputfilter);
        nameEdit.addTextChangedListener(urlWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();

                // A cleared field stores an empty link, not a bare "http://".
                if(text.length() > 0 && text.indexOf("http://") == -1 && text.indexOf("https://") == -1){
                    mabm.setBannerUrl("http://" + text);
                }else{
                    mabm.setBannerUrl(text);
                }

                info.setMerchantArticleBannerModel(mabm);
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener){
        // Overrides the View method, so the page itself never gets the listener; the same listener
        // serves both children and can tell them apart by view id.
        closeButton.setOnClickListener(listener);
        addPicLayout.setOnClickListener(listener);
    }

    public void setImage(Bitmap bitmap){
        // Only changes what is shown; the banner model's Pic is untouched, so a later setInfo with
        // a picture replaces this bitmap.
        adImageView.setImageBitmap(bitmap);
    }
}
