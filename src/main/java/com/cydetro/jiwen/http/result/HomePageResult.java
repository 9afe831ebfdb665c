package com.cydetro.jiwen.http.result;

/**
 * Answer of getHomePageInfo: the student's grade, credit state, free orders, an unpaid order
 * and the group order running now (null when none).
 */
public class HomePageResult {
    private int gradeLevel;
    private int discreditCount;
    private int studentStatus;
    private int freeOrderCount;
    /** Null when every order is paid. */
    private UnpaidOrderInfo unpaidOrderInfo;
    /** Null when no group order is being formed. */
    private OrderInfo orderInfo;

    public int getGradeLevel() {
        return gradeLevel;
    }

    public int getDiscreditCount() {
        return discreditCount;
    }

    public int getStudentStatus() {
        return studentStatus;
    }

    public int getFreeOrderCount() {
        return freeOrderCount;
    }

    public UnpaidOrderInfo getUnpaidOrderInfo() {
        return unpaidOrderInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public static class UnpaidOrderInfo {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }

    public static class OrderInfo {
        /** ms */
        private long createTime;
        /** ms */
        private long answerTime;
        private String groupId;
        private String orderId;

        public long getCreateTime() {
            return createTime;
        }

        public long getAnswerTime() {
            return answerTime;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
