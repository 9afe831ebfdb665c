package com.cydetro.jiwen.training.data;

/**
 * An id with its display name, plus a selected flag for pickers and tag lists. Items from the server
 * carry an int id; composed choices (chapter lists "5,8", time slots in epoch ms) carry idStr.
 */
public class IdNameBean {
    private int id;
    private String idStr;
    private String name;
    private boolean selected;

    public IdNameBean() {
    }

    public IdNameBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
