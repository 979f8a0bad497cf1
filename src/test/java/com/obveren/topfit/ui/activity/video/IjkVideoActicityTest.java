/*
 * Robolectric tests for the course video screen, each run against a fresh StubServer. open()
 * launches IjkVideoActicity with the cid and optional vid extras a list row would send, and
 * returns only once an episode title is shown. The static helpers read text views, the VideoView
 * shadow and the episode list's adapter. The tests then tap episodes and the buy and favourite
 * controls, and check the player, the buy bar, the server's user record, the saved usergrade
 * value, and the order and favourite screens built afterwards.
 */
package com.obveren.topfit.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.ui.activity.user.FavoriteActivity;
import com.obveren.topfit.ui.activity.user.ListRows;
import com.obveren.topfit.ui.activity.user.LoginPhoneActivity;
import com.obveren.topfit.ui.activity.user.OrderActivity;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.StubServer;

/** The course video screen: episodes, play, buy, favourite. */
@RunWith(RobolectricTestRunner.class)
public class IjkVideoActicityTest {
    /**
     * A new server per test holds the balance, orders and favourites the screen changes, so one
     * test never sees another's purchases.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen as a list row does and waits for the current episode's details. */
    static IjkVideoActicity open(String cid, String vid) {
        // When vid is null it is left out, so the screen picks its own starting episode; the first
        // test shows that this is row 0.
        Intent intent = new Intent().putExtra("cid", cid);
        if (vid != null) {
            intent.putExtra("vid", vid);
        }
        // setup() takes the activity through create, start and resume, so its loading has already
        // begun before the wait below.
        IjkVideoActicity a = Robolectric.buildActivity(IjkVideoActicity.class, intent).setup().get();
        // The non-empty episode title is taken as the sign that the course details have arrived
        // and been drawn.
        TestSupport.idleUntil("video shown", () -> text(a, R.id.tv_video_name).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's shadow records the URI set on the VideoView and its start/stop state without
     * real playback.
     */
    static ShadowVideoView player(Activity a) {
        return shadowOf((VideoView) a.findViewById(R.id.video_view));
    }

    /** Whether the episode row at position is drawn as the current one, on a row view reused from the next row as the list does. */
    static boolean highlighted(Activity a, int position) {
        ListView list = a.findViewById(R.id.lv_course);
        // Example: with 3 rows, position 2 first builds a fresh row 0 and then rebinds that view
        // as row 2. A marker left visible from row 0 would then show as a false highlight.
        View used = list.getAdapter().getView((position + 1) % list.getAdapter().getCount(), null, list);
        View row = list.getAdapter().getView(position, used, list);
        return row.findViewById(R.id.iv_video_selected).getVisibility() == View.VISIBLE;
    }

    static boolean playing(Activity a, String videoId) {
        ShadowVideoView v = player(a);
        // Both must hold: a started state and a URI ending in video/<id>.mp4. For example, id "2"
        // needs a URI ending in video/2.mp4, so a stopped player or another episode's file fails.
        return v.getCurrentVideoState() == ShadowVideoView.START
                && v.getVideoURIString().endsWith("video/" + videoId + ".mp4");
    }

    private static void tapEpisode(Activity a, int position) {
        ListView list = a.findViewById(R.id.lv_course);
        // The wait below needs the shown title to change, so position must name an episode other
        // than the current one with a different title, or the wait never succeeds.
        String before = text(a, R.id.tv_video_name);
        // The clicked view is a freshly built row from the adapter, not a child taken from the
        // list; id and position are both the row index.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.idleUntil("episode shown", () -> !before.equals(text(a, R.id.tv_video_name)));
    }

    private static String nextStarted(Activity a) {
        // Robolectric hands each started intent out once, oldest first, so two calls in a row see
        // two separate starts. If nothing was started this gives null and the call chain throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserSeesEpisodesPlaysFreeOneAndIsSentToLoginToBuyOrKeep() {
        // With no vid, the first episode is current, is free and plays at once without a login, so
        // the buy bar stays hidden.
        IjkVideoActicity a = open("1", null);
        assertEquals("零基础燃脂", text(a, R.id.tv_course_name));
        assertEquals("零基础燃脂", text(a, R.id.toolbar_title));
        assertEquals("李强", text(a, R.id.tv_org_name));
        assertEquals(3, ((ListView) a.findViewById(R.id.lv_course)).getAdapter().getCount());
        assertTrue(highlighted(a, 0));
        assertTrue(!highlighted(a, 1));
        assertTrue(playing(a, "1"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_video_buy).getVisibility());

        // The episode at row 1 is paid: choosing it shows the buy bar with its price and stops the
        // player instead of playing.
        tapEpisode(a, 1);
        assertTrue(highlighted(a, 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_video_buy).getVisibility());
        assertTrue(text(a, R.id.tv_video_price).contains("10"));
        assertEquals(ShadowVideoView.STOP, player(a).getCurrentVideoState());

        // While logged out, both buy and favourite open the phone login screen.
        a.findViewById(R.id.btn_video_buy).performClick();
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted(a));
        a.findViewById(R.id.tv_video_fav).performClick();
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void buyingPlaysLowersBalanceAndAddsOrderUnlessCoinsAreShort() {
        // Logged in before the screen opens, so it loads with this user's balance and purchases.
        TestSupport.loginAs(server, "13800138000");
        IjkVideoActicity a = open("1", "2");
        assertTrue(highlighted(a, 1));
        // Opening straight on the paid, unbought episode sets no video URI at all.
        assertNull(player(a).getVideoURIString());

        a.findViewById(R.id.btn_video_buy).performClick();
        TestSupport.idleUntil("bought video plays", () -> playing(a, "2"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_video_buy).getVisibility());
        // Buying the 10-coin episode leaves 90 coins, both in the server's user record and in the
        // locally saved usergrade value.
        assertTrue(server.user("13800138000").contains("\"coin\":\"90\""));
        assertEquals("90", Remember.getString("usergrade", ""));

        tapEpisode(a, 2);
        a.findViewById(R.id.btn_video_buy).performClick();
        // Buying episode 3 is refused: the toast carries the server's message, the buy bar stays
        // and the balance is still 90.
        TestSupport.idleUntil("server message", () -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_video_buy).getVisibility());
        assertTrue(server.user("13800138000").contains("\"coin\":\"90\""));

        // A new orders screen lists only the successful purchase, named by course plus episode and
        // priced in coins.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        TestSupport.idleUntil("one order", () -> ListRows.count(orders.orderRecyclerView) == 1);
        View row = ListRows.rows(orders.orderRecyclerView, R.id.tv_video_name_item).get(0);
        assertEquals("零基础燃脂 第2集", ((TextView) row.findViewById(R.id.tv_video_name_item)).getText().toString());
        assertEquals("10金币", ((TextView) row.findViewById(R.id.tv_order_item_money)).getText().toString());
    }

    @Test
    public void favouriteAddedAndRemovedShowsInFavouritesList() {
        TestSupport.loginAs(server, "13800138000");
        IjkVideoActicity a = open("1", "3");
        assertEquals("收藏", text(a, R.id.tv_video_fav));
        a.findViewById(R.id.tv_video_fav).performClick();
        TestSupport.idleUntil("added", () -> "已收藏".equals(text(a, R.id.tv_video_fav)));

        // Built after the add, so it loads a list that already holds the new favourite.
        FavoriteActivity favs = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TestSupport.idleUntil("one favourite", () -> ListRows.count(favs.moreRecylerView) == 1);
        View row = ListRows.rows(favs.moreRecylerView, R.id.tv_courseName).get(0);
        assertEquals("零基础燃脂 第3集", ((TextView) row.findViewById(R.id.tv_courseName)).getText().toString());

        a.findViewById(R.id.tv_video_fav).performClick();
        TestSupport.idleUntil("removed", () -> "收藏".equals(text(a, R.id.tv_video_fav)));
        // A second screen, built after the removal, must show its empty state rather than a stale
        // row.
        FavoriteActivity none = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TestSupport.idleUntil("no favourites", () -> ListRows.emptyShown(none.moreRecylerView));
    }
}
