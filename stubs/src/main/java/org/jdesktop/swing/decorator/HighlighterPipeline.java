/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.decorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The highlighters of a table, applied in their order.
 */
public class HighlighterPipeline {

    private final List<org.jdesktop.swingx.decorator.Highlighter> highlighters = new ArrayList<org.jdesktop.swingx.decorator.Highlighter>();

    public HighlighterPipeline() {
    }

    public HighlighterPipeline(org.jdesktop.swingx.decorator.Highlighter[] highlighters) {
        this.highlighters.addAll(Arrays.asList(highlighters));
    }

    public void addHighlighter(org.jdesktop.swingx.decorator.Highlighter highlighter) {
        highlighters.add(highlighter);
    }

    public void removeHighlighter(org.jdesktop.swingx.decorator.Highlighter highlighter) {
        highlighters.remove(highlighter);
    }

    public org.jdesktop.swingx.decorator.Highlighter[] getHighlighters() {
        return highlighters.toArray(new org.jdesktop.swingx.decorator.Highlighter[highlighters.size()]);
    }
}
