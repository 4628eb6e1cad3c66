package com.briberia.icontrol.common.gui.plaf;

import java.awt.Color;

/**
 * What a J2dButton asks of its UI delegate, which is also a BasicButtonUI.
 */
public interface J2dButtonUiInterface {

    /** The size the button is drawn at. */
    void setDimensions(int w, int h);

    /** Sets the color of the button's face. */
    void updateBtnUI(Color color);

    Color getColor();

    void updateBorderBtnUI(Color color);

    Color getBorderColor();

    /** Paints the middle of the face in another color; null paints none. */
    void updateMiddleZoneBtnUI(Color color);

    /** Draws a cross over the face, or stops drawing it. */
    void displayX(boolean display);

    /** Adds an attribute of java.awt.font.TextAttribute to the text. */
    void addTextAttribute(Object key, Object value);

    /** @return the value the attribute had, or null */
    Object removeTextAttribute(Object key);
}
