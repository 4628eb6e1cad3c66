package com.briberia.monako.data;

import com.briberia.monako.data.types.TextModel;

/**
 * The teletext subtitles (WST) of a page of a video: the text to show.
 */
public interface WST extends Probing {

    TextModel getTextModel();

    /** Whether the teletext page of this entity is enabled. */
    boolean isPageEnabled();

    /** The teletext page this entity selects. */
    int getTtxPageSelect();
}
