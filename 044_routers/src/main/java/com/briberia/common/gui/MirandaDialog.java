package com.briberia.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The dialog of the applications: its content above a south panel of buttons, closed through
 * closeWindow.
 */
public class MirandaDialog extends JDialog implements MirandaWindow
{
    /** The panel of the dialog's buttons, at its south edge. */
    protected JPanel m_southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public MirandaDialog(Frame owner, String title)
    {
        super(owner, title);
        getContentPane().add(m_southPanel, BorderLayout.SOUTH);
    }

    /** Shows the dialog, or hides it. */
    public void showDialog(boolean show)
    {
        setVisible(show);
    }

    public void closeWindow(ActionEvent event)
    {
        setVisible(false);
        dispose();
    }

    public void playCloseSound()
    {
        MirandaSoundFactory.play("CloseSound");
    }

    /**
     * Shows the about box at this place: the icon with the message over it, and a button that
     * closes it.
     */
    public static void showAboutDialog(Component parent, Point location, Dimension size, Icon icon,
            String message)
    {
        Frame owner = parent instanceof Frame ? (Frame) parent
                : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
        final MirandaDialog dialog = new MirandaDialog(owner, "About");
        JLabel label = new JLabel(message, icon, JLabel.CENTER);
        label.setHorizontalTextPosition(JLabel.CENTER);
        label.setVerticalTextPosition(JLabel.CENTER);
        dialog.getContentPane().add(label, BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.closeWindow(e);
            }
        });
        dialog.m_southPanel.add(ok);
        if (size != null) {
            label.setPreferredSize(size);
        }
        dialog.pack();
        if (location != null) {
            dialog.setLocation(location);
        }
        dialog.showDialog(true);
    }
}
