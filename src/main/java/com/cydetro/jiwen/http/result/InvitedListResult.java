/*
 * Carries the students invited to one group, as parsed from the server's answer. The outer class
 * only wraps the list, and each Invited entry is read through getters, with no setters for the app
 * to change them.
 */
package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getInvitedStudentList: the students invited to a group.
 */
public class InvitedListResult {
    private List<Invited> invitedList;

    public List<Invited> getInvitedList() {
        return invitedList;
    }

    public static class Invited {
        private String studentId;
        private String studentName;
        private String userHeadImage;
        private int groupStatus;

        public String getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getUserHeadImage() {
            return userHeadImage;
        }

        public int getGroupStatus() {
            return groupStatus;
        }
    }
}
