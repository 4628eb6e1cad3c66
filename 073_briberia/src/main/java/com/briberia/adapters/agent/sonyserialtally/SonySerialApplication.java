/*
 * Runs the tally agent as a stand-alone emulator and gives a UI static helpers to reopen or drop
 * its serial port. main creates the one shared agent, sets the static flags of the agent and its
 * layers, starts it with the NO_PARAMS argument set and opens the Table window on the agent's
 * protocol layer. openSerialPort and closeSerialPort act on that same static agent, so main must
 * have run first. The class also implements AlarmDispatcherMBean as a local alarm sink.
 */
package com.briberia.adapters.agent.sonyserialtally;

import com.briberia.adapters.agent.sonyserialtally.emulator.Table;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;

import gnu.io.CommPortIdentifier;

import java.util.Enumeration;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SonySerialApplication implements AlarmDispatcherMBean {
    
    private static final Log log = LogFactory.getLog(SonySerialApplication.class);
    
    /**
     * Start arguments without "useserial", in the key=value form the agent parses; used by main
     * and again by closeSerialPort.
     */
    private static final String[] NO_PARAMS = {
            "simulation=true", 
            "deviceUid=123",
            "baseURI=SonyTestCase", 
            "alarmDispatcherMBeanName=" + AlarmDispatcherMBean.MBEAN_NAME};
    
    /**
     * Set only by main and read by the static port helpers, so those helpers throw
     * NullPointerException if main has not run.
     */
    private static SonySerialTallyAgent agent;
    
    private MBeanServer server;
    private ObjectName objName;

    private boolean flushall;

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcherMBean#dispatch(java.lang.String, int)
     */
    public void dispatch(String uri, int value) {
        // Passes null as the text so the numeric overload goes to the three-argument form.
        dispatch(uri, value, null);
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcherMBean#dispatch(java.lang.String, java.lang.String)
     */
    public void dispatch(String uri, String value) {
        // Passes -1 as the numeric value so the text overload goes to the same three-argument
        // form.
        dispatch(uri, -1, value);
    }
    
    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcherMBean#dispatch(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String[], java.lang.String, java.lang.String, int)
     */
    public void dispatch(String uri, String value, int alarmId, String name, String[] alarmClasses, String cause, String recommendation, int severity) {
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcherMBean#dispatchAlarms(com.briberia.icontrol.gsm.common.Alarm[])
     */
    public void dispatchAlarms(Alarm[] signal) {
    	
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcherMBean#dispatch(java.lang.String, int, java.lang.String)
     */
    public void dispatch(String uri, int value, String stringified) {

    }

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcherMBean#unregister(java.lang.String)
     */
    public void unregister(String uri) {
        
    }

    public void poke() {
    	
    }
    
    @SuppressWarnings("unused")
    private void registerBean() throws Exception {
        server = MBeanUtils.getPlatformMBeanServer();
        
        
        objName = new ObjectName(AlarmDispatcherMBean.MBEAN_NAME);

        StandardMBean mbean = new StandardMBean(this, AlarmDispatcherMBean.class);
        server.registerMBean(mbean, objName);
    }
    
    public static void main(String[] args) {
        try {
            log.info("Starting SonySerialTallyAgent...");
            agent = new SonySerialTallyAgent();
            
            // The flags are set before start because the agent's init reads dontDispatchAlarm and
            // emulateSwitcher while it builds its layers. With dontDispatchAlarm set, the data
            // cache gets a null dispatcher.
            SonySerialTallyAgent.dontDispatchAlarm = true;
            AsynchronousExchangeLayer.bypassAckSemaphore = true;
            ProtocolLayer.emulateSwitcher = true;
            agent.start(NO_PARAMS);
            log.info("Creating UI...");
            Table.getInstance(agent.getProtocolLayer());
            log.info("Emulator Started");
            
        } catch (Exception ex) {
            // Failures are only printed, so main still returns normally and no UI is created.
            ex.printStackTrace();
        }

    }
    
    @SuppressWarnings("unused")
	@Deprecated
    private static SonySerialTallyAgent initializeAndStartAgent() throws Exception, ServiceException {
        SonySerialTallyAgent.dontDispatchAlarm = true;
        AsynchronousExchangeLayer.bypassAckSemaphore = true;
        ProtocolLayer.emulateSwitcher = true;
        new SonySerialApplication();
        SonySerialTallyAgent agent = new SonySerialTallyAgent();
        Enumeration ports = CommPortIdentifier.getPortIdentifiers();
        while ( ports.hasMoreElements() ) {
            CommPortIdentifier pi = (CommPortIdentifier) ports.nextElement();
            log.info("port=" + pi.getName());
        }
        String[] arg	=	{
        		"simulation=true",
				"useserial=true",
				"ComPort=COM1",
				"ComPortBufferSize=4000",
				"br=38400",
				"db=8",
				"sb=1",
				"parity=ODD",
				"deviceUid=123",
				"baseURI=SonySerialTestCase",
				"alarmDispatcherMBeanName=" + AlarmDispatcherMBean.MBEAN_NAME};
        agent.start(arg);
        return agent;
    }

    /**
     * s must have at least five entries: port, baud rate, data bits, parity, stop bits. Note that
     * "sb" comes from s[4] and "parity" from s[3]. For example, {"COM1","38400","8","ODD","1"}
     * builds "ComPort=COM1", "br=38400", "db=8", "parity=ODD" and "sb=1", and logs "COM1, 38400,
     * 8-ODD-1".
     */
    public static void openSerialPort(String s[]) throws Exception, ServiceException {        
        String[] arg = {
        		"simulation=true",
        		"useserial=true",
        		"ComPort="+s[0],
        		"ComPortBufferSize=4000",
        		"br="+s[1],
        		"db="+s[2],
        		"sb="+s[4], 
        		"parity="+s[3],        		
        		"deviceUid=123",
        		"baseURI=KayakTestCase",
        		"alarmDispatcherMBeanName=" + AlarmDispatcherMBean.MBEAN_NAME };
        log.info("Opening serial Port: " + s[0] + ", " + s[1] + ", " + s[2] + "-" + s[3] + "-" + s[4]);
        // changePortSettings stops the agent and re-inits the base agent with these parameters.
        // The key "useserial" is present here, so break-interrupt notification is turned on when
        // the switcher is emulated.
        agent.changePortSettings(arg);        
    }
    
    public static void closeSerialPort() throws Exception, ServiceException {        
        
    	if( agent.getSerialPort() != null) {
    		// substring(4) drops the first four characters of the port name, so a name shorter
    		// than four characters throws StringIndexOutOfBoundsException.
    		log.info("Closing serial port: " + agent.getSerialPort().getName().substring(4));
	    	// Reinitializes the agent with NO_PARAMS, which has no "useserial", so
	    	// changePortSettings skips the break-interrupt setup.
	    	agent.changePortSettings(NO_PARAMS);
    	}

    }

}
