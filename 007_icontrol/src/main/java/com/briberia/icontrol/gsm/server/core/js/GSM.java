package com.briberia.icontrol.gsm.server.core.js;

import com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.MetaDataUpdate;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.VirtualAlarm;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;
import com.briberia.icontrol.scripting.js.ScriptableMap;
import com.briberia.icontrol.security.PrivilegeManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.SingletonMap;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Scripting host object exposing the GSM server to JavaScript.
 */
public class GSM extends ScriptableObject {
    
    private static final Logger log = Logger.getLogger(GSM.class);

    private static final long serialVersionUID = 2617254571609471784L;

    /**
     * Obtains the currently-evaluating plug-in, or null if the current
     * master is not an AlarmProviderPlugin.
     */
    public static AlarmProviderPlugin getCurrentPlugin() {
        Master master = JSUtils.getCurrentMaster();
        if (master instanceof AlarmProviderPlugin) {
            return (AlarmProviderPlugin) master;
        }
        
        return null;
    }

    GSMServer gsm;

    public GSM() {

    }

    public com.briberia.icontrol.gsm.server.core.GSMServer getLocalGSM() {
        // This throws ClassCastException when gsm is not the local server class.
        return (com.briberia.icontrol.gsm.server.core.GSMServer) gsm;
    }

    /**
     * Just sets the GSM for later use by getLocalGSM() 
     * @param gsmArg
     */
    public void initialize(GSMServer gsmArg) {
        // gsm stays null until this is called, so every jsFunction call depends on it.
        gsm = gsmArg;
    }

    /**
     * Returns a user-friendly name for this prototype of ScriptableObject
     */
    public String getClassName() {
        return "GSM";
    }

    /**
     * Activates an alarm and returns a read-only GSMAlarm for it; on each
     * update, the handler (a function, or an object with an onAlarm function)
     * is called with that GSMAlarm.
     * @param alarmURI the alarm
     * @throws URISyntaxException should not happen.
     * @throws RemoteException 
     */
    public Scriptable jsFunction_activateAlarm(final String alarmURI,
            final Scriptable handler) throws URISyntaxException, RemoteException {
        // The handler is held weakly so the subscription does not keep it reachable. Once it is
        // collected, the next dispatch unsubscribes this consumer and returns.
        final WeakReference<Scriptable> handlerRef = new WeakReference<Scriptable>(
                handler);
        try {
            final Context cx = Context.enter();
            final GSMAlarm alarm = (GSMAlarm) cx.newObject(this, "GSMAlarm");
            final AlarmDescriptor desc = new AlarmDescriptorImpl(alarmURI);

            alarm.setReadOnly(true);

            AlarmConsumer consumer = new AlarmConsumer() {
                public void dispatchAlarms(Alarm[] signal) throws RemoteException {
                    Scriptable handler = handlerRef.get();
                    if (handler == null) {
                        //We've been garbage collected
                    	log.debug("jsFunction_activateAlarm.<AlarmConsumer>.dispatchAlarms - deactivating garbage collected alarm");
                    	
                        try {
							GSM.this.gsm.deactivateAlarms(this,
							        new AlarmDescriptor[] { desc });
						} catch (Exception xcpt) {
							log.error("jsFunction_activateAlarm.<AlarmConsumer>.dispatchAlarms - deactivating garbage collected alarm", xcpt);
						}

                        return;
                    }

                    try {
                        // Every Context.enter is paired with an exit in finally, because Rhino
                        // counts entries per thread.
                        Context cx = Context.enter();
                        
                        // A handler that is neither a Function nor an object with a function
                        // onAlarm property throws ClassCastException on the first dispatch.
                        Function function = handler instanceof Function ? (Function) handler
                                : (Function) handler.get("onAlarm", handler);
                                                
                        // Only alarms with this exact descriptor are delivered. The same GSMAlarm
                        // object is overwritten for each call, so a handler sees the latest state,
                        // not a snapshot.
                        for (int i = 0; i < signal.length; i++) {
                            if (signal[i] != null &&
                                    signal[i].getDescriptor().equals(desc)) {
                                alarm.setAlarm(signal[i]);

                                Object args[] = { alarm };

                                function.call(cx, handler, handler, args);
                            }
                        }
                    } finally {
                        Context.exit();
                    }
                }
            };

            // Only one descriptor is requested, so only result[0] is used.
            Alarm[] result = gsm.activateAlarms(consumer, 
            		new AlarmDescriptor[] { desc }, null).currentStatus;

            JSUtils.addSlave(new Destroyable() {
                public void destroy() {
                    try {
                    	
						gsm.deactivateAlarms(consumer,
						        new AlarmDescriptor[] { desc });
					} catch (RemoteException xcpt) {
						log.error("jsFunction_activateAlarm.<Destroyable>.destroy - deactivating slave alarm", xcpt);
					}
                }
            }); //Subscribe a cancellation immediately
          
            // With no current status, the alarm is returned empty until the first dispatch.
            if (result != null) {
                alarm.setAlarm(result[0]);
            }

            return alarm;
        } finally {
            Context.exit();
        }
    }

