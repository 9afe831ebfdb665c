/*
 * Drives the student's asking flow against the stub server. It covers the ask screens' form checks
 * and order fields, photo uploads to the object store, coupons, the balance and unpaid-order
 * prompts, the group-class lobby with its invite clock and member limits, friend search, answering
 * an invitation and taking a teacher. Each test signs in a seeded student and builds a group
 * record before asking, as the app would. It then opens screens through their static start methods
 * and reads the saved order back from the server state through the group's orderId.
 */
package com.cydetro.jiwen.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.cydetro.jiwen.AppTestBase;
import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.http.result.CouponListResult;
import com.cydetro.jiwen.my.CouponSelectActivity;
import com.cydetro.jiwen.my.PayActivity;
import com.cydetro.jiwen.my.RechargeActivity;
import com.cydetro.jiwen.teacher.OrderDetailActivity;
import com.cydetro.jiwen.teacher.TeacherDetailActivity;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.server.Server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question, the group-class lobby, inviting, answering an invitation and taking a teacher. */
public class AskTest extends AppTestBase {
    @Before
    public void chooseGrade() {
        // The grade is set before every test because asking needs a chosen grade, as the first
        // test shows by clearing it.
        SPUtil.intIn("SELECT_GRADE", 7);
    }

    @Test
    public void plusOnHomeOpensTheAskScreenForANewGroup() {
        // The server grade 0 is loaded by home and overwrites the cached grade, which the wait
        // below checks; order 8901 is seeded for student 1 with status 1 and answer type 1.
        signIn().put("gradeLevel", 0);
        long now = System.currentTimeMillis();
        server.state.put("orders", record("id", "8901", "initiatorId", "1", "memberIds", Arrays.asList("1"),
                "orderStatus", 1, "answerType", 1, "createTime", now));
        IndexActivity index = open(IndexActivity.class, null);
        waitFor(() -> SPUtil.intOut("SELECT_GRADE") == 0);
        click(index.findViewById(R.id.addQuestionLayout));
        assertEquals("请先选择年级", ShadowToast.getTextOfLatestToast());

        // With the grade set again, the same click creates a group for student 1 and starts the
        // ask screen with that group's id.
        SPUtil.intIn("SELECT_GRADE", 7);
        click(index.findViewById(R.id.addQuestionLayout));
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent ask = started(index, AddProblemActivity.class);
        assertEquals("1", server.state.get("groups", ask.getStringExtra("param.group.id")).get("studentId"));
        AddProblemActivity screen = open(AddProblemActivity.class, ask);
        // The ask screen shows a count of one coupon.
        assertEquals("1张", text(screen, R.id.couponTv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.attentionTv).getVisibility());
    }

