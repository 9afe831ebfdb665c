package com.cydetro.jiwen.http.result;

/**
 * A student of a group order.
 */
public class Member {
    private String studentHeadImage;
    private String studentName;

    public String getStudentHeadImage() {
        return studentHeadImage;
    }

    public String getStudentName() {
        return studentName;
    }
}
