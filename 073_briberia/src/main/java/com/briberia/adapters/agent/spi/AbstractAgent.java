package com.briberia.adapters.agent.spi;

import com.briberia.adapters.agent.Agent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.ServiceUtil;
import com.briberia.monako.generic.alarms.QueuedAlarmDispatcher;

import java.net.MalformedURLException;
import java.util.Map;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p/>
 * The AbstractAgent class is an abstract implementation of the Agent interface.<br/>
 * It handles Servicable interface Start, stop, reload functions and provides hooks for init functions.<br/>
 * It also contains funtcions to to acquire VroomURL and an alarm dispatcher.<br/>
 * <p/>
 * 
 * @see Agent
 */
public abstract class AbstractAgent implements Agent {
	private static final Log log = LogFactory.getLog(AbstractAgent.class);

	public final static byte TALLY_ON = 30;

	public final static byte TALLY_OFF = 10;

	public final static byte TALLY_UNKNOWN = -1;
	
    /** Parameters currently configured */
    private Map currentParams;
    
    private QueuedAlarmDispatcher alarmDispatcher;

    /**
	 * Converts the start parameters, lets subclasses add internal ones, then initializes the agent.
	 * 
	 * @see com.briberia.commons.lang.Serviceable#start(java.lang.String[])
	 */
    public synchronized void start(String[] args) throws ServiceException {
        // Params are kept so reload can compare the next set against them. Subclasses add their
        // internal entries before init sees the map.
        currentParams = ServiceUtil.convertStartParam(args);
        addInternalParam(currentParams);
        init(currentParams);
    }

    /**
     * Allows subclass to add internal parameters that are not taken from the ServiceContext
     * 
     * @param params Current map of arguments resolved
     * @throws ServiceException
     */
    protected void addInternalParam(Map params) throws ServiceException {
    }
    
    public abstract void init(Map params) throws ServiceException;
    
    public JMXServiceURL getVroomURL() throws MalformedURLException {       
        // Reads the JMX URL from a system property. A malformed value throws
        // MalformedURLException, which the one-argument getAlarmDispatcher wraps in a
        // ServiceException.
        return new JMXServiceURL (System.getProperty("com.briberia.adapters.vroom.jmxurl"));
    }

    public static String getHostName() {
        // Falls back to "local" when the machine address property is not set.
        return System.getProperty(Agent.MACHINE_ADDRESS_KEY, Agent.DEFAULT_AUTHORITY);
    }

    public void stop() {
    	if (alarmDispatcher != null) {
    		alarmDispatcher.stop();
    		alarmDispatcher = null;
    	}
    }
      
    
    
    /**
     * The Agent.reload method must stop and start only if the params have changed
     */
    public synchronized void reload(String[] args) throws ServiceException {
        
        // The new map gets the same internal params that start adds, so both maps are built the
        // same way. The agent restarts only when something differs, and start then repeats the
        // conversion and addInternalParam.
        Map newParams = ServiceUtil.convertStartParam(args);
        addInternalParam(newParams);
        
        if (!newParams.equals(currentParams)) {

            log.info("Reloading agent " + this.getClass().getName());

            if (log.isDebugEnabled()) {
                log.debug("New Params    = " + newParams.toString());
                log.debug("Current Params= " + currentParams.toString());
            }

            // stop runs before start so the alarm dispatcher is released before init runs again.
            stop();
            start(args);
        }
        
    }
    
    /**
     * Each call creates and starts a new dispatcher and keeps only the latest. stop() therefore
     * stops only the last one returned.
     */
    public QueuedAlarmDispatcher getAlarmDispatcher(JMXServiceURL vroom, String name) {
		if (alarmDispatcher != null) {
			assert false : "AlarmDispatcher already existent in QueuedAlarmDispatcher::getAlarmDispatcher(...)"; 
			log.info("Thread leak: AlarmDispatcher already existent in QueuedAlarmDispatcher::getAlarmDispatcher(...)");
		}
        alarmDispatcher = new QueuedAlarmDispatcher(vroom, name);
        alarmDispatcher.start();
        return alarmDispatcher;		
    }
    
    public QueuedAlarmDispatcher getAlarmDispatcher(String name) throws ServiceException {
        try {
            return getAlarmDispatcher(getVroomURL(), name);
        } catch (MalformedURLException e) {
            throw new ServiceException("Cannot get vroom jmx server URL", e);       
        }        
    }

}
