/*
 * List adapter for a merchant's article statistics. CommonAdapter supplies the list handling, and
 * each row is built by a new MerchantArticleItemView whatever type is requested.
 */
package com.zenbero.ldd.kuosan.statistic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenbero.ldd.kuosan.statistic.adapter.item.MerchantArticleItemView;
import com.zenbero.ldd.kuosan.statistic.model.MerchantArticle;
import com.quarevex.common.view.adapter.CommonAdapter;
import com.quarevex.common.view.adapter.item.AdapterItem;

public class MerchantArticleAdapter extends CommonAdapter<MerchantArticle> {
    public MerchantArticleAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AdapterItem<MerchantArticle> createItem(Object type) {
        return new MerchantArticleItemView();
    }
}