    /**
     * Fetches a representation of an Alarm in the GSM.
     * There is no guarantee of stability (repeatability) if you fetch it
     * again after a server-side change. It could also be stale.
     * @throws URISyntaxException
     * @throws RemoteException
     */
    public Scriptable jsFunction_getAlarm(String alarmURI)
            throws URISyntaxException, RemoteException {
        try {
            Context cx = Context.enter();
            GSMAlarm alarm = (GSMAlarm) cx.newObject(this, "GSMAlarm");
            alarm.setReadOnly(true);
            // A null consumer is passed and only the returned current status is kept. With no
            // current status the alarm is returned empty, as in activateAlarm.
            Alarm[] result = gsm.activateAlarms(null,
                    new AlarmDescriptor[] { new AlarmDescriptorImpl(alarmURI) },
                    null).currentStatus;
            if (result != null) {
                alarm.setAlarm(result[0]);
            }
            return alarm;
        } finally {
            Context.exit();
        }
    }

    public Scriptable jsFunction_addAlarm(String alarmURI, String alarmName,
            String path, String deviceClass, String deviceURI, Object type) {
        try {
            Context cx = Context.enter();
            GSMAlarm alarm = (GSMAlarm) cx.newObject(this, "GSMAlarm",
                    new Object[] { alarmURI, alarmName, path, deviceClass,
                            deviceURI, type });

            return alarm;
        } finally {
            Context.exit();
        }
    }

    /**
     * Same as addVirtualAlarm(), without returning the alarm.
     */
    public void jsFunction_setVirtualAlarm(Scriptable alarm, Scriptable subalarms)
            throws RemoteException, UnsupportedEncodingException, URISyntaxException {
        jsFunction_addVirtualAlarm(alarm, subalarms);
    }
    
