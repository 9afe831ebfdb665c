package com.cydetro.jiwen.http.result.tiku;

/**
 * A textbook version (banben) of a subject.
 */
public class VersionBean {
    private int jlid;
    private String banben;

    public int getJlid() {
        return jlid;
    }

    public String getBanben() {
        return banben;
    }
}
