package com.cydetro.jiwen.http.result.tiku;

/**
 * A grade (book) of a subject version.
 */
public class GradeBean {
    private int zsd_id;
    private String zsd_name;

    public int getZsd_id() {
        return zsd_id;
    }

    public String getZsd_name() {
        return zsd_name;
    }
}
