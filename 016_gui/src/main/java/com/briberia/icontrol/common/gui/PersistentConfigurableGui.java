package com.briberia.icontrol.common.gui;

/**
 * A simple interface for the widgets that support automatic
 * persistence through configfiles.
 * 
 */
public interface PersistentConfigurableGui {
    
    /**
     * Returns this key in the config file where
     * this component should store it's data
     * @return a string
     */
	public String getConfigKey();
	
	/**
	 * Tells the gui what string to use when
	 * reading/writing it's configuration
	 * from/to the config file.
	 * @param configKey the key to use
	 */
	public void setConfigKey(String configKey);

}
