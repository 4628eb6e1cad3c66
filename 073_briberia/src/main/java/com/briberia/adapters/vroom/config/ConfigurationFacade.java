package com.briberia.adapters.vroom.config;

import com.briberia.commons.net.InetInterfaceLinkMode;

import java.util.List;

/**
 * Every accessor declares Exception, so callers must handle a failure on any read or write, not
 * only on apply.
 */
public interface ConfigurationFacade {

	public void init();
	
	public void cleanup();
	
	public boolean isReady();

    //
    // Global settings for system name and frame rate
    //
    public String getSystemName()throws Exception;
    public void setSystemName(String systemName) throws Exception;
    
    
    /**
     * The frame rate is a two-way choice: true selects 50 Hz.
     */
    public boolean isSystemFrameRate50Hz() throws Exception;
    public void setSystemFrameRate50Hz(boolean systemFrameRate50Hz) throws Exception;
    
    
    //
    // Network settings
    //
    public String getFrameIpAddress() throws Exception;
    public void setFrameIpAddress(String frameIpAddress) throws Exception;
    
    public String getNetworkMask() throws Exception;
    public void setNetworkMask(String networkMask) throws Exception;
    
    public String getNetworkGateway() throws Exception;
    public void setNetworkGateway(String networkGateway) throws Exception;
    
    
    //
    // Manage supported link modes
    //
    public List<InetInterfaceLinkMode> getSupportedLinkModes() throws Exception;
    
    public InetInterfaceLinkMode getConfiguredLinkMode() throws Exception;
    public void setConfiguredLinkMode(InetInterfaceLinkMode linkMode)throws Exception;
    
    public boolean isUse100MbHalfDuplex()throws Exception;

    public void setUse100MbHalfDuplex(boolean use100MbHalfDuplex) throws Exception;
    
    
    //
    // Get information about available output cards and their configured IP address(es)
    //
    // - getOutputCardCount returns the number of detected output cards
    // - getConfiguredOutputCardCount returns the number of configured output cards
    //
    public int getOutputCardCount()throws Exception;
    public int getConfiguredOutputCardCount()throws Exception;
    
    public String getOutputCardIp(int index)throws Exception;
 
    /**
     * Looks up a card by address; the int overload looks it up by position.
     */
    public String getOutputCardIp(String ip) throws Exception;
    public String getOutputCardName(int index) throws Exception;
    
    public String getOutputCardHardId(int index)throws Exception;
    public int getOutputCardIdByHardId(String hardId) throws Exception;
    

    //
    // Set a given IP address for an output card.
    //
    public void setOutputCardIp(int index, String address) throws Exception;
    /**
     * This overload is the one keyed by hard id; setOutputCardIpForHardId takes a card index.
     */
    public void setOutputCardIp(String hardId, String ipAddress) throws Exception;
    public void setOutputCardIpForHardId(int index, String ipAddress) throws Exception;

    
    //
    // Check for modified values and apply them
    //
    public boolean isChanged() throws Exception;
    public void applyChanges() throws Exception;
    public void forceApplyChanges() throws Exception;
    
    // get property value by key
    public String getProperty(String key, String defaultValue) throws Exception;

    public String getOutputCardIpForHardId(int index) throws Exception;

	public void updateFederation(String strFriendlyName, String strName,
			String strPath, boolean enable) throws Exception;
    
	public void reloadConfigurations() throws Exception;

	public void checkForDuplicateIP() throws Exception;
	
}
