/*
 * Supplies the bean's icon for builder tools: one image for 16 and 32 pixel sizes, colour or mono,
 * and null for any other kind.
 */
package com.briberia.icontrol.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class MTColorStatusBeanInfo extends SimpleBeanInfo
{
    public Image getIcon(int iconKind)
    {
        Image img;
        if (iconKind == BeanInfo.ICON_COLOR_16x16 ||
        iconKind == BeanInfo.ICON_MONO_16x16)
        {
            // loadImage resolves the file as a resource relative to this class.
            img = loadImage("latch_red.gif");
            return img;
        }
        else
        if (iconKind == BeanInfo.ICON_COLOR_32x32 ||
        iconKind == BeanInfo.ICON_MONO_32x32)
        {
            img = loadImage("latch_red.gif");
            return img;
        }
        return null;
    }
};
