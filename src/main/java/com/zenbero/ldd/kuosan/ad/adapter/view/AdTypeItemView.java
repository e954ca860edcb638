/*
 * Row binder for an AdType list: bindView looks up the name TextView in the inflated item_ad_type
 * layout once, and bindData, which needs that lookup first, then shows the model's name in each
 * row.
 */
package com.zenbero.ldd.kuosan.ad.adapter.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.model.AdType;
import com.quarevex.common.view.adapter.item.AdapterItem;

public class AdTypeItemView implements AdapterItem<AdType> {
    private TextView nameView;

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_type;
    }

    @Override
    public void bindView(View view) {
        nameView = (TextView)view.findViewById(R.id.tvName);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void bindData(Context context, AdType model, int position) {
        nameView.setText(model.getName());
    }

}
