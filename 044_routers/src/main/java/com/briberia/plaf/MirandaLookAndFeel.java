package com.briberia.plaf;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The look and feel of the router panels: the cross-platform look of Swing under its own name.
 */
public class MirandaLookAndFeel extends MetalLookAndFeel
{
    public String getName()
    {
        return "Miranda";
    }

    public String getID()
    {
        return "Miranda";
    }

    public String getDescription()
    {
        return "The look and feel of the router panels";
    }
}
