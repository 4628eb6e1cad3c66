package com.briberia.icontrol.beans;

// here we subclass a SimpleBeanInfo class so that we only have to override the bits we want to.
// this means this class is already a "BeanInfo" class and we simply provide an override
// for the getIcon() method.
public class MTMultipleImageStatusBeanInfo extends java.beans.SimpleBeanInfo {

	/**
	 * Constructor for MTMultipleImageStatusBeanInfo.
	 */
	public MTMultipleImageStatusBeanInfo() {
		super();
	}

    //this method is called by the beans tool box to get icon images. 
	public java.awt.Image getIcon(int iconType) {

		// Both sizes, color and mono, use the same image loaded relative to this class. Any other
		// icon type returns null, meaning no icon.
		if (iconType == java.beans.BeanInfo.ICON_COLOR_16x16 || iconType == java.beans.BeanInfo.ICON_MONO_16x16) {
			java.awt.Image img = loadImage ("latch_green.gif");
			return img;
		}

		if (iconType == java.beans.BeanInfo.ICON_COLOR_32x32 || iconType == java.beans.BeanInfo.ICON_MONO_32x32) {
			java.awt.Image img = loadImage ("latch_green.gif");
			return img;
		}

		return null;
	}
}
