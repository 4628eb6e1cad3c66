package com.briberia.streaming.mediaplayer.core;

import com.briberia.streaming.mediaplayer.core.viewermodel.RALMViewerModel;
import com.briberia.streaming.mediaplayer.core.viewermodel.StreamingAudioViewerModel;
import com.briberia.streaming.mediaplayer.core.viewermodel.StreamingVideoViewerModel;

import java.util.HashMap;

/**
 * Creates the viewer model of each viewer type (the media type of the model). Subclasses add
 * their own types with addMapping.
 */
public class DefaultViewerModelFactory {

    private final HashMap mapping = new HashMap();

    public DefaultViewerModelFactory() {
        addMapping(StreamingVideoViewerModel.MEDIA_TYPE, StreamingVideoViewerModel.class);
        addMapping(StreamingAudioViewerModel.MEDIA_TYPE, StreamingAudioViewerModel.class);
        addMapping(RALMViewerModel.MEDIA_TYPE, RALMViewerModel.class);
    }

    protected void addMapping(String viewerType, Class modelClass) {
        mapping.put(viewerType, modelClass);
    }

    /** @return a new model of the viewer type, or null for an unknown type */
    public ViewerModel createViewerModel(String viewerType) {
        Class c = (Class) mapping.get(viewerType);
        if (c == null)
            return null;
        try {
            return (ViewerModel) c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create viewer model " + c.getName() + ": " + e);
        }
    }
}
