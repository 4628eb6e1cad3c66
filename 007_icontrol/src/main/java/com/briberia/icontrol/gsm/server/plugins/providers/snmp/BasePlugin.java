package com.briberia.icontrol.gsm.server.plugins.providers.snmp;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.js.GSMAlarm;
import com.briberia.icontrol.gsm.server.core.js.SNMPAgent;
import com.briberia.icontrol.gsm.server.core.js.SNMPPoller;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameter;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Base generic SNMP plugin.  Concrete implementations will override getFunction()
 * and return the Function object that provides custom configuration and 
 * scripting bindings (ie. OIDs and alarming rules)  of a specific
 * family of devices.
 */
public abstract class BasePlugin implements AlarmProviderPlugin, Master{
	private static final Logger log = Logger.getLogger(BasePlugin.class); 
	
	private static final String NAME_PROPERTY_ID = "name";
	private static final String HOST_PROPERTY_ID = "host";
	/**
	 * The persisted attribute "agentHost" becomes the in-memory "host" property; init renames it
	 * on load and save renames it back.
	 */
	private static final String PERISTED_HOST_PROPERTY_ID = "agentHost";
	/**
	 * The "name" attribute is URL-encoded with this charset in save and decoded with it in init,
	 * so a name with spaces or quotes survives the XML attribute.
	 */
	private static final String URL_ENCODING="UTF-8";
	/**
	 * Static and shared by every instance; each init call overwrites it with the server it
	 * receives.
	 */
	private static GSMServer gsm;
	
	/** scope in which the plugin script runs */
	protected Scriptable jsScope;
	private Properties configProperties;
    
	/**
	 * Alarms the script registers through addSlave, keyed by descriptor; scriptAlarms exposes this
	 * map to the script as "alarms".
	 */
	private Map<AlarmDescriptor, GSMAlarm> alarmMap =
		new HashMap<AlarmDescriptor, GSMAlarm>();
	
	/** objects interested in being destroyed when the machine is destroyed. */
	private Set<Object> slaveSet = new HashSet<Object>();
	/**
	 * Replaced on every runScript; the previous one is marked not live in dispose first.
	 */
	private GSMAlarm scriptAlarm;
	private SNMPAgent scriptSNMP;
	private SNMPPoller scriptPoller;

    /**
     * Sets up the script scope with the status constants, the poller, the agent and the log.
     */
    public BasePlugin() {
        super();
        // A Rhino Context is bound to the current thread, so every enter is paired with an exit in
        // a finally block.
        Context cx = Context.enter();
        try {
            jsScope = cx.newObject(GSMServer.jsScope, "Object");
            // Status constants the scripts see. ERROR and CRITICAL share 30, and WARNING and MINOR
            // share 20. runScript uses 30 for failure, 10 for success and -4 as the pending
            // marker, and the "parameters" branch of setConfiguration resets to 40.
            jsScope.put("ERROR",    jsScope, new Integer(Alarm.LEVEL_ERROR));
            jsScope.put("CRITICAL", jsScope, new Integer(Alarm.LEVEL_CRITICAL));
            jsScope.put("DISABLED", jsScope, new Integer(Alarm.LEVEL_DISABLED));
            jsScope.put("NORMAL",   jsScope, new Integer(Alarm.LEVEL_NORMAL));
            jsScope.put("UNKNOWN",  jsScope, new Integer(Alarm.LEVEL_UNKNOWN));
            jsScope.put("WARNING",  jsScope, new Integer(Alarm.LEVEL_WARNING));
            jsScope.put("MINOR",  jsScope, new Integer(Alarm.LEVEL_MINOR));
            jsScope.put("MAJOR", jsScope, new Integer(Alarm.LEVEL_MAJOR));
            jsScope.put("NON_EXISTENT", jsScope, new Integer(Alarm.NON_EXISTENT));
            jsScope.put("PENDING",  jsScope, new Integer(Alarm.PENDING));

            // snmp poller object
            scriptPoller = (SNMPPoller)cx.newObject(jsScope, "SNMPPoller");
            jsScope.put("poller", jsScope, scriptPoller);
            // Gives the poller a back-reference to this plugin's scope under the name "plugin".
            scriptPoller.put("plugin", scriptPoller, jsScope);

            // snmp agent object
            scriptSNMP = (SNMPAgent)cx.newObject(jsScope, "SNMPAgent");
            jsScope.put("snmp", jsScope, scriptSNMP);

            // log
            jsScope.put("log", jsScope, 
                    Context.javaToJS(Logger.getLogger("script.snmp." + getClass().getName()), jsScope));
        } finally {
            Context.exit();
        }
	}

