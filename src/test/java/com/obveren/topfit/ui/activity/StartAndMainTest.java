/*
 * Robolectric tests of SplashActivity and MainActivity with a StubServer running. The splash
 * starts MyPushService, and after two seconds of looper time it opens login or main depending on
 * the stored login flag. It also stores the version check's answer under "code". MainActivity
 * reads that code to decide whether to offer an update, exposes its tab bar through the static
 * tabLayout, and sends logged-out users from the exam and me tabs to login. Tests drive time with
 * TestSupport.idle and read started activities from the Robolectric shadow.
 */
package com.obveren.topfit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.ui.activity.user.LoginPhoneActivity;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start screen and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void startSendsVersionCheckAndOpensLoginWhenLoggedOut() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("push service started", "com.obveren.topfit.service.MyPushService",
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        // idle(2000) moves the looper clock past the splash's delay so its timed navigation runs.
        TestSupport.idle(2000);
        assertEquals(LoginPhoneActivity.class.getName(), next(splash).getComponent().getClassName());
        // The splash closes once it has handed over to login.
        assertTrue(splash.isFinishing());
        // The version answer comes over the network, apart from the timer, so it is polled for; -1
        // is the default that means nothing is stored yet.
        TestSupport.idleUntil("version answer stored", () -> Remember.getInt("code", -1) != -1);
    }

    @Test
    public void leavingStartWithinTwoSecondsOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the screen destroyed within the two seconds; the delayed navigation
        // must then start nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        TestSupport.idle(2000);
        assertNull(next(splash.get()));
    }

    @Test
    public void startOpensMainWhenLoggedIn() {
        // The login state is written to Remember before the splash is built, so it is already in
        // place when the splash decides where to go.
        TestSupport.loginAs(server, "13800138000");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle(2000);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void mainShowsTabsAndMeTabWhenLoggedInAndBackTwiceExits() {
        TestSupport.loginAs(server, "13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.toolbar_title);
        // tabLayout is static on MainActivity, so the test reads it from the class.
        assertEquals(3, MainActivity.tabLayout.getTabCount());
        assertEquals("首页", title.getText().toString());
        MainActivity.tabLayout.getTabAt(2).select();
        // idle(0) runs the work posted by the tab selection without moving the clock.
        TestSupport.idle(0);
        assertEquals("我的", title.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("me").isVisible());
        // A logged-in user stays on the me tab, and no login screen is started.
        assertEquals(null, next(main));

        // The first back press only shows the exit toast; the second, with the clock unmoved,
        // finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出TopFit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void examAndMeTabsSendLoggedOutUserToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tabs 1 and 2 each start login when logged out; tab 0 is selected again between them so
        // that each select is a real change.
        for (int tab = 1; tab <= 2; tab++) {
            MainActivity.tabLayout.getTabAt(tab).select();
            TestSupport.idle(0);
            Intent login = next(main);
            assertNotNull("tab " + tab, login);
            assertEquals(LoginPhoneActivity.class.getName(), login.getComponent().getClassName());
            MainActivity.tabLayout.getTabAt(0).select();
        }
        // The me fragment was never added, because the login redirect came first.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("me"));
    }

    @Test
    public void updateDialogOpensDownloadWhenServerVersionIsHigher() {
        // as the splash stores the version check's answer
        Remember.putInt("code", 99);
        // The stored code 99 is higher than the app's version, so the dialog appears; the next
        // test stores 1, which is not higher.
        Remember.putString("download_url", "http://localhost:18080/app.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("update offered", dialog);
        assertTrue(dialog.isShowing());
        // The positive button opens the stored download_url through an ACTION_VIEW intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(0);
        Intent view = next(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:18080/app.apk", view.getDataString());
    }

    @Test
    public void noUpdateDialogWhenServerVersionIsNotHigher() {
        Remember.putInt("code", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
