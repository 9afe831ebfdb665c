/*
 * Replacement backend (stubs/server): the question bank (tiku/: subjects, textbook versions, grades,
 * chapters and their sections, question types, difficulties, questions) and the student's practices
 * and wrong-question book (edu/). Seeded from seed-practice.json.
 */
package stub.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stub.server.State.num;

class PracticeEndpoints {
    private final State state;

    PracticeEndpoints(State state) {
        this.state = state;
    }

    void register(Map<String, Server.Endpoint> routes) {
        routes.put("tiku/getSubject", this::getSubject);
        routes.put("tiku/getBanben", this::getBanben);
        routes.put("tiku/getGrade", this::getGrade);
        routes.put("tiku/getSection", this::getSection);
        routes.put("tiku/getQuestionType", this::getQuestionType);
        routes.put("tiku/getDifficulty", this::getDifficulty);
        routes.put("tiku/getQuestionByIds", this::getQuestionByIds);
        routes.put("edu/getStudentWrongHomeworkList", this::getStudentWrongHomeworkList);
        routes.put("edu/studentStartHomeworkPractice", this::studentStartHomeworkPractice);
    }

    /** The subjects of one school stage ("6" middle school, "7" primary). */
    private Object getSubject(Server.Request request) {
        return state.records("tikuSubjects", "grade", request.get("grade"));
    }

    /** The textbook versions of a subject. */
    private Object getBanben(Server.Request request) {
        return state.records("tikuVersions", "kecen_id", request.get("subjectId"));
    }

    /** The grades (books) of a subject's version. */
    private Object getGrade(Server.Request request) {
        List<Map<String, Object>> list = state.records("tikuGrades", "kecen_id", request.get("kecen_id"));
        list.removeIf(grade -> num(grade.get("banben")).intValue() != request.getInt("banben"));
        return list;
    }

    /** The chapters of a grade, each with its sections. */
    private Object getSection(Server.Request request) {
        List<Object> chapters = new ArrayList<>();
        for (Map<String, Object> chapter : state.records("tikuSections", "gradeId", request.get("gradeId"))) {
            if (num(chapter.get("parentId")).intValue() == 0) {
                Map<String, Object> row = new LinkedHashMap<>(chapter);
                row.put("child", state.records("tikuSections", "parentId", State.id(chapter.get("zsd_id"))));
                chapters.add(row);
            }
        }
        return bean("child", chapters);
    }

    /** The question types found among the subject's questions in the chosen chapters/sections. */
    private Object getQuestionType(Server.Request request) {
        Map<Integer, Object> types = new TreeMap<>();
        for (Map<String, Object> q : questions(request.getInt("kecen_id"), request.get("zjids"))) {
            int type = num(q.get("tixin_id")).intValue();
            types.put(type, bean("tixin_id", type, "tixinmin", q.get("tixinmin")));
        }
        return new ArrayList<>(types.values());
    }

    /** The difficulties found among those questions of one type (the app sends the type as "titin_id"). */
    private Object getDifficulty(Server.Request request) {
        Map<Integer, Object> levels = new TreeMap<>();
        for (Map<String, Object> q : questions(request.getInt("kecen_id"), request.get("zjids"))) {
            if (num(q.get("tixin_id")).intValue() == request.getInt("titin_id")) {
                int level = num(q.get("landu_id")).intValue();
                levels.put(level, bean("landu_id", level, "landu_name", q.get("landu_name")));
            }
        }
        return new ArrayList<>(levels.values());
    }

    /** The questions with the given comma-separated ids, in that order; unknown ids are left out. */
    private Object getQuestionByIds(Server.Request request) {
        List<Object> list = new ArrayList<>();
        String ids = request.get("ids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            Map<String, Object> q = question(id.trim());
            if (q != null) {
                list.add(q);
            }
        }
        return list;
    }

    /**
     * One page (startIndex = page number from 0, 10 a page) of the signed-in student's wrong questions of
     * a subject and homework type, newest first; chapter and difficulty come from the question bank.
     */
    private Object getStudentWrongHomeworkList(Server.Request request) {
        List<Map<String, Object>> records = state.records("wrongRecords", "studentId", state.studentId(request.token));
        records.removeIf(record -> num(record.get("subjectId")).intValue() != request.getInt("subjectId")
                || num(record.get("homeworkType")).intValue() != request.getInt("homeworkType"));
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> record : State.page(State.newestFirst(records), request.getInt("startIndex") + 1)) {
            Map<String, Object> q = question(State.id(record.get("homeworkId")));
            Map<String, Object> row = new LinkedHashMap<>(record);
            row.put("chapterName", q == null ? null : sectionName(q));
            row.put("difficultyLevelName", q == null ? null : q.get("landu_name"));
            page.add(row);
        }
        return bean("list", page);
    }

    /**
     * Starts a practice over the subject's questions in the chosen chapters, of the chosen type and
     * difficulty, and records it for the signed-in student; no such question: 900008 (暂无数据).
     */
    private Object studentStartHomeworkPractice(Server.Request request) {
        Map<String, Object> student = state.studentByToken(request.token);
        List<String> questionIds = new ArrayList<>();
        for (Map<String, Object> q : questions(request.getInt("subjectId"), request.get("chapterId"))) {
            if (num(q.get("tixin_id")).intValue() == request.getInt("questionTypeId")
                    && num(q.get("landu_id")).intValue() == request.getInt("difficultyLevelId")) {
                questionIds.add(String.valueOf(num(q.get("timu_id")).intValue()));
            }
        }
        if (questionIds.isEmpty()) {
            throw new Server.ApiError(900008);
        }
        Map<String, Object> practice = new LinkedHashMap<>(request.fields);
        practice.remove("_path");
        practice.put("studentId", student.get("id"));
        practice.put("questionIds", String.join(",", questionIds));
        practice.put("createTime", System.currentTimeMillis());
        state.put("practices", practice);
        return bean("logInfo", bean("id", practice.get("id")));
    }

    /** The subject's questions, those in the given chapters or sections only when zjids is given. */
    private List<Map<String, Object>> questions(int subjectId, String zjids) {
        Set<Integer> sections = null;
        if (zjids != null) {
            sections = new HashSet<>();
            for (String id : zjids.split(",")) {
                if (!id.trim().isEmpty()) {
                    sections.add(Integer.parseInt(id.trim()));
                }
            }
            for (Map<String, Object> section : state.all("tikuSections")) {
                if (sections.contains(num(section.get("parentId")).intValue())) {
                    sections.add(num(section.get("zsd_id")).intValue());
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : state.all("tikuQuestions")) {
            if (num(q.get("kecen_id")).intValue() == subjectId
                    && (sections == null || sections.contains(num(q.get("zjid")).intValue()))) {
                list.add(q);
            }
        }
        return list;
    }

    private Map<String, Object> question(String id) {
        List<Map<String, Object>> found = state.records("tikuQuestions", "timu_id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    private Object sectionName(Map<String, Object> q) {
        List<Map<String, Object>> found = state.records("tikuSections", "zsd_id", State.id(q.get("zjid")));
        return found.isEmpty() ? null : found.get(0).get("zsd_name");
    }

    private static Map<String, Object> bean(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
