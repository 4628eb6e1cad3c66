/*
 * Receives alarm descriptors and alarms pushed in as configuration objects, queues them, and
 * forwards them to the GSM server from a single background thread. setConfiguration queues each
 * config that carries a message and checks its sequence number. run takes items off the queue and
 * passes each to setParameter, which adds, removes or dispatches through the server. Descriptors
 * added here are also kept locally so destroy can withdraw them. When the queue yields nothing
 * within the lease period, run destroys the plugin through the server and then clears and closes
 * the queue.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.tools.MTQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.xmldb.api.modules.XMLResource;

public class LeasePlugin implements AlarmProviderPlugin, Runnable {

    private static final Logger log = Logger.getLogger(LeasePlugin.class);

    /**
     * Shared across all instances; the constructor pre-increments it, so the first instance gets
     * number 1, used only to tag log messages and toString.
     */
    private static int PLUGIN_COUNT = 0;

    private LeasePluginUIFactory.Config config = null;
    private GSMServer gsm = null;

    /**
     * Filled by setConfiguration and drained by run; it is the only path by which configs reach
     * setParameter.
     */
    private MTQueue processingQueue = new MTQueue();
    private Thread processingThread = null;
    /**
     * Passed to the queue's get in run; a get that returns null ends the processing loop and the
     * plugin.
     */
    private int leaseTime = 60000;
    /**
     * Expected to rise by one per setConfiguration call; compared against each config's seq_nb to
     * spot gaps.
     */
    private long lastSequenceNumber = 0;
    /**
     * Every descriptor registered through the descriptors key, minus those removed through the
     * remove key, so destroy withdraws exactly this set.
     */
    private List<AlarmDescriptor> alarmDescriptors = new ArrayList<AlarmDescriptor>();
    private int instanceNumber = 0;

    public LeasePlugin() {
        instanceNumber = ++PLUGIN_COUNT;
    }

    public boolean init(XMLResource persistentData, GSMServer gsmServer) {
        gsm = gsmServer;
        // Keeps a second call to init on the same instance from starting another processing
        // thread.
        if (processingThread == null) {
            processingThread = new Thread(this, "LeasePluginProcessing");
            processingThread.start();
        }
        return false;
    }

    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
        return null;
    }

    public void destroy(XMLResource persistentData) {
        //remove all the alarm descriptors for this provider
        gsm.removeAlarmDescriptors(alarmDescriptors.toArray(new AlarmDescriptor[alarmDescriptors.size()]),
                this, System.currentTimeMillis());
    }

    public void save(XMLResource persistentData) {
    }

    public Object getConfiguration(Object key) {
        if (key != null) {
            log.info(key);
        }
        return config;
    }

    protected void doCleanup() {
        try {
            processingQueue.clear();
        } catch (Exception ex) {
            log.warn("doCleanup - " + instanceNumber + " - cannot clean the list", ex);
        }
        try {
            processingQueue.close();
        } catch (Exception ex) {
            log.warn("doCleanup - " + instanceNumber + " - cannot close the processing queue", ex);
        }
    }

    public void setConfiguration(Object key, Object configuration) {
        if (configuration == null) {
            log.error("setConfiguration - " + instanceNumber + " - called with NULL");
            return;
        }

        // An object that is not a LeasePluginUIFactory.Config throws ClassCastException here,
        // before anything is queued.
        config = (LeasePluginUIFactory.Config) configuration;
        if (log.isDebugEnabled()) {
            log.debug("setConfiguration - " + instanceNumber + " - message: " + config.message);
        }

        // A config without a message is not queued but still counts toward the sequence check
        // below.
        if (config.message != null) {
            processingQueue.send(config);
        }

        // The config is already queued at this point, so its content is still processed even when
        // a gap is detected. Example: last 7 and seq_nb 10 gives 8 < 10, so 'missed 2 messages' is
        // thrown and the counter jumps to 10.
        lastSequenceNumber++;
        if (lastSequenceNumber < config.seq_nb) {
            String message = "missed " + (config.seq_nb - lastSequenceNumber) + " messages from source";
            log.error("setConfiguration - " + instanceNumber + " - " + message);
            lastSequenceNumber = config.seq_nb;
            throw new IllegalStateException("LeasePlugin " + message + " - please resend alarm list");
        }
    }

    /**
     * Accepts either a List or an array of descriptors; any other type fails the cast, and the
     * catch in run logs it.
     */
    private AlarmDescriptor[] getAlarmDescriptors(Object value) {
        AlarmDescriptor[] descriptors;
        if (value instanceof List) {
            List<AlarmDescriptor> desc = (List<AlarmDescriptor>) value;
            descriptors = desc.toArray(new AlarmDescriptor[desc.size()]);
        } else {
            descriptors = (AlarmDescriptor[]) value;
        }
        return descriptors;
    }

    /**
     * Routes one queued config by key: descriptors registers with the server and remembers them,
     * remove withdraws them from both, alarm and alarms dispatch state changes, and any other key
     * is only logged.
     */
    private void setParameter(Object key, Object value) {
        if ("descriptors".equals(key)) {
            AlarmDescriptor[] descriptors = getAlarmDescriptors(value);
            gsm.addAlarmDescriptors(descriptors, this, System.currentTimeMillis());
            alarmDescriptors.addAll(Arrays.asList(descriptors));
        } else if ("remove".equals(key)) {
            AlarmDescriptor[] descriptors = getAlarmDescriptors(value);
            gsm.removeAlarmDescriptors(descriptors, this, System.currentTimeMillis());
            alarmDescriptors.removeAll(Arrays.asList(descriptors));
        } else if ("alarms".equals(key)) {
            try {
                Alarm[] gsm_alarms;
                if (value instanceof List) {
                    List<Alarm> alms = (List<Alarm>) value;
                    gsm_alarms = alms.toArray(new Alarm[alms.size()]);
                } else {
                    gsm_alarms = (Alarm[]) value;
                }
                try {
                    gsm.dispatchAlarmsWithExceptions(gsm_alarms, this);
                } catch (GSMServer.PluginNotOwnerException e) {
                    log.error("setParameter", e);
                }
            } catch (GSMServer.AlarmNotFoundException xcpt) {
                // Pushing the counter far below any positive sequence number makes the next
                // setConfiguration report a large gap and throw, asking the source to resend its
                // alarm list.
                lastSequenceNumber = -1000000;
            } catch (Exception xcpt) {
                log.error("setParameter - " + instanceNumber + " - key=alarms", xcpt);
            }
        } else if ("alarm".equals(key)) {
            final Alarm ba = (Alarm) value;
            final AlarmDescriptor bad = ba.getDescriptor();
            try {
                // Copies the incoming alarm's descriptor fields into a new AlarmDescriptorImpl and
                // AlarmImpl, passing null to getFriendlyName, so the server receives these
                // implementation types rather than the object as it arrived.
                final AlarmDescriptor ad = new AlarmDescriptorImpl(bad.getURI(), bad.getFriendlyName(null),
                        bad.getPath(), bad.getDeviceClass(), bad.getDeviceURI());
                final Alarm[] a = new Alarm[]{new AlarmImpl(ad, ba.getPreviousState(), ba.getState(), ba.getTimestamp())};
                try {
                    gsm.dispatchAlarmsWithExceptions(a, this);
                } catch (GSMServer.PluginNotOwnerException e) {
                    log.error("setParameter", e);
                }
            } catch (GSMServer.AlarmNotFoundException xcpt) {
                lastSequenceNumber = -1000000;
            } catch (Exception exc) {
                log.error("setParameter - " + instanceNumber + " - cannot create " +
                        "an AlarmDescriptorImpl while dispatching", exc);
            }
        } else {
            log.warn("setParameter - " + instanceNumber + " - Unknown value for _key: " + key);
        }
    }

    public void run() {
        boolean isRunning = true;
        while (isRunning) {
            try {
                Object toExec = null;
                // Each item, renew commands included, restarts the wait; a failure in one item is
                // logged and the loop moves to the next.
                while ((toExec = processingQueue.get(leaseTime)) != null) {
                    try {
                        LeasePluginUIFactory.Config cc = (LeasePluginUIFactory.Config) toExec;
                        // A null command throws here and is logged by the catch below like any
                        // other bad item.
                        if (cc.command.equals("renew")) {
                            log.debug("run - " + instanceNumber + " - Lease renewed");
                            continue;
                        }
                        setParameter(cc.paramID, cc.value);
                    } catch (Exception exc) {
                        log.error("run - " + instanceNumber + " - exception setting GSM parameter", exc);
                        continue;
                    }
                }

                // Reached only when get returns null; on a successful destroyPlugin the outer loop
                // ends.
                log.info("run - " + instanceNumber + " - the lease wasn't renewed!  Removing alarms.");
                gsm.destroyPlugin(this);
                isRunning = false;
            } catch (Exception exc) {
                // If destroyPlugin or the queue throws, isRunning stays true and the thread goes
                // back to waiting on the queue.
                log.error("run - " + instanceNumber + " - processing exception", exc);
            }
        }

        // Runs only after the plugin was destroyed; doCleanup logs each step's failure instead of
        // rethrowing, so both clear and close are attempted.
        doCleanup();
    }

    @Override
    public String toString() {
        return "Alarm provider for iControl services #" + instanceNumber + " (" + alarmDescriptors.size() + " alarms)";
    }//toString

}
