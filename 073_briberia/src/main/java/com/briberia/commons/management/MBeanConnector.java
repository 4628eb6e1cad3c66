package com.briberia.commons.management;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.NotificationEmitter;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.log4j.Logger;

/**
 * Keeps a proxy to one MBean of a remote JMX server. Once started, a daemon thread connects to the
 * server, tries again every RETRY_PERIOD ms while it can't, pokes a Pokable MBean every
 * RETRY_PERIOD ms while connected, and tells its listeners when the MBean is found and when it is
 * lost. getMBean() gives the proxy, or null while the MBean is not reachable.
 */
public class MBeanConnector<T> {

    private static final Logger log = Logger.getLogger(MBeanConnector.class);

    /** Milliseconds between two connection attempts, and between two pokes. */
    public static final long RETRY_PERIOD = Long.getLong(MBeanConnector.class.getName() + ".period", 5000);

    private final String host;

    private final String port;

    private final String mbeanName;

    private final Class<T> mbeanInterface;

    private final List<MBeanConnectorListener<T>> listeners = new CopyOnWriteArrayList<MBeanConnectorListener<T>>();

    private volatile Thread thread;

    private volatile boolean aborted;

    private JMXConnector connector;

    private MBeanServerConnection connection;

    private volatile T mbean;

    public MBeanConnector(String host, String port, String mbeanName, Class<T> mbeanInterface) {
        this.host = host;
        this.port = port;
        this.mbeanName = mbeanName;
        this.mbeanInterface = mbeanInterface;
    }

    public String getMBeanName() {
        return mbeanName;
    }

    public void addMBeanConnectorListener(MBeanConnectorListener<T> listener) {
        listeners.add(listener);
        T current = mbean;
        if (current != null) {
            listener.mbeanFound(current);
        }
    }

    public void removeMBeanConnectorListener(MBeanConnectorListener<T> listener) {
        listeners.remove(listener);
    }

    /** Starts connecting; does nothing if already started. */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        aborted = false;
        thread = new Thread(new Runnable() {
            public void run() {
                watch();
            }
        }, "MBeanConnector " + mbeanName + " @" + host + ":" + port);
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops the connector for good and closes its connection. */
    public synchronized void abort() {
        aborted = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        disconnect();
    }

    /** Drops the connection; the connector connects again at once. */
    public void reconnect() {
        disconnect();
        Thread current = thread;
        if (current != null) {
            current.interrupt();
        }
    }

    /** The proxy after checking it still answers (a Pokable MBean is poked), or null. */
    public T getMBean() {
        T current = mbean;
        if (current instanceof Pokable) {
            try {
                ((Pokable) current).poke();
            } catch (RuntimeException e) {
                log.debug("MBean " + mbeanName + " does not answer", e);
                disconnect();
                return null;
            }
        }
        return current;
    }

    /** The proxy as it stands, without checking it, or null. */
    public T getMBeanNoPoke() {
        return mbean;
    }

    protected MBeanServerConnection getMBeanServerConnection() {
        return connection;
    }

    /** Called once connected, before the listeners are told; for subclasses. */
    protected void connected(MBeanServerConnection connection, ObjectName name) throws Exception {
    }

    private void watch() {
        while (!aborted) {
            if (mbean == null) {
                connect();
            } else if (getMBean() == null) {
                continue;
            }
            try {
                Thread.sleep(RETRY_PERIOD);
            } catch (InterruptedException e) {
                // Woken to connect again or to stop.
            }
        }
    }

    private void connect() {
        JMXConnector newConnector = null;
        try {
            JMXServiceURL url = MBeanUtils.getURL(host, port);
            newConnector = JMXConnectorFactory.connect(url, null);
            MBeanServerConnection newConnection = newConnector.getMBeanServerConnection();
            ObjectName name = new ObjectName(mbeanName);
            if (!newConnection.isRegistered(name)) {
                newConnector.close();
                return;
            }
            boolean emitter = NotificationEmitter.class.isAssignableFrom(mbeanInterface);
            T proxy = JMX.newMBeanProxy(newConnection, name, mbeanInterface, emitter);
            synchronized (this) {
                if (aborted) {
                    newConnector.close();
                    return;
                }
                connector = newConnector;
                connection = newConnection;
            }
            connected(newConnection, name);
            mbean = proxy;
            log.info("MBean " + mbeanName + " found on " + host + ":" + port);
            for (MBeanConnectorListener<T> listener : listeners) {
                listener.mbeanFound(proxy);
            }
        } catch (MalformedObjectNameException e) {
            log.error("bad MBean name " + mbeanName, e);
            aborted = true;
        } catch (Exception e) {
            log.debug("cannot reach " + mbeanName + " on " + host + ":" + port + ": " + e);
            if (newConnector != null) {
                try {
                    newConnector.close();
                } catch (IOException e1) {
                    // Already gone.
                }
            }
        }
    }

    private void disconnect() {
        JMXConnector old;
        boolean wasFound;
        synchronized (this) {
            old = connector;
            wasFound = mbean != null;
            connector = null;
            connection = null;
            mbean = null;
        }
        if (old != null) {
            try {
                old.close();
            } catch (IOException e) {
                // Already gone.
            }
        }
        if (wasFound) {
            log.info("MBean " + mbeanName + " lost on " + host + ":" + port);
            for (MBeanConnectorListener<T> listener : listeners) {
                listener.mbeanLost();
            }
        }
    }
}
