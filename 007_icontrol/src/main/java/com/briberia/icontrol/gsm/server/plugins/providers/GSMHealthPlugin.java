/*
 * Publishes one alarm whose text lists the GSMs currently known to discovery, refreshed whenever
 * one appears, disappears or changes. The descriptor is built once in the constructor from the
 * local host address. init registers it, dispatches the current list and hooks a discovery
 * listener that dispatches again on each event. destroy unregisters the descriptor.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;
import org.xmldb.api.modules.XMLResource;

/** Monitors the health of the GSMs in the system and outputs the results as alarms/alerts.
  */
public class GSMHealthPlugin implements AlarmProviderPlugin
{   private static final org.apache.log4j.Logger log = Logger.getLogger(GSMHealthPlugin.class);

    private GSMServer gsm = null;
    /**
     * Null when the local host lookup fails in the constructor.
     */
    public final AlarmDescriptor alarmDescriptor;

    public GSMHealthPlugin()
    {   AlarmDescriptor desc = null;
        try
        {   desc = createAlarmDescriptor();
        }
        catch(UnknownHostException x)
        {   log.error("<init>", x);
        }
        // Assigned through a local so the final field is set exactly once on both the success and
        // failure paths.
        alarmDescriptor = desc;
    }

    public boolean init(XMLResource persistentData, GSMServer gsmServer)
    {   gsm = gsmServer;

        long now = System.currentTimeMillis();
        gsm.addAlarmDescriptors(new AlarmDescriptor [] {alarmDescriptor}, this, now);

        final GSMDiscovery discovery = GSMDiscovery.getInstance();
        // set up a GSMListener to update the alarm status
        discovery.getGSMs();
        // Added and removed events both go through gsmChanged, so every event produces the same
        // kind of alarm, with the full current list as its text.
        discovery.addGSMListener(new GSMListener()
        {   public void gsmAdded(GSMDiscovery.GSMEntry si, String ip)
            {   gsmChanged(null, ip);
            }

            public void gsmRemoved(ServiceID sid, String ip)
            {   gsmChanged(null, ip);
            }

            public void gsmChanged(GSMDiscovery.GSMEntry si, String ip)
            {   try
                {   gsm.dispatchAlarms(new Alarm[]
                    {   new AlarmImpl(alarmDescriptor, Alarm.PENDING, Alarm.LEVEL_NORMAL, discovery.getGSMs().toString(), System.currentTimeMillis())
                    }, GSMHealthPlugin.this);
                }
                catch(GSMServer.PluginNotOwnerException xcpt)
                {   log.error("init", xcpt);
                }
            }
        });

        // dispatch the initial alarm value
        try
        {   gsm.dispatchAlarms(new Alarm[]
            {   new AlarmImpl(alarmDescriptor, Alarm.PENDING, Alarm.LEVEL_NORMAL, discovery.getGSMs().toString(), now + 1)
            }, this);
        }
        catch(GSMServer.PluginNotOwnerException xcpt)
        {   log.error("init", xcpt);
        }

        return false;
    }

    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle)
    {   return null;
    }

    public void destroy(XMLResource persistentData)
    {   gsm.removeAlarmDescriptors(new AlarmDescriptor [] {alarmDescriptor}, this, System.currentTimeMillis());
    }

    public Object getConfiguration(Object key)
    {   return null;
    }

    public void setConfiguration(Object key, Object configuration)
    {
    }

    public String toString()
    {   return "GSM health monitor";
    }

    public void save(XMLResource persistentData)
    {
    }

    public static AlarmDescriptor createAlarmDescriptor()
    throws UnknownHostException
    {   InetAddress addr = InetAddress.getLocalHost();
        String hostAddress = addr.getHostAddress();
        AlarmDescriptor desc = new AlarmDescriptorImpl(URI.create("health:gsm://" + hostAddress), "GSM on " + addr.toString(),
                new String [] {"Health monitoring", "GSM"}, "GSM", URI.create("gsm://" + hostAddress), 5);
        return desc;
    }
}
