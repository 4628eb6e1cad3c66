package com.briberia.monako.data;

import com.briberia.monako.data.types.TextModel;

/**
 * The closed captions (608) of a page of a video: the text to show.
 */
public interface CC extends Probing {

    TextModel getTextModel();
}
