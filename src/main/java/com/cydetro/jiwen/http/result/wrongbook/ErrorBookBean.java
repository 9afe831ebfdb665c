package com.cydetro.jiwen.http.result.wrongbook;

/**
 * One wrong question of the student. The homework id is the question's id in the question bank.
 */
public class ErrorBookBean {
    private int homeworkId;
    /** 1 = question-bank practice, 3 = photographed question. */
    private int homeworkType;
    /** ms */
    private long createTime;
    private int subjectId;
    private String chapterName;
    private String difficultyLevelName;
    /** 1 = not understood, 2 = partly understood, 3 = understood; 0 = not rated. */
    private int masterLevel;
    /** The answers the student gave, oldest first. */
    private String[] studentHistoryAnswers;

    public int getHomeworkId() {
        return homeworkId;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getDifficultyLevelName() {
        return difficultyLevelName;
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public String[] getStudentHistoryAnswers() {
        return studentHistoryAnswers;
    }

    /**
     * Where the question came from, or "" when the type is unknown.
     */
    public static String getSourceName(int homeworkType) {
        switch (homeworkType) {
            case 1:
                return "题库练习";
            case 3:
                return "拍照录入";
            default:
                return "";
        }
    }

    /**
     * The understanding level as the wrong-question screen labels it (cantTv, littleTv,
     * underStandTv), or "" when not rated. Never null.
     */
    public static String getLevelName(int masterLevel) {
        switch (masterLevel) {
            case 1:
                return "不懂";
            case 2:
                return "略懂";
            case 3:
                return "已懂";
            default:
                return "";
        }
    }
}
