package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.js.GSMAlarm;
import com.briberia.icontrol.gsm.server.core.js.SNMPAgent;
import com.briberia.icontrol.gsm.server.core.js.SNMPPoller;
import com.briberia.icontrol.gsm.server.plugins.custom.UserPluginBase;
import com.briberia.icontrol.gsm.server.plugins.custom.UserPluginDescriptor;
import com.briberia.icontrol.gsm.server.plugins.providers.SNMPPluginV2UIFactory.Config;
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
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Alarm provider driven by a per-instance script. As the Master, it is told about objects the
 * script creates: GSMAlarms go into alarmMap and everything else into slaveSet, and all of them
 * are torn down in dispose().
 */
public class SNMPPluginV2 extends UserPluginBase implements AlarmProviderPlugin, Master
{
	private final static Logger log = Logger.getLogger(SNMPPluginV2.class);
	
	private GSMServer gsm;
	private SNMPPluginV2UIFactory.Config config;
	private final Map<AlarmDescriptor, GSMAlarm> alarmMap = new HashMap<AlarmDescriptor, GSMAlarm>();
	private final Set<Object> slaveSet = new HashSet<Object>();
	private Scriptable jsScope;
	private Function scriptFunction;
	private GSMAlarm scriptAlarm;
	private SNMPAgent scriptSNMP;
	private SNMPPoller scriptPoller;
	
	/**
	 * The scope is built before init, so the script objects exist before any config is loaded.
	 */
	public SNMPPluginV2()
	{
		setupScripting();
	}
	
	private void setupScripting()
	{
		try
		{
		    final Context cx = Context.enter();
			// Each plugin instance gets its own scope object, so its constants and the "alarm" and
			// "parameters" properties do not collide with other instances.
			jsScope = cx.newObject(GSMServer.jsScope, "Object");
			// Status constants for scripts. ERROR and CRITICAL share 30, and WARNING and MINOR
			// share 20. runScript and setConfiguration use the same values: 40 UNKNOWN, 30, 10
			// NORMAL, -4 PENDING.
			jsScope.put("ERROR", jsScope, 
					new Integer(Alarm.LEVEL_ERROR));
			jsScope.put("CRITICAL", jsScope, 
					new Integer(Alarm.LEVEL_CRITICAL));
			jsScope.put("DISABLED", jsScope, 
					new Integer(Alarm.LEVEL_DISABLED));
			jsScope.put("NORMAL", jsScope, 
					new Integer(Alarm.LEVEL_NORMAL));
			jsScope.put("UNKNOWN", jsScope, 
					new Integer(Alarm.LEVEL_UNKNOWN));
			jsScope.put("WARNING", jsScope, 
					new Integer(Alarm.LEVEL_WARNING));
			jsScope.put("MINOR", jsScope, 
					new Integer(Alarm.LEVEL_MINOR));
			jsScope.put("MAJOR", jsScope, 
					new Integer(Alarm.LEVEL_MAJOR));
			jsScope.put("NON_EXISTENT", jsScope, 
					new Integer(Alarm.NON_EXISTENT));
			jsScope.put("PENDING", jsScope, 
					new Integer(Alarm.PENDING));
			
			// Define 'poller' object; it keeps a reference back to this plugin's scope
			scriptPoller = (SNMPPoller) cx.newObject(jsScope, "SNMPPoller");
			jsScope.put("poller", jsScope, scriptPoller);
			scriptPoller.put("plugin", scriptPoller, jsScope);
			
			// Define 'snmp' object
			scriptSNMP = (SNMPAgent) cx.newObject(jsScope, "SNMPAgent");
			jsScope.put("snmp", jsScope, scriptSNMP);

			// Define 'log' object
			jsScope.put("log", jsScope, Context.javaToJS(
					Logger.getLogger("script.snmp." + this.getClass().getName()),
					jsScope));
		}
		finally
		{
			// Every Context.enter() must be paired with exit() on the same thread, even when scope
			// setup throws.
			Context.exit();
		}
	}

