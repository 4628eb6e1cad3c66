/*
 * Connects JMX callers to the GSM server as an alarm provider. Only the first init call, counted
 * in a static field, registers the object as AlarmDispatcherMBean and GSMProxyMBean (and
 * optionally a mini SNMP agent) and seeds empty persistent data. The dispatch overloads turn raw
 * URI/status values into alarms through AlarmFactory, add unknown descriptors to the server,
 * record each URI in a sorted set and forward the alarm. unregister removes descriptors by URI
 * prefix using that set. The group enable/disable calls resolve a name to a descriptor by browsing
 * the server's folder tree.
 */
package com.briberia.adapter.gsmplugin.jmx;

import com.briberia.adapter.gsmplugin.alarm.VirtualAlarmURIEncoder;
import com.briberia.adapter.gsmplugin.snmp.MiniSnmpAgent;
import com.briberia.adapter.gsmplugin.snmp.MiniSnmpAgentMBean;
import com.briberia.adapter.gsmplugin.snmp.MiniSnmpAgentPlugin;
import com.briberia.adapters.generic.AlarmFactory;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.SingleInstancePlugin;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

public class JMXAlarmProviderPlugin implements AlarmDispatcherMBean, GSMProxyMBean, AlarmProviderPlugin, SingleInstancePlugin {
	
    /** Our JMX mbean name. */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(JMXAlarmProviderPlugin.class)+":name="+JMXAlarmProviderPlugin.class.getSimpleName();

	private static final Log log = LogFactory.getLog(JMXAlarmProviderPlugin.class);
    /**
     * Shared by every instance, so setup runs once per process no matter how many plugins are
     * created.
     */
    private static int initCount = 0;
    private GSMServer gsm;
    private AlarmFactory alFactory;

	/**
	 * Holds every dispatched URI in sorted order. Entries are removed only by unregister, which
	 * scans the set by prefix.
	 */
	private final Set<String> alarmUris = Collections.synchronizedSortedSet(new TreeSet<String>());

    public JMXAlarmProviderPlugin() {
        alFactory = new AlarmFactory();
    }