    /**
     * Creates a VirtualAlarm object with a VirtualAlarmPlugin and returns a 
     * live representation of it.
     * @param alarm a JS object containing the properties:
     * <ul>
     * <li>name: the alarm name,
     * <li>mode: the status logic,
     * <li>textLogic: optional text logic,
     * <li>path: the alarm path,
     * <li>forIncident: optional,
     * <li>logged: optional; when false, the alarm is not logged.
     * </ul>
     * @param subalarms a JS object whose properties map sub-alarm URIs to
     * integer contributions; array elements are sub-alarm URIs that are
     * passed through.
     * @throws UnsupportedEncodingException should never happen
     * @throws URISyntaxException should never happen
     * @throws RemoteException should never happen
     */
    @SuppressWarnings("boxing")
    public GSMAlarm jsFunction_addVirtualAlarm(Scriptable alarm, Scriptable subalarms)
            throws URISyntaxException, RemoteException,
            UnsupportedEncodingException {
        final VirtualAlarmPluginUIFactory.Config config = new VirtualAlarmPluginUIFactory.Config();
        config.createTemplate = false;
        config.name = (String) alarm.get("name", alarm);
        config.statusLogic = (String) alarm.get("mode", alarm);
        Object textLogic = alarm.get("textLogic", alarm);
        // A non-string textLogic, or the string "undefined", becomes the literal "null", and that
        // literal selects the type bit below.
        if (textLogic instanceof String) {
            if ("undefined".equals(textLogic)) {
                config.textLogic = "null";
            } else {
                config.textLogic = (String) textLogic;
            }
        } else {
            config.textLogic = "null";
        }
        config.path = AlarmImpl.stringToPath((String) alarm.get("path", alarm));
        config.subAlarms = new HashMap<AlarmDescriptor, Integer>();
        final Object[] ids = subalarms.getIds();
        // -2 marks a sub-alarm that is passed through rather than given an integer contribution.
        final Integer PASSTHROUGH = new Integer(-2);   
        for (int i = 0; i < ids.length; i++) {
            String uri;                        
            Integer contribution;
            // getIds gives Integer ids for array elements, which become pass-through URIs. Named
            // properties are URIs whose values must be Numbers, or the cast throws
            // ClassCastException.
            if (ids[i] instanceof Integer) {
                uri = subalarms.get(((Integer)ids[i]).intValue(), subalarms).toString();
                contribution = PASSTHROUGH;
            } else {
                uri = ids[i].toString();
                contribution = new Integer(((Number) subalarms.get(uri, subalarms)).intValue());
            }
            final AlarmDescriptor ad = new AlarmDescriptorImpl(uri);
            config.subAlarms.put(ad, contribution);
        }
        config.templateName = null;
        //Extract optional forIncident & logged; noLog keeps its default if "logged" is not passed
        config.forIncident = BooleanUtils.toBoolean(ObjectUtils.toString(alarm.get("forIncident", alarm)));
        if (alarm.has("logged", alarm)) {
            config.noLog = !BooleanUtils.toBoolean(ObjectUtils.toString(alarm.get("logged", alarm)));
        }

        URI alarmURI = URI.create("virtualAlarm://"
                + URLEncoder.encode(config.name, "UTF-8"));

        // Type bits depend on whether a text logic is set and on noLog
        int alarmType = 1 | ("null".equals(config.textLogic) ? 1 : 4);
        if (config.noLog) {
            alarmType |= 0x10;
        }

        AlarmDescriptor ad = new AlarmDescriptorImpl(alarmURI, 
                null, null, null, null, alarmType);

        PluginHandle plugin = gsm.getAlarmProviderPlugin(ad);
        if (plugin == null) {
            Master master = JSUtils.getCurrentMaster();
            // With no current master, a regular plug-in is created. Inside a master, a transient
            // one is created, which needs a local GSM; a remote GSM fails with RemoteException.
            if (master == null) {
                //This is not a 'nested' scripting plug-in invocation
                plugin = gsm.instantiatePlugin(new PluginDescriptor(
                        VIRTUAL_ALARM_PLUGIN_CLASS,
                        "Initialized by GSM scripting"));
            } else if (gsm instanceof com.briberia.icontrol.gsm.server.core.GSMServer) {
                plugin = ((com.briberia.icontrol.gsm.server.core.GSMServer) gsm).instantiateTransientPlugin(
                                new PluginDescriptor(
		                                VIRTUAL_ALARM_PLUGIN_CLASS,
		                                "Initialized (as transient) by GSM scripting"));
            } else {
                throw new RemoteException(
                        "Cannot instantiate a transient plug-in on a remote GSM");
            }

            // The cast in destroy() holds, because a non-null master only reaches here through the
            // local-GSMServer branch. The transient plug-in is destroyed together with the master.
            if (master != null) {
                final PluginHandle newHandle = plugin;
                master.addSlave(new Destroyable () {
                    public void destroy() {
                        ((com.briberia.icontrol.gsm.server.core.GSMServer) GSM.this.gsm).destroyPlugin(newHandle);
                    }
                });
            }
        }
        
        // The configuration is applied, even to an existing plug-in, before the alarm is activated
        // below.
        gsm.setPluginConfiguration(plugin, null, config);
        
        try {
            Context cx = Context.enter();
            GSMAlarm gsmAlarm = (GSMAlarm) cx.newObject(this, "GSMAlarm");

            gsmAlarm.setReadOnly(true);
            // The descriptor is replaced by the one the server reports, and the method assumes
            // currentStatus has an entry.
            ad = gsm.activateAlarms(null,
                        new AlarmDescriptor[] { ad }, null).currentStatus[0].getDescriptor();
            gsmAlarm.setDescriptor(ad);
            return gsmAlarm;
        } finally {
            Context.exit();
        }
    }

