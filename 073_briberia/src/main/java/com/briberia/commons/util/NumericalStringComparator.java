package com.briberia.commons.util;

import java.util.Comparator;

/**
 * Orders strings as people read them: runs of digits compare by their value ("a2" before "a10"),
 * the other characters alphabetically, ignoring case first.
 */
public class NumericalStringComparator<T> implements Comparator<T> {

    public int compare(T o1, T o2) {
        String a = String.valueOf(o1);
        String b = String.valueOf(o2);
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int ei = i;
                while (ei < a.length() && Character.isDigit(a.charAt(ei))) {
                    ei++;
                }
                int ej = j;
                while (ej < b.length() && Character.isDigit(b.charAt(ej))) {
                    ej++;
                }
                String na = a.substring(i, ei).replaceFirst("^0+(?=\\d)", "");
                String nb = b.substring(j, ej).replaceFirst("^0+(?=\\d)", "");
                int c = na.length() != nb.length() ? na.length() - nb.length() : na.compareTo(nb);
                if (c != 0) {
                    return c;
                }
                i = ei;
                j = ej;
            } else {
                int c = Character.toLowerCase(ca) - Character.toLowerCase(cb);
                if (c != 0) {
                    return c;
                }
                i++;
                j++;
            }
        }
        int c = (a.length() - i) - (b.length() - j);
        return c != 0 ? c : a.compareTo(b);
    }
}
