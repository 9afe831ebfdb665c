/*
 * Drives the course tab's two order lists against the test server: open orders still waiting for
 * teachers, and booked orders waiting for class. Each test edits records in server.state before
 * opening the tab, so the lists load the edited data. It then waits for the rows, reads their
 * timers and counts, follows a row's link to the intent it starts, and cancels an order, checking
 * both the shorter list and the server record. The two helpers grow each list past one screen,
 * then cancel a row and check that the remaining clocks still run.
 */
package com.cydetro.jiwen.teacher;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class CourseListsTest extends CourseTestBase {

    @Test
    public void openOrdersShowWaitingClockOpenApplicantsAndCancel() {
        // Created 125000 ms ago, which is 2 min 5 s, so the waiting clock reads 02:05 or later;
        // the pattern below accepts any reading up to 09:59.
        server.state.get("orders", "6201").put("createTime", System.currentTimeMillis() - 125000);
        IndexActivity index = openCourseTab();
        CourseListFragment page = fragment(index, CourseListFragment.class);
        RecyclerView list = page.recycleView;
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        TextView clock = row(list, 1).findViewById(R.id.waitTimeTv);
        waitFor(() -> clock.getText().toString().matches("0[2-9]:\\d\\d"));
        assertEquals("已接单(2)", text(row(list, 1), R.id.orderedNumTv));
        assertEquals("已接单(1)", text(row(list, 0), R.id.orderedNumTv));

        click(row(list, 1).findViewById(R.id.orderedLayout));
        Intent teachers = started(index, OrderedTeacherListActivity.class);
        assertEquals("6201", teachers.getStringExtra("param.order.id"));
        assertEquals("1", teachers.getStringExtra("param.creator.id"));

        click(row(list, 1).findViewById(R.id.cancelTv));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The row goes away and the server record's status becomes 2.
        assertEquals(2, field("orders", "6201", "orderStatus").intValue());
    }

    @Test
    public void bookedOrdersCountDownCancelAndEnterTheLiveClass() {
        // Class time is one hour ahead (3600000 ms), so after the first tick the countdown reads
        // 00:59:xx.
        server.state.get("orders", "6203").put("answerTime", System.currentTimeMillis() + 3600000);
        IndexActivity index = openCourseTab();
        CourseWaitListFragment page = fragment(index, CourseWaitListFragment.class);
        RecyclerView list = page.recycleView;
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        TextView countdown = row(list, 1).findViewById(R.id.timeTv);
        waitFor(() -> countdown.getText().toString().matches("00:59:\\d\\d"));
        TextView enter = row(list, 0).findViewById(R.id.enterTv);
        assertEquals(index.getString(R.string.enter_course), enter.getText().toString());

        click(enter);
        // The first booked row joins the room of order 6204.
        assertEnteredLiveClass(index, "6204");

        TextView cancel = row(list, 1).findViewById(R.id.enterTv);
        assertEquals("取消订单", cancel.getText().toString());
        click(cancel);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(2, field("orders", "6203", "orderStatus").intValue());
    }

    /** Copies of the order, each a minute newer, so that the list runs past the screen. */
    private void moreOrdersLike(String orderId, int count) {
        for (int i = 1; i <= count; i++) {
            Map<String, Object> copy = new LinkedHashMap<>(server.state.get("orders", orderId));
            // Without its id the copy is stored as a record of its own, which is why each list
            // below grows to seven rows.
            copy.remove("id");
            // The long literal keeps the sum in long; copy i lands i minutes after the original,
            // e.g. i = 3 adds 180000 ms.
            copy.put("createTime", ((Number) copy.get("createTime")).longValue() + i * 60000L);
            server.state.put("orders", copy);
        }
    }

    /** A look at the bottom of the list, then back up, a cancel of the second row and a clock tick. */
    private void cancelSecondRowAfterScrollingDown(RecyclerView list, int cancelId, int clockId) {
        // The count is taken before the cancel so the wait can look for exactly one row fewer.
        int count = list.getAdapter().getItemCount();
        row(list, count - 1);
        click(row(list, 1).findViewById(cancelId));
        waitFor(() -> list.getAdapter().getItemCount() == count - 1);
        TextView clock = row(list, 1).findViewById(clockId);
        String shown = clock.getText().toString();
        // Comparing against the captured text shows that the timer of a row that moved up after
        // the removal still updates.
        waitFor(() -> !shown.equals(clock.getText().toString()));
    }

    @Test
    public void cancellingAnOrderOfALongListKeepsTheClocksTicking() {
        moreOrdersLike("6201", 5);
        moreOrdersLike("6203", 5);
        IndexActivity index = openCourseTab();
        RecyclerView open = fragment(index, CourseListFragment.class).recycleView;
        // Two seeded open orders plus five copies.
        waitFor(() -> open.getAdapter().getItemCount() == 7);
        cancelSecondRowAfterScrollingDown(open, R.id.cancelTv, R.id.waitTimeTv);

        RecyclerView booked = fragment(index, CourseWaitListFragment.class).recycleView;
        waitFor(() -> booked.getAdapter().getItemCount() == 7);
        // In the booked list the cancel control is the enterTv of a row whose class has not
        // started.
        cancelSecondRowAfterScrollingDown(booked, R.id.enterTv, R.id.timeTv);
    }
}
