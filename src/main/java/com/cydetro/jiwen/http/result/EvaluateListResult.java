/*
 * One class serves both evaluation lists, so each Evaluate holds teacher fields and student fields
 * side by side. Any key the JSON lacks stays null, or 0 for numbers.
 */
package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getStudentEvaluationList and getTeacherEvaluationList: one page of evaluations.
 */
public class EvaluateListResult {
    /**
     * Null rather than empty when the page has no evaluationList key.
     */
    private List<Evaluate> evaluationList;

    public List<Evaluate> getEvaluationList() {
        return evaluationList;
    }

    public static class Evaluate {
        private String teacherId;
        private String teacherName;
        private String teacherHeadImage;
        private String studentName;
        private String studentHeadImage;
        /**
         * Integer code; it is 0 both when the server sends 0 and when the key is absent.
         */
        private int solveStatus;
        /**
         * Scores are strings as received, so parse them before comparing or averaging.
         */
        private String serveScore;
        private String effectScore;
        /** ms */
        private long createTime;
        /** The comment text. */
        private String evaluationMessage;

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherHeadImage() {
            return teacherHeadImage;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentHeadImage() {
            return studentHeadImage;
        }

        public int getSolveStatus() {
            return solveStatus;
        }

        public String getServeScore() {
            return serveScore;
        }

        public String getEffectScore() {
            return effectScore;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getEvaluationMessage() {
            return evaluationMessage;
        }
    }
}
