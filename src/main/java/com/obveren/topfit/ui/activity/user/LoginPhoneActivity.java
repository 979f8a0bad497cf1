/*
 * Runs a phone-number login that uses a code sent by SMS. Tapping the code text calls sendCode,
 * which checks the number and PUTs it to the send-code endpoint. On success, starTime runs a
 * 60-second countdown that blocks further requests. Tapping the login button calls userLogin,
 * which checks the number and the code and PUTs both to the login endpoint. On success it stores
 * the returned token and a logged-in flag with Remember, then chains to initUserData. initUserData
 * fetches the profile, stores parts of it and opens MainActivity. The countDownTimer field is
 * shared by starTime, the timer's own onFinish and onDestroy.
 */
package com.obveren.topfit.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.SendCode;
import com.obveren.topfit.beans.UserCenter;
import com.obveren.topfit.beans.UserLogin;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.dao.UserDao;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.ui.activity.MainActivity;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.ValidateUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.et_user_login_phone)
    public EditText etLoginPhone;
    @InjectView(R.id.et_user_login_pass)
    public EditText etLoginPass;
    @InjectView(R.id.rl_login_phone_layout)
    public RelativeLayout rlPhoneLayout;
    @InjectView(R.id.rl_login_pass_layout)
    public RelativeLayout rlPassLayout;
    @InjectView(R.id.imageview_phone_login)
    public ImageView iconPhone;
    @InjectView(R.id.imageview_pass_login)
    public ImageView iconPass;
    @InjectView(R.id.tv_code_recieve)
    public TextView tvCodeRecieve;
    @InjectView(R.id.btn_user_login)
    public Button btnUserLogin;

    /**
     * Supplies the layout that holds every id the generated injector looks up.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initEvent and the listener below, because those read the injected
        // fields, which stay null until inject runs.
        ButterKnife.inject(this);
        initToolbar();
        initEvent();
        // The activity itself is the code text's listener, and onClick routes it by view id. The
        // countdown's ticks remove this listener and onFinish sets it again.
        tvCodeRecieve.setOnClickListener(this);
    }

    private void initEvent() {
        // The login button gets its own anonymous listener, so it never reaches the activity's
        // onClick switch.
        btnUserLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLogin();
            }
        });
        //设置输入框焦点改变监听
        etLoginPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Swaps both the frame background and the icon to their focused variants. Losing
                // focus restores the normal pair, so the two stay in step.
                if (hasFocus) {
                    rlPhoneLayout.setBackgroundResource(R.drawable.input_focus);
                    iconPhone.setImageResource(R.mipmap.ic_phone_select);
                } else {
                    rlPhoneLayout.setBackgroundResource(R.drawable.input_normal);
                    iconPhone.setImageResource(R.mipmap.ic_phone);
                }
            }
        });
        //设置输入框焦点改变监听
        etLoginPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlPassLayout.setBackgroundResource(R.drawable.input_focus);
                    iconPass.setImageResource(R.mipmap.ic_code_select);
                } else {
                    rlPassLayout.setBackgroundResource(R.drawable.input_normal);
                    iconPass.setImageResource(R.mipmap.ic_code);
                }
            }
        });
    }

    //用户登录
    private void userLogin() {
        // Three checks run in order: empty phone, phone format, empty code. Each failure shows a
        // toast and stops, so no request goes out until all three pass. The phone number is
        // trimmed, but the code is sent as typed.
        if (etLoginPhone.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
        } else {
            String phoneNumber = etLoginPhone.getText().toString().trim();
            if (!ValidateUtils.isMobileNO(phoneNumber)) {
                showToast("请输入正确的手机号码");
            } else {
                String code = etLoginPass.getText().toString();//获取验证码
                if ("".equalsIgnoreCase(etLoginPass.getText().toString())) {
                    showToast("请输入验证码");
                } else {
                    UserLogin codeBean = new UserLogin();
                    codeBean.setTel(phoneNumber);
                    codeBean.setCode(code);
                    /**进度条 */
                    DialogManager.showLoading(this);
                    HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_LOGIN, codeBean, "手机号登录", new HttpDoneListener() {
                        @Override
                        public void requestSuccess(Object obj, String action) {
                            DialogManager.dimissDialog();
                            UserDao userDao = new UserDao();
                            // The response body arrives as obj and is cast to a String for UserDao
                            // to parse. The token from get_t and the login flag are saved before
                            // initUserData runs, so the profile request is made after the login
                            // state is stored.
                            UserLogin userLogin = userDao.getUserLogin((String) obj);
                            Remember.putString(ConstantValues.TOKEN_VALUE, userLogin.get_t());
                            Remember.putBoolean(ConstantValues.LOGIN_STATE, true);//标记为已登录状态
                            // The profile fetch happens only after a successful login. A failed
                            // login just shows the server's message and logs it with the failure
                            // code.
                            initUserData();
                        }

                        @Override
                        public void requestEmpty(String message, String action) {

                        }

                        @Override
                        public void requestFailed(int failedCode, String failedMessage, String action) {
                            DialogManager.dimissDialog();
                            showToast(failedMessage);
                            LoggerUtils.e(failedMessage + ":" + failedCode);
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取登录用户信息
     */
    private void initUserData() {
        UserCenter userCenter = new UserCenter();
        // The request carries whatever getToken() returns, and no other fields are set.
        userCenter.set_t(getToken());
        HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_USER, userCenter, "获取用户信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                UserDao userDao = new UserDao();
                UserCenter userInfo = userDao.getUserInfo((String) obj);
                // The value from getCoin is the one stored under USER_GRADE.
                String userGrade = userInfo.getUser().getCoin();
                Remember.putString(ConstantValues.USER_GRADE, userGrade); //保存用户等级
                String userId = userInfo.getUser().getId();
                Remember.putString(ConstantValues.USER_ID, userId);//保存用户Id
                // Concatenating with "" turns obj into its string form, which is "null" if obj is
                // null, and that is kept as the cached user info.
                Remember.putString(ConstantValues.USER_INFO, "" + obj);
                Intent intent = new Intent(LoginPhoneActivity.this, MainActivity.class);
                startActivity(intent);
                // The login screen finishes after MainActivity starts, which removes it from the
                // back stack.
                finishCurrentActivity();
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

    /**
     * Non-null only while a countdown is running. starTime creates the timer only when the field
     * is null, onFinish sets it back to null, and onDestroy cancels any timer still running.
     */
    private CountDownTimer countDownTimer;

    //发送验证码
    private void sendCode() {

        // Uses the same empty and format checks on the trimmed phone number as userLogin.
        if (etLoginPhone.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
        } else {
            String phoneNumber = etLoginPhone.getText().toString().trim();
            if (!ValidateUtils.isMobileNO(phoneNumber)) {
                showToast("请输入正确的手机号码");
            } else {
                LoggerUtils.e("手机号码:" + phoneNumber);
                SendCode sendCode = new SendCode();
                sendCode.setTel(phoneNumber);
                /**进度条 */
                DialogManager.showLoading(this);
                HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_SENDCODE, sendCode, "发送验证码", new HttpDoneListener() {
                    @Override
                    public void requestSuccess(Object obj, String action) {
                        DialogManager.dimissDialog();
                        showToast("验证码发送成功");
                        // The countdown starts only once the server accepts the send request. A
                        // failure leaves the code text clickable.
                        starTime();
                    }

                    @Override
                    public void requestEmpty(String message, String action) {

                    }

                    @Override
                    public void requestFailed(int failedCode, String failedMessage, String action) {
                        DialogManager.dimissDialog();
                        showToast(failedMessage);
                        LoggerUtils.e(failedMessage);
                    }
                });
            }
        }
    }

    //开始计时器
    private void starTime() {
        // The null guard stops a second timer from starting while one is still counting down.
        if (countDownTimer == null) {
            // The timer runs 60000 ms in total with a tick every 1000 ms.
            countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the remaining time, so 45300 ms left shows as 45.
                    tvCodeRecieve.setText("重新获取（" + millisUntilFinished / 1000 + "S）");
                    // Every tick removes the listener and makes the text unclickable, so taps
                    // during the countdown can never call sendCode.
                    tvCodeRecieve.setOnClickListener(null);
                    tvCodeRecieve.setClickable(false);
                    tvCodeRecieve.setTextColor(getResources().getColor(R.color.color_ab));
                }

                @Override
                public void onFinish() {
                    tvCodeRecieve.setText("获取验证码");
                    tvCodeRecieve.setClickable(true);
                    tvCodeRecieve.setTextColor(getResources().getColor(R.color.color_7a));
                    // Clearing the field lets the next successful send create a fresh timer. The
                    // listener is then restored so the text works again.
                    countDownTimer = null;
                    tvCodeRecieve.setOnClickListener(LoginPhoneActivity.this);
                }
            }.start();
        }
    }

    private void initToolbar() {
        setToolbarTitle("登录");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);//设置返回按钮
    }

    @Override
    public void onClick(View v) {
        // Only the code text's id is handled here, and any other view that reaches this method is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_code_recieve:
                sendCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A running countdown would go on ticking on this closed screen's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
