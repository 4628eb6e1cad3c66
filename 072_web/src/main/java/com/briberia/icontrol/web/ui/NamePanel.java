/*
 * Builds the name editor for a properties frame. It creates the frame's nameField text area,
 * prefills it with the name of frame.link, and places it in a scroll pane to the right of a Name
 * label, inside a 15-pixel empty border.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Name box to input information on a component.
 */
class NamePanel extends JPanel implements Properties {

    PropertiesFrame frame = null;

    public NamePanel(PropertiesFrame frame) {
        this.frame = frame;
        setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
        setLayout(new BorderLayout());
        // Constructing this panel replaces frame.nameField, so the frame reads the edited name
        // from the area created here.
        frame.nameField = new JTextArea();
        if (frame.link.getName() != null)
            frame.nameField.setText(frame.link.getName());  
        JScrollPane textPanel = new JScrollPane(frame.nameField);
        textPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        textPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);     
    textPanel.setPreferredSize(new Dimension(160, 60));

        JLabel labelPanel = new JLabel("Name  ");
        labelPanel.setHorizontalTextPosition(SwingConstants.CENTER);
        add(labelPanel, BorderLayout.WEST);

        add(textPanel, BorderLayout.CENTER);
    }
}
