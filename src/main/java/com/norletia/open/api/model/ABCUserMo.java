package com.norletia.open.api.model;

/**
 * A user in a live-class room as the live SDK reports it.
 */
public class ABCUserMo {
    public String uname;
}
