package com.briberia.icontrol.widget.runtime;

import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ParameterException;

import java.awt.Container;

/**
 * ICWFrameInterface
 * Interface implemented by every container managing widgets (slot, plotbar..)
 */
public interface ICWFrameInterface {

    /**
     * Open a panel on this frame
     * @param id miranda id
     * @param panel panel to be opened
     * @throws ParameterException 
     * @throws IllegalAccessException 
     * @throws InstantiationException 
     * @throws ClassNotFoundException 
     */
    public void openPanel(MirandaLongID id, Container panel) 
    throws ParameterException, ClassNotFoundException, InstantiationException, IllegalAccessException;
    
    /**
     * Close the panel currently open for the given miranda id from the container
     * @param id
     */
    public void closePanelForService(MirandaLongID id);
    
    /**
     * Set the display from a container to total full screen
     * @param fullScreen : true/false
     */
    public void setTotalFullScreen(boolean fullScreen);

    /**
     * Check if the current display of a container is set to total full scree 
     * @return: true/false
     */
    public boolean isTotalFullScreen();

    /**
     * Check if the current display of the container is set to full screen
     * @return true/false
     */
    public boolean isFullScreen();
    
    /**
     * Set the diplay of the container to full screen
     * @param fullScreen: true/false
     */
    public void setFullScreen(boolean fullScreen);
    
    /**
     * Loads a new page to the display
     * @param pageID: name of the new page
     */
    public void loadNewPage(String pageID);
    
    /**
     * Reopen the current page, manually reloading all the widgets on it
     * @throws Exception: can not reload a page
     */
    public void refresh() throws Exception;
}
