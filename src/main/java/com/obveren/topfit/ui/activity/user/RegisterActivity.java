/*
 * First sign-up step: the user enters a phone number, requests an SMS code, then submits the phone
 * and the code. sendCode validates the number and PUTs it to the send-code URL. On success it runs
 * a 60-second countdown that locks the send button. registerNext validates both fields, PUTs them
 * as a login, and forwards the token from the response to RegisterDoneActivity under the "token"
 * extra. Focus and text listeners restyle the input frames and the next button. onDestroy cancels
 * any countdown still running.
 */
package com.obveren.topfit.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.SendCode;
import com.obveren.topfit.beans.UserLogin;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.dao.UserDao;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.ValidateUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.rl_register_phone_layout)
    public RelativeLayout rlRegisterLayout;
    @InjectView(R.id.rl_register_code_layout)
    public RelativeLayout rlCodeLayout;
    @InjectView(R.id.et_user_register_phone)
    public EditText etRegisterPhone;
    @InjectView(R.id.et_user_register_code)
    public EditText etRegisterCode;
    @InjectView(R.id.btn_send_code)
    public Button btnRegisterCode;
    @InjectView(R.id.btn_register_next)
    public Button btnNext;
    @InjectView(R.id.imageview_phone_register)
    public ImageView iconPhone;
    @InjectView(R.id.imageview_code_register)
    public ImageView iconCode;
    @InjectView(R.id.btn_ripple)
    public MaterialRippleLayout mrl;

    /**
     * Last trimmed phone text. It is written by the phone watcher, by sendCode before its format
     * check, and by registerNext. It is read only as the tel value of the two requests.
     */
    private String phoneNumber;
    /**
     * Non-null only from the first successful send until onFinish clears it. While it is set, no
     * second timer is created.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int setLayoutId() {
        return R.layout.register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the listener setup below, which dereferences every bound view.
        ButterKnife.inject(this);

        setToolbarTitle("注册");
        getToolbar().setNavigationIcon(R.mipmap.ic_back);
        // Both buttons share this activity as listener; onClick tells them apart by id.
        btnRegisterCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        //输入框聚焦变化
        etRegisterPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlRegisterLayout
                            .setBackgroundResource(R.drawable.input_focus);
                    iconPhone.setImageResource(R.mipmap.ic_phone_select);
                } else {
                    rlRegisterLayout
                            .setBackgroundResource(R.drawable.input_normal);
                    iconPhone.setImageResource(R.mipmap.ic_phone);
                }
            }
        });
        etRegisterCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlCodeLayout
                            .setBackgroundResource(R.drawable.input_focus);
                    iconCode.setImageResource(R.mipmap.ic_code_select);
                } else {
                    rlCodeLayout
                            .setBackgroundResource(R.drawable.input_normal);
                    iconCode.setImageResource(R.mipmap.ic_code);
                }
            }
        });

        //输入框变化
        etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed code length decides the button style here. The phone text is
                // just cached in phoneNumber.
                phoneNumber = etRegisterPhone.getText().toString().trim();
                String code = etRegisterCode.getText().toString().trim();
                if(code.length() > 0 ) {
                    mrl.setBackgroundResource(R.drawable.button_background);
                    btnNext.setTextColor(getResources().getColor(R.color.white));
                } else{
                    mrl.setBackgroundResource(R.drawable.button_background_gray);
                    btnNext.setTextColor(getResources().getColor(R.color.gray_ac));
                }
            }
        });
        etRegisterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Styles the next button from the trimmed phone and code texts: white on the
                // active background when both are non-empty, gray otherwise.
                String phone = etRegisterPhone.getText().toString().trim();
                if(phone.length() > 0 && s.toString().trim().length() > 0) {
                    mrl.setBackgroundResource(R.drawable.button_background);
                    btnNext.setTextColor(getResources().getColor(R.color.white));
                } else{
                    mrl.setBackgroundResource(R.drawable.button_background_gray);
                    btnNext.setTextColor(getResources().getColor(R.color.gray_ac));
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Clicks from any id without a case do nothing.
        switch (view.getId()) {
            case R.id.btn_send_code:
                sendCode();
                break;
            case R.id.btn_register_next:
                registerNext();
                break;
        }
    }

    /**
     * 注册下一步按钮
     */
    private void registerNext() {
        // Checks run in order and only the first failure is shown. For example, with both fields
        // empty only the phone prompt appears. The format check runs last.
        if (etRegisterPhone.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
        } else if (etRegisterCode.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入验证码");
        } else if (!ValidateUtils.isMobileNO(etRegisterPhone.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
        } else {
            String code = etRegisterCode.getText().toString().trim();
            // phoneNumber is refreshed here, so the request uses the current text even if no
            // watcher fired.
            phoneNumber = etRegisterPhone.getText().toString().trim();
            // The phone and code are checked by logging in; the answer's token goes on to the
            // next step.
            UserLogin userLogin = new UserLogin();
            userLogin.setTel(phoneNumber);
            userLogin.setCode(code);
            DialogManager.showLoading(this);
            HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_LOGIN, userLogin, "注册验证", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    DialogManager.dimissDialog();
                    Intent intent = new Intent(RegisterActivity.this, RegisterDoneActivity.class);
                    // The response object is cast to String and parsed by UserDao; get_t supplies
                    // the token. RegisterDoneActivity reads it back under the same "token" key.
                    intent.putExtra("token", new UserDao().getUserLogin((String) obj).get_t());
                    // This screen is not finished, so pressing back on the next step returns here.
                    startActivity(intent);
                }

                @Override
                public void requestEmpty(String message, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // Failure closes the loading dialog and shows the server's message; no
                    // navigation happens.
                    DialogManager.dimissDialog();
                    showToast(failedMessage);
                }
            });
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        //获取手机号
        if (etRegisterPhone.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
        } else {
            // The number is cached before the format check, so an invalid number can sit in
            // phoneNumber.
            phoneNumber = etRegisterPhone.getText().toString().trim();
            if (!ValidateUtils.isMobileNO(phoneNumber)) {
                showToast("请输入正确的手机号码");
            } else {
                SendCode sendCode = new SendCode();
                sendCode.setTel(phoneNumber);
                DialogManager.showLoading(this);
                HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_SENDCODE, sendCode, "发送验证码", new HttpDoneListener() {
                    @Override
                    public void requestSuccess(Object obj, String action) {
                        DialogManager.dimissDialog();
                        showToast("验证码发送成功");
                        // The countdown starts only after the server confirms the send.
                if(countDownTimer == null){
                    // The total is 60 000 ms with ticks every 1 000 ms. The label uses integer
                    // division: a tick at 59 600 ms left shows "59s", and at 999 ms it shows "0s".
                    countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000){

                        @Override
                        public void onTick(long millisUntilFinished) {
                            btnRegisterCode.setText(millisUntilFinished/1000+"s");
                            // Every tick removes the click listener and disables the button again.
                            // The button stays locked for the whole countdown.
                            btnRegisterCode.setOnClickListener(null);
                            btnRegisterCode.setClickable(false);
                            btnRegisterCode.setTextColor(getResources().getColor(R.color.gray));
                        }

                        @Override
                        public void onFinish() {
                            // onFinish restores the label, the color and the listener. Clearing
                            // countDownTimer lets the next successful send start a fresh timer.
                            btnRegisterCode.setText("获取验证码");
                            btnRegisterCode.setClickable(true);
                            btnRegisterCode.setTextColor(getResources().getColor(R.color.button_red));
                            countDownTimer = null;
                            btnRegisterCode.setOnClickListener(RegisterActivity.this);
                        }
                    }.start();
                }
                    }

                    @Override
                    public void requestEmpty(String message, String action) {

                    }

                    @Override
                    public void requestFailed(int failedCode, String failedMessage, String action) {
                        DialogManager.dimissDialog();
                        showToast(failedMessage);
                    }
                });
            }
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
