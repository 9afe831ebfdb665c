/*
 * Holds the teacher profile that the detail call returns, wrapped in one TeacherInfo. Scores,
 * price and evaluation count are strings, while solve count, teaching age and the statuses are
 * ints and solvePercent is a double. The latest evaluation is nested as an
 * EvaluateListResult.Evaluate, so this answer's shape depends on that class.
 */
package com.cydetro.jiwen.http.result;

/**
 * Answer of getTeacherDetailInfo.
 */
public class TeacherInfoResult {
    private TeacherInfo teacherInfo;

    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    public static class TeacherInfo {
        private String teacherName;
        private String teacherHeadImage;
        private String userProfile;
        /** URL of the intro video. */
        private String personalProfile;
        /**
         * A raw code, and its values are not named in this class.
         */
        private int videoExamineStatus;
        private String teachPrice;
        /** 1 = collected by this student. */
        private int collectStatus;
        /**
         * Both scores are text, so they can be shown as is, but any arithmetic needs parsing
         * first.
         */
        private String effectScore;
        private String serveScore;
        private int solveCount;
        private int teachAge;
        /** 0..1 */
        private double solvePercent;
        /**
         * This is text even though it counts, unlike the int solveCount.
         */
        private String evaluationCount;
        /** Comma-separated tags. */
        private String tagInfo;
        /** The latest evaluation, or null. */
        private EvaluateListResult.Evaluate evaluation;

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherHeadImage() {
            return teacherHeadImage;
        }

        public String getUserProfile() {
            return userProfile;
        }

        public String getPersonalProfile() {
            return personalProfile;
        }

        public int getVideoExamineStatus() {
            return videoExamineStatus;
        }

        public String getTeachPrice() {
            return teachPrice;
        }

        public int getCollectStatus() {
            return collectStatus;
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

        public int getTeachAge() {
            return teachAge;
        }

        /**
         * A fraction, so the percentage is the value times 100: 0.85 gives 85.
         */
        public double getSolvePercent() {
            return solvePercent;
        }

        public String getEvaluationCount() {
            return evaluationCount;
        }

        /**
         * Split on commas to get the tags. "a,,b".split(",") gives three entries, with the middle
         * one empty.
         */
        public String getTagInfo() {
            return tagInfo;
        }

        /**
         * Its type is nested in another class, so changing EvaluateListResult.Evaluate changes
         * what this answer parses.
         */
        public EvaluateListResult.Evaluate getEvaluation() {
            return evaluation;
        }
    }
}