    public String toString() 
    {
        final Config cfg = this.config;
        
        // trimToNull drops blank values, so name "X" with host "h1" gives "SNMP driver 'X' - h1",
        // and with both blank it gives "SNMP driver". The async start uses this text as its thread
        // name.
        String name = StringUtils.trimToNull( cfg != null ? cfg.driverName : null );
        String host = StringUtils.trimToNull( cfg != null ? cfg.host : null );
        
        StringBuffer buffer = new StringBuffer( "SNMP driver" );
        
        if( name != null )
        {
            buffer.append( " '" ).append( name ).append('\'');
        }
        
        if( host != null )
        {
            buffer.append( " - " ).append( host );
        }
        
        return buffer.toString();
    }
	
	public Function getScriptFunction()
	{
		return scriptFunction;
	}
	
	private void setScriptFunction(Function function)
	{
		scriptFunction = function;
	}
	
	
	/** Load the configuration for this plugin.  Load the template configuration first, then
	 * the plugin's configuration overrides contained in <code>persistentData</code>.  <b>Note</b>
	 * that after the base config is loaded, {@link #applyConfig(com.briberia.icontrol.gsm.server.plugins.providers.SNMPPluginV2UIFactory.Config)}
	 * is called, which compiles and runs the script.  Read the description
	 * of applyConfig to understand what occurs.
	 */
	public boolean init(XMLResource persistentData, GSMServer gsm)
	{
		this.gsm = gsm;
		boolean result = false;
		
		try
		{
			// if the persistent data is empty, then we want to load the base configuration
			// differently than if we're restarting
			final boolean reloading = persistentData.getContent() != null;
			
			if(reloading)
			{
				// use persistent data
				final UserPluginDescriptor desc = loadTemplateDescriptor(persistentData);
				if(desc == null)
					throw new IllegalArgumentException("template ID not found in configuration");
				setTemplateId(desc);
				
				// start from the template config and override it with the persistent data
				final Config tempCfg = loadTemplateConfig(desc.getId());
				// The saved attributes are layered onto the template config. driverScript is set
				// only by loadTemplateConfig, so the script always comes from the template.
				config = loadBaseConfig(persistentData, tempCfg);
				// note that this is not the same as case where the data is empty
				applyConfig(config);
			}
			else
			{
				// load template from scratch
				final UserPluginDescriptor desc = getTemplateId();
				if(desc == null)
					throw new IllegalArgumentException("template ID not initialized");
				config = loadTemplateConfig(desc.getId());
			}
		}
		catch(UnsupportedEncodingException e)
		{
			log.error("init", e);
		}
		catch(XMLDBException e)
		{
			log.error("init", e);
		}
		
		scriptAlarms.put("alarms", jsScope, scriptAlarms);
		
		return result;
	}
	
