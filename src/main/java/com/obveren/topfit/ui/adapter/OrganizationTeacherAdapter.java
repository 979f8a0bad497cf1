/*
 * Binds the teachers of an organization to rows with a name and an avatar, and opens
 * TeacherDetailActivity when a row is tapped. Avatars load through the shared ImageLoader with
 * imageOptions, whose loading, empty-URI and failure images are all icon_no_avater, so passing a
 * null URL is how a missing avatar gets shown. The whole OrganizationResult goes into the intent
 * under the "orgs" key.
 */
package com.obveren.topfit.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.ui.activity.teacher.TeacherDetailActivity;

import java.util.List;

public class OrganizationTeacherAdapter extends BaseQuickAdapter<OrganizationResult>{

    private Context mContext;
    /**
     * One instance is shared by every row; it caches loaded avatars in memory and on disk and
     * stretches them to the exact size of the view.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.icon_no_avater)
            .showImageForEmptyUri(R.mipmap.icon_no_avater)
            .showImageOnFail(R.mipmap.icon_no_avater)
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();

    public OrganizationTeacherAdapter(Context mContext, int layoutResId, List<OrganizationResult> data) {
        super(mContext, layoutResId, data);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrganizationResult organizationDetailResult) {
        ImageView imageTeacherHui = baseViewHolder.getView(R.id.image_teacherHui);//老师头像
        TextView tv_teacherName = baseViewHolder.getView(R.id.tv_teacherName);//老师名字
        LinearLayout ll_teacherHui = baseViewHolder.getView(R.id.ll_teacherHui);
        tv_teacherName.setText(organizationDetailResult.getName());
        // A missing URL shows the no-avatar image of imageOptions.
        ImageBean avatar = organizationDetailResult.getAvatar();
        // The second URL of the avatar array is used, and a null bean or a null array yields a
        // null URL.
        ImageLoader.getInstance().displayImage(avatar != null && avatar.getU() != null ? avatar.getU()[1] : null, imageTeacherHui, imageOptions);

        // A new listener is set on every bind so that a recycled row opens the teacher it now
        // shows; that teacher is captured through the final parameter.
        ll_teacherHui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, TeacherDetailActivity.class);
                intent.putExtra("orgs", organizationDetailResult);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

}
