/*
 * Second sign-up step: it collects a username and password and completes registration with the
 * token passed from RegisterActivity. onCreate reads the "token" extra and wires focus styling
 * plus the done button. doneRegister validates the fields and PUTs them with the token to the
 * register-done URL. On success it saves the token and a logged-in flag through Remember, then
 * opens MainActivity.
 */
package com.obveren.topfit.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.RegisterDoneBean;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.ui.activity.MainActivity;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

/**
 * 完成注册界面
 */
public class RegisterDoneActivity extends BaseActivity {

    @InjectView(R.id.rl_register_phone_done_layout)
    public RelativeLayout rlRegisterDonelayout;
    @InjectView(R.id.rl_register_done_pass_layout)
    public RelativeLayout rlRegisterDonePassLayout;
    @InjectView(R.id.et_register_done_phone)
    public EditText etDoneName;
    @InjectView(R.id.et_register_done_pass)
    public EditText etDonePass;
    @InjectView(R.id.btn_register_done_next)
    public Button btnDone;
    @InjectView(R.id.imageview_phone_register_done)
    public ImageView imageUserName;
    @InjectView(R.id.imageview_register_done_pass)
    public ImageView imageDonePass;

    /**
     * Token from the "token" extra. It is null when the screen starts without it, and the request
     * then goes out with _t unset.
     */
    private String mToken;

    /**
     * Kept only to read the extra in onCreate.
     */
    private Intent mIntent;

    @Override
    protected int setLayoutId() {
        return R.layout.register_done;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setToolbarTitle("完成注册");
        getToolbar().setNavigationIcon(R.mipmap.ic_back);

        mIntent = getIntent();
        if(mIntent != null){
            mToken = mIntent.getStringExtra("token");
        }

        // The listeners reference the bound views, so this call follows ButterKnife.inject.
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent(){
        etDoneName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFoucus) {
                if(hasFoucus){
                    rlRegisterDonelayout.setBackgroundResource(R.drawable.input_focus);
                    imageUserName.setImageResource(R.mipmap.ic_user_select);
                }else{
                    rlRegisterDonelayout.setBackgroundResource(R.drawable.input_normal);
                    imageUserName.setImageResource(R.mipmap.ic_user);
                }
            }
        });
        etDonePass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFoucus) {
                if(hasFoucus){
                    rlRegisterDonePassLayout.setBackgroundResource(R.drawable.input_focus);
                    imageDonePass.setImageResource(R.mipmap.ic_pass_select);
                }else{
                    rlRegisterDonePassLayout.setBackgroundResource(R.drawable.input_normal);
                    imageDonePass.setImageResource(R.mipmap.ic_pass);
                }
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneRegister();
            }
        });
    }

    /**
     * 点击完成
     */
    private void doneRegister(){
        // The name is checked before the password, and only the first empty field is reported.
        // Both values are trimmed, so surrounding spaces in the password are not sent.
        if(etDoneName.getText().toString().trim().equalsIgnoreCase("")){
            showToast("请输入姓名");
        }else if(etDonePass.getText().toString().trim().equalsIgnoreCase("")){
            showToast("请输入密码");
        }else{
            String username = etDoneName.getText().toString().trim();
            String pass = etDonePass.getText().toString().trim();
            RegisterDoneBean bean = new RegisterDoneBean();
            bean.setPass(pass);
            bean.setUsername(username);
            if(mToken != null){
                bean.set_t(mToken);
            }
            // the token value itself is not written to the log
            LoggerUtils.out("注册时获取的token:"+(mToken == null ? "null" : "***"));
            // The loading dialog is shown before the PUT is sent. Every callback closes it.
            DialogManager.showLoading(this);
            HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_REGISTERDONE, bean, "完成注册", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    DialogManager.dimissDialog();
                    // The stored token is the one received from the previous step, not anything
                    // from obj. The login flag is set only on this success path.
                    Remember.putString(ConstantValues.TOKEN_VALUE, mToken);
                    Remember.putBoolean(ConstantValues.LOGIN_STATE, true);
                    start2MainActivity();
                }

                @Override
                public void requestEmpty(String message, String action) {
                    // An empty answer also closes the dialog and shows its message, leaving the
                    // user on this screen.
                    DialogManager.dimissDialog();
                    showToast(message);
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    DialogManager.dimissDialog();
                    showToast(failedMessage);
                }
            });

        }
    }

    /**
     * Reached only after a successful register-done request, once the token and login flag are
     * saved.
     */
    private void start2MainActivity(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finishAllActivity();
    }

}
