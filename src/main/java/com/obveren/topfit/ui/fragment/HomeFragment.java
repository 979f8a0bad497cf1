/*
 * Home tab: fetches the carousel list once the view exists, fills the banner pager with it, and
 * starts a screen from each of three entry tiles. The banner adapter is made empty in
 * onViewCreated and is attached only when the request succeeds.
 */
package com.obveren.topfit.ui.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.obveren.topfit.R;
import com.obveren.topfit.beans.BannerBean;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.dao.UserDao;
import com.obveren.topfit.ui.activity.FollowMeActivity;
import com.obveren.topfit.ui.activity.KnowledgeActivity;
import com.obveren.topfit.ui.activity.MainActivity;
import com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivity;
import com.obveren.topfit.ui.adapter.RollAdapter;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

/**
 * 首页：轮播图和名师荟、跟我练、最新资讯三个入口
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager vpBanner;
    private RollAdapter rollAdapter;

    @Override
    protected View setLayoutView() {
        // Inflated with no parent, so the root element's layout_* attributes are not applied here;
        // the context is MainActivity's static one, not the fragment's.
        View inflate = LayoutInflater.from(MainActivity.mContext).inflate(R.layout.fragment_home, null);
        return inflate;
    }

    @Override
    protected void onViewCreated(View view) {
        vpBanner = (ViewPager) view.findViewById(R.id.vp_home_banner);
        view.findViewById(R.id.ll_home_teacher).setOnClickListener(this);
        view.findViewById(R.id.ll_home_followme).setOnClickListener(this);
        view.findViewById(R.id.ll_home_knowledge).setOnClickListener(this);
        // Created empty; the pager has no adapter at all until a successful response arrives.
        rollAdapter = new RollAdapter();
        initBanner();
    }

    /**
     * 获取轮播图
     */
    private void initBanner() {
        // The body is new Object(), which Gson writes as "{}".
        HttpCommonUtils.httpPut(getActivity(), ConstURL.CAROUSEL_LIST, new Object(), "获取轮播图", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                UserDao userDao = new UserDao();
                BannerBean bannerBean = userDao.getBanner((String) obj);
                // The adapter reads its list in getCount, so it gets the list before the pager.
                rollAdapter.setCharges(bannerBean.getCarousel());
                vpBanner.setAdapter(rollAdapter);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // Failures and empty replies leave the banner blank and only log; no message
                // reaches the user.
                LoggerUtils.e(failedMessage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_teacher://名师荟
                startActivity(new Intent(getActivity(), TeacherAssembleActivity.class));
                break;
            case R.id.ll_home_followme://跟我练
                startActivity(new Intent(getActivity(), FollowMeActivity.class));
                break;
            case R.id.ll_home_knowledge://最新资讯
                startActivity(new Intent(getActivity(), KnowledgeActivity.class));
                break;
        }
    }
}
