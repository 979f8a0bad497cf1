/*
 * Binds each recharge option to a row showing its coin amount and a yuan price derived from the
 * integer price string.
 */
package com.obveren.topfit.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.CurrencyBean;

import java.util.List;

public class CurrencyRecyclerAdapter extends BaseQuickAdapter<CurrencyBean.Charge> {
    public CurrencyRecyclerAdapter(Context mContext, int layoutResId, List<CurrencyBean.Charge> data) {
        super(mContext, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CurrencyBean.Charge listBean) {
        TextView currency=baseViewHolder.getView(R.id.currency_tv);
        TextView money=baseViewHolder.getView(R.id.money_tv);

        currency.setText(listBean.getCoin());
        // The price is parsed as an integer and divided by 100 with integer division, so "1250"
        // shows "¥ 12"; a non-numeric string throws NumberFormatException.
        int coinNum=Integer.valueOf(listBean.getPrice());
        if(coinNum==0){
            money.setText("¥ "+0);
        }else {
            money.setText("¥ "+coinNum/100);
        }

    }
}
