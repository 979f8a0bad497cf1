/*
 * Robolectric tests of FollowMeActivity and KnowledgeActivity against the StubServer. Each screen
 * lists a header row, course rows and a footer in a RecyclerView that list() pulls out of its
 * load-more container. The tests wait for the row count and check the header texts. They tap the
 * first course to see IjkVideoActicity opened with its cid, and open OrganizationIntroduceActivity
 * from the header. The follow-me topic has 11 courses, so scrolling to the end loads a one-course
 * second page; the knowledge topic has 2, so one page holds them all.
 */
package com.obveren.topfit.ui.activity;

import static com.obveren.topfit.TestSupport.idleUntil;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.list;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.scrollToEnd;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.shows;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.ui.activity.organization.OrganizationIntroduceActivity;
import com.obveren.topfit.ui.activity.user.ListRows;
import com.obveren.topfit.ui.activity.video.IjkVideoActicity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Follow-me and latest news: topic organisations 101 (11 courses, pages of 10) and 102 (2 courses) under their headers. */
@RunWith(RobolectricTestRunner.class)
public class FollowMeKnowledgeTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the first course, then shows the header again. */
    private static Intent tapFirstCourse(android.app.Activity a, RecyclerView rv) {
        // Scrolling past row 1 makes the RecyclerView lay out and bind it; position 0 is the
        // header and position 1 the first course.
        rv.scrollToPosition(2);
        idleUntil("first course laid out", () -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Scrolling back brings the header into view, because later checks and clicks use position
        // 0.
        rv.scrollToPosition(0);
        TestSupport.idle(100);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void followMeShowsTitleActivityAndCourses() {
        FollowMeActivity a = Robolectric.buildActivity(FollowMeActivity.class).setup().get();
        RecyclerView rv = list(a.recycleview_followme);
        // header + 10 courses + footer
        waitRows("courses", rv, 12);
        // A short idle lets the bound rows lay out before their texts are searched.
        TestSupport.idle(100);
        idleUntil("header", () -> shows(rv, "跟我练") && shows(rv, "本周主题：腹肌撕裂者"));
        assertEquals("跟我练", a.tv_followmeTitle.getText().toString());
        Intent course = tapFirstCourse(a, rv);
        assertEquals(IjkVideoActicity.class.getName(), course.getComponent().getClassName());
        assertEquals("21", course.getStringExtra("cid"));
        // the last page ends the list as it arrives
        scrollToEnd(rv);
        // Ten courses on the first page plus one on the second, with header and footer, gives 1 +
        // 11 + 1 = 13 rows.
        waitRows("last page", rv, 13);
        idleUntil("list end", () -> {
            // laid out tall enough to hold the footer, without a scroll that asks for more
            ListRows.rows(a.recycleview_followme, View.NO_ID, 4000);
            return shows(rv, "没有更多了");
        });
        // the intro row passes no id: the page shows its title only
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_followMe).performClick();
        OrganizationIntroduceActivity intro = Robolectric.buildActivity(OrganizationIntroduceActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        TestSupport.idle(200);
        assertEquals("跟我练介绍", text(intro, R.id.toolbar_title));
        assertEquals("", text(intro, R.id.tv_introduce_content));
    }

    @Test
    public void knowledgeShowsTitleActivityAndCourses() {
        KnowledgeActivity a = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        RecyclerView rv = list(a.loadMoreRecylerView);
        // Two courses plus header and footer make 4 rows, all from one page.
        waitRows("courses", rv, 4);
        TestSupport.idle(100);
        idleUntil("header", () -> shows(rv, "最新资讯") && shows(rv, "科学饮食专题"));
        assertEquals("31", tapFirstCourse(a, rv).getStringExtra("cid"));
        // On this screen the introduction opens from the header's iv_teacher_brief view, not from
        // a whole row.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_teacher_brief).performClick();
        OrganizationIntroduceActivity intro = Robolectric.buildActivity(OrganizationIntroduceActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Unlike the follow-me introduction, this one loads content text, so the test polls until
        // it arrives.
        idleUntil("introduction", () -> text(intro, R.id.tv_introduce_content).equals("健身知识与行业资讯"));
        assertEquals("最新资讯", text(intro, R.id.toolbar_title));
    }
}
