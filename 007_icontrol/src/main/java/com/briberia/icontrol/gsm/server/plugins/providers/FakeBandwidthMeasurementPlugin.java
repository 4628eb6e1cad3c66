/*
 * Demo alarm provider that publishes four bandwidth readings and refreshes them with random
 * values. init makes sure persistent data exists, then createAlarmsAndRun registers the four
 * descriptors, dispatches a placeholder reading for each and starts a generator thread. The thread
 * wakes every SLEEP_TIME milliseconds and dispatches a fresh reading per descriptor until destroy
 * sets shouldStop and interrupts it. If the server rejects a dispatch as not owned, the plug-in
 * asks the server to destroy it and stops producing.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.SingleInstancePlugin;

import java.net.URI;
import java.util.Random;

import org.apache.log4j.Logger;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/** This plug-in is meant for demo and testing purposes. It generates bandwidth measurement alarms for some cities in the UK.
  */
public class FakeBandwidthMeasurementPlugin implements AlarmProviderPlugin, SingleInstancePlugin, Runnable
{   private static final Logger log = Logger.getLogger(FakeBandwidthMeasurementPlugin.class);

    public static final int SLEEP_TIME = 2*1000; // 2 seconds between updates
    public static final int MIN_BANDWIDTH = 50;
    /**
     * Exclusive upper bound, so readings range from MIN_BANDWIDTH to MAX_BANDWIDTH - 1.
     */
    public static final int MAX_BANDWIDTH = 85;
    
    /**
     * One folder path shared by all four descriptors.
     */
    private static final String [] path = {"Health monitoring", "Bandwidth"};

    /**
     * Order matters: run and createAlarmsAndRun pair alarm i with descriptor i.
     */
    private AlarmDescriptor [] textAlarms = new AlarmDescriptor[]
    {   new AlarmDescriptorImpl(URI.create("fake://bandwidth/london"), "London", path, "Bandwidth monitor", URI.create("fake://bandwidth/"), 4),
        new AlarmDescriptorImpl(URI.create("fake://bandwidth/birmingham"), "Birmingham", path, "Bandwidth monitor", URI.create("fake://bandwidth/"), 4),
        new AlarmDescriptorImpl(URI.create("fake://bandwidth/manchester"), "Manchester", path, "Bandwidth monitor", URI.create("fake://bandwidth/"), 4),
        new AlarmDescriptorImpl(URI.create("fake://bandwidth/edinburgh"), "Edinburgh", path, "Bandwidth monitor", URI.create("fake://bandwidth/"), 4)
    };

    private Thread thread;
    private boolean shouldStop;
    private GSMServer gsm;

    public String toString()
    {   return "Fake bandwidth measurements";
    }

    public boolean init(XMLResource persistentData, GSMServer gsm)
    {   this.gsm = gsm;

        // Called before registering so the resource has content even on first start; existing
        // content is left alone.
        save(persistentData);
        createAlarmsAndRun();

        return false;
    }

    public void save(XMLResource persistentData)
    {   // this plug-in has no persistent data yet
        // Writes a placeholder root element only when the resource is empty; a storage error is
        // logged and otherwise ignored.
        try
        {   if(persistentData.getContent() == null)
                persistentData.setContent("<fakeBandwidth />");
        }
        catch (XMLDBException e)
        {   log.error("save - creating persistent data", e);
        }
    }

    public void destroy(XMLResource persistentData)
    {   shouldStop = true;
        // Interrupting cuts the current sleep short, so run sees shouldStop at once instead of
        // after up to two seconds.
        if(thread != null)
            thread.interrupt();
        save(persistentData);
        // Unregisters the same array that createAlarmsAndRun registered.
        gsm.removeAlarmDescriptors(textAlarms, this, System.currentTimeMillis());
    }

    private void createAlarmsAndRun()
    {   long now = System.currentTimeMillis();
        gsm.addAlarmDescriptors(textAlarms, this, now);
        // now dispatch the initial values
        Alarm [] alarmEvents = new Alarm[textAlarms.length];
        for(int i = 0; i < textAlarms.length; ++i)
            alarmEvents[i] = new AlarmImpl(textAlarms[i], Alarm.LEVEL_UNKNOWN, Alarm.LEVEL_NORMAL, "--- Mbps", now);
        try
        {   gsm.dispatchAlarms(alarmEvents, this);
        }
        catch(GSMServer.PluginNotOwnerException xcpt)
        {   log.error("createAlarmsAndRun", xcpt);
            // On ownership failure the thread is never started, so nothing else runs for this
            // plug-in.
            gsm.destroyPlugin(this);
            return;
        }

        thread = new Thread(this, "Fake bandwidth measurement plug-in generator");
        thread.start();
    }

    public void run()
    {   Random random = new Random();
        // The loop ends only through the shouldStop check or a dispatch ownership failure.
        while(true)
        {   try
            {   Thread.sleep(SLEEP_TIME);
            }
            catch(InterruptedException e)
            {   log.debug("run - sleep interrupted", e);
            }
            // Checked after the sleep, so an interrupt from destroy leads straight here and out.
            if(shouldStop)
            {   log.info("run - stopping");
                return;
            }

            Alarm [] alarms = new Alarm [textAlarms.length];
            long now = System.currentTimeMillis();
            for(int i = 0; i < alarms.length; ++i)
            {   int bandwidth = MIN_BANDWIDTH + random.nextInt(MAX_BANDWIDTH - MIN_BANDWIDTH);
                // All four readings in one round share a single timestamp.
                alarms[i] = new AlarmImpl(textAlarms[i], bandwidth + " Mbps", now);
            }
            try
            {   gsm.dispatchAlarms(alarms, this);
            }
            catch(GSMServer.PluginNotOwnerException xcpt)
            {   log.error("run", xcpt);
                gsm.destroyPlugin(this);
                return;
            }
        }
    }

    public Object getConfiguration(Object key)
    {   return null;
    }

    public void setConfiguration(Object key, Object config)
    {   // cannot be configured !
    }

    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle)
    {   if(!"javax.swing".equals(toolkit))
        {   log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '" + toolkit + '\'');
            return null;
        }
        return RunningUIFactory.getInstance(true);
    }
}
