/*
 * Renders one article row: bindView caches the picture, title and count views, and bindData fills
 * them from an Article, loading the title picture asynchronously through the shared ImageLoader.
 */
package com.zenbero.ldd.kuosan.article.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.quarevex.common.view.adapter.item.AdapterItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ArticleViewHolder implements AdapterItem<Article> {

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;

    @Override
    public void init(Context context) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_article;
    }

    @Override
    public void bindView(View view) {
        imageView = (ImageView) view.findViewById(R.id.ivArticlePic);
        titleView = (TextView) view.findViewById(R.id.tvArticleTitle);
        contentView = (TextView) view.findViewById(R.id.tvContent);
    }

    @Override
    public void bindData(Context context, Article model, int position) {
        // The options object is built anew on every bind. The same default drawable covers
        // loading, an empty URI and failure, and resetting the view before loading stops a
        // recycled row from briefly showing the previous article's picture.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_image_list_default)      //加载图片时的图片
                .showImageForEmptyUri(R.drawable.icon_image_list_default)    //没有图片资源时的默认图片
                .showImageOnFail(R.drawable.icon_image_list_default)        //加载失败时的图片
                .cacheInMemory(true)                              //启用内存缓存
                .cacheOnDisk(true)                                //启用外存缓存
                .considerExifParams(true)                         //考虑EXIF参数
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //设置图片缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565)                //设置图片解码类型
                .resetViewBeforeLoading(true)                                          //设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(10))                      //是否设置为圆角，弧度为多少
                .build();
        // A null or empty title picture URL shows the drawable set with showImageForEmptyUri.
        ImageLoader.getInstance().displayImage(model.getTitlePicUrl(), imageView, options);
        // The title is parsed as HTML, so tags and entities in it render as styled text rather
        // than raw markup.
        titleView.setText (Html.fromHtml (model.getTitle()));
        // For a use count of 3 the text reads "已使用：3次".
        contentView.setText( "已使用："+model.getUseCount ()+"次");

    }
}
