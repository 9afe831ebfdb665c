/*
 * Tests the teacher screens: the list of teachers who applied to an order, a teacher's profile
 * opened either to accept a course or to be asked a question, the evaluation list, and the teacher
 * tab. Most tests sign in and start a screen through its static start method. They wait for its
 * server data, then drive the views and check the server records, bus events and intents that
 * result. Accepting a teacher from either the applicant list or the profile closes the screens
 * involved and sets the order's status to 1.
 */
package com.cydetro.jiwen.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.home.AddProblemActivity;
import com.cydetro.jiwen.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherScreensTest extends CourseTestBase {

    /**
     * Opens the applicants of an order as seen by the given creator, and returns once the first
     * rows have loaded.
     */
    private OrderedTeacherListActivity appliedTeachers(String orderId, String creatorId) {
        Intent intent = launch(caller -> OrderedTeacherListActivity.startTeacherListActivity(
                caller, orderId, creatorId));
        OrderedTeacherListActivity list = open(OrderedTeacherListActivity.class, intent);
        waitFor(() -> list.recyclerView.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void creatorAcceptsAnAppliedTeacherAndTheOrderIsBooked() throws Exception {
        signIn();
        Events events = new Events();
        // events collects what is posted on the default bus while the accept runs; it is
        // unregistered before the check.
        EventBus.getDefault().register(events);
        OrderedTeacherListActivity list = appliedTeachers("6201", "1");
        // Order 6201 has two applicants; for creator 1, row 0 carries the accept control.
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        View student = row(list.recyclerView, 1);
        assertTrue(visibleTexts(student).containsAll(Arrays.asList("李同学", "(北京大学在读)", "1.5元/分钟")));
        TextView accept = row(list.recyclerView, 0).findViewById(R.id.optionTv);
        assertEquals(View.VISIBLE, accept.getVisibility());
        click(accept);
        waitFor(list::isFinishing);
        EventBus.getDefault().unregister(events);
        // Accepting posts a refresh for both course lists and sets the order's status to 1.
        assertTrue(events.posted.containsAll(Arrays.asList("refresh.course.list", "refresh.course.wait.list")));
        assertEquals(1, field("orders", "6201", "orderStatus").intValue());

        OrderedTeacherListActivity notMine = appliedTeachers("6202", "601");
        // Opened with creator 601 instead, the accept control is gone.
        assertEquals(View.GONE, row(notMine.recyclerView, 0).findViewById(R.id.optionTv).getVisibility());
        // a refresh that failed ends, so the next one runs
        whileServerDown(notMine.refreshLayout::autoRefresh);
        // With application 6303 gone, the next refresh returns no rows, so an empty list proves
        // that this refresh ran after the failed one.
        server.state.table("applications").remove("6303");
        notMine.refreshLayout.autoRefresh();
        waitFor(() -> notMine.recyclerView.getAdapter().getItemCount() == 0);
    }

    @Test
    public void profileFromTheApplicantsShowsEvaluationsCollectsAndAccepts() throws Exception {
        signIn();
        OrderedTeacherListActivity list = appliedTeachers("6201", "1");
        click(row(list.recyclerView, 0));
        Intent intent = started(list, TeacherDetailActivity.class);
        // Opened from an applicant, the profile is in accept mode and its option reads 接受课程.
        assertEquals(TeacherDetailActivity.TYPE_ACCEPT_COURSE, intent.getIntExtra("param.detail.type", 0));
        TeacherDetailActivity detail = open(TeacherDetailActivity.class, intent);
        waitFor(() -> detail.contentLayout.getVisibility() == View.VISIBLE);

        assertEquals("王老师", detail.nameTv.getText().toString());
        assertEquals("接受课程", detail.optionTv.getText().toString());
        // There are eleven evaluations in all: the full list first shows ten, then eleven once the
        // page that failed is asked for again.
        assertEquals("查看全部(11)", detail.allEvaluateTv.getText().toString());
        assertTrue(visibleTexts(detail.evaluateRecyclerView).contains("非常满意"));

        click(detail.collectLayout);
        // Collecting adds the record 1-6101 on the server, and a second tap removes it.
        waitFor(() -> "已收藏".equals(detail.collectTv.getText().toString()));
        assertTrue(server.state.get("collections", "1-6101") != null);
        click(detail.collectLayout);
        waitFor(() -> "收藏".equals(detail.collectTv.getText().toString()));
        assertNull(server.state.get("collections", "1-6101"));

        click(detail.allEvaluateTv);
        TeacherEvaluateActivity all = open(TeacherEvaluateActivity.class, started(detail, TeacherEvaluateActivity.class));
        waitFor(() -> all.recycleView.getAdapter().getItemCount() == 10);
        assertTrue(visibleTexts(row(all.recycleView, 0)).contains("非常满意"));
        whileServerDown(() -> pullUp(all.refreshLayout, all.recycleView));
        pullUp(all.refreshLayout, all.recycleView);
        waitFor(() -> all.recycleView.getAdapter().getItemCount() == 11);

        click(detail.acceptLayout);
        waitFor(detail::isFinishing);
        // Accepting from the profile closes both the profile and the applicant list behind it.
        assertTrue(list.isFinishing());
        assertEquals(1, field("orders", "6201", "orderStatus").intValue());
    }

    @Test
    public void askThisTeacherChoosesAGradeFirstThenOpensTheAskScreen() throws Exception {
        signIn();
        Intent intent = launch(caller -> TeacherDetailActivity.startTeacherDetailActivity(caller,
                TeacherDetailActivity.TYPE_ASK_PROBLEM, "6102", ""));
        TeacherDetailActivity detail = open(TeacherDetailActivity.class, intent);
        waitFor(() -> detail.contentLayout.getVisibility() == View.VISIBLE);
        // Teacher 6102 is already collected and has an intro video, but no link to all
        // evaluations.
        assertEquals("已收藏", detail.collectTv.getText().toString());
        assertEquals(View.VISIBLE, detail.videoPlayer.getVisibility());
        // the intro video is served where the player fetches it
        assertEquals(200, ((HttpURLConnection) new URL((String) detail.videoPlayer.getCurrentUrl()).openConnection()).getResponseCode());
        assertEquals(View.GONE, detail.allEvaluateTv.getVisibility());

        // In ask mode the action first offers a grade dialog. Picking 八年级 stores grade 8 both
        // locally and on the student's server record, and then the ask screen opens with this
        // teacher appointed.
        click(detail.acceptLayout);
        Dialog grades = ShadowDialog.getLatestDialog();
        click(withText(grades.getWindow().getDecorView(), "八年级"));
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(8, SPUtil.intOut("SELECT_GRADE"));
        assertEquals(8, ((Number) server.state.get("students", "1").get("gradeLevel")).intValue());
        assertEquals("6102", started(detail, AddProblemActivity.class).getStringExtra("param.appoint.teacher.id"));
    }

    @Test
    public void teacherTabShowsSubjectsAndTeacherLists() {
        // The tab is hosted in a bare activity and added at once with commitNow, so its view
        // exists to be read.
        FragmentActivity host = open(FragmentActivity.class, null);
        TeacherFragment tab = new TeacherFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> true);
        List<String> texts = visibleTexts(tab.getView());
        // The tab shows grade and subject labels from the resources and the first teacher name
        // from the server.
        assertTrue(texts.containsAll(Arrays.asList(host.getString(R.string.grade7), host.getString(R.string.shouye),
                host.getString(R.string.shengwu), "老师0")));
    }
}
