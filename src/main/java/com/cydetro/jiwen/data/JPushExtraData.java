package com.cydetro.jiwen.data;

/**
 * The JSON extra of a push; extraMessage is itself JSON (JPushCommonInfo).
 */
public class JPushExtraData {
    private String extraMessage;

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }
}
