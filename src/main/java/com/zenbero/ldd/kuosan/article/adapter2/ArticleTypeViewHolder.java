/*
 * Renders one category row: bindView caches the name TextView from the inflated item layout, and
 * bindData writes the category name and shades the row by its checked flag.
 */
package com.zenbero.ldd.kuosan.article.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.model.ArticleType;
import com.quarevex.common.view.adapter.item.AdapterItem;

public class ArticleTypeViewHolder implements AdapterItem<ArticleType> {
    
    private TextView nameView;
    
    @Override
    public void init(Context context) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_article_type;
    }

    @Override
    public void bindView(View view) {
        nameView = (TextView) view.findViewById(R.id.tvName);
    }

    @Override
    public void bindData(Context context, ArticleType model, int position) {
        nameView.setText(model.getCategoryName());
        // Both branches set a background, so a recycled row bound earlier to a checked category
        // turns white again.
        if (model.isChecked()) {
            nameView.setBackgroundResource(R.color.gray_6);
        } else {
            nameView.setBackgroundResource(R.color.white);
        }
    }
}
