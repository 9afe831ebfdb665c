/*
 * Exercises the signed-in main screen: tab switching, the static flags that pick a tab on resume,
 * the double-back exit and release after destroy. It also covers the home grade and its chooser,
 * the reminder dialogs raised from seeded server records, the running group card, notifications,
 * the learn tab and every row of the my tab. Each test seeds the shared stub server state, opens
 * the screen, and waits for the asynchronous loads before asserting. The helpers locate a tab by
 * position, the fragment currently shown, and the dialogs of a type that are still showing.
 */
package com.cydetro.jiwen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydetro.jiwen.home.TogetherListActivity;
import com.cydetro.jiwen.my.AboutUsActivity;
import com.cydetro.jiwen.my.CollectListActivity;
import com.cydetro.jiwen.my.CouponActivity;
import com.cydetro.jiwen.my.CreditActivity;
import com.cydetro.jiwen.my.FeedbackActivity;
import com.cydetro.jiwen.my.MyEvaluateActivity;
import com.cydetro.jiwen.my.MyFragment;
import com.cydetro.jiwen.my.MyQRCodeActivity;
import com.cydetro.jiwen.my.NotificationActivity;
import com.cydetro.jiwen.my.PayActivity;
import com.cydetro.jiwen.my.PayDepositActivity;
import com.cydetro.jiwen.my.PersonInfoActivity;
import com.cydetro.jiwen.my.RechargeActivity;
import com.cydetro.jiwen.my.RunningWaterActivity;
import com.cydetro.jiwen.my.SetActivity;
import com.cydetro.jiwen.my.WebShowActivity;
import com.cydetro.jiwen.my.WithdrawActivity;
import com.cydetro.jiwen.teacher.CourseFragment;
import com.cydetro.jiwen.ui.widgets.ChooseGradeDialog;
import com.cydetro.jiwen.ui.widgets.ChooseIdNameDialog;
import com.cydetro.jiwen.ui.widgets.RemindDialog;
import com.cydetro.jiwen.ui.widgets.WelFareDialog;
import com.cydetro.jiwen.util.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestBase {
    private IndexActivity openIndex() {
        return open(IndexActivity.class, null);
    }

    /**
     * The tab bar's second child holds the tab views in order, so position 0 is home, 2 is learn
     * and 3 is my, matching the labels asserted in the first test.
     */
    private static View tab(IndexActivity index, int position) {
        return ((ViewGroup) ((ViewGroup) index.findViewById(R.id.myTabView)).getChildAt(1)).getChildAt(position);
    }

    /**
     * Returns the first fragment in the tab container that is not hidden, or null if there is
     * none; the tab checks depend on one tab fragment being visible at a time.
     */
    private static Fragment shown(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.tab_view_container && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Filters Robolectric's record of shown dialogs down to those still showing, because that
     * record keeps dialogs that were already dismissed.
     */
    private static List<Dialog> shownDialogs(Class<?> type) {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    @Test
    public void mainTabsSwitchFollowFlagsAndLeaveOnSecondBack() {
        signIn();
        IndexActivity index = openIndex();
        // The controller of the screen just opened lets the test replay pause and resume, which is
        // when the screen reads its static tab flags.
        ActivityController<?> controller = controllers.get(0);
        assertEquals(Arrays.asList("首页", "课程", "学习", "我的"), texts(((ViewGroup) index.findViewById(R.id.myTabView)).getChildAt(1)));
        assertTrue(shown(index) instanceof HomeFragment);
        tab(index, 3).performClick();
        assertTrue(shown(index) instanceof MyFragment);
        tab(index, 2).performClick();
        assertTrue(shown(index) instanceof LearnFragment);

        // With tab2checked set, one resume switches to the course tab, and the next assertion
        // shows the flag is cleared once used.
        IndexActivity.tab2checked = true;
        controller.pause().resume();
        assertTrue(shown(index) instanceof CourseFragment);
        assertFalse(IndexActivity.tab2checked);
        // With both flags set, the first resume lands on home and the second on learn, so one flag
        // is taken per resume, tab1 first.
        IndexActivity.tab1Checked = true;
        IndexActivity.tab3Checked = true;
        controller.pause().resume();
        assertTrue(shown(index) instanceof HomeFragment);
        controller.pause().resume();
        assertTrue(shown(index) instanceof LearnFragment);

        // The first back only shows the exit hint. After more than the 2-second window (2001 ms
        // idled), the next back counts as a first press again, so only a third back close behind
        // it finishes the screen.
        index.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(index.isFinishing());
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        index.onBackPressed();
        assertFalse(index.isFinishing());
        index.onBackPressed();
        assertTrue(index.isFinishing());
    }

    @Test
    public void closedMainScreenIsLetGo() {
        signIn();
        // no free-order dialog: Robolectric keeps the last dialog shown, and with it the screen
        server.state.table("coupons").clear();
        WeakReference<IndexActivity> index = closedIndex();
        // Collects garbage on every check until the weak reference clears, so the wait only ends
        // once nothing still holds the destroyed screen.
        waitFor(() -> {
            System.gc();
            return index.get() == null;
        });
    }

    /** The main screen, opened until home has loaded and then destroyed; no strong reference stays. */
    private static WeakReference<IndexActivity> closedIndex() {
        // The screen is built directly rather than through open, so the test's controller list
        // keeps no reference to it.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        TextView gradeTv = controller.get().findViewById(R.id.gradeTv);
        // Waiting for the grade text makes the destroy come after home's load instead of during
        // it.
        waitFor(() -> "七年级".contentEquals(gradeTv.getText()));
        // Only the activity is wrapped, and the controller goes out of scope on return, leaving
        // the weak reference as the only path to the screen.
        return new WeakReference<>(controller.pause().stop().destroy().get());
    }

    @Test
    public void homeShowsServerGradeAndChooseGradeSavesIt() {
        // The returned map is the student's server record, so the level the dialog saves can be
        // read back from it directly.
        Map<String, Object> student = signIn();
        IndexActivity index = openIndex();
        TextView gradeTv = index.findViewById(R.id.gradeTv);
        waitFor(() -> "七年级".contentEquals(gradeTv.getText()));
        // The server grade 7 shows as the seventh-grade label and is also cached under
        // SELECT_GRADE.
        assertEquals(7, SPUtil.intOut("SELECT_GRADE"));

        index.findViewById(R.id.gradeLayout).performClick();
        ChooseGradeDialog dialog = (ChooseGradeDialog) shownDialogs(ChooseGradeDialog.class).get(0);
        // The first child of grade_3 is the first high-school grade, and the next asserts show it
        // saved as level 10 both on the server and in SELECT_GRADE.
        ViewGroup highSchool = dialog.findViewById(R.id.grade_3);
        assertEquals("高一", ((TextView) highSchool.getChildAt(0)).getText().toString());
        highSchool.getChildAt(0).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(10, ((Number) student.get("gradeLevel")).intValue());
        assertEquals("高一", gradeTv.getText().toString());
        assertEquals(10, SPUtil.intOut("SELECT_GRADE"));
    }

    @Test
    public void gradeDialogWithoutListenerClosesOnATap() {
        // The dialog is built on a bare activity with no listener set, yet a grade tap still
        // dismisses it.
        ChooseGradeDialog dialog = new ChooseGradeDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        ((ViewGroup) dialog.findViewById(R.id.grade_2)).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeRemindersLeadToCreditCouponsAndPayment() {
        signIn();
        long now = System.currentTimeMillis();
        // Two discredits belong to student 1 and one to student 601, so the reminder below must
        // count only the signed-in student's two.
        server.state.put("discredits", record("studentId", "1", "orderId", "1", "createTime", now));
        server.state.put("discredits", record("studentId", "1", "orderId", "2", "createTime", now));
        server.state.put("discredits", record("studentId", "601", "orderId", "3", "createTime", now));
        // Order 8801 was started by 601, lists student 1 as a member and has status 6; this is the
        // order the unpaid prompt below offers to pay.
        server.state.put("orders", record("id", "8801", "initiatorId", "601", "memberIds", Arrays.asList("601", "1"),
                "orderStatus", 6, "createTime", now));
        IndexActivity index = openIndex();
        // Waits for the first dialog to show; the three dialogs are then handled in turn, each
        // after the previous one's button is clicked.
        waitFor(() -> !shownDialogs(MaterialDialog.class).isEmpty());

        RemindDialog remind = (RemindDialog) shownDialogs(RemindDialog.class).get(0);
        assertEquals("你有2次失信记录", text(remind.getWindow().getDecorView(), R.id.contentTv));
        remind.findViewById(R.id.positiveTv).performClick();
        started(index, CreditActivity.class);
        // The count seen, 2, is cached under CREDIT_COUNT.
        assertEquals(2, SPUtil.intOut("CREDIT_COUNT"));

        // of the seeded coupons one is unused, one used and one expired
        WelFareDialog welfare = (WelFareDialog) shownDialogs(WelFareDialog.class).get(0);
        // Of the three seeded coupons only the unused one counts, so the dialog reports 1 left.
        assertTrue(text(welfare.getWindow().getDecorView(), R.id.contentTv).contains("还剩 1 次"));
        welfare.findViewById(R.id.useTv).performClick();
        started(index, CouponActivity.class);

        // With the reminder and coupon dialogs handled, the first dialog still showing is the
        // unpaid-order prompt, and its positive button passes room id 8801 to payment.
        MaterialDialog unpaid = (MaterialDialog) shownDialogs(MaterialDialog.class).get(0);
        unpaid.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("8801", started(index, PayActivity.class).getStringExtra("RoomId"));
    }

    @Test
    public void creditRemindersFollowCountAndStatus() {
        // 小军 has 3 discredits
        Map<String, Object> student = signIn("701");
        // The signed-in student here is 701.
        IndexActivity index = openIndex();
        waitFor(() -> !shownDialogs(RemindDialog.class).isEmpty());
        // At this count the reminder asks for a 20 yuan deposit, and its button opens the deposit
        // screen.
        RemindDialog deposit = (RemindDialog) shownDialogs(RemindDialog.class).get(0);
        assertTrue(text(deposit.getWindow().getDecorView(), R.id.contentTv).contains("20元保证金"));
        deposit.findViewById(R.id.positiveTv).performClick();
        started(index, PayDepositActivity.class);

        // the same count again says nothing; the home info reloads on its event
        student.put("gradeLevel", 8);
        // Posting the refresh constant reloads home. The grade change to 8 marks when the reload
        // has finished, so the missing reminder is only checked after that.
        EventBus.getDefault().post(HomeFragment.REFRESH_HOME_INFO);
        TextView gradeTv = index.findViewById(R.id.gradeTv);
        waitFor(() -> "八年级".contentEquals(gradeTv.getText()));
        assertTrue(shownDialogs(RemindDialog.class).isEmpty());

        // One more discredit brings the count to the limit, and that reminder's button leads to
        // the about-us screen instead.
        server.state.put("discredits", record("studentId", "701", "createTime", System.currentTimeMillis()));
        EventBus.getDefault().post(HomeFragment.REFRESH_HOME_INFO);
        waitFor(() -> !shownDialogs(RemindDialog.class).isEmpty());
        RemindDialog limit = (RemindDialog) shownDialogs(RemindDialog.class).get(0);
        assertEquals("您的失信次数已达上限,请联系客服专员解决",
                text(limit.getWindow().getDecorView(), R.id.contentTv));
        limit.findViewById(R.id.positiveTv).performClick();
        started(index, AboutUsActivity.class);
    }

    @Test
    public void runningGroupCardCountsAndOpensTheGroupOrTellsItExpired() {
        signIn();
        long now = System.currentTimeMillis();
        // Order 8802 is student 1's own forming group (status -1), created 65000 ms ago with its
        // answer time an hour ahead. The card's clock should therefore read 01:05, which the
        // startsWith "01:0" check allows.
        server.state.put("orders", record("id", "8802", "initiatorId", "1", "memberIds", Arrays.asList("1"),
                "groupId", "g1", "orderStatus", -1, "createTime", now - 65000, "answerTime", now + 3600000));
        IndexActivity index = openIndex();
        View card = index.findViewById(R.id.inviteLayout);
        TextView timeTv = index.findViewById(R.id.inviteTimeTv);
        waitFor(() -> timeTv.getText().toString().startsWith("01:0"));
        assertEquals(View.VISIBLE, card.getVisibility());

        // While that group runs, the plus button refuses a new question with a toast and starts
        // nothing.
        index.findViewById(R.id.addQuestionLayout).performClick();
        assertEquals("您当前有拼单课程进行中，请先处理", ShadowToast.getTextOfLatestToast());
        card.performClick();
        Intent together = started(index, TogetherListActivity.class);
        assertEquals("g1", together.getStringExtra("param.group.id"));
        assertEquals("8802", together.getStringExtra("param.order.id"));
        assertEquals(now - 65000, together.getLongExtra("param.create.time", 0));

        // Moving the answer time into the past makes the order lapse. The card is clicked on every
        // check because the expiry toast only appears on a click after the reload, and the card is
        // then hidden.
        server.state.get("orders", "8802").put("answerTime", now - 1000);
        EventBus.getDefault().post(HomeFragment.REFRESH_HOME_INFO);
        waitFor(() -> {
            card.performClick();
            return "课程预约时间已过,已自动取消".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void bellOpensTheStudentsNotificationsNewestFirst() throws Exception {
        signIn();
        IndexActivity index = openIndex();
        index.findViewById(R.id.notifyLayout).performClick();
        NotificationActivity notification = open(NotificationActivity.class, started(index, NotificationActivity.class));
        View noData = notification.findViewById(R.id.noDataIv);
        // The rows load asynchronously, so the wait is for at least four visible texts. Newest
        // first puts the 15-minute reminder first, and the invitation text must not appear in this
        // student's list.
        waitFor(() -> visibleTexts(notification.findViewById(R.id.recyclerView)).size() >= 4);
        List<String> texts = visibleTexts(notification.findViewById(R.id.recyclerView));
        assertEquals("你预约的课程将在15分钟后开始", texts.get(0));
        assertEquals("欢迎使用即问，新用户赠送2次免单机会", texts.get(2));
        assertFalse(texts.contains("有朋友邀请你拼班啦"));
        assertEquals(View.GONE, noData.getVisibility());

        // a refresh that fails is finished, so a pull down loads again
        server.stop();
        // Resetting toasts lets the wait below tell the failure toast apart from any earlier one.
        ShadowToast.reset();
        NotificationActivity offline = open(NotificationActivity.class, null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server comes back on the same port the app calls.
        server.start(Server.PORT);
        ((SmartRefreshLayout) offline.findViewById(R.id.refreshLayout)).autoRefresh();
        // The failed screen loading its rows after autoRefresh shows that its failed refresh was
        // finished and not left hanging.
        waitFor(() -> visibleTexts(offline.findViewById(R.id.recyclerView)).size() >= 4);
    }

    @Test
    public void learnTabStoresTheReadingBookAndOpensReadingAndGame() {
        signIn();
        IndexActivity index = openIndex();
        tab(index, 2).performClick();
        TextView gradeTv = shown(index).getView().findViewById(R.id.gradeTv);
        View bookRead = shown(index).getView().findViewById(R.id.bookReadLayout);
        // With no reading grade chosen yet, the book entry only toasts and starts nothing, as the
        // null next activity shows.
        click(bookRead);
        assertEquals("请先选择年级", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(index).getNextStartedActivity());

        View selectGrade = shown(index).getView().findViewById(R.id.selectGradeLayout);
        // The grade list loads asynchronously, so the click is repeated until the chooser is the
        // latest dialog.
        waitFor(() -> {
            selectGrade.performClick();
            return ShadowDialog.getLatestDialog() instanceof ChooseIdNameDialog;
        });
        ChooseIdNameDialog dialog = (ChooseIdNameDialog) ShadowDialog.getLatestDialog();
        ViewGroup tags = dialog.findViewById(R.id.subjectLayout);
        // There are four grade tags; the third, index 2, is grade three, which shows on the tab
        // and is cached as 3.
        assertEquals(4, tags.getChildCount());
        assertEquals("三年级", ((TextView) tags.getChildAt(2)).getText().toString());
        click(tags.getChildAt(2));
        assertEquals("三年级", gradeTv.getText().toString());
        assertEquals(3, SPUtil.intOut("SELECT_READ_BOOK_GRADE"));

        click(bookRead);
        started(index, WebShowActivity.class);
        // WEB_SHOW_TYPE is static, so it is read right after each start: 5 for book reading and 8
        // for the game.
        assertEquals(5, WebShowActivity.WEB_SHOW_TYPE);
        click(shown(index).getView().findViewById(R.id.cyGameLayout));
        started(index, WebShowActivity.class);
        assertEquals(8, WebShowActivity.WEB_SHOW_TYPE);
    }

    @Test
    public void myTabShowsProfileAndBalanceAndEveryRowOpensItsScreen() {
        Map<String, Object> student = signIn();
        // The invite code is cached before the screen opens, so the my tab shows it after its
        // label.
        SPUtil.stringIn("invite_code", "M8K2Q1");
        IndexActivity index = openIndex();
        tab(index, 3).performClick();
        View my = shown(index).getView();
        assertEquals("小明", text(my, R.id.nameTv));
        assertEquals("邀请码M8K2Q1", text(my, R.id.codeTv));
        TextView moneyTv = my.findViewById(R.id.moneyTv);
        // A balance of 100 shows with two decimals, and after a pull refresh the new 42.5 shows as
        // 42.50.
        waitFor(() -> "100.00".contentEquals(moneyTv.getText()));
        student.put("balance", 42.5);
        ((SmartRefreshLayout) my.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> "42.50".contentEquals(moneyTv.getText()));

        // Each row holds the view id, the screen it must start and, for the web screen, the
        // expected WEB_SHOW_TYPE, or null when none is checked.
        Object[][] rows = {
                {R.id.setIv, SetActivity.class, null}, {R.id.infoLayout, PersonInfoActivity.class, null},
                {R.id.codeLayout, MyQRCodeActivity.class, null}, {R.id.aboutUsLayout, AboutUsActivity.class, null},
                {R.id.rechargeLayout, RechargeActivity.class, null}, {R.id.withDrawLayout, WithdrawActivity.class, null},
                {R.id.collectLayout, CollectListActivity.class, null}, {R.id.myEvaluateLayout, MyEvaluateActivity.class, null},
                {R.id.caozuoLayout, WebShowActivity.class, 2}, {R.id.inviteInstructionLayout, WebShowActivity.class, 7},
                {R.id.invisit_activity, WebShowActivity.class, 1}, {R.id.fanLayout, FeedbackActivity.class, null},
                {R.id.xinLayout, CreditActivity.class, null}, {R.id.couponLayout, CouponActivity.class, null},
                {R.id.rl_spend_rc, RunningWaterActivity.class, null}};
        for (Object[] row : rows) {
            my.findViewById((Integer) row[0]).performClick();
            // Idling one second lets any work posted by the click run before started looks for the
            // launch.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            started(index, (Class<?>) row[1]);
            if (row[2] != null) {
                assertEquals(row[2], WebShowActivity.WEB_SHOW_TYPE);
            }
        }
    }
}