    public static final String VIRTUAL_ALARM_PLUGIN_CLASS = "com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin";

    public void jsFunction_resetAllLatches() throws RemoteException {
        resetLatches(gsm.getTreeRoot());
    }

    private void resetLatches(AlarmFolder folder) throws RemoteException {
        Object[] children = gsm.getChildrenOf(folder);

        for (int i = 0; i < children.length; i++) {
            // Children that are neither folders nor descriptors are skipped. The recursion depth
            // equals the folder depth.
            if (children[i] instanceof AlarmFolder) {
                resetLatches((AlarmFolder) children[i]);
            } else if (children[i] instanceof AlarmDescriptor) {
                resetLatch((AlarmDescriptor) children[i]);
            }
        }
    }

    /**
     * Dispatches a reset alarm for an AlarmDescriptor.
     */
    private void resetLatch(AlarmDescriptor desc) throws RemoteException {
        // Each reset is dispatched as a new alarm stamped with the current time.
        Alarm alarm = new AlarmImpl(desc, 0,
                65280, System.currentTimeMillis());
        gsm.dispatchAlarms(new Alarm[] { alarm });
    }

    /**
     * Logs an user event on behalf of another alarm. The user is determined
     * automatically from the calling context.
     */
    public void jsFunction_logEvent(GSMAlarm source, String details) throws Exception {
    	// The principal comes from the calling context, not from the script.
    	Principal user = PrivilegeManager.getInstance().getPrincipal();
    	
    	AlarmDescriptor alarmDesc = source.getDescriptor();
    	AlarmDescriptor eventDesc = new AlarmDescriptorImpl(
    			URI.create("event" + alarmDesc.getURI()), 
    			alarmDesc.getFriendlyName(null), 
    			alarmDesc.getPath(), 
    			alarmDesc.getDeviceClass(), 
    			alarmDesc.getDeviceURI(), 
    			2);
    	
    	AlarmImpl event = new AlarmImpl(eventDesc, details, System.currentTimeMillis());
    	event.setPrincipal(user);
		gsm.dispatchAlarms(new Alarm[] { event });
	}

    /**
     * Sets which severities should qualify an AlarmStatus as a fault.
     * This data is used in Incident management.
     */
    public void jsFunction_setFaultSeverities(Scriptable faults) {
        final Object[] ids = faults.getIds();
        final Set<Object> set = new HashSet<Object>();

        // If any element is an Integer, all must be, or toArray throws ArrayStoreException.
        // Non-Integer values are stored as strings.
        boolean isInt = false;
        for (int i = 0; i < ids.length; i++) {
            // Only indexed elements are read. Named properties and null values are skipped, and
            // duplicates collapse in the set.
            if (ids[i] instanceof Integer) {
                final Integer idx = (Integer) ids[i];
                Object value = faults.get(idx.intValue(), faults);
                if (value != null) {

                    if (value instanceof Integer) {
                        isInt = true;
                    } else {
                        value = value.toString();
                    }
                    set.add(value);
                } 
            }
        }

        if (isInt) {
            final Integer[] array = set.toArray(new Integer[set.size()]);
            IncidentHelper.setBaseSeverities(ArrayUtils.toPrimitive(array), false);
        } else {
            final String[] array = set.toArray(new String[set.size()]);
            IncidentHelper.setBaseSeverities(array, false);
        }
    }

