package com.briberia.icontrol.common.gui.plaf;

import java.awt.Color;

import javax.swing.AbstractButton;

/**
 * Java2D button look in one base color: the face is dark while the button is idle and takes the
 * full base color while it is armed (the function it starts is on).
 */
public class J2dButtonUI2 extends J2dButtonUI {

    private final Color baseColor;
    private boolean armed;

    /**
     * @param baseColor the color of the armed face
     * @param corner corner width
     * @param outsideWidth border width
     * @param insideWidth room left between the border and the text
     * @param fntSize font size of the text
     */
    public J2dButtonUI2(Color baseColor, int corner, int outsideWidth, int insideWidth, float fntSize) {
        super(corner, outsideWidth, fntSize, 0, insideWidth);
        this.baseColor = baseColor;
        updateBtnUI(baseColor.darker().darker());
    }

    public void setArmedStatus(boolean armed) {
        this.armed = armed;
    }

    public boolean isArmedStatus() {
        return armed;
    }

    protected Color getFaceColor(AbstractButton b) {
        if (b.getModel().isPressed()) {
            return baseColor.brighter();
        }
        return armed ? baseColor : getColor();
    }
}
