/*
 * Covers the order screens reached from the course tab: the paged history list, the order detail
 * with its images, video playback and download, the appeal form, and the server's refusals. Tests
 * seed or change server.state before a screen loads or refreshes. They then drive the views and
 * check the intents started, the toasts shown and the records stored. Downloading needs the
 * downloader's service, so the detail test binds it in-process through wireDownloadService before
 * the download tap.
 */
package com.cydetro.jiwen.teacher;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.home.AddProblemActivity;
import com.cydetro.jiwen.my.EvaluateActivity;
import com.cydetro.jiwen.my.PayActivity;
import com.cydetro.jiwen.util.FileUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderScreensTest extends CourseTestBase {

    /** The downloader's service, bound in this process as the system would bind it. */
    private static void wireDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // Both service variants are created and bound, so a bind for either intent gets a real
        // binder; the shadow application hands the binder from onBind to bindService for the
        // matching intent.
        for (Class<? extends Service> type : Arrays.asList(
                FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class)) {
            Intent intent = new Intent(app, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), service.onBind(intent));
        }
    }

    @Test
    public void historyPagesByTenAndEachRowLeadsOn() throws Exception {
        IndexActivity index = openCourseTab();
        CourseAllListFragment page = fragment(index, CourseAllListFragment.class);
        RecyclerView list = page.recycleView;
        // The first page holds ten orders; the pull-up at the end brings the eleventh.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // 小明 has paid his share of the group class 6206 that the others still owe: his row reads done
        assertEquals("订单已完成", text(row(list, 8), R.id.statusTv));
        // Dropping paidIds makes the refreshed row 8 read 等待支付 and show its pay button.
        server.state.get("orders", "6206").remove("paidIds");
        page.refreshLayout.autoRefresh();
        waitFor(() -> "等待支付".equals(text(row(list, 8), R.id.statusTv)));
        View unpaid = row(list, 8);
        click(unpaid.findViewById(R.id.waitPayTv));
        // The pay screen gets the order id under RoomId.
        assertEquals("6206", started(index, PayActivity.class).getStringExtra("RoomId"));

        View done = row(list, 7);
        assertEquals("初中数学王老师", text(done, R.id.nameTv));
        assertEquals("拼班", text(done, R.id.typeTv));
        assertEquals("¥25.00", text(done, R.id.moneyTv));
        click(done.findViewById(R.id.commentTv));
        Intent evaluate = started(index, EvaluateActivity.class);
        assertEquals("6207", evaluate.getStringExtra("param.order.id"));
        assertEquals("6101", evaluate.getStringExtra("param.teacher.id"));
        click(done.findViewById(R.id.headIv));
        Intent teacher = started(index, TeacherDetailActivity.class);
        assertEquals("6101", teacher.getStringExtra("param.teacher.id"));
        // From the history, tapping the head opens the teacher in ask mode.
        assertEquals(TeacherDetailActivity.TYPE_ASK_PROBLEM, teacher.getIntExtra("param.detail.type", 0));
        click(done);
        assertEquals("6207", started(index, OrderDetailActivity.class).getStringExtra("param.order.id"));

        // Row 9 is a cancelled order: its head gives a toast instead of the teacher screen, and
        // its oneMoreTv opens the ask screen filled with the old question and subject 1.
        View cancelled = row(list, 9);
        assertEquals("已取消", text(cancelled, R.id.statusTv));
        click(cancelled.findViewById(R.id.headIv));
        assertEquals("该单已取消，无法查看老师详情", ShadowToast.getTextOfLatestToast());
        click(cancelled.findViewById(R.id.oneMoreTv));
        // The ask screen starts later than the tap, so the test waits for a started activity
        // before reading its intent.
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent again = started(index, AddProblemActivity.class);
        assertEquals("古诗的意象", again.getStringExtra("param.question.content"));
        assertEquals(1, again.getIntExtra("param.subject.id", 0));

        // a page that failed to come is asked for again
        whileServerDown(() -> pullUp(page.refreshLayout, list));
        pullUp(page.refreshLayout, list);
        // Ten rows from the first page plus one from the page asked for again.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void orderDetailShowsQuestionMembersVideoAndLeadsToAppeal() throws Exception {
        signIn();
        Intent open = launch(caller -> OrderDetailActivity.startOrderDetailActivity(caller, "6207"));
        OrderDetailActivity detail = open(OrderDetailActivity.class, open);
        // The content layout turns visible once the order has loaded.
        waitFor(() -> detail.contentLayout.getVisibility() == View.VISIBLE);

        assertEquals("相似三角形的判定", detail.contentTv.getText().toString());
        assertEquals(View.VISIBLE, detail.videoplayer.getVisibility());
        assertEquals(View.VISIBLE, detail.downLoadLayout.getVisibility());
        assertTrue(visibleTexts(detail.memberLayout).containsAll(Arrays.asList("小明", "小红")));
        // The image comes from the local test server, and the wait lasts until the image view
        // shows that URL.
        waitFor(() -> shows(row(detail.imgRecyclerView, 0).findViewById(R.id.imgIv), "http://127.0.0.1:8765/img/q6207.png"));
        click(row(detail.imgRecyclerView, 0).findViewById(R.id.imgIv));
        Intent preview = shadowOf(detail).getNextStartedActivity();
        // Tapping the image starts a preview that carries the image URL as the intent's data.
        assertEquals("http://127.0.0.1:8765/img/q6207.png", preview.getDataString());

        click(detail.videoplayer.startButton);
        // Starting the player first asks in an alert; its positive button lets playback move on to
        // preparing.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, detail.videoplayer.currentState);
        // The service must be bound before the download tap, because that tap is what reaches the
        // service.
        wireDownloadService();
        click(detail.downLoadLayout);
        // The downloader hands its answers to the main thread a few milliseconds later.
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 50 ms so that the downloader's delayed
            // posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "下载成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // The local path is derived from the video URL through FileUtils; the file's bytes must
        // match what the test server served.
        File video = new File(FileUtils.getVideoFileName("http://127.0.0.1:8765/video/6207.mp4"));
        assertEquals("recording of class 6207", new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8));
        // A second tap finds the file on disk and does not download again.
        click(detail.downLoadLayout);
        assertEquals("视频已存在本地", ShadowToast.getTextOfLatestToast());

        TextView appeal = detail.findViewById(R.id.text_right);
        // text_right in the title bar is the appeal button of a finished order.
        assertEquals(View.VISIBLE, appeal.getVisibility());
        click(appeal);
        Intent appealIntent = started(detail, OrderAppealActivity.class);
        OrderAppealActivity screen = open(OrderAppealActivity.class, appealIntent);

        click(screen.submit);
        // An empty message is refused before any request is made, so no appeal is stored.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.all("appeals").isEmpty());

        // The checkIv tap picks the appeal type that is stored below as 1.
        click(screen.checkIv);
        screen.editQus.setText("老师讲错了一步");
        click(screen.submit);
        // The appeal screen closes once the server has stored the appeal.
        waitFor(screen::isFinishing);
        assertEquals("申诉已提交", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = server.state.all("appeals").get(0);
        assertEquals("6207", saved.get("orderId"));
        assertEquals("1", saved.get("appealType"));
        assertEquals("老师讲错了一步", saved.get("appealMessage"));
    }

    @Test
    public void serverRefusesLateCancelClassNotStartedAndAppealOfOpenOrder() {
        // Class is five minutes ahead, inside the ten-minute limit named in the toast, so the
        // server refuses the cancel and the order keeps status 1.
        server.state.get("orders", "6203").put("answerTime", System.currentTimeMillis() + 5 * 60000);
        IndexActivity index = openCourseTab();
        CourseWaitListFragment page = fragment(index, CourseWaitListFragment.class);
        waitFor(() -> page.recycleView.getAdapter().getItemCount() == 2);
        click(row(page.recycleView, 1).findViewById(R.id.enterTv));
        waitFor(() -> "取消订单失败，距离上课时间小于十分钟".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, field("orders", "6203", "orderStatus").intValue());

        // Status 6 on order 6204 makes the server refuse the join, so no class join is recorded.
        server.state.get("orders", "6204").put("orderStatus", 6);
        click(row(page.recycleView, 0).findViewById(R.id.enterTv));
        waitFor(() -> "加入课程失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.all("classJoins").isEmpty());

        // An appeal on order 6201, which is still open, is refused and nothing is stored.
        OrderAppealActivity.startOrderAppealActivity(index, OrderAppealActivity.APPEAL_ORDER, "6201");
        OrderAppealActivity appeal = open(OrderAppealActivity.class,
                started(index, OrderAppealActivity.class));
        appeal.editQus.setText("没有老师接单");
        click(appeal.submit);
        waitFor(() -> "用户保存申诉信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.all("appeals").isEmpty());
    }
}
