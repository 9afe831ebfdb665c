/*
 * Replacement backend (stubs/server): the main tabs. Home's summary is computed from the student, the
 * discredits, the coupons and the orders; the profile update, notifications, the reading books and the
 * student's own info (balance).
 */
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.State.num;

class MainTabsEndpoints {
    static final int GROUP_FORMING = -1;
    static final int FREE_ORDER = 1;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private final State state;

    MainTabsEndpoints(State state) {
        this.state = state;
    }

    void register(Map<String, Server.Endpoint> routes) {
        routes.put("edu/getHomePageInfo", this::getHomePageInfo);
        routes.put("edu/updateStudentInfo", this::updateStudentInfo);
        routes.put("edu/getNotifyMessageList", this::getNotifyMessageList);
        routes.put("edu/getReadGradeList", this::getReadGradeList);
        routes.put("edu/getStudentSelfInfo", this::getStudentSelfInfo);
    }

    private Object getHomePageInfo(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        String studentId = (String) student.get("id");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("gradeLevel", num(student.get("gradeLevel")).intValue());
        result.put("discreditCount", state.discredits(studentId).size());
        result.put("studentStatus", state.studentStatus(studentId));
        long now = System.currentTimeMillis();
        int free = 0;
        for (Map<String, Object> coupon : state.all("coupons")) {
            if (studentId.equals(coupon.get("studentId")) && num(coupon.get("discountType")).intValue() == FREE_ORDER
                    && num(coupon.get("useStatus")).intValue() == 0
                    && num(coupon.get("createTime")).longValue() + num(coupon.get("validTime")).longValue() * DAY_MS > now) {
                free++;
            }
        }
        result.put("freeOrderCount", free);

        Map<String, Object> unpaid = state.unpaidOrder(studentId);
        Map<String, Object> forming = null;
        for (Map<String, Object> order : newestFirst(state.all("orders"))) {
            int status = num(order.get("orderStatus")).intValue();
            if (forming == null && status == GROUP_FORMING && studentId.equals(order.get("initiatorId"))) {
                forming = order;
            }
        }
        if (unpaid != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("orderId", unpaid.get("id"));
            result.put("unpaidOrderInfo", info);
        } else {
            result.put("unpaidOrderInfo", null);
        }
        if (forming != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("createTime", num(forming.get("createTime")).longValue());
            info.put("answerTime", num(forming.get("answerTime")).longValue());
            info.put("groupId", forming.get("groupId"));
            info.put("orderId", forming.get("id"));
            result.put("orderInfo", info);
        } else {
            result.put("orderInfo", null);
        }
        return result;
    }

    /** Changes what the request names: gradeLevel, or studentHeadImage and/or studentName. */
    private Object updateStudentInfo(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        String gradeLevel = request.get("gradeLevel");
        if (gradeLevel != null) {
            int grade = gradeLevel.matches("\\d{1,2}") ? Integer.parseInt(gradeLevel) : 0;
            if (grade < 1 || grade > 12) {
                throw new Server.ApiError(900010);
            }
            student.put("gradeLevel", grade);
        }
        if (request.get("studentHeadImage") != null) {
            student.put("studentHeadImage", request.get("studentHeadImage"));
        }
        if (request.get("studentName") != null) {
            if (request.get("studentName").trim().isEmpty()) {
                throw new Server.ApiError(900010);
            }
            student.put("studentRealName", request.get("studentName"));
        }
        return null;
    }

    private Object getNotifyMessageList(Server.Request request) {
        String studentId = (String) state.studentByToken(request.token).get("id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> message : newestFirst(state.all("notifications"))) {
            if (studentId.equals(message.get("studentId"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("messageDetail", message.get("messageDetail"));
                item.put("createTime", num(message.get("createTime")).longValue());
                list.add(item);
            }
        }
        return Collections.singletonMap("messageList", list);
    }

    private Object getReadGradeList(Server.Request request) {
        state.studentByToken(request.token);
        List<Map<String, Object>> books = state.all("readBooks");
        books.sort(Comparator.comparingInt(book -> Integer.parseInt((String) book.get("id"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> book : books) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bookId", Integer.parseInt((String) book.get("id")));
            item.put("gradeName", book.get("gradeName"));
            list.add(item);
        }
        return Collections.singletonMap("gradeList", list);
    }

    private Object getStudentSelfInfo(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("studentId", student.get("id"));
        info.put("studentName", student.get("studentRealName"));
        info.put("studentHeadImage", student.get("studentHeadImage"));
        info.put("totalMoney", BigDecimal.valueOf(num(student.get("balance")).doubleValue())
                .setScale(2, RoundingMode.HALF_UP).toPlainString());
        return Collections.singletonMap("studentInfo", info);
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records) {
        records.sort(Comparator.comparingLong(record -> -num(record.get("createTime")).longValue()));
        return records;
    }
}
