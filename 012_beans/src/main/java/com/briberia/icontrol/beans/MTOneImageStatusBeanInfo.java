/*
 * Gives bean builder tools an icon for MTOneImageStatus. The same latch_yellow.gif serves the
 * 16x16 and 32x32 kinds, colour or mono, and any other kind gets null.
 */
package com.briberia.icontrol.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for MTOneImageStatus
 */
public class MTOneImageStatusBeanInfo extends SimpleBeanInfo {
    /**
     * Get the images for the Bean.
     */
    @Override
	public Image getIcon(int iconKind) {
        if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16) {
            Image img = loadImage("latch_yellow.gif");
            return img;
        }
        if (iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32) {
	     	Image img = loadImage("latch_yellow.gif");
	     	return img;
        }
        return null;
    }
}
