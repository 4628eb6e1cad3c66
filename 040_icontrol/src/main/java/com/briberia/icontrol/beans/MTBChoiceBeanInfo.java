/*
 * Supplies builder-tool icons for MTBChoice: the 16x16 kinds load one GIF, the 32x32 kinds
 * another, and any other kind returns null.
 */
package com.briberia.icontrol.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/** the Bean INFO*/
public class MTBChoiceBeanInfo extends SimpleBeanInfo { 
// Return an icon for this bean 

	public Image getIcon(int iconKind) { 
		if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16 ) { 
			Image img = loadImage("yellow.gif"); 
			return img; 
		}
		if (iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32 ) { 
			Image img = loadImage("yallow.gif"); 
			return img; 
		} 
		return null;
	}
}
