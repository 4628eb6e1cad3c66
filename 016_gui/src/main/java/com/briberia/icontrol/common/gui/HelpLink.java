package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A label that reads as a link: a click opens the help page it points at in a window of its own,
 * above the window the link stands in.
 */
public class HelpLink extends JLabel {

    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(HelpLink.class);

    private final Component parent;
    private final URL page;
    private final String title;

    public HelpLink(String text, Component parent, Icon icon, URL page, String title) {
        super(text, icon, LEADING);
        this.parent = parent;
        this.page = page;
        this.title = title;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                showHelp();
            }
        });
    }

    /**
     * Opens the help page; a link with no page, or one that cannot be read, only logs it.
     */
    public void showHelp() {
        if (page == null) {
            log.warn("showHelp - no help page for " + title);
            return;
        }
        JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        try {
            pane.setPage(page);
        } catch (IOException e) {
            log.error("showHelp - " + page, e);
            return;
        }
        Window owner = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        JDialog dialog = new JDialog(owner, title);
        dialog.getContentPane().add(new JScrollPane(pane));
        dialog.setSize(new Dimension(600, 500));
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }
}
