/*
 * Lists the videos of an order as numbered page cells for a BaseAdapter-backed view, highlighting
 * the one whose id matches the video id given at construction and marking paid videos the user can
 * play. getView inflates item_course only when no recycled view is passed, then resets every
 * visual state for the position, so a recycled cell never keeps another row's highlight or marker.
 */
package com.obveren.topfit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.beans.OrderInfoVideo;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
    private List<OrderInfoVideo> infoVideos;
    private Context mContext;
    /**
     * Id of the video to highlight, compared ignoring case; null leaves every cell unhighlighted
     * with grey text.
     */
    private String videoId = null;
    public CourseAdapter(List<OrderInfoVideo> courseBeans, Context mContext,String videoId) {
        this.infoVideos = courseBeans;
        this.mContext = mContext;
        this.videoId = videoId;
    }

    @Override
    public int getCount() {
        return infoVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return infoVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_course, null);
        }
        ImageView ivItemBg = (ImageView) convertView
                .findViewById(R.id.iv_video_selected);
        TextView tvPage = (TextView) convertView.findViewById(R.id.tv_video_page);
        ImageView ivHadPay = (ImageView)convertView.findViewById(R.id.iv_had_pay);

        OrderInfoVideo infoVideo = infoVideos.get(position);
        // Both branches set visibility and text colour explicitly because a recycled view may
        // still show the previous row's highlight.
        if (videoId != null) {
            if (videoId.equalsIgnoreCase(infoVideo.getId())) {
                ivItemBg.setBackgroundResource(R.mipmap.video_item_bg);
                ivItemBg.setVisibility(View.VISIBLE);
                tvPage.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else {
                ivItemBg.setVisibility(View.GONE);
                tvPage.setTextColor(Color.parseColor("#8f8f8f"));
            }
        } else {
            ivItemBg.setVisibility(View.GONE);
            tvPage.setTextColor(Color.parseColor("#8f8f8f"));
        }


        // Price "0" always hides the paid marker; otherwise the marker shows only when can_play is
        // 1, and any other value hides it.
        if(infoVideo.getPrice().equals("0")){//免费
            ivHadPay.setVisibility(View.GONE);
        }else{
            if(infoVideo.getCan_play()==1){
                ivHadPay.setVisibility(View.VISIBLE);
            }else{
                ivHadPay.setVisibility(View.GONE);
            }
        }



        // Cells are numbered from 1, so position 0 reads "1" and position 4 reads "5".
        tvPage.setText(position + 1 + "");

        return convertView;
    }
}
