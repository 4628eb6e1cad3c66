/*
 * Test agent that logs each byte arriving on a serial line, reading one byte at a time while bytes
 * are buffered. Each byte is logged in decimal, hex, as a printable character and in binary. init
 * and stop defer to the parent agent first and then log.
 */
package com.briberia.adapters.agent.test;

import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SerialTestAgent extends SerialAgent {

    private static final Log log = LogFactory.getLog(SerialTestAgent.class);

    @Override
    public void init(Map params) throws ServiceException {
        super.init(params);
        log.info("SerialTestAgent agent started");
    }

    @Override
    public synchronized void stop() {
        super.stop();
        log.info("Test agent stopped");
    }

    public void dataAvaillable(InputStream in) {
        try {
            //low level stream read
            while (in.available() > 0) {
                // stream read byte by byte
                int i = in.read();                            
                // read() returns 0 to 255 for a byte and -1 only at end of stream.
                if (i==-1) {
                    log.info("END OF STREAM");
                    return;
                }
                // For example, byte 65 logs "Received: 65 (0x41)  'A'  1000001"; control values
                // below 0x20 leave out the character part.
                String logMessage = "Received: " + i + " (0x"
                    + Integer.toHexString(i) + ")"
                    + (i>=0x20?"  '"+(char)i+"'":"")
                    + "  " + Integer.toBinaryString(i);
                log.info(logMessage);

            }
        } catch (IOException e) {
		    log.error("Read error.", e);
        }
    }        
}
