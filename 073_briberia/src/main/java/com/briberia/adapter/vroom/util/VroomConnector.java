package com.briberia.adapter.vroom.util;

import com.briberia.adapter.vroom.server.mbeans.ChannelManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.DashBoardManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.LayoutManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.RoomsManagerMBean;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.JmxConnectionManager;

/**
 * Proxies to the wall's room, layout, channel and dashboard services, on the JMX server that the
 * system property com.briberia.adapters.vroom.jmxurl names (this machine's port 8086 by default).
 */
public final class VroomConnector {

    public static final String JMX_URL_KEY = "com.briberia.adapters.vroom.jmxurl";

    public static final String DEFAULT_JMX_URL = "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi";

    /** Milliseconds to wait for the server when no connection is open yet. */
    private static final long TIMEOUT = 5000;

    private static final VroomConnector instance = new VroomConnector();

    private VroomConnector() {
    }

    public static VroomConnector getInstance() {
        return instance;
    }

    private <T> T get(String name, Class<T> type) throws ServiceException {
        String url = System.getProperty(JMX_URL_KEY, DEFAULT_JMX_URL);
        return type.cast(JmxConnectionManager.getInstance().getMBeanProxy(url, name, type, TIMEOUT));
    }

    public LayoutManagerMBean getLayoutManager() throws ServiceException {
        return get(LayoutManagerMBean.MBEAN_NAME, LayoutManagerMBean.class);
    }

    public RoomsManagerMBean getRoomsManager() throws ServiceException {
        return get(RoomsManagerMBean.MBEAN_NAME, RoomsManagerMBean.class);
    }

    public ChannelManagerMBean getChannelManager() throws ServiceException {
        return get(ChannelManagerMBean.MBEAN_NAME, ChannelManagerMBean.class);
    }

    public DashBoardManagerMBean getDashBoardManager() throws ServiceException {
        return get(DashBoardManagerMBean.MBEAN_NAME, DashBoardManagerMBean.class);
    }
}
