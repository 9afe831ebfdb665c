/*
 * Pairs a difficulty level's id with its name, both read-only once parsed.
 */
package com.cydetro.jiwen.http.result.tiku;

/**
 * A difficulty level.
 */
public class DifficultyBean {
    private int landu_id;
    private String landu_name;

    public int getLandu_id() {
        return landu_id;
    }

    public String getLandu_name() {
        return landu_name;
    }
}
