/*
 * Robolectric tests of TeacherAssembleActivity's paged grid, plus static helpers the other screen
 * tests import. list takes the RecyclerView out of the load-more container, and waitRows polls for
 * a visible list with a given adapter count. scrollToEnd asks for the next page, shows searches
 * for shown TextViews, and pull fires the refresh listener. With 13 entries in pages of 10, the
 * adapter holds 11 rows after one page and 14 after two, each count including the footer.
 */
package com.obveren.topfit.ui.activity.teacher;

import static com.obveren.topfit.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.ui.activity.organization.OrganizationDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The 名师荟 grid of org/list (13 entries, pages of 10), with its footer row. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAssembleActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static RecyclerView list(ViewGroup loadMore) {
        // The load-more container keeps the RecyclerView as child 0; child 1 is the error view
        // that failedLoadShowsErrorViewThatRetries uses.
        return (RecyclerView) loadMore.getChildAt(0);
    }

    public static void waitRows(String what, RecyclerView rv, int rows) {
        // Visibility is part of the condition, so a count reached while the list is hidden does
        // not end the wait.
        idleUntil(what, () -> rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null
                && rv.getAdapter().getItemCount() == rows);
    }

    /** Scrolls to the bottom, where the list asks for the next page. */
    public static void scrollToEnd(RecyclerView rv) {
        // 100000 px is far past any content, so one call reaches the last row whatever the row
        // heights.
        rv.scrollBy(0, 100000);
        TestSupport.idle(100);
    }

    /** Whether a view under root shows the text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            // isShown also requires every ancestor to be visible, so matching text in a hidden row
            // returns false; the search stops at the first shown match.
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A pull on the refresh layout. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener field is private, so reflection reads it; calling onRefresh directly takes
        // the place of a touch gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // setRefreshing(true) comes first as in a real pull, so the test can check afterwards that
        // the activity turned it off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    @Test
    public void showsFirstPageLoadsNextAtBottomAndRefreshes() throws Exception {
        TeacherAssembleActivity a = Robolectric.buildActivity(TeacherAssembleActivity.class).setup().get();
        RecyclerView rv = list(a.recyclerview_teacher);
        waitRows("first page", rv, 11);
        scrollToEnd(rv);
        waitRows("second page", rv, 14);
        scrollToEnd(rv);
        idleUntil("list end", () -> shows(rv, "没有更多了"));
        rv.scrollToPosition(0);
        TestSupport.idle(100);
        // The list is scrolled back to the top before the refresh begins.
        pull(a.refreshLayout);
        // The refresh replaces both pages with the first one again: 11 rows, not 24.
        waitRows("refreshed first page", rv, 11);
        assertFalse(a.refreshLayout.isRefreshing());
        scrollToEnd(rv);
        // Paging starts over after the refresh, so the next scroll loads page two again.
        waitRows("second page again", rv, 14);
    }

    @Test
    public void failedLoadShowsErrorViewThatRetries() {
        // With the server stopped, the first load fails and the error view shows.
        server.stop();
        TeacherAssembleActivity a = Robolectric.buildActivity(TeacherAssembleActivity.class).setup().get();
        // Child 1 of the container is the error view; its first child holds the retry text and
        // takes the click.
        ViewGroup empty = (ViewGroup) a.recyclerview_teacher.getChildAt(1);
        idleUntil("error view", () -> empty.getVisibility() == View.VISIBLE
                && "网络出错了，点击重试".equals(((TextView) empty.getChildAt(0)).getText().toString()));
        // A fresh server on the same port is started before the retry click, so the retry
        // succeeds.
        server = TestSupport.startServer();
        empty.getChildAt(0).performClick();
        waitRows("first page after retry", list(a.recyclerview_teacher), 11);
    }

    @Test
    public void tapOpensTeacherOrOrganisationByRole() {
        TeacherAssembleActivity a = Robolectric.buildActivity(TeacherAssembleActivity.class).setup().get();
        RecyclerView rv = list(a.recyclerview_teacher);
        waitRows("first page", rv, 11);
        TestSupport.idle(100);
        assertEquals(OrganizationDetailActivity.class.getName(), tap(a, rv, "力美健身俱乐部"));
        assertEquals(TeacherDetailActivity.class.getName(), tap(a, rv, "李强"));
    }

    private static String tap(TeacherAssembleActivity a, RecyclerView rv, String name) {
        // Only rows currently laid out are searched, and every matching row is clicked; the first
        // activity started is what gets reported.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView tv = row.findViewById(R.id.tv_teacherName);
            if (tv != null && name.contentEquals(tv.getText())) {
                row.findViewById(R.id.ll_teacherHui).performClick();
            }
        }
        // If no row matched, nothing was started, getNextStartedActivity returns null and this
        // line throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }
}
