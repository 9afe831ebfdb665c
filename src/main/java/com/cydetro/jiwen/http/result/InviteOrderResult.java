package com.cydetro.jiwen.http.result;

/**
 * Answer of getOrderDetailInfo: the order a student is invited to.
 */
public class InviteOrderResult {
    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public static class OrderInfo {
        private String questionIntroduction;
        /** Comma-separated image URLs. */
        private String questionImages;
        /** ms */
        private long answerTime;

        public String getQuestionIntroduction() {
            return questionIntroduction;
        }

        public String getQuestionImages() {
            return questionImages;
        }

        public long getAnswerTime() {
            return answerTime;
        }
    }
}
