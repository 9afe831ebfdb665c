/*
 * Replacement backend (stubs/server): asking a question and group classes. A group is opened before
 * each ask (createGroupInfo), the order is saved into it (saveOrderInfo); a group order (teachingType 2)
 * waits in status -1 while its creator invites classmates for 15 minutes, then is published (0) or
 * cancelled (2). Teachers apply to open orders (applications, seeded by the course area) and the
 * creator accepts one. Also the image store: PUT /<bucket>/<object> keeps the bytes.
 * Tables: groups, groupMembers, orders, coupons, applications, teachers, ossObjects.
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.State.id;
import static stub.server.State.ids;
import static stub.server.State.num;

class AskEndpoints {
    static final int GROUP_FORMING = -1;
    static final int OPEN = 0;
    static final int BOOKED = 1;
    static final int CANCELLED = 2;
    static final int IN_CLASS = 5;
    static final int ANSWER_NOW = 1;
    static final int ANSWER_LATER = 2;
    static final int TEACHING_GROUP = 2;
    /** groupStatus of a member: 4 invited, 1 accepted, 2 refused, 3 expired (0 = not invited). */
    static final int INVITED = 4;
    static final int ACCEPTED = 1;
    static final int REFUSED = 2;
    static final int EXPIRED = 3;
    /** Besides its creator a group class takes 5 students. */
    static final int MAX_ACCEPTED = 5;
    static final long INVITE_WINDOW_MS = 15 * 60 * 1000L;

    private final State state;

    AskEndpoints(State state) {
        this.state = state;
    }

    void register(Map<String, Server.Endpoint> routes) {
        routes.put("edu/createGroupInfo", this::createGroupInfo);
        routes.put("edu/saveOrderInfo", this::saveOrderInfo);
        routes.put("edu/getInvitedStudentList", this::getInvitedStudentList);
        routes.put("edu/inviteStudentJoinGroup", this::inviteStudentJoinGroup);
        routes.put("edu/publishOrderInfo", this::publishOrderInfo);
        routes.put("edu/cancelClassOrder", this::cancelClassOrder);
        routes.put("edu/searchStudentByPhone", this::searchStudentByPhone);
        routes.put("edu/getOrderDetailInfo", this::getOrderDetailInfo);
        routes.put("edu/updateGroupMemberStatus", this::updateGroupMemberStatus);
        routes.put("edu/getApplyTeacherList", this::getApplyTeacherList);
        routes.put("edu/acceptTeacher", this::acceptTeacher);
        routes.put("oss/put", this::ossPut);
    }

    /** A new group for the next question, with the student's usable coupons and open immediate order. */
    private Object createGroupInfo(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("studentId", studentId);
        group.put("orderId", "");
        group.put("createTime", System.currentTimeMillis());
        state.put("groups", group);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("groupId", group.get("id"));
        result.put("availableCouponCount", state.usableCoupons(studentId).size());
        result.put("existImmediateStatus", openImmediateOrder(studentId) == null ? 0 : 1);
        return result;
    }

    private Object saveOrderInfo(Server.Request request) {
        String studentId = state.studentId(request.token);
        int studentStatus = state.studentStatus(studentId);
        if (studentStatus == 3) {
            throw new Server.ApiError(903030);
        }
        if (studentStatus == 2) {
            throw new Server.ApiError(903061);
        }
        if (state.unpaidOrder(studentId) != null) {
            throw new Server.ApiError(903037);
        }
        Map<String, Object> group = state.get("groups", request.get("groupId"));
        int answerType = request.getInt("answerType");
        int teachingType = request.getInt("teachingType");
        String content = text(request.get("questionIntroduction"));
        String images = text(request.get("questionImages"));
        long now = System.currentTimeMillis();
        long answerTime = answerType == ANSWER_LATER && text(request.get("answerTime")).matches("\\d+")
                ? Long.parseLong(request.get("answerTime")) : now;
        if (!studentId.equals(request.get("creatorId")) || group == null || !studentId.equals(group.get("studentId"))
                || !text(group.get("orderId")).isEmpty() || request.getInt("subjectId") == 0
                || (content.trim().isEmpty() && images.isEmpty())
                || (answerType != ANSWER_NOW && answerType != ANSWER_LATER)
                || (answerType == ANSWER_LATER && answerTime <= now)
                || (teachingType == TEACHING_GROUP && answerType != ANSWER_LATER)) {
            throw new Server.ApiError(903002);
        }
        if (answerType == ANSWER_NOW && openImmediateOrder(studentId) != null) {
            throw new Server.ApiError(903004);
        }
        String appointTeacherId = text(request.get("appointTeacherId"));
        if (!appointTeacherId.isEmpty()) {
            state.get("teachers", appointTeacherId, 903040);
        }
        int orderType = request.getInt("orderType");
        Map<String, Object> coupon = null;
        if (orderType != 0) {
            coupon = state.get("coupons", request.get("couponId"));
            if (coupon == null || !state.usableCoupons(studentId).contains(coupon)
                    || num(coupon.get("discountType")).intValue() != orderType) {
                throw new Server.ApiError(903081);
            }
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", state.newId());
        order.put("orderNo", "JW" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + order.get("id"));
        order.put("initiatorId", studentId);
        order.put("memberIds", new ArrayList<>(Arrays.asList(studentId)));
        order.put("groupId", group.get("id"));
        order.put("orderStatus", teachingType == TEACHING_GROUP ? GROUP_FORMING : OPEN);
        order.put("subjectId", request.getInt("subjectId"));
        order.put("gradeLevel", request.getInt("gradeLevel"));
        order.put("questionIntroduction", content);
        order.put("questionImages", images);
        order.put("createTime", now);
        order.put("answerTime", answerTime);
        order.put("answerType", answerType);
        order.put("teachingType", teachingType);
        order.put("requiredTeacherType", request.getInt("requiredTeacherType"));
        order.put("appointTeacherId", appointTeacherId);
        order.put("orderType", orderType);
        order.put("couponId", coupon == null ? "" : id(coupon.get("id")));
        order.put("teacherName", "");
        order.put("teacherHeadImage", "");
        order.put("personalPrice", "0.00");
        order.put("videoUrl", "");
        state.put("orders", order);
        group.put("orderId", order.get("id"));
        if (coupon != null) {
            coupon.put("useStatus", 1);
        }
        return Collections.singletonMap("orderId", order.get("id"));
    }

    /**
     * The lobby's list: the students invited into the group, then the creator's former classmates
     * (members of the orders they shared) not invited yet (groupStatus 0).
     */
    private Object getInvitedStudentList(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> group = ownGroup(request.get("groupId"), studentId, 903003);
        Map<String, Integer> statuses = new LinkedHashMap<>();
        for (Map<String, Object> member : members(group)) {
            statuses.put(id(member.get("studentId")), status(member, group));
        }
        for (Map<String, Object> order : state.all("orders")) {
            List<String> ids = ids(order.get("memberIds"));
            if (ids.contains(studentId)) {
                for (String classmate : ids) {
                    if (!classmate.equals(studentId) && !statuses.containsKey(classmate)) {
                        statuses.put(classmate, 0);
                    }
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : statuses.entrySet()) {
            Map<String, Object> student = state.get("students", entry.getKey());
            if (student != null) {
                Map<String, Object> invited = new LinkedHashMap<>();
                invited.put("studentId", entry.getKey());
                invited.put("studentName", student.get("studentRealName"));
                invited.put("userHeadImage", student.get("studentHeadImage"));
                invited.put("groupStatus", entry.getValue());
                list.add(invited);
            }
        }
        return Collections.singletonMap("invitedList", list);
    }

    /** The group's creator invites a student (studentId) while the class is forming. */
    private Object inviteStudentJoinGroup(Server.Request request) {
        String inviterId = state.studentId(request.token);
        Map<String, Object> group = ownGroup(request.get("groupId"), inviterId, 903005);
        String inviteeId = text(request.get("studentId"));
        if (inviteeId.equals(inviterId) || state.get("students", inviteeId) == null
                || state.get("groupMembers", group.get("id") + "-" + inviteeId) != null) {
            throw new Server.ApiError(903005);
        }
        if (!forming(group)) {
            throw new Server.ApiError(903006);
        }
        if (acceptedCount(group) >= MAX_ACCEPTED) {
            throw new Server.ApiError(903016);
        }
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", group.get("id") + "-" + inviteeId);
        member.put("groupId", group.get("id"));
        member.put("studentId", inviteeId);
        member.put("inviteStudentId", inviterId);
        member.put("groupStatus", INVITED);
        member.put("createTime", System.currentTimeMillis());
        state.put("groupMembers", member);
        return null;
    }

    /** The creator publishes the forming class with the students who accepted; open invitations lapse. */
    private Object publishOrderInfo(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> order = state.get("orders", request.get("orderId"), 903039);
        if (!studentId.equals(id(order.get("initiatorId"))) || num(order.get("orderStatus")).intValue() != GROUP_FORMING) {
            throw new Server.ApiError(903010);
        }
        List<String> memberIds = ids(order.get("memberIds"));
        Map<String, Object> group = state.get("groups", id(order.get("groupId")));
        for (Map<String, Object> member : members(group)) {
            if (status(member, group) == ACCEPTED) {
                memberIds.add(id(member.get("studentId")));
            }
        }
        order.put("memberIds", memberIds);
        order.put("orderStatus", OPEN);
        lapseInvitations(group);
        return null;
    }

    /** The creator gives up a forming class. */
    private Object cancelClassOrder(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> order = state.get("orders", request.get("orderId"), 903039);
        int status = num(order.get("orderStatus")).intValue();
        if (status == CANCELLED) {
            throw new Server.ApiError(903064);
        }
        if (!studentId.equals(id(order.get("initiatorId"))) || status != GROUP_FORMING) {
            throw new Server.ApiError(903024);
        }
        order.put("orderStatus", CANCELLED);
        lapseInvitations(state.get("groups", id(order.get("groupId"))));
        return null;
    }

    /** The student with that phone and where they stand in the group; no match gives studentInfo null. */
    private Object searchStudentByPhone(Server.Request request) {
        state.studentByToken(request.token);
        Map<String, Object> group = state.get("groups", request.get("groupId"));
        Map<String, Object> student = state.studentByPhone(request.get("studentPhone"));
        Map<String, Object> info = null;
        if (student != null) {
            String studentId = id(student.get("id"));
            Map<String, Object> member = group == null ? null : state.get("groupMembers", group.get("id") + "-" + studentId);
            info = new LinkedHashMap<>();
            info.put("studentId", studentId);
            info.put("studentName", student.get("studentRealName"));
            info.put("studentHeadImage", student.get("studentHeadImage"));
            info.put("studentGroupStatus", member == null ? 0 : status(member, group));
        }
        return Collections.singletonMap("studentInfo", info);
    }

    /** The question and class time of an order, for its members and the students invited to it. */
    private Object getOrderDetailInfo(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> order = state.get("orders", request.get("orderId"), 903039);
        if (!State.isMember(order, studentId)
                && state.get("groupMembers", id(order.get("groupId")) + "-" + studentId) == null) {
            throw new Server.ApiError(903003);
        }
        return Collections.singletonMap("orderInfo", order);
    }

    /** The invited student accepts (1) or refuses (2) while the class is still forming. */
    private Object updateGroupMemberStatus(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> group = state.get("groups", request.get("groupId"));
        Map<String, Object> member = group == null ? null : state.get("groupMembers", group.get("id") + "-" + studentId);
        int answer = request.getInt("groupStatus");
        if (answer != ACCEPTED && answer != REFUSED) {
            throw new Server.ApiError(900010);
        }
        if (member == null || status(member, group) != INVITED) {
            throw new Server.ApiError(903006);
        }
        if (answer == ACCEPTED && acceptedCount(group) >= MAX_ACCEPTED) {
            throw new Server.ApiError(903016);
        }
        member.put("groupStatus", answer);
        return null;
    }

    /** The teachers who applied to one of the student's orders, earliest first. */
    private Object getApplyTeacherList(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> order = state.memberOrder(request.get("orderId"), studentId, 903003);
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> applications = state.records("applications", "orderId", id(order.get("id")));
        for (Map<String, Object> application : State.oldestFirst(applications)) {
            Map<String, Object> teacher = state.get("teachers", id(application.get("teacherId")));
            if (teacher != null) {
                Map<String, Object> info = new LinkedHashMap<>(teacher);
                info.put("teacherId", teacher.get("id"));
                list.add(info);
            }
        }
        return Collections.singletonMap("applyList", list);
    }

    /** The order's creator takes one of the teachers who applied; the order is booked with them. */
    private Object acceptTeacher(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> order = state.get("orders", request.get("orderId"), 903039);
        Map<String, Object> teacher = state.get("teachers", request.get("teacherId"), 903040);
        if (!studentId.equals(id(order.get("initiatorId")))) {
            throw new Server.ApiError(903011);
        }
        int status = num(order.get("orderStatus")).intValue();
        if (status == BOOKED) {
            throw new Server.ApiError(903066);
        }
        boolean applied = false;
        for (Map<String, Object> application : state.records("applications", "orderId", id(order.get("id")))) {
            applied |= id(teacher.get("id")).equals(id(application.get("teacherId")));
        }
        if (status != OPEN || !applied) {
            throw new Server.ApiError(903065);
        }
        order.put("orderStatus", BOOKED);
        order.put("teacherId", Integer.parseInt(id(teacher.get("id"))));
        order.put("teacherName", teacher.get("teacherName"));
        order.put("teacherHeadImage", teacher.get("teacherHeadImage"));
        return null;
    }

    /** The image store: an object PUT as /<bucket>/<key> (path-style, as the OSS client sends it) is kept with its bytes. */
    private Object ossPut(Server.Request request) {
        String path = request.get("_path");
        int slash = path.indexOf('/');
        if (slash <= 0 || slash == path.length() - 1) {
            throw new Server.ApiError(900201);
        }
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("id", path);
        object.put("bytes", request.body);
        state.put("ossObjects", object);
        return null;
    }

    /** The group, which must exist and belong to the student (otherwise the given failure code). */
    private Map<String, Object> ownGroup(String groupId, String studentId, int failure) {
        Map<String, Object> group = state.get("groups", groupId);
        if (group == null || !studentId.equals(id(group.get("studentId")))) {
            throw new Server.ApiError(failure);
        }
        return group;
    }

    private List<Map<String, Object>> members(Map<String, Object> group) {
        return State.oldestFirst(state.records("groupMembers", "groupId", group == null ? "" : id(group.get("id"))));
    }

    /** The group's order is saved, still forming, and within 15 minutes of its creation. */
    private boolean forming(Map<String, Object> group) {
        Map<String, Object> order = state.get("orders", text(group.get("orderId")));
        return order != null && num(order.get("orderStatus")).intValue() == GROUP_FORMING
                && System.currentTimeMillis() - num(order.get("createTime")).longValue() <= INVITE_WINDOW_MS;
    }

    /** A member's status; an invitation nobody answered lapses once the class stops forming. */
    private int status(Map<String, Object> member, Map<String, Object> group) {
        int status = num(member.get("groupStatus")).intValue();
        return status == INVITED && !forming(group) ? EXPIRED : status;
    }

    private int acceptedCount(Map<String, Object> group) {
        int count = 0;
        for (Map<String, Object> member : members(group)) {
            if (status(member, group) == ACCEPTED) {
                count++;
            }
        }
        return count;
    }

    private void lapseInvitations(Map<String, Object> group) {
        for (Map<String, Object> member : members(group)) {
            if (num(member.get("groupStatus")).intValue() == INVITED) {
                member.put("groupStatus", EXPIRED);
            }
        }
    }

    /** The student's immediate ("ask now") order that is still waiting, booked or in class. */
    private Map<String, Object> openImmediateOrder(String studentId) {
        for (Map<String, Object> order : state.all("orders")) {
            int status = num(order.get("orderStatus")).intValue();
            if (studentId.equals(id(order.get("initiatorId"))) && num(order.get("answerType")).intValue() == ANSWER_NOW
                    && (status == OPEN || status == BOOKED || status == IN_CLASS)) {
                return order;
            }
        }
        return null;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
