/*
 * Tracks card-discovery data for this card's slot and turns changes in it into configuration
 * updates and JMX notifications. The data listener converts each notification into a snapshot,
 * stores it in the shared latestSnapCardConfiguration when it differs from the stored valid entry,
 * stops the external discovery script, and requests a debounced run. That run copies the shared
 * configuration and compares it with the last processed copy, to rewrite the XAdmin configuration,
 * and with the last notified copy, to send the IP notification. Instances come only from
 * getInstance, which calls init to bind listeners and then register.
 */
package com.briberia.adapters.agent.discovery;

import com.briberia.adapter.vroom.data.IPv4Address;
import com.briberia.adapter.vroom.data.InetInterfaceConfigBean;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlService;
import com.briberia.adapter.vroom.server.mbeans.KxSystemProperties;
import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.concurrent.DebouncedExecutor;
import com.briberia.executive.ExecutiveException;
import com.briberia.executive.FrameExecutive;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.util.UriFinder;
import com.briberia.monako.data.CardDiscovery;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.LowPriorityDataListener;
import com.briberia.monako.sam.snapshot.SnapCardDiscovery;
import com.briberia.monako.sam.snapshot.SnapDiscovery;

import java.io.IOException;
import java.io.StringWriter;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.management.Notification;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The PMV Discovery Manager class is used in the PMVAgent to handle the SDI and Densite Frames
 * Discovery events from the acquisition cards. It depends on the
 * DiscoveryManager as its parent class.
 * @see DiscoveryManager
 */
public class PMVDiscoveryManager extends DiscoveryManager
{     
    /** Specific log for this class. */
    private static Log log = LogFactory.getLog(PMVDiscoveryManager.class);
    /** Getter for the required specific log. */
    @Override
    public Log getLogger() {return log;}
   
    /**
     * getCardBySlot matches a discovery when its configured SDI index plus this offset equals the
     * slot, so SDI index 0 maps to slot 4 and index 1 to slot 5.
     */
    private static final int SDI_INDEX_OFFSET = 4;
    /**
     * init binds the listener to one data URI for each suffix, so up to six cards feed the shared
     * configuration.
     */
    private static final String[] CARD_DISCOVERY_DATA_URI_SUFFIXES = {
    	"cardDiscoveryA",
    	"cardDiscoveryB",
    	"cardDiscoveryC",
    	"cardDiscoveryD",
    	"cardDiscoveryE",
    	"cardDiscoveryF"
    };
    
    /**
     * Run by stopPmvDiscoveryScript through ProcessUtil.loadProcess; only an exit value of 0 marks
     * the script as stopped.
     */
    private static final String STOP_PMV_DISCOVERY_CMD = "/etc/init.d/pmv-discovery stop";
    private static final String STOP_PMV_DISCOVERY_NAME = "stop pmv-discovery";
    
    /**
     * Written by the data listener and copied by the debounced task; every access locks this
     * object, either through its synchronized methods or an explicit block, and it is final so
     * that lock never changes.
     */
    private final SnapCardConfiguration latestSnapCardConfiguration = new SnapCardConfiguration();
	/**
	 * Null until the first debounced run, so hasIpAddressChanged sees null against a non-empty
	 * copy and the first run sends the IP notification.
	 */
	private SnapCardConfiguration latestNotifiedSnapCardConfiguration;
	/**
	 * Set only after a configuration was applied, so the first non-empty configuration counts as a
	 * Densite change and a failed apply is retried on the next run.
	 */
	private SnapCardConfiguration latestProcessedSnapCardConfiguration;
	
	/**
	 * Starts true so the first detected change runs the stop command; a non-zero exit leaves it
	 * true so the next change tries again.
	 */
	private boolean discoveryScriptRunning = true;	
	
