/*
 * Renders one row of merchant article statistics. bindView caches the row's views from the
 * item_statistic layout once, then bindData fills them for each MerchantArticle, so bindView must
 * run first.
 */
package com.zenbero.ldd.kuosan.statistic.adapter.item;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.statistic.model.MerchantArticle;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.view.adapter.item.AdapterItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MerchantArticleItemView implements AdapterItem<MerchantArticle> {
    private ImageView coverImage;
    private TextView titleText;
    private TextView statusText;
    private TextView exposeText;
    private TextView clickText;
    private TextView forwardText;

    @Override
    public int getLayoutId() {
        return R.layout.item_statistic;
    }

    @Override
    public void bindView(View view) {
        coverImage = (ImageView) view.findViewById(R.id.ivArticlePic);
        titleText = (TextView) view.findViewById(R.id.tvName);
        statusText = (TextView) view.findViewById(R.id.tvStatus);
        exposeText = (TextView) view.findViewById(R.id.tvExposeNum);
        clickText = (TextView) view.findViewById(R.id.tvClickNum);
        forwardText = (TextView) view.findViewById(R.id.tvForwardNum);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void bindData(Context context, MerchantArticle item, int position) {

        ImageLoader.getInstance().displayImage(item.getTitlePicUrl(), coverImage, ImageUtils.getDisplayOptions());

        // Titles may contain HTML markup, which is rendered rather than shown as tags.
        titleText.setText(Html.fromHtml(item.getTitle()));

        // Status ids 0, 1 and 2 map to not promoted, promoting and finished. Any other id leaves
        // the text as it was, which on a reused row may still belong to another article.
        int statusId = item.getStatusId();
        if (statusId == 0) {
            statusText.setText("未推广");
        } else if (statusId == 1) {
            statusText.setText("推广中");
        } else if (statusId == 2) {
            statusText.setText("推广结束");
        }
        // A zero count shows as a dash. Otherwise the number gets the 次 suffix, so 12 becomes 12次.
        // The click and forward counts below follow the same rule.
        if (item.getExposeNum() == 0) {
            exposeText.setText("-");
        } else {
            exposeText.setText(item.getExposeNum() + "次");
        }

        if (item.getClickNum() == 0) {
            clickText.setText("-");
        } else {
            clickText.setText(item.getClickNum() + "次");
        }

        if (item.getForwardNum() == 0) {
            forwardText.setText("-");
        } else {
            forwardText.setText(item.getForwardNum() + "次");
        }
    }
}
