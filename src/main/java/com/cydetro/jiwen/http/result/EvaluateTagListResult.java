package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getEvaluationTagList: the tags a student can give a teacher.
 */
public class EvaluateTagListResult {
    private List<EvaluateTag> tagList;

    public List<EvaluateTag> getTagList() {
        return tagList;
    }

    public static class EvaluateTag {
        private int tagId;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