	private final LowPriorityDataListener dataListener = new LowPriorityDataListener() {
		public void handleDataLoss(URINode lostData) {
		}

		// Runs for every bound card-discovery URI; a null data value becomes a null snapshot,
		// which counts as a change only when a valid entry is stored for that URI.
		public void handle(Data data, Object argument) {
			if (getLogger().isDebugEnabled())
				getLogger().debug(
						"Data notification - "
								+ StringUtils.substringAfterLast(data.getURI()
										.getURIString(), "/") + " = " + data);
			SnapCardDiscovery newSnapCardDiscovery = snapCardDiscovery((CardDiscovery) data);
			synchronized (latestSnapCardConfiguration) { // local sync					
				// get returns null for invalid entries, so a stored invalid entry replaced by a
				// null snapshot is not a change, while a stored invalid entry replaced by a valid
				// one is.
				if (hasDiscoveryChanged(latestSnapCardConfiguration.get(data.getURI()), newSnapCardDiscovery)) {
					// Runs inside the lock, so other data notifications wait while the stop
					// command executes.
					stopPmvDiscoveryScript(); // only stops the script while it is still marked as running
					latestSnapCardConfiguration.add(data.getURI(), newSnapCardDiscovery);
					getLogger().info("Discovery data change detected.");
					// Changes from several URIs request the same debounced task instead of each
					// being processed on its own.
					debouncedExecutor.execute();
				}
			}
		}
	};
	
	private final MBeanConnectorListener<XAdminMBean> xadminConnectorListener = new MBeanConnectorListener<XAdminMBean>() {
		public void mbeanLost() {
		}
		// Requests a run when XAdmin becomes reachable, so discovery data received while it was
		// unreachable is applied then.
		public void mbeanFound(XAdminMBean xadmin) {
			debouncedExecutor.execute();
		}		
	};

	/**
	 * The task works on a copy taken under the lock of the shared configuration, so the slow
	 * processing in onDiscoveryDataChanged uses a stable snapshot while the listener keeps
	 * updating the original.
	 */
	protected DebouncedExecutor debouncedExecutor = new DebouncedExecutor(
			new Runnable() {
				public void run() {					
					SnapCardConfiguration latestSnapCardConfigurationCopy = new SnapCardConfiguration(latestSnapCardConfiguration);					
					onDiscoveryDataChanged(latestSnapCardConfigurationCopy);
				}
			}, 15000, getLogger(), "DiscoveryManager");
    
    
    // singleton pattern
	private static PMVDiscoveryManager instance;
    /**
     * Synchronized so concurrent callers share one instance, and init runs before register on that
     * instance.
     */
    public static synchronized PMVDiscoveryManager getInstance() throws Exception 
    {
    	if (instance == null) {
    		instance = new PMVDiscoveryManager();
    		instance.init();
    		instance.register();
    	}
    	return instance;
    }
    private PMVDiscoveryManager() throws Exception {
    }
	    
    /**
     * Starts the XAdmin connector with the listener that requests runs, then asks UriFinder to
     * report each discovery URI; the data listener is bound only once the URI exists in the model.
     */
    private void init() throws Exception {
		getLogger().debug("Initializing the discovery service.");
		getXAdminFacade().init(xadminConnectorListener);
		for (final String cardDiscoveryDataUri : CARD_DISCOVERY_DATA_URI_SUFFIXES) {
			// The data path uses the logical slot id minus one; for logical slot 5 the first URI
			// is data/master/4/card/cardDiscoveryA.
			int slot = FrameExecutive.getInstance().getOurLogicalSlotId() - 1;
			String uri = "data/master/" + slot + "/card/" + cardDiscoveryDataUri;
	        getLogger().debug("Binding to: " + uri);
			UriFinder.findUri(getLocalDAQBridge(), uri, new UriFinder.UriFinderListener() {
				public void uriFound(URINode uri) {
					getLogger().info(cardDiscoveryDataUri + " data definition found in the model, starting the discovery service.");
					try {
						getLocalDAQBridge().bindListener(dataListener, uri);
					} catch (DAQException e) {
						getLogger().fatal("Failled to bind a listener on the discovery data.", e);
					}
				}
			});
		}
	}
    
