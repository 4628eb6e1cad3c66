package com.briberia.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar at the bottom of a window: a message, or an error message in red, and a button
 * that closes the bar. Showing or hiding it fires NAME_VISIBILITY_CHANGED, where NAME is the
 * simple name of its class.
 */
public class StatusBar extends JPanel
{
    private final JLabel m_message = new JLabel(" ");
    private final JButton m_closeButton = new JButton("x");
    private final Color m_messageColor = m_message.getForeground();

    /** The owner, the frame whose bar this is, may be null. */
    public StatusBar(Frame owner)
    {
        super(new BorderLayout());
        m_message.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        m_closeButton.setMargin(new java.awt.Insets(0, 4, 0, 4));
        add(m_message, BorderLayout.CENTER);
        add(m_closeButton, BorderLayout.EAST);
    }

    public void setMessage(String message)
    {
        m_message.setForeground(m_messageColor);
        m_message.setText(message);
    }

    public void setErrorMessage(String message)
    {
        m_message.setForeground(Color.RED);
        m_message.setText(message);
    }

    /** The button that closes the bar; its owner listens to it. */
    public JButton getCloseButton()
    {
        return m_closeButton;
    }

    /** Removes the bar's components, when its window closes. */
    public void removeAllComponents()
    {
        removeAll();
    }

    public void setVisible(boolean visible)
    {
        boolean old = isVisible();
        super.setVisible(visible);
        firePropertyChange(getClass().getSimpleName() + "_VISIBILITY_CHANGED", old, visible);
    }
}
