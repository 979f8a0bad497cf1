/*
 * Drives registration and the first forgotten-password screen against a StubServer, using one
 * phone number throughout. All three tests share sendCode: it types the phone, requests a code,
 * checks the success toast and the button label, and returns the code read back from the stub.
 * Registration spans two activities. RegisterActivity checks the code and starts
 * RegisterDoneActivity with a token extra; that screen takes a name and password, starts
 * MainActivity, finishes both screens and stores the user as logged in.
 */
package com.obveren.topfit.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.ui.activity.MainActivity;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Register, and the forgotten password's step one. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * One phone for every test, so lastCode(TEL) returns the code that test just requested.
     */
    private static final String TEL = "13712345678";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for a code and waits for the server's confirmation. */
    private String sendCode(Activity a, int phoneId, int sendId) {
        type(a, phoneId, TEL);
        // Clearing toasts makes the wait below match only the toast raised by this request.
        ShadowToast.reset();
        a.findViewById(sendId).performClick();
        TestSupport.idleUntil("code sent", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Idles a second so the button's label has been updated before it is checked.
        TestSupport.idle(1000);
        assertTrue(((Button) a.findViewById(sendId)).getText().toString().endsWith("s"));
        String code = server.lastCode(TEL);
        assertNotNull(code);
        return code;
    }

    @Test
    public void registerGoesFromPhoneAndCodeToNameAndPasswordToMainLoggedIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The code sendCode read from the stub is typed straight into the code field, so the
        // correct code is always used here.
        type(register, R.id.et_user_register_code, sendCode(register, R.id.et_user_register_phone, R.id.btn_send_code));
        register.findViewById(R.id.btn_register_next).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line can still take
        // it.
        TestSupport.idleUntil("next step", () -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterDoneActivity.class.getName(), next.getComponent().getClassName());
        // The token from step one travels in the intent and must be stored unchanged after step
        // two.
        String token = next.getStringExtra("token");
        assertFalse(token.isEmpty());

        // Building from the captured intent hands RegisterDoneActivity the token extra.
        RegisterDoneActivity done = Robolectric.buildActivity(RegisterDoneActivity.class, next).setup().get();
        type(done, R.id.et_register_done_phone, "新用户");
        type(done, R.id.et_register_done_pass, "secret1");
        done.findViewById(R.id.btn_register_done_next).performClick();
        TestSupport.idleUntil("main screen", () -> shadowOf(done).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
        // Completing step two must also finish RegisterActivity, which is still referenced here
        // from the first half.
        assertTrue(register.isFinishing());
        assertTrue(Remember.getBoolean("is_login", false));
        assertEquals(token, Remember.getString("token", ""));
    }

    @Test
    public void registerWithWrongCodeShowsServerMessageAndStays() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = sendCode(register, R.id.et_user_register_phone, R.id.btn_send_code);
        // The typed code is always wrong, since the sent code can equal at most one of 000000 and
        // 111111.
        type(register, R.id.et_user_register_code, code.equals("000000") ? "111111" : "000000");
        ShadowToast.reset();
        register.findViewById(R.id.btn_register_next).performClick();
        TestSupport.idleUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // Any toast counts as the refusal; what is checked is that no next step starts and no
        // login is stored.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(Remember.getBoolean("is_login", false));
    }

    @Test
    public void forgottenPasswordStepOneSendsCode() {
        ForgetPassStepOne forget = Robolectric.buildActivity(ForgetPassStepOne.class).setup().get();
        // Only step one is checked: this screen must send a code to TEL with the same toast and
        // button behaviour as registration.
        sendCode(forget, R.id.et_user_forgetpass_phone, R.id.btn_send_code_forgetpassr);
    }
}