    /**
     * Copies the fields into a snapshot that is independent of the data object; a null input
     * returns null, which the listener stores and get then reports as missing.
     */
    private SnapCardDiscovery snapCardDiscovery(CardDiscovery cardDiscovery) {
    	SnapCardDiscovery snapCardDiscovery = null;
    	if (cardDiscovery != null) {
	    	snapCardDiscovery = new SnapCardDiscovery();
	    	snapCardDiscovery.setBuildNumber(cardDiscovery.getBuildNumber());
	    	snapCardDiscovery.setConfiguredSdiIndex(cardDiscovery.getConfiguredSdiIndex());
	    	snapCardDiscovery.setDataValid(cardDiscovery.isDataValid());
	    	snapCardDiscovery.setDensiteFrameIpAddress(cardDiscovery.getDensiteFrameIpAddress());
	    	snapCardDiscovery.setDensiteFrameSlotNumber(cardDiscovery.getDensiteFrameSlotNumber());
	    	snapCardDiscovery.setDisplayableDensiteFrameSlotNumber(cardDiscovery.getDisplayableDensiteFrameSlotNumber());
	    	snapCardDiscovery.setHeadId(cardDiscovery.getHeadId());
	    	snapCardDiscovery.setCardIpAddress(cardDiscovery.getCardIpAddress());
    	}
    	return snapCardDiscovery;
    }
    
    /**
     * Order matters: checkDensiteConfiguration may apply a configuration before the IP comparison,
     * and the notified copy is replaced only after both checks. Each notification sent increments
     * sequenceNumber first.
     */
    private void onDiscoveryDataChanged(SnapCardConfiguration snapCardConfiguration)
    {
    	// An empty copy means no discovery data has arrived yet, so neither baseline is updated.
    	if (snapCardConfiguration.isEmpty()) {
    		return; // nothing to process yet
    	}
    	if (checkDensiteConfiguration(snapCardConfiguration)) {
        	getLogger().debug("Sending notification: DISCOVERY_DATA_CHANGED");                	
            sendNotification(new Notification("DISCOVERY_DATA_CHANGED", getMBeanName(), ++sequenceNumber));
    	}
    	if (hasIpAddressChanged(latestNotifiedSnapCardConfiguration, snapCardConfiguration)) {
        	getLogger().debug("Sending notification: DENSITE_FRAMES_IP_DISCOVERY_DATA_CHANGED");                	
            sendNotification(new Notification("DENSITE_FRAMES_IP_DISCOVERY_DATA_CHANGED", getMBeanName(), ++sequenceNumber));
    	}
    	// A separate copy keeps the baseline unchanged when the caller's object is modified later.
    	latestNotifiedSnapCardConfiguration = new SnapCardConfiguration(snapCardConfiguration);                
    }    
    
    private void stopPmvDiscoveryScript()
    {
    	if (discoveryScriptRunning) {
    		int exitValue = ProcessUtil.loadProcess(STOP_PMV_DISCOVERY_CMD, STOP_PMV_DISCOVERY_NAME);
    		if (exitValue == 0) {
    			discoveryScriptRunning = false;
    		} else {
    			getLogger().error("\"" + STOP_PMV_DISCOVERY_CMD + "\" returned: " + exitValue);
    		}
    	}
    }    
        
    // -- discovery data comparison helpers --
    
    private boolean hasDiscoveryChanged(SnapCardDiscovery card1,	SnapCardDiscovery card2) {
        // When both snapshots exist, equals decides; otherwise there is a change only when exactly
        // one of them is null.
        if (card1 != null && card2 != null) {
        	return !card1.equals(card2);
        }
        return card1 != card2;
    }
    
    public void acceptCurrentSdiIndexConfiguration() throws Exception { 
    	// intentionally a no-op on this card
	}
               
	/**
	 * Uses the full logical slot id, unlike the data URIs; on logical slot 5 it returns the valid
	 * discovery whose SDI index is 1, or null.
	 */
	public SnapCardDiscovery getLocalOutputSnapCardDiscovery() {
		try {
			int logicalSlotId = FrameExecutive.getInstance().getOurLogicalSlotId();
			return latestSnapCardConfiguration.getCardBySlot(logicalSlotId);
		} catch (ExecutiveException e) {
            getLogger().error("Unable to retrieve the logical slot id of the card.  Returning null SnapCardDiscovery.", e);
            return null;
		}		
	}
    
	public SnapDiscovery snapDiscovery() {
		// not provided on this card
		return null;
	}
    
