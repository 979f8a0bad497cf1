package com.obveren.topfit.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.beans.UserBean;
import com.obveren.topfit.dao.UserDao;
import com.obveren.topfit.ui.activity.MainActivity;
import com.obveren.topfit.utils.FileUtils;
import com.tumblr.remember.Remember;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 14 (me tab), 15 (profile), 16 (name edit), 20 (about us). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(server, "13800138000");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.tabLayout.getTabAt(2).select();
        TestSupport.idleUntil("user shown", () -> text(main, R.id.tv_user_name).length() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static UserBean cachedUser() {
        return new UserDao().getUserInfo(Remember.getString("userinfo", "")).getUser();
    }

    private String open(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private void awaitToast(String text) {
        TestSupport.idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private UserProfileActivity openProfile() {
        main.findViewById(R.id.rl_user_profile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    @Test
    public void meTabShowsUserAndOpensEveryEntry() {
        UserBean user = cachedUser();
        assertEquals(user.getName(), text(main, R.id.tv_user_name));
        ImageView gender = main.findViewById(R.id.iv_gender);
        int icon = "2".equals(user.getGender()) ? R.mipmap.gender_female : R.mipmap.gender_male;
        assertEquals(icon, shadowOf(gender.getDrawable()).getCreatedFromResId());
        assertEquals(UserProfileActivity.class.getName(), open(R.id.rl_user_profile));
        assertEquals(CurrencyActivity.class.getName(), open(R.id.rl_user_profile_money));
        assertEquals(OrderActivity.class.getName(), open(R.id.rl_user_profile_order));
        assertEquals(FavoriteActivity.class.getName(), open(R.id.rl_user_profile_fav));
        assertEquals(AboutusActivity.class.getName(), open(R.id.rl_about_us));
    }

    @Test
    public void logoutAsksClearsAndReturnsToLogin() {
        main.findViewById(R.id.btn_user_exit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertTrue(Remember.getBoolean("is_login", true));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(0);
        assertFalse(Remember.getBoolean("is_login", true));
        assertEquals("", Remember.getString("token", "x"));
        assertEquals("", Remember.getString("userinfo", "x"));
        assertTrue(main.isFinishing());
        assertEquals(LoginPhoneActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileGenderAndBirthdayReachServerAndShow() {
        UserProfileActivity profile = openProfile();
        assertEquals(cachedUser().getName(), text(profile, R.id.tv_nickname));
        String newGender = "2".equals(cachedUser().getGender()) ? "男" : "女";

        profile.findViewById(R.id.rl_gender_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById("男".equals(newGender) ? R.id.tv_male_select : R.id.tv_female_select).performClick();
        assertEquals(newGender, text(profile, R.id.tv_gender));
        awaitToast("信息修改成功");
        assertEquals("男".equals(newGender) ? "1" : "2", cachedUser().getGender());

        ShadowToast.reset();
        profile.findViewById(R.id.rl_birthday_layout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2000, 4, 6);
        dialog.findViewById(R.id.btn_birthday_ok).performClick();
        assertEquals("2000-05-06", text(profile, R.id.tv_birthday));
        awaitToast("信息修改成功");
        assertEquals("2000-05-06", cachedUser().getBirthday());
    }

    @Test
    public void chosenAvatarIsSavedAndUploaded() {
        UserProfileActivity profile = openProfile();
        profile.findViewById(R.id.rl_user_avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity shadow = shadowOf(profile);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        File saved = FileUtils.getFile("/TOPFIT/pic/" + cachedUser().getId() + ".png");
        assertTrue(saved.length() > 0);
        awaitToast("头像上传成功");
        assertTrue("the uploaded picture is the avatar now", cachedUser().getAvatar().getU()[1].contains("avatar-"));
    }

    @Test
    public void nameEditReachesServerAndShows() {
        UserProfileActivity profile = openProfile();
        profile.findViewById(R.id.rl_user_nickname_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        ProfileEditNameActivity edit = Robolectric.buildActivity(ProfileEditNameActivity.class, request.intent).setup().get();
        assertEquals(cachedUser().getName(), ((EditText) edit.findViewById(R.id.et_edit_username)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_edit_username)).setText("新名字");
        edit.getToolbarRightMenu().performClick();
        TestSupport.idleUntil("edit done", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("新名字", cachedUser().getName());
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("新名字", text(profile, R.id.tv_nickname));
    }

    @Test
    public void aboutUsShowsItsTextAndBackArrowCloses() {
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("关于我们", text(about, R.id.toolbar_title));
        ViewGroup scroll = (ViewGroup) ((ViewGroup) about.findViewById(R.id.base_content)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("TopFit"));
        Toolbar bar = about.getToolbar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }
}
