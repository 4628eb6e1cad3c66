/*
 * Supplies the bean's icons to builder tools. A 16x16 request, color or mono, loads one GIF
 * resource, a 32x32 request loads another, and any other kind gets null.
 */
package com.briberia.icontrol.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class MTBChoiceBeanInfo extends java.beans.SimpleBeanInfo {

    public Image getIcon(int iconKind) {
       Image img = null;
       if ( iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16 ) {
          img = this.loadImage ( "yellow.gif" ) ;
          return img ;
       }
       if ( iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32 ) {
          img = this.loadImage ( "yallow.gif" ) ;
          return img ;
       }
       return( null );
	}
}
