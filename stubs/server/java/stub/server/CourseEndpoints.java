/*
 * Replacement backend (stubs/server): the student's course lists (open, booked, history), cancelling
 * and joining a class, appeals, and teacher profiles with their evaluations and collections.
 * Tables: orders, teachers, applications, evaluations, collections, appeals, classJoins.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.State.id;
import static stub.server.State.num;

class CourseEndpoints {
    /** A booked class can't be cancelled this close to its start (903026). */
    private static final long CANCEL_LIMIT_MS = 10 * 60 * 1000L;
    private static final List<Integer> OPEN = Arrays.asList(0);
    private static final List<Integer> WAITING = Arrays.asList(1, 5);
    private static final List<Integer> HISTORY = Arrays.asList(2, 3, 4, 6, 7, 8, 10, 12);
    private static final List<Integer> APPEALABLE = Arrays.asList(7, 8, 10, 12);

    private final State state;

    CourseEndpoints(State state) {
        this.state = state;
    }

    void register(Map<String, Server.Endpoint> routes) {
        routes.put("edu/getOriginalOrder", request -> orderList(request, OPEN));
        routes.put("edu/getWaitingOrderList", request -> orderList(request, WAITING));
        routes.put("edu/getCompletedOrderList", this::getCompletedOrderList);
        routes.put("edu/studentCancelOrder", this::studentCancelOrder);
        routes.put("edu/studentJoinClass", this::studentJoinClass);
        routes.put("edu/saveAppealInfo", this::saveAppealInfo);
        routes.put("edu/getTeacherDetailInfo", this::getTeacherDetailInfo);
        routes.put("edu/collectTeacher", this::collectTeacher);
        routes.put("edu/cancelCollectTeacher", this::cancelCollectTeacher);
        routes.put("edu/getTeacherEvaluationList", this::getTeacherEvaluationList);
    }

    /** The student's orders in the given statuses, oldest first, with members and applicant counts. */
    private Object orderList(Server.Request request, List<Integer> statuses) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : State.oldestFirst(ordersOf(state.studentId(request.token), statuses))) {
            Map<String, Object> row = new LinkedHashMap<>(order);
            row.put("memberList", state.members(order));
            row.put("applyTeacherCount", state.records("applications", "orderId", id(order.get("id"))).size());
            list.add(row);
        }
        return Collections.singletonMap("orderList", list);
    }

    /** One page of the student's finished orders as they see them, newest first. */
    private Object getCompletedOrderList(Server.Request request) {
        String studentId = state.studentId(request.token);
        List<Map<String, Object>> page = new ArrayList<>();
        List<Map<String, Object>> history = State.newestFirst(ordersOf(studentId, HISTORY));
        for (Map<String, Object> order : State.page(history, request.getInt("startIndex"))) {
            Map<String, Object> row = new LinkedHashMap<>(order);
            row.put("memberCount", state.members(order).size());
            row.put("orderStatus", State.orderStatus(order, studentId));
            page.add(row);
        }
        return Collections.singletonMap("orderList", page);
    }

    /** Open orders and booked classes not about to start can be cancelled by their members. */
    private Object studentCancelOrder(Server.Request request) {
        Map<String, Object> order = state.memberOrder(request.get("orderId"), state.studentId(request.token), 903021);
        int status = num(order.get("orderStatus")).intValue();
        if (status == 2) {
            throw new Server.ApiError(903064);
        }
        if (status != 0 && status != 1) {
            throw new Server.ApiError(903024);
        }
        if (status == 1 && num(order.get("answerTime")).longValue() - System.currentTimeMillis() < CANCEL_LIMIT_MS) {
            throw new Server.ApiError(903026);
        }
        order.put("orderStatus", 2);
        return null;
    }

    /** A member enters a class that has started (status 5); the join is logged. */
    private Object studentJoinClass(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> order = state.memberOrder(request.get("orderId"), studentId, 903027);
        if (num(order.get("orderStatus")).intValue() != 5) {
            throw new Server.ApiError(903027);
        }
        Map<String, Object> join = new LinkedHashMap<>();
        join.put("orderId", id(order.get("id")));
        join.put("studentId", studentId);
        join.put("joinTime", System.currentTimeMillis());
        state.put("classJoins", join);
        return null;
    }

    /** A member appeals a finished or abnormal order with a non-empty message. */
    private Object saveAppealInfo(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> order = state.memberOrder(request.get("orderId"), studentId, 903038);
        String message = request.get("appealMessage");
        if (message == null || message.trim().isEmpty()
                || !APPEALABLE.contains(State.orderStatus(order, studentId))) {
            throw new Server.ApiError(903038);
        }
        Map<String, Object> appeal = new LinkedHashMap<>();
        appeal.put("studentId", studentId);
        appeal.put("orderId", id(order.get("id")));
        appeal.put("appealType", request.get("appealType"));
        appeal.put("appealMessage", message);
        appeal.put("createTime", System.currentTimeMillis());
        state.put("appeals", appeal);
        return null;
    }

    private Object getTeacherDetailInfo(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> teacher = state.get("teachers", request.get("teacherId"), 903040);
        List<Map<String, Object>> evaluations = evaluationsOf(id(teacher.get("id")));
        Map<String, Object> info = new LinkedHashMap<>(teacher);
        info.put("collectStatus", state.get("collections", studentId + "-" + id(teacher.get("id"))) == null ? 0 : 1);
        info.put("evaluationCount", String.valueOf(evaluations.size()));
        info.put("evaluation", evaluations.isEmpty() ? null : evaluations.get(0));
        return Collections.singletonMap("teacherInfo", info);
    }

    private Object collectTeacher(Server.Request request) {
        String studentId = state.studentId(request.token);
        String teacherId = id(state.get("teachers", request.get("teacherId"), 903040).get("id"));
        if (state.get("collections", studentId + "-" + teacherId) != null) {
            throw new Server.ApiError(903007);
        }
        Map<String, Object> collection = new LinkedHashMap<>();
        collection.put("id", studentId + "-" + teacherId);
        collection.put("studentId", studentId);
        collection.put("teacherId", teacherId);
        collection.put("createTime", System.currentTimeMillis());
        state.put("collections", collection);
        return null;
    }

    private Object cancelCollectTeacher(Server.Request request) {
        String studentId = state.studentId(request.token);
        String teacherId = id(state.get("teachers", request.get("teacherId"), 903040).get("id"));
        if (state.table("collections").remove(studentId + "-" + teacherId) == null) {
            throw new Server.ApiError(903019);
        }
        return null;
    }

    /** One page of a teacher's evaluations, newest first. */
    private Object getTeacherEvaluationList(Server.Request request) {
        state.studentByToken(request.token);
        String teacherId = id(state.get("teachers", request.get("teacherId"), 903040).get("id"));
        return Collections.singletonMap("evaluationList", State.page(evaluationsOf(teacherId), request.getInt("startIndex")));
    }

    private List<Map<String, Object>> ordersOf(String studentId, List<Integer> statuses) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : state.all("orders")) {
            if (State.isMember(order, studentId) && statuses.contains(num(order.get("orderStatus")).intValue())) {
                list.add(order);
            }
        }
        return list;
    }

    /** The teacher's evaluations, newest first, with the student's and teacher's names and images. */
    private List<Map<String, Object>> evaluationsOf(String teacherId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> evaluation : State.newestFirst(state.records("evaluations", "teacherId", teacherId))) {
            list.add(state.evaluationRow(evaluation));
        }
        return list;
    }
}
