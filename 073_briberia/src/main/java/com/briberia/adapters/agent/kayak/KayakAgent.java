package com.briberia.adapters.agent.kayak;

import com.briberia.adapters.agent.kayak.common.SerialHandle;
import com.briberia.adapters.agent.kayak.emulator.FileAlarmDispatcher;
import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.ServiceUtil;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The agent's purpose is to provide a means to access a switcher using only a single serial connection.
 * <p>
 * When a fresh data is received from the serial bus, it is passed to the exchange layer which reconstructs the packets
 * and notifies the protocol layer, which modifies or retrieves information from the data cache.
 */
public class KayakAgent extends SerialAgent implements SerialPortEventListener, SerialHandle {

    /** Where to send the log output. */
    private final static Log log = LogFactory.getLog(KayakAgent.class);

    /** Notifies the server to raise alarm. */
    private AlarmDispatcher alarmDispatcher;

    /** Cache of data structures */
    private DataCache dataCache;

    /** Handles the protocol messages */
    private ProtocolLayer protocolHandler;

    /** Used to store incoming packet and send acknowledge */
    protected AsynchronousExchangeLayer packetHandler;

    /**
     * Static, so it applies to every agent in the JVM. When it is true, alarms go to a
     * FileAlarmDispatcher instead of the server's dispatcher.
     */
    public static boolean dontDispatchAlarm = false;

    /** Set to true by the server when connection is garanteed. Set to false when stopping the agent. */
    protected boolean started = false;

    public DataCache getDataCache() {
        return dataCache;
    }

    @Override
    public void init(Map params) throws ServiceException {

        super.init(params);

        if (!dontDispatchAlarm)
            alarmDispatcher = getAlarmDispatcher();
        else
            alarmDispatcher = new FileAlarmDispatcher();

        // The order matters: the exchange layer needs the cache, and the protocol layer needs
        // both.
        dataCache = new DataCache(getBaseURI(), alarmDispatcher);

        packetHandler = new AsynchronousExchangeLayer(this, dataCache);

        protocolHandler = new ProtocolLayer(dataCache, packetHandler);

        // Set last, so dataAvaillable() drops incoming bytes until all layers exist.
        started = true;
        log.info("Kayak Serial tally agent initialized");
    }

    public ProtocolState getState() {
        return protocolHandler.getState();
    }

    public ProtocolLayer getProtocolLayer() {
        return protocolHandler;
    }

    @Override
    public void stop() {
        super.stop();

        // The protocol layer is stopped before the exchange layer that feeds it.
        protocolHandler.stop();
        packetHandler.stop();

        // reset() also shuts down the cache's output thread.
        dataCache.reset();
        started = false;
    }

    /**
     * When data becomes available to the serial port, this method retrieves it and passes it to an object whose role is
     * to reconstruct the packets from this flow of bytes.
     */
    public void dataAvaillable(InputStream in) {
        // while waiting for server to decide
        if (!started)
            return;

        try {

            if (log.isDebugEnabled())
                log.debug("data available=" + in.available());

            // Cycles through the serial buffer
            while (in.available() > 0) {
                // Each byte is processed on its own. An exception is logged and the loop moves on
                // to the next byte.
                try {
                    // Sends the data to the packet processor which will
                    // store the data and send acknowledge.
                    // Remember that each call to the .processRawData() method
                    // stores only ONE byte from the serial buffer
                    packetHandler.processRawData(in.read());
                } catch (Exception ex) {
                    log.error("Error parsing Kalypso data", ex);
                }
            }
        } catch (IOException ex) {
            log.error("Error while reading serial port", ex);
        }
    }

    /**
     * This method sends data on the serial bus.
     * 
     * @param data
     *            to send.
     * @throws IOException
     *             if an error occurs on the serial bus
     */
    public void sendRawData(int data) throws IOException {
        getOutputStream().write(data);
    }

    /**
     * This method flushes the data sent on the serial bus.
     * 
     * @throws IOException
     *             if an error occurs on the serial bus
     */
    public void flushRawData() throws IOException {
        getOutputStream().flush();
    }

    /**
     * Change port parameters given in the usual switcher agent start parameter form.
     * 
     * @param args
     * @throws ServiceException
     */
    public void changePortSettings(String[] args) throws ServiceException {
        Map<String, String> newParams = ServiceUtil.convertStartParam(args);

        stop();
        // Only SerialAgent is re-initialized. The data cache and the layers created by init() are
        // kept as they are.
        super.init(newParams);

        started = true;

        log.info("Kayak Serial tally agent started with new port parameters.");
    }
}
