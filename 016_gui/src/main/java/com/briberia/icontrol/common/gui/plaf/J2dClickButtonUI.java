package com.briberia.icontrol.common.gui.plaf;

import java.awt.Color;

import javax.swing.AbstractButton;

/**
 * Java2D look of a push button: a rounded face of one color that lights up while it is pressed.
 */
public class J2dClickButtonUI extends J2dButtonUI {

    /**
     * @param color the face color
     * @param corner corner width
     * @param outsideWidth border width
     * @param insideWidth room left between the border and the text
     */
    public J2dClickButtonUI(Color color, int corner, int outsideWidth, int insideWidth) {
        super(corner, outsideWidth, 0, 0, insideWidth);
        updateBtnUI(color);
    }

    protected Color getFaceColor(AbstractButton b) {
        return b.getModel().isPressed() ? getColor().brighter().brighter() : getColor();
    }
}
