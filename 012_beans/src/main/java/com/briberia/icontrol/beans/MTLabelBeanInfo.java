/*
 * Supplies the builder icon for MTLabel: colour and mono requests at 16x16 and 32x32 all load
 * label_gray.gif through loadImage, and any other kind returns null.
 */
package com.briberia.icontrol.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class MTLabelBeanInfo extends SimpleBeanInfo {

  @Override
  public Image getIcon(int kind) {
    if (kind == BeanInfo.ICON_COLOR_16x16 || kind == BeanInfo.ICON_MONO_16x16) {
      Image img = null;
      img = loadImage("label_gray.gif");
      return img;
    }

    if (kind == BeanInfo.ICON_COLOR_32x32 || kind == BeanInfo.ICON_MONO_32x32) {
      Image img = null; 
      img = loadImage("label_gray.gif");
      return img;
    }
    return null;
  }

}
