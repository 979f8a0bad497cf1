/*
 * Shows a splash screen for two seconds, then sends a version request and opens the home or login
 * screen. onCreate starts MyPushService and posts message 1 with a delay. The handler then calls
 * initVersionCode, which sends a PUT and at once calls loadActivity without waiting for the
 * answer. When the answer arrives, the success callback stores the returned token, download URL
 * and version code with Remember; the failure callback logs the error, shows it in a toast and
 * finishes.
 */
package com.obveren.topfit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.ButterKnife;

import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.VersionBean;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.dao.UserDao;
import com.obveren.topfit.service.MyPushService;
import com.obveren.topfit.ui.activity.user.LoginPhoneActivity;
import com.obveren.topfit.utils.AppUtils;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.ValidateUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

public class SplashActivity extends BaseActivity {

    /**
     * Only message 1 is handled; onCreate posts it once and onDestroy removes it if still pending.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initVersionCode();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        Intent intent = new Intent(this, MyPushService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //启动推送服务
        startService(intent);
        // The 2000 ms delay is how long the splash layout stays on screen before the version
        // request is sent and the next screen opens.
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the two seconds pass sends no request and opens no screen.
        mHandler.removeMessages(1);
        super.onDestroy();
    }


    /**
     * 获取版本号
     */
    private void initVersionCode() {
        // The request body holds the stored token, the version name read from the installed
        // package and the fixed platform value "and".
        VersionBean versionBean = new VersionBean();
        versionBean.set_t(getToken());
        versionBean.setV(AppUtils.getAppVersionName(this));
        versionBean.setP("and");
        HttpCommonUtils.httpPut(this, ConstURL.HOME_VERSION, versionBean, "版本号", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                UserDao userDao = new UserDao();
                // The answer's "and" entry gives the version code and download URL. The token and
                // URL pass through stringIsNull before they are stored, and the code is kept under
                // the key "code".
                VersionBean version = userDao.getVersionBean((String) obj);
                int andVersion = version.getAnd().getCode();
                String downloadUrl = version.getAnd().getUrl();
                Remember.putString(ConstantValues.TOKEN_VALUE, ValidateUtils.stringIsNull(version.get_t()));
                Remember.putString(ConstantValues.APP_DOWNLOAD_URL, ValidateUtils.stringIsNull(downloadUrl));
                Remember.putInt("code", andVersion);
            }

            @Override
            public void requestEmpty(String res, String action) {

            }

            @Override
            public void requestFailed(int code, String res, String action) {
                LoggerUtils.e(res);
                showToast(res);
                finishCurrentActivity();
            }
        });
        // Runs as soon as the request is queued, so the next screen opens before the answer; the
        // stored values are written whenever that answer arrives.
        loadActivity();
    }


    /**
     * 已登录进入主页，否则进入登录页
     */
    private void loadActivity() {
        if (isLogined()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginPhoneActivity.class);
            startActivity(intent);
        }
        // Finishing removes the splash from the back stack, so pressing Back on the next screen
        // does not return here.
        finishCurrentActivity();
    }
}
