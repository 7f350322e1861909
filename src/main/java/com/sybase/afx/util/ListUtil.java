package com.sybase.afx.util;

import java.util.List;

public abstract class ListUtil {

    /**
     * Appends the items of source from start up to but excluding finish to target.
     */
    public static void addSlice(List target, List source, int start, int finish) {
        for (int i = start; i < finish; i++) {
            target.add(source.get(i));
        }
    }
}
