/*
 * List adapter for ArticleType entries built on CommonAdapter. createItem disregards its type
 * argument and always returns a new ArticleTypeViewHolder, so the same holder class renders each
 * row.
 */
package com.zenbero.ldd.kuosan.article.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenbero.ldd.kuosan.article.adapter2.ArticleTypeViewHolder;
import com.zenbero.ldd.kuosan.article.model.ArticleType;
import com.quarevex.common.view.adapter.CommonAdapter;
import com.quarevex.common.view.adapter.item.AdapterItem;

public class ArticleTypeAdapter extends CommonAdapter<ArticleType> {

    public ArticleTypeAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public AdapterItem<ArticleType> createItem(Object type) {
        return new ArticleTypeViewHolder();
    }
}
