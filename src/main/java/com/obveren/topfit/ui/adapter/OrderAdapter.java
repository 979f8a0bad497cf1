/*
 * Binds purchase orders to rows showing the ordered video's name, its creation date and its price
 * in gold coins.
 */
package com.obveren.topfit.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.OrderInfo;
import com.obveren.topfit.beans.OrderInfoVideo;
import com.obveren.topfit.utils.DateUtils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderInfo> {
    private Context mContext;

    public OrderAdapter(Context mContext, int layoutResId, List<OrderInfo> data) {
        super(mContext, layoutResId, data);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderInfo order) {
        TextView tvVideoName = baseViewHolder.getView(R.id.tv_video_name_item);
        TextView tvVideoTime = baseViewHolder.getView(R.id.tv_video_time_item);
        TextView tvOrderVideoMoney = baseViewHolder.getView(R.id.tv_order_item_money);

        // A null order skips binding and leaves whatever text the views already hold.
        if (order != null){
            OrderInfoVideo infoVideo = order.getVideo();
            tvVideoName.setText(infoVideo.getName());
            String time = infoVideo.getCreate_time();
            // create_time holds seconds, and appending "000" turns it into milliseconds for
            // DateUtils, so "1500000000" becomes 1500000000000.
            long lTime = Long.parseLong(time+"000");
            tvVideoTime.setText(DateUtils.getDateToString(lTime));
            // The price string is parsed as a whole number, so a non-numeric or decimal value
            // throws NumberFormatException.
            int price = Integer.parseInt(infoVideo.getPrice());
            tvOrderVideoMoney.setText(price + "金币");
        }
    }
}
