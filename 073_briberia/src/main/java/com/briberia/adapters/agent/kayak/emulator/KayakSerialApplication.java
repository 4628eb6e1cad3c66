package com.briberia.adapters.agent.kayak.emulator;

import com.briberia.adapters.agent.kayak.KayakAgent;
import com.briberia.adapters.agent.kayak.ProtocolLayer;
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

/**
 * 
 * KayakSerialApplication
 */
public class KayakSerialApplication implements AlarmDispatcherMBean {
    
    private final static Log log =  LogFactory.getLog(KayakSerialApplication.class);
    
    /**
     * Without useserial the agent does not initialize the serial port. closeSerialPort() reuses
     * these parameters to leave the port closed.
     */
    private static final String[] NO_PARAMS =
        new String[] {
                "simulation=true",
                "deviceUid=123",
                "baseURI=KayakTestCase",
                "alarmDispatcherMBeanName=" + AlarmDispatcherMBean.MBEAN_NAME};
    
    /**
     * Set only by main(). openSerialPort() and closeSerialPort() throw NullPointerException if
     * main() has not run.
     */
    private static KayakAgent agent;
    
    private MBeanServer server;
    private ObjectName objName;
    
    private boolean flushall;
    
    
    
    public void dispatch(String url, int status) {
        dispatch(url, status, null);
    }
    
    
    
    public void dispatch(String url, String message) {
        // Both single-value overloads forward to the three-argument form, which ignores its
        // arguments, so this bean records nothing.
        dispatch(url, -1, message);
    }

    
    
    public void dispatch(String iURL, String iName, int iState, String iMessage, 
            String iPathIdentifiers[], String iClass, String iObjectAddress, int iLevel) {
        
        // dont support UI Alarm mgmt
    }

    
    
    public void dispatch(String url, int status, String message) {
    }

    
    
    public void unregister(String arg0) {
    }
    

    
    private void registerBean () throws Exception {

        // register mbean
        server = MBeanUtils.getPlatformMBeanServer ();
        // The same name is passed to the agent as alarmDispatcherMBeanName. Registering twice
        // under it throws InstanceAlreadyExistsException.
        objName = new ObjectName (AlarmDispatcherMBean.MBEAN_NAME);
        StandardMBean mbean = new StandardMBean (this, AlarmDispatcherMBean.class);
        server.registerMBean (mbean, objName);
    }
    
    
    
    // 
    // main startup
    //    
    
    public static void main(String[] args) {
    	
    	// The static flags below are set before agent.start, so startup already sees them.
    	try {
            log.info("Starting Kayak agent...");
            agent = new KayakAgent();
            //KayakAgent.dontDispatchAlarm is set to true because there is no need to dispatch the alarms
            KayakAgent.dontDispatchAlarm = true;
            //If ProtocolLayer.emulateSwitcher is true, the incoming buffered data is handled
            ProtocolLayer.emulateSwitcher = true;
            
            //Start the agent (the serial port is not initialized)
            agent.start(NO_PARAMS);
            
            //create the UI in which the communication between the host and the switcher can be tested!
            log.info("Creating UI...");
            // The UI is built after start because it needs the agent's protocol layer.
            Table.getInstance(agent.getProtocolLayer());
            
            log.info("Emulator Started");
    	}catch(Exception ex){
    		// Failures are only printed. main returns normally and the UI may be missing.
    		ex.printStackTrace();
    	}
    }
    
    // Obsolete: initializes the serial port with hard coded parameters.
    // Use changePortSettings on a started KayakAgent instead; the useserial
    // parameter is necessary for the initialization of the serial port.
    @Deprecated
    private static KayakAgent initializeAndStartAgent() throws Exception, ServiceException{

        //KayakAgent.dontDispatchAlarm is set to true because there is no need to dispatch the alarms
        KayakAgent.dontDispatchAlarm = true;
        //If ProtocolLayer.emulateSwitcher is true, the incoming buffered data is handled
        ProtocolLayer.emulateSwitcher = true;

        new KayakSerialApplication();

        KayakAgent agent = new KayakAgent();

        // The following code displays the list of all available COM Ports
        Enumeration ports = CommPortIdentifier.getPortIdentifiers();
        CommPortIdentifier pi;

        while (ports.hasMoreElements()) {
            pi = (CommPortIdentifier)ports.nextElement();
            log.info("port=" + pi.getName());
        }

        String[] arg =
            {
                    "simulation=true",
                    "useserial=true",
                    "ComPort=COM1",
                    "ComPortBufferSize=4000",
                    "br=38400",
                    "db=8",
                    "sb=1",
                    "parity=NONE",
                    "deviceUid=123",
                    "baseURI=KayakTestCase",
                    "alarmDispatcherMBeanName=" + AlarmDispatcherMBean.MBEAN_NAME};
        
        agent.start(arg);
        
        return agent;
    }
    
    
    public static void openSerialPort(String[] portParams) throws Exception, ServiceException{
    	
    	//KayakAgent.dontDispatchAlarm is set to true because there is no need to dispatch the alarms
        KayakAgent.dontDispatchAlarm = true;
        //If ProtocolLayer.emulateSwitcher is true, the incoming buffered data is handled
        ProtocolLayer.emulateSwitcher = true;
        
    	// portParams needs at least five elements: port, baud rate, data bits, parity and stop
    	// bits. Index 4 maps to sb and index 3 to parity, e.g. {"COM1", "38400", "8", "NONE",
    	// "1"}.
    	String[] arg =
            {
                    "simulation=true",
                    "useserial=true",
                    "ComPort="+portParams[0],
                    "ComPortBufferSize=4000",
                    "br="+portParams[1],
                    "db="+portParams[2],
                    "sb="+portParams[4],
                    "parity="+portParams[3],
                    "deviceUid=123",
                    "baseURI=KayakTestCase",
                    "alarmDispatcherMBeanName=" + AlarmDispatcherMBean.MBEAN_NAME};
    	
    	log.info("Opening serial Port: "+portParams[0]+", "+portParams[1]+", "+portParams[2]+"-"+portParams[3]+"-"+portParams[4]);
        agent.changePortSettings(arg);
    	
    }
    
    public static void closeSerialPort() throws Exception, ServiceException{
    	// The settings change only when a port is open.
    	if(agent.getSerialPort()!=null) {
    		// The first four characters of the port name are dropped for the log. A shorter name
    		// throws StringIndexOutOfBoundsException.
    		log.info("Closing serial port: "+agent.getSerialPort().getName().substring(4));
    		agent.changePortSettings(NO_PARAMS);
    	}
    }
    
    
    
    public void dispatchAlarms(Alarm[] signal) {
    }

    public void poke() {
    }

    
}
