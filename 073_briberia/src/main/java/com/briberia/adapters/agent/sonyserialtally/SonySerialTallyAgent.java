/*
 * Serial agent that feeds received bytes one at a time into the AsynchronousExchangeLayer and
 * writes outgoing bytes to the port for that layer as its SerialHandle. init builds a chain that
 * shares one DataCache: the cache, then the exchange layer over it, then the ProtocolLayer over
 * both. The started flag gates incoming data. It becomes true only after the chain exists and
 * false after stop. changePortSettings reuses the existing chain and only re-inits the base agent.
 */
package com.briberia.adapters.agent.sonyserialtally;

import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.ServiceUtil;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import gnu.io.SerialPort;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SonySerialTallyAgent extends SerialAgent implements SerialPortEventListener, SerialHandle {

	private static final Log log = LogFactory.getLog(SonySerialTallyAgent.class);

	private AlarmDispatcher alarmDispatcher;
	private DataCache dataCache;
	private ProtocolLayer protocolHandler;
	protected AsynchronousExchangeLayer packetHandler;

	
	/**
	 * Static, so it applies to every agent instance and must be set before init to stop the agent
	 * from looking up an alarm dispatcher.
	 */
	public static boolean dontDispatchAlarm	=	false;
	
	protected boolean started	=	false;	
	
	/* (non-Javadoc)
	 * @see com.briberia.adapters.agent.spi.SerialAgent#init(java.util.Map)
	 */
	public void init(Map p) throws ServiceException {
		super.init(p);
		
		// Break notification is needed only when the switcher is emulated. The null check covers a
		// start without a serial port, such as NO_PARAMS.
		if (ProtocolLayer.emulateSwitcher) {
			if (getSerialPort() != null)
				getSerialPort().notifyOnBreakInterrupt(true);
		}
		
		if(!dontDispatchAlarm) {
			this.alarmDispatcher	=	getAlarmDispatcher();
		}
		
		// The cache is created first because both layers take it. alarmDispatcher stays null when
		// dontDispatchAlarm is set.
		this.dataCache 			= 	new DataCache(getBaseURI(), alarmDispatcher);
		this.packetHandler		=	new AsynchronousExchangeLayer(this, dataCache);
		this.protocolHandler 	= 	new ProtocolLayer(dataCache, packetHandler);
        
        // Set last, so dataAvaillable ignores bytes that arrive before the layers exist.
        started = true;
        
        log.info("Sony Serial tally agent initialized");
	}

	
	public ProtocolState getState() {		
	    return protocolHandler.getState();
	}
	
	
	public ProtocolLayer getProtocolLayer() {
	    return protocolHandler;
	}

	
	/* (non-Javadoc)
	 * @see com.briberia.adapters.agent.spi.SerialAgent#stop()
	 */
	public void stop() {
		super.stop();		
		// The base agent stops first, then the protocol layer, and then the cached labels and
		// tallies are reset.
		protocolHandler.stop();
		this.dataCache.reset();
		started = false;
	}
	
	
	public void breakReceived() {
	    
	    // A static flag, so a break on any agent affects every AsynchronousExchangeLayer.
	    AsynchronousExchangeLayer.ackDataComingFromSerialPort = true;
	    
	}
	
	
	
    public void dataAvaillable(InputStream in) {
    	
		if(!started) {
			return;
		}
		
        try {
            if(log.isDebugEnabled())
                log.debug("data available=" + in.available());
            // An exception from one byte, including an IOException from read, is caught by the
            // inner handler and the loop goes on. Only an IOException from available ends the
            // loop.
            while (in.available() > 0) {
                try {
            	packetHandler.processRawData(in.read());
                }catch(Exception e) {
                    log.error("Error parsing Kalypso data", e);
                }
            }
            
        } catch (IOException ex) {
            log.error("Error while reading serial port", ex);
        }
    }


	/* (non-Javadoc)
	 * @see com.briberia.adapters.agent.sonyserialtally.SerialHandle#sendRawData(int)
	 */
	public void sendRawData(int data) throws IOException {
		getOutputStream().write(data);
	}
	
	
	/* (non-Javadoc)
	 * @see com.briberia.adapters.agent.sonyserialtally.SerialHandle#flushRawData()
	 */
	public void flushRawData() throws IOException {
		getOutputStream().flush();
	}

	public String getSourcename(int iSourceId) throws SonyServiceException {
	    
		// Delegates to the shared cache, which raises SonyServiceException on failure.
		return dataCache.getLabel(iSourceId);
	}

	public boolean getTally(int iSourceId, TallyId iTallyId) throws SonyServiceException {
	    
		return dataCache.getTally(iSourceId, iTallyId);
	}

	/* (non-Javadoc)
	 * @see com.briberia.adapters.agent.sonyserialtally.SerialHandle#getSerialPort()
	 */
	public SerialPort getSerialPort() {
		return super.getSerialPort();
	}

	public void changePortSettings(String[] args) throws ServiceException{
		Map newParams = ServiceUtil.convertStartParam(args);
		// stop clears the cache and sets started to false. The layers built by init are then
		// reused, because only super.init runs here.
		stop();		
		
		super.init(newParams);
		
		// getSerialPort is not null-checked. The presence of "useserial" is the only guard.
		if (ProtocolLayer.emulateSwitcher && newParams.containsKey("useserial")) {
			getSerialPort().notifyOnBreakInterrupt(true);
		}			
		
		started = true;
		
		log.info("Sony Serial tally agent started with new port parameters.");
	}

	
}
