/*
 * Every field is filled only from the parsed answer and read through a getter, and nothing here
 * changes after parsing. One instance therefore describes the logged-in student as the server
 * returned them at login.
 */
package com.cydetro.jiwen.http.result;

/**
 * Answer of studentLogin: the session token, the student and the live-class (NIM) token.
 */
public class LoginResult {
    /**
     * Keeps the upper-case key as the answer spells it.
     */
    private String NIMToken;
    private String token;
    private String studentId;
    private String studentRealName;
    private String studentPhone;
    private String inviteCode;
    private String studentHeadImage;

    public String getNIMToken() {
        return NIMToken;
    }

    public String getToken() {
        return token;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentRealName() {
        return studentRealName;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getStudentHeadImage() {
        return studentHeadImage;
    }
}
