package com.briberia.icontrol.web.runtime;

import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.web.site.Site;

import java.awt.Container;

/**
 * <p>Description: this interface defines the services offered by the
 * application frame to other objects: panel management, full screen
 * control and page loading.</p>
 */
public interface ICWFrameInterface {

    public Site getSite();
    
    /**
     * Open a panel for the given service.
     *
     * @param aServiceID the service ID for which a panel has to be opened.
     * @param aParentComponent the Java component that will be used as parent
     *      of the panel.
     * @throws ParameterException
     */
    public void openPanel(MirandaLongID aServiceID,
            Container aParentComponent)
            throws ParameterException, ClassNotFoundException,
            InstantiationException, IllegalAccessException;

    /**
     * Close any panel that is open for the service identified by
     * the supplied MirandaLongID.
     *
     * @param aServiceID the MirandaLongID identifying the service for which the
     *    panel has to be closed.
     */
    public void closePanelForService(MirandaLongID aServiceID);

    public void setTotalFullScreen(boolean aFullscreen);

    public boolean isTotalFullScreen();

    public boolean isFullScreen();
    
    public void setFullScreen(boolean aFullscreen);

    public void loadNewPage(String aNewPage) ;


    public void refresh() throws Exception;

}
