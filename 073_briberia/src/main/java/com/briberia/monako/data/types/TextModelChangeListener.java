package com.briberia.monako.data.types;

/**
 * Hears the changes of a {@link TextModel}: its rows of text and of pens.
 */
public interface TextModelChangeListener {

    /** The whole model changed (cleared, resized or copied). */
    void onModelChanged();

    /** Characters were appended to a row. */
    void onRowAppended(int row, int position, int count);

    void onRowChanged(int row);

    void onPenRowAppended(int row, int position, int count);

    void onPenRowChanged(int row);
}