	/**
	 * Load a configuration from an XML resource, overwriting the data in <code>config</code>.
	 * @param xml XML resource to load config data from 
	 * @param config if not null, this will be populated instead of creating a new object
	 * @return either <code>config</code> if it was not null, or a newly created config object, 
	 * populated from the data in <code>xml</code>
	 * @throws UnsupportedEncodingException
	 * @throws DOMException
	 * @throws XMLDBException
	 */
	private Config loadBaseConfig(XMLResource xml, Config config) throws UnsupportedEncodingException, 
	    DOMException, XMLDBException
	{
		if(config == null)
			config = new Config();
		if(config.metaData == null)
			config.metaData = new MetaDataValues();
		
		// Assumes the root element is the document's first child, with no leading comment or
		// processing instruction.
		Node node = xml.getContentAsDOM().getFirstChild();
		NamedNodeMap attributes = node.getAttributes();
		// name and path are required, since a missing attribute gives a null item. They are
		// URL-decoded because save URL-encodes them.
		config.driverName = URLDecoder.decode(attributes.getNamedItem("name").getNodeValue(), "UTF-8");
		config.driverPath = URLDecoder.decode(attributes.getNamedItem("path").getNodeValue(), "UTF-8");
		
		Node item = attributes.getNamedItem("host");
		if(item != null)
			config.host = item.getNodeValue();
		item = attributes.getNamedItem("readCommunity");
		if(item != null)
			config.readCommunity = item.getNodeValue();
		item = attributes.getNamedItem("port");
		if(item != null)
			config.port = Integer.parseInt(item.getNodeValue());
		item = attributes.getNamedItem("timeout");
		if(item != null)
			config.timeout = Integer.parseInt(item.getNodeValue());
		item = attributes.getNamedItem("retries");
		if(item != null)
			config.retries = Integer.parseInt(item.getNodeValue());
		item = attributes.getNamedItem("pollInterval");
		if(item != null)
			config.pollInterval = Integer.parseInt(item.getNodeValue());
		item = attributes.getNamedItem("trapPort");
		if(item != null)
			config.trapPort = Integer.parseInt(item.getNodeValue());
		
		// save writes none of the device* attributes, so on reload these values come from the
		// template.
		item = attributes.getNamedItem("deviceUri");
		if(item != null)
			config.metaData.setUri(item.getNodeValue());
		item = attributes.getNamedItem("deviceType");
		if(item != null)
			config.metaData.setType(item.getNodeValue());
		item = attributes.getNamedItem("deviceSource");
		if(item != null)
			config.metaData.setSource(item.getNodeValue());
		item = attributes.getNamedItem("deviceFrame");
		if(item != null)
			config.metaData.setFrame(item.getNodeValue());
		item = attributes.getNamedItem("deviceLabel");
		if(item != null)
			config.metaData.setLabel(item.getNodeValue());
		item = attributes.getNamedItem("deviceShortLabel");
		if(item != null)
			config.metaData.setShortLabel(item.getNodeValue());
		item = attributes.getNamedItem("deviceComments");
		if(item != null)
			config.metaData.setComments(item.getNodeValue());
		item = attributes.getNamedItem("deviceSlot");
		if(item != null)
			config.metaData.setSlot(item.getNodeValue());
		item = attributes.getNamedItem("deviceRack");
		if(item != null)
			config.metaData.setRack(item.getNodeValue());
		
		return config;
	}
	
	private Config loadTemplateConfig(String id) throws UnsupportedEncodingException, DOMException, XMLDBException
	{
		XMLResource xml = loadTemplateResource(id);
		Config config = loadBaseConfig(xml, null);
		config.driverScript = loadTemplateScript(xml);
		return config;
	}
	
	private XMLResource loadTemplateResource(String id)
	{
		// template configs are stored under the class name of this plugin
		final String className = this.getClass().getName();
		final XMLResource xml = gsm.getUserDefinedConfig(className, id);
		if(xml == null)
			throw new IllegalStateException("no configuration for template " + id + " - " + this.getClass().getName());
		return xml;
	}
	
	/**
	 * Load the descriptor for this instance directly from the persistent data.  
	 * @param persistentData XMLResource storing this plugin's data
	 * @return populated UserPluginDescriptor, or null if there is no content
	 * @throws XMLDBException if an exception occurs loading the template descriptor
	 * @throws UnsupportedEncodingException if the UTF-8 encoding is not found (shouldn't happen)
	 */
	private UserPluginDescriptor loadTemplateDescriptor(XMLResource persistentData) throws XMLDBException, 
		UnsupportedEncodingException
	{
		if(persistentData.getContent() == null)
			return null;
		
		// load info from meta-data
		final Node node = persistentData.getContentAsDOM().getFirstChild(); // <snmp>
		final NamedNodeMap attributes = node.getAttributes();
		// templateId is required. The template config is loaded here only to get its
		// human-readable name.
		final String id = attributes.getNamedItem("templateId").getNodeValue();
		final Config tempCfg = loadTemplateConfig(id);
		final String driverName = tempCfg.driverName;
		
		// the human-readable name of this template is only available from the template config
		final UserPluginDescriptor desc = new UserPluginDescriptor(this.getClass().getName(), driverName, id);
		return desc;
	}
	
