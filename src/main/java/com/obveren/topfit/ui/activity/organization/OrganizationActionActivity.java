/*
 * Fetches one organization with ORG_GET and shows its recent_desc text and recent_thumb image; the
 * request goes out only when an "id" extra is present. Results come back through HttpDoneListener,
 * whose success value is handed as a String to OrgDao for parsing.
 */
package com.obveren.topfit.ui.activity.organization;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.beans.OrgGetBean;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.dao.organization.OrgDao;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

/**
 * 最新活动: the "title" extra as title; with an "id" extra, the organization's latest activity.
 */
public class OrganizationActionActivity extends BaseActivity {

    private ImageView ivActionPicture;
    private TextView tvActionContent;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_organization_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getIntent().getStringExtra("title"));
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        ivActionPicture = (ImageView) findViewById(R.id.iv_action_picture);
        tvActionContent = (TextView) findViewById(R.id.tv_action_content);
        String id = getIntent().getStringExtra("id");
        // Without an id no request is made, and the screen shows only its title.
        if (id != null) {
            initOrgInfo(id);
        }
    }

    private void initOrgInfo(String id) {
        OrgGetBean orgGetBean = new OrgGetBean();
        // getToken gives "" when not logged in, so the request then goes out with an empty _t.
        orgGetBean.set_t(getToken());
        // The extra must be a decimal integer string: "12" becomes 12, while "abc" makes parseInt
        // throw NumberFormatException before any request.
        orgGetBean.setId(Integer.parseInt(id));
        HttpCommonUtils.httpPut(this, ConstURL.ORG_GET, orgGetBean, "获取机构活动", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                OrganizationResult organizationResult = new OrgDao().getOrgInfo((String) obj);
                tvActionContent.setText(organizationResult.getRecent_desc());
                ImageBean thumb = organizationResult.getRecent_thumb();
                // Index 1 is the URL shown, so u needs at least two entries: a u of length 2 shows
                // u[1], while a null thumb, a null u or a length of 1 shows default_image.
                if (thumb != null && thumb.getU() != null && thumb.getU().length > 1) {
                    // imageOptions from BaseActivity show the no-avatar placeholder while loading
                    // and on failure.
                    ImageLoader.getInstance().displayImage(thumb.getU()[1], ivActionPicture, imageOptions);
                } else {
                    ivActionPicture.setImageResource(R.mipmap.default_image);
                }
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
            }
        });
    }
}
