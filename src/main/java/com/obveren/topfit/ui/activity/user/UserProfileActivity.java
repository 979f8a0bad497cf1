/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and birthday. onCreate
 * binds the views, wires the four rows to onClick, and fills them from the serialized user in the
 * launching intent while seeding one shared EditUserInfo. Gender and birthday edits update that
 * shared object and PUT it at once; the nickname is edited in another screen and comes back
 * through onActivityResult. An avatar change runs camera or album, then the system crop activity,
 * then a save to one PNG file and an upload of that file, chained by request codes in
 * onActivityResult.
 */
package com.obveren.topfit.ui.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.AvatarBean;
import com.obveren.topfit.beans.EditUserInfo;
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.beans.UserBean;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.ui.widget.CircleImageView;
import com.obveren.topfit.utils.FileUtils;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes tell the four startActivityForResult flows apart in onActivityResult, so they
     * must stay distinct.
     */
    private static final int REQUEST_TAKE_PICTURE = 0;
    private static final int REQUEST_SELECT_ALBUM = 1;
    private static final int REQUEST_CUTTING = 2;
    private static final int REQUEST_CODE_EDIT_NAME = 3;
    @InjectView(R.id.rl_user_avatar_layout)
    public RelativeLayout rlAvatarLayout;
    @InjectView(R.id.rl_user_nickname_layout)
    public RelativeLayout rlNicknameLayout;
    @InjectView(R.id.rl_gender_layout)
    public RelativeLayout rlGenderLayout;
    @InjectView(R.id.rl_birthday_layout)
    public RelativeLayout rlBirthdayLayout;

    @InjectView(R.id.civ_avatar)
    public CircleImageView civAvatar;
    @InjectView(R.id.tv_nickname)
    public TextView tvNickname;
    @InjectView(R.id.tv_gender)
    public TextView tvGender;
    @InjectView(R.id.tv_birthday)
    public TextView tvBirthday;
    /**
     * Launching intent, kept so initViewData can read its "user" extra.
     */
    private Intent mIntent;
    private UserBean userBean;


    /**
     * Shared request body for profile edits. It is seeded from userBean in initViewData, then
     * changed by the gender, birthday and name flows, so each PUT carries every current field and
     * not just the one that changed.
     */
    private EditUserInfo editUserInfo = new EditUserInfo();

    @Override
    protected int setLayoutId() {
        return R.layout.user_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initEvent and initViewData, which both dereference them.
        ButterKnife.inject(this);
        mIntent = getIntent();
        initToolbar();
        initEvent();
        // tempName must be set before any avatar flow runs, because takePicture, onActivityResult,
        // saveAvatar2File and uploadAvatar all build the same path from picPath + tempName. With
        // user id 42 stored it becomes "42.png"; with no id stored, the default gives "10001.png".
        tempName = Remember.getString(ConstantValues.USER_ID, "10001") + ".png";
        initViewData();
    }

    /**
     * Fills the rows from the UserBean passed as extra "user" and copies the token, birthday,
     * gender and name into editUserInfo. With no intent, the activity finishes instead.
     */
    private void initViewData() {
        if (mIntent == null) {
            finishCurrentActivity();
        } else {
            userBean = (UserBean) mIntent.getSerializableExtra("user");
            ImageBean imageBean = userBean.getAvatar();
            if (imageBean != null) {
                // An avatar bean with no URL array shows a placeholder icon; otherwise the entry
                // at index 1 is loaded. With no avatar bean at all, the view keeps whatever the
                // layout gave it.
                String[] avatarLists = userBean.getAvatar().getU();
                if (avatarLists == null) {
                    civAvatar.setImageResource(R.mipmap.icon_no_avater);
                } else {
                    ImageLoader.getInstance().displayImage(avatarLists[1], civAvatar, imageOptions);
                }
            }
            tvNickname.setText(userBean.getName());
            String gender = userBean.getGender();
            // Gender code "1" maps to the male label, "2" to the female label, and any other code
            // to the undisclosed label; processGender writes back the same numeric codes.
            if (gender.equalsIgnoreCase("1")) {
                tvGender.setText("男");
            } else if (gender.equalsIgnoreCase("2")) {
                tvGender.setText("女");
            } else {
                tvGender.setText("保密");
            }
            tvBirthday.setText(userBean.getBirthday());
            editUserInfo.set_t(getToken());
            editUserInfo.setBirthday(userBean.getBirthday());
            // The server field is numeric, so the gender string is parsed, e.g. "2" becomes 2.
            editUserInfo.setGender(Integer.parseInt(userBean.getGender()));
            editUserInfo.setName(userBean.getName());
        }
    }

    private void initEvent() {
        rlAvatarLayout.setOnClickListener(this);
        rlNicknameLayout.setOnClickListener(this);
        rlGenderLayout.setOnClickListener(this);
        rlBirthdayLayout.setOnClickListener(this);
    }

    private void initToolbar() {
        setToolbarTitle("个人资料");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
    }

    /**
     * The nickname row passes the current text and the whole editUserInfo to the edit screen,
     * whose answer arrives under REQUEST_CODE_EDIT_NAME.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_avatar_layout:
                processAvatar();
                break;
            case R.id.rl_user_nickname_layout:
                String name = tvNickname.getText().toString().trim();
                Intent intent = new Intent(UserProfileActivity.this, ProfileEditNameActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("user_info", editUserInfo);
                startActivityForResult(intent, REQUEST_CODE_EDIT_NAME);
                break;
            case R.id.rl_gender_layout:
                processGender();
                break;
            case R.id.rl_birthday_layout:
                processBirthday();
                break;
        }
    }

    /**
     * State for the birthday dialog. year, month and day are seeded from the shown date and handed
     * to the picker, with month zero-based as in Calendar.MONTH. calendar receives picker changes,
     * and selectTime holds the yyyy-MM-dd string written on confirm.
     */
    private String defaultTime = "1990-01-01";
    private int year, month, day;
    private Calendar calendar = Calendar.getInstance();
    private String selectTime;

    /**
     * Opens a bottom-aligned, full-screen-width date dialog. The dialog is shown before its
     * window's width and content are set, and the buttons and picker are then found through that
     * window.
     */
    private void processBirthday() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserProfileActivity.this, R.style.DialogCustomer);
        final AlertDialog dialog = builder.create();
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(R.layout.dialog_select_birthday);
        Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btn_birthday_cancel);
        Button btnOk = (Button) dialog.getWindow().findViewById(R.id.btn_birthday_ok);
        DatePicker datePicker = (DatePicker) dialog.getWindow().findViewById(R.id.datepicker);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // The shown birthday seeds the picker, and empty text means today. E.g. "1995-07-20" gives
        // year 1995, month 6, day 20.
        defaultTime = tvBirthday.getText().toString().trim();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date;
            if ("".equals(defaultTime)) {
                date = new Date(System.currentTimeMillis());
            } else {
                date = format.parse(defaultTime);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            // 未改动日期时确认，使用当前显示的日期
            selectTime = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Dates later than now cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // This is the calendar field, since the local one above is out of scope here.
                // Picker values 2000, 0, 15 make selectTime "2000-01-15".
                calendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                selectTime = sdf.format(calendar.getTime());
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Confirm writes selectTime to the row and to the shared body, then PUTs the whole profile
        // at once. Cancel leaves both unchanged.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBirthday.setText(selectTime);
                dialog.cancel();
                editUserInfo.setBirthday(selectTime);
                editUserInfo(editUserInfo);
            }
        });

    }

    /**
     * 选择性别
     */
    private void processGender() {
        // Uses the same bottom, full-width dialog setup as processBirthday, but a tap outside
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(UserProfileActivity.this, R.style.DialogCustomer);
        final AlertDialog dialog = builder.create();
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(R.layout.dialog_gender_select);
        final TextView tvGenderMale = (TextView) dialog.getWindow().findViewById(R.id.tv_male_select);
        final TextView tvGenderFemale = (TextView) dialog.getWindow().findViewById(R.id.tv_female_select);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        // Each choice shows its label, stores its numeric code (1 or 2) in editUserInfo, sends the
        // full body at once and closes the dialog.
        tvGenderMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGender.setText("男");
                editUserInfo.setGender(1);
                editUserInfo(editUserInfo);
                tvGenderMale.setTextColor(getResources().getColor(R.color.theme_color));
                tvGenderFemale.setTextColor(getResources().getColor(R.color.gray_6e));
                dialog.cancel();
            }
        });

        tvGenderFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGender.setText("女");
                editUserInfo.setGender(2);
                editUserInfo(editUserInfo);
                tvGenderMale.setTextColor(getResources().getColor(R.color.gray_6e));
                tvGenderFemale.setTextColor(getResources().getColor(R.color.theme_color));
                dialog.cancel();
            }
        });

    }

    //修改用户信息
    private void editUserInfo(EditUserInfo userInfo) {
        // Shows a loading dialog and PUTs the full EditUserInfo to the edit endpoint. On success,
        // the response string replaces the cached user info in Remember. On failure, the server
        // message is shown. Both paths close the loading dialog.
        DialogManager.showLoading(this);
        HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_USEREDIT, userInfo, "修改用户信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                Remember.putString(ConstantValues.USER_INFO, (String) obj);
                showToast("信息修改成功");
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PICTURE:
                // A cancelled camera wrote nothing; return without cropping.
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The camera wrote to the file named in takePicture's EXTRA_OUTPUT, so the path is
                // rebuilt from picPath + tempName instead of being read from data.
                File temp = FileUtils.getFile(picPath + tempName);
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case REQUEST_SELECT_ALBUM:
                // An album result carries the picked image's URI in data; null data means nothing
                // was chosen.
                if (data != null) {
                    // 得到图片的Uri
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                } else {
                    return;
                }
                break;
            case REQUEST_CUTTING:
                if (data != null) {
                    setPic2View(data);
                }
                break;
        }
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_EDIT_NAME:
                        // ProfileEditNameActivity returns the new name under "name". It is shown
                        // and stored in editUserInfo but not sent from here.
                        String name = data.getStringExtra("name");
                        tvNickname.setText(name);
                        editUserInfo.setName(name);
                        break;
                }
            }
        }
    }


    /**
     * picPath + tempName name the single avatar file shared by the camera output, saveAvatar2File
     * and uploadAvatar, so each new photo overwrites the last.
     */
    private String picPath = "/TOPFIT/pic/";

    private String tempName = "10010.png";

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 crop returned as a 200×200 bitmap inside the
        // result extras ("return-data"), which setPic2View reads under the key "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CUTTING);
    }

    /**
     * 将剪切后的图片设置到控件上
     */
    private void setPic2View(Intent data) {
        // Order matters: the bitmap is written to the file before uploadAvatar runs, because the
        // upload reads that file and not the bitmap.
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                civAvatar.setImageBitmap(photo);
                saveAvatar2File(photo);
                uploadAvatar(photo);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadAvatar(Bitmap photo) {
        // Sends the token and the file's bytes in an AvatarBean. As in editUserInfo, success
        // caches the response as the user info and failure shows the server message.
        DialogManager.showLoading(this);
        AvatarBean avatarBean = new AvatarBean();
        avatarBean.set_t(getToken());
        // Reads the PNG just written by saveAvatar2File; after a failed write there is no file,
        // and no image is sent.
        avatarBean.setImage(FileUtils.getByteArrayFromFile(FileUtils.getFile(picPath + tempName).getAbsolutePath()));
        HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_UPLOADAVATAR, avatarBean, "上传头像", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                Remember.putString(ConstantValues.USER_INFO, (String) obj);
                showToast("头像上传成功");
            }

            @Override
            public void requestEmpty(String message, String action) {
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                LoggerUtils.e(failedMessage);
                DialogManager.dimissDialog();
                showToast(failedMessage);
            }
        });
    }

    /**
     * 保存头像到本地
     */
    private void saveAvatar2File(Bitmap photo) {
        // PNG is lossless, so the quality value 100 has no effect. On IOException the error is
        // printed and the file removed, so no earlier avatar is uploaded in its place.
        FileUtils.creatDirection(picPath);
        // Same path takePicture gave the camera, so the crop result replaces the camera's
        // full-size photo.
        File imageFile = FileUtils.getFile(picPath + tempName);
        try {
            FileOutputStream fOut = new FileOutputStream(imageFile);
            photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            imageFile.delete();
        }
    }

    //处理头像
    private void processAvatar() {
        // Offers camera, album or cancel in a dialog that a tap outside cannot close; each choice
        // dismisses it after starting its flow.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view_Alert = LayoutInflater.from(this).inflate(R.layout.store_picture_choose_alert, null);
        builder.setView(view_Alert);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView tvCamera = (TextView) view_Alert.findViewById(R.id.tv_camera);
        TextView tvAlbum = (TextView) view_Alert.findViewById(R.id.tv_album);
        TextView tvCancel = (TextView) view_Alert.findViewById(R.id.tv_cancel);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
                dialog.dismiss();
            }
        });

        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFromAlbum();
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private void selectFromAlbum() {
        // Picks from external image media; the chosen image's content URI comes back under
        // REQUEST_SELECT_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_SELECT_ALBUM);
    }

    //拍照
    private void takePicture() {
        // The directory must exist before the camera app writes its output into it.
        FileUtils.creatDirection(picPath);
        FileUtils.getFile(picPath + tempName);
        LoggerUtils.e("tempName:" + tempName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera saves the full image at sdCardPath + picPath + tempName, so onActivityResult
        // reads the file rather than the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.sdCardPath + picPath, tempName)));
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }


}