    /**
     * Init this provider
     */
    public boolean init(XMLResource persistentData, GSMServer gsmserver) {
        // A second or later call returns without setting gsm or registering anything.
        if (++initCount > 1) {
            // TODO: to we need to call gsmserver.groupProvider(this,...)
            // ?
            return false;
        }
        gsm = gsmserver;

        // Register ourself as both AlarmDispatcherMBean and GSMProxyMBean
        try {
        	
            // All registrations share one try block, so if an earlier one fails the later ones are
            // skipped. Each exception is logged as fatal and init goes on.
            MBeanUtils.registerMBean(this, MBEAN_NAME, AlarmDispatcherMBean.class);
            MBeanUtils.registerMBean(this, GSMProxyMBean.MBEAN_NAME, GSMProxyMBean.class);
            // With the GSM adapter selected, this process also hosts the agent that the mini SNMP
            // agent plug-ins look up over its JMX connector.
            if (Boolean.getBoolean("com.briberia.adapter.gsm.selected")) {
                MBeanUtils.registerMBean(new MiniSnmpAgent(), MiniSnmpAgentPlugin.MBEAN_NAME, MiniSnmpAgentMBean.class);
            }
        } catch (MalformedObjectNameException e) {
            log.fatal("init", e);
        } catch (NotCompliantMBeanException e) {
            log.fatal("init", e);
        } catch (InstanceAlreadyExistsException e) {
            log.fatal("init", e);
        } catch (MBeanRegistrationException e) {
            log.fatal("init", e);
        }
        if (log.isInfoEnabled())
            log.info("init called with res=" + persistentData + " gsm=" + gsm);

        // see if we have some persistent data
        try {
            // Only an empty resource is filled with defaults through save. Existing content is
            // logged but not read.
            Object content = persistentData.getContent();
            if(log.isDebugEnabled()) log.debug("init - " + content);
            if (content == null) {
                // init persistent data here then
                log.info("init - Initializing persistent data to factory defaults");
                save(persistentData);
            }
        } catch (XMLDBException xcpt) {
            log.error("init", xcpt);
        }
        // Always returns false, also on the first successful call.
        return false; // do we connect on init?
    }

    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
        return null;
    }

    public Object getConfiguration(Object key) {
        return null;
    }

    public void setConfiguration(Object key, Object value) {
    }

    /**
     * Destroy the provider
     */
    public void destroy(XMLResource persistentData) {
        // Decrements the shared counter, so once it is back at zero a later init runs the setup
        // again.
        if (--initCount > 1) {
            return; // waiting for last instance of us
        }

    }

    /**
     * Save the configuration data into XML
     */
    public void save(XMLResource persistentData) {
    	// Always writes the same fixed document, whatever the plugin's state.
    	try {
    		// We have no persistent data to store yet...
    		persistentData.setContent("<AgentPlugin/>");
    	} catch (XMLDBException e) {
    		log.error("save", e);
    	}
    }

    /** Implementation of the dispatcher for JMX */
    public void dispatch(String uri, String name, int status, String message, String[] path, String deviceClass, String deviceURI, int type) {

        // 0xFF0000 and 0xFF00 are the acknowledge/unacknowledge actions
        boolean isAction = status == 16711680 || status == 65280;

        Alarm alarm = null;
        // Acknowledge actions build the alarm from the URI alone. A normalized virtual alarm URI
        // then gets a descriptor decoded from the URI itself.
        if (isAction) {
        	// TODO: manage action alarm with expire date
            alarm = alFactory.newAcknowledgeAlarm(uri);
            URI alarmURI = alarm.getDescriptor().getURI();
            if (VirtualAlarmURIEncoder.isNormalizedVirtualAlarmUri(alarmURI)) {
            	AlarmDescriptor vaDescriptor = VirtualAlarmURIEncoder.getAlarmDescriptor(alarmURI);
				alarm.setDescriptor(vaDescriptor);
			}
        }
        else {
	        // Registration is tested before newAlarm is called. Only a URI the factory did not
	        // know has its descriptor added to the server.
	        boolean isRegistred = alFactory.isRegistred(uri);
	        alarm = alFactory.newAlarm(uri, name, path, deviceClass, deviceURI, type);
	        if (!isRegistred) {
	            try {
	                AlarmDescriptor[] newDesc = new AlarmDescriptor[] {alarm.getDescriptor()};
	                // If the server rejects the descriptor with IllegalArgumentException, the
	                // alarm is neither dispatched nor recorded in alarmUris.
	                gsm.addAlarmDescriptors(newDesc, this, System.currentTimeMillis()-1);
	            } catch (IllegalArgumentException e) {
	                log.error("Skipping '" + uri + "': " + e.getCause().getMessage());
	                return;
	            }
	        }
        }

        // Actions overwrite the current states with the raw status value, while ordinary statuses
        // go through updateState. Both then get a fresh timestamp and take the message as text,
        // which is null for the status-only overload.
        if (isAction)
        	((AlarmImpl)alarm).setCurrentStates(status);
        else
        	((AlarmImpl)alarm).updateState(status);
        ((AlarmImpl) alarm).updateTimestamp();
        ((AlarmImpl) alarm).setText(message);

        if (log.isDebugEnabled()) {
            StringBuffer str = new StringBuffer("DISPATCHING 1 ALARM: ");
            str.append("uri=").append(alarm.getDescriptor().getURI().toString()).append(" ");
            str.append("state=").append(alarm.getState()).append(" ");
            str.append("timestamp=").append(alarm.getTimestamp());

            log.debug(str.toString());
        }
		// The URI is recorded before sending, so unregister can find it even when dispatch fails
		// with PluginNotOwnerException, which is only logged.
		alarmUris.add(uri);
        try {
			gsm.dispatchAlarms(new Alarm[] { alarm }, this);
		} catch (GSMServer.PluginNotOwnerException e) {
			log.error("Cannot dispatch alarm", e);
		}
    }

    /**
     * Textual alarms use type 4. This overload is synchronized on the plugin, while the
     * eight-argument dispatch it calls is not.
     */
    public synchronized void dispatch(String uri, int status, String message) {
        // message is the textual alarm value
        dispatch(uri, null, status, message, null, null, null, 4);

    }

    /**
     * Prepares to override in subclass
     *
     * @param uri
     * @param status
     */
    public void dispatch(String uri, int status) {
        // Status-only alarms use type 1 and carry no path, device or message.
        dispatch(uri, null, status, null, null, null, null, 1);
    }

    public void dispatch(String uri, String message) {
        // Shorthand that sends status 10 with a textual message through the synchronized textual
        // overload.
        dispatch(uri, 10, message);
    }

    /**
     * The set's own lock must be held while iterating a synchronized set. Matching is a plain
     * string prefix: baseURI "System/a" also removes "System/ab/x".
     */
    public void unregister(String baseURI) {
        synchronized (alarmUris) {
            Iterator<String> itr = alarmUris.iterator();
            while (itr.hasNext()) {
                String uri = itr.next();
                if (uri.startsWith(baseURI)) {
                	// The factory's cached descriptor is used first. Otherwise the server is asked
                	// by URI, and a malformed URI is only logged. The URI leaves the set in every
                	// case.
                	AlarmDescriptor desc = alFactory.removeAlarmDescriptor(uri);
                	if (desc != null) {
                    	gsm.removeAlarmDescriptors(new AlarmDescriptor[] { desc }, this, System.currentTimeMillis()-1);
                	}
                	else {
                		try {
							desc = gsm.getAlarmDescriptor(new URI(uri));
							if (desc != null) {
								gsm.removeAlarmDescriptors(new AlarmDescriptor[] { desc }, this, System.currentTimeMillis()-1);
							}
						} catch (URISyntaxException e) {
							log.warn(e);
						}
                	}
                    itr.remove(); 
                }
            }
        }
    }

    /**
     * Builds a descriptor through the factory, subscribes to it on the server and returns the
     * single current status the server reports.
     */
    public Alarm getAlarm(URI uri) {
        AlarmDescriptor desc = alFactory.newAlarmDescriptor(uri);
        AlarmProducer.SubscriptionResult res = gsm.activateAlarms(null, new AlarmDescriptor[] { desc }, null);
        if (res.currentStatus[0].getState() == Alarm.NON_EXISTENT) {
            // Not dispatched yet: the factory forgets it again, so that the first dispatch still
            // adds it to the server.
            alFactory.removeAlarmDescriptor(uri.toString());
        }
        return res.currentStatus[0];
    }

    public void poke() {
    }

	@Override
	public String toString() {
		return "JMXAlarmPlugin";
	}

	/**
	 * The mode change is sent through AlarmHelper on the resolved descriptor. Any exception,
	 * including the ServiceException for an unknown name, is caught below, so the result is false
	 * and nothing is thrown.
	 */
	public boolean disableAlarmGroup(String name) throws ServiceException {
       
		boolean success = false;
        try
        {
            int change = AlarmHelper.encodeModeChange( (byte) 1, true );
            AlarmDescriptor desc = getAlarmDescriptorFromName( name );
            if (desc == null)
            	throw new ServiceException("disableAlarmGroup - could not find AlarmDescriptor for name : " + name);
            AlarmHelper.dispatchChangeThread( desc, change );
            success = true;
        }
        catch (Exception e)
        {
            log.error("Could not disable alarm group : " + name, e );
        }
		return success;
	}

	/**
	 * Same flow as disableAlarmGroup with the mode-change flag set to false.
	 */
	public boolean enableAlarmGroup(String name) throws ServiceException {
		boolean success = false;
		try
        {
            int change = AlarmHelper.encodeModeChange( (byte) 1, false );
            AlarmDescriptor desc = getAlarmDescriptorFromName( name );
            if (desc == null)
            	throw new ServiceException("enableAlarmGroup - could not find AlarmDescriptor for name : " + name);
            AlarmHelper.dispatchChangeThread( desc, change );
            success = true;
        }
        catch (Exception e)
        {
            log.error("Could not enable alarm group : " + name, e );
        }
		return success;
	}

    /**
     * @param name -
     *            Should be in the format of an URI (ie: 'path', 'path/path' or
     *            'scheme://authority/path'). A prepended leading '/' will be
     *            stripped. When relative name are used ('path' or 'path/path')
     *            we assume the scheme is System and the authority is the system
     *            uri.
     *            Note : Windows file path should not be used as AlarmDescriptor name.
     * @return May return a null AlarmDescriptor in the case of error. It should
     *         not !
     */

    protected AlarmDescriptor getAlarmDescriptorFromName( String name )
    {
        // Only checked when assertions are enabled.
        assert( name != null );
        AlarmDescriptor desc = null;

        try
        {
            // Check if we have an URI like 'foo://bar' or a path like 'foo/bar'
            if( name.indexOf( ":/" ) != -1 )
            {
                // Names containing ":/" are treated as full URIs and parsed directly, without
                // asking the server.
                desc = new AlarmDescriptorImpl(name);
            }
            else
            {
                // Removing leading slash if any
                if( name.startsWith( "/" ) )
                {
                    name = name.substring( 1 );
                }

                // Tempting to assume all relative alarm is from 'System'
                if( !name.startsWith( "System/" ) )
                {
                    // Example: "/pam/server/Foo" becomes "System/pam/server/Foo", giving folder
                    // path [System, pam, server] and the last element Foo to search for.
                    name = "System/" + name;
                }

                // System/pam/server/core/DefaultPackageManager
                String pathAndName[] = name.split( "/" );
                String path[] = new String[pathAndName.length - 1];
                System.arraycopy( pathAndName, 0, path, 0, pathAndName.length - 1 );
                AlarmFolder folder = new AlarmFolderImpl( path );

                // We now have to query children
                Object[] children = gsm.getChildrenOf( folder );

                // lookup child names that equal the last element of pathAndName
                // If equal, return if an AlarmDescriptor else getFolderAlarmDescriptor
                for( Object child : children )
                {
                    // The first child whose friendly name matches the last element, ignoring case,
                    // wins. A descriptor is returned as is, and a folder is turned into its folder
                    // descriptor. With no match the result stays null.
                    String friendlyName = "";
                    if( child instanceof AlarmDescriptor )
                    {
                        AlarmDescriptor alarmDesc = (AlarmDescriptor) child;
                        friendlyName = alarmDesc.getFriendlyName( null );
                        if( friendlyName.equalsIgnoreCase( pathAndName[pathAndName.length - 1] ) )
                        {
                            desc = alarmDesc;
                            break;
                        }
                    }
                    else if( child instanceof AlarmFolder )
                    {
                        AlarmFolder alarmFolder = (AlarmFolder) child;
                        friendlyName = alarmFolder.getFriendlyName( null );
                        if( friendlyName.equalsIgnoreCase( pathAndName[pathAndName.length - 1] ) )
                        {
                            desc = AlarmHelper.getFolderAlarmDescriptor( alarmFolder );
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception is logged and the result is null.
            log.error("Could not get AlarmDescriptor from : " + name);
        }
        return desc;
    }

	@Override
    public synchronized void dispatchAlarms(Alarm[] signal) {
		try {
			gsm.dispatchAlarms(signal, this);
		} catch (GSMServer.PluginNotOwnerException e) {
			log.error("The JMXAlarmProviderPlugin isn't the owner of the alarms: " + Arrays.toString(signal));
		}
	}

	
}
