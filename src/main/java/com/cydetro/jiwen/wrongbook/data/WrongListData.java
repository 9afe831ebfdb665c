package com.cydetro.jiwen.wrongbook.data;

import android.text.Spanned;

/**
 * One row of the wrong-question list: the homework record's keys, its rendered question text
 * (filled in once the question bank answers) and the bean handed on to the detail screen.
 */
public class WrongListData {
    private int homeworkId;
    private int homeworkType;
    private long createTime;
    private String chapterName;
    private Spanned question;
    private WrongSingleData wrongSingleData;

    public int getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public CharSequence getQuestion() {
        return question;
    }

    public void setQuestion(Spanned question) {
        this.question = question;
    }

    public WrongSingleData getWrongSingleData() {
        return wrongSingleData;
    }

    public void setWrongSingleData(WrongSingleData wrongSingleData) {
        this.wrongSingleData = wrongSingleData;
    }
}
