package com.briberia.monako.data.types;

import java.awt.Color;

/**
 * The colours that a caption or teletext character is drawn with.
 */
public interface TextModelPen {

    Color getFgColor();

    Color getBgColor();
}
