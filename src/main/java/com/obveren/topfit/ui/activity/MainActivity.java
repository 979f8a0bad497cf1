/*
 * Hosts the home, exam and me tabs, each backed by one fragment in a single container. onCreate
 * builds the tabs, places the home fragment and checks whether an update is due. onTabSelected
 * shows the chosen fragment and hides the other two, adding it to the container the first time.
 * The exam and me tabs need the stored login flag and otherwise open the phone login screen, while
 * mTabFlag keeps the requested tab so onResume can show it again.
 */
package com.obveren.topfit.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.manager.UpdateManager;
import com.obveren.topfit.ui.activity.user.LoginPhoneActivity;
import com.obveren.topfit.ui.fragment.ExaminationFragment;
import com.obveren.topfit.ui.fragment.HomeFragment;
import com.obveren.topfit.ui.fragment.MeFragment;
import com.obveren.topfit.utils.AppUtils;
import com.obveren.topfit.utils.LoggerUtils;

public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Set in onCreate. Because it is static, it is shared across instances and points at the
     * latest MainActivity, as does tabLayout for its tab bar.
     */
    public static Context mContext;
    /**
     * 标签布局
     */
    public static TabLayout tabLayout;
    /**
     * Tags given to each fragment when it is placed in the container.
     */
    private final String MHF = "home";
    private final String MEF = "exam";
    private final String MMF = "me";
    /**
     * Last tab requested: 0 home, 1 exam, 2 me. It is set before the login check, so it also
     * records a tab the user could not open yet.
     */
    private int mTabFlag = 0;
    /**
     * TAb的Fragment
     */
    private HomeFragment mHomeFragment; //首页
    private ExaminationFragment mExaminationFragment;   //考试
    private MeFragment mMeFragment; //我的

    /**
     * Time of the last back press that showed the exit toast, or 0.
     */
    private long exitTime = 0;

    @Override
    protected int setLayoutId() {
        return R.layout.content_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setToolbarTitle("首页");
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        initTabLayout();
    }

    /**
     * 初始化底部的标签集合
     */
    private void initTabLayout() {

        tabLayout.addTab(tabLayout.newTab()
                .setCustomView(R.layout.tab_layout_home));
        tabLayout.addTab(tabLayout.newTab()
                .setCustomView(R.layout.tab_layout_exam));
        tabLayout.addTab(tabLayout.newTab()
                .setCustomView(R.layout.tab_layout_me));

        // All three fragments are created up front, because every tab switch hides the other two
        // by reference.
        mHomeFragment = new HomeFragment();
        mExaminationFragment = new ExaminationFragment();
        mMeFragment = new MeFragment();
        // Home is placed here with replace, so case 0 of onTabSelected finds it already added.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment, mHomeFragment, MHF)
                .commit();
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();

        initVersionUpdate();
    }

    /**
     * code：获取网络的版本号
     * currentVersionCode：获取到本机的版本号
     */
    private void initVersionUpdate() {
        UpdateManager updateManager = new UpdateManager(this);
        // The value stored under key code, or 1 when absent. The update check runs only when it is
        // above the installed version code, for example stored 5 against installed 4.
        int code = Remember.getInt("code", 1); // 获取到网络的版本号
        LoggerUtils.out("网络获取的版本号为：" + code);

        String currentVersionName = AppUtils.getAppVersionName(this);
        int currentVersionCode = AppUtils.getVersionCode(this);
        LoggerUtils.out("获取到本机的版本号为：" + currentVersionCode);
        LoggerUtils.out("获取到本机的版本名为：" + currentVersionName);
        //网络版本号更高时检查更新
        if (code > currentVersionCode) {
            updateManager.checkUpdateInfo();
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Read on every selection, so it reflects the stored flag at that moment.
        boolean isLogined = Remember.getBoolean(ConstantValues.LOGIN_STATE, false);
        switch (tab.getPosition()) {
            case 0://首页
                setToolbarTitle("首页");
                // A fragment is added the first time it is shown and is only shown or hidden after
                // that, so each stays in the container between switches.
                if (!mHomeFragment.isAdded()) {
                    beginTransaction.add(R.id.layout_fragment, mHomeFragment, MHF)
                            .hide(mExaminationFragment)
                            .hide(mMeFragment)
                            .show(mHomeFragment).commitAllowingStateLoss();
                } else {
                    beginTransaction.hide(mExaminationFragment)
                            .hide(mMeFragment)
                            .show(mHomeFragment).commitAllowingStateLoss();
                }
                mTabFlag = 0;
                break;
            case 1://考试
                mTabFlag = 1;
                if (isLogined) {
                    setToolbarTitle("考试");
                    if (!mExaminationFragment.isAdded()) {
                        beginTransaction.add(R.id.layout_fragment, mExaminationFragment, MEF)
                                .hide(mHomeFragment)
                                .hide(mMeFragment)
                                .show(mExaminationFragment).commitAllowingStateLoss();
                    } else {
                        beginTransaction.hide(mHomeFragment)
                                .hide(mMeFragment)
                                .show(mExaminationFragment).commitAllowingStateLoss();
                    }
                } else {
                    // Without login, the login screen opens and no transaction is committed. The
                    // current fragment and title stay on screen, while mTabFlag already holds 1.
                    Intent intent = new Intent(this, LoginPhoneActivity.class);
                    startActivity(intent);
                    return;
                }
                break;
            case 2://我的
                mTabFlag = 2;
                if (isLogined) {
                    setToolbarTitle("我的");
                    if (!mMeFragment.isAdded()) {
                        beginTransaction.add(R.id.layout_fragment, mMeFragment, MMF)
                                .hide(mHomeFragment)
                                .hide(mExaminationFragment)
                                .show(mMeFragment).commitAllowingStateLoss();
                    } else {
                        beginTransaction.hide(mHomeFragment)
                                .hide(mExaminationFragment)
                                .show(mMeFragment).commitAllowingStateLoss();
                    }
                } else {
                    Intent intent = new Intent(this, LoginPhoneActivity.class);
                    startActivity(intent);
                    return;
                }
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the tab in mTabFlag on return. For example, after logging in from the exam
        // tab, mTabFlag 1 brings up the exam fragment; without login, the home tab is shown.
        // onTabSelected is called directly here as well as through select().
        if (isLogined()) {
            if (mTabFlag != 0) {
                if (mTabFlag == 1) {
                    onTabSelected(tabLayout.getTabAt(1));
                    tabLayout.getTabAt(1).select();
                } else if (mTabFlag == 2) {
                    onTabSelected(tabLayout.getTabAt(2));
                    tabLayout.getTabAt(2).select();
                }
            } else {
                onTabSelected(tabLayout.getTabAt(0));
                tabLayout.getTabAt(0).select();
            }
        } else {
            onTabSelected(tabLayout.getTabAt(0));
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at time t shows the toast and stores t, a press before t+2000 ms
        // finishes, and a later press shows the toast again. With exitTime 0, the first press
        // always shows the toast.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出TopFit", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            exitTime = 0;
            finish();
        }
    }
}
