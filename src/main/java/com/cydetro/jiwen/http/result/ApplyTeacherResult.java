/*
 * Holds the teachers who applied, each as an ApplyTeacherInfo. The field names match the JSON keys
 * they are read from. There are no setters, so values come only from deserialisation.
 */
package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getApplyTeacherList: the teachers who applied for an order.
 */
public class ApplyTeacherResult {
    /**
     * Gson leaves this null, not empty, when the key is absent, so callers must check before
     * iterating.
     */
    private List<ApplyTeacherInfo> applyList;

    public List<ApplyTeacherInfo> getApplyList() {
        return applyList;
    }

    public static class ApplyTeacherInfo {
        private String teacherId;
        private String teacherName;
        private String teacherHeadImage;
        /**
         * An integer code; it stays 0 when the key is missing.
         */
        private int teacherType;
        private String graduatedSchoolName;
        /**
         * Scores and the price arrive as strings, so any arithmetic or comparison must parse them
         * first.
         */
        private String effectScore;
        private String serveScore;
        private int solveCount;
        private String teachPrice;
        /** Comma-separated tags. */
        private String tagInfo;

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherHeadImage() {
            return teacherHeadImage;
        }

        public int getTeacherType() {
            return teacherType;
        }

        public String getGraduatedSchoolName() {
            return graduatedSchoolName;
        }

        public String getEffectScore() {
            return effectScore;
        }

        public String getServeScore() {
            return serveScore;
        }

        public int getSolveCount() {
            return solveCount;
        }

        public String getTeachPrice() {
            return teachPrice;
        }

        public String getTagInfo() {
            return tagInfo;
        }
    }
}
