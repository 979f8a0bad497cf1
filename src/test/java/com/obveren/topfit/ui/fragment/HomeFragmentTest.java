/*
 * Robolectric tests for MainActivity's home tab against a fresh StubServer. startHome waits for
 * the banner pager to hold six pages. tapBanner shows one page and taps it, and each test reads
 * the intent that tap started to check which screen the banner leads to and with which extras. The
 * three entry buttons are checked the same way. The web banner's intent is then given to
 * WebviewActivity to check its title and loaded URL.
 */
package com.obveren.topfit.ui.fragment;

import static com.obveren.topfit.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.TestSupport;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.ui.activity.FollowMeActivity;
import com.obveren.topfit.ui.activity.KnowledgeActivity;
import com.obveren.topfit.ui.activity.MainActivity;
import com.obveren.topfit.ui.activity.WebviewActivity;
import com.obveren.topfit.ui.activity.organization.OrganizationDetailActivity;
import com.obveren.topfit.ui.activity.teacher.TeacherAssembleActivity;
import com.obveren.topfit.ui.activity.teacher.TeacherDetailActivity;
import com.obveren.topfit.ui.activity.user.CurrencyActivity;
import com.obveren.topfit.ui.activity.user.LoginPhoneActivity;
import com.obveren.topfit.ui.activity.video.IjkVideoActicity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The home tab and the web page of a banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil("banners", () -> {
            ViewPager vp = main.findViewById(R.id.vp_home_banner);
            // The pager or its adapter may not exist yet while the home tab loads, hence the null
            // checks before counting six banners.
            return vp != null && vp.getAdapter() != null && vp.getAdapter().getCount() == 6;
        });
        return main;
    }

    /** Shows page i of the pager and taps it; the screen that tap started. */
    private Intent tapBanner(MainActivity main, int i) {
        ViewPager vp = main.findViewById(R.id.vp_home_banner);
        // No smooth scroll, so the pager jumps straight to page i.
        vp.setCurrentItem(i, false);
        TestSupport.idle(100);
        // Pager children are not in page order, and neighbouring pages are kept as children too.
        // The page on screen is the child whose left edge equals the pager's scroll offset.
        for (int c = 0; c < vp.getChildCount(); c++) {
            View page = vp.getChildAt(c);
            if (page.getLeft() == vp.getScrollX()) {
                page.performClick();
            }
        }
        // Robolectric hands each started intent out once, so each call sees only the start its own
        // tap caused; if the tap started nothing, this is null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void bannersOpenTheirScreensAndEntriesOpenTheCatalogue() {
        MainActivity main = startHome();
        Intent web = tapBanner(main, 0);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("夏日健身季", web.getStringExtra("title"));

        Intent teacher = tapBanner(main, 1);
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        // Banner 1 carries the organization object with id 11 to the teacher detail screen; banner
        // 3 uses the same extra name for the organization screen.
        assertEquals("11", ((OrganizationResult) teacher.getSerializableExtra("orgs")).getId());
        Intent course = tapBanner(main, 2);
        assertEquals(IjkVideoActicity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("cid"));
        Intent org = tapBanner(main, 3);
        assertEquals(OrganizationDetailActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("1", ((OrganizationResult) org.getSerializableExtra("orgs")).getId());
        // Only the extras are checked here: the video banner sends the course id and episode id 2.
        Intent video = tapBanner(main, 4);
        assertEquals("1", video.getStringExtra("cid"));
        assertEquals("2", video.getStringExtra("vid"));
        // Banner 5 depends on login: logged out it opens the login screen, and the second test
        // shows that logged in it opens the coins screen.
        assertEquals(LoginPhoneActivity.class.getName(), tapBanner(main, 5).getComponent().getClassName());

        main.findViewById(R.id.ll_home_teacher).performClick();
        assertEquals(TeacherAssembleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_home_followme).performClick();
        assertEquals(FollowMeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_home_knowledge).performClick();
        assertEquals(KnowledgeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the web page of the first banner
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        // The intent is the one banner 0 built, so the page's title and loaded URL both come from
        // that banner's extras.
        assertEquals("夏日健身季", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void topUpBannerOpensCoinsWhenLoggedIn() {
        TestSupport.loginAs(server, "13800138000");
        MainActivity main = startHome();
        assertEquals(CurrencyActivity.class.getName(), tapBanner(main, 5).getComponent().getClassName());
    }
}
