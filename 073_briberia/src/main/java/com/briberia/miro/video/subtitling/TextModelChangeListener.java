package com.briberia.miro.video.subtitling;

/** Hears what changes in a subtitling {@link TextModel}. */
public interface TextModelChangeListener {

    void onModelChanged();

    void onRowAppended(int row, int position, int count);

    void onRowChanged(int row);

    void onPenRowAppended(int row, int position, int count);

    void onPenRowChanged(int row);
}
