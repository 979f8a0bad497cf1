/*
 * Lets the user edit their name and sends it to the server. The current name and an EditUserInfo
 * object arrive in the starting intent. The text watcher keeps isAble and the toolbar check icon
 * in step with whether the field holds text, and the check calls save only while isAble is true.
 * save trims the text, writes it into that EditUserInfo and sends the object by PUT. On success it
 * stores the response string under ConstantValues.USER_INFO, returns the name to the caller with
 * RESULT_OK and closes.
 */
package com.obveren.topfit.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.EditUserInfo;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

public class ProfileEditNameActivity extends BaseActivity {
    @InjectView(R.id.icon_clear)
    public ImageView iconClear;
    @InjectView(R.id.et_edit_username)
    public EditText etUserName;

    private Intent mIntent;
    private EditUserInfo userInfo;
    /**
     * True while the field holds text; it guards the toolbar check so save runs only then.
     */
    private boolean isAble = false;

    @Override
    protected int setLayoutId() {
        return R.layout.profile_edit_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        mIntent = getIntent();
        setToolbarTitle("姓名");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        showRightMenu();
        getToolbarRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAble) {
                    save();
                }
            }
        });
        if (mIntent != null) {
            String name = mIntent.getStringExtra("name");
            userInfo = (EditUserInfo) mIntent.getSerializableExtra("user_info");
            // A prefilled name enables the check at once and puts the cursor after it; with no
            // name extra the check starts disabled.
            if (name != null) {
                isAble = true;
                etUserName.setText(name);
                setEditTextCursorToEnd(etUserName);
                getToolbarRightMenu().setImageResource(R.mipmap.ic_ok_able);
            } else {
                getToolbarRightMenu().setImageResource(R.mipmap.ic_ok);
                isAble = false;
            }

        }

        iconClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which disables the check.
                etUserName.setText("");
            }
        });
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, spaces included, enables the check. save trims later, so a field
                // of only spaces passes here but is rejected there.
                if (etUserName.getText().toString().length() > 0) {
                    setEditTextCursorToEnd(etUserName);
                    getToolbarRightMenu().setImageResource(R.mipmap.ic_ok_able);
                    isAble = true;
                } else {
                    getToolbarRightMenu().setImageResource(R.mipmap.ic_ok);
                    isAble = false;
                }
            }
        });

    }

    /**
     * Places the cursor after the last character, spaces included, so typing goes on at the end.
     */
    private void setEditTextCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().toString().length());
    }

    private void save() {
        // The trimmed text must not be empty. Example: "  Ann " is sent as "Ann", while "   "
        // shows the empty-name toast and sends nothing.
        if (!"".equalsIgnoreCase(etUserName.getText().toString().trim()) && etUserName.getText().toString().trim() != null) {
            final String name = etUserName.getText().toString().trim();
            // The name is written into the EditUserInfo from the intent, and that whole object is
            // the request body, so its other fields are sent with it.
            userInfo.setName(name);
            DialogManager.showLoading(this);
            HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_USEREDIT, userInfo, "修改用户信息", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    DialogManager.dimissDialog();
                    // The response string replaces the stored user info, and then the new name is
                    // passed back to the caller with RESULT_OK.
                    Remember.putString(ConstantValues.USER_INFO, (String) obj);
                    showToast("信息修改成功");
                    Intent intent = new Intent(ProfileEditNameActivity.this, UserProfileActivity.class);
                    intent.putExtra("name", name);
                    setResult(RESULT_OK, intent);
                    finishCurrentActivity();
                }

                @Override
                public void requestEmpty(String message, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // On failure the loading dialog is closed too, and the screen stays open so
                    // the user can try again.
                    DialogManager.dimissDialog();
                    showToast(failedMessage);
                }
            });

        } else {
            showToast("用户名不能为空");
        }

    }
}
