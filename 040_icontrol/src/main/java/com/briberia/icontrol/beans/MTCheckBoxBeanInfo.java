/*
 * Supplies the bean icon for builder tools: red.gif, loaded relative to this class, for the 16 and
 * 32 pixel kinds in colour or mono, and null for any other kind.
 */
package com.briberia.icontrol.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class MTCheckBoxBeanInfo extends SimpleBeanInfo
{
  public Image getIcon(int iconKind)
  {
    if (iconKind == BeanInfo.ICON_COLOR_16x16 ||
        iconKind == BeanInfo.ICON_MONO_16x16)
    {
      Image img = loadImage( "red.gif" );
      return img;
    }
    if (iconKind == BeanInfo.ICON_COLOR_32x32 ||
        iconKind == BeanInfo.ICON_MONO_32x32)
    {
      Image img = loadImage( "red.gif" );
      return img;
    }
    return null;
  }
}
