/*
 * Carries the list of reading books. Each ReadGrade pairs a book id with its grade name, and both
 * are read-only once parsed.
 */
package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getReadGradeList: the reading books, one per grade.
 */
public class ReadGradeListResult {
    private List<ReadGrade> gradeList;

    public List<ReadGrade> getGradeList() {
        return gradeList;
    }

    public static class ReadGrade {
        private int bookId;
        private String gradeName;

        public int getBookId() {
            return bookId;
        }

        public String getGradeName() {
            return gradeName;
        }
    }
}
