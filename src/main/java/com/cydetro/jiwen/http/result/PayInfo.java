/*
 * Describes an order to be paid: the student's balance, plus the order's teacher, time span,
 * price, question and members. Amounts and times are all strings here, so any sum, comparison or
 * date needs parsing first and must handle null or non-numeric text.
 */
package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getOrderPayInfo: the student's balance and the order to pay.
 */
public class PayInfo {
    /**
     * Both this balance and personalPrice are text. Comparing them needs parsing, because as
     * strings "10.5" sorts before "9".
     */
    private String totalAmount;
    private OrderPayInfo orderPayInfo;

    public String getTotalAmount() {
        return totalAmount;
    }

    public OrderPayInfo getOrderPayInfo() {
        return orderPayInfo;
    }

    public static class OrderPayInfo {
        private int orderStatus;
        private String teacherName;
        private String teacherHeadImage;
        /** ms, as text */
        private String startTime;
        /** ms, as text */
        private String endTime;
        private String personalPrice;
        private String questionIntroduction;
        /** Comma-separated image URLs. */
        private String questionImages;
        private List<Member> memberList;
        /**
         * Returned as given, and this class does not check that it is set.
         */
        private String videoUrl;

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherHeadImage() {
            return teacherHeadImage;
        }

        /**
         * Long.parseLong on this text gives the milliseconds. It throws NumberFormatException on
         * null or on text such as "1.5".
         */
        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPersonalPrice() {
            return personalPrice;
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

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
