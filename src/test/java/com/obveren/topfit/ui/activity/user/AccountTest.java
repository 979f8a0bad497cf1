/*
 * Robolectric tests of the me tab and the screens it opens, all run logged in. setUp starts the
 * StubServer, logs in, builds MainActivity, selects tab 2 and waits until the user name shows.
 * Results are checked both on screen and through cachedUser, which parses the JSON the app keeps
 * under "userinfo" with UserDao. A change therefore counts only once the app has stored the
 * server's answer. Intents between screens go through parcelled, and the avatar test installs
 * MediaStoreProvider so that a camera capture has a file to write to.
 */
package com.obveren.topfit.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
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
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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

/** The me tab, the profile, the name edit and about us. */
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
        // The me fragment loads the user over the network; an empty name means the answer has not
        // arrived yet.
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
        // The cache is parsed fresh on each call, so after an edit it shows whatever the app last
        // stored.
        return new UserDao().getUserInfo(Remember.getString("userinfo", "")).getUser();
    }

    private String open(int id) {
        main.findViewById(id).performClick();
        // Each click is expected to start one activity; getNextStartedActivity removes it from the
        // queue, so the next open sees only its own.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private void awaitToast(String text) {
        // Waits on the latest toast text; callers reset ShadowToast before a second wait so an
        // earlier, identical toast cannot satisfy it.
        TestSupport.idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The intent as the screen it is handed to gets it on a device: parcelled and read back. */
    private static Intent parcelled(Intent intent) {
        // A round trip through a Parcel fails on extras that cannot be written, and gives the
        // receiving screen new objects rather than the sender's.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position goes back to the start after writing; otherwise createFromParcel would
        // read past the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The Parcel returns to the pool once the copy has been read out of it.
        parcel.recycle();
        return copy;
    }

    private UserProfileActivity openProfile() {
        main.findViewById(R.id.rl_user_profile).performClick();
        Intent intent = parcelled(shadowOf(main).getNextStartedActivity());
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    @Test
    public void meTabShowsUserAndOpensEveryEntry() {
        UserBean user = cachedUser();
        assertEquals(user.getName(), text(main, R.id.tv_user_name));
        ImageView gender = main.findViewById(R.id.iv_gender);
        // The gender icon follows the cached value: "2" shows the female icon, and anything else
        // the male one.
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
        // Before the dialog is confirmed, the login flag is still set.
        assertTrue(Remember.getBoolean("is_login", true));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(0);
        assertFalse(Remember.getBoolean("is_login", true));
        // The default "x" tells a removed key from one set to the empty string; the asserts show
        // the app stores empty strings.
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
        // The test picks the opposite of the cached gender, so the change shows whatever the
        // server's user starts with.
        String newGender = "2".equals(cachedUser().getGender()) ? "男" : "女";

        profile.findViewById(R.id.rl_gender_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById("男".equals(newGender) ? R.id.tv_male_select : R.id.tv_female_select).performClick();
        // The label changes at once; the server's confirmation arrives later as a toast.
        assertEquals(newGender, text(profile, R.id.tv_gender));
        awaitToast("信息修改成功");
        // The cache stores gender as "1" for 男 and "2" for 女.
        assertEquals("男".equals(newGender) ? "1" : "2", cachedUser().getGender());

        // The reset makes the second awaitToast wait for a new success toast, not the first one.
        ShadowToast.reset();
        profile.findViewById(R.id.rl_birthday_layout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2000, 4, 6);
        dialog.findViewById(R.id.btn_birthday_ok).performClick();
        assertEquals("2000-05-06", text(profile, R.id.tv_birthday));
        awaitToast("信息修改成功");
        assertEquals("2000-05-06", cachedUser().getBirthday());
    }

    /**
     * The media store a device has, as far as a camera's file: output needs it: the platform asks it
     * to scan the file, and the content URI it answers opens that file.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Index i holds the file behind content id i + 1; ids start at 1 because size() is read
         * after the add.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Each call records the path and answers with a content URI whose id is the new list
            // size; the first file gets id 1.
            files.add(new File(path));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size()));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The id is turned back into a list index by subtracting one; an unknown id throws
            // IndexOutOfBoundsException. parseMode turns the mode string, such as "w" for a write,
            // into open flags.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The camera path uses none of the remaining operations, so they answer null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens the avatar dialog, taps the album or camera entry, and returns the request started for
     * a result, or null if none was started.
     */
    private static ShadowActivity.IntentForResult chooseAvatar(UserProfileActivity profile, int entry) {
        profile.findViewById(R.id.rl_user_avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    @Test
    public void avatarFromAlbumOrCameraIsCroppedSavedAndUploaded() throws Exception {
        // The provider is registered under the media authority before the profile opens, so
        // MediaStore calls in this test reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        UserProfileActivity profile = openProfile();
        ShadowActivity shadow = shadowOf(profile);
        // Clears activities already started from the profile, so later reads see only the picker,
        // camera and crop requests.
        shadow.clearNextStartedActivities();
        ShadowActivity.IntentForResult pick = chooseAvatar(profile, R.id.tv_album);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // An album pick goes straight to cropping the picked URI.
        assertEquals(picked, shadow.getNextStartedActivityForResult().intent.getData());

        ShadowActivity.IntentForResult camera = chooseAvatar(profile, R.id.tv_camera);
        shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture starts no crop.
        assertNull("a cancelled camera crops nothing", shadow.getNextStartedActivityForResult());

        camera = chooseAvatar(profile, R.id.tv_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Writes a PNG through the URI the app put in EXTRA_OUTPUT, as a camera would;
        // MediaStoreProvider sends the write to the app's file.
        try (OutputStream out = profile.getContentResolver().openOutputStream(
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The app names the capture after the user id, under /TOPFIT/pic.
        File saved = FileUtils.getFile("/TOPFIT/pic/" + cachedUser().getId() + ".png");
        assertTrue("the camera wrote the file the app names", saved.length() > 0);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(saved), crop.intent.getData());
        // The file is deleted, so its later length shows the crop result was written anew from the
        // returned bitmap.
        assertTrue(saved.delete());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        assertTrue(saved.length() > 0);
        awaitToast("头像上传成功");
        // Slot 1 of the avatar array holds the name of the server's new upload.
        assertTrue("the uploaded picture is the avatar now", cachedUser().getAvatar().getU()[1].contains("avatar-"));
    }

    @Test
    public void nameEditReachesServerAndShows() {
        UserProfileActivity profile = openProfile();
        profile.findViewById(R.id.rl_user_nickname_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        ProfileEditNameActivity edit = Robolectric.buildActivity(ProfileEditNameActivity.class, parcelled(request.intent)).setup().get();
        // The edit screen opens with the current name already filled in.
        assertEquals(cachedUser().getName(), ((EditText) edit.findViewById(R.id.et_edit_username)).getText().toString());
        // typed a letter at a time at the cursor, a space between two words
        EditText name = edit.findViewById(R.id.et_edit_username);
        name.setText("");
        for (char c : "新 名字".toCharArray()) {
            // Each character, including the space, is inserted at the current selection one at a
            // time, so any watcher or filter on the field sees each keystroke.
            name.getText().insert(name.getSelectionStart(), String.valueOf(c));
        }
        edit.getToolbarRightMenu().performClick();
        // Saving sends the name to the server, and the screen finishes afterwards, so the test
        // waits for it to finish.
        TestSupport.idleUntil("edit done", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("新 名字", cachedUser().getName());
        // The result intent is parcelled before it is handed back, as on a device.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, parcelled(shadowOf(edit).getResultIntent()));
        assertEquals("新 名字", text(profile, R.id.tv_nickname));

        ShadowToast.reset();
        profile.findViewById(R.id.rl_gender_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_male_select).performClick();
        awaitToast("信息修改成功");
        // A later gender edit must not send the old name back, so the cached user still holds the
        // new name.
        assertEquals("a later edit keeps the new name", "新 名字", cachedUser().getName());
    }

    @Test
    public void aboutUsShowsItsTextAndBackArrowCloses() {
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("关于我们", text(about, R.id.toolbar_title));
        // The about text is the first child of the scroll view inside base_content.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) about.findViewById(R.id.base_content)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("TopFit"));
        Toolbar bar = about.getToolbar();
        // The toolbar's navigation arrow is its ImageButton child; clicking it closes the screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }
}
