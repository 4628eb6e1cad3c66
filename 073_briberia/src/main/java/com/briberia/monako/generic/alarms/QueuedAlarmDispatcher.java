package com.briberia.monako.generic.alarms;

import com.briberia.icontrol.gsm.common.Alarm;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Dispatches alarms to the alarm dispatcher MBean of a JMX server, on a thread of its own: the
 * calls are queued and sent in order, so an agent never waits for the server. The connection is
 * made on the first call and made again after a failure; a call that fails is logged and dropped.
 */
public class QueuedAlarmDispatcher implements AlarmDispatcher {

    private static final Log log = LogFactory.getLog(QueuedAlarmDispatcher.class);

    /** A call to make on the remote dispatcher. */
    private interface Call {
        void on(AlarmDispatcherMBean target);
    }

    private static final Call STOP = new Call() {
        public void on(AlarmDispatcherMBean target) {
        }
    };

    private final JMXServiceURL serverURL;

    private final String mbeanName;

    private final BlockingQueue<Call> queue = new LinkedBlockingQueue<Call>();

    private JMXConnector connector;

    private AlarmDispatcherMBean remote;

    private Thread worker;

    public QueuedAlarmDispatcher(JMXServiceURL serverURL, String mbeanName) {
        this.serverURL = serverURL;
        this.mbeanName = mbeanName;
    }

    /** Starts sending the queued calls. */
    public synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = new Thread("QueuedAlarmDispatcher " + mbeanName) {
            @Override
            public void run() {
                drain();
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    /** Sends the calls already queued, then stops and closes the connection. */
    public void stop() {
        Thread t;
        synchronized (this) {
            t = worker;
            worker = null;
        }
        if (t != null) {
            queue.add(STOP);
            try {
                t.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        disconnect();
    }

    /** The number of calls not sent yet. */
    public int getQueueSize() {
        return queue.size();
    }

    private void drain() {
        while (true) {
            Call call;
            try {
                call = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (call == STOP) {
                return;
            }
            try {
                call.on(connect());
            } catch (Exception e) {
                log.warn("Unable to dispatch an alarm to " + mbeanName + " at " + serverURL + ": " + e.getMessage());
                disconnect();
            }
        }
    }

    private synchronized AlarmDispatcherMBean connect() throws IOException, MalformedObjectNameException {
        if (remote == null) {
            connector = JMXConnectorFactory.connect(serverURL);
            MBeanServerConnection connection = connector.getMBeanServerConnection();
            remote = JMX.newMBeanProxy(connection, new ObjectName(mbeanName), AlarmDispatcherMBean.class);
        }
        return remote;
    }

    private synchronized void disconnect() {
        remote = null;
        if (connector != null) {
            try {
                connector.close();
            } catch (IOException e) {
                log.debug("Closing the connection to " + serverURL, e);
            }
            connector = null;
        }
    }

    public void dispatch(final String theURI, final int theAlarmState) {
        queue.add(new Call() {
            public void on(AlarmDispatcherMBean target) {
                target.dispatch(theURI, theAlarmState);
            }
        });
    }

    public void dispatch(final String theURI, final String theAlarmText) {
        queue.add(new Call() {
            public void on(AlarmDispatcherMBean target) {
                target.dispatch(theURI, theAlarmText);
            }
        });
    }

    public void dispatch(final String theURI, final int theAlarmState, final String theAlarmText) {
        queue.add(new Call() {
            public void on(AlarmDispatcherMBean target) {
                target.dispatch(theURI, theAlarmState, theAlarmText);
            }
        });
    }

    public void dispatch(final String theURI, final String name, final int theAlarmState, final String theAlarmText,
            final String[] path, final String deviceClass, final String deviceURI, final int type) {
        queue.add(new Call() {
            public void on(AlarmDispatcherMBean target) {
                target.dispatch(theURI, name, theAlarmState, theAlarmText, path, deviceClass, deviceURI, type);
            }
        });
    }

    public void dispatchAlarms(final Alarm[] alarms) {
        queue.add(new Call() {
            public void on(AlarmDispatcherMBean target) {
                target.dispatchAlarms(alarms);
            }
        });
    }

    public void unregister(final String baseURI) {
        queue.add(new Call() {
            public void on(AlarmDispatcherMBean target) {
                target.unregister(baseURI);
            }
        });
    }

    public void poke() {
        queue.add(new Call() {
            public void on(AlarmDispatcherMBean target) {
                target.poke();
            }
        });
    }
}
