/*
 * Replacement backend (stubs/server): the main tabs. Home's summary is computed from the student, the
 * discredits, the coupons and the orders; the profile update, notifications, the reading books and the
 * student's own info (balance).
 */
package stub.server;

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
        result.put("discreditCount", state.records("discredits", "studentId", studentId).size());
        result.put("studentStatus", state.studentStatus(studentId));
        int free = 0;
        for (Map<String, Object> coupon : state.usableCoupons(studentId)) {
            if (num(coupon.get("discountType")).intValue() == FREE_ORDER) {
                free++;
            }
        }
        result.put("freeOrderCount", free);
        Map<String, Object> unpaid = state.unpaidOrder(studentId);
        result.put("unpaidOrderInfo", unpaid == null ? null : Collections.singletonMap("orderId", unpaid.get("id")));
        result.put("orderInfo", null);
        for (Map<String, Object> order : State.newestFirst(state.all("orders"))) {
            if (num(order.get("orderStatus")).intValue() == GROUP_FORMING && studentId.equals(order.get("initiatorId"))) {
                Map<String, Object> info = new LinkedHashMap<>(order);
                info.put("orderId", order.get("id"));
                result.put("orderInfo", info);
                break;
            }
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
        return Collections.singletonMap("messageList",
                State.newestFirst(state.records("notifications", "studentId", state.studentId(request.token))));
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
        return Collections.singletonMap("studentInfo",
                Collections.singletonMap("totalMoney", State.money(num(student.get("balance")).doubleValue())));
    }
}
