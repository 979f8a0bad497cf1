/*
 * Binds each CourseBean to one list row: the course name, a play-count line and a course image.
 * The play count is parsed from the bean's string, formatted by StringUtils.numberFormat and
 * wrapped in fixed text. The image goes through Universal Image Loader with the adapter's shared
 * display options, or falls back to the default image resource when the bean has no image data.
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
import com.obveren.topfit.beans.CourseBean;
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.utils.StringUtils;

import java.util.List;

public class TeacherCourseAdapter extends BaseQuickAdapter<CourseBean> {

    private Context mContext;
    /**
     * Built once per adapter and reused for every row: default_image shows while loading, for an
     * empty URI and on failure, and loaded bitmaps are cached in memory and on disk.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showStubImage(R.mipmap.default_image)
            .showImageForEmptyUri(R.mipmap.default_image)
            .showImageOnFail(R.mipmap.default_image).cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();

    public TeacherCourseAdapter(Context context, int layoutResId, List<CourseBean> data) {
        super(context, layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CourseBean teacherClass) {
        ImageView imageCoursePicture = baseViewHolder.getView(R.id.image_coursePicture);
        TextView tvCourseName = baseViewHolder.getView(R.id.tv_courseName);
        TextView tvCourseNum = baseViewHolder.getView(R.id.tv_courseNum);

         tvCourseName.setText(teacherClass.getName());
         // Integer.parseInt throws NumberFormatException when getNum_of_play() is null or not a
         // decimal integer string, so the play count must arrive as plain digits.
         tvCourseNum.setText("播放: " + StringUtils.numberFormat(Integer.parseInt(teacherClass.getNum_of_play())) + "次");

        ImageBean imageBean = teacherClass.getAvatar();
        if (imageBean!=null && imageBean.getU() != null) {
            // Loads the second element of the array from getU(), so a non-null array needs at
            // least two entries.
            ImageLoader.getInstance().displayImage(imageBean.getU()[1], imageCoursePicture, imageOptions);
        } else {
            // Setting the fallback explicitly keeps a recycled row from showing the image of the
            // course it displayed before.
            imageCoursePicture.setImageResource(R.mipmap.default_image);
        }
    }

}
