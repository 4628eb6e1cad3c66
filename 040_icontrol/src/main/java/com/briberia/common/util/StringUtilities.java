package com.briberia.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Text helpers.
 */
public class StringUtilities {

    private StringUtilities() {
    }

    /** The items' texts, separator between each two. */
    public static String join(Iterator items, char separator) {
        StringBuilder buf = new StringBuilder();
        while (items.hasNext()) {
            buf.append(items.next());
            if (items.hasNext()) {
                buf.append(separator);
            }
        }
        return buf.toString();
    }

    /** text with every occurrence of from replaced by to; null stays null. */
    public static String replace(String text, String from, String to) {
        if (text == null || from == null || from.length() == 0) {
            return text;
        }
        StringBuilder buf = new StringBuilder();
        int start = 0;
        int index;
        while ((index = text.indexOf(from, start)) >= 0) {
            buf.append(text, start, index).append(to);
            start = index + from.length();
        }
        return buf.append(text.substring(start)).toString();
    }

    /**
     * Replaces each $(name) in text by the value of name in variables, URL-encoded (UTF-8) when
     * encode is true. A name without a value is left as it stands.
     */
    public static String replaceDollarVariables(String text, Map<?, ?> variables, boolean encode) {
        if (text == null || variables == null) {
            return text;
        }
        StringBuilder buf = new StringBuilder();
        int start = 0;
        int open;
        while ((open = text.indexOf("$(", start)) >= 0) {
            int close = text.indexOf(')', open + 2);
            if (close < 0) {
                break;
            }
            Object value = variables.get(text.substring(open + 2, close));
            buf.append(text, start, open);
            if (value == null) {
                buf.append(text, open, close + 1);
            } else if (encode) {
                try {
                    buf.append(URLEncoder.encode(value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                buf.append(value);
            }
            start = close + 1;
        }
        return buf.append(text.substring(start)).toString();
    }
}
