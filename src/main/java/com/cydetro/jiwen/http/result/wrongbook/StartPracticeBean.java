/*
 * Carries the id of the practice record just started, nested as logInfo.id. logInfo stays null if
 * the answer has no record.
 */
package com.cydetro.jiwen.http.result.wrongbook;

/**
 * Answer of studentStartHomeworkPractice: the practice record started.
 */
public class StartPracticeBean {
    private LogInfo logInfo;

    public LogInfo getLogInfo() {
        return logInfo;
    }

    public static class LogInfo {
        private String id;

        public String getId() {
            return id;
        }
    }
}
