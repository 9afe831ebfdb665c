package com.cydetro.jiwen.teacher;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class CourseListsTest extends CourseTestBase {

    @Test
    public void openOrdersShowWaitingClockOpenApplicantsAndCancel() {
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
        assertEquals(2, field("orders", "6201", "orderStatus").intValue());
    }

    @Test
    public void bookedOrdersCountDownCancelAndEnterTheLiveClass() {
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
        assertEnteredLiveClass(index, "6204");

        TextView cancel = row(list, 1).findViewById(R.id.enterTv);
        assertEquals("取消订单", cancel.getText().toString());
        click(cancel);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(2, field("orders", "6203", "orderStatus").intValue());
    }
}
