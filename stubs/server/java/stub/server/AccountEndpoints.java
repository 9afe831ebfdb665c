/*
 * Replacement backend (stubs/server): the account area. SMS codes are printed on the console in place
 * of a text message and kept in the "smsCodes" table until used; login issues a new session token and
 * keeps the one it replaces in "replacedTokens"; a new student gets the welcome coupons.
 */
package stub.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class AccountEndpoints {
    static final String REGISTER = "1004";
    static final String FORGET_PASSWORD = "1005";
    static final String LOGIN_WITH_CODE = "1008";

    private final State state;
    private final Random random = new Random();

    AccountEndpoints(State state) {
        this.state = state;
    }

    void register(Map<String, Server.Endpoint> routes) {
        routes.put("edu/sendMsg", this::sendMsg);
        routes.put("edu/studentLogin", this::studentLogin);
        routes.put("edu/studentRegister", this::studentRegister);
        routes.put("edu/resetPassword", this::resetPassword);
    }

    /** A 4-digit code per phone and method (the app's code fields act at 4 characters). */
    private Object sendMsg(Server.Request request) {
        String phone = request.get("phone");
        String method = request.get("method");
        if (phone == null || phone.isEmpty()) {
            throw new Server.ApiError(900002);
        }
        boolean known = state.studentByPhone(phone) != null;
        if (REGISTER.equals(method)) {
            if (known) {
                throw new Server.ApiError(900001);
            }
        } else if (FORGET_PASSWORD.equals(method) || LOGIN_WITH_CODE.equals(method)) {
            if (!known) {
                throw new Server.ApiError(900039);
            }
        } else {
            throw new Server.ApiError(900002);
        }
        String code = String.format("%04d", random.nextInt(10000));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", phone + ":" + method);
        record.put("code", code);
        state.put("smsCodes", record);
        System.out.println("SMS to " + phone + ": " + code);
        return null;
    }

    /** By password, or by a code sent with method 1008; a new token ends the student's other sessions. */
    private Object studentLogin(Server.Request request) {
        Map<String, Object> student = state.studentByPhone(request.get("phone"));
        if (student == null) {
            throw new Server.ApiError(900039);
        }
        String verifyCode = request.get("verifyCode");
        if (verifyCode != null) {
            useCode(request.get("phone"), LOGIN_WITH_CODE, verifyCode);
        } else if (!String.valueOf(student.get("password")).equals(request.get("password"))) {
            throw new Server.ApiError(900005);
        }
        if (student.get("token") != null) {
            state.put("replacedTokens", Collections.singletonMap("id", student.get("token")));
        }
        student.put("token", UUID.randomUUID().toString());
        student.put("NIMToken", "nim-" + UUID.randomUUID());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("NIMToken", student.get("NIMToken"));
        result.put("token", student.get("token"));
        result.put("studentId", student.get("id"));
        result.put("studentRealName", student.get("studentRealName"));
        result.put("studentPhone", student.get("studentPhone"));
        result.put("inviteCode", student.get("inviteCode"));
        result.put("studentHeadImage", student.get("studentHeadImage"));
        return result;
    }

    private Object studentRegister(Server.Request request) {
        String phone = request.get("phone");
        if (state.studentByPhone(phone) != null) {
            throw new Server.ApiError(900001);
        }
        useCode(phone, REGISTER, request.get("verifyCode"));
        Map<String, Object> student = new LinkedHashMap<>();
        student.put("studentPhone", phone);
        student.put("password", request.get("password"));
        student.put("studentRealName", request.get("nickname"));
        student.put("studentHeadImage", "");
        student.put("gradeLevel", 0);
        student.put("balance", 0.0);
        StringBuilder inviteCode = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            inviteCode.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        }
        student.put("inviteCode", inviteCode.toString());
        state.put("students", student);
        // the welcome dialog's gift: 2 free orders, valid 15 days
        for (int i = 0; i < 2; i++) {
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("studentId", student.get("id"));
            coupon.put("couponName", "新人免单券");
            coupon.put("discountName", "免费提问一次");
            coupon.put("discountType", 1);
            coupon.put("discountAmount", "20");
            coupon.put("useStatus", 0);
            coupon.put("createTime", System.currentTimeMillis());
            coupon.put("validTime", 15);
            state.put("coupons", coupon);
        }
        return null;
    }

    private Object resetPassword(Server.Request request) {
        Map<String, Object> student = state.studentByPhone(request.get("phone"));
        if (student == null) {
            throw new Server.ApiError(900039);
        }
        useCode(request.get("phone"), FORGET_PASSWORD, request.get("vCode"));
        student.put("password", request.get("password"));
        return null;
    }

    /** A code is good once, for the phone and method it was sent for. */
    private void useCode(String phone, String method, String code) {
        Map<String, Object> sent = state.get("smsCodes", phone + ":" + method);
        if (sent == null || !sent.get("code").equals(code)) {
            throw new Server.ApiError(901001);
        }
        state.table("smsCodes").remove(phone + ":" + method);
    }
}
