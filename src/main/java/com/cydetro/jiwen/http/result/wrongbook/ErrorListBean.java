package com.cydetro.jiwen.http.result.wrongbook;

import java.util.List;

/**
 * Answer of getStudentWrongHomeworkList: one page of wrong questions.
 */
public class ErrorListBean {
    private List<ErrorBookBean> list;

    public List<ErrorBookBean> getList() {
        return list;
    }
}
