package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getCouponList: one page of coupons and whether an ID number is bound.
 */
public class CouponListResult {
    /** 0 = no ID number bound yet. */
    private int IDNoBindStatus;
    private List<Coupon> couponList;

    public int getIDNoBindStatus() {
        return IDNoBindStatus;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    /**
     * Travels between screens as fastjson text; the fields read after the trip have setters.
     */
    public static class Coupon {
        private int id;
        private String couponName;
        private String discountName;
        private int discountType;
        private String discountAmount;
        /** ms */
        private long createTime;
        /** days */
        private long validTime;
        /** Client side: the coupon chosen in the list. */
        private boolean selsect;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getDiscountName() {
            return discountName;
        }

        public int getDiscountType() {
            return discountType;
        }

        public void setDiscountType(int discountType) {
            this.discountType = discountType;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getValidTime() {
            return validTime;
        }

        public boolean isSelsect() {
            return selsect;
        }

        public void setSelsect(boolean selsect) {
            this.selsect = selsect;
        }
    }
}
