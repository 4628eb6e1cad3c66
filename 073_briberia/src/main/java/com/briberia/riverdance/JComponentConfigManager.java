package com.briberia.riverdance;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JViewport;

/**
 * Knows which plain Swing components paint nothing, so the repaint manager treats them as fully
 * transparent: the containers (panels, layered and root panes, viewports) that are not opaque and
 * have no border.
 */
public final class JComponentConfigManager {

    private static final JComponentConfigManager instance = new JComponentConfigManager();

    private JComponentConfigManager() {
    }

    public static JComponentConfigManager getInstance() {
        return instance;
    }

    public boolean paintIsEmpty(JComponent component) {
        return !component.isOpaque() && component.getBorder() == null
            && (component.getClass() == JPanel.class || component instanceof JLayeredPane
                || component instanceof JRootPane || component instanceof JViewport);
    }
}
