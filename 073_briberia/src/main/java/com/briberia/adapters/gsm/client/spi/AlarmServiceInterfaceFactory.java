package com.briberia.adapters.gsm.client.spi;

import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.adapter.gsmplugin.jmx.GSMProxyMBean;
import com.briberia.adapters.gsm.client.AlarmServiceInterface;
import com.briberia.adapters.gsm.client.ServiceException;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;

/**
 * Gives the alarm service of this program. It reaches the alarm server through the server's JMX
 * plug-in (GSMProxyMBean, on the executive machine's port 8084: setting
 * com.briberia.executive.machine.inetaddress, this machine by default), reads the state of each
 * activated alarm every POLL_PERIOD ms, and tells the consumers of an alarm its state when they
 * are activated and each time it changes.
 */
public final class AlarmServiceInterfaceFactory {

    private static final Log log = LogFactory.getLog(AlarmServiceInterfaceFactory.class);

    public static final long POLL_PERIOD = Long.getLong(AlarmServiceInterfaceFactory.class.getName() + ".period", 500);

    private static GsmProxyAlarmService service;

    private AlarmServiceInterfaceFactory() {
    }

    public static synchronized AlarmServiceInterface getService() throws ServiceException {
        if (service == null) {
            service = new GsmProxyAlarmService(new MBeanConnector<GSMProxyMBean>(
                System.getProperty("com.briberia.executive.machine.inetaddress", "localhost"), "8084",
                GSMProxyMBean.MBEAN_NAME, GSMProxyMBean.class));
        }
        return service;
    }

    /** The alarm service over the alarm server's JMX plug-in. */
    static final class GsmProxyAlarmService implements AlarmServiceInterface, Runnable {

        private final MBeanConnector<GSMProxyMBean> connector;

        /** The consumers of each alarm URI, and the last state they were told (null: none yet). */
        private final Map<URI, List<AlarmConsumer>> consumers = new HashMap<URI, List<AlarmConsumer>>();

        private final Map<URI, String> lastStates = new HashMap<URI, String>();

        GsmProxyAlarmService(MBeanConnector<GSMProxyMBean> connector) {
            this.connector = connector;
            connector.start();
            Thread poller = new Thread(this, "AlarmService poller");
            poller.setDaemon(true);
            poller.start();
        }

        private GSMProxyMBean proxy() throws ServiceException {
            GSMProxyMBean proxy = connector.getMBean();
            if (proxy == null) {
                throw new ServiceException("The alarm server is not reachable");
            }
            return proxy;
        }

        public void activateAlarm(AlarmConsumer consumer, String uri) throws ServiceException, URISyntaxException {
            URI key = new URI(uri);
            synchronized (consumers) {
                List<AlarmConsumer> list = consumers.get(key);
                if (list == null) {
                    list = new ArrayList<AlarmConsumer>();
                    consumers.put(key, list);
                }
                if (!list.contains(consumer)) {
                    list.add(consumer);
                }
                // The new consumer is told the current state at the next poll.
                lastStates.remove(key);
            }
        }

        public void deactivateAlarm(AlarmConsumer consumer, String uri) throws ServiceException, URISyntaxException {
            URI key = new URI(uri);
            synchronized (consumers) {
                List<AlarmConsumer> list = consumers.get(key);
                if (list != null && list.remove(consumer) && list.isEmpty()) {
                    consumers.remove(key);
                    lastStates.remove(key);
                }
            }
        }

        public void activateSystemAlarms(AlarmConsumer consumer) throws ServiceException {
            throw new ServiceException("The alarm server's JMX plug-in serves no system alarms");
        }

        public Alarm[] getCurrentState(String uri) throws ServiceException, URISyntaxException {
            return new Alarm[] {proxy().getAlarm(new URI(uri))};
        }

        public void run() {
            while (true) {
                try {
                    Thread.sleep(POLL_PERIOD);
                    poll();
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    log.warn("Alarm poll failed", e);
                }
            }
        }

        private void poll() {
            Map<URI, List<AlarmConsumer>> snapshot;
            synchronized (consumers) {
                if (consumers.isEmpty()) {
                    return;
                }
                snapshot = new HashMap<URI, List<AlarmConsumer>>();
                for (Map.Entry<URI, List<AlarmConsumer>> entry : consumers.entrySet()) {
                    snapshot.put(entry.getKey(), new ArrayList<AlarmConsumer>(entry.getValue()));
                }
            }
            GSMProxyMBean proxy = connector.getMBeanNoPoke();
            if (proxy == null) {
                return;
            }
            for (Map.Entry<URI, List<AlarmConsumer>> entry : snapshot.entrySet()) {
                Alarm alarm = proxy.getAlarm(entry.getKey());
                if (alarm == null) {
                    continue;
                }
                String state = alarm.getState() + "/" + alarm.getLatchedState() + "/" + alarm.getText();
                synchronized (consumers) {
                    if (state.equals(lastStates.get(entry.getKey()))) {
                        continue;
                    }
                    lastStates.put(entry.getKey(), state);
                }
                Alarm[] alarms = new Alarm[] {alarm};
                for (AlarmConsumer consumer : entry.getValue()) {
                    try {
                        consumer.dispatchAlarms(alarms);
                        if (consumer instanceof HighPriorityAlarmConsumer) {
                            ((HighPriorityAlarmConsumer) consumer).dispatchLatches(alarms);
                        }
                    } catch (RemoteException e) {
                        log.warn("Consumer of " + entry.getKey() + " failed", e);
                    } catch (RuntimeException e) {
                        log.warn("Consumer of " + entry.getKey() + " failed", e);
                    }
                }
            }
        }
    }
}
