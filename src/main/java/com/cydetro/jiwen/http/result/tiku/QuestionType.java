/*
 * Pairs a question type's id with its name, both read-only once parsed.
 */
package com.cydetro.jiwen.http.result.tiku;

/**
 * A question type.
 */
public class QuestionType {
    private int tixin_id;
    private String tixinmin;

    public int getTixin_id() {
        return tixin_id;
    }

    public String getTixinmin() {
        return tixinmin;
    }
}
