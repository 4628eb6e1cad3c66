package com.briberia.monako.data.util;

import com.briberia.monako.data.bean.PathAndFriendlyNameProvider;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders beans, and the DAO entries that stand for them, by path and then by friendly name,
 * ignoring case; a missing path or name comes first.
 */
public class BeanComparator<T extends PathAndFriendlyNameProvider> implements Comparator<T>, Serializable {

    private static final long serialVersionUID = 1L;

    public int compare(T o1, T o2) {
        int result = compareText(o1.getPath(), o2.getPath());
        return result != 0 ? result : compareText(o1.getFriendlyName(), o2.getFriendlyName());
    }

    private static int compareText(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareToIgnoreCase(b);
    }
}
