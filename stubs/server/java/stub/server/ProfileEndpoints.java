/*
 * Replacement backend (stubs/server): the student's collected teachers, own evaluations, evaluating a
 * finished order (with its tags) and feedback. Tables: collections, teachers, evaluations,
 * evaluationTags, orders, feedbacks.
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

class ProfileEndpoints {
    /** Finished (paid or free) orders, the only ones that can be evaluated. */
    private static final List<Integer> EVALUABLE = Arrays.asList(7, 12);

    private final State state;

    ProfileEndpoints(State state) {
        this.state = state;
    }

    void register(Map<String, Server.Endpoint> routes) {
        routes.put("edu/getCollectedTeacherList", this::getCollectedTeacherList);
        routes.put("edu/getStudentEvaluationList", this::getStudentEvaluationList);
        routes.put("edu/getEvaluationTagList", this::getEvaluationTagList);
        routes.put("edu/saveCustomerEvaluation", this::saveCustomerEvaluation);
        routes.put("edu/saveUserFeedBackInfo", this::saveUserFeedBackInfo);
    }

    /** The student's collected teachers, newest first, with the teacher's current figures. */
    private Object getCollectedTeacherList(Server.Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        String studentId = state.studentId(request.token);
        for (Map<String, Object> collection : State.newestFirst(state.records("collections", "studentId", studentId))) {
            Map<String, Object> teacher = state.get("teachers", id(collection.get("teacherId")));
            if (teacher != null) {
                Map<String, Object> row = new LinkedHashMap<>(teacher);
                row.put("teacherId", teacher.get("id"));
                row.put("headImage", teacher.get("teacherHeadImage"));
                list.add(row);
            }
        }
        return Collections.singletonMap("teacherList", list);
    }

    /** One page of the evaluations the student wrote, newest first. */
    private Object getStudentEvaluationList(Server.Request request) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> evaluation : State.page(State.newestFirst(state.records("evaluations", "studentId",
                state.studentId(request.token))), request.getInt("startIndex"))) {
            page.add(state.evaluationRow(evaluation));
        }
        return Collections.singletonMap("evaluationList", page);
    }

    private Object getEvaluationTagList(Server.Request request) {
        state.studentByToken(request.token);
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Map<String, Object> tag : state.all("evaluationTags")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("tagId", Integer.parseInt(id(tag.get("id"))));
            row.put("tagName", tag.get("tagName"));
            tags.add(row);
        }
        return Collections.singletonMap("tagList", tags);
    }

    /**
     * A member of a finished, not yet evaluated order evaluates it once: the evaluation is stored and
     * the order becomes evaluated. Scores are whole stars, 0 to 5 (unsolved (9) sends 1 and the reason).
     */
    private Object saveCustomerEvaluation(Server.Request request) {
        String studentId = state.studentId(request.token);
        Map<String, Object> order = state.get("orders", request.get("orderId"), 903039);
        int solveStatus = request.getInt("solveStatus");
        String text = request.get("commentDetail");
        if (!State.isMember(order, studentId) || !EVALUABLE.contains(State.orderStatus(order, studentId))
                || num(order.get("evaluateStatus")).intValue() != 0 || text == null || text.trim().isEmpty()
                || (solveStatus != 1 && solveStatus != 9)
                || !score(request.get("serveScore")) || !score(request.get("effectScore"))) {
            throw new Server.ApiError(903014);
        }
        String tag = request.get("tag");
        if (tag != null) {
            for (String tagId : tag.split(",")) {
                if (state.get("evaluationTags", tagId) == null) {
                    throw new Server.ApiError(903014);
                }
            }
        }
        Map<String, Object> evaluation = new LinkedHashMap<>();
        evaluation.put("orderId", id(order.get("id")));
        evaluation.put("studentId", studentId);
        evaluation.put("teacherId", id(order.get("teacherId")));
        evaluation.put("solveStatus", solveStatus);
        evaluation.put("serveScore", request.get("serveScore"));
        evaluation.put("effectScore", request.get("effectScore"));
        evaluation.put("evaluationMessage", text);
        evaluation.put("commentImage", request.get("commentImage"));
        evaluation.put("rejectAppealReason", request.get("rejectAppealReason"));
        evaluation.put("tag", tag);
        evaluation.put("createTime", System.currentTimeMillis());
        state.put("evaluations", evaluation);
        order.put("evaluateStatus", 1);
        return null;
    }

    private Object saveUserFeedBackInfo(Server.Request request) {
        String studentId = state.studentId(request.token);
        String message = request.get("feedbackMessage");
        if (message == null || message.trim().isEmpty()) {
            throw new Server.ApiError(900201);
        }
        Map<String, Object> feedback = new LinkedHashMap<>();
        feedback.put("studentId", studentId);
        feedback.put("feedbackMessage", message);
        feedback.put("createTime", System.currentTimeMillis());
        state.put("feedbacks", feedback);
        return null;
    }

    private static boolean score(String value) {
        try {
            int score = Integer.parseInt(value);
            return score >= 0 && score <= 5;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
