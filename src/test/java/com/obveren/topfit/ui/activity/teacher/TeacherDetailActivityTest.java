/*
 * Robolectric test of TeacherDetailActivity for teacher id 11. It waits for the header row, ten
 * courses and a footer, and checks the header texts. It taps courses by adapter position to read
 * the cid sent to IjkVideoActicity, then scrolls to the end for the second page. Positions are
 * shifted by one for the header, so position 1 holds course "1" and position 13 course "13".
 */
package com.obveren.topfit.ui.activity.teacher;

import static com.obveren.topfit.TestSupport.idleUntil;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.list;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.scrollToEnd;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.shows;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obveren.topfit.TestSupport;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.ui.activity.video.IjkVideoActicity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Teacher 11 (13 courses, pages of 10) under its header. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the course shown at adapter position pos; the cid of the screen it opened. */
    private static String tapCourse(TeacherDetailActivity a, RecyclerView rv, int pos) {
        // Scrolling first ensures the row at pos is laid out, so findViewHolderForAdapterPosition
        // does not return null.
        rv.scrollToPosition(pos);
        TestSupport.idle(100);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IjkVideoActicity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("cid");
    }

    @Test
    public void showsHeaderAndPagedCoursesThatOpenTheVideoScreen() {
        OrganizationResult teacher = new OrganizationResult();
        teacher.setId("11");
        Intent intent = new Intent().putExtra("orgs", teacher);
        TeacherDetailActivity a = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        RecyclerView rv = list(a.recyclerview_teacherDetail);
        // header + 10 courses + footer
        waitRows("first page", rv, 12);
        idleUntil("header", () -> shows(rv, "李强") && shows(rv, "新课《零基础燃脂》上线"));
        assertEquals("1", tapCourse(a, rv, 1));
        scrollToEnd(rv);
        // The second page adds 3 courses, giving 1 + 13 + 1 = 15 rows.
        waitRows("second page", rv, 15);
        // Position 13 is the last course, so a second-page row opens with its own cid.
        assertEquals("13", tapCourse(a, rv, 13));
    }
}
