/*
 * Supplies builder icons for MTLabel: 16x16 and 32x32 requests, in colour or mono, all load
 * "label_gray.gif", and other kinds get null.
 */
package com.briberia.icontrol.beans;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

public class MTLabelBeanInfo
extends SimpleBeanInfo {

    public Image getIcon( int iconKind ) {
        if( iconKind == java.beans.BeanInfo.ICON_COLOR_16x16
                ||
            iconKind == java.beans.BeanInfo.ICON_MONO_16x16 ) {

            // loadImage resolves the name relative to this class and returns null if it cannot
            // load it.
            Image img = loadImage( "label_gray.gif" );

            return img;
        }

        if( iconKind == java.beans.BeanInfo.ICON_COLOR_32x32
                ||
            iconKind == java.beans.BeanInfo.ICON_MONO_32x32 ) {

            Image img = loadImage( "label_gray.gif" );

            return img;
        }

        return null;
    }
}