	/** Load the script from the specified configuration, combining all text node children
	 * of the script node into a single <code>StringBuffer</code> string, and then render 
	 * that into a Java <code>String</code> to return.
	 * @param xml resource to load the script from
	 * @return script, or empty string if <code>script</code> is absent (also logs error)
	 * @throws XMLDBException if loading the script fails
	 */
	private String loadTemplateScript(XMLResource xml) throws XMLDBException
	{
	    final Element root = (Element) xml.getContentAsDOM().getFirstChild();
		// Only the first <script> element is used.
		final Node elem = root.getElementsByTagName("script").item(0);
		if(elem == null)
		{
			log.error("loadTemplateScript - script not found:\n" + root.getTextContent());
			return "";
		}
		final StringBuffer buffer = new StringBuffer();
		// only the direct text children of the script element are used
		final NodeList children = elem.getChildNodes();
		for(int i=0, n = children.getLength(); i<n; ++i)
		{
			final Node child = children.item(i);
			// CDATASection is a subtype of Text, so CDATA blocks are included. Comments and nested
			// elements are skipped.
			if(child instanceof Text)
				buffer.append(child.getNodeValue());
		}
		return buffer.toString();
	}
	
	
	public Object getUIFactory(String toolkit, String role, PluginHandle handle)
	{
		return new SNMPPluginV2UIFactory(handle);
	}
	
	/**
	 * Returns the Config object associated with this plugin when <code>key</code>
	 * is null, otherwise null.
	 */
	public Object getConfiguration(Object key)
	{
		if(key == null)
			return config;
		return null;
	}
	
	/**
	 * A null key applies a new Config; "parameters" runs the script with the given
	 * parameters; "asyncParameters" does the same on a pooled thread.
	 */
	public void setConfiguration(Object key, final Object value)
	{
		if(key == null)
		{
			applyConfig((SNMPPluginV2UIFactory.Config) value);
		}
		else if("parameters".equals(key))
		{
			// Marks the previous run's alarm UNKNOWN (40) before runScript replaces it with a new
			// one.
			if(scriptAlarm != null)
			{
				try
				{
					scriptAlarm.jsSet_status(Alarm.LEVEL_UNKNOWN);
				}
				catch(RemoteException ex)
				{
					// shouldn't happen
					log.error("setConfiguration - couldn't reset status to unknown (shouldn't happen)", ex);
				}
			}
			
			final Scriptable params = (Scriptable) value;
			if(log.isDebugEnabled())
			{
				// Assumes every parameter id is a String. An integer id would throw
				// ClassCastException.
				Object[] ids = params.getIds();
				for(int i = 0; i < ids.length; ++i)
					log.debug("setConfiguration - parameters[" + ids[i] + "] = " + params.get((String) ids[i], params));
			}
			
			runScript(params);
		}
		else if("asyncParameters".equals(key))
		{
			// The caller's Master is captured here and pushed on the pool thread, so objects
			// created by the script register with the same master. The pop in finally keeps the
			// pool thread's stack balanced.
			final Master master = JSUtils.getCurrentMaster();
			ThreadPool.start(
					new Runnable()
					{
						public void run()
						{
							try
							{
								JSUtils.pushMaster(master);
								setConfiguration("parameters", value);
							}
							finally
							{
								JSUtils.popMaster();
							}
						}
					},
					"Starting " + this + " asynchronously");
		}
	}
	
	/**
	 * If <code>newConfig</code> has a host, copy its values into this plugin's configuration,
	 * recompile and run the script and request a save.
	 * <br><br>
	 * Does nothing if the host field of <code>newConfig</code> is null or empty.
	 * @param newConfig data to use in the new config
	 */
	private void applyConfig(Config newConfig)
	{
		// An empty or null host makes this a no-op, with no recompile and no save.
		if(newConfig.host != null && newConfig.host.length() > 0)
		{
			// Values are copied into the existing config, which must already be loaded by init.
			// driverScript and trapPort are not copied, and metaData is shared by reference with
			// newConfig.
			final Config thisConfig = this.config;
			thisConfig.driverName = newConfig.driverName;
			thisConfig.driverPath = newConfig.driverPath;
			if(thisConfig.host != null)
				GSMServer.snmpPlugins.delete(thisConfig.host);
			thisConfig.host = newConfig.host;
			thisConfig.readCommunity = newConfig.readCommunity;
			thisConfig.pollInterval = newConfig.pollInterval;
			thisConfig.port = newConfig.port;
			thisConfig.retries = newConfig.retries;
			thisConfig.timeout = newConfig.timeout;
			thisConfig.metaData = newConfig.metaData;
			
			// Compilation must come before applyScriptParameters, because runScript calls whatever
			// getScriptFunction returns. The new driverName becomes the function's name.
			Function func = compileScript(config.driverScript, config.driverName);
			setScriptFunction(func);
			applyScriptParameters();
			gsm.requestSave(this);
		}
	}
	
