/*
 * Holds the key names for values saved through SPUtil, plus isMidSchool, which reads the stored
 * grade number to decide between middle and primary school.
 */
package com.cydetro.jiwen.util;

/**
 * Describe: SP存储常量类
 */

public class SPConstant {
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_ID = "USER_ID";
    public static final String PASSWORD = "PASSWORD";
    public static final String PHONE = "PHONE";
    public static final String TOKEN = "TOKEN";
    public static final String NIM_TOKEN = "NIM_TOKEN";
    public static final String ID_CARD_BIND_STATUS = "ID_CARD_BIND_STATUS";
    public static final String TOTAL_AMOUNT = "TOTAL_AMOUNT";
    public static final String USER_HEAD_URL = "USER_HEAD_URL";

    public static final String INVITE_CODE = "invite_code";//上一个成功注册并且 填写了邀请人的用户的注册的邀请码
    public static final String CREADIT_COUNT = "CREDIT_COUNT";//用户积分个数
    public static final String SELECT_GRADE = "SELECT_GRADE";//用户年级

    /**
     * 是否是初中学生，需在登陆后调用否则返回结果是false
     *
     * @return true为初中生，false为小学生
     */
    public static boolean isMidSchool() {
        // Starts true but is overwritten whenever intOut returns. An unset grade reads as 0, so 0
        // >= 7 gives false.
        boolean isMidSchool = true;
        try {
            int selectGradeStu = SPUtil.intOut(SELECT_GRADE);
            // Grades 7 and up count as middle school: 7 gives true and 6 gives false.
            isMidSchool = selectGradeStu >= 7;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return isMidSchool;
    }


    /**
     * Stored under a separate key from SELECT_GRADE, so the reading grade can differ from the
     * grade isMidSchool uses.
     */
    public static final String SELECT_READ_BOOK_GRADE = "SELECT_READ_BOOK_GRADE";//用户阅读年级
    public static final String IS_FIRST_GUIDE = "IS_FIRST_GUIDE";
    public static final String NOT_FIRST_OPEN_APP = "NOT_FIRST_OPEN_APP";

}
