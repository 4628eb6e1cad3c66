package com.briberia.common.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * The frame of the applications' windows. It keeps a width and a height below which the user
 * can't shrink it, and closes itself through closeWindow.
 */
public class MirandaFrame extends JFrame implements MirandaWindow
{
    /** The modal windows that are open, shared by all frames. */
    protected static List m_modals = new Vector();

    private int m_minWidth;
    private int m_minHeight;

    public MirandaFrame()
    {
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                Dimension size = getSize();
                if (size.width < m_minWidth || size.height < m_minHeight) {
                    setSize(Math.max(size.width, m_minWidth), Math.max(size.height, m_minHeight));
                }
            }
        });
    }

    /** Whether the user may resize the frame: 0 not at all, any other mask freely. */
    public void setResizeMask(int mask)
    {
        setResizable(mask != 0);
    }

    /** The width below which the frame can't be shrunk. */
    public void setMinHorizontalSize(int width)
    {
        m_minWidth = width;
    }

    /** The height below which the frame can't be shrunk. */
    public void setMinVerticalSize(int height)
    {
        m_minHeight = height;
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
}