	/**
	 * Re-process the script with the values from the <code>config</code> object by calling
	 * {@link #setConfiguration(Object, Object)} with a "parameters" <code>Scriptable</code> that
	 * holds the values from <code>config</code> as properties (e.g., config.host -> "parameters.host" and so on).
	 */
	private void applyScriptParameters()
	{
		final Config thisConfig = this.config;
		try
		{
			final Context cx = Context.enter();
			// Removes this host's registration before the run; runScript registers the scope again
			// afterwards.
			GSMServer.snmpPlugins.delete(thisConfig.host);
			final Scriptable parameters = cx.newObject(jsScope);
			
			parameters.put("host", parameters, thisConfig.host);
			parameters.put("readCommunity", parameters, thisConfig.readCommunity);
			parameters.put("pollInterval", parameters, Integer.valueOf(thisConfig.pollInterval));
			parameters.put("port", parameters, Integer.valueOf(thisConfig.port));
			parameters.put("retries", parameters, Integer.valueOf(thisConfig.retries));
			parameters.put("timeout", parameters, Integer.valueOf(thisConfig.timeout));
			parameters.put("name", parameters, thisConfig.driverName);
			parameters.put("path", parameters, thisConfig.driverPath);
			if(thisConfig.metaData != null)
			{
				// Parameter names differ from the metaData getters: uri becomes longID, source
				// becomes sourceID, and type becomes svcName.
				parameters.put("longID", parameters, thisConfig.metaData.getUri());
				parameters.put("label", parameters, thisConfig.metaData.getLabel());
				parameters.put("shortLabel", parameters, thisConfig.metaData.getShortLabel());
				parameters.put("sourceID", parameters, thisConfig.metaData.getSource());
				parameters.put("comments", parameters, thisConfig.metaData.getComments());
				parameters.put("slot", parameters, thisConfig.metaData.getSlot());
				parameters.put("rack", parameters, thisConfig.metaData.getRack());
				parameters.put("frame", parameters, thisConfig.metaData.getFrame());
				parameters.put("svcName", parameters, thisConfig.metaData.getType());
			}
			setConfiguration("parameters", parameters);
		}
		finally
		{
			Context.exit();
		}
	}
	
	/**
	 * Run the plugin's concrete script.  This is called by {@link #setConfiguration(Object, Object)}
	 * with the "parameters" object that holds most of the Config fields as properties.
	 * @param params the script parameters
	 */
	private void runScript(Scriptable params)
	{
	    // Stays 30 unless the run gets past URI building and registration. It is applied only if
	    // the alarm is still PENDING.
	    byte pluginStatus = Alarm.LEVEL_ERROR; 
	    
		try
		{
		    JSUtils.pushMaster( this );
			
			final Context cx = Context.enter();
			
			// expose the params to the script
			jsScope.put("parameters", jsScope, params);
			
			final String host = (String) params.get("host", params);
			final String name = (String) params.get("name", params);
			final String path = (String) params.get("path", params);

			
			final String newDeviceURI = "snmp://" + URLEncoder.encode(name, "UTF-8");
			final String newAlarmURI = newDeviceURI + ':' + host + "/health";

	        try
	        {
				scriptAlarm = (GSMAlarm) cx.newObject(GSMServer.jsScope,
				  "GSMAlarm", 
				  new Object[]{ newAlarmURI,
				                "Driver health",
				                path,
				                name,
				                newDeviceURI,
				                Integer.valueOf(1)
								});
				jsScope.put("alarm", jsScope, scriptAlarm);
				scriptSNMP.jsSet_targetHost(host);
				// Clears any object ID left from a previous run before the poller is re-targeted.
				scriptPoller.jsSet_objectID(null);
				scriptPoller.jsSet_targetHost(host);
	
				final Function function = getScriptFunction();
				// The argument order must match the parameter list built in getSource.
				function.call(cx, jsScope, jsScope, new Object [] {
					scriptAlarm,
					host,
					scriptAlarms, 
					path,
					name,
					params,
					scriptSNMP,
					scriptPoller,
					Context.javaToJS(log, jsScope)
				});
	        }
	        catch(Exception e)
	        {
	        	log.error("runScript - Error in getFunction().call", e);
	        }
	        
			// register this plugin's scope under its host
			GSMServer.snmpPlugins.put(host, GSMServer.snmpPlugins, jsScope);
			
			// if it made to here, set the status to normal
			pluginStatus = Alarm.LEVEL_NORMAL;
		}
		catch(UnsupportedEncodingException ex)
		{
			log.error("setConfiguration - could not find UTF-8 encoding", ex);
		}
		finally
		{
			Context.exit();
			JSUtils.popMaster();
			try
			{
				if(scriptAlarm != null)
				{
					// Only a still-PENDING (-4) alarm is updated, so a status the script set
					// itself is left alone.
					if(scriptAlarm.getStatus() == Alarm.PENDING)
					{
						try
						{
							scriptAlarm.jsSet_status(pluginStatus);
						}
						catch(RemoteException ex)
						{
							log.error("runScript - Remote exception setting status of local alarm; shouldn't happen", ex);
						}
					}
				}
				else
					log.warn("runScript - script alarm is null");
			}
			catch(Throwable t)
			{
			    log.error("runScript - Couldn't set script status", t);
			}
		}
	}
	
