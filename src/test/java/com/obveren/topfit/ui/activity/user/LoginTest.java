/*
 * Exercises LoginPhoneActivity against a StubServer started for each test. The tests type into the
 * phone and code fields, click, and read the resulting toast, started activity and Remember
 * entries. Success is judged by a started MainActivity, a finishing login screen and stored
 * is_login, token and userinfo values. Failure is judged by a toast and the absence of those
 * changes. One test replaces the stub with a JDK HttpServer on the same port, so the login call
 * succeeds and every other call answers 500.
 */
package com.obveren.topfit.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.ui.activity.MainActivity;
import com.tumblr.remember.Remember;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log in by phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private LoginPhoneActivity login;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private String toastAfter(int clickId) {
        // Clearing toasts first means the wait below can only be satisfied by a toast this click
        // raised, since a null latest toast means none yet.
        ShadowToast.reset();
        login.findViewById(clickId).performClick();
        TestSupport.idleUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void codeSentToNewPhoneLogsInAndOpensMain() {
        type(R.id.et_user_login_phone, "13912345678");
        assertEquals("验证码发送成功", toastAfter(R.id.tv_code_recieve));
        // Idles a second before the send button's label is checked for its changed prefix.
        TestSupport.idle(1000);
        assertTrue(((TextView) login.findViewById(R.id.tv_code_recieve)).getText().toString().startsWith("重新获取"));
        // The code is read back from the stub rather than fixed in the test, so the test passes
        // whatever code the server generates.
        String code = server.lastCode("13912345678");
        assertNotNull(code);

        type(R.id.et_user_login_pass, code);
        login.findViewById(R.id.btn_user_login).performClick();
        // A finishing login activity marks completion, and only then is the started intent read
        // from its shadow.
        TestSupport.idleUntil("main screen", login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(Remember.getBoolean("is_login", false));
        assertFalse(Remember.getString("token", "").isEmpty());
        assertTrue(Remember.getString("userinfo", "").contains("13912345678"));
    }

    @Test
    public void userInfoRefusedAfterLoginIsShown() throws Exception {
        // a server that takes the login but refuses the user's info
        server.stop();
        // The stub is stopped first so this server can bind TestSupport.PORT, the port the app
        // calls; binding fails while the port is still held.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", TestSupport.PORT), 0);
        refusing.createContext("/", ex -> {
            // Only /user/login answers 200 with a _t token. Every other path, including the
            // user-info request that follows login, gets 500 with a msg body.
            boolean login = ex.getRequestURI().getPath().equals("/user/login");
            byte[] body = (login ? "{\"_t\":\"t1\"}" : "{\"msg\":\"服务器忙\"}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Connection", "close");
            // The length sent is the UTF-8 byte count of the body, not its character count, which
            // matters because the message is not ASCII.
            ex.sendResponseHeaders(login ? 200 : 500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        try {
            type(R.id.et_user_login_phone, "13912345678");
            type(R.id.et_user_login_pass, "123456");
            // The toast must carry the msg text from the 500 body, and the login screen must stay
            // open.
            assertEquals("服务器忙", toastAfter(R.id.btn_user_login));
            assertFalse(login.isFinishing());
        } finally {
            // stop(0) frees the port at once, even when an assertion failed, so the next test can
            // start its stub on it.
            refusing.stop(0);
        }
    }

    @Test
    public void emptyOrMalformedPhoneAndEmptyCodeAreRefusedLocally() {
        // Each click is checked against the fields as typed so far: first an empty phone, then an
        // 11-digit number the app refuses, then a 10-digit one, and finally a valid phone with an
        // empty code.
        assertEquals("请输入手机号", toastAfter(R.id.btn_user_login));
        assertEquals("请输入手机号", toastAfter(R.id.tv_code_recieve));
        type(R.id.et_user_login_phone, "12345678901");
        assertEquals("请输入正确的手机号码", toastAfter(R.id.btn_user_login));
        assertEquals("请输入正确的手机号码", toastAfter(R.id.tv_code_recieve));
        type(R.id.et_user_login_phone, "1391234567");
        assertEquals("请输入正确的手机号码", toastAfter(R.id.btn_user_login));
        type(R.id.et_user_login_phone, "13912345678");
        assertEquals("请输入验证码", toastAfter(R.id.btn_user_login));
        // Neither refused send-code click reached the server, so the stub holds no code for the
        // valid phone.
        assertNull("no code was sent", server.lastCode("13912345678"));
    }

    @Test
    public void wrongCodeShowsServerMessageAndStaysLoggedOut() {
        type(R.id.et_user_login_phone, "13912345678");
        toastAfter(R.id.tv_code_recieve);
        String code = server.lastCode("13912345678");
        // Picks a code certain to differ from the real one: 000000, or 111111 when 000000 is the
        // code that was sent.
        type(R.id.et_user_login_pass, code.equals("000000") ? "111111" : "000000");
        String toast = toastAfter(R.id.btn_user_login);
        assertFalse(toast.isEmpty());
        // One more idle with no delay before checking that nothing navigated and no login was
        // stored.
        TestSupport.idle(0);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Remember.getBoolean("is_login", false));
    }
}
