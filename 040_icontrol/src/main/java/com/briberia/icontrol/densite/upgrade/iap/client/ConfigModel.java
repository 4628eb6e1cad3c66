package com.briberia.icontrol.densite.upgrade.iap.client;

import java.beans.PropertyChangeSupport;

/**
 * 
 * Configuration Model used in MTClientIAP
 * 
 */
public class ConfigModel {
    /** The state of the model if its containing free data */
    public final static String STATUS_FREE_DATA = "STATUS_FREE_DATA";
    /** The state of the model if contains configuration for Application */
    public final static String STATUS_APPLICATION = "STATUS_APPLICATION";
    /** The state of the model if contains configuration for FPGA */
    public final static String STATUS_FPGA = "STATUS_FPGA";

    /**
     * Listeners register through getPropertyHandler. This class fires no events itself, so whoever
     * holds the handler announces the changes.
     */
    protected PropertyChangeSupport pcSupport =
	new PropertyChangeSupport(this);

    /** Get access to Property change Handler */
    public PropertyChangeSupport getPropertyHandler() {
	return pcSupport;
    }

}
