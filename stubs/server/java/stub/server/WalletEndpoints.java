/*
 * Replacement backend (stubs/server): the wallet. Paying an order (balance, WeChat, Alipay), recharge,
 * the credit deposit, the bill, the credit record, coupons, the ID number, the Alipay binding and
 * withdrawals. Tables: students, orders, financeLogs, payments, discredits, coupons.
 * WeChat and Alipay can't be reached from here: their requests are prepared unsigned (and kept in
 * payments as unpaid), but nothing is ever paid through them.
 */
package stub.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stub.server.State.id;
import static stub.server.State.ids;
import static stub.server.State.money;
import static stub.server.State.newestFirst;
import static stub.server.State.num;
import static stub.server.State.page;

class WalletEndpoints {
    /** What one recharge adds (the recharge screen shows the same fixed amount). */
    private static final double RECHARGE_AMOUNT = 60;
    /** The deposit that lifts the credit limit (the credit rules say 20 yuan). */
    private static final double DEPOSIT_AMOUNT = 20;
    /** Breaches at which the deposit is owed (the credit screen offers it then). */
    private static final int DEPOSIT_DISCREDITS = 3;
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;
    private static final int FINANCE_INCOME = 1;
    private static final int FINANCE_SPENDING = 2;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_MCH_ID = "YOUR_WX_MCH_ID";
    private static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";

    private final State state;

    WalletEndpoints(State state) {
        this.state = state;
    }

    void register(Map<String, Server.Endpoint> routes) {
        routes.put("edu/getOrderPayInfo", this::getOrderPayInfo);
        routes.put("edu/studentPayWithBalance", this::studentPayWithBalance);
        routes.put("edu/studentPayWithWeChat", request -> payOrder(request, PAY_WECHAT));
        routes.put("edu/studentPayWithAliPay", request -> payOrder(request, PAY_ALIPAY));
        routes.put("edu/studentRecharge", this::studentRecharge);
        routes.put("edu/studentRelieveDiscredit", this::studentRelieveDiscredit);
        routes.put("edu/getFinanceChangeLog", this::getFinanceChangeLog);
        routes.put("edu/getDiscreditList", this::getDiscreditList);
        routes.put("edu/getCouponList", this::getCouponList);
        routes.put("edu/updateStudentIDNumber", this::updateStudentIDNumber);
        routes.put("edu/getAliPayBindStatus", this::getAliPayBindStatus);
        routes.put("edu/getAliPaySign", this::getAliPaySign);
        routes.put("edu/updateAliPayBindInfo", this::updateAliPayBindInfo);
        routes.put("edu/userWithdraw", this::userWithdraw);
    }

    /** The student's balance and the order to pay (or look at) as they see it, with its members. */
    private Object getOrderPayInfo(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        Map<String, Object> order = state.memberOrder(request.get("orderId"), id(student.get("id")), 903039);
        Map<String, Object> info = new LinkedHashMap<>(order);
        info.put("orderStatus", State.orderStatus(order, id(student.get("id"))));
        info.put("startTime", String.valueOf(num(order.get("startTime")).longValue()));
        info.put("endTime", String.valueOf(num(order.get("endTime")).longValue()));
        info.put("personalPrice", money(num(order.get("personalPrice")).doubleValue()));
        info.put("memberList", state.members(order));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("totalAmount", money(balance(student)));
        result.put("orderPayInfo", info);
        return result;
    }

    /**
     * Pays the student's share of an unpaid order from the balance: deducted, logged, and the student
     * recorded in paidIds; the order is done (7) once every member has paid.
     */
    private Object studentPayWithBalance(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        Map<String, Object> order = unpaidOrder(request.get("orderId"), id(student.get("id")));
        double price = num(order.get("personalPrice")).doubleValue();
        if (balance(student) < price) {
            throw new Server.ApiError(903080);
        }
        student.put("balance", balance(student) - price);
        log(student, FINANCE_SPENDING, price, "课程支付");
        List<String> paidIds = ids(order.get("paidIds"));
        paidIds.add(id(student.get("id")));
        order.put("paidIds", paidIds);
        if (paidIds.containsAll(ids(order.get("memberIds")))) {
            order.put("orderStatus", 7);
        }
        return null;
    }

