package com.briberia.streaming.mediaplayer.plaf.icgw;

import com.briberia.streaming.mediaplayer.core.control.ViewerModelAccessControl;

import java.util.List;

/**
 * Creates the controls the media players of the gateway hand out: access to their viewer models,
 * through which the panels reach the gain, aspect ratio and other stream controls.
 */
public class ICGWViewerControlFactory {

    /**
     * @param viewerModels the ViewerModels of a media player
     * @return the controls of that media player
     */
    public Object[] createControls(List viewerModels) {
        return new Object[] { new ViewerModelAccessControl(viewerModels) };
    }
}
