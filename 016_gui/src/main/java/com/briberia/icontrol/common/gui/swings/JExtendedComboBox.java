package com.briberia.icontrol.common.gui.swings;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Combo box whose list opens as wide as its widest item, even when the box itself is narrower.
 */
public class JExtendedComboBox extends JComboBox {
    private static final long serialVersionUID = 1L;

    public JExtendedComboBox() {
        super();
        addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                widenPopup();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    private void widenPopup() {
        Object child = getUI().getAccessibleChild(this, 0);
        if (!(child instanceof BasicComboPopup)) {
            return;
        }
        BasicComboPopup popup = (BasicComboPopup) child;
        JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, popup.getList());
        if (scroller == null) {
            return;
        }
        int width = popup.getList().getPreferredSize().width + scroller.getVerticalScrollBar().getPreferredSize().width
                + 4;
        Dimension size = scroller.getPreferredSize();
        size.width = Math.max(width, getWidth());
        scroller.setPreferredSize(size);
        scroller.setMaximumSize(size);
    }
}