    /** The student's share of an unpaid order, to pay by WeChat or Alipay. */
    private Object payOrder(Server.Request request, int payType) {
        Map<String, Object> student = state.studentByToken(request.token);
        Map<String, Object> order = unpaidOrder(request.get("orderId"), id(student.get("id")));
        return prepared(payment(student, "order", id(order.get("id")), num(order.get("personalPrice")).doubleValue(),
                payType), "即问课程支付");
    }

    /** A recharge of the fixed amount by payType 1 (Alipay) or 2 (WeChat). */
    private Object studentRecharge(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        return prepared(payment(student, "recharge", "", RECHARGE_AMOUNT, payType(request, 903079)), "即问余额充值");
    }

    /** The deposit, owed once the student has 3 breaches. */
    private Object studentRelieveDiscredit(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        if (state.records("discredits", "studentId", id(student.get("id"))).size() < DEPOSIT_DISCREDITS) {
            throw new Server.ApiError(903060);
        }
        return prepared(payment(student, "deposit", "", DEPOSIT_AMOUNT, payType(request, 903059)), "即问信用保证金");
    }

    /** One page of the student's balance changes, newest first. */
    private Object getFinanceChangeLog(Server.Request request) {
        List<Map<String, Object>> logs = state.records("financeLogs", "studentId", state.studentId(request.token));
        return Collections.singletonMap("changeLogList", page(newestFirst(logs), request.getInt("startIndex")));
    }

    private Object getDiscreditList(Server.Request request) {
        List<Map<String, Object>> list = newestFirst(state.records("discredits", "studentId", state.studentId(request.token)));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("discreditCount", list.size());
        result.put("discreditList", list);
        return result;
    }

