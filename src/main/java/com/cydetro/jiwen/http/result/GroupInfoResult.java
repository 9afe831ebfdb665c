package com.cydetro.jiwen.http.result;

/**
 * Answer of createGroupInfo: the new group, the usable coupons and whether an immediate order
 * exists now (0 = none).
 */
public class GroupInfoResult {
    private String groupId;
    private int availableCouponCount;
    private int existImmediateStatus;

    public String getGroupId() {
        return groupId;
    }

    public int getAvailableCouponCount() {
        return availableCouponCount;
    }

    public int getExistImmediateStatus() {
        return existImmediateStatus;
    }
}
