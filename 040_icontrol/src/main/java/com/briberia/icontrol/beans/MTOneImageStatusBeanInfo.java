/*
 * Supplies the bean icon for MTOneImageStatus: the same latch image for the 16 and 32 pixel colour
 * and mono kinds, and null for any other kind.
 */
package com.briberia.icontrol.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class MTOneImageStatusBeanInfo extends SimpleBeanInfo {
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
