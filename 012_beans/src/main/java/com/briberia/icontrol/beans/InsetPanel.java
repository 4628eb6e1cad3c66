package com.briberia.icontrol.beans;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Panel with fixed insets. A border set on it (often a titled one, hence the usual 15 on top)
 * paints inside these insets, and the children are laid out within them.
 */
public class InsetPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private Insets insets;

    public InsetPanel(int top, int left, int bottom, int right)
    {
        this(new Insets(top, left, bottom, right));
    }

    public InsetPanel(Insets insets)
    {
        this.insets = insets;
    }

    public Insets getInsets()
    {
        return insets;
    }
}