	/**
	 * Clean up this plugin instance - destroy the script SNMPPoller, flag this plugin's
	 * alarm as dead, destroy the slaves and remove the script alarms.
	 */
	private void dispose()
	{
		if(scriptPoller != null)
			scriptPoller.jsFunction_destroy();
		if(scriptAlarm != null)
			scriptAlarm.jsSet_live(false);
		destroySlaves();
		removeScriptAlarms();
	}
	
	public void destroy(final XMLResource persistentData)
	{
		dispose();
	}
	
	/**
	 * Remove all script alarms from the server and clear the alarm map.
	 */
	private void removeScriptAlarms()
	{
		final int scriptAlarmCount = alarmMap.size();
		if(scriptAlarmCount > 0)
		{
			// The array is sized to the map, so toArray fills it in place. All alarms are removed
			// in one call, with this plugin as owner.
			final AlarmDescriptor [] descs = new AlarmDescriptor[scriptAlarmCount];
			alarmMap.keySet().toArray(descs);
			gsm.removeAlarmDescriptors(descs, this, System.currentTimeMillis());
			alarmMap.clear();
		}
	}
	
	public void save(XMLResource persistentData)
	{
	    
	    final String type = "snmp";
	    
		try
		{
			StringBuffer buffer;
			if(config == null)
				throw new IllegalStateException("config is null");
			
			// templateId connects this driver to its template config
			final UserPluginDescriptor desc = getTemplateId();
			if(desc == null)
				throw new IllegalStateException("template descriptor is null");
			// The root element is <snmp>, which loadTemplateDescriptor reads back. templateId,
			// name and path are URL-encoded, which also encodes apostrophes. host and
			// readCommunity are XML-escaped, which turns ' into &apos; so the single-quoted
			// attributes stay well formed.
			buffer = new StringBuffer("<" + type + " templateId='").append(
				URLEncoder.encode(desc.getId(), "UTF-8")).append("'").append(
					" name='").append(URLEncoder.encode(config.driverName, "UTF-8")).append("'").append(
						" path='").append(URLEncoder.encode(config.driverPath, "UTF-8")).append("'").append(
							" readCommunity='").append(StringEscapeUtils.escapeXml(config.readCommunity)).append("'").append(
								" host='").append(StringEscapeUtils.escapeXml(config.host)).append("'").append(
									" port='").append(config.port).append("'").append(
										" timeout='").append(config.timeout).append("'").append(
											" refresh='").append(config.refresh).append("'").append(
												" retries='").append(config.retries).append("'").append(
													" pollInterval='").append(config.pollInterval).append("'").append(
														" trapPort='").append(config.trapPort).append("'").append(
			">");
			buffer.append("</" + type + ">");
			
			persistentData.setContent(buffer.toString());
		}
		catch(UnsupportedEncodingException ex)
		{
			log.error("save", ex);
		}
		catch(XMLDBException ex)
		{
			log.error("save", ex);
		}
	}
	
	
	public void addSlave(Object slave)
	{
		if(slave instanceof GSMAlarm)
		{
		    final GSMAlarm alarm = (GSMAlarm) slave;
			// Alarms are keyed by descriptor. A second alarm with an equal descriptor replaces the
			// first in the map.
			alarmMap.put(alarm.getDescriptor(), alarm);
		}
		else
		{
			synchronized(slaveSet)
			{
				slaveSet.add(slave);
			}
		}
	}
	