    /**
     * One page of the student's coupons in one state: 0 unused and still valid, 1 used, 2 unused but
     * past its valid days. IDNoBindStatus 1 once the ID number is bound.
     */
    private Object getCouponList(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        List<Map<String, Object>> coupons = state.records("coupons", "studentId", id(student.get("id")));
        coupons.removeIf(coupon -> State.couponStatus(coupon) != request.getInt("useStatus"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("IDNoBindStatus", isEmpty(student.get("IDNumber")) ? 0 : 1);
        result.put("couponList", page(newestFirst(coupons), request.getInt("startIndex")));
        return result;
    }

    /** Binds an 18-character ID number (17 digits, then a digit or X) that no other student has. */
    private Object updateStudentIDNumber(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        String number = request.get("IDNumber") == null ? "" : request.get("IDNumber").trim().toUpperCase(Locale.ROOT);
        if (!number.matches("\\d{17}[\\dX]")) {
            throw new Server.ApiError(903076);
        }
        for (Map<String, Object> other : state.all("students")) {
            if (other != student && number.equals(other.get("IDNumber"))) {
                throw new Server.ApiError(903075);
            }
        }
        student.put("IDNumber", number);
        return null;
    }

    private Object getAliPayBindStatus(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("validAmount", money(validAmount(student)));
        result.put("bindingStatus", num(student.get("bindingStatus")).intValue());
        result.put("alipayImage", student.get("alipayImage"));
        result.put("alipayName", student.get("alipayName"));
        return result;
    }

    /** The authorisation request, as it came (unsigned). */
    private Object getAliPaySign(Server.Request request) {
        state.studentByToken(request.token);
        String content = request.get("content");
        if (isEmpty(content)) {
            throw new Server.ApiError(903054);
        }
        return Collections.singletonMap("signContent", content);
    }

    /**
     * Binds the Alipay account the authorisation code stands for. The account's name and picture would
     * come from Alipay, which can't be asked here, so they stay empty.
     */
    private Object updateAliPayBindInfo(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        String code = request.get("aliPayAccessCode");
        if (isEmpty(code)) {
            throw new Server.ApiError(903055);
        }
        student.put("aliPayAccessCode", code);
        student.put("bindingStatus", 1);
        student.put("alipayImage", "");
        student.put("alipayName", "");
        return getAliPayBindStatus(request);
    }

    /** Withdraws to the bound Alipay account: at least 0.1, at most the withdrawable amount. */
    private Object userWithdraw(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        if (num(student.get("bindingStatus")).intValue() != 1) {
            throw new Server.ApiError(903058);
        }
        double amount;
        try {
            amount = Double.parseDouble(request.get("involveMoney"));
        } catch (NumberFormatException | NullPointerException e) {
            throw new Server.ApiError(903041);
        }
        if (amount < 0.1) {
            throw new Server.ApiError(903062);
        }
        if (amount > validAmount(student) + 0.001) {
            throw new Server.ApiError(903042);
        }
        student.put("balance", balance(student) - amount);
        log(student, FINANCE_SPENDING, amount, "提现");
        return null;
    }

    /** The balance less what came in during the last 7 days (not settled yet). */
    private double validAmount(Map<String, Object> student) {
        String studentId = id(student.get("id"));
        long since = System.currentTimeMillis() - 7 * State.DAY_MS;
        double recent = 0;
        for (Map<String, Object> log : state.records("financeLogs", "studentId", studentId)) {
            if (num(log.get("financeStatus")).intValue() == FINANCE_INCOME
                    && num(log.get("createTime")).longValue() > since) {
                recent += num(log.get("involveMoney")).doubleValue();
            }
        }
        return Math.max(0, balance(student) - recent);
    }

    /** The student's order waiting for their payment (6); a done one (7, 12) is already paid. */
    private Map<String, Object> unpaidOrder(String orderId, String studentId) {
        Map<String, Object> order = state.memberOrder(orderId, studentId, 903039);
        int status = State.orderStatus(order, studentId);
        if (status == 7 || status == 12) {
            throw new Server.ApiError(903036);
        }
        if (status != 6) {
            throw new Server.ApiError(903080);
        }
        return order;
    }

    private static int payType(Server.Request request, int failure) {
        int payType = request.getInt("payType");
        if (payType != PAY_ALIPAY && payType != PAY_WECHAT) {
            throw new Server.ApiError(failure);
        }
        return payType;
    }

    /** A payment waiting for WeChat or Alipay; only their notice could mark it paid. */
    private Map<String, Object> payment(Map<String, Object> student, String purpose, String orderId,
            double amount, int payType) {
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("studentId", id(student.get("id")));
        payment.put("purpose", purpose);
        payment.put("orderId", orderId);
        payment.put("amount", money(amount));
        payment.put("payType", payType);
        payment.put("status", "unpaid");
        payment.put("createTime", System.currentTimeMillis());
        return state.put("payments", payment);
    }

    private Map<String, Object> prepared(Map<String, Object> payment, String subject) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (num(payment.get("payType")).intValue() == PAY_WECHAT) {
            result.put("weChatPayInfo", weChatPayInfo(payment));
        } else {
            result.put("aliPayPrepayId", aliPayOrder(payment, subject));
        }
        return result;
    }

    /** The WeChat pay request for the payment (unsigned). */
    private static Map<String, Object> weChatPayInfo(Map<String, Object> payment) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appid", WX_APP_ID);
        info.put("partnerid", WX_MCH_ID);
        info.put("prepayid", "wx" + payment.get("id") + payment.get("createTime"));
        info.put("packageValue", "Sign=WXPay");
        info.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        info.put("timestamp", String.valueOf(num(payment.get("createTime")).longValue() / 1000));
        return info;
    }

    /** The Alipay app-pay order string for the payment (unsigned). */
    private static String aliPayOrder(Map<String, Object> payment, String subject) {
        String biz = "{\"out_trade_no\":\"" + payment.get("id") + "\",\"total_amount\":\"" + payment.get("amount")
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(num(payment.get("createTime")).longValue()));
        return "app_id=" + ALIPAY_APP_ID + "&biz_content=" + encode(biz) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&timestamp=" + encode(time) + "&version=1.0";
    }

    private void log(Map<String, Object> student, int financeStatus, double amount, String typeName) {
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("studentId", id(student.get("id")));
        log.put("createTime", System.currentTimeMillis());
        log.put("financeStatus", financeStatus);
        log.put("involveMoney", money(amount));
        log.put("financeTypeName", typeName);
        state.put("financeLogs", log);
    }

    private static double balance(Map<String, Object> student) {
        return num(student.get("balance")).doubleValue();
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }
}
