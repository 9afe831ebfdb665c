/*
 * Carries the orders the server lists for the student. Each Order holds the question, the students
 * who joined it as Member entries, how many teachers applied, and a teacher name and image. Every
 * field except changeTime comes from the answer and has no setter. changeTime is the only value
 * the client writes back into an order.
 */
package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getOriginalOrder and getWaitingOrderList.
 */
public class OrderResult {
    private List<Order> orderList;

    public List<Order> getOrderList() {
        return orderList;
    }

    public static class Order {
        private String id;
        /**
         * This is a String, so comparing it with another id needs equals, not ==.
         */
        private String initiatorId;
        private int orderStatus;
        private int subjectId;
        private int gradeLevel;
        private String questionIntroduction;
        /** Comma-separated image URLs. */
        private String questionImages;
        /**
         * Stays null if the answer has no memberList key, so a reader must treat null and an empty
         * list as separate cases.
         */
        private List<Member> memberList;
        /**
         * A count sent by the server, not derived from any list held here.
         */
        private int applyTeacherCount;
        private String teacherName;
        private String teacherHeadImage;
        /** ms */
        private long createTime;
        /** ms */
        private long answerTime;
        /** Client side: the elapsed time the list shows, kept up by its timer. */
        private String changeTime;

        public String getId() {
            return id;
        }

        public String getInitiatorId() {
            return initiatorId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public int getGradeLevel() {
            return gradeLevel;
        }

        public String getQuestionIntroduction() {
            return questionIntroduction;
        }

        public String getQuestionImages() {
            return questionImages;
        }

        public List<Member> getMemberList() {
            return memberList;
        }

        public int getApplyTeacherCount() {
            return applyTeacherCount;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherHeadImage() {
            return teacherHeadImage;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getAnswerTime() {
            return answerTime;
        }

        public String getChangeTime() {
            return changeTime;
        }

        /**
         * Stores the text as given, with no check or parsing. The value lives only in this client
         * object.
         */
        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }
    }
}