	/**
	 * Builds the source code of a JavaScript method implementation that binds all the
	 * necessary arguments for commuinicating with SNMP hosts.  Receives as an argument
	 * the script source that defines the driver-specific details such as OIDs
	 * @param script
	 * @return
	 */
	private static String getSource(String script) {
		// The parameter order must match the argument array passed to getFunction().call in
		// runScript. Inside the script body these parameters shadow the same-named entries of
		// jsScope.
		return new StringBuffer()
			.append("function init(")
			.append("alarm")
			.append(", ")
			.append("host")
			.append(", ")
			.append("alarms")
			.append(", ")
			.append("path")
			.append(", ")
			.append("name")
			.append(", ")
			.append("parameters")
			.append(", ")
			.append("snmp")
			.append(", ")
			.append("poller")
			.append(", ")
			.append("log")
			.append(") {\n")
			.append(script)
			.append("\n}")
			.toString();
	}
	
	
	/**
	 * Compiles the given script body into the plugin's init function.
	 * @param script
	 * @param pluginName
	 * @return
	 */
	protected static Function compileScript(String script, String pluginName) {
		Context cx = Context.enter();
		
		try {
			// Compiled against the global scope, not this instance's jsScope. The header line is
			// line 0, so the script's first line is reported as line 1.
			return cx.compileFunction(GSMServer.jsScope, BasePlugin.getSource(script), pluginName, 0, null);
		} finally {
			Context.exit();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// For example, "Compiled SNMP manager FooPlugin - Foo" for a class named FooPlugin whose
		// "name" property is "Foo".
		String className = getClass().getName();
		return "Compiled SNMP manager " +
			className.substring(className.lastIndexOf('.') + 1)	+ 
			" - " + configProperties.getProperty("name");
	}
	
	
	/**
	 * With stored content, rebuilds the properties from the attributes of the first child and
	 * starts the script through setConfiguration. Without content, stores defaults and saves them
	 * without running any script. Always returns false.
	 */
	public boolean init(XMLResource persistentData, GSMServer gsm) {
	    BasePlugin.gsm = gsm;
		try {
				
				if ( persistentData.getContent() != null ) {
					try {
						Node node = persistentData.getContentAsDOM().getFirstChild();
						
						configProperties = new Properties();
						
						NamedNodeMap attributes = node.getAttributes();
						
						if ( attributes != null ) {
							for ( int i = 0; i < attributes.getLength(); i++ ){
								Attr attribute = (Attr)attributes.item(i);
								String name = attribute.getName(); 
								String value = attribute.getValue();
								// Attributes with a null name or value are skipped rather than
								// stored.
								if ( name == null || value == null ) continue;
								
								if (name.equals(NAME_PROPERTY_ID)){								    
								    value=URLDecoder.decode(value, URL_ENCODING);
								}else if (name.equals(PERISTED_HOST_PROPERTY_ID)){
								    name=HOST_PROPERTY_ID;
								}
								configProperties.setProperty(name, value);
								
							}
						}
						// The null key with a Properties object selects the Properties branch of
						// setConfiguration, which then runs the script.
						setConfiguration( null, configProperties );
					} catch ( UnsupportedEncodingException UEE) {
						log.error("init",UEE);
					}
				} else {
					configProperties = new Properties();

					getFunction();
					
					String name = getDefaultName();
					configProperties.setProperty(NAME_PROPERTY_ID, name);
					// For a class named FooPlugin the name is "Foo" and the path is "SNMP/Foo
					// driver statuses".
					configProperties.setProperty("path", getDefaultPath(name));
					configProperties.setProperty("host", "");
					configProperties.setProperty("snmpVersion", "v1");
					
					save(persistentData);
				}
				
			} catch ( XMLDBException x ) {
				log.error("init", x);
			}

			scriptAlarms.put("alarms", jsScope, scriptAlarms);
		
		return false;
	}
	
	/**
	 * Retrieve the UI factory for the given toolkit.  This factory is then 
	 * used to instantiate a JAXR Capability manager that should represent this
	 * plugin instance. It is also used to instantiate other JAXR look and feel plugins 
	 * that will talk to this capability manager.
	 * 
	 * @param toolkit a string representing the target toolkit capability manager.
	 * @param role the role this UI will have in the GUI
	 * @return the instance of the generted object.
	 */
	public Object getUIFactory(String toolkit, String role, PluginHandle ph) {
		return new BasePluginUIFactory(ph);		
	}
	
	/**
	 * Used to read configuration properties for this plugin.  This method 
	 * takes a null value for key and returns a java Properties object that
	 * contains the persisted properties of this object.  Any non-null key
	 * yields null.
	 * @param key the constant representing the property that we are accessing
	 */
	public Object getConfiguration( Object key ) {
		// Only the null key is supported; it returns the live Properties object itself.
		if ( key == null )
			return configProperties;
		return null;
	}
	
	/**
	 * The sole method for reconfiguring the state of this object.  A non-null key and 
	 * a configuration (as a Map object ) will be passed to the corresponding jsFile representing 
	 * this object's function.  After calling this function, a null key will be passed along with
	 * the configuration Properties associated with this object.
	 * @param key the key of the described property
	 * @param config the Map containing the key value pairs with keys having com.briberia.common.api.DiscParameter as values.
	 */
	public void setConfiguration( Object key, Object config ) {		
		log.info("setConfiguration - " + key);
		
		// With a null key, rebuilds configProperties and a script "parameters" object from either
		// a Map or a Properties object, then recurses with the "parameters" key to run the script.
		if(key == null) {
			// responsible for configuring a generic gsm plugin call the
			// appropriate js file with the config value.
			try {
				Context cx = Context.enter();
				Scriptable parameters = cx.newObject(jsScope);
							
				if ( configProperties != null ) {
					// remove instance from GSMServer object
					GSMServer.snmpPlugins.delete(configProperties.getProperty( "host" ));
				}

				if (config instanceof Map) {
					Map<String, Object> configMap = (Map<String, Object>)config;
					configProperties = new Properties();
									
					for (Map.Entry<String, Object> configEntry : configMap.entrySet()) {
					    final String parameterId = configEntry.getKey();
						// The script receives the typed value, while the persisted property keeps
						// its string form.
						if (configEntry.getValue() instanceof PluginParameter) {
	                        final PluginParameter<?> parameter = (PluginParameter<?>)configEntry.getValue();
	                        
							parameters.put(parameterId, parameters, parameter.getValue());
							
							configProperties.setProperty(parameterId, parameter.getValueAsString());
						} else {	
							// Any non-PluginParameter value must be a String; otherwise this cast
							// throws ClassCastException.
							String value = (String)configEntry.getValue();
							
							parameters.put(parameterId, parameters, value);
							
							configProperties.setProperty(parameterId, value);
						}
					}
				} else {
					// configuration given as a Properties object, e.g. on startup
					configProperties = (Properties) config;

					Iterator<Object> iter = configProperties.keySet().iterator();
					while ( iter.hasNext() ) {
						String prop = (String) iter.next();
						String value = configProperties.getProperty(prop);
						
						parameters.put(prop, parameters, value);
					}
				}
				// Runs inside the Context entered above; runScript enters again, and Rhino counts
				// nested enters.
				setConfiguration("parameters", parameters);
			} finally {
				Context.exit();
			}
			
		} else 
		    if ("parameters".equals(key)){
		    
			// reset the status in the GSMServer UI to Unknown
			if (scriptAlarm != null) {
				try {
					// 40 is UNKNOWN. The status is reset before the script reruns and sets its
					// own.
					scriptAlarm.jsSet_status(Alarm.LEVEL_UNKNOWN);
				} catch (RemoteException xcpt) {
					log.error("setConfiguration - couldn't reset status to unknown (shouldn't happen)", xcpt);
				}
			}

			Scriptable params =(Scriptable)config;
			
			if ( log.isDebugEnabled() == true ) {
				Object[] ids = params.getIds();
				for(int i = 0; i < ids.length; ++ i ) {
					// Values whose id ends in "Password" are masked in the debug output.
					log.debug(
							"setConfiguration - " + 
							"parameters[" + ids[i] + "] = " +
							(String.valueOf(ids[i]).endsWith("Password") ? "****" : params.get((String)ids[i], params))
					);
				}
			}
			
			runScript(params);

		} else if ("asyncParameters".equals(key)){
		    // Captures the caller's master so the worker thread runs the script under the same
		    // master; the finally block pops it again.
		    final Master master = JSUtils.getCurrentMaster();
		    
			ThreadPool.start(new Runnable() {
				public void run() {
					try {
						JSUtils.pushMaster(master);
						setConfiguration("parameters", config);
					} finally {
						JSUtils.popMaster();
					}
				}
			}, "Starting " + this + " asynchronously");
		}		
		
		// Requested on every call. On the asynchronous path the save is requested before the
		// script has run.
		gsm.requestSave(this);
	}
	
	/**
	 * Method used for extracting the parameeters from the parameter scriptable 
	 * @param params the user parameter for the device
	 */
	
	private void getUserSecParameters(Scriptable params)
	{
	    // Only for v3 does this copy the security settings into configProperties. Missing entries
	    // are written as "" and the port as "161", so stale values are overwritten. All values
	    // must be Strings.
	    if (params == null)
	        return;
	    
	    String version = "v1";
	    String user = "";
	    String host = "";
	    String targetPort = "161";
	    String authPassword = "";
	    String authProtocol = "";
	    String privProtocol = "";
	    String privPassword = "";

	    if(params.has("snmpVersion", params))
	    {
	        version = (String)params.get("snmpVersion", params);
	    }
	    // for snmp v3 set user priv parameters
		if (version.equals("v3"))
		{
		    if(params.has("host", params))
		    {
		        host = (String)params.get("host", params);
		    }
		    if(params.has("userName", params))
		    {
		        user = (String)params.get("userName", params);
		    }
		    if(params.has("authPassword", params))
		    {
		        authPassword = (String)params.get("authPassword", params);
		    }
		    if(params.has("authProtocol", params))
		    {
		        authProtocol = (String)params.get("authProtocol", params);
		    }
		    if(params.has("port", params))
		    {
		        targetPort = (String)params.get("port", params);
		    }
		    if(params.has("privProtocol", params))
		    {
		        privProtocol = (String)params.get("privProtocol", params);
		    }
		    if(params.has("privPassword", params))
		    {
		        privPassword = (String)params.get("privPassword", params);
		    }
		    configProperties.setProperty("host", host);
		    configProperties.setProperty("userName", user);
		    configProperties.setProperty("snmpVersion", version);
		    configProperties.setProperty("authProtocol", authProtocol);
		    configProperties.setProperty("privProtocol", privProtocol);
		    configProperties.setProperty("authPassword", authPassword);
		    configProperties.setProperty("privPassword", privPassword);
		    configProperties.setProperty("port", targetPort);
		}
	}
	
	/**
     * Method used for user authzentication .
     */
	private void userAuthentication()
	{
	    // Does nothing unless the agent's version is already "v3". The port property must parse as
	    // an integer; for v3 it defaults to "161".
	    if (!scriptSNMP.jsGet_version().equals("v3")) {return;}
	    
	    String host = configProperties.getProperty("host", "");
	    String targetPort = configProperties.getProperty("port", "");
	    int port = Integer.parseInt(targetPort);
	    String user = configProperties.getProperty("userName", "");
	    String authPassword = configProperties.getProperty("authPassword", "");
	    String privPassword = configProperties.getProperty("privPassword", "");
	    String authProtocol = configProperties.getProperty("authProtocol", "");
	    String privProtocol = configProperties.getProperty("privProtocol", "");
	    
	    // A user with the same name is removed from the agent before the user is set again.
	    if (scriptSNMP.jsGet_userName().equals(user) )
	    {
	        scriptSNMP.jsFunction_removeUser(user,host,port);
	    }
	    scriptSNMP.jsSet_targetHost(host);
	    scriptPoller.jsSet_targetHost(host);
	    //add user info
	    scriptSNMP.jsSet_userName(user);
	    //set secauthprotocol and securityleve and packet encoding types
	    if (authProtocol.equals("") || authProtocol.equals("none") )
	    {
	        scriptSNMP.jsSet_securityLevel("none");
	    } else {
	        scriptSNMP.jsSet_authProtocol(authProtocol);
	        scriptSNMP.jsSet_authPassword(authPassword);
			// if authentication protocol is not null, so set securitylevel
			if (privProtocol.equals("") || privProtocol.equals("none")) {
				scriptSNMP.jsSet_securityLevel("authNoPriv");
			} else {
				scriptSNMP.jsSet_securityLevel("authPriv");
				scriptSNMP.jsSet_privPassword(privPassword);
			}
	    }
	    scriptSNMP.jsSet_targetPort(port);
        // The SNMPv3 session is initialised only after the host, user, security settings and port
        // are all set.
        scriptSNMP.jsFunction_initSnmpV3();
        scriptPoller.jsSet_targetPort(port);
	    scriptPoller.jsSet_userName(user);
	}
	
	/**
     * Method used for running the initial script
     * @param params Parameters passed in to the SNMP device
     */
	private void runScript(Scriptable params) {
		// Starts at 30 and becomes 10 only when the whole body completes, so any exception leaves
		// the failure status.
		int pluginStatus = Alarm.LEVEL_ERROR;
		try {
			JSUtils.pushMaster(this);
			Context cx = Context.enter();
			jsScope.put("parameters", jsScope, params);
			// The host, name and path parameters must be Strings or absent.
			String host = (String)params.get("host", params);
			String name = (String)params.get("name", params);
			String path = (String)params.get("path", params);
			// Must run before snmpVersion is read back, because for v3 it rewrites
			// configProperties from params.
			getUserSecParameters(params);
			String version = configProperties.getProperty("snmpVersion","v1");

			String className = getClass().getName();
			String newAlarmURI = "snmp://" + host + '/' + className + "#health";

			// On a rerun, stops polling, retires the old alarm, destroys slaves, removes script
			// alarms and unregisters the host before the new alarm is created.
			if(scriptAlarm != null) {
				dispose();
			}

			scriptAlarm = (GSMAlarm)cx.newObject(
					GSMServer.jsScope, 
					"GSMAlarm", 
					new Object[]{
							newAlarmURI, 
							name,
							path,
							"Generic SNMP device",
							"snmp://" + host,
							"status"
					}
			);

            
            // Stored in the scope under "alarm" plus the host, for example "alarmhost1".
            jsScope.put("alarm" + host, jsScope, scriptAlarm);

			// mark selected version first
	        scriptSNMP.jsSet_version(version);
	        scriptPoller.jsSet_version(version);
	        // if version is v3, call userAuthentication
	        if ( (version != null) && (version.equals("v3")))
	        {
	            userAuthentication();
	        } else {
	        scriptSNMP.jsSet_targetHost(host);
	        // Outside v3 the poller's object ID is cleared before the target host is set.
	        scriptPoller.jsSet_objectID(null);
	        scriptPoller.jsSet_targetHost(host);
	        }
			getFunction().call(
					cx, 
					jsScope, 
					jsScope, 
					new Object[]{
							scriptAlarm, 
							host, 
							scriptAlarms,
							path, 
							name, 
							params, 
							scriptSNMP,
							scriptPoller,
							Context.javaToJS(log, jsScope)
					}
			);

			// Registered under the host; setConfiguration and dispose delete with the same key.
			GSMServer.snmpPlugins.put(host, GSMServer.snmpPlugins, jsScope);		

			pluginStatus = Alarm.LEVEL_NORMAL;
		} finally {
			// Exits and pops in the reverse order of the push and enter above.
			Context.exit();
			JSUtils.popMaster();
			try {
				if ((scriptAlarm != null) ) {
					// Only a status still at PENDING (-4) is overwritten, so a status the script
					// set itself is kept.
					if(scriptAlarm.getStatus() == Alarm.PENDING) {
						try {
							scriptAlarm.jsSet_status(pluginStatus);
						} catch (RemoteException xcpt) {
							log.error("runScript - Remote exception setting status of local alarm; shouldn't happen", xcpt);
						}
					}
				} else {
					log.warn("runScript - script alarm is null");
				}
			} catch ( Throwable t ) {
				log.error("runScript - Couldn't set script status", t);
			}
		}
	}

	/**
	 * Notifies this instance that it is no longer going to be used.  It is a generalization
	 * of the destroy method with no return value nor exceptions thrown.
	 */
	private void dispose() {	
		// Teardown order: stop polling, mark the alarm not live, destroy slaves, remove script
		// alarms from the server, then unregister the host.
		if (scriptPoller != null) {
			scriptPoller.jsFunction_stopPolling();
		}
		if(scriptAlarm != null) {
		    scriptAlarm.jsSet_live(false);
		}
		destroySlaves();
		removeScriptAlarms();
		if (configProperties != null) {
			GSMServer.snmpPlugins.delete(configProperties.getProperty("host"));
		}
	}
	
	public void destroy(XMLResource persistentData) {
		dispose();
	}

	/**
	 * Remove all alarms generated so far by the current plugin instance. 
	 */
	private void removeScriptAlarms() {
		// The keys are copied to an array before the map is cleared; nothing is sent to the server
		// when the map is empty.
		int scriptAlarmCount = alarmMap.size();
		
		if (scriptAlarmCount > 0) {
			AlarmDescriptor[] descs = new AlarmDescriptor[scriptAlarmCount];
			alarmMap.keySet().toArray(descs);				
			
			gsm.removeAlarmDescriptors(descs, this, System.currentTimeMillis());
			alarmMap.clear();
		}
	}
	
	/**
	 * Writes the content of this object to an XML document and prepares it for 
	 * serialization to XMLDB.
	 */
	public void save(XMLResource persistentData) {
		// For name "My Dev" and host "h1" this writes <snmp name='My+Dev' agentHost='h1' ></snmp>.
		// Keys that are not Strings and null values are skipped, and values are XML-escaped.
		try {
			// create xml snmp object from the properties bag
			StringBuffer xml = new StringBuffer("<snmp ");
			
			for (Object key : configProperties.keySet()) {
			    if ( key instanceof String ){
			        String keyString=(String)key;
			        String value =configProperties.getProperty(keyString);
			        if (value != null ) {
			            if (keyString.equals(NAME_PROPERTY_ID)){
			                //encode the name
			                value=URLEncoder.encode(value, URL_ENCODING);
			            }
			            else if(keyString.equals(HOST_PROPERTY_ID)){
			                keyString=PERISTED_HOST_PROPERTY_ID;
			            }
			            xml.append(keyString + "='" + StringEscapeUtils.escapeXml(value) + "' ");
			        }
			    }
			}
			xml.append("></snmp>");
			
			persistentData.setContent(xml.toString());
		} catch (UnsupportedEncodingException x ) {
		    log.error("save", x);
		} catch ( XMLDBException x ) {
			log.error("save", x);
		}
	}	
	
	/**
	 * Derivatives of this base class might need the bound function object instance
	 * in order to make the proper call() to the script binding.
	 * @return the function scriptable object.
	 */
	protected abstract Function getFunction();
	
	/**
	 * get default name
	 * @return the default name
	 */
	protected String getDefaultName() {
		// "a.b.FooPlugin" gives "Foo", and "a.b.Foo" stays "Foo".
		String name = getClass().getName();
		name = name.substring(name.lastIndexOf('.') + 1);
		if (name.endsWith("Plugin"))
			name = name.substring(0, name.length() - "Plugin".length());
		
		return name;
	}
	
	/**
	 * Gets the default configuration path for the plugin we reside in.
	 * 
	 * @param name
	 * Name of the class
	 * 
	 * @return the path object as a String.
	 */
	
	protected String getDefaultPath(String name) {
		// A null or blank name is rejected with IllegalArgumentException.
		String finalName = StringUtils.trimToEmpty(name);
		if(finalName.length() < 1) {
			throw new IllegalArgumentException("invalid name: "  + finalName);
		}
		
		StringBuffer buf = new StringBuffer("SNMP/");
		buf.append(finalName).append(" driver statuses");
		return buf.toString();
	}

	/**
     * Fulfill Slave interface.
     */
	public void addSlave(Object slave) {
	    // GSMAlarm slaves go into alarmMap, keyed by descriptor and without a lock. All other
	    // slaves go into slaveSet under its lock.
	    if (slave instanceof GSMAlarm) {
			final GSMAlarm alarm = (GSMAlarm)slave;
			final AlarmDescriptor alarmDesc = alarm.getDescriptor();
			
			alarmMap.put(alarmDesc, alarm);
		} else {
			synchronized (slaveSet) {
				slaveSet.add(slave);
            }
		}
    }

    public void removeSlave(Object slave) {
        if (slave instanceof GSMAlarm) {
			final GSMAlarm alarm = (GSMAlarm)slave;
			final AlarmDescriptor alarmDesc = alarm.getDescriptor();
			
			alarmMap.remove(alarmDesc);
		} else {
			synchronized (slaveSet) {
				slaveSet.remove(slave);
			}
		}
	}
	
	
	private void destroySlaves() {
		synchronized (slaveSet) {
			// Only Destroyable slaves are destroyed, but the set is cleared of all of them.
			for (Iterator<Object> iterator = slaveSet.iterator(); iterator.hasNext();) {

				Object object = iterator.next();

				if (object instanceof Destroyable) {
					((Destroyable) object).destroy();
				}
			}
			slaveSet.clear();
		}
	}
	
	/**
	 * A read-only view of alarmMap for scripts. Names are parsed as descriptor URIs, and an
	 * unparsable or unknown name returns NOT_FOUND. Index lookups always return NOT_FOUND, puts
	 * are ignored, and delete removes the alarm and marks it not live.
	 */
	Scriptable scriptAlarms = new Scriptable() {
		Scriptable prototype;
		
		public String getClassName() {
			return "ScriptAlarmArray";
		}

		public Object get(String name, Scriptable start) {
			Object value;
			try {
				value = alarmMap.get(new AlarmDescriptorImpl(name));
			} catch (URISyntaxException xcpt) {
				value = null;
			}
			if (value == null) {
				return NOT_FOUND;
			}  else {
				return value;
			}
		}

		public Object get(int index, Scriptable start) {
			return NOT_FOUND;
		}

		public boolean has(String name, Scriptable start) {
			return (get(name, start) != NOT_FOUND);
		}

		public boolean has(int index, Scriptable start) {
			return (get(index, start) != NOT_FOUND);
		}

		public void put(String name, Scriptable start, Object value) {
		}

		public void put(int index, Scriptable start, Object value) {
		}

		public void delete(String name) {
			try {
				final GSMAlarm alarm = alarmMap.remove(new AlarmDescriptorImpl(name));
				if(alarm!=null) alarm.jsSet_live(false);							
			} catch (URISyntaxException xcpt) {
	            log.error("scriptAlarms.delete", xcpt);
			}
		}

		public void delete(int index) {
		}

		public Scriptable getPrototype() {
			return prototype;
		}

		public void setPrototype(Scriptable prototype) {
			this.prototype = prototype;
		}

		public Scriptable getParentScope() {
			return null;
		}

		public void setParentScope(Scriptable parent) {
		}

		public Object[] getIds() {
			// The ids are AlarmDescriptor objects, not Strings.
			return alarmMap.keySet().toArray();
		}

		public Object getDefaultValue(Class<?> hint) {
			return null;
		}

		public boolean hasInstance(Scriptable instance) {
			return false;
		}
	};
	
}
