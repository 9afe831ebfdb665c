/*
 * Replacement backend (stubs/server): the student's course lists (open, booked, history), cancelling
 * and joining a class, appeals, and teacher profiles with their evaluations and collections.
 * Tables: orders, teachers, applications, evaluations, collections, appeals, classJoins.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.State.id;
import static stub.server.State.num;

class CourseEndpoints {
    private static final int PAGE_SIZE = 10;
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
        String studentId = id(state.studentByToken(request.token).get("id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : ordersOf(studentId, statuses)) {
            Map<String, Object> row = new LinkedHashMap<>(order);
            row.put("memberList", members(order));
            row.put("applyTeacherCount", count("applications", "orderId", id(order.get("id"))));
            list.add(row);
        }
        list.sort(Comparator.comparingLong(o -> num(o.get("createTime")).longValue()));
        return Collections.singletonMap("orderList", list);
    }

    /** One page (startIndex from 1, 10 a page) of the student's finished orders as they see them, newest first. */
    private Object getCompletedOrderList(Server.Request request) {
        String studentId = id(state.studentByToken(request.token).get("id"));
        List<Map<String, Object>> all = ordersOf(studentId, HISTORY);
        all.sort(Comparator.comparingLong((Map<String, Object> o) -> num(o.get("createTime")).longValue()).reversed());
        int from = Math.max(request.getInt("startIndex") - 1, 0) * PAGE_SIZE;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < Math.min(from + PAGE_SIZE, all.size()); i++) {
            Map<String, Object> row = new LinkedHashMap<>(all.get(i));
            row.put("memberCount", members(all.get(i)).size());
            row.put("orderStatus", State.orderStatus(all.get(i), studentId));
            page.add(row);
        }
        return Collections.singletonMap("orderList", page);
    }

    /** Open orders and booked classes not about to start can be cancelled by their members. */
    private Object studentCancelOrder(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        Map<String, Object> order = memberOrder(student, request.get("orderId"), 903021);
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
        Map<String, Object> student = state.studentByToken(request.token);
        Map<String, Object> order = memberOrder(student, request.get("orderId"), 903027);
        if (num(order.get("orderStatus")).intValue() != 5) {
            throw new Server.ApiError(903027);
        }
        Map<String, Object> join = new LinkedHashMap<>();
        join.put("orderId", id(order.get("id")));
        join.put("studentId", id(student.get("id")));
        join.put("joinTime", System.currentTimeMillis());
        state.put("classJoins", join);
        return null;
    }

    /** A member appeals a finished or abnormal order with a non-empty message. */
    private Object saveAppealInfo(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        Map<String, Object> order = memberOrder(student, request.get("orderId"), 903038);
        String message = request.get("appealMessage");
        if (message == null || message.trim().isEmpty()
                || !APPEALABLE.contains(State.orderStatus(order, id(student.get("id"))))) {
            throw new Server.ApiError(903038);
        }
        Map<String, Object> appeal = new LinkedHashMap<>();
        appeal.put("studentId", id(student.get("id")));
        appeal.put("orderId", id(order.get("id")));
        appeal.put("appealType", request.get("appealType"));
        appeal.put("appealMessage", message);
        appeal.put("createTime", System.currentTimeMillis());
        state.put("appeals", appeal);
        return null;
    }

    private Object getTeacherDetailInfo(Server.Request request) {
        String studentId = id(state.studentByToken(request.token).get("id"));
        Map<String, Object> teacher = teacher(request.get("teacherId"));
        List<Map<String, Object>> evaluations = evaluationsOf(id(teacher.get("id")));
        Map<String, Object> info = new LinkedHashMap<>(teacher);
        info.put("collectStatus", state.get("collections", studentId + "-" + id(teacher.get("id"))) == null ? 0 : 1);
        info.put("evaluationCount", String.valueOf(evaluations.size()));
        info.put("evaluation", evaluations.isEmpty() ? null : evaluations.get(0));
        return Collections.singletonMap("teacherInfo", info);
    }

    private Object collectTeacher(Server.Request request) {
        String studentId = id(state.studentByToken(request.token).get("id"));
        String teacherId = id(teacher(request.get("teacherId")).get("id"));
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
        String studentId = id(state.studentByToken(request.token).get("id"));
        String teacherId = id(teacher(request.get("teacherId")).get("id"));
        if (state.table("collections").remove(studentId + "-" + teacherId) == null) {
            throw new Server.ApiError(903019);
        }
        return null;
    }

    /** One page (startIndex from 1, 10 a page) of a teacher's evaluations, newest first. */
    private Object getTeacherEvaluationList(Server.Request request) {
        state.studentByToken(request.token);
        List<Map<String, Object>> all = evaluationsOf(id(teacher(request.get("teacherId")).get("id")));
        int from = Math.max(request.getInt("startIndex") - 1, 0) * PAGE_SIZE;
        return Collections.singletonMap("evaluationList", new ArrayList<>(all.subList(Math.min(from, all.size()),
                Math.min(from + PAGE_SIZE, all.size()))));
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

    /** The order, which the student must be a member of (otherwise the given failure code). */
    private Map<String, Object> memberOrder(Map<String, Object> student, String orderId, int notMemberCode) {
        Map<String, Object> order = state.get("orders", orderId);
        if (order == null) {
            throw new Server.ApiError(903039);
        }
        if (!State.isMember(order, id(student.get("id")))) {
            throw new Server.ApiError(notMemberCode);
        }
        return order;
    }

    /** The order's students as Member beans (name and head image). */
    private List<Map<String, Object>> members(Map<String, Object> order) {
        List<Object> ids = new ArrayList<>();
        if (order.get("memberIds") instanceof List) {
            ids.addAll((List<?>) order.get("memberIds"));
        }
        if (ids.isEmpty() && order.get("initiatorId") != null) {
            ids.add(order.get("initiatorId"));
        }
        List<Map<String, Object>> members = new ArrayList<>();
        for (Object memberId : ids) {
            Map<String, Object> student = state.get("students", id(memberId));
            if (student != null) {
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("studentHeadImage", student.get("studentHeadImage"));
                member.put("studentName", student.get("studentRealName"));
                members.add(member);
            }
        }
        return members;
    }

    private Map<String, Object> teacher(String teacherId) {
        Map<String, Object> teacher = state.get("teachers", teacherId);
        if (teacher == null) {
            throw new Server.ApiError(903040);
        }
        return teacher;
    }

    /** The teacher's evaluations, newest first, with the student's and teacher's names and images. */
    private List<Map<String, Object>> evaluationsOf(String teacherId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> evaluation : state.all("evaluations")) {
            if (teacherId.equals(id(evaluation.get("teacherId")))) {
                Map<String, Object> row = new LinkedHashMap<>(evaluation);
                Map<String, Object> student = state.get("students", id(evaluation.get("studentId")));
                Map<String, Object> teacher = state.get("teachers", teacherId);
                row.put("studentName", student == null ? "" : student.get("studentRealName"));
                row.put("studentHeadImage", student == null ? "" : student.get("studentHeadImage"));
                row.put("teacherName", teacher.get("teacherName"));
                row.put("teacherHeadImage", teacher.get("teacherHeadImage"));
                list.add(row);
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> e) -> num(e.get("createTime")).longValue()).reversed());
        return list;
    }

    private int count(String table, String field, String value) {
        int n = 0;
        for (Map<String, Object> record : state.all(table)) {
            if (value.equals(id(record.get(field)))) {
                n++;
            }
        }
        return n;
    }
}
