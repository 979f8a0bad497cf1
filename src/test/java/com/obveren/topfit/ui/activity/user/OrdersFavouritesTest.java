/*
 * Checks the order and favourite lists reached from the me tab, with StubServer data set up by
 * direct PUT requests that carry the logged-in token. fromMeTab is shared with CurrencyTest: it
 * opens MainActivity, selects the third tab, clicks an entry and builds the activity from the
 * intent that click started. The lists are read through ListRows, later pages are fetched by
 * scrolling to the end, and a row tap must start IjkVideoActicity with cid and vid extras. A long
 * press on a favourite must open a confirm dialog whose positive button removes it.
 */
package com.obveren.topfit.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.ui.activity.MainActivity;
import com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest;
import com.obveren.topfit.ui.activity.video.IjkVideoActicity;
import com.tumblr.remember.Remember;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Orders and favourites, each opened from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class OrdersFavouritesTest {
    private StubServer server;
    /**
     * Holds the token from the latest loginAs call. put substitutes it into request bodies, so a
     * test that logs in as another user must reassign it.
     */
    private String token;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        token = TestSupport.loginAs(server, "13800138000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sets up server state the way the video screen would (a buy, a favourite). */
    private void put(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + TestSupport.PORT + "/" + path).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Every capital T in the body is replaced by the token, which is why bodies carry
            // "_t":"T"; any other T in a body would be replaced as well.
            out.write(json.replace("T", token).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request, and a non-200 answer fails the test
        // during data setup.
        assertEquals(200, c.getResponseCode());
    }

    /** Opens the me tab's entry and starts the screen it asks for. */
    static <T extends Activity> T fromMeTab(int entry, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 2 is taken as the me tab, and tabLayout is reached as a static field of
        // MainActivity.
        MainActivity.tabLayout.getTabAt(2).select();
        // The entry view exists only once the tab's content is created, so the test waits for it
        // before clicking.
        TestSupport.idleUntil("me tab", () -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the new activity whatever extras MainActivity
        // put on it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent tapRow(Activity a, View row) {
        row.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(IjkVideoActicity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Holds a finger on the view past the long-press timeout, then lifts it. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time and the same coordinates, so the view sees a single
        // unmoved gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling past the timeout lets the view's pending long-press check run while the finger is
        // still down.
        TestSupport.idle(ViewConfiguration.getLongPressTimeout() + 100);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        TestSupport.idle(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersListBoughtVideoAndOpenItsEpisode() throws Exception {
        put("video/buy?_s=1", "{\"_t\":\"T\",\"id\":5}");
        OrderActivity orders = fromMeTab(R.id.rl_user_profile_order, OrderActivity.class);
        // Buying id 5 creates one order. count returns -1 until rows are shown, so the wait is for
        // exactly 1.
        TestSupport.idleUntil("one order", () -> ListRows.count(orders.orderRecyclerView) == 1);
        View row = ListRows.rows(orders.orderRecyclerView, R.id.tv_video_name_item).get(0);
        assertEquals("腹肌训练 第2集", text(row, R.id.tv_video_name_item));
        // Only the shape yyyy-MM-dd HH:mm is checked, not the value.
        assertTrue(text(row, R.id.tv_video_time_item).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("10金币", text(row, R.id.tv_order_item_money));

        Intent intent = tapRow(orders, row);
        // Both extras are strings: cid is 2 and vid is the bought id 5.
        assertEquals("2", intent.getStringExtra("cid"));
        assertEquals("5", intent.getStringExtra("vid"));
    }

    @Test
    public void ordersAfterARefusedRefreshLoadTheNextPageAndEndWithIt() throws Exception {
        // A second user keeps this list to the buys below, and put now sends that user's token.
        token = TestSupport.loginAs(server, "13900139000");
        put("video/buy?_s=1", "{\"_t\":\"T\",\"id\":2}");
        // Id 2 plus the ten ids 5, 7 … 23 make 11 orders, one more than the 10 rows the first page
        // is waited for.
        for (int id = 5; id <= 23; id += 2) {
            put("video/buy?_s=1", "{\"_t\":\"T\",\"id\":" + id + "}");
        }
        OrderActivity orders = fromMeTab(R.id.rl_user_profile_order, OrderActivity.class);
        TestSupport.idleUntil("first page", () -> ListRows.count(orders.orderRecyclerView) == 10);
        // An invalid token makes the pull-to-refresh be refused. Waiting for the refusal toast
        // ensures the refresh is over before the real token is restored.
        Remember.putString("token", "expired");
        TeacherAssembleActivityTest.pull(orders.swipeRefreshLayout);
        TestSupport.idleUntil("refresh refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        Remember.putString("token", token);

        // The refused refresh must leave paging intact: scrolling still loads page two, taking the
        // count from 10 to 11.
        ListRows.scrollToEnd(orders.orderRecyclerView);
        TestSupport.idleUntil("second page", () -> ListRows.count(orders.orderRecyclerView) == 11);
        TestSupport.idleUntil("list end", () -> {
            // rows is called only to lay the list out again, so that the footer is present when
            // shows looks for the end text.
            ListRows.rows(orders.orderRecyclerView, View.NO_ID);
            return TeacherAssembleActivityTest.shows(orders.orderRecyclerView, "没有更多了");
        });
    }

    @Test
    public void favouritesPageOpenTheEpisodeAndLongPressRemoves() throws Exception {
        // Eleven favourites, video ids 1 to 11, again one more than a first page of 10.
        for (int id = 1; id <= 11; id++) {
            put("video/collect?_s=1", "{\"_t\":\"T\",\"video_id\":\"" + id + "\",\"fav\":1}");
        }
        FavoriteActivity favs = fromMeTab(R.id.rl_user_profile_fav, FavoriteActivity.class);
        TestSupport.idleUntil("first page", () -> ListRows.count(favs.moreRecylerView) == 10);
        ListRows.scrollToEnd(favs.moreRecylerView);
        TestSupport.idleUntil("second page", () -> ListRows.count(favs.moreRecylerView) == 11);

        View first = ListRows.rows(favs.moreRecylerView, R.id.tv_courseName).get(0);
        // The first row carries vid 11, the last favourite added, so the list is expected newest
        // first.
        assertEquals("胸肌训练 第2集", text(first, R.id.tv_courseName));
        Intent intent = tapRow(favs, first);
        assertEquals("5", intent.getStringExtra("cid"));
        assertEquals("11", intent.getStringExtra("vid"));

        // The tap's intent has already been taken, so any activity started now would come from the
        // long press.
        longPress(first);
        assertNull("a long press opens nothing", shadowOf(favs).getNextStartedActivity());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait needs both the toast and a count back at 10, so it lasts until the list has
        // reloaded after the removal.
        TestSupport.idleUntil("removed", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())
                && ListRows.count(favs.moreRecylerView) == 10);
        View now = ListRows.rows(favs.moreRecylerView, R.id.tv_courseName).get(0);
        assertEquals("胸肌训练 第1集", text(now, R.id.tv_courseName));
    }
}
