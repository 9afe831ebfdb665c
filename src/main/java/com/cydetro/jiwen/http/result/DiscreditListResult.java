/*
 * The count is a field of its own, not derived from the size of the list.
 */
package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getDiscreditList: the student's broken appointments.
 */
public class DiscreditListResult {
    private int discreditCount;
    /**
     * Null when the JSON has no discreditList key.
     */
    private List<Discredit> discreditList;

    public int getDiscreditCount() {
        return discreditCount;
    }

    public List<Discredit> getDiscreditList() {
        return discreditList;
    }

    public static class Discredit {
        /** ms */
        private long createTime;

        public long getCreateTime() {
            return createTime;
        }
    }
}