    @Test
    public void askingNowUploadsThePhotosAndTheOrderShowsThemAndOpensOnTheCourseTab() throws Exception {
        signIn();
        AddProblemActivity ask = openAsk();
        click(ask.findViewById(R.id.selectSubjectLayout));
        // Subject index 1 is math, which the order saves as subjectId 2.
        pick(1);
        assertEquals("数学", text(ask, R.id.subjectTv));
        ((EditText) ask.findViewById(R.id.contentEt)).setText("三角形内角和为什么是180度？");
        File[] photos = pickPhotos(ask, 2);
        assertEquals(2, ((RecyclerView) ask.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(ask.findViewById(R.id.schoolTeacherTv));
        click(ask.findViewById(R.id.askBtn));
        waitFor(ask::isFinishing);

        Map<String, Object> order = orderOf(ask);
        assertEquals(0, order.get("orderStatus"));
        // Expected fields: subject 2, answer type 1, teaching type 1, required teacher type 1 and
        // grade 7 from the preset.
        assertEquals(Arrays.asList(2, 1, 1, 1, 7), Arrays.asList(order.get("subjectId"), order.get("answerType"),
                order.get("teachingType"), order.get("requiredTeacherType"), order.get("gradeLevel")));
        // Each image url is ALIYUNURL followed by the object key, and the object is stored under
        // that key with the example-bucket prefix; its bytes must equal the file picked in the
        // same position.
        String[] urls = ((String) order.get("questionImages")).split(",");
        assertEquals(2, urls.length);
        for (int i = 0; i < 2; i++) {
            assertTrue(urls[i].startsWith(Constant.ALIYUNURL));
            Map<String, Object> stored = server.state.get("ossObjects", "example-bucket/" + urls[i].substring(Constant.ALIYUNURL.length()));
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()), (byte[]) stored.get("bytes"));
        }
        // its order detail shows both pictures, in the order they were picked
        OrderDetailActivity detail = open(OrderDetailActivity.class,
                launch(host -> OrderDetailActivity.startOrderDetailActivity(host, (String) order.get("id"))));
        RecyclerView pictures = detail.findViewById(R.id.imgRecyclerView);
        // The wait covers the row count and each image's url, since the pictures can load after
        // their rows appear.
        waitFor(() -> pictures.getChildCount() == 2
                && shows(pictures.getChildAt(0).findViewById(R.id.imgIv), urls[0])
                && shows(pictures.getChildAt(1).findViewById(R.id.imgIv), urls[1]));

        // the seeded open orders step aside so the new one is the first row of the course tab
        server.state.get("orders", "6201").put("orderStatus", 7);
        server.state.get("orders", "6202").put("orderStatus", 7);
        // The order just sent leaves the course-tab flag set, so the main screen opens on the tab
        // where the new question is listed.
        IndexActivity index = open(IndexActivity.class, null);
        waitFor(() -> texts(index.getWindow().getDecorView()).contains("三角形内角和为什么是180度？"));
    }

