package com.briberia.miro.video.subtitling;

import java.awt.Color;
import java.awt.Dimension;

/** The rows of text, and their colors, that a {@link SubtitlingWidget} shows. */
public interface TextModel {

    int getRowCount();

    int getColumnCount();

    String getRow(int row);

    /** The background of that cell; null for the widget's own. */
    Color getBgColor(int row, int column);

    /** The foreground of that cell; null for the widget's own. */
    Color getFgColor(int row, int column);

    int getTransparency();

    void setTransparency(int transparency);

    /** The part of that size the text may use. */
    Dimension getDisplayableDimensions(Dimension size);

    void setChangeListener(TextModelChangeListener listener);
}
