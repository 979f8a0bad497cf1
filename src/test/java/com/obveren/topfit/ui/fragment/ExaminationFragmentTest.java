/*
 * Robolectric tests for the exam sign-up form in MainActivity's second tab, run as a logged-in
 * user against a fresh StubServer. Each test fills the text fields directly and the choice fields
 * through the dialogs their rows open, then taps submit. The first test walks the checks one by
 * one: each empty or malformed field gives its own toast and no request is sent. The second test
 * sends a full form and reads back the JSON the server received.
 */
package com.obveren.topfit.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The exam sign-up tab, from MainActivity's tab 1. */
@RunWith(RobolectricTestRunner.class)
public class ExaminationFragmentTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(server, "13800138000");
        // Started after loginAs, so the sign-up carries this user's id (checked as user_id below).
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab layout is reached through a static field of MainActivity, and index 1 is the
        // exam form; idle(0) runs before any view of it is looked up.
        MainActivity.tabLayout.getTabAt(1).select();
        TestSupport.idle(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TextView view(int id) {
        return (TextView) main.findViewById(id);
    }

    /** Taps submit; the toast shown must be the expected one. */
    private void submitExpecting(String toast) {
        // Cleared first so that an earlier toast with the same text cannot pass the check; the
        // click's own toast must be the latest one.
        ShadowToast.reset();
        view(R.id.btn_examInfoCommit).performClick();
        TestSupport.idle(0);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps a form row and returns the dialog it opens. */
    private Dialog open(int row) {
        main.findViewById(row).performClick();
        // The last dialog shown, which must be the one this row's click just opened.
        return ShadowDialog.getLatestDialog();
    }

    private void fillAllButCertificate() {
        view(R.id.et_examPersonName).setText("张三");
        open(R.id.ll_examPersonSex).findViewById(R.id.tv_male_select).performClick();
        view(R.id.et_examPersonPhone).setText("13912345678");
        view(R.id.et_examPersonEmail).setText("zhang@example.com");
        open(R.id.ll_examPersonCity).findViewById(R.id.btn_city_ok).performClick();
        view(R.id.et_examPersonJobLocation).setText("健身中心");
        Dialog years = open(R.id.ll_examPersonJobTime);
        ((android.widget.NumberPicker) years.findViewById(R.id.numberpicker_relation)).setValue(2);
        years.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void eachEmptyOrMalformedFieldGivesItsToastAndSendsNothing_dialogsFillTheForm() {
        // A name of only spaces counts as empty, so the name check trims before testing.
        view(R.id.et_examPersonName).setText("   ");
        submitExpecting("请先填写您的姓名");
        view(R.id.et_examPersonName).setText("张三");
        submitExpecting("请先选择您的性别");
        Dialog gender = open(R.id.ll_examPersonSex);
        gender.findViewById(R.id.tv_female_select).performClick();
        assertEquals("女", view(R.id.tv_examPersonSex).getText().toString());
        // Choosing a gender fills the row and closes the dialog.
        assertFalse(gender.isShowing());
        submitExpecting("请先填写您的联系方式");
        // A 7-digit number passes the empty check but is caught by the format check.
        view(R.id.et_examPersonPhone).setText("1391234");
        submitExpecting("请填写正确的手机号");
        view(R.id.et_examPersonPhone).setText("13912345678");
        submitExpecting("请先填写您的邮箱地址");
        view(R.id.et_examPersonEmail).setText("zhang@");
        submitExpecting("请先填写正确的邮箱");
        view(R.id.et_examPersonEmail).setText("zhang@example.com");
        submitExpecting("请先填写您所在城市");
        // Pressing OK without moving the wheels takes the first entry of each wheel, joined into
        // one string.
        open(R.id.ll_examPersonCity).findViewById(R.id.btn_city_ok).performClick();
        assertEquals("北京市北京市东城区", view(R.id.tv_examPersonCity).getText().toString());
        submitExpecting("请先填写您的工作单位");
        view(R.id.et_examPersonJobLocation).setText("健身中心");
        submitExpecting("请先填写您的工作年限");
        Dialog years = open(R.id.ll_examPersonJobTime);
        ((android.widget.NumberPicker) years.findViewById(R.id.numberpicker_relation)).setValue(3);
        years.findViewById(R.id.btn_commit).performClick();
        assertEquals("5-10年", view(R.id.tv_examPersonJobTime).getText().toString());
        submitExpecting("请先填写要考取的证书名称");
        // Every failed check stopped before sending: the server recorded no exam.
        assertNull("nothing sent", server.lastExam());
    }

    @Test
    public void fullFormReachesExamCreateThenShowsSuccessAndClears() {
        // Male is chosen in the gender dialog here, and it arrives as gender "1".
        fillAllButCertificate();
        view(R.id.et_examCertificate).setText("健身教练资格证");
        view(R.id.btn_examInfoCommit).performClick();
        TestSupport.idleUntil("success toast",
                () -> "考试信息提交成功，请等待工作人员联系".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject exam = JsonParser.parseString(server.lastExam()).getAsJsonObject();
        assertEquals("张三", exam.get("name").getAsString());
        assertEquals("1", exam.get("gender").getAsString());
        assertEquals("13912345678", exam.get("tel").getAsString());
        assertEquals("zhang@example.com", exam.get("email").getAsString());
        assertEquals("北京市北京市东城区", exam.get("city").getAsString());
        assertEquals("健身中心", exam.get("unit").getAsString());
        assertEquals("3-5年", exam.get("work_age").getAsString());
        assertEquals("健身教练资格证", exam.get("cert_name").getAsString());
        // user_id is only checked to differ from "0", so a sign-up sent without the session's user
        // fails here.
        assertFalse("signed up as the logged-in user", "0".equals(exam.get("user_id").getAsString()));
        // After success all eight fields are emptied, including the sex, city and years rows
        // filled by dialogs, and submit still takes a click.
        for (int id : new int[]{R.id.et_examPersonName, R.id.tv_examPersonSex, R.id.et_examPersonPhone,
                R.id.et_examPersonEmail, R.id.tv_examPersonCity, R.id.et_examPersonJobLocation,
                R.id.tv_examPersonJobTime, R.id.et_examCertificate}) {
            assertEquals("", view(id).getText().toString());
        }
        assertTrue("the button takes a new sign-up", view(R.id.btn_examInfoCommit).isClickable());
    }
}
