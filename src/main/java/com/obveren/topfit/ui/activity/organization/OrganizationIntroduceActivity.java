/*
 * Fetches one organization with the same ORG_GET request as the activity screen but shows only its
 * short_desc as the introduction text; with no "id" extra nothing is requested.
 */
package com.obveren.topfit.ui.activity.organization;

import android.os.Bundle;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.beans.OrgGetBean;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.dao.organization.OrgDao;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

/**
 * 机构介绍: the "title" extra as title; with an "id" extra, the organization's introduction.
 */
public class OrganizationIntroduceActivity extends BaseActivity {

    private TextView tvIntroduce;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_organization_introduce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getIntent().getStringExtra("title"));
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce_content);
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            initOrgInfo(id);
        }
    }

    private void initOrgInfo(String id) {
        OrgGetBean orgGetBean = new OrgGetBean();
        // _t is getToken(), which is "" when not logged in.
        orgGetBean.set_t(getToken());
        // "id" must be a decimal integer string, or parseInt throws NumberFormatException before
        // any request is sent.
        orgGetBean.setId(Integer.parseInt(id));
        HttpCommonUtils.httpPut(this, ConstURL.ORG_GET, orgGetBean, "获取机构介绍", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // The success value is cast to String and parsed by OrgDao; a value of any other
                // type would fail the cast.
                OrganizationResult organizationResult = new OrgDao().getOrgInfo((String) obj);
                tvIntroduce.setText(organizationResult.getShort_desc());
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // A failure only shows failedMessage; the text stays unchanged.
                showToast(failedMessage);
            }
        });
    }
}
