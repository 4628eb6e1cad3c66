package com.briberia.icontrol.panel.densite.hrs1801;

import java.awt.Toolkit;

public class HRSConstants
{
    // height of the title bar of the internal frame
    public static int TITLE_BAR_HEIGHT;

    public static int WIDTH_FRAME;

    static
    {
        Integer equivalentTitleHeight = (Integer) Toolkit.getDefaultToolkit().getDesktopProperty("win.frame.captionHeight");
        // The "win." desktop properties are only present on Windows; elsewhere the value is null
        // and 23 is used.
        TITLE_BAR_HEIGHT = (equivalentTitleHeight == null) ? 23 : equivalentTitleHeight.intValue();

        equivalentTitleHeight = (Integer) Toolkit.getDefaultToolkit().getDesktopProperty("win.frame.sizingBorderWidth");
        // three pixels added to the border width
        WIDTH_FRAME = (equivalentTitleHeight == null) ? 4 : equivalentTitleHeight.intValue() + 3;
    }

    // provide a way to instantiate a object, but no need to for public static
    // field
    static HRSConstants instance = new HRSConstants();
}
