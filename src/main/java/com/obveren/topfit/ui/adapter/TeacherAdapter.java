/*
 * Binds teacher and organization entries to rows with a name and an avatar, and on tap opens a
 * teacher or organization detail screen chosen by the entry's role. The tapped entry is passed
 * whole under the "orgs" key, so both detail activities read the same extra. Images load through
 * the shared ImageLoader with imageOptions, which show default_image while loading, for empty URIs
 * and on failure.
 */
package com.obveren.topfit.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.obveren.topfit.ui.activity.organization.OrganizationDetailActivity;
import com.obveren.topfit.ui.activity.teacher.TeacherDetailActivity;

import java.util.List;

public class TeacherAdapter extends BaseQuickAdapter<OrganizationResult> {

    private Context mContext;
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.default_image)
            .showImageForEmptyUri(R.mipmap.default_image)
            .showImageOnFail(R.mipmap.default_image)
            .cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();

    public TeacherAdapter(Context mContext, int layoutResId, List<OrganizationResult> data) {
        super(mContext, layoutResId, data);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrganizationResult organizationResult) {

        ImageView image_tacherHui = baseViewHolder.getView(R.id.image_teacherHui);//老师头像
        TextView tv_teacherName = baseViewHolder.getView(R.id.tv_teacherName);//老师名字
        LinearLayout ll_teacherHui = baseViewHolder.getView(R.id.ll_teacherHui);

        // name and role are final so that the click listener created below can capture the values
        // from this bind.
        final String name = organizationResult.getName();
        final String role = organizationResult.getRole();
        tv_teacherName.setText(name);

        ImageBean pictureResult = organizationResult.getAvatar();
        // The second URL is used only when the array holds at least two entries; otherwise
        // default_image is set directly so that a recycled row drops the previous avatar.
        if (pictureResult != null && pictureResult.getU() != null && pictureResult.getU().length > 1) {
            String avatar = pictureResult.getU()[1];
            ImageLoader.getInstance().displayImage(avatar, image_tacherHui, imageOptions);
        } else {
            image_tacherHui.setImageResource(R.mipmap.default_image);
        }

        // The listener is replaced on every bind, so a recycled row opens the entry it currently
        // shows.
        ll_teacherHui.setOnClickListener(new View.OnClickListener() {
            // equalsIgnoreCase is called on role, so a null role throws on tap, and a role other
            // than "1" or "2" makes the tap do nothing.
            @Override
            public void onClick(View view) {
                // role "2" is a teacher, "1" an organization
                if(role.equalsIgnoreCase("2")){
                    Intent intent=new Intent(mContext, TeacherDetailActivity.class);
                    intent.putExtra("orgs",organizationResult);
                    mContext.startActivity(intent);
                }else if(role.equalsIgnoreCase("1")){
                    Intent intent=new Intent(mContext, OrganizationDetailActivity.class);
                    intent.putExtra("orgs",organizationResult);
                    mContext.startActivity(intent);
                }

            }
        });

    }
}
