package com.briberia.monako.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the paths of the beans.
 */
public final class BeanHelper {

    private BeanHelper() {
    }

    /**
     * The folders of a bean's path ("/a/b/" gives a and b); an empty or null path gives none.
     */
    public static String[] convertPath(String path) {
        List<String> result = new ArrayList<String>();
        if (path != null) {
            for (String element : path.split("/")) {
                if (element.length() > 0) {
                    result.add(element);
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }
}
