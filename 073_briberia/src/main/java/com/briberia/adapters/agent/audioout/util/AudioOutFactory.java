package com.briberia.adapters.agent.audioout.util;

import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.JmxConnectionManager;

/**
 * Gives the audio output manager, on the JMX server that the system property
 * com.briberia.adapters.vroom.jmxurl names (this machine's port 8086 by default).
 */
public final class AudioOutFactory {

    private static final long TIMEOUT = 5000;

    private AudioOutFactory() {
    }

    public static AudioOutManagerMBean getInstance() throws ServiceException {
        String url = System.getProperty("com.briberia.adapters.vroom.jmxurl",
            "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi");
        return (AudioOutManagerMBean) JmxConnectionManager.getInstance().getMBeanProxy(url,
            AudioOutManagerMBean.MBEAN_NAME, AudioOutManagerMBean.class, TIMEOUT);
    }
}
