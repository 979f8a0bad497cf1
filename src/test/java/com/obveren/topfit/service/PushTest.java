/*
 * Robolectric tests of the push path. setUp builds SplashActivity, takes the service it started
 * and checks it is MyPushService. It then runs that service's create and startCommand itself and
 * waits until YunBaManager reports started with at least one topic. push delivers a message on the
 * first subscribed topic and idles the main looper so the notification is posted. YunBaManager's
 * static state is reset before and after each test so subscriptions do not carry over between
 * tests.
 */
package com.obveren.topfit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.obveren.topfit.TestSupport;
import com.obveren.topfit.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import io.yunba.android.manager.YunBaManager;

/** The splash screen starts MyPushService, which starts the push client and subscribes; pushed messages become notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        YunBaManager.reset();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyPushService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a service on startService, so the test creates it from the
        // captured intent and starts it with flags 0 and startId 1.
        Robolectric.buildService(MyPushService.class, started).create().startCommand(0, 1);
        TestSupport.idleUntil("push client started and subscribed",
                () -> YunBaManager.isStarted() && !YunBaManager.getTopicList(app).isEmpty());
    }

    @After
    public void tearDown() {
        YunBaManager.reset();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
    }

    private void push(String message) {
        String topic = YunBaManager.getTopicList(app).get(0);
        // deliverMessage answers whether the message was delivered on that topic; asserting true
        // keeps a dropped message from passing silently.
        assertTrue(YunBaManager.deliverMessage(app, topic, message));
        // The looper is idled so any posting handed to the main thread has run before
        // notifications are counted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jsonMessagePostsNotificationThatOpensSplash() {
        push("{\"title\":\"Topfit\",\"from\":\"server\",\"to\":\"all\",\"body\":\"新课程已上线\"}");
        assertEquals(1, notifications().size());
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("新课程已上线", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void messageThatIsNotJsonPostsNone() {
        // A body that is not JSON yields no notification at all, not one carrying the raw text.
        push("新课程已上线");
        assertEquals(0, notifications().size());
    }
}
