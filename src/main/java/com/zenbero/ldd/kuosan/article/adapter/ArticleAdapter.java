/*
 * List adapter for Article rows built on CommonAdapter. createItem ignores its type argument and
 * returns a new ArticleViewHolder each time, so every row gets the same holder class.
 */
package com.zenbero.ldd.kuosan.article.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenbero.ldd.kuosan.article.adapter2.ArticleViewHolder;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.quarevex.common.view.adapter.CommonAdapter;
import com.quarevex.common.view.adapter.item.AdapterItem;

public class ArticleAdapter extends CommonAdapter<Article> {

    public ArticleAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public AdapterItem<Article> createItem(Object type) {
        return new ArticleViewHolder();
    }
}
