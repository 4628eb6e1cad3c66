/*
 * Supplies the bean's icon: green.gif for 16x16 and 32x32 requests, colour or mono, and null for
 * any other kind.
 */
package com.briberia.icontrol.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class MTAutoResizablePanelBeanInfo extends SimpleBeanInfo {

    public Image getIcon(int iconKind) {

        if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16) {

            java.awt.Image img;

            // loadImage resolves the name as a resource relative to this class.
            img = loadImage("green.gif");
            return img;
        }
        if (iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32) {

            java.awt.Image img;

            img = loadImage("green.gif");
            return img;
        }
        return null;

    }
}
