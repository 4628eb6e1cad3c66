package com.briberia.icontrol.common.gui.syntax;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Text search for the editor's find panel. {@link #find} keeps the bounds of the match it found,
 * read back with {@link #getLastMatchStartIndex()} and {@link #getLastMatchEndIndex()}.
 */
public class TextUtilities {

    private static int lastMatchStart = -1;
    private static int lastMatchEnd = -1;

    private TextUtilities() {
    }

    /**
     * Looks for pattern in text, forward from start or backward from just before it.
     *
     * @return whether a match was found; a bad regular expression finds nothing
     */
    public static synchronized boolean find(int start, String pattern, String text, boolean backward,
            boolean ignoreCase, boolean regExp) {
        if (pattern == null || pattern.length() == 0 || text == null) {
            return false;
        }
        int flags = ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
        Matcher m;
        try {
            m = Pattern.compile(regExp ? pattern : Pattern.quote(pattern), flags).matcher(text);
        } catch (PatternSyntaxException x) {
            return false;
        }
        start = Math.max(0, Math.min(start, text.length()));
        if (!backward) {
            if (!m.find(start)) {
                return false;
            }
            lastMatchStart = m.start();
            lastMatchEnd = m.end();
            return true;
        }
        // the last match that begins before start
        int found = -1;
        int foundEnd = -1;
        int from = 0;
        while (from <= text.length() && m.find(from) && m.start() < start) {
            found = m.start();
            foundEnd = m.end();
            from = m.start() + 1;
        }
        if (found < 0) {
            return false;
        }
        lastMatchStart = found;
        lastMatchEnd = foundEnd;
        return true;
    }

    public static synchronized int getLastMatchStartIndex() {
        return lastMatchStart;
    }

    public static synchronized int getLastMatchEndIndex() {
        return lastMatchEnd;
    }
}