    /**
     * Sorted map from data URI to the latest snapshot; public methods lock the instance, and the
     * copy constructor locks the source while copying it.
     */
    private class SnapCardConfiguration {
        private final SortedMap<URINode, SnapCardDiscovery> snapCardDiscoveryMap;
    	public SnapCardConfiguration (SnapCardConfiguration other) {
    		synchronized (other) {
    			snapCardDiscoveryMap = new TreeMap<URINode, SnapCardDiscovery>(other.snapCardDiscoveryMap);
    		}
    	}
    	public SnapCardConfiguration() {    	
    		snapCardDiscoveryMap = new TreeMap<URINode, SnapCardDiscovery>();
    	}
    	/**
    	 * Entries whose data is not valid are reported as null, the same as missing ones.
    	 */
    	public synchronized SnapCardDiscovery get (URINode uri) {
        	SnapCardDiscovery discovery = snapCardDiscoveryMap.get(uri);
        	if (discovery != null && discovery.isDataValid()) {
        		return discovery;
        	}
        	return null;
    	}
    	/**
    	 * Scans in URI order and returns the first valid snapshot whose SDI index plus 4 equals
    	 * the slot.
    	 */
    	public synchronized SnapCardDiscovery getCardBySlot (int slot) {
    		for (URINode uri : snapCardDiscoveryMap.keySet()) {
    			SnapCardDiscovery snapCardDiscovery = get (uri);
    			if (snapCardDiscovery != null && snapCardDiscovery.getConfiguredSdiIndex() + SDI_INDEX_OFFSET == slot) {
    				return snapCardDiscovery;
    			}
    		}
    		return null;
    	}
    	public synchronized SnapCardDiscovery add(URINode uri, SnapCardDiscovery snapCardDisocvery) {
    		return snapCardDiscoveryMap.put(uri, snapCardDisocvery);
    	}
    	public synchronized boolean isEmpty() {
    		return snapCardDiscoveryMap.isEmpty();
    	}
    	/**
    	 * Not synchronized; it is called on copies owned by the debounced task. A size difference
    	 * is a change; otherwise each URI is checked with get on both sides, so an entry that is
    	 * valid in one copy and invalid in the other reaches the checker as non-null against null
    	 * and reports a change.
    	 */
    	public boolean isDataChanged(SnapCardConfiguration reference, DataChangeChecker dataChecker) {
    		if (snapCardDiscoveryMap.size() != reference.snapCardDiscoveryMap.size()) {
    			return true;
    		}
            for(URINode uri : snapCardDiscoveryMap.keySet()) {
            	if (dataChecker.isDataChanged(get(uri), reference.get(uri)))
            		return true;
            }
            return false;
    	}
    	@Override
    	public String toString() {
    		// Prints raw map values, including entries that get would hide as invalid.
    		StringBuffer buffer = new StringBuffer();
    		buffer.append(SnapCardConfiguration.class.getSimpleName());
    		buffer.append("\n");
            for(URINode uri : snapCardDiscoveryMap.keySet()) {
            	buffer.append(uri);
            	buffer.append(" = ");
            	buffer.append(snapCardDiscoveryMap.get(uri));
            	buffer.append("\n");
            }
            return buffer.toString();
    	}
    }
        
    // generic implementation of change detection    
    private boolean checkIfDataChanged(DataChangeChecker dataChecker,
			SnapCardConfiguration card1,	SnapCardConfiguration card2) {
        // Both null means no change; exactly one null means a change.
        if (card1 != null && card2 != null) {
        	return card1.isDataChanged(card2, dataChecker);
        }
        return card1 != card2;
    }
    
    // -- discovery data comparison helpers --
    
    private boolean hasIpAddressChanged(SnapCardConfiguration card1, SnapCardConfiguration card2) {
        return checkIfDataChanged(densiteIpListDiscoveryChangeChecker, card1, card2);
    }
	
