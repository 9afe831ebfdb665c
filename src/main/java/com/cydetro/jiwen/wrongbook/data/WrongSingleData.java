package com.cydetro.jiwen.wrongbook.data;

import com.cydetro.jiwen.http.result.wrongbook.ErrorBookBean;

/**
 * What the wrong-question detail screen shows, passed to it as JSON: either a homework record
 * from the wrong list, or a photographed wrong question (image info).
 */
public class WrongSingleData {
    private ErrorBookBean wrongHomeworkInfo;
    private WrongImageInfo wrongImageInfo;

    public ErrorBookBean getWrongHomeworkInfo() {
        return wrongHomeworkInfo;
    }

    public void setWrongHomeworkInfo(ErrorBookBean wrongHomeworkInfo) {
        this.wrongHomeworkInfo = wrongHomeworkInfo;
    }

    public WrongImageInfo getWrongImageInfo() {
        return wrongImageInfo;
    }

    /**
     * A photographed wrong question; only its subject is read.
     */
    public static class WrongImageInfo {
        private int subjectId;

        public int getSubjectId() {
            return subjectId;
        }
    }
}
