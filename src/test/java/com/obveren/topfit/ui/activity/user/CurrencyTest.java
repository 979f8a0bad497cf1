/*
 * Drives the coin screen under Robolectric against a StubServer with a logged-in user. setUp opens
 * the screen from the me tab and waits for exactly three top-up rows. The first test checks the
 * balance, the first row's price, the rules popup and the toast shown when WeChat is reported
 * missing. The second reports WeChat installed, taps the second row and checks that a pay order
 * and a request with a prepay id appear while the balance stays at 100 on screen and on the
 * server. tearDown turns the installed flag off again.
 */
package com.obveren.topfit.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Coins: balance, top-up choices, rules popup, a top-up through the WeChat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
    private StubServer server;
    private CurrencyActivity coins;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(server, "13800138000");
        // Reuses OrdersFavouritesTest.fromMeTab, which clicks the me-tab entry, asserts that the
        // started intent targets CurrencyActivity and builds that activity from the intent.
        coins = OrdersFavouritesTest.fromMeTab(R.id.rl_user_profile_money, CurrencyActivity.class);
        // Both tests pick rows by position, so setup waits until exactly three rows are laid out;
        // any other row count stalls here rather than failing inside a test.
        TestSupport.idleUntil("top-up choices", () -> choices().size() == 3);
    }

    @After
    public void tearDown() {
        // The installed flag is set through a static call, so it outlives this test instance;
        // resetting it keeps the second test's true from reaching the next test.
        WXAPIFactory.setInstalledForTest(false);
        server.stop();
    }

    /** The top-up rows, laid out. */
    private List<View> choices() {
        RecyclerView rv = coins.findViewById(R.id.recycler_currency_view);
        // RecyclerView creates its child views only once it is measured and laid out, so the list
        // is forced through a 480 by 4000 px layout before its children are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Keeps only children that hold money_tv, so any child without a price field is left
            // out and the indexes count top-up rows only.
            if (rv.getChildAt(i).findViewById(R.id.money_tv) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceChoicesAndRulesAndSaysWeChatIsMissing() {
        // The balance view is found from the decor view; 100 matches the coin value the second
        // test finds unchanged in the server's user record.
        assertEquals("100", text(coins.getWindow().getDecorView(), R.id.currency_residual_tv));
        View first = choices().get(0);
        assertEquals("60", text(first, R.id.currency_tv));
        assertEquals("¥ 6", text(first, R.id.money_tv));

        coins.findViewById(R.id.apple_currency_tv).performClick();
        // Robolectric records each popup the app shows, so the latest one after the click is the
        // rules popup.
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        assertTrue(text(rules.getContentView(), R.id.currency_tv).contains("金币"));
        // Tapping the popup's apple_now view must dismiss it.
        rules.getContentView().findViewById(R.id.apple_now).performClick();
        assertTrue(!rules.isShowing());

        first.performClick();
        // With the installed flag not set to true, tapping a row only raises a toast, and a null
        // lastPayOrder shows that no order reached the server.
        assertEquals("此设备没有安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastPayOrder("13800138000"));
    }

    @Test
    public void topUpWithWeChatCreatesAnOrderThatStaysUnpaid() {
        WXAPIFactory.setInstalledForTest(true);
        choices().get(1).performClick();
        // The pay request appears only after the server has answered, so the test waits for
        // WXAPIFactory to record it before casting it to PayReq.
        TestSupport.idleUntil("request handed to WeChat", () -> WXAPIFactory.getLastRequestForTest() != null);
        PayReq req = (PayReq) WXAPIFactory.getLastRequestForTest();
        assertNotNull(server.lastPayOrder("13800138000"));
        assertTrue(req.prepayId.length() > 0);
        // Waits a second so a late balance refresh would have landed; no payment result is
        // delivered, so the screen and the server must still show 100 coins.
        TestSupport.idle(1000);
        assertEquals("100", text(coins.getWindow().getDecorView(), R.id.currency_residual_tv));
        assertTrue(server.user("13800138000").contains("\"coin\":\"100\""));
    }
}