	/**
	 * Compares only the frame IP and the card IP, so a change in the frame slot number alone does
	 * not trigger the IP notification.
	 */
	private static DataChangeChecker densiteIpListDiscoveryChangeChecker = new DataChangeChecker() {		
		public boolean isDataChanged(SnapCardDiscovery card1, SnapCardDiscovery card2) {        	
	        if (card1 != null && card2 != null) {
	        	if (card1.getDensiteFrameIpAddress() != card2.getDensiteFrameIpAddress()) return true;
	        	if (card1.getCardIpAddress() != card2.getCardIpAddress()) return true;	                           
	            return false;   
	        }
	        return card1 != card2;
		}		
	};
    
    /**
     * Applies discovery data to the XAdmin configuration and returns true only when a modified
     * configuration was applied.
     */
    private boolean checkDensiteConfiguration(SnapCardConfiguration snapCardConfiguration) {
    	getLogger().info("Processing discovery data change. New data is: " + snapCardConfiguration);
		// Runs before the comparison and may reboot the system when the frame IP no longer
		// matches.
		hasFrameIpChanged(snapCardConfiguration);
    	if (!hasDensiteDiscoveryChanged(latestProcessedSnapCardConfiguration, snapCardConfiguration)) {
    		getLogger().info("No densite configuration change detected.");
    		return false;
    	}    	
		getLogger().info("Densite configuration might have changed, must validate...");
		// Zero means no interface supplied a Densite frame IP.
		int systemIpAddress = 0; 
        try {
            KxSystemProperties kxSystemProperties = getXAdminFacade().getCurrentConfiguration();
            InetInterfaceConfigBean[] configs = kxSystemProperties.getMachineConfig().getInetInterfaceConfigs();            
		    for(InetInterfaceConfigBean config : configs) {
		    	// Each interface config is matched by its slot number, using the same SDI index
		    	// plus 4 mapping.
		    	SnapCardDiscovery snapCardDiscovery = snapCardConfiguration.getCardBySlot(config.getSlotNumber());
		    	if (snapCardDiscovery != null) {
		    		// -1 and 0 mark unknown values; they are skipped so they do not overwrite the
		    		// existing configuration.
		    		if (snapCardDiscovery.getDensiteFrameSlotNumber() != -1) { // -1 when not found
		        		config.setDensiteFrameSlotNumber(Short.toString(snapCardDiscovery.getDensiteFrameSlotNumber()));
			        	getLogger().debug("Card [" + config.getName() + "] - Setting frame slot number to: " + config.getDensiteFrameSlotNumber());		    			
		    		}
		    		if (snapCardDiscovery.getDensiteFrameIpAddress() != 0) { // 0 or not found
			        	config.setDensiteControllerAddress(new IPv4Address(snapCardDiscovery.getDensiteFrameIpAddress()));
			        	getLogger().debug("Card [" + config.getName() + "] - Setting controller IP to: " + snapCardDiscovery.getDensiteFrameIpAddressAsString());		    			
		    		}
		    		if (snapCardDiscovery.getCardIpAddress() != 0) { // 0 or not found
			    		
			    		config.setIpAddress(new IPv4Address(snapCardDiscovery.getCardIpAddress()));
			        	getLogger().debug("Card [" + config.getName() + "] - Setting card IP to: " + snapCardDiscovery.getCardIpAddressAsString());		    			
		    		}	    	
		        	// Later interfaces in array order override earlier ones, so the system
		        	// controller address comes from the last matching card with a non-zero frame
		        	// IP.
		        	if (!snapCardDiscovery.getDensiteFrameIpAddressAsString().equals("0.0.0.0")) {
		        		systemIpAddress = snapCardDiscovery.getDensiteFrameIpAddress();
		        	}
		    	}
		    }
		    if (systemIpAddress != 0) {
		    	kxSystemProperties.getMachineConfig().getSystemAddress().setDensiteControllerAddress(new IPv4Address(systemIpAddress));		             
		    	getLogger().debug("Setting Densite controller address to: " + new IPv4Address(systemIpAddress).getIPString());		    			
		    }
		    // Applying happens only when the machine config reports a change, using a 5000 ms
		    // retry delay without forcing.
		    if (kxSystemProperties.getMachineConfig().isDensiteDataChanged() ||
		    	kxSystemProperties.getMachineConfig().isChanged()) {
		    	getLogger().info("Densite configuration modified.");
		    	getXAdminFacade().applyConfigurationWithRetries(kxSystemProperties, 5000, false, getLogger());
				// The baseline moves only after a successful apply, so a configuration that was
				// not applied is checked again on the next run.
				latestProcessedSnapCardConfiguration = new SnapCardConfiguration(snapCardConfiguration);
		    	return true;
		    } 
	    	getLogger().info("No Densite configuration modification done.");
    		return false;
        } catch (Exception e) {
		    getLogger().error("Unable to update the Densite configuration.", e);
        }
        return false;
    }

