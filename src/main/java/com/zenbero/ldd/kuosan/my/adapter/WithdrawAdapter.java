/*
 * List adapter for withdrawal records. CommonAdapter gets a row holder from createItem; bindView
 * caches the four TextViews of item_withdraw, and bindData fills them from each MerchantDrawing.
 */
package com.zenbero.ldd.kuosan.my.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.my.model.MerchantDrawing;
import com.quarevex.common.view.adapter.CommonAdapter;
import com.quarevex.common.view.adapter.item.AdapterItem;

/**
 * 提现记录列表: one row per withdrawal with the account, time, amount and the server's note.
 */
public class WithdrawAdapter extends CommonAdapter<MerchantDrawing> {

    public WithdrawAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public AdapterItem<MerchantDrawing> createItem(Object type) {
        // A fresh holder is returned on every call; the type argument is ignored, so all rows
        // share one layout.
        return new WithdrawItem();
    }

    private static class WithdrawItem implements AdapterItem<MerchantDrawing> {
        private TextView accountText;
        private TextView timeText;
        private TextView moneyText;
        private TextView statusText;

        @Override
        public int getLayoutId() {
            return R.layout.item_withdraw;
        }

        @Override
        public void init(Context context) {
        }

        @Override
        public void bindView(View root) {
            accountText = (TextView) root.findViewById(R.id.tvAccount);
            timeText = (TextView) root.findViewById(R.id.tvTime);
            moneyText = (TextView) root.findViewById(R.id.tvMoney);
            statusText = (TextView) root.findViewById(R.id.tvStatus);
        }

        @Override
        public void bindData(Context context, MerchantDrawing drawing, int position) {
            // Bank name and account number are joined by one space, so bank "X" with account "123"
            // shows "X 123".
            accountText.setText(drawing.getBankName() + " " + drawing.getBankAccountNo());
            timeText.setText(drawing.getInsertTime());
            // The amount is shown as it stands after the yuan sign, so 200 becomes "￥200".
            moneyText.setText("￥" + drawing.getAmount());
            // The status column shows the server's return message text directly, not a mapped
            // status code.
            statusText.setText(drawing.getReturnMsg());
        }
    }
}
