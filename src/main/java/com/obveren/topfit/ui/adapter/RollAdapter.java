/*
 * Feeds banner pages to a roll view pager, building one ImageView per banner and routing a tap, by
 * the banner's type string, to a web page, teacher, video, organization or recharge screen.
 * setCharges replaces the list and calls notifyDataSetChanged. The list must be set before the
 * pager calls getCount or getView, because both read it directly. Images load through the shared
 * ImageLoader with imageOptions and fall back to default_image.
 */
package com.obveren.topfit.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.BannerBean;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.ui.activity.WebviewActivity;
import com.obveren.topfit.ui.activity.organization.OrganizationDetailActivity;
import com.obveren.topfit.ui.activity.teacher.TeacherDetailActivity;
import com.obveren.topfit.ui.activity.user.CurrencyActivity;
import com.obveren.topfit.ui.activity.user.LoginPhoneActivity;
import com.obveren.topfit.ui.activity.video.IjkVideoActicity;
import com.obveren.topfit.utils.LoggerUtils;

import java.util.List;

public class RollAdapter extends StaticPagerAdapter{
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.default_image)
            .showImageForEmptyUri(R.mipmap.default_image)
            .showImageOnFail(R.mipmap.default_image)
            .cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();
    private List<BannerBean.BannerCharge>charges;

    public void setCharges(List<BannerBean.BannerCharge> charges) {
        this.charges = charges;
        notifyDataSetChanged();
    }

    /**
     * Each call creates a fresh full-size, center-cropped ImageView, so no view is reused between
     * pages, and the intents start from the container's context.
     */
    @Override
    public View getView(final ViewGroup container, int position) {
        final BannerBean.BannerCharge charge=charges.get(position);

        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // The second entry of the banner's avatar list is the image URL; the same URL is also
        // logged at error level.
        ImageLoader.getInstance().displayImage(charge.getAvatar().get(1), view, imageOptions);
        LoggerUtils.e("图片地址："+charge.getAvatar().get(1));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // type is compared with equals, so a null type throws when the page is tapped, and
                // any value outside "1" to "6" is only logged.
                String type=charge.getType();
                // Type "1" opens WebviewActivity with the banner's title and URL as extras.
                if(type.equals("1")){
                    String url=charge.getUrl();
                    String title=charge.getTitle();
                    Intent intent=new Intent(container.getContext(),WebviewActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("url",url);
                    container.getContext().startActivity(intent);
                }else if(type.equals("2")){
                    // For type "2", a new OrganizationResult carries only the banner's their_id,
                    // so TeacherDetailActivity receives under "orgs" an object whose only set
                    // field is the id.
                    OrganizationResult organizationResult=new OrganizationResult();
                    organizationResult.setId(charge.getTheir_id());
                    Intent intent=new Intent(container.getContext(), TeacherDetailActivity.class);
                    intent.putExtra("orgs",organizationResult);
                    container.getContext().startActivity(intent);
                }else if(type.equals("3")){
                    // Type "3" passes their_id as the course id "cid" and sends no video id,
                    // unlike type "5".
                    Intent intent=new Intent(container.getContext(), IjkVideoActicity.class);
                    intent.putExtra("cid",charge.getTheir_id());
                    container.getContext().startActivity(intent);
                }else if(type.equals("4")){
                    // Type "4" builds the same id-only OrganizationResult as type "2" but opens
                    // OrganizationDetailActivity.
                    OrganizationResult organizationResult=new OrganizationResult();
                    organizationResult.setId(charge.getTheir_id());
                    Intent intent=new Intent(container.getContext(), OrganizationDetailActivity.class);
                    intent.putExtra("orgs",organizationResult);
                    container.getContext().startActivity(intent);
                }else if(type.equals("5")){//视频
                    // For a single video, course_id becomes "cid" and their_id becomes "vid".
                    Intent intent=new Intent(container.getContext(), IjkVideoActicity.class);
                    intent.putExtra("cid",charge.getCourse_id());
                    intent.putExtra("vid",charge.getTheir_id());
                    container.getContext().startActivity(intent);
                }else if(type.equals("6")){//充值页
                    // The stored login flag defaults to false, so a missing value sends the user
                    // to LoginPhoneActivity instead of CurrencyActivity.
                    boolean isLogin=Remember.getBoolean(ConstantValues.LOGIN_STATE,false);
                    if(!isLogin){
                        Intent intent=new Intent(container.getContext(), LoginPhoneActivity.class);
                        container.getContext().startActivity(intent);
                    }else{
                        Intent intent=new Intent(container.getContext(), CurrencyActivity.class);
                        container.getContext().startActivity(intent);
                    }
                }else{
                    LoggerUtils.e("无效的type标识");
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return charges.size();
    }

}
