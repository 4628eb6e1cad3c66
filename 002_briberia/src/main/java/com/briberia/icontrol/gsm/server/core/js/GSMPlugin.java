package com.briberia.icontrol.gsm.server.core.js;

import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * GSM object (wrapper) used as a scripting object.
 * 
 * From e.g. a script it allows retrieving and setting
 * configuration values of any plug-in.
 * 
 */
public class GSMPlugin extends ScriptableObject implements Destroyable {

	/**
	 * Serial version
	 */
	private static final long serialVersionUID = 5734702890162146569L;
	
	/**
	 * Class logger
	 */
	private static final Logger log = Logger.getLogger( GSMPlugin.class );
	
	/**
	 * My backing plugin
	 */
	private PluginHandle plugin;

	/**
	 * Creates a plain, empty GSM object
	 */
	public GSMPlugin() {
		log.info("<init>");
	}

	/**
	 * @see org.mozilla.javascript.ScriptableObject#getClassName()
	 */
	public String getClassName() {
	    return "GSMPlugin";
	}

	/**
	 * Not exported to scripting, so that external scripts do 
	 * not see this method (which is meant for inner use, 
	 * i.e. to expose visibility between methods of different 
	 * scriptable objects.
	 * 
	 * @return my backing plug-in.
	 */
	public PluginHandle getPlugin() {
		return plugin;
	}
	
	/**
	 * Not exported to scripting: see {@link #getPlugin()} for a more 
	 * detailed explanation why
	 * @param plugin new value
	 */
	public void setPlugin( PluginHandle plugin ) {
		this.plugin = plugin;
	}
	
	/**
	 * Destroys my backing plug-in
	 */
	public void destroy() {
		// Only registered as a slave after instantiation, so master cleanup only reaches this with
		// a plugin set.
		GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
		gsm.destroyPlugin( plugin );
	}
	
	/**
	 * Create a new object for a plug-in, this will 
	 * automatically instantiate it, if its driver is licensed.
	 * 
	 * *) If this call is being done under a current master, the
	 *    plug-in is instantiated as a transient, with a different
	 *    legend.
	 * *) We add ourselves as a slave of the current master, 
	 *    for cleaning up.
	 */
	public void jsConstructor( String type ) {
		log.info("jsConstructor - "+type);
		GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
		PluginDescriptor desc;
		boolean transientPlugin;
		// Presence of a current master decides between a transient and a regular plug-in.
		if (JSUtils.getCurrentMaster()==null) {
			// No current master, so we're not transient
			desc = new PluginDescriptor( type, "Initialized by GSM scripting (GSMPlugin)" );
			transientPlugin = false;
		} else {
			// Under a current master: the plug-in is transient
			desc = new PluginDescriptor( type, "Initialized (as transient) by GSM scripting (GSMPlugin)" );
			transientPlugin = true;
		}
		// Without a license plugin stays null and no slave is added, so later configuration reads
		// and writes pass a null handle to the GSM.
		if (gsm.checkDriverLicense(desc)) {
			if (transientPlugin) {
				plugin = gsm.instantiateTransientPlugin( desc );
			} else {
				plugin = gsm.instantiatePlugin( desc );
			}
			// We add ourselves as slave of current master for cleaning up
			JSUtils.addSlave(this);
		}
	}


	/**
	 * Properties not found on this object are looked up in 
	 * the backing plug-in's configuration.
	 */
	@Override
	public Object get(String name, Scriptable start) {
		// Properties of the scripting object itself, such as functions, shadow configuration
		// entries of the same name.
		Object value = super.get(name, start);
		
		if (value != Scriptable.NOT_FOUND) {
			return value;
		}

		// Well, not a normal property, so let's dig into java-land!
		final GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
		Object configuration;
		try {
			configuration = gsm.getPluginConfiguration( plugin, name );
		} catch (RemoteException e) {
			log.warn("get - will return 'undefined'", e);
			return NOT_FOUND;
		}

		// A null configuration value reads as undefined, the same as a missing key.
		if (configuration != null) {
			// Scriptable values, numbers and booleans go back as they are; anything else, strings
			// included, is wrapped for scripting.
			if (configuration instanceof Scriptable 
			 || configuration instanceof Number
			 || configuration instanceof Boolean) {
				return configuration; // No need to wrap, just return (Rhino should understand)
			} else {
				// Wrap any other Java object for scripting
				return Context.javaToJS( configuration, this );
			}
		}
		
		return NOT_FOUND;
	}
	
	/**
	 * Properties not defined on this object are passed to the
	 * backing plug-in's configuration. If that fails, or the 
	 * property is already defined, the value is set on this 
	 * object as usual.
	 */
	@Override
	public void put(String name, Scriptable start, Object value) {
		if (log.isDebugEnabled()) {
			log.debug("put - "+name+"="+value);
		}
		// "constructor" and names already present here stay on the object instead of reaching the
		// plug-in configuration.
		if (!has(name, start) && !"constructor".equals(name)) {
			try {
				GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
				// Ok, let's pass this through!
				gsm.setPluginConfiguration( plugin, name, value );
			} catch (Exception xcpt) {
				log.warn("put - "+start+"."+name+" = "+value, xcpt);
				// After a failed write the value is kept locally, and from then on it shadows the
				// configuration entry in get().
				super.put(name, start, value);
			}
		} else {
			// Already defined here, let's do it directly
			super.put(name, start, value);			
		}
	}

}
