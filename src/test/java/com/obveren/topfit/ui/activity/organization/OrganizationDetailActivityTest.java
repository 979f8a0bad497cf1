/*
 * Robolectric test of OrganizationDetailActivity for organisation id 1, passed as the "orgs"
 * extra. It waits for a two-column grid with a full-width header, three teacher cells and a
 * footer, then checks the header's name and activity texts. It follows three ways out: a teacher
 * cell to TeacherDetailActivity, the introduce row to OrganizationIntroduceActivity and the action
 * row to OrganizationActionActivity. Each opened screen is built from the captured intent, so it
 * loads its own content from the StubServer.
 */
package com.obveren.topfit.ui.activity.organization;

import static com.obveren.topfit.TestSupport.idleUntil;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.list;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.shows;
import static com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.ui.activity.teacher.TeacherDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Organisation 1 and the grid of its teachers 11, 12, 13; its intro and activity pages. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationDetailActivityTest {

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

    @Test
    public void showsHeaderSpanningBothColumnsAndTeacherGridThenIntroAndActivity() {
        OrganizationResult org = new OrganizationResult();
        // Only the id is set; the name and the other fields come from the server's answer.
        org.setId("1");
        OrganizationDetailActivity a = Robolectric.buildActivity(OrganizationDetailActivity.class,
                new Intent().putExtra("orgs", org)).setup().get();
        RecyclerView rv = list(a.recyclerview_organization);
        // header + 3 teachers + footer
        waitRows("grid", rv, 5);
        TestSupport.idle(100);
        assertEquals("力美健身俱乐部", a.tv_organizationName.getText().toString());
        assertEquals("周末燃脂训练营火热报名中", a.tv_organizationActionName.getText().toString());
        GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        // A span size of 2 at position 0 makes the header cover both columns; teacher cells take
        // 1.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(rv.getWidth(), rv.findViewHolderForAdapterPosition(0).itemView.getWidth());
        // With two columns a cell is half the list width; for example, a 480 px list gives 240 px
        // cells.
        assertEquals(rv.getWidth() / 2, rv.findViewHolderForAdapterPosition(1).itemView.getWidth());
        idleUntil("teachers", () -> shows(rv, "李强") && shows(rv, "王敏"));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent teacher = shadowOf(a).getNextStartedActivity();
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        // The tapped teacher is passed on as an OrganizationResult under the same "orgs" key that
        // TeacherDetailActivityTest uses to open that screen.
        assertEquals("李强", ((OrganizationResult) teacher.getSerializableExtra("orgs")).getName());

        a.rl_organizationIntroduce.performClick();
        OrganizationIntroduceActivity intro = Robolectric.buildActivity(OrganizationIntroduceActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The introduction text arrives from the server after setup, so the test polls for it.
        idleUntil("introduction", () -> text(intro, R.id.tv_introduce_content).equals("城市连锁健身俱乐部，专业教练团队"));
        assertEquals("力美健身俱乐部", text(intro, R.id.toolbar_title));

        a.rl_organizationAction.performClick();
        OrganizationActionActivity action = Robolectric.buildActivity(OrganizationActionActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        idleUntil("activity", () -> text(action, R.id.tv_action_content).equals("周末燃脂训练营火热报名中"));
        // The action screen uses the activity's name both as its title and as its content.
        assertEquals("周末燃脂训练营火热报名中", text(action, R.id.toolbar_title));
    }
}
