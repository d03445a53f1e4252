/*
 * Hosts the moments page and opens moment details by app link, all against a BackendServer acting
 * as HTTP proxy. One test lists the server's moments, likes the first, and reports it through the
 * share dialog. The others open details with ActivityTracker.navigate and check the row order of
 * each detail. They also check that a like in one detail leaves the rows of another open detail
 * unchanged.
 */
package com.dalvitix.muslim.biz.home;

import static com.dalvitix.muslim.biz.home.HomeTabTestSupport.await;
import static com.dalvitix.muslim.biz.home.HomeTabTestSupport.rows;
import static com.dalvitix.muslim.biz.home.HomeTabTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.biz.home.moment.MomentDetailActivity;
import com.dalvitix.muslim.biz.home.moment.MomentListFragment;
import com.dralavo.arch.ComponentRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The moments page of the home tab, and a moment's link. */
@RunWith(RobolectricTestRunner.class)
public class MomentListFragmentTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The server's moments, newest first; a like shows on the row; a report is answered. */
    @Test
    public void listsLikesAndReportsAMoment() throws Exception {
        FragmentActivity host = HomeTabTestSupport.host(MomentListFragment.newInstance());
        RecyclerView list = host.findViewById(R.id.rv_list);
        // Rows are compared as nickname text joined by newlines, so this also fixes the order:
        // Yusuf first, then Amina.
        await(() -> rows(list, R.id.nickname_tv).equals("Yusuf\nAmina\n"));

        View first = list.getChildAt(0);
        first.findViewById(R.id.favor_iv).performClick();
        // The count changes only after the request returns, hence the await instead of an
        // immediate assert.
        await(() -> text(first, R.id.favor_num_tv).equals("1"));
        assertTrue(first.findViewById(R.id.favor_iv).isSelected());

        first.findViewById(R.id.share_num_iv).performClick();
        // The share button opens one dialog and its report button opens a second, so
        // getLatestDialog is read again to get the report dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.report_iv).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Picks one reason and then submits; the toast is awaited because it follows the server's
        // answer.
        report.findViewById(R.id.report_reason_2_ll).performClick();
        report.findViewById(R.id.report_dialog_report_tv).performClick();
        await(() -> "Reported, thank you".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A moment's link opens its detail: the moment on top, the other moments below. */
    @Test
    public void linkOpensTheMomentsDetail() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // navigate only starts an activity from the given one; the detail is then built from the
        // intent it started.
        ComponentRegistry.get(ActivityTracker.class).navigate(from, "msl://navigation/main/momentDetail?momentId=1");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), intent.getComponent().getClassName());

        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_list);
        // With momentId=1 Amina comes first, so moment 1 is Amina's and the other moment follows
        // below it.
        await(() -> rows(list, R.id.nickname_tv).equals("Amina\nYusuf\n"));
        assertEquals("Video", text(detail.getWindow().getDecorView(), R.id.title_tv));
    }

    /** A like in one moment's detail leaves the rows of another open detail as they were. */
    @Test
    public void likeInOneDetailLeavesAnotherDetailsRows() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityTracker links = ComponentRegistry.get(ActivityTracker.class);
        links.navigate(from, "msl://navigation/main/momentDetail?momentId=1");
        MomentDetailActivity below = Robolectric.buildActivity(MomentDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView belowList = below.findViewById(R.id.rv_list);
        // This first detail stays open and loaded while a second detail is started from the same
        // activity.
        await(() -> rows(belowList, R.id.nickname_tv).equals("Amina\nYusuf\n"));

        links.navigate(from, "msl://navigation/main/momentDetail?momentId=2");
        MomentDetailActivity top = Robolectric.buildActivity(MomentDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView topList = top.findViewById(R.id.rv_list);
        await(() -> rows(topList, R.id.nickname_tv).equals("Yusuf\nAmina\n"));
        // In the moment-2 detail the second row is Amina's moment.
        View amina = topList.getChildAt(1);
        amina.findViewById(R.id.favor_iv).performClick();
        await(() -> text(amina, R.id.favor_num_tv).equals("1"));

        View yusuf = belowList.getChildAt(1);
        // The lower detail's second row is Yusuf's moment; it must still show an empty count and
        // an unselected like icon.
        assertEquals("", text(yusuf, R.id.favor_num_tv));
        assertFalse(yusuf.findViewById(R.id.favor_iv).isSelected());
    }
}
