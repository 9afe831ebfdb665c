/*
 * Holds one page of orders that are over, each with the teacher who took it, the price per student
 * and the question asked. All values come from the parsed answer and are read through getters
 * only. The three timestamps are milliseconds and, like the int codes, stay 0 when the answer
 * leaves them out.
 */
package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getCompletedOrderList: one page of finished and cancelled orders.
 */
public class OrderAllResult {
    private List<OrderAll> orderList;

    public List<OrderAll> getOrderList() {
        return orderList;
    }

    public static class OrderAll {
        /**
         * id and orderNo are separate strings, and nothing in this class ties one to the other.
         */
        private String id;
        private String orderNo;
        /**
         * orderStatus and evaluateStatus are raw codes from the server, and this class gives their
         * values no meaning.
         */
        private int orderStatus;
        private int evaluateStatus;
        /** 0 when no teacher took the order. */
        private int teacherId;
        private String teacherName;
        private String teacherHeadImage;
        /**
         * subjectId and gradeLevel are numbered as the server sends them, and no lookup happens
         * here.
         */
        private int subjectId;
        private int gradeLevel;
        private int memberCount;
        /**
         * The price is text, not a number, so any arithmetic needs parsing first and must cope
         * with null.
         */
        private String personalPrice;
        private String questionIntroduction;
        /** Comma-separated image URLs. */
        private String questionImages;
        /** ms */
        private long createTime;
        /** ms */
        private long startTime;
        /** ms */
        private long endTime;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getEvaluateStatus() {
            return evaluateStatus;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherHeadImage() {
            return teacherHeadImage;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public int getGradeLevel() {
            return gradeLevel;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public String getPersonalPrice() {
            return personalPrice;
        }

        public String getQuestionIntroduction() {
            return questionIntroduction;
        }

        /**
         * Splitting on commas gives one entry per URL. "".split(",") gives one empty string, not
         * an empty array, and a null value cannot be split at all.
         */
        public String getQuestionImages() {
            return questionImages;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
