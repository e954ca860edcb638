package com.zenbero.ldd.kuosan.ad.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenbero.ldd.kuosan.ad.adapter.view.AdTypeItemView;
import com.zenbero.ldd.kuosan.ad.model.AdType;
import com.quarevex.common.view.adapter.CommonAdapter;
import com.quarevex.common.view.adapter.item.AdapterItem;

/**
 * List adapter for AdType rows. The createItem argument is ignored, so every row uses the same
 * AdTypeItemView layout.
 */
public class AdTypeAdapter extends CommonAdapter<AdType> {

    public AdTypeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AdapterItem<AdType> createItem(Object o) {

        return new AdTypeItemView();
    }
}
