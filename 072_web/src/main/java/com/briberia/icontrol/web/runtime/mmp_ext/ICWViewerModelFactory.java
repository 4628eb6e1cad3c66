package com.briberia.icontrol.web.runtime.mmp_ext;

import com.briberia.streaming.mediaplayer.core.DefaultViewerModelFactory;

import org.apache.log4j.Logger;

/**
 * ICWViewerModelFactory is the extension to the ViewerModel factory.
 * This is needed to add the extension named viewers models.
 * 
 */
public class ICWViewerModelFactory
extends DefaultViewerModelFactory
{
    /** log4j logger instance for logging the activities **/
    private static final Logger log = Logger.getLogger(ICWViewerModelFactory.class);
    
    /**
     * Instantiates a new ICW viewer model factory.
     */
    public ICWViewerModelFactory()
    {
        // This runs after the implicit superclass constructor, so any mappings added here come on
        // top of what that constructor sets up.
        addExtMapping();
        
        log.info("<init> - ICW MMP ViewerModel Extension initialized");
    }

    /**
     * Hook for registering extension viewer models; none are registered.
     */
    private void addExtMapping()
    {
    }
}
