/*
 * Shows the signed-in user's avatar, name and gender icon, and opens the profile, coin, order,
 * favorites and about screens or logs out when a row is tapped. The first time the view is built,
 * user info is fetched from the server with the saved token. The raw response, coin and user id
 * are then cached in Remember and drawn on screen. Later view builds and every resume after that
 * draw from the cached response instead, and go back to the network only if the cache is empty.
 * The isFirst flag picks between these two paths. Logout empties the cached token, coin and info,
 * clears the login flag, finishes all activities and opens the phone login screen.
 */
package com.obveren.topfit.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.app.ActivityTask;
import com.obveren.topfit.beans.UserBean;
import com.obveren.topfit.beans.UserCenter;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.dao.UserDao;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.ui.activity.MainActivity;
import com.obveren.topfit.ui.activity.user.AboutusActivity;
import com.obveren.topfit.ui.activity.user.CurrencyActivity;
import com.obveren.topfit.ui.activity.user.FavoriteActivity;
import com.obveren.topfit.ui.activity.user.LoginPhoneActivity;
import com.obveren.topfit.ui.activity.user.OrderActivity;
import com.obveren.topfit.ui.activity.user.UserProfileActivity;
import com.obveren.topfit.ui.widget.CircleImageView;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView civAvatar;
    private RelativeLayout userProfileLayout;
    private RelativeLayout userProfileMoneyLayout;
    private RelativeLayout userProfileOrderLayout;
    private RelativeLayout userProfileFavLayout;
    private RelativeLayout userAboutusLayout;
    private TextView btnExit;
    private TextView tvUserName;// 用户名称
    private ImageView ivGenderIcon;// 性别图标
    /**
     * One placeholder is used while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk and fade in over 200 ms.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showStubImage(R.mipmap.icon_no_avater).showImageForEmptyUri(R.mipmap.icon_no_avater)
            .showImageOnFail(R.mipmap.icon_no_avater).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(200)).build();
    private String coin;
    private UserBean userBean;
    /**
     * Stays true until the first onViewCreated has started the network fetch. After that,
     * onViewCreated and onResume both draw from the cache.
     */
    private boolean isFirst = true;

    @Override
    protected View setLayoutView() {
        // The layout is inflated with no parent, so the layout_ attributes on its root view are
        // not applied.
        View inflate = LayoutInflater.from(MainActivity.mContext).inflate(R.layout.fragment_me, null);
        return inflate;
    }

    @Override
    protected void onViewCreated(View view) {
        initView(view);
        userProfileLayout.setOnClickListener(this);
        userProfileMoneyLayout.setOnClickListener(this);
        userProfileOrderLayout.setOnClickListener(this);
        userProfileFavLayout.setOnClickListener(this);
        userAboutusLayout.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        // Only the first view build hits the network. A rebuilt view, for example after switching
        // tabs, reuses the response cached at USER_INFO.
        if (isFirst) {
            initData();//初始化基本数据

            isFirst = false;
        } else {
            initLocalData();
        }
    }

    /**
     * 读取本地缓存的用户信息
     */
    private void initLocalData() {
        String result = Remember.getString(ConstantValues.USER_INFO, "");
        // An empty value means no fetch has succeeded yet or the user logged out, because logout
        // writes "" here. In that case the data is fetched again.
        if (!result.equalsIgnoreCase("")) {
            UserDao userDao = new UserDao();
            UserCenter userCenter = userDao.getUserInfo(result);
            initViewData(userCenter);
        } else {
            initData();
        }
    }


    private void initData() {
        UserCenter user = new UserCenter();
        // The request body carries only the token, so the server picks the user from it.
        user.set_t(getToken());
        HttpCommonUtils.httpPut(getActivity(), ConstURL.PASSPORT_USER, user, "获取用户信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                UserDao userDao = new UserDao();
                UserCenter userInfo = userDao.getUserInfo((String) obj);
                String coin = userInfo.getUser().getCoin();//金币
                // The coin value is stored under the USER_GRADE key.
                Remember.putString(ConstantValues.USER_GRADE, coin);
                String userId = userInfo.getUser().getId();
                Remember.putString(ConstantValues.USER_ID, userId);
                // The response is stored as its string form so that initLocalData can later parse
                // it with the same UserDao call.
                Remember.putString(ConstantValues.USER_INFO, obj + "");

                initViewData(userInfo);
            }

            // On an empty or failed response nothing is cached or drawn, so the views keep their
            // layout defaults.
            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {

            }
        });

    }

    /**
     * 将用户信息显示到View上
     *
     * @param userInfo
     */
    private void initViewData(UserCenter userInfo) {
        // userBean is kept for the profile screen, and coin keeps the latest value.
        userBean = userInfo.getUser();
        coin = userInfo.getUser().getCoin();
        String[] avatarLists = userInfo.getUser().getAvatar().getU();
        // With no avatar array, the placeholder is shown. Otherwise the second entry is loaded,
        // which needs the array to hold at least two items.
        if (avatarLists == null) {
            civAvatar.setImageResource(R.mipmap.icon_no_avater);
        } else {
            ImageLoader.getInstance().displayImage(avatarLists[1], civAvatar, imageOptions);
        }
        tvUserName.setText(userInfo.getUser().getName());
        String g = userInfo.getUser().getGender();
        // Compares case-insensitively: "1" gives the male icon and "2" the female icon. Null or
        // any other value leaves the icon unchanged and only logs the value.
        if (g != null && g.equalsIgnoreCase("1")) {
            ivGenderIcon.setImageResource(R.mipmap.gender_male);
        } else if (g != null && g.equalsIgnoreCase("2")) {
            ivGenderIcon.setImageResource(R.mipmap.gender_female);
        } else {
            LoggerUtils.e("性别数据异常: " + g);
        }

    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        civAvatar = (CircleImageView) view.findViewById(R.id.user_profile_avatar);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        userProfileLayout = (RelativeLayout) view.findViewById(R.id.rl_user_profile);
        userProfileMoneyLayout = (RelativeLayout) view.findViewById(R.id.rl_user_profile_money);
        userProfileOrderLayout = (RelativeLayout) view.findViewById(R.id.rl_user_profile_order);
        userProfileFavLayout = (RelativeLayout) view.findViewById(R.id.rl_user_profile_fav);
        userAboutusLayout = (RelativeLayout) view.findViewById(R.id.rl_about_us);
        btnExit = (TextView) view.findViewById(R.id.btn_user_exit);
        ivGenderIcon = (ImageView) view.findViewById(R.id.iv_gender);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_profile://用户详情
                Intent i = new Intent(getActivity(), UserProfileActivity.class);

                // userBean is null until initViewData has run once. putExtra with an object needs
                // UserBean to be Serializable or Parcelable.
                i.putExtra("user", userBean);
                startActivity(i);
                break;
            case R.id.rl_user_profile_money://金币
                Intent i1 = new Intent(getActivity(), CurrencyActivity.class);
                startActivity(i1);
                break;
            case R.id.rl_user_profile_order://订单
                Intent i2 = new Intent(getActivity(), OrderActivity.class);
                startActivity(i2);
                break;
            case R.id.rl_user_profile_fav://收藏
                Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about_us://关于我们
                Intent i3 = new Intent(getActivity(), AboutusActivity.class);
                startActivity(i3);
                break;
            case R.id.btn_user_exit://退出登录
                // Nothing is cleared until the user taps confirm. Cancel does nothing.
                DialogManager.showConfirmDialog(getActivity(), "退出登录", "是否确认退出登录", "确认", "取消", new DialogManager.OnConfirmListener() {
                    @Override
                    public void Ok() {
                        Remember.putString(ConstantValues.TOKEN_VALUE,"");
                        Remember.putString(ConstantValues.USER_GRADE,"");
                        Remember.putString(ConstantValues.USER_INFO,"");
                        Remember.putBoolean(ConstantValues.LOGIN_STATE, false);
                        // All activities are finished before login is started, so the back button
                        // cannot return to a logged-in screen.
                        ActivityTask.finishAllActivity();
                        Intent i = new Intent(MainActivity.mContext,
                                LoginPhoneActivity.class);
                        MainActivity.mContext.startActivity(i);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return after the first load draws the screen again from the cached response, so
        // changes written to USER_INFO while away appear here.
        if (!isFirst)
        initLocalData();
    }
}
