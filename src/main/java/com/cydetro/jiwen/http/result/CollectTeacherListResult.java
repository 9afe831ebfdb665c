/*
 * Holds the collected teachers with their scores, solved count and busy code. There are no
 * setters, so values come only from deserialisation.
 */
package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getCollectedTeacherList.
 */
public class CollectTeacherListResult {
    /**
     * Stays null when the JSON lacks the key.
     */
    private List<CollectTeacher> teacherList;

    public List<CollectTeacher> getTeacherList() {
        return teacherList;
    }

    public static class CollectTeacher {
        private String teacherId;
        private String teacherName;
        private String headImage;
        /**
         * Scores are kept as received strings; parse them before comparing.
         */
        private String effectScore;
        private String serveScore;
        private int solveCount;
        /**
         * Integer code; an absent key reads as 0.
         */
        private int busyStatus;

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getHeadImage() {
            return headImage;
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

        public int getBusyStatus() {
            return busyStatus;
        }
    }
}
