package com.zenbero.ldd.kuosan.ad.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenbero.ldd.kuosan.ad.adapter.view.AdTypeItemView;
import com.zenbero.ldd.kuosan.ad.model.AdType;
import com.quarevex.common.view.adapter.ArrayListAdapter;
import com.quarevex.common.view.adapter.item.AdapterItem;

/**
 * List adapter for AdType rows. The createHolder argument is ignored, so every row uses the same
 * AdTypeItemView layout.
 */
public class AdTypeAdapter extends ArrayListAdapter<AdType> {

    public AdTypeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AdapterItem<AdType> createHolder(Object o) {

        return new AdTypeItemView();
    }
}
