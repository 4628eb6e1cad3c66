/*
 * BeanInfo that gives MTAutoResizablePanel the same green.gif icon, loaded by
 * SimpleBeanInfo.loadImage relative to this class, for all four standard icon kinds; any other
 * kind gets null.
 */
package com.briberia.icontrol.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class MTAutoResizablePanelBeanInfo extends SimpleBeanInfo {
	public Image getIcon(int iconKind) {
		Image img;
		
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
		case BeanInfo.ICON_MONO_16x16:
			img = loadImage("green.gif");
			return img;
		case BeanInfo.ICON_COLOR_32x32:
		case BeanInfo.ICON_MONO_32x32:
			img = loadImage("green.gif");
			return img;
		}
		return null;
	}	
}
