/*
 * Read-only, scrollable text pane for help content, shown either from a URL or from a supplied
 * string.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import java.awt.Color;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class HelpDialog extends JDialog {
    private JTextPane tp;

    public HelpDialog(Frame owner, String title) {
        super(owner, title);
        jbInit();
    }

    private void jbInit() {
        tp = new JTextPane();
        tp.setEditable(false);
        tp.setBackground(Color.WHITE);
        tp.setForeground(Color.BLACK);

        JScrollPane js = new JScrollPane();
        js.getViewport().add(tp);
        getContentPane().add(js);

        pack();

        // Replaces the packed size with a fixed 800 by 500 window.
        setSize(800, 500);
    }

    public void showURL(URL helpFileURL) throws IOException {
        // Installs a fresh document first, so no earlier page or text lingers and the same URL is
        // read again.
        tp.setDocument(tp.getEditorKit().createDefaultDocument());
        tp.setPage(helpFileURL);

        setVisible(true);
    }

    public void showText(String text) {
        tp.setDocument(tp.getEditorKit().createDefaultDocument());
        tp.setText(text);

        setVisible(true);
    }
}