    /**
     * Sets the fault severities used by VirtualAlarm; only integer severities
     * are applied.
     */
    public void jsFunction_setVirtualAlarmFaultSeverities(Scriptable faults) {
        final Object[] ids = faults.getIds();
        final Set<Object> set = new HashSet<Object>();

        boolean isInt = false;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] instanceof Integer) {
                final Integer idx = (Integer) ids[i];
                Object value = faults.get(idx.intValue(), faults);
                if (value != null) {
                    if (value instanceof Integer) {
                        isInt = true;
                    } else {
                        value = value.toString();
                    }
                    set.add(value);
                }
            }
        }

        // Without any Integer value, FAULT_SEVERITIES is left unchanged and string values are
        // ignored.
        if (isInt) {
            final Integer[] array = set.toArray(new Integer[set.size()]);
            VirtualAlarm.FAULT_SEVERITIES = ArrayUtils.toPrimitive(array);
        }
    }


    /**
     * Applies a virtual alarm template to a set of channels.
     * @param  template the virtual alarm template.
     * @param  channels the set of channels to set up.
     * @throws java.io.UnsupportedEncodingException
     * @throws java.net.URISyntaxException
     * @throws java.rmi.RemoteException if the GSM is not local
     */
    public void jsFunction_applyVirtualAlarmTemplate(GSMAlarm template,
    		Scriptable channels) 
    throws UnsupportedEncodingException, URISyntaxException, RemoteException {
        // Templates are applied only on a local GSMServer.
        if (!(gsm instanceof com.briberia.icontrol.gsm.server.core.GSMServer)) {
        	throw new RemoteException(
        			"Cannot apply virtual template on a remote GSM");
        }

    	// An invalid uri string makes URI.create throw IllegalArgumentException.
    	final URI templateURI = URI.create(template.jsGet_uri());
        
        ((com.briberia.icontrol.gsm.server.core.GSMServer) gsm)
        		.applyVirtualAlarmTemplate(
        				templateURI, new ScriptableArrayMapOfMaps(channels));
    }


    /**
     * Executes JavaScript in the server scripting context, if the GSM
     * supports remote scripting.
     * @param expr the JS code to execute
     * @return the result of the script execution, or null
     */
    public Object jsFunction_eval(String expr) throws Exception {
    	// A null result also covers a GSM without remote scripting, so that case looks the same as
    	// a script returning null.
    	if (gsm instanceof RemoteScriptingHost) {
    		return ((RemoteScriptingHost) gsm).eval(expr);
    	}
    	return null;
    }

    /**
     * Sends a metadata set to every SQLLogPlugin alarm consumer.
     * @param template a JS object which must contain a 'longID' property
     * @throws RemoteException if remoting error occurs
     */
    @SuppressWarnings("boxing")
	public void jsFunction_insertMetadata(Scriptable template) throws RemoteException {
		String longID = null, serviceName = null, name = null, shortLabel = null, 
		sourceID = null, comment = null, frame = null, rack = null, slot = null;

		Object val = template.get("longID", template);
		// longID is mandatory. Every other field is optional and stays null when missing or null.
		if (val == Scriptable.NOT_FOUND || val == null) {
			throw new IllegalArgumentException(
            		"Metadata has no longID or null attribute"); 
		}
		longID = val.toString();
		
		if ((val = template.get("serviceName", template)) != Scriptable.NOT_FOUND
				&& val != null) {
			serviceName = val.toString();
		}
		if ((val = template.get("name", template)) != Scriptable.NOT_FOUND
				&& val != null) {
			name = val.toString();
		}
		if ((val = template.get("shortLabel", template)) != Scriptable.NOT_FOUND
				&& val != null) {
			shortLabel = val.toString();
		}
		if ((val = template.get("sourceID", template)) != Scriptable.NOT_FOUND
				&& val != null) {
			sourceID = val.toString();
		}
		if ((val = template.get("comment", template)) != Scriptable.NOT_FOUND
				&& val != null) {
			comment = val.toString();
		}
		if ((val = template.get("frame", template)) != Scriptable.NOT_FOUND
				&& val != null) {
			frame = val.toString();
		}
		if ((val = template.get("rack", template)) != Scriptable.NOT_FOUND
				&& val != null) {
			rack = val.toString();
		}
		if ((val = template.get("slot", template)) != Scriptable.NOT_FOUND
				&& val != null) {
			slot = val.toString();
		}
		
		MetaDataValues values = new MetaDataValues(
				new Long(System.currentTimeMillis()), 
				longID, serviceName, name, shortLabel, sourceID, 
				comment, frame, rack, slot, null);

		MetaDataUpdate update = new MetaDataUpdate();
		update.metaDataQuery = values;

		// The update reaches only consumers that are SQLLogPlugin; it is passed as the argument of
		// getPluginConfiguration.
		final PluginHandle[] handles = gsm.getAlarmConsumerPlugins(null);
		for (int i = 0; i < handles.length; i++) {
			if (handles[i].isA("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin")) {
				gsm.getPluginConfiguration(handles[i], update);
			}
		}
    }


    /**
     * Map of maps with only get and keySet() support.
     */
    public class ScriptableArrayMapOfMaps implements Map<Object, Map<?, ?>> {
    	
    	Scriptable channels;
    	Object[]   ids;
    	
    	public ScriptableArrayMapOfMaps(Scriptable channels) {
    		this.channels = channels;
    		// The ids are captured once. Later changes to channels alter get() results but not
    		// size() or keySet().
    		this.ids      = channels.getIds();
    	}
    	
		public int size() {
			return ids.length;
		}

		public boolean isEmpty() {
			return size() == 0;
		}

		public boolean containsKey(Object key) {
			// get() always returns a map, so this is true for any key.
			return get(key) != null;
		}

		/**
		 * Always false.
		 */
		public boolean containsValue(Object value) {
			return false;
		}

		/**
		 * Returns a wrapper for a JS associative array.
		 * Default key is channelID for simulated single-keys.
		 */
		public Map<?, ?> get(Object key) {
    		Object      value;
    		
    		// Integer keys are read as array indices; any other key is read by its string form.
    		if (key instanceof Integer) {
    			value = channels.get(((Integer) key).intValue(), channels);
    		} else {
    			value = channels.get(String.valueOf(key), channels);
    		}
            if (value instanceof Scriptable) {
            	return new ScriptableMap((Scriptable) value);
            } else {
				// A non-object value is wrapped as a single "channelID" entry. For example, "5"
				// gives {channelID=5}.
				return new SingletonMap("channelID", value);
            }
		}

		/**
		 * The view is read-only: put and remove change nothing and return null.
		 */
		public Map<?, ?> put(Object key, Map<?, ?> value) {
			return null;
		}

		public Map<?, ?> remove(Object key) {
			return null;
		}

		public void putAll(Map<? extends Object, ? extends Map<?, ?>> didnt_expect_this_fr_gc) {}

		public void clear() {}
		
		public Set<Object> keySet() {
			return new AbstractSet<Object>() {
				public Iterator<Object> iterator() {
					return new Iterator<Object>() {
						int i = -1;
						
						public boolean hasNext() {
							return i + 1 < size();
						}

						public Object next() {
							// Calling next() past the end throws ArrayIndexOutOfBoundsException.
							return ids[++i];
						}

						public void remove() {}
					};
				}

				public int size() {
					return ScriptableArrayMapOfMaps.this.size();
				}
			};
		}

		public Collection<Map<?, ?>> values() {
			return null;
		}

		public Set<java.util.Map.Entry<Object, Map<?, ?>>> entrySet() {
			return null;
		}
    }
}
