/*
 * Binds a user's favourited courses to rows showing the course name, a formatted play count and a
 * thumbnail. Each row reads its data from the favourite's video. Thumbnails load through the
 * shared ImageLoader with imageOptions, which show default_image while loading, for empty URIs and
 * on failure, and cache images in memory and on disk.
 */
package com.obveren.topfit.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.CollectBean;
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.utils.StringUtils;

import java.util.List;

public class FavoriteCourseAdapter extends BaseQuickAdapter<CollectBean.FavInfo> {
    private Context mContext;
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.default_image)
            .showImageForEmptyUri(R.mipmap.default_image)
            .showImageOnFail(R.mipmap.default_image)
            .cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();

    public FavoriteCourseAdapter(Context mContext, int layoutResId, List<CollectBean.FavInfo> data) {
        super(mContext, layoutResId, data);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectBean.FavInfo teacherClass) {

        ImageView imageCoursePicture = baseViewHolder.getView(R.id.image_coursePicture);
        TextView tvCourseName = baseViewHolder.getView(R.id.tv_courseName);
        TextView tvCourseNum = baseViewHolder.getView(R.id.tv_courseNum);

        tvCourseName.setText(teacherClass.getVideo().getName());

        // The play count arrives as a string and is parsed to an int before
        // StringUtils.numberFormat formats it, so a non-numeric value throws
        // NumberFormatException; the label reads "播放: N次".
        String num = StringUtils.numberFormat(Integer.parseInt(teacherClass.getVideo().getNum_of_play()));
        tvCourseNum.setText("播放: "+num+"次");

        ImageBean imageBean = teacherClass.getVideo().getThumb();
        // When the bean or its URL array is null, default_image is set directly so a recycled row
        // does not keep the previous course's picture; otherwise the second URL in the array is
        // loaded.
        if (imageBean != null && imageBean.getU() != null) {
            ImageLoader.getInstance().displayImage(imageBean.getU()[1], imageCoursePicture, imageOptions);
        } else {
            imageCoursePicture.setImageResource(R.mipmap.default_image);
        }
    }
}
