package com.cydetro.jiwen.http.result;

/**
 * Answer of getStudentSelfInfo and searchStudentByPhone.
 */
public class StudentInfoResult {
    private StudentInfo studentInfo;

    public StudentInfo getStudentInfo() {
        return studentInfo;
    }

    public static class StudentInfo {
        private String studentId;
        private String studentName;
        private String studentHeadImage;
        /** The balance, as text. */
        private String totalMoney;
        /** For a searched student: where they stand in the asking group. */
        private int studentGroupStatus;

        public String getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentHeadImage() {
            return studentHeadImage;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public int getStudentGroupStatus() {
            return studentGroupStatus;
        }
    }
}
