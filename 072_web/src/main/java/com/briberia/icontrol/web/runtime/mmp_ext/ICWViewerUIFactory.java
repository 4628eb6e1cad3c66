package com.briberia.icontrol.web.runtime.mmp_ext;

import com.briberia.icontrol.web.runtime.ApplicationManagement;
import com.briberia.streaming.mediaplayer.core.ViewerUI;
import com.briberia.streaming.mediaplayer.plaf.awt.AwtViewerUIFactory;

import org.apache.log4j.Logger;

/**
 * ICWViewerUIFactory is the ICW extension to AwtViewerUIFactory.
 * It currently registers no viewers beyond the MMP defaults.
 * 
 */
public class ICWViewerUIFactory extends AwtViewerUIFactory
{	
    /** logger for logging interesting stuff */
    private static final Logger log = Logger.getLogger(ICWViewerUIFactory.class);
    
	/**
	 * Instantiates a new icw viewer UI factory.
	 * 
	 * @param applMgmt the appl mgmt
	 */
	public ICWViewerUIFactory(ApplicationManagement applMgmt)
	{
	    // A null reference only logs a warning. The argument is not stored, and construction
	    // continues.
	    if (applMgmt == null)
	    {
	        log.warn("<init> - ApplicationManagement reference null");
	    }

        log.info("<init> - ICW MMP ViewerUI Extension initialized");
	}
	
    /**
     * Creates a ViewerUI with the specified type by delegating to the superclass.
     * @param viewer_type the viewer type of the newly created viewer
     * @return ViewerUI
     */
    public ViewerUI createViewerUI(String viewer_type)
    {
        // The type is passed to the superclass unchanged, so only the default viewer types are
        // created.
        return super.createViewerUI(viewer_type);
    }
}
