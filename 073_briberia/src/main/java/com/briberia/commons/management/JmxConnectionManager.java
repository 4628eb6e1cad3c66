package com.briberia.commons.management;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.management.JMX;
import javax.management.MalformedObjectNameException;
import javax.management.NotificationEmitter;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectionNotification;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.log4j.Logger;

import com.briberia.commons.lang.ServiceException;

/**
 * Shares one JMX connection per server address between the proxies of the MBeans on that server.
 * A connection that closes or fails is dropped, and the DisconnectNotification handed in with each
 * proxy on it is told; the next proxy asked for connects again.
 */
public final class JmxConnectionManager {

    private static final Logger log = Logger.getLogger(JmxConnectionManager.class);

    private static final JmxConnectionManager instance = new JmxConnectionManager();

    private final Map<JMXServiceURL, Connection> connections = new HashMap<JMXServiceURL, Connection>();

    private final ExecutorService connectors = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "JmxConnectionManager connect");
            thread.setDaemon(true);
            return thread;
        }
    });

    private JmxConnectionManager() {
    }

    public static JmxConnectionManager getInstance() {
        return instance;
    }

    public Object getMBeanProxy(String url, String mbeanName, Class<?> mbeanInterface, long timeout)
            throws ServiceException {
        return getMBeanProxy(toURL(url), mbeanName, mbeanInterface, timeout, null);
    }

    public Object getMBeanProxy(String url, String mbeanName, Class<?> mbeanInterface, long timeout,
            DisconnectNotification disconnectHandler) throws ServiceException {
        return getMBeanProxy(toURL(url), mbeanName, mbeanInterface, timeout, disconnectHandler);
    }

    public <T> T getMBeanProxy(JMXServiceURL url, String mbeanName, Class<T> mbeanInterface, long timeout)
            throws ServiceException {
        return mbeanInterface.cast(getMBeanProxy(url, mbeanName, mbeanInterface, timeout, null));
    }

    /**
     * A proxy of the MBean of this name on the server of this address, connecting to the server
     * within the timeout (milliseconds) if no connection is open yet.
     */
    public Object getMBeanProxy(JMXServiceURL url, String mbeanName, Class<?> mbeanInterface, long timeout,
            DisconnectNotification disconnectHandler) throws ServiceException {
        Connection connection = getConnection(url, timeout);
        if (disconnectHandler != null) {
            connection.addDisconnectHandler(disconnectHandler);
        }
        try {
            ObjectName name = new ObjectName(mbeanName);
            boolean emitter = NotificationEmitter.class.isAssignableFrom(mbeanInterface);
            return JMX.newMBeanProxy(connection.connector.getMBeanServerConnection(), name, mbeanInterface, emitter);
        } catch (MalformedObjectNameException e) {
            throw new ServiceException("bad MBean name " + mbeanName, e);
        } catch (IOException e) {
            resetConnection(url);
            throw new ServiceException("connection to " + url + " lost", e);
        }
    }

    /** Closes the connection to this address, if one is open; the next proxy connects again. */
    public void resetConnection(String url) {
        try {
            resetConnection(toURL(url));
        } catch (ServiceException e) {
            log.warn(e.getMessage());
        }
    }

    public void resetConnection(JMXServiceURL url) {
        Connection connection;
        synchronized (connections) {
            connection = connections.remove(url);
        }
        if (connection != null) {
            connection.close();
        }
    }

    private static JMXServiceURL toURL(String url) throws ServiceException {
        try {
            return new JMXServiceURL(url);
        } catch (MalformedURLException e) {
            throw new ServiceException("bad JMX address " + url, e);
        } catch (NullPointerException e) {
            throw new ServiceException("no JMX address", e);
        }
    }

    private Connection getConnection(final JMXServiceURL url, long timeout) throws ServiceException {
        synchronized (connections) {
            Connection connection = connections.get(url);
            if (connection != null) {
                return connection;
            }
        }
        Future<JMXConnector> future = connectors.submit(new Callable<JMXConnector>() {
            public JMXConnector call() throws IOException {
                return JMXConnectorFactory.connect(url, null);
            }
        });
        JMXConnector connector;
        try {
            connector = future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
            throw new ServiceException("no answer from " + url + " within " + timeout + " ms", e);
        } catch (ExecutionException e) {
            throw new ServiceException("cannot connect to " + url, e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ServiceException("interrupted while connecting to " + url, e);
        }
        Connection connection = new Connection(url, connector);
        synchronized (connections) {
            Connection other = connections.get(url);
            if (other != null) {
                connection.close();
                return other;
            }
            connections.put(url, connection);
        }
        return connection;
    }

    private final class Connection implements javax.management.NotificationListener {

        private final JMXServiceURL url;

        private final JMXConnector connector;

        private final List<DisconnectNotification> disconnectHandlers = new ArrayList<DisconnectNotification>();

        private boolean closed;

        Connection(JMXServiceURL url, JMXConnector connector) {
            this.url = url;
            this.connector = connector;
            connector.addConnectionNotificationListener(this, null, null);
        }

        synchronized void addDisconnectHandler(DisconnectNotification handler) {
            disconnectHandlers.add(handler);
        }

        public void handleNotification(javax.management.Notification notification, Object handback) {
            String type = notification.getType();
            if (JMXConnectionNotification.CLOSED.equals(type) || JMXConnectionNotification.FAILED.equals(type)) {
                synchronized (connections) {
                    if (connections.get(url) == this) {
                        connections.remove(url);
                    }
                }
                close();
            }
        }

        void close() {
            List<DisconnectNotification> handlers;
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
                handlers = new ArrayList<DisconnectNotification>(disconnectHandlers);
            }
            try {
                connector.close();
            } catch (IOException e) {
                log.debug("closing " + url, e);
            }
            for (DisconnectNotification handler : handlers) {
                handler.disconnectNotification();
            }
        }
    }
}