	public void removeSlave(Object slave)
	{
		if(slave instanceof GSMAlarm)
		{
		    final GSMAlarm alarm = (GSMAlarm) slave;
			alarmMap.remove(alarm.getDescriptor());
		}
		else
		{
			synchronized(slaveSet)
			{
				slaveSet.remove(slave);
			}
		}
	}
	
	private void destroySlaves()
	{
		synchronized(slaveSet)
		{
		    for(final Object object : slaveSet)
		    {
		        if(object instanceof Destroyable)
		            ((Destroyable) object).destroy();
		    }
			slaveSet.clear();
		}
	}
	
	
	private static Function compileScript(String script, String pluginName)
	{
		try
		{
		    final Context cx = Context.enter();
			// Compiled against the shared server scope; runScript later calls it with this
			// plugin's scope.
			return cx.compileFunction(GSMServer.jsScope, SNMPPluginV2.getSource(script), pluginName, 
					0, null);
		}
		finally
		{
			Context.exit();
		}
	}
	
	private static String getSource(String script)
	{
		// Wraps the template body as a function body. For example, "alarm.x=1" becomes "function
		// init(alarm, host, ..., log) {\nalarm.x=1\n}".
		return "function init(alarm, host, alarms, path, name, parameters, snmp, poller, log) {\n" + script + "\n}";
	}
	
	
	
	/** This Scriptable implementation pretends to be an array with subscript operator in
	 * JavaScript, by implementing {@link #get(String, Scriptable)}; it is passed to the
	 * script as "alarms".  It only supports get and delete operations.  Calling delete on
	 * this removes the alarm from alarmMap and calls live(false) on it.
	 */
	Scriptable scriptAlarms = new Scriptable()
	{   
		Scriptable prototype;
		
		public String getClassName()
		{
			return "ScriptAlarmArray";
		}
		// Looks up an alarm by its descriptor string. A string that is not a valid URI is treated
		// as not found.
		public Object get(String name, Scriptable start) 
		{
            Object value;
		    try
            {
                value = alarmMap.get(new AlarmDescriptorImpl(name));
            }
            catch(URISyntaxException ex)
            {   
                value = null;
            }
			if(value != null)
				return value;
			else
				return NOT_FOUND;
		}
		// Index access always misses, so scripts can only use alarms["<descriptor>"].
		public Object get(int index, Scriptable start)
		{
			return NOT_FOUND;
		}
		public boolean has(String name, Scriptable start)
		{
			return get(name, start) != NOT_FOUND;
		}
		public boolean has(int index, Scriptable start)
		{
			return get(index, start) != NOT_FOUND;
		}
		// Writes are ignored; entries are added only through addSlave.
		public void put(String name, Scriptable start, Object value)
		{
		}
		public void put(int index, Scriptable start, Object value)
		{
		}
		public void delete(String name)
		{
			try
            {
                // An unknown name is a no-op. A found alarm is removed from the map and marked not
                // live.
                final GSMAlarm alarm = alarmMap.remove(new AlarmDescriptorImpl(name));
                if(alarm != null)
                	alarm.jsSet_live(false);
            }
            catch(URISyntaxException ex)
            {   
                log.error("scriptAlarms.delete", ex);
            }
		}
		public void delete(int index)
		{
		}
		public Scriptable getPrototype()
		{
			return prototype;
		}
		public void setPrototype(Scriptable prototype1)
		{
			prototype = prototype1;
		}
		public Scriptable getParentScope()
		{
			return null;
		}
		public void setParentScope(Scriptable parent)
		{
		}
		// Returns the descriptor objects themselves, not strings.
		public Object[] getIds()
		{
			return alarmMap.keySet().toArray();
		}
		public Object getDefaultValue(Class<?> hint)
		{
			return null;
		}
		public boolean hasInstance(Scriptable instance)
		{
			return false;
		}
	};
	
}
