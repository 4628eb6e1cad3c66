package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapter.vroom.exceptions.InvalidIPException;
import com.briberia.adapters.agent.densite.exceptions.LCDMenuException;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.util.DensiteUtil;
import com.briberia.adapters.vroom.config.ConfigurationFacade;

import java.net.Inet4Address;
import java.net.InetAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The entry tag selects the frame IP, netmask, gateway, or output card IP for a role. Unknown tags
 * write nothing and read back the default.
 */
public class IPAddressChooserXAdminPersist extends IPAddressChoser {
    private final static Log log = LogFactory.getLog(IPAddressChooserXAdminPersist.class);
    
    private final static String FRAME_IP_ADDR_TAG = "frameipaddr";
    private final static String NETMASK_TAG = "netmask";
    private final static String DEFAULT_GATEWAY_TAG = "gatewayip";
    private final static String OUTPUT_IP_ADDR_TAG = "ipaddr";

    public IPAddressChooserXAdminPersist(AbstractEntry entry) {
        super(entry);
    }

    @Override
    protected void storeValue(String value) throws LCDMenuException{
        try {
        	// Passing the input through InetAddress lets both the comparison and the stored value
        	// use its textual form. A non-literal name may trigger a DNS lookup.
        	InetAddress addr = Inet4Address.getByName(value);
        	value = addr.getHostAddress();
            
        	// Has anything changed?
        	if(value.equals(initialValue))
        		return; // Nothing has changed
		    
		    // Check IP address validity.
		    if(DensiteUtil.isValidIpAddress(value) == false) {
		    	// Thrown inside the try so that the catch below restores the initial value and
		    	// keeps this message.
		    	throw new InvalidIPException("The IP address " + value + " is invalid.");
		    }
            
        	ConfigurationFacade configFacade = MenuManager.getInstance().getConfig();
        	String tag = entry.getTag();

        	if(log.isDebugEnabled()) {
        		log.debug("saveConfig - changing IP value from [" + initialValue + "] to [" + value + "] for tag " + tag);
        	}
        	
        	// A tag matching none of these writes nothing, but the duplicate check and the apply
        	// flag still run.
        	if(tag.equals(FRAME_IP_ADDR_TAG)) {
        		// The tag is for the frame's IP address.
	        	configFacade.setFrameIpAddress(value);
	        } else if(tag.equals(NETMASK_TAG)) {
	        	// The tag is for the network subnet mask
	        	configFacade.setNetworkMask(value);
	        } else if(tag.equals(DEFAULT_GATEWAY_TAG)) {
	        	// The tag is for the network default gateway address.
	        	configFacade.setNetworkGateway(value);
	        } else if(tag.equals(OUTPUT_IP_ADDR_TAG)) {
	        	// The tag is for the Output card IP addresses.
	        	
	        	// Retrieve the role for the output channel.
	        	String role = entry.getArg1();
	        	// The entry's first argument holds the output role.
	        	configFacade.setOutputCardIp(role, value);
	        }
        	
        	// Make sure that the new IP address is unique.
        	configFacade.checkForDuplicateIP();

        	// Set the flag so that we know that we have to launch an XAdmin
        	// "Apply Settings" call when the menu "exits".
            MenuManager.getInstance().setApplyChangesViaXadmin(true);
        } catch (Exception e) {
        	
        	// Any failure, including a duplicate IP, restores the initial value and is rethrown as
        	// LCDMenuException. Only an invalid IP keeps its message for display.
        	String tag = entry.getTag();
        	String role = tag.equals(OUTPUT_IP_ADDR_TAG)? " role " + entry.getArg1():"";
        	log.error("storeValue - cannot save IP address " + value + " for tag " + tag + role, e);
        	
        	// Something went wrong.  Restore the initial value.
        	restoreInitialValue();
        	
        	if(e instanceof InvalidIPException) {
        		throw new LCDMenuException("Error", e.getMessage());
        	} else {
        		throw new LCDMenuException("Error", null);
        	}
		}
    }

    @Override
    protected String retreiveValue() {
        // The default is returned when no tag matches or the read throws.
        String result = getDefaultValue();
        
        String tag = entry.getTag();
        ConfigurationFacade configFacade = MenuManager.getInstance().getConfig();
        
        try {
        	if(tag.equals(FRAME_IP_ADDR_TAG)) {
        		// The tag is for the frame's IP address.
        		result = configFacade.getFrameIpAddress();
	        } else if(tag.equals(NETMASK_TAG)) {
	        	// The tag is for the network subnet mask
	        	result = configFacade.getNetworkMask();
	        } else if(tag.equals(DEFAULT_GATEWAY_TAG)) {
	        	// The tag is for the network default gateway address.
	        	result = configFacade.getNetworkGateway();
	        } else if(tag.equals(OUTPUT_IP_ADDR_TAG)) {
	        	// The tag is for the Output card IP addresses.
	        	
	        	// Retrieve the role for the output channel.
	        	String role = entry.getArg1();
	        	result = configFacade.getOutputCardIp(role);
	        }
        } catch(Exception e) {
        	
        	String role = tag.equals(OUTPUT_IP_ADDR_TAG)? " role " + entry.getArg1():"";
        	log.error("retreiveValue - cannot get value for Tag " + tag + role, e);
        }
        
        return result;
    }

    /**
     * Restore the configuration to its initial value, i.e. the value that we dispay the
     * first time this option was selected.
     */
    private void restoreInitialValue() {
    	
    	// If the restore fails, reloading the configurations is the fallback. A failure of the
    	// reload is only logged.
    	String tag = entry.getTag();
        ConfigurationFacade configFacade = MenuManager.getInstance().getConfig();
    	
    	try {
    		if(tag.equals(FRAME_IP_ADDR_TAG)) {
        		// The tag is for the frame's IP address.
	        	configFacade.setFrameIpAddress(initialValue);
	        } else if(tag.equals(NETMASK_TAG)) {
	        	// The tag is for the network subnet mask
	        	configFacade.setNetworkMask(initialValue);
	        } else if(tag.equals(DEFAULT_GATEWAY_TAG)) {
	        	// The tag is for the network default gateway address.
	        	configFacade.setNetworkGateway(initialValue);
	        } else if(tag.equals(OUTPUT_IP_ADDR_TAG)) {
	        	// The tag is for the Output card IP addresses.
	        	configFacade.setOutputCardIp(entry.getArg1(), initialValue);
	        }
    	} catch(Exception e) {
    		String role = tag.equals(OUTPUT_IP_ADDR_TAG)?" role " + entry.getArg1():"";
    		log.error("restoreInitialValue - could not restore initial value " + initialValue + " for Tag " + tag + role, e);
    		
    		try {
    			configFacade.reloadConfigurations();
    		} catch(Exception e2) {
    			log.error("restoreInitialValue - could not reload configurations", e2);
    		}
    	}
    }

}
