package com.cydetro.jiwen.util;

import java.util.List;

public class Validators {
    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
