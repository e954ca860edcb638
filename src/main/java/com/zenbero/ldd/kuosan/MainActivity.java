/*
 * On a button press, parses a fixed article URL on a background thread, downloads each article
 * image and uploads the article with its images through UploadArticlePresenter. Each loaded image
 * is turned into Base64 and given a file extension. The parse result is also stored in the static
 * ArticleState.parseModel. The web view gets its settings but is not loaded here, and all upload
 * callbacks are empty.
 */
package com.zenbero.ldd.kuosan;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.zenbero.ldd.kuosan.article.ArticleState;
import com.zenbero.ldd.kuosan.article.model.ArticleImage;
import com.zenbero.ldd.kuosan.article.model.ArticlePareseModel;
import com.zenbero.ldd.kuosan.article.model.req.UploadArticleReq;
import com.zenbero.ldd.kuosan.article.parser.ArticleParser;
import com.zenbero.ldd.kuosan.article.presenter.UploadArticlePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.Base64Codec;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.FileUtils;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.quarevex.common.view.component.LddWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;

public class MainActivity extends ToolBarActivity implements ResponseCallback{
    /**
     * In MessageFormat syntax, the quoted '{' and '}' become literal braces, giving the CSS rule
     * that makes images full width, and {0} is the slot for the article body.
     */
    public static final String HTML_TEMPLATE = "<!DOCTYPE html>\n\n" +
            "<html>\n" +
            "<head>\n" +
            "<meta name=\"viewport\" id=\"viewport\" content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
            "</head>\n" +
            "<body>" +
            "<style type=\"text/css\">img '{'width: 100%;'}'</style>" +
            "{0}" +
            "</body>";

    private Button parseButton;

    private LddWebView webView;

    /**
     * Set by the worker thread and read by uploadArticle on that same thread.
     */
    private ArticlePareseModel parseModel;

    /**
     * The page parsed on every click; the same value is sent as the article's source URL.
     */
    private String sourceUrl = "http://mp.weixin.qq.com/s?__biz=MjM5OTM0MzIwMQ==&mid=400724295&idx=2&sn=f2f1c114c47bd747992598c03bd20609&scene=2&srcid=1109sf9qIxCwOFgcat7WA1nB&from=timeline&isappinstalled=0#wechat_redirect";

    private UploadArticlePresenter uploadPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void findView() {
        parseButton = (Button)findViewById(R.id.btnParse);
        webView = (LddWebView)findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        // Turns on JavaScript, DOM storage, wide viewport and overview mode for the web view.
        WebSettings webSettings = webView.getSettings();
        //启用js脚本
        webSettings.setJavaScriptEnabled(true);
        //打开本地缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // This activity is the presenter's callback, through the ResponseCallback methods at the
        // end of the class.
        uploadPresenter = new UploadArticlePresenter(this);

        parseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard= (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

                if(clipboard.hasPrimaryClip()){
                }

                // Parsing and loading the images block on the network, so they run on a new
                // thread, and each click starts another one.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArticleParser parser = new ArticleParser();
                        parseModel = parser.parseArticle(sourceUrl);
                        //下载图片资源
                        images = null;
                        // images is cleared each run, so an article without images is uploaded
                        // with null pics.
                        HashMap<String, ArticleImage> articleImages = parseModel.getArticleImages();
                        if(articleImages!=null && articleImages.size()>0){
                            int index = 0;
                            // Sized for every image; images whose bitmap fails to load are
                            // skipped, and the array is trimmed to the loaded count. E.g. 5 images
                            // with 2 failures leave index at 3 and a 3-element array.
                            images = new ArticleImage[articleImages.size()];
                            for (ArticleImage image: articleImages.values()) {
                                // loadImageSync blocks until the image loads and returns null on
                                // failure.
                                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(image.getSrc());
                                if (bitmap != null) {
                                    byte[] data =  ImageUtils.toBytes(bitmap);
                                    // The image bytes travel inside the request as Base64 text.
                                    image.setPicData(Base64Codec.encode(data));
                                    // Extension order: keep one already set on the image, else
                                    // detect it from the bytes, else fall back to png.
                                    String picSuffix = image.getPicExtension();
                                    if(TextUtils.isEmpty(picSuffix)){
                                        picSuffix = FileUtils.imageExtension(data);
                                        if(!TextUtils.isEmpty(picSuffix)){
                                            image.setPicExtension(picSuffix);
                                        }
                                        else {
                                            image.setPicExtension("png");
                                        }
                                    }
                                    images[index] = image;
                                    index++;
                                }
                            }
                            images = Arrays.copyOf(images, index);
                        }
                        // Publishes the parse result in a static field of ArticleState.
                        ArticleState.parseModel = parseModel;
                        // Runs on the worker thread, after images is complete.
                        uploadArticle();
                        LogUtils.info(parseModel.toString());
                    }
                }).start();
            }
        });
    }

    ArticleImage[] images = null;

    /**
     * Builds the request from parseModel and images, which the worker must already have set;
     * merchant id 1 and category 0 are fixed values.
     */
    private void uploadArticle(){
        UploadArticleReq uploadArticleReq = new UploadArticleReq();
        uploadArticleReq.setMerchantId(1L);
        uploadArticleReq.setTitle(parseModel.getTitle());
        uploadArticleReq.setSubtitle(parseModel.getSubTitle());
        uploadArticleReq.setArticleCategoryId(0);
        uploadArticleReq.setContent(parseModel.getHtmlContent());
        uploadArticleReq.setSourceUrl(sourceUrl);
        uploadArticleReq.setIdentity(DeviceUtils.buildIdentity(context));
        // pics is null when the article had no images, and an empty array when every image failed
        // to load.
        uploadArticleReq.setPics(images);
        uploadPresenter.uploadArticle(uploadArticleReq);
    }


    /**
     * The upload result is not acted on; all five callbacks have empty bodies.
     */
    @Override
    public void onStart2() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(Object response) {

    }

    @Override
    public void onFailure(String error) {

    }

    @Override
    public void onMessage(String message) {

    }
}