	private void hasFrameIpChanged(SnapCardConfiguration snapCardConfiguration) {
		// check if the system card b on vroom has a frame ip change since the last boot
		if (NativeInfo.getCurrentLogicalSlotId() == 5) {
			SnapCardDiscovery masterCardConfig = snapCardConfiguration.getCardBySlot(4);
			if (log.isDebugEnabled()) {
				log.debug("hasFrameIpChanged-Checking if frame ip has changed, got masterCardConfig: " + masterCardConfig);
			}
			if (masterCardConfig!=null) {
				String masterCardIp = masterCardConfig.getCardIpAddressAsString();
				// Asks the master card over ssh only when its card IP string is not "Undefined".
				if (!"Undefined".equals(masterCardIp)) {
					try {
						String cardBFrameIp = NativeInfo.getFrameIPAddress();
						String cardAFrameIp = getFrameIpFromCard(masterCardIp);
						// A difference between the local frame IP and the master card's frame IP
						// triggers a reboot; an IOException from the remote query is only logged.
						if (!StringUtils.equals(cardBFrameIp, cardAFrameIp)) {
							log.warn("The frame ip address has changed, need to reboot.  Card A frame ip: "+cardAFrameIp+" Card B frame ip: " +cardBFrameIp);
							WallControlService.getInstance().reboot();
						}
					} catch (IOException e) {
						log.error("Unable to get the frameIp from card A "+masterCardIp, e);
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param cardIp a string ip address of the machine
	 * @return the frame ip address
	 * @throws IOException when the remote command fails
	 */
	private String getFrameIpFromCard(String cardIp) throws IOException {
		String frameIp = null;
		// The ssh connect timeout is 2 seconds; the remote property line is cut at '=' and its
		// second field is returned trimmed, and a non-zero exit becomes an IOException that
		// carries stderr.
		String command = "ssh -o ConnectTimeout=2 "+cardIp+" grep IPAddress.machine.vroom /usr/local/k3/conf/kxsystem.properties | cut -d= -f2";				
		StringWriter stdout = new StringWriter();
		StringWriter stderr = new StringWriter();			
		int returnValue = ProcessUtil.loadProcess(command, stdout, stderr);
		if (returnValue==0) {
			frameIp = stdout.toString().trim();
			if (log.isDebugEnabled()) {
				log.debug("Got frame ip: "+frameIp+" from card: " +cardIp);
			}
		} else {
			throw new IOException("getFrameIpFromCard-Error while getting the frame ip from: "+cardIp+"->"+stderr.toString());
		}
		return frameIp;
	}

	private boolean hasDensiteDiscoveryChanged(SnapCardConfiguration card1,
			SnapCardConfiguration card2) {
		return checkIfDataChanged(densiteDiscoveryChangeChecker, card1, card2);
	}	
    
    /**
     * Compares frame IP, frame slot number and card IP, so any one of them changing makes
     * checkDensiteConfiguration read and possibly rewrite the XAdmin configuration.
     */
    private static DataChangeChecker densiteDiscoveryChangeChecker = new DataChangeChecker() {		
		public boolean isDataChanged(SnapCardDiscovery card1, SnapCardDiscovery card2) {        	
	        if (card1 != null && card2 != null) {
	        	if (card1.getDensiteFrameIpAddress() != card2.getDensiteFrameIpAddress()) return true;
	        	if (card1.getDensiteFrameSlotNumber() != card2.getDensiteFrameSlotNumber()) return true;
	        	if (card1.getCardIpAddress() != card2.getCardIpAddress()) return true;	                           
	            return false;   
	        }
	        return card1 != card2;
		}		
	};        
}
