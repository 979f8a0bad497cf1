/*
 * Runs the first step of password recovery: the user enters a phone number, requests a
 * verification code and taps next. Focus listeners restyle each input row, and two text watchers
 * give the next button its active style only while both fields hold text. onClick routes the two
 * buttons to sendCode and go2Next. sendCode validates the number, sends it to the send-code
 * endpoint and, on success, starts a 60-second countdown that keeps the send button disabled;
 * onDestroy cancels that timer.
 */
package com.obveren.topfit.ui.activity.user;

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
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.ValidateUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

/**
 * The activity acts as its own click listener for both buttons, which are registered in onCreate.
 */
public class ForgetPassStepOne extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.rl_forgetpass_phone_layout)
    public RelativeLayout rlRegisterLayout;

    @InjectView(R.id.rl_forgetpass_code_layout)
    public RelativeLayout rlCodeLayout;

    @InjectView(R.id.et_user_forgetpass_phone)
    public EditText etRegisterPhone;

    @InjectView(R.id.imageview_phone_forgetpass)
    public ImageView imagePhoneSelected;

    @InjectView(R.id.et_user_forgetpass_code)
    public EditText etRegisterCode;

    @InjectView(R.id.imageview_forgetpass_register)
    public ImageView imageCodeSelected;

    @InjectView(R.id.btn_send_code_forgetpassr)
    public Button btnRegisterCode;

    @InjectView(R.id.btn_forgetpassr_next)
    public Button btnNext;

    @InjectView(R.id.ripple_btn)
    public MaterialRippleLayout mrl;

    @Override
    protected int setLayoutId() {
        return R.layout.forget_pass_one;
    }

    /**
     * The running resend countdown, or null when none is running; sendCode checks for null so a
     * second timer cannot start while one is counting.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before any listener below is attached to them.
        ButterKnife.inject(this);

        setToolbarTitle("忘记密码");
        getToolbar().setNavigationIcon(R.mipmap.ic_back);

        btnNext.setOnClickListener(this);
        btnRegisterCode.setOnClickListener(this);

        etRegisterPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus switches the row to the focus background and the highlighted phone
                // icon; losing focus restores the normal ones.
                if (hasFocus) {
                    rlRegisterLayout.setBackgroundResource(R.drawable.input_focus);
                    imagePhoneSelected.setImageResource(R.mipmap.ic_phone_select);
                } else {
                    rlRegisterLayout.setBackgroundResource(R.drawable.input_normal);
                    imagePhoneSelected.setImageResource(R.mipmap.ic_phone);
                }
            }
        });

        etRegisterCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    rlCodeLayout.setBackgroundResource(R.drawable.input_focus);
                    imageCodeSelected.setImageResource(R.mipmap.ic_code_select);
                } else {
                    rlCodeLayout.setBackgroundResource(R.drawable.input_normal);
                    imageCodeSelected.setImageResource(R.mipmap.ic_code);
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
                // Reads the phone field, so this watcher and the one on the phone field apply the
                // same rule from either side. button_background and white text appear only when
                // both trimmed fields have text; otherwise the gray style is used.
                String pass = etRegisterPhone.getText().toString().trim();
                if (pass.length() > 0 && s.toString().trim().length() > 0) {
                    mrl.setBackgroundResource(R.drawable.button_background);
                    btnNext.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mrl.setBackgroundResource(R.drawable.button_background_gray);
                    btnNext.setTextColor(getResources().getColor(R.color.gray_ac));
                }
            }
        });

        etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String pass = etRegisterCode.getText().toString().trim();
                // Only the look changes: the next button stays clickable either way, which is why
                // go2Next checks the fields again.
                if (pass.length() > 0 && s.toString().trim().length() > 0) {
                    mrl.setBackgroundResource(R.drawable.button_background);
                    btnNext.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mrl.setBackgroundResource(R.drawable.button_background_gray);
                    btnNext.setTextColor(getResources().getColor(R.color.gray_ac));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both buttons share this listener, and ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.btn_send_code_forgetpassr:
                sendCode();
                break;
            case R.id.btn_forgetpassr_next:
                go2Next();
                break;
        }
    }

    /**
     * Checks, in order, that the phone is present, the code is present and the phone has a valid
     * format, stopping at the first failure with a toast.
     */
    private void go2Next() {
        if (etRegisterPhone.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
            return;
        }
        if (etRegisterCode.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入验证码");
            return;
        }
        String checkPhone = etRegisterPhone.getText().toString().trim();
        // ValidateUtils.isMobileNO decides which number formats are accepted.
        if (!ValidateUtils.isMobileNO(checkPhone)) {
            showToast("请输入正确的手机号码");
            return;
        }
    }

    private void sendCode() {
        if (etRegisterPhone.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
            return;
        }
        String phoneNumber = etRegisterPhone.getText().toString().trim();
        if (!ValidateUtils.isMobileNO(phoneNumber)) {
            showToast("请输入正确的手机号码");
            return;
        }
        SendCode sendCode = new SendCode();
        sendCode.setTel(phoneNumber);
        // The loading dialog is dismissed in both the success and the failure callback.
        DialogManager.showLoading(this);
        HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_SENDCODE, sendCode, "发送验证码", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                showToast("验证码发送成功");
        // A timer is created only if none is counting, so a repeated success does not start a
        // second one.
        if (countDownTimer == null) {
            // 60000 ms in 1000 ms steps gives about sixty ticks.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division shows whole seconds: 45300 ms remaining becomes 45, shown
                    // as 45s.
                    btnRegisterCode.setText(millisUntilFinished / 1000 + "s");
                    // Detaching the listener and disabling the button on every tick keeps taps
                    // from requesting another code during the countdown.
                    btnRegisterCode.setOnClickListener(null);
                    btnRegisterCode.setClickable(false);
                    btnRegisterCode.setTextColor(getResources().getColor(R.color.gray));
                }

                @Override
                public void onFinish() {
                    btnRegisterCode.setText("获取验证码");
                    btnRegisterCode.setClickable(true);
                    btnRegisterCode.setTextColor(getResources().getColor(R.color.button_red));
                    // Nulling the field lets the next successful send create a fresh timer.
                    countDownTimer = null;
                    // Reattaches this activity as the listener that onTick removed, so the button
                    // works again.
                    btnRegisterCode.setOnClickListener(ForgetPassStepOne.this);
                }
            }.start();
        }
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // On failure the loading dialog closes and the server message is shown, and no
                // countdown starts.
                DialogManager.dimissDialog();
                showToast(failedMessage);
            }
        });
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
