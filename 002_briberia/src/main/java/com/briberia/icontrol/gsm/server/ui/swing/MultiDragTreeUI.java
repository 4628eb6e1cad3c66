package com.briberia.icontrol.gsm.server.ui.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreePath;

/**
 * Tree UI that lets the user drag several selected nodes at once. A plain press on a node that
 * is already part of a multiple selection does not reduce the selection to that node, so that a
 * drag gesture that follows carries the whole selection; the node alone is selected on release
 * when no drag took place.
 */
public class MultiDragTreeUI extends MetalTreeUI {

    /** Path whose selection was put off at mouse press, or null. */
    private TreePath pendingPath;

    private final MouseAdapter releaseHandler = new MouseAdapter() {
        public void mouseDragged(MouseEvent e) {
            pendingPath = null;
        }

        public void mouseReleased(MouseEvent e) {
            TreePath path = pendingPath;
            pendingPath = null;
            if (path != null && tree != null) {
                MultiDragTreeUI.super.selectPathForEvent(path, e);
            }
        }
    };

    protected void installListeners() {
        super.installListeners();
        tree.addMouseListener(releaseHandler);
        tree.addMouseMotionListener(releaseHandler);
    }

    protected void uninstallListeners() {
        tree.removeMouseListener(releaseHandler);
        tree.removeMouseMotionListener(releaseHandler);
        super.uninstallListeners();
    }

    protected void selectPathForEvent(TreePath path, MouseEvent event) {
        if (event.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(event)
            && !event.isShiftDown() && !isToggleSelectionEvent(event)
            && tree.getSelectionCount() > 1 && tree.isPathSelected(path)) {
            pendingPath = path;
            return;
        }
        pendingPath = null;
        super.selectPathForEvent(path, event);
    }

    public static javax.swing.plaf.ComponentUI createUI(JComponent c) {
        return new MultiDragTreeUI();
    }
}
