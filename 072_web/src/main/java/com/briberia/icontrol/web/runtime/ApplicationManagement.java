package com.briberia.icontrol.web.runtime;

import java.net.URL;
import java.util.Vector;

/**
 * <p>Description: This interface defines the set of auxiliary functionalities
 * that is offered by the ICWApplication implementation to the scripted objects
 * running inside it.</p>
 */

public interface ApplicationManagement {

    /**
     * Return the home page of the iControl/Web session.
     */
    public URL getHomePage();

    /**
     * Returns a vector with the web pages which have been visited during
     * this session.
     *
     * @return vector of visited addresses
     */
    public Vector getVisitedAddresses();

    /**
     * Set the default servlet web server IP Address for this computer.
     *
     * @param aIpAddress the ip address of the servlet webserver to use
     *  in this iControl Web session
     */
    public void setDefaultServletIP(String aIpAddress);

    /**
     * Return the default servlet web server IP to use according to this
     * iControl Web session configuration.
     *
     * @return the ip of the default servlet IP as string
     */
    public String getDefaultServletIP();

    /**
     * Clear the home page setting.
     *
     */
    public void clearHomePage();

    /**
     * Returns whether iControl/Web is being run in kiosk mode.
     *
     * @return true if iControl/Web is in kiosk mode, false otherwise.
     */
    public boolean isKioskMode();

}
