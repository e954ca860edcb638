/*
 * List adapter for invite records. CommonAdapter asks createItem for a row holder; its bindView
 * caches the three TextViews of item_invite_record, and bindData fills them from each Invite.
 */
package com.zenbero.ldd.kuosan.my.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.my.model.Invite;
import com.quarevex.common.view.adapter.CommonAdapter;
import com.quarevex.common.view.adapter.item.AdapterItem;

/**
 * 邀请记录列表: one row per invited merchant with the time and the reward.
 */
public class InviteRecordAdapter extends CommonAdapter<Invite> {

    public InviteRecordAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public AdapterItem<Invite> createItem(Object type) {
        // A new holder is returned on every call, and the type argument is ignored, so every row
        // uses the same layout.
        return new InviteRecordItem();
    }

    private static class InviteRecordItem implements AdapterItem<Invite> {
        private TextView nameText;
        private TextView timeText;
        private TextView moneyText;

        @Override
        public int getLayoutId() {
            return R.layout.item_invite_record;
        }

        /**
         * No per-holder setup is needed; all view lookups happen in bindView.
         */
        @Override
        public void init(Context context) {
        }

        @Override
        public void bindView(View root) {
            nameText = (TextView) root.findViewById(R.id.tvName);
            timeText = (TextView) root.findViewById(R.id.tvTime);
            moneyText = (TextView) root.findViewById(R.id.tvMoney);
        }

        @Override
        public void bindData(Context context, Invite invite, int position) {
            nameText.setText(invite.getChildMerchantName());
            timeText.setText(invite.getInsertTime());
            // The money value is concatenated after the yuan sign as it stands, so 5 shows as
            // "￥5".
            moneyText.setText("￥" + invite.getMoney());
        }
    }
}
