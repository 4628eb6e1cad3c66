package com.briberia.communicator;

import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTProtocolInterface;
import com.briberia.icontrol.service.MTUpdateInterface;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.tools.MTQueue;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Properties;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTCommService extends MTGenericService 
	implements MTProtocolInterface, Runnable {
	
	private static final long serialVersionUID = -6717887597879556061L;
	
	private static final Logger log = Logger.getLogger(MTCommService.class);

	HashMap all_parameters = new HashMap();
	Thread queueThread; 	// thread for managing the internal queue
	MTQueue queue;
	String comName = "_dev_ttyR0";		// serial com port

	URI alarmURI = null;

	MTControl_I communicator = null;	// the parent communicator service
	Properties persistence = new Properties(); // properties saved persistently 
	Boolean run_mode = true;
	
	// unique identification token for this particular com service instance
	String token = "token";

	// redundancy variables
	String redundancy = "<redundancyConfig>?</redundancyConfig>";
	String primaryIP = "";
	String primaryComPort = "";
	String serverType = "standalone";

	// reusable map for the periodic JVM parameter updates
	HashMap upd_jvm = new HashMap();
	private boolean isSolo = Boolean.getBoolean("icontrol.solo");
	
	
	/**
	 * comName has '/' replaced by '_', so "/dev/ttyR0" becomes "_dev_ttyR0". The token and the
	 * persistence file name are built from it.
	 */
	public MTCommService(String _comName, MTControl_I c, URI alarmURI) throws RemoteException {
		log.info("<init> - Starting...");
		comName = _comName.replace('/','_');
		this.alarmURI = alarmURI; 
		communicator = c;
		token = getToken(comName);
		// Persistence must load before run_mode and redundancy are read. If loading fails,
		// redundancy is rebuilt with defaults and the Properties stay empty.
		loadPersistence();
		if(persistence.containsKey("run_mode")) {
			// Stored as a string. Only "true", in any case, restores online mode; any other value
			// gives false.
			run_mode = new Boolean((String)persistence.get("run_mode"));
		}
		if(persistence.containsKey("redundancyConfig")) {
			redundancy = (String)persistence.get("redundancyConfig");
		}
		// Runs after redundancy may have been replaced from persistence, so primaryIP,
		// primaryComPort and serverType match the stored config.
		interpretRedundancyConfig();
		try {
			all_parameters.put("run_mode", run_mode);
			all_parameters.put("redundancyConfig", redundancy);
			all_parameters.put("total_memory", 
				String.valueOf(Runtime.getRuntime().totalMemory()/1024) + " KB");
			all_parameters.put("free_memory", 
				String.valueOf(Runtime.getRuntime().freeMemory()/1024) + " KB");
			all_parameters.put("comments", System.getProperty("java.vm.version") +
				" on " + System.getProperty("os.name") + " " +
				System.getProperty("os.version"));
			queue = new MTQueue();
			// Started last, so run() sees the queue and all_parameters already filled before it
			// registers with Jini.
			queueThread = new Thread(this,"MTCommService");
			queueThread.start();
		}
		catch(Exception ex) {
			log.error("<init>",ex);
		}
		log.info("<init> - started.. End");	}
	

	/**
	 * The token used for jini service identification
	 * @return the unique token
	 */
	private static String getToken(String comName) {
		String value = null;
		String prefix = System.getProperty("icontrol.longid.prefix");
		if(prefix != null)
			value = prefix;
		else try {
			value = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			log.error("get Token - could not determine hostname, defaulting to localhost");
			value = "localhost";
		}
		if(Boolean.getBoolean("icontrol.solo"))
			value = "_ImagingCommunicator";
		else
			value = value + "_" + comName;
		return value;
	}
	
	public void run() {
		registerToJini();
		// The try is the loop body, so an interrupt only logs and the loop keeps running.
		while(true) try {
			// A null result means 30 s passed with no message, which triggers the periodic memory
			// report.
			Object mw = queue.get(30000);
			if(mw == null) {
				updateJVMParameters();
			}
			else if(mw instanceof String) {
				String cmd = (String)mw;
				if(cmd.equals("SAVE"))
					savePersistence();
			}
		}
		catch(InterruptedException ex) {
			log.error("run",ex);
		} // while
	}

	/**
	 * Creates the JVM parameters update set and sends
	 * to listeners
	 */
	protected synchronized void updateJVMParameters() {
		upd_jvm.clear();
		try {
			upd_jvm.put("total_memory", 
				String.valueOf(Runtime.getRuntime().totalMemory()/1024) + " KB");
			upd_jvm.put("free_memory", 
				String.valueOf(Runtime.getRuntime().freeMemory()/1024) + " KB");
		}
		catch(Exception exc) {
			return;
		}
		update(upd_jvm);
	}

	
	/**
	 * Join Jini community of services
	 */
	protected void registerToJini() {
		try {
			// Set before initService so the proxy carries this instance's token.
			proxyToken = token;	// required for unique identification of this proxy

			// Tell the generic service that we are the source
			// parameter to mtGenProxy
			initService(token, this);
						
			//Bind service to name unique to its token
			String name = "Communicator";
			if(!Boolean.getBoolean("icontrol.solo"))
				name = name + "_" + token;
			else
				name = "ImagingCommunicator";
			
			Entry[] atrib = new Entry[]
			                          {
				new Name(name),
				new BasicServiceType("admin.Communicator422"),
				new MirandaServiceStatus("OK"),
				new MirandaLongID(token), 
				new MirandaShortID(token), 
				new ServiceInfo("Serial Link Manager",
					"Example Vendor Ltd",
					"Example Vendor Ltd",
					"1.0",
					"Serial Link Manager",
					""),
				new OverallAlarm(alarmURI)
			};
			
			Object proxy = new MTGenProxy(this, new HashMap());
			joinJiniCommunity(atrib, proxy);
			
			// Update monitoring clients with service parameters
			// from all_parameters
			update("ALL_DATA", all_parameters);
		}
		catch (Exception exc) {
			log.error("registerToJini",exc);
		}
	}

	// --- MTProtocolInterface related methods -------------------------------
	public Object getParameter(Object key) {
		return all_parameters.get(key);		
	}
	
	public void stopService() {
		stopCommand();
		log.info("stopService - stopping the communicator service ...");
	}

	public void setParameter(Object key, String type, Object val) {
		log.info("setParameter - in comm: "+key);
		if(key instanceof String) {
			String kk = (String) key;
			if(kk.equals("redundancyConfig")) {
				// The config can only change while in standby. It is not parsed here; parsing
				// happens when run_mode turns true.
				if(run_mode) return;
				redundancy = (String) val;
				all_parameters.put("redundancyConfig", redundancy);
				persistence.put("redundancyConfig", redundancy); 
				update("redundancyConfig", redundancy);

				// save the config info
				queue.send("SAVE");
				communicator.updateRuntimeParams();
			}
			else if(kk.equals("run_mode")) {
				run_mode = (Boolean) val; 
				if(run_mode == null) {
					log.info("setParameter - run_mode is null");
				}
				if(run_mode == false) {
					// put this proxy in standby
					communicator.standby();
				}
				else { // run_mode true, means go on line
					// Applies any redundancyConfig edited during standby before the communicator
					// reloads its runtime params.
					interpretRedundancyConfig();
					communicator.updateRuntimeParams();
					communicator.online();
					if(!communicator.isReady()) {
						if(isSolo) {
							log.info("setParameter - failed to start");
							run_mode = false;
						}					
					}
				}
				all_parameters.put("run_mode", run_mode);
				// Properties are saved as text, so the constructor parses the value back with new
				// Boolean(String).
				persistence.put("run_mode", run_mode.toString());
				update("run_mode", run_mode);
				queue.send("SAVE");
			}
			else {
				log.error("setParameter - unknown command in comm service !");
			}
		}
	}

	public void addUpdateListener(MTUpdateInterface x) {
		log.warn("addUpdateListener - NOT IMPLEMENTED!");
	}
	
	/**
	 * Persists the service properties to the token's data file
	 */
	public void savePersistence() {
		log.info("savePersistence");
		try {
			FileOutputStream ostream = 
				new FileOutputStream(new File(token + ".dat"));
			persistence.store(ostream, "communicator " + token + " persistent data");
			ostream.close();
		}
		catch(Exception exc) {
			log.error("savePersistence",exc);
			return;
		}
	}
	

	/**
	 * Reads the primary COM port from the solo persistence file.
	 * @return the primary COM port, or an empty string if none is found
	 */
	public static String loadSoloPersistence() {
		Properties props = new Properties();
		try {
			FileInputStream istream =
				new FileInputStream(new File(getToken("") + ".dat"));
			props.load(istream);
			istream.close();
		}
		catch(Exception exc) {
			log.error("loadPersistence",exc);
			return "";
		}
		String config = null;
		String comPort = "";
		if(props.containsKey("redundancyConfig"))
			config = (String)props.get("redundancyConfig");
		
		// determine the primary COM port
		if(config != null) {
			String dataName = "primaryComPort";
			int beginIndex, endIndex;
			beginIndex = config.indexOf("<" + dataName + ">");
			endIndex = config.indexOf("</" + dataName + ">");
			if(beginIndex != -1 && endIndex != -1) 
				comPort = config.substring(beginIndex+dataName.length()+2, endIndex);
			else
				comPort = "";
		}
		return comPort;
	}
	
	private void loadPersistence() {
		log.debug("loadPersistence");
		try {
			FileInputStream istream =
				new FileInputStream(new File(token + ".dat"));
			persistence.load(istream);
			istream.close();
		}
		catch(Exception exc) {
			log.error("loadPersistence",exc);
			resetPersistenceToDefault();
			return;
		}
	}
	
	
	public boolean isStandby() {
		return !run_mode.booleanValue();
	}
	
	public void setStandby() {
		// Goes through setParameter so the change is persisted and sent to listeners like an
		// external one.
		setParameter("run_mode", "SET", Boolean.FALSE);
	}


	// Methods for manipulating redundancy configuration
	
	
	/**
	 * Returns the name of the COM port that we are monitoring.
	 * If the redundancy record is in "secondary" mode, primaryComPort is used
	 * when set. Otherwise, the com port given at construction is used.
	 */
	public String getUsedComName() {
		if(serverType.equals("secondary")) {
			// we are operating in secondary mode, use the primary port
			if(primaryComPort.length() < 1) return comName;
			else {
				// Normalized the same way as comName, so both forms match.
				primaryComPort = primaryComPort.replace('/','_');
				return primaryComPort;
			}
		}
		else
			return comName;
	}
	
	
	/**
	 * Returns the IP address that we are monitoring.
	 * System properties take precedence; otherwise the local host address
	 * is used, or the primary IP when in "secondary" mode.
	 */
	public String getUsedIp() {
		String ret_ip = "";
		try {
			String prefix = System.getProperty("icontrol.longid.prefix");
			// The system properties win even in secondary mode, because they return before the
			// serverType check.
			if(prefix != null)
				return prefix;
			String tmp = System.getProperty("icontrol.server.hostname");
			if(tmp != null)
				return tmp;

			ret_ip = InetAddress.getLocalHost().getHostAddress();
		}
		catch(Exception exc) {
			log.error("getUsedIP",exc);
			// If the local address cannot be resolved, falls back to the configured primary IP.
			ret_ip = primaryIP;
		}
		if(serverType.equals("secondary")) {
			// we are operating in secondary mode, use the primary IP
			if(primaryIP.length() < 1) return ret_ip;
			else return primaryIP;
		}
		else 
			return ret_ip;
	}
	

	/**
	 * Assume that the redundancy string has already been loaded.
	 * And parse the information out of this information
	 */
	protected void interpretRedundancyConfig() {
		// determine the primary IP address
		String dataName = "primaryIP";
		int beginIndex, endIndex;
		
		if(redundancy == null) return;
		
		beginIndex = redundancy.indexOf("<" + dataName + ">");
		endIndex = redundancy.indexOf("</" + dataName + ">");
		// Each tag is read independently. A missing open or close tag resets that value to an
		// empty string.
		if(beginIndex != -1 && endIndex != -1) 
			primaryIP = redundancy.substring(beginIndex+dataName.length()+2, endIndex);
		else
			primaryIP = "";
		log.info("interpretRedundancyConfig - primaryIP : " + primaryIP);
		
		dataName = "primaryComPort";
		beginIndex = redundancy.indexOf("<" + dataName + ">");
		endIndex = redundancy.indexOf("</" + dataName + ">");
		if(beginIndex != -1 && endIndex != -1) 
			primaryComPort = redundancy.substring(beginIndex+dataName.length()+2, endIndex);
		else
			primaryComPort = "";

		if(isSolo) {
			comName = primaryComPort;
			log.info("interpretRedudancyConfig : selected COM port: " + comName);
		}
		else
			log.info("interpretRedundancyConfig : primary COM port : " + primaryComPort);
	
		dataName = "serverType";
		beginIndex = redundancy.indexOf("<" + dataName + ">");
		endIndex = redundancy.indexOf("</" + dataName + ">");
		if(beginIndex != -1 && endIndex != -1) 
			serverType = redundancy.substring(beginIndex+dataName.length()+2, endIndex);
		else
			serverType = "";
	}
	

	/**
	 * Put the persistence data back to its default state
	 */
	protected void resetPersistenceToDefault() {
		primaryComPort = comName;
		try {
			// Stores the host name, not the address. On failure the previous primaryIP stays.
			primaryIP = InetAddress.getLocalHost().getHostName();
		} 
		catch(Exception exc) {
			log.error("resetPersistenceToDefault",exc);
		}
		serverType = "standalone";
		// re-assemble the redundancy config data string
		redundancy = 
			"<redundancyConfig>" 
			+ "<serverType>" + serverType + "</serverType>"
			+ "<primaryIP>" + primaryIP + "</primaryIP>"
			+ "<primaryComPort>" + primaryComPort + "</primaryComPort>"
			+ "</redundancyConfig>";
	}

}
