/*
 * Robolectric tests for the wallet screens: paying an order from balance, Alipay or WeChat,
 * handling WeChat answers, recharging, withdrawing, the credit score and deposit, the bill list
 * and coupons. Each test signs a student in and seeds or edits rows in server.state. It then opens
 * an activity through the AppTestBase helpers and waits for its requests before checking views,
 * toasts, started intents and server rows. An EventBus listener registered around every test
 * collects the posted event names in events. Tests that expect a WeChat request first set
 * Constant.PAY_SCENE_FOR_WX to 5, so a later change proves the screen wrote its own scene.
 */
package com.cydetro.jiwen.my;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetro.jiwen.AppTestBase;
import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.home.AddProblemActivity;
import com.cydetro.jiwen.http.result.CouponListResult;
import com.cydetro.jiwen.ui.widgets.ChooseGradeDialog;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestBase {
    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000, used to back-date seeded rows.
     */
    private static final long DAY = 86400000L;
    private final Events listener = new Events();
    /**
     * Aliases the listener's list, so assertions on events and events.clear() act on exactly what
     * the listener records.
     */
    private final List<String> events = listener.posted;

    @Before
    public void listen() {
        // EventBus.getDefault() is process-wide; registering here and unregistering after each
        // test keeps one test's listener from collecting another test's posts.
        EventBus.getDefault().register(listener);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(listener);
    }

    /**
     * A group class is paid share by share from balance: the first payer's 80.00 drops by the
     * 30.00 share to 50.00 and the order reaches status 6, then the last share moves it to 7.
     */
    @Test
    public void groupMembersPayTheirOwnSharesFromBalance() {
        // the group class 6206: 小明 has paid his share, 小刚 and 小红 still owe theirs
        Map<String, Object> student = signIn("501");
        PayActivity pay = openPay("6206");
        // The price arrives by request, so the test waits for it before reading the other fields.
        waitFor(() -> "¥30.00".equals(text(pay, R.id.txt_pay)));
        assertEquals("李同学", text(pay, R.id.txt_teacher));
        assertEquals("课程用时20分钟0秒", text(pay, R.id.txt_use_time));
        assertEquals("余额：80.00", text(pay, R.id.accountMoneyTv));
        assertEquals("确认支付", text(pay, R.id.bt_pay));

        pay.findViewById(R.id.bt_pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        started(pay, IndexActivity.class);
        // containsAll is used because only the presence of both refresh events is checked here,
        // not their order.
        assertTrue(events.containsAll(Arrays.asList("refresh.course.all.list", "refresh.course.wait.list")));
        assertEquals(50.0, ((Number) student.get("balance")).doubleValue(), 0.001);
        assertEquals(6, ((Number) server.state.get("orders", "6206").get("orderStatus")).intValue());
        Map<String, Object> log = newest("financeLogs");
        assertEquals(Arrays.asList(2, "30.00", "课程支付"),
                Arrays.asList(log.get("financeStatus"), log.get("involveMoney"), log.get("financeTypeName")));
        // Reopening the paid order shows the finished label on the button, so the screen reads the
        // paid state back from the server.
        PayActivity paid = openPay("6206");
        waitFor(() -> "完成".equals(text(paid, R.id.bt_pay)));

        // the last share completes the class
        signIn("601");
        PayActivity last = openPay("6206");
        waitFor(() -> "¥30.00".equals(text(last, R.id.txt_pay)));
        last.findViewById(R.id.bt_pay).performClick();
        waitFor(last::isFinishing);
        assertEquals(7, ((Number) server.state.get("orders", "6206").get("orderStatus")).intValue());
        assertEquals(20.0, ((Number) server.state.get("students", "601").get("balance")).doubleValue(), 0.001);
    }

    /**
     * Covers a free order, the hidden balance row when balance only equals the price, the Alipay
     * and WeChat attempts and the 15-minute payment countdown.
     */
    @Test
    public void payOrderOtherWaysFreeOrderAndTimeout() {
        signIn();
        PayActivity free = openPay("6210");
        // A free order shows the price marked free, hides the pay-way choices and completes on one
        // click, setting status 12 without any payment row.
        waitFor(() -> "¥18.00(免单)".equals(text(free, R.id.txt_pay)));
        assertEquals(View.GONE, free.findViewById(R.id.payWayLayout).getVisibility());
        assertEquals("完成", text(free, R.id.bt_pay));
        free.findViewById(R.id.bt_pay).performClick();
        assertTrue(free.isFinishing());
        started(free, IndexActivity.class);
        assertEquals(12, ((Number) server.state.get("orders", "6210").get("orderStatus")).intValue());

        // balance not above the price: no balance row
        Map<String, Object> student = signIn("501");
        // A balance of 30.0 against a 30.00 price is not enough, so the balance row stays hidden
        // and a pay way must be chosen.
        student.put("balance", 30.0);
        PayActivity pay = openPay("6206");
        waitFor(() -> "¥30.00".equals(text(pay, R.id.txt_pay)));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_account).getVisibility());
        // The four digit views show the countdown as minutes and seconds; a freshly opened order
        // starts at 15:00.
        assertEquals("1500", text(pay, R.id.min_1) + text(pay, R.id.min_2) + text(pay, R.id.sec_1) + text(pay, R.id.sec_2));
        click(pay, R.id.bt_pay);
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());

        // Alipay: the order string is prepared, the Alipay stand-in answers unpaid
        click(pay, R.id.ll_alipay);
        click(pay, R.id.bt_pay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The Alipay attempt leaves a payment row for the order with payType 1 and status unpaid.
        Map<String, Object> payment = newest("payments");
        assertEquals(Arrays.asList("order", "6206", "30.00", 1, "unpaid"), Arrays.asList(payment.get("purpose"),
                payment.get("orderId"), payment.get("amount"), payment.get("payType"), payment.get("status")));

        // WeChat: the request is prepared; with no WeChat app here nothing is sent
        Constant.PAY_SCENE_FOR_WX = 5;
        click(pay, R.id.ll_wechat);
        click(pay, R.id.bt_pay);
        waitFor(() -> Constant.PAY_SCENE_FOR_WX == Constant.WX_PAY_FOR_ORDER);
        assertEquals(2, newest("payments").get("payType"));
        // With no WeChat app nothing is launched, the screen stays open, and neither the order
        // status nor the balance changes.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals(6, ((Number) server.state.get("orders", "6206").get("orderStatus")).intValue());
        assertEquals(30.0, ((Number) student.get("balance")).doubleValue(), 0.001);

        // Idling the main looper drives the countdown: 15:00 less 61 seconds shows 13:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("1359", text(pay, R.id.min_1) + text(pay, R.id.min_2) + text(pay, R.id.sec_1) + text(pay, R.id.sec_2));
        // Another 14 minutes takes the total to 15:01, past the limit, so the timeout toast
        // appears and the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertEquals("支付超时", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    /**
     * The WeChat entry screen acts on PAY_SCENE_FOR_WX: errCode -2 fails and posts nothing, scene
     * 1 posts a plain refresh, scene 2 refreshes the course list, and scene 0 finishes the open
     * pay screen and returns to the index on its second tab.
     */
    @Test
    public void weChatPayResultFollowsScene() {
        signIn();
        WXPayEntryActivity failed = weChatAnswers(-2, 0);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        assertTrue(events.isEmpty());

        weChatAnswers(0, 1);
        assertEquals(Arrays.asList("refresh"), events);
        // Cleared between answers so each assertEquals sees only the events of one answer, in
        // order.
        events.clear();
        weChatAnswers(0, 2);
        assertEquals(Arrays.asList("refresh.course.all.list"), events);
        events.clear();

        PayActivity pay = openPay("6206");
        WXPayEntryActivity paid = weChatAnswers(0, 0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        started(paid, IndexActivity.class);
        assertTrue(IndexActivity.tab2checked);
        assertEquals(Arrays.asList("refresh.course.wait.list", "refresh.course.all.list"), events);
        // tab2checked is static, so it is reset here to keep later tests from inheriting it.
        IndexActivity.tab2checked = false;
    }

    /**
     * Recharging needs the agreement accepted and a pay way chosen; neither Alipay nor WeChat
     * completes here, so the balance is untouched.
     */
    @Test
    public void rechargeByAlipayOrWeChat() {
        signIn();
        RechargeActivity recharge = open(RechargeActivity.class, null);
        assertEquals("13800000001", text(recharge, R.id.phoneNumberTv));
        assertEquals("(账户绑定号码)小明", text(recharge, R.id.nameTv));
        // The amount field starts at 60.0 and is sent to the server as 60.00.
        assertEquals("60.0", text(recharge, R.id.moneyTv));
        // The agreement box starts checked: the first click unchecks it and blocks the recharge,
        // the second checks it again.
        click(recharge, R.id.chooseIv);
        click(recharge, R.id.sureTv);
        assertEquals("充值前必须同意充值协议", ShadowToast.getTextOfLatestToast());
        click(recharge, R.id.chooseIv);
        click(recharge, R.id.sureTv);
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());

        click(recharge, R.id.ll_alipay);
        click(recharge, R.id.sureTv);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        Map<String, Object> payment = newest("payments");
        assertEquals(Arrays.asList("recharge", "60.00", 1), Arrays.asList(payment.get("purpose"),
                payment.get("amount"), payment.get("payType")));

        Constant.PAY_SCENE_FOR_WX = 5;
        click(recharge, R.id.ll_wechat);
        click(recharge, R.id.sureTv);
        // Waits for both the second payment row and the recharge scene, since either may land
        // first.
        waitFor(() -> server.state.all("payments").size() == 2 && Constant.PAY_SCENE_FOR_WX == Constant.WX_PAY_FOR_RECHARGE);
        assertEquals(2, newest("payments").get("payType"));
        // No refresh is posted and student 1 keeps a balance of 100.0, because no WeChat answer
        // was delivered.
        assertFalse(events.contains("refresh"));
        assertEquals(100.0, ((Number) server.state.get("students", "1").get("balance")).doubleValue(), 0.001);
    }

    /**
     * Withdrawing needs a bound Alipay account and an amount that parses, stays within the
     * withdrawable sum and reaches the minimum.
     */
    @Test
    public void withdrawNeedsBoundAlipayAndChecksAmount() {
        Map<String, Object> student = signIn();
        // Removing bindingStatus makes the student unbound; the old value is kept to restore it
        // further down.
        Object bound = student.remove("bindingStatus");
        WithdrawActivity unbound = open(WithdrawActivity.class, null);
        waitFor(() -> "100.00".equals(text(unbound, R.id.txt_money)));
        assertEquals(View.VISIBLE, unbound.findViewById(R.id.rl_no_bind).getVisibility());
        click(unbound, R.id.submit);
        assertEquals("请先绑定支付宝账号", ShadowToast.getTextOfLatestToast());
        // binding: the request is signed, the Alipay sign-in stand-in refuses
        click(unbound, R.id.txt_tired);
        waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused authorization leaves the student unbound.
        assertFalse(student.containsKey("bindingStatus"));

        // bound as seeded, with 30 that came in today (not withdrawable for 7 days)
        student.put("bindingStatus", bound);
        // A 130.0 balance less the 30.00 received today leaves 100.00 withdrawable, which the
        // screen must show.
        student.put("balance", 130.0);
        server.state.put("financeLogs", record("studentId", "1", "createTime", System.currentTimeMillis(),
                "financeStatus", 1, "involveMoney", "30.00", "financeTypeName", "充值"));
        WithdrawActivity withdraw = open(WithdrawActivity.class, null);
        waitFor(() -> "100.00".equals(text(withdraw, R.id.txt_money)));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.rl_bind).getVisibility());
        assertEquals("昵称:小明", text(withdraw, R.id.txt_aliName));
        click(withdraw, R.id.text_right);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        EditText amount = withdraw.findViewById(R.id.edit_money);
        // Each input is paired with the toast it must produce: empty, exponent notation, above the
        // 100.00 limit, and below the 0.1 minimum.
        String[][] checks = {{"", "请输入您要提现的金额"}, {"1e3", "请输入正确的金额格式"},
                {"100.5", "输入金额大于可取金额，请重新输入"}, {"0.05", "提现小于最小提现金额,请大于0.1元"}};
        for (String[] check : checks) {
            amount.setText(check[0]);
            click(withdraw, R.id.submit);
            // check is a fresh variable each iteration, so the lambda can capture it.
            waitFor(() -> check[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The all button fills in the full withdrawable amount, 100.00.
        click(withdraw, R.id.txt_all);
        assertEquals("100.00", amount.getText().toString());

        // Withdrawing 20 leaves 80.00 withdrawable and a balance of 130 − 20 = 110.
        amount.setText("20");
        click(withdraw, R.id.submit);
        waitFor(() -> "80.00".equals(text(withdraw, R.id.txt_money)));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains("refresh"));
        assertEquals(110.0, ((Number) student.get("balance")).doubleValue(), 0.001);
        assertEquals("提现", newest("financeLogs").get("financeTypeName"));
    }

    /**
     * The credit score falls with each recorded breach, and the deposit entry is offered once the
     * score reaches 0.
     */
    @Test
    public void creditScoreAndDeposit() {
        signIn();
        long now = System.currentTimeMillis();
        // One breach a day ago gives a score of 2, stores CREDIT_COUNT 1 locally and keeps the
        // deposit entry hidden.
        server.state.put("discredits", record("studentId", "1", "orderId", "6209", "createTime", now - DAY));
        CreditActivity credit = open(CreditActivity.class, null);
        waitFor(() -> "信用分：2".equals(text(credit, R.id.txt_count)));
        assertEquals(R.mipmap.img_up, imageOf(credit.findViewById(R.id.img_state)));
        assertEquals(View.GONE, credit.findViewById(R.id.rl_to_take).getVisibility());
        assertEquals("上课未到", cell(credit.findViewById(R.id.credit_recyclerView), 0, R.id.txt_reason));
        assertEquals(1, SPUtil.intOut("CREDIT_COUNT"));
        click(credit, R.id.credit_text_right);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a deposit before 3 breaches is refused by the server
        PayDepositActivity early = open(PayDepositActivity.class, null);
        click(early, R.id.ll_alipay);
        click(early, R.id.bt_pay);
        waitFor(() -> "你未处于失信状态".equals(ShadowToast.getTextOfLatestToast()));

        // Two more breaches make three, which brings the score to 0 and shows the deposit entry.
        server.state.put("discredits", record("studentId", "1", "createTime", now - 2 * DAY));
        server.state.put("discredits", record("studentId", "1", "createTime", now - 3 * DAY));
        CreditActivity low = open(CreditActivity.class, null);
        waitFor(() -> "信用分：0".equals(text(low, R.id.txt_count)));
        assertEquals(R.mipmap.img_dong, imageOf(low.findViewById(R.id.img_state)));
        click(low, R.id.rl_to_take);
        // The deposit screen is built from the intent the credit screen started, so its extras
        // match the real flow.
        PayDepositActivity deposit = open(PayDepositActivity.class, started(low, PayDepositActivity.class));
        click(deposit, R.id.bt_pay);
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
        click(deposit, R.id.ll_alipay);
        click(deposit, R.id.bt_pay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // An Alipay deposit records 20.00 with payType 1.
        assertEquals(Arrays.asList("deposit", "20.00", 1), Arrays.asList(newest("payments").get("purpose"),
                newest("payments").get("amount"), newest("payments").get("payType")));
        Constant.PAY_SCENE_FOR_WX = 5;
        click(deposit, R.id.ll_wechat);
        click(deposit, R.id.bt_pay);
        waitFor(() -> Constant.PAY_SCENE_FOR_WX == Constant.WX_PAY_FOR_DEPOSIT);
        assertFalse(deposit.isFinishing());
        // The deposit screen also times out after 15 minutes and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals("支付超时", ShadowToast.getTextOfLatestToast());
        assertTrue(deposit.isFinishing());

        // past 3 breaches the score stays 0 and the deposit is still offered
        server.state.put("discredits", record("studentId", "1", "createTime", now - 4 * DAY));
        CreditActivity lower = open(CreditActivity.class, null);
        // Waiting for CREDIT_COUNT 4 makes sure the new breach was fetched before the score is
        // read; it stays at 0.
        waitFor(() -> SPUtil.intOut("CREDIT_COUNT") == 4);
        assertEquals("信用分：0", text(lower, R.id.txt_count));
        assertEquals(View.VISIBLE, lower.findViewById(R.id.rl_to_take).getVisibility());
        assertEquals(R.mipmap.img_dong, imageOf(lower.findViewById(R.id.img_state)));
    }

    /**
     * The bill lists only the signed-in student's rows, newest first, and pages further on
     * pull-up.
     */
    @Test
    public void billPagesIncomeAndSpending() throws Exception {
        signIn();
        long now = System.currentTimeMillis();
        // Nine spending rows of 1.00 to 9.00, each i seconds older, so the 1.00 row is the newest
        // and comes first.
        for (int i = 1; i <= 9; i++) {
            server.state.put("financeLogs", record("studentId", "1", "createTime", now - i * 1000L,
                    "financeStatus", 2, "involveMoney", i + ".00", "financeTypeName", "课程支付"));
        }
        // A row of another student, which must not appear in the list.
        server.state.put("financeLogs", record("studentId", "601", "createTime", now,
                "financeStatus", 1, "involveMoney", "5.00", "financeTypeName", "充值"));
        RunningWaterActivity bill = open(RunningWaterActivity.class, null);
        RecyclerView list = bill.findViewById(R.id.recyclerView);
        // The first page holds ten rows: the nine added above and a seeded +40.00 recharge last.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("-1.00 课程支付", cell(list, 0, R.id.txt_spend) + " " + cell(list, 0, R.id.txt_type));
        assertEquals("+40.00 充值", cell(list, 9, R.id.txt_spend) + " " + cell(list, 9, R.id.txt_type));
        TextView income = (TextView) rowView(list, 9).findViewById(R.id.txt_spend);
        // Income is drawn in the app colour.
        assertEquals(bill.getResources().getColor(R.color.common_app_color), income.getCurrentTextColor());

        // a load-more that fails is finished, and the next one asks for the same page
        whileServerDown(() -> pullUp(bill.findViewById(R.id.refreshLayout), list));
        // After the failed pull, the next one adds exactly one row, +60.00.
        pullUp(bill.findViewById(R.id.refreshLayout), list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("+60.00", cell(list, 10, R.id.txt_spend));
        pullUp(bill.findViewById(R.id.refreshLayout), list);
        waitFor(() -> true);
        // A further pull adds nothing, so the count stays at 11.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /**
     * Walks the coupon tabs, then binds an ID number and chooses a grade before the coupon opens
     * the ask screen.
     */
    @Test
    public void couponTabsBindIdCardAndAskWithCoupon() {
        Map<String, Object> student = signIn();
        long now = System.currentTimeMillis();
        // the seeds give the demo pupil one coupon in each tab: unused 9001, used 9002, expired 9003
        server.state.put("coupons", record("id", "9004", "studentId", "601", "useStatus", 0, "createTime", now, "validTime", 15));
        CouponActivity coupons = open(CouponActivity.class, null);
        RecyclerView unused = couponTab(coupons, 0);
        waitFor(() -> unused.getAdapter().getItemCount() == 1);
        assertEquals("¥20 免费提问一次 免单券 立即体验", cell(unused, 0, R.id.moneyTv) + " " + cell(unused, 0, R.id.desTv)
                + " " + cell(unused, 0, R.id.couponNameTv) + " " + cell(unused, 0, R.id.optionTv));
        ((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Moving to the last tab makes the pager build its fragments; couponTab returns null until
        // a fragment has a view, hence the null check.
        waitFor(() -> couponTab(coupons, 2) != null && couponTab(coupons, 2).getAdapter().getItemCount() == 1
                && couponTab(coupons, 1).getAdapter().getItemCount() == 1);
        assertEquals("新人免单券", cell(couponTab(coupons, 2), 0, R.id.couponNameTv));
        assertEquals("新人免单券", cell(couponTab(coupons, 1), 0, R.id.couponNameTv));
        // Used coupons show the flag icon.
        assertEquals(View.VISIBLE, rowView(couponTab(coupons, 1), 0).findViewById(R.id.flagIv).getVisibility());

        // no ID number yet: bind it first
        rowView(unused, 0).findViewById(R.id.rootLayout).performClick();
        // Tapping an unused coupon while no ID number is bound opens the binding screen.
        CardBindActivity bind = open(CardBindActivity.class, started(coupons, CardBindActivity.class));
        click(bind, R.id.bindBtn);
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.cardEt)).setText("12345");
        click(bind, R.id.bindBtn);
        waitFor(() -> "错误的身份证号".equals(ShadowToast.getTextOfLatestToast()));
        // The observer is registered before the bind, so the list reload that follows a successful
        // bind is caught.
        AtomicBoolean reloaded = reloaded(unused);
        ((EditText) bind.findViewById(R.id.cardEt)).setText("11010520100101123X");
        click(bind, R.id.bindBtn);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("11010520100101123X", student.get("IDNumber"));
        waitFor(reloaded::get);

        // no grade chosen yet: choose it, then a group is made and the ask screen opens with the coupon
        rowView(unused, 0).findViewById(R.id.rootLayout).performClick();
        ChooseGradeDialog grades = (ChooseGradeDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) grades.findViewById(R.id.grade_2)).getChildAt(1).performClick();
        // Choosing a grade closes the coupon screen; the second child of grade_2 stores
        // SELECT_GRADE 8.
        waitFor(coupons::isFinishing);
        assertEquals(8, SPUtil.intOut("SELECT_GRADE"));
        Intent ask = started(coupons, AddProblemActivity.class);
        // The ask screen receives the coupon as JSON and the id of a group the server created for
        // student 1.
        assertEquals(9001, JSON.parseObject(ask.getStringExtra("param.coupon"), CouponListResult.Coupon.class).getId());
        assertEquals("1", server.state.get("groups", ask.getStringExtra("param.group.id")).get("studentId"));
    }

    /**
     * Picking a coupon for a question: opting out, seeing the current choice marked, and binding
     * an ID number before a pick is returned.
     */
    @Test
    public void pickCouponForAsk() {
        signIn();
        long now = System.currentTimeMillis();
        // 9001 is one day old and 9002 two days, so 9001 is listed first; 9002 is passed in as the
        // current choice.
        server.state.put("coupons", coupon("9001", "免单券", 0, now - DAY));
        server.state.put("coupons", coupon("9002", "新人券", 0, now - 2 * DAY));
        CouponListResult.Coupon current = new CouponListResult.Coupon();
        current.setId(9002);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponSelectActivity.class);
        intent.putExtra("param.select.coupon", JSON.toJSONString(current));
        CouponSelectActivity none = open(CouponSelectActivity.class, intent);
        click(none, R.id.notUseTv);
        // Opting out returns an empty string in the result extra.
        assertEquals("", shadowOf(none).getResultIntent().getStringExtra("param.coupon.result"));

        CouponSelectActivity select = open(CouponSelectActivity.class, intent);
        RecyclerView list = select.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Only the row for the current choice, 9002, shows the chosen image.
        assertEquals(R.mipmap.img_no_chooae, imageOf(rowView(list, 0).findViewById(R.id.selectIv)));
        assertEquals(R.mipmap.img_choose, imageOf(rowView(list, 1).findViewById(R.id.selectIv)));

        rowView(list, 0).findViewById(R.id.rootLayout).performClick();
        // Registered after the tap, so only the reload that follows the bind sets the flag.
        AtomicBoolean reloaded = reloaded(list);
        CardBindActivity bind = open(CardBindActivity.class, started(select, CardBindActivity.class));
        // a number another student has bound is refused
        server.state.get("students", "601").put("IDNumber", "11010520100101123X");
        ((EditText) bind.findViewById(R.id.cardEt)).setText("11010520100101123x");
        // The entered number differs from the bound one only in the case of its last letter, and
        // the server still refuses it.
        click(bind, R.id.bindBtn);
        waitFor(() -> "身份证号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        // Once the other binding is removed, the same number is accepted.
        server.state.get("students", "601").remove("IDNumber");
        click(bind, R.id.bindBtn);
        waitFor(reloaded::get);
        // Now bound, tapping the first row returns that coupon with RESULT_OK and closes the
        // screen.
        rowView(list, 0).findViewById(R.id.rootLayout).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        String chosen = shadowOf(select).getResultIntent().getStringExtra("param.coupon.result");
        assertEquals("免单券", JSON.parseObject(chosen, CouponListResult.Coupon.class).getCouponName());
    }

    /** Opens the pay screen the way its callers do. */
    private PayActivity openPay(String orderId) {
        // The intent comes from PayActivity.startPayActivity, so its extras match what real
        // callers send.
        return open(PayActivity.class, launch(caller -> PayActivity.startPayActivity(caller, orderId)));
    }

    /** WeChat answers a payment: the SDK's own message channel, sent as the WeChat app would. */
    private WXPayEntryActivity weChatAnswers(int errCode, int scene) {
        // Set before sending, because the entry screen reads the scene when it handles the answer.
        Constant.PAY_SCENE_FOR_WX = scene;
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token marks the bundle as an SDK message, which the entry activity's handler
        // expects.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // The sending context reports the WeChat package name so the message looks as if the
        // WeChat app sent it.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // send only starts the activity; the started intent is taken from the application and the
        // activity is built from it.
        return open(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private Map<String, Object> newest(String table) {
        // Takes the last row of the table; an empty table throws IndexOutOfBoundsException.
        List<Map<String, Object>> all = server.state.all(table);
        return all.get(all.size() - 1);
    }

    /** The row at a position as the list's adapter binds it. */
    private static View rowView(RecyclerView list, int position) {
        // A fresh holder is created and bound on each call, so rows outside the visible area can
        // be read without touching the list's own views.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String cell(RecyclerView list, int position, int id) {
        return ((TextView) rowView(list, position).findViewById(id)).getText().toString();
    }

    private static AtomicBoolean reloaded(RecyclerView list) {
        AtomicBoolean changed = new AtomicBoolean();
        // Only onChanged, which notifyDataSetChanged triggers, sets the flag; range notifications
        // leave it false.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed.set(true);
            }
        });
        return changed;
    }

    /** The list of the coupon tab for a use status, once the pager made it. */
    private static RecyclerView couponTab(CouponActivity activity, int useStatus) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments without a view yet are skipped, and null means the pager has not built
            // that tab; every fragment is expected to carry arguments.
            if (fragment.getArguments().getInt("param.use.status") == useStatus && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    private static Map<String, Object> coupon(String id, String name, int useStatus, long createTime) {
        // A coupon for student 1 worth 20, valid for 15 from its creation time.
        return record("id", id, "studentId", "1", "couponName", name, "discountName", "免费提问一次", "discountType", 1,
                "discountAmount", "20", "useStatus", useStatus, "createTime", createTime, "validTime", 15);
    }
}
