/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.decorator;

import java.awt.Color;
import java.awt.Component;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;

/**
 * Paints the rows in two background colors in turn, and sets their foreground when one is given.
 * Selected rows keep the selection colors.
 */
public class AlternateRowHighlighter extends AbstractHighlighter implements Highlighter {

    private final Color evenRowBackground;
    private final Color oddRowBackground;
    private final Color foreground;

    /**
     * @param evenRowBackground the background of rows 0, 2, 4...
     * @param oddRowBackground the background of rows 1, 3, 5...
     * @param foreground the text color, or null to leave it
     */
    public AlternateRowHighlighter(Color evenRowBackground, Color oddRowBackground, Color foreground) {
        this.evenRowBackground = evenRowBackground;
        this.oddRowBackground = oddRowBackground;
        this.foreground = foreground;
    }

    protected Component doHighlight(Component renderer, ComponentAdapter adapter) {
        if (adapter.isSelected()) {
            return renderer;
        }
        Color bg = adapter.row % 2 == 0 ? evenRowBackground : oddRowBackground;
        if (bg != null) {
            renderer.setBackground(bg);
        }
        if (foreground != null) {
            renderer.setForeground(foreground);
        }
        return renderer;
    }
}