    @Test
    public void askScreenChecksTheFormTheBalanceAndUsesACoupon() {
        Map<String, Object> student = signIn();
        // A balance of 59.5 is too little for the later-time question below, so the recharge
        // prompt appears instead of an order being saved.
        student.put("balance", 59.5);
        // Coupon 8701 is an unused (useStatus 0) free-order coupon (discountType 1) belonging to
        // student 1.
        server.state.put("coupons", record("id", "8701", "studentId", "1", "couponName", "免单券", "discountType", 1,
                "useStatus", 0, "createTime", System.currentTimeMillis(), "validTime", 7));
        Intent intent = launch(host -> AddProblemActivity.startAddProblemActivity(host, newGroup(), 1, true, "", ""));
        AddProblemActivity ask = open(AddProblemActivity.class, intent);
        View askBtn = ask.findViewById(R.id.askBtn);
        click(askBtn);
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        click(ask.findViewById(R.id.selectSubjectLayout));
        pick(0);
        click(askBtn);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.contentEt)).setText("文言文怎么断句");
        click(askBtn);
        // An immediate order is refused because the student already has one in progress.
        assertEquals("您当前有正在进行中的即时订单，不可以再发布即时订单", ShadowToast.getTextOfLatestToast());

        // Picking a later time (index 1) gets past that check. The balance then falls short, and
        // the recharge prompt's button opens recharge with no order saved.
        click(ask.findViewById(R.id.timeSelectLayout));
        pick(1);
        click(askBtn);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog recharge = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账户余额不够支付本次提问，请充值后再提问！", recharge.getContentView().getText().toString());
        recharge.getActionButton(DialogAction.POSITIVE).performClick();
        started(ask, RechargeActivity.class);
        assertTrue(server.state.all("orders").stream().noneMatch(o -> "文言文怎么断句".equals(o.get("questionIntroduction"))));

        click(ask.findViewById(R.id.couponLayout));
        Intent select = started(ask, CouponSelectActivity.class);
        // The result mimics the coupon picker, passing the coupon as JSON under
        // param.coupon.result.
        CouponListResult.Coupon coupon = new CouponListResult.Coupon();
        coupon.setId(8701);
        coupon.setCouponName("免单券");
        coupon.setDiscountType(1);
        shadowOf(ask).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("param.coupon.result", JSON.toJSONString(coupon)));
        assertEquals("免单券", text(ask, R.id.couponTv));
        click(askBtn);
        waitFor(ask::isFinishing);
        Map<String, Object> order = orderOf(ask);
        // With the coupon, the order is saved as order type 1 with coupon 8701 and answer type 2,
        // and the coupon is marked used (1).
        assertEquals(Arrays.asList(1, "8701", 2), Arrays.asList(order.get("orderType"), order.get("couponId"), order.get("answerType")));
        assertEquals(1, server.state.get("coupons", "8701").get("useStatus"));
    }

    @Test
    public void aFailedPhotoUploadIsToldAndTheQuestionStaysToAskAgain() throws Exception {
        signIn();
        // a coupon order checks no balance, so only the upload meets the stopped server
        String coupon = "{\"id\":8701,\"couponName\":\"免单券\",\"discountType\":1}";
        AddProblemActivity ask = open(AddProblemActivity.class,
                launch(host -> AddProblemActivity.startAddProblemActivity(host, newGroup(), 1, false, coupon, "")));
        click(ask.findViewById(R.id.selectSubjectLayout));
        pick(1);
        pickPhotos(ask, 1);
        // The second ask screen gets its own new group and the same coupon JSON through its
        // extras.
        AddProblemNewActivity askNew = open(AddProblemNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddProblemNewActivity.class).putExtra("param.group.id", newGroup()).putExtra("param.coupon", coupon));
        pickPhotos(askNew, 1);
        server.stop();
        // Each screen's ask button is tried in turn. Toasts are reset every time so the
        // network-error toast is known to come from this click, and the loading dialog must show
        // and then close.
        for (View askButton : new View[] {ask.findViewById(R.id.askBtn), askNew.findViewById(R.id.askLayout)}) {
            ShadowToast.reset();
            click(askButton);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            waitFor(() -> ShadowToast.showedToast("网络异常，请稍后重试") && !loading.isShowing());
        }
        // Neither screen finishes, so the question stays in place to ask again.
        assertFalse(ask.isFinishing() || askNew.isFinishing());
    }

    @Test
    public void askingWhileOwingAClassOffersToPayIt() {
        // 小刚 still owes his share of the group class 6206
        signIn("501");
        AddProblemActivity ask = openAsk();
        click(ask.findViewById(R.id.selectSubjectLayout));
        pick(1);
        ((EditText) ask.findViewById(R.id.contentEt)).setText("函数的定义域");
        click(ask.findViewById(R.id.askBtn));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog unpaid = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您当前有未支付订单,是否立即去支付", unpaid.getContentView().getText().toString());
        unpaid.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
        // 6206 is the owed group class, passed to payment as the room id.
        assertEquals("6206", started(ask, PayActivity.class).getStringExtra("RoomId"));
    }

    @Test
    public void groupOrderOpensTheLobbyToInviteClassmatesAndFriendsThenPublish() {
        signIn();
        AddProblemActivity ask = openAsk();
        click(ask.findViewById(R.id.selectSubjectLayout));
        pick(2);
        ((EditText) ask.findViewById(R.id.contentEt)).setText("定语从句");
        // The switch makes the order a group class, for which coupons show as unavailable and a
        // time must be picked before sending.
        click(ask.findViewById(R.id.switchBtn));
        assertEquals("拼班不可用", text(ask, R.id.couponTv));
        click(ask.findViewById(R.id.askBtn));
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        click(ask.findViewById(R.id.timeSelectLayout));
        pick(0);
        click(ask.findViewById(R.id.askBtn));
        waitFor(ask::isFinishing);
        Map<String, Object> order = orderOf(ask);
        // The group order is saved as forming (status -1) with teaching type 2, and the ask screen
        // goes on to the lobby with the order id.
        assertEquals(Arrays.asList(-1, 2), Arrays.asList(order.get("orderStatus"), order.get("teachingType")));

        Intent lobbyIntent = shadowOf(ask).getNextStartedActivity();
        assertEquals(order.get("id"), lobbyIntent.getStringExtra("param.order.id"));
        TogetherListActivity lobby = open(TogetherListActivity.class, lobbyIntent);
        // The clock is four digit views; right after opening it reads 15:00, or 14:5x if a few
        // seconds have passed.
        String clock = text(lobby, R.id.min_1) + text(lobby, R.id.min_2) + ":" + text(lobby, R.id.sec_1) + text(lobby, R.id.sec_2);
        assertTrue(clock, clock.matches("15:00|14:5\\d"));
        RecyclerView list = lobby.findViewById(R.id.recyclerView);
        // former classmates of the seeded orders
        waitFor(() -> texts(list).equals(Arrays.asList("小红", "邀请", "小刚", "邀请")));
        // Inviting the first classmate changes only that row's button.
        list.getChildAt(0).findViewById(R.id.optionTv).performClick();
        waitFor(() -> texts(list).equals(Arrays.asList("小红", "已邀请", "小刚", "邀请")));

        click(lobby.findViewById(R.id.text_right));
        SearchFriendActivity search = open(SearchFriendActivity.class, shadowOf(lobby).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.contentEt)).setText("13800000501");
        // Typing the phone number starts the search with no further click; adding the found
        // student closes search and marks them invited in the lobby.
        waitFor(() -> "小刚".equals(text(search, R.id.nameTv)));
        assertEquals("添加", text(search, R.id.optionTv));
        click(search.findViewById(R.id.optionTv));
        waitFor(() -> search.isFinishing() && texts(list).equals(Arrays.asList("小红", "已邀请", "小刚", "已邀请")));

        String groupId = (String) order.get("groupId");
        // Marking 601 as joined (groupStatus 1) and posting the refresh event brings the joined
        // count to 1.
        server.state.get("groupMembers", groupId + "-601").put("groupStatus", 1);
        EventBus.getDefault().post(TogetherListActivity.EVENT_REFRESH_INVITE_LIST);
        waitFor(() -> "1".equals(text(lobby, R.id.numTv)));
        // With too few members, publishing asks for confirmation. Confirming saves the order as
        // status 0 with 601 as a member, and the still-pending invite of 501 ends with groupStatus
        // 3.
        click(lobby.findViewById(R.id.askLayout));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("拼班人数不足", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(lobby::isFinishing);
        assertEquals(0, order.get("orderStatus"));
        assertEquals(Arrays.asList("1", "601"), order.get("memberIds"));
        assertEquals(3, server.state.get("groupMembers", groupId + "-501").get("groupStatus"));
    }

    @Test
    public void lobbyOffersToPublishAtSixAndOnTimeoutAndCancels() {
        signIn();
        Map<String, Object> order = groupOrder();
        String groupId = (String) order.get("groupId");
        // the invite window closes: giving up only leaves the screen
        TogetherListActivity late = openLobby(order);
        waitFor(() -> "0".equals(text(late, R.id.numTv)));
        // Idling 15 minutes runs out the invite window and raises the timeout dialog, and its
        // negative button leaves with the order still forming (-1).
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        MaterialDialog timeout = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("邀请已超时", timeout.getContentView().getText().toString());
        timeout.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(late.isFinishing());
        assertEquals(-1, order.get("orderStatus"));

        // Adds five joined students, ids "50" + (i + 1), so 502 to 506. With the initiator that
        // makes six, and the lobby offers to publish at once.
        for (int i = 1; i <= 5; i++) {
            server.state.put("students", record("id", "50" + (i + 1), "studentRealName", "同学" + i, "studentPhone", "1390000000" + i));
            server.state.put("groupMembers", record("id", groupId + "-50" + (i + 1), "groupId", groupId, "studentId", "50" + (i + 1),
                    "groupStatus", 1, "createTime", i));
        }
        TogetherListActivity lobby = openLobby(order);
        waitFor(() -> "5".equals(text(lobby, R.id.numTv)));
        MaterialDialog full = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("拼班人数已满6人", full.getContentView().getText().toString());
        full.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(lobby.isFinishing());

        // The first cancel sets status 2; a second cancel on the already cancelled order only
        // toasts.
        TogetherListActivity cancel = openLobby(order);
        click(cancel.findViewById(R.id.cancelTogetherTv));
        waitFor(cancel::isFinishing);
        assertEquals(2, order.get("orderStatus"));
        cancel = openLobby(order);
        click(cancel.findViewById(R.id.cancelTogetherTv));
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchRefusesOneselfTellsNotFoundAndAFullClass() {
        signIn();
        Map<String, Object> order = groupOrder();
        String groupId = (String) order.get("groupId");
        SearchFriendActivity search = open(SearchFriendActivity.class,
                launch(host -> SearchFriendActivity.startSearchFriendActivity(host, groupId)));
        EditText phone = search.findViewById(R.id.contentEt);
        phone.setText("13800000001");
        // The signed-in student's own phone is refused before any result is shown.
        assertEquals("不能邀请自己", ShadowToast.getTextOfLatestToast());

        // after one who may be invited, the button of one who refused invites nobody
        phone.setText("13800000501");
        waitFor(() -> "添加".equals(text(search, R.id.optionTv)));
        // Student 601 has refused (groupStatus 2), so their button reads as refused and clicking
        // it invites nobody; an unknown number then shows the no-data view.
        server.state.put("groupMembers", record("id", groupId + "-601", "groupId", groupId, "studentId", "601", "groupStatus", 2));
        phone.setText("13800000601");
        waitFor(() -> "已拒绝".equals(text(search, R.id.optionTv)));
        click(search.findViewById(R.id.optionTv));
        phone.setText("13800000999");
        waitFor(() -> search.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
        assertFalse(search.isFinishing());

        // Five more joined members fill the group with the initiator, so adding 501 is refused and
        // no member record is made for them.
        for (int i = 1; i <= 5; i++) {
            server.state.put("groupMembers", record("id", groupId + "-x" + i, "groupId", groupId, "studentId", "x" + i, "groupStatus", 1));
        }
        phone.setText("13800000501");
        waitFor(() -> "添加".equals(text(search, R.id.optionTv)));
        click(search.findViewById(R.id.optionTv));
        waitFor(() -> "群组成员已满".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.state.get("groupMembers", groupId + "-501"));
    }

    @Test
    public void listsThatFailedToLoadRefreshAgain() throws Exception {
        signIn();
        Map<String, Object> order = groupOrder();
        // The server is stopped before both screens open, so each first load fails with one toast,
        // giving the count of 2.
        server.stop();
        TogetherListActivity lobby = openLobby(order);
        SendOrderActivity waiting = open(SendOrderActivity.class,
                launch(host -> SendOrderActivity.startSendOrderActivity(host, "6201")));
        // both first loads fail; once the server is back, a new refresh of each loads its list
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The new server is built on the same state, so the seeded records survive the restart.
        server = new Server(server.state).start(Server.PORT);
        EventBus.getDefault().post(TogetherListActivity.EVENT_REFRESH_INVITE_LIST);
        ((SmartRefreshLayout) waiting.findViewById(R.id.refreshLayout)).autoRefresh();
        // The lobby reloads on its event and the waiting list on a pull refresh; each then shows
        // two rows.
        RecyclerView invited = lobby.findViewById(R.id.recyclerView);
        RecyclerView applied = waiting.findViewById(R.id.recyclerView);
        waitFor(() -> invited.getChildCount() == 2 && applied.getChildCount() == 2);
    }

    @Test
    public void invitedStudentReadsTheQuestionAndAcceptsOrFindsItLapsed() {
        signIn();
        Map<String, Object> order = groupOrder();
        String groupId = (String) order.get("groupId");
        // Two invitations from student 1 are pending (groupStatus 4), one to 601 and one to 501.
        server.state.put("groupMembers", record("id", groupId + "-601", "groupId", groupId, "studentId", "601",
                "inviteStudentId", "1", "groupStatus", 4, "createTime", 1));
        server.state.put("groupMembers", record("id", groupId + "-501", "groupId", groupId, "studentId", "501",
                "inviteStudentId", "1", "groupStatus", 4, "createTime", 2));
        // Signing in as 601 switches the session. The invitation shows the question text, and
        // accepting sets 601's status to 1.
        signIn("601");
        InviteDetailActivity invite = openInvite(order);
        waitFor(() -> invite.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(invite.findViewById(R.id.contentLayout)).contains("一起学函数"));
        click(invite.findViewById(R.id.acceptTv));
        waitFor(invite::isFinishing);
        assertEquals(1, server.state.get("groupMembers", groupId + "-601").get("groupStatus"));

        // Cancelling the order (status 2) makes 501's invitation lapse. Refusing then only toasts
        // and leaves the screen open, and back asks for confirmation before leaving.
        order.put("orderStatus", 2);
        signIn("501");
        InviteDetailActivity lapsed = openInvite(order);
        click(lapsed.findViewById(R.id.refuseTv));
        waitFor(() -> "邀请已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(lapsed.isFinishing());
        lapsed.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(lapsed.isFinishing());
    }

    @Test
    public void waitingForTeachersListsApplicantsAndTakesOne() {
        signIn();
        SendOrderActivity waiting = open(SendOrderActivity.class,
                launch(host -> SendOrderActivity.startSendOrderActivity(host, "6201")));
        RecyclerView list = waiting.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // Two applicants are listed with rating and solve count. The first row opens the teacher
        // detail, and the second row's button takes that applicant.
        assertTrue(texts(list).containsAll(Arrays.asList("王老师", "评分 4.5    解决次数  128", "李同学")));
        list.getChildAt(0).performClick();
        started(waiting, TeacherDetailActivity.class);
        list.getChildAt(1).findViewById(R.id.optionTv).performClick();
        waitFor(waiting::isFinishing);
        // leaving stops its waiting clock
        controllers.remove(0).pause().stop().destroy();
        // Destroying the screen must also end its clock thread, found by the name the thread is
        // given.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "计时器".equals(t.getName())));
        Map<String, Object> order = server.state.get("orders", "6201");
        // Taking applicant 6102 sets the order to status 1 with that teacher's id and name.
        assertEquals(Arrays.asList(1, 6102, "李同学"), Arrays.asList(order.get("orderStatus"), order.get("teacherId"), order.get("teacherName")));

        SendOrderActivity again = open(SendOrderActivity.class,
                launch(host -> SendOrderActivity.startSendOrderActivity(host, "6201")));
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        waitFor(() -> list2.getChildCount() == 2);
        // Taking another applicant on the now-taken order is refused with a toast, and the teacher
        // stays 6102.
        list2.getChildAt(0).findViewById(R.id.optionTv).performClick();
        waitFor(() -> "申请已被学生采纳".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6102, order.get("teacherId"));
    }

    @Test
    public void alternativeAskScreenSendsItsOrderWhenStartedByItsIntent() {
        signIn();
        // the main screen's first home load stores the balance this screen checks (on the home tab,
        // which an earlier order's course-tab flag would replace)
        IndexActivity.tab2checked = false;
        // Opening the main screen lets its home load store the balance; the wait below checks that
        // it has been stored.
        open(IndexActivity.class, null);
        waitFor(() -> SPUtil.getTotalAmount() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddProblemNewActivity.class)
                .putExtra("param.group.id", newGroup());
        AddProblemNewActivity ask = open(AddProblemNewActivity.class, intent);
        // Inviting friends is refused while the order is immediate.
        click(ask.findViewById(R.id.MultiLayout));
        assertEquals("即时订单不能邀请好友", ShadowToast.getTextOfLatestToast());
        // a group class later, left for want of a question, then a question now after all
        click(ask.findViewById(R.id.timeSelectLayout));
        pick(1);
        click(ask.findViewById(R.id.MultiLayout));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        click(ask.findViewById(R.id.timeSelectLayout));
        pick(0);
        ((EditText) ask.findViewById(R.id.contentEt)).setText("古诗默写");
        click(ask.findViewById(R.id.askLayout));
        waitFor(ask::isFinishing);
        Map<String, Object> order = orderOf(ask);
        // Expected fields: status 0, subject 1, order type 0 and teaching type 1.
        assertEquals(Arrays.asList(0, 1, 0, 1), Arrays.asList(order.get("orderStatus"), order.get("subjectId"),
                order.get("orderType"), order.get("teachingType")));
    }

    // --- helpers ---

    /** Picks new pictures in the screen's picker, each a plain PNG of its own size. */
    private File[] pickPhotos(Activity ask, int count) throws Exception {
        click(ask.findViewById(R.id.addIv));
        Intent picker = shadowOf(ask).getNextStartedActivity();
        File[] photos = new File[count];
        // The first picture starts the clip data and each later one is added as an item, so the
        // result carries all of them in pick order.
        ClipData picked = null;
        for (int i = 0; i < count; i++) {
            photos[i] = new File(ask.getCacheDir(), "question" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                // Widths 30, 40 and so on give each PNG different bytes, so every stored upload
                // can be matched to its file.
                Bitmap.createBitmap(30 + 10 * i, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (picked == null) {
                picked = ClipData.newRawUri("photos", Uri.fromFile(photos[i]));
            } else {
                picked.addItem(new ClipData.Item(Uri.fromFile(photos[i])));
            }
        }
        Intent result = new Intent();
        result.setClipData(picked);
        // The picker result is delivered to the intent the add button started.
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, result);
        return photos;
    }

    private AddProblemActivity openAsk() {
        String groupId = newGroup();
        // A fresh group per call keeps each test's order separate from the seeded ones.
        return open(AddProblemActivity.class,
                launch(host -> AddProblemActivity.startAddProblemActivity(host, groupId, 1, false, "", "")));
    }

    private TogetherListActivity openLobby(Map<String, Object> order) {
        // The answer time is passed as text and the create time as a Long, together with the group
        // and order ids, all read from the order record.
        return open(TogetherListActivity.class, launch(host -> TogetherListActivity.startTogetherActivity(host,
                order.get("answerTime") + "", (Long) order.get("createTime"), (String) order.get("groupId"), (String) order.get("id"))));
    }

    private InviteDetailActivity openInvite(Map<String, Object> order) {
        return open(InviteDetailActivity.class, launch(host -> InviteDetailActivity.startInviteDetailActivity(host,
                (String) order.get("groupId"), (String) order.get("id"))));
    }

    /** A group as createGroupInfo opens it for the signed-in student. */
    private String newGroup() {
        // The record put returns is the stored group, and its id is passed on as the group id.
        return (String) server.state.put("groups", record("studentId", SPUtil.getUserId(), "orderId", "", "createTime", System.currentTimeMillis())).get("id");
    }

    /** A forming group order of student "1", as saveOrderInfo leaves it. */
    private Map<String, Object> groupOrder() {
        long now = System.currentTimeMillis();
        String groupId = newGroup();
        // memberIds is a mutable list because publishing adds members to it, as the lobby test's
        // check for 601 shows.
        Map<String, Object> order = server.state.put("orders", record("initiatorId", "1", "memberIds", new ArrayList<>(Arrays.asList("1")),
                "groupId", groupId, "orderStatus", -1, "teachingType", 2, "answerType", 2, "questionIntroduction", "一起学函数",
                "questionImages", "", "createTime", now, "answerTime", now + 3600000L));
        // Linking the group to the order lets orderOf and the lobby find the order from the group.
        server.state.get("groups", groupId).put("orderId", order.get("id"));
        return order;
    }

    private Map<String, Object> orderOf(Activity ask) {
        // The screen's intent holds only the group id, so the saved order is found through the
        // orderId on that group's record.
        String groupId = ask.getIntent().getStringExtra("param.group.id");
        return server.state.get("orders", (String) server.state.get("groups", groupId).get("orderId"));
    }
}
