/*
 * Device agent bound to a serial port through the gnu.io serial API. init reads the port settings
 * from the parameters and maps the stop-bit and parity text to SerialPort constants. It then opens
 * the port and registers this agent as the port's event listener. The library then calls
 * serialEvent, which passes break events to breakReceived and any readable input to the subclass's
 * dataAvaillable. stop runs the device cleanup in DeviceAgent and then closes the streams and the
 * port. In simulation without "useserial" the port is never opened and every serial field keeps
 * its default.
 */
package com.briberia.adapters.agent.spi;

import com.briberia.commons.lang.ServiceException;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.TooManyListenersException;

import org.apache.log4j.Logger;

/**
 * <p/>
 * The SerialAgent class is an abstract implementation of the Agent interface.<br/>
 * It gets serial port parameters, opens the port and makes sure that it is closed on stop.
 * <p/>
 * When new data is availlable on the port it will be forwarded to dataAvaillable
 * <p/>
 * In production deployment device properties are taken from the device property bag.
 * In simulation they are loaded from the extender Start parameters.
 * 
 * @see Agent
 */
public abstract class SerialAgent extends DeviceAgent implements SerialPortEventListener {
    private static final Logger log = Logger.getLogger(SerialAgent.class);
    
    /**
     * Stays null until openConnection succeeds, and always in simulation without "useserial"; stop
     * and getSerialPort see that null.
     */
    private SerialPort serialPort;
    private InputStream inputStream;
    private OutputStream outputStream;
    
    private String comPort;
    private int bufferSize;
    private int baudRate;
    private int dataBits;
    private int stopBits;
    private int parity;
    
    public void init(Map params) throws ServiceException {
        // Runs first so that baseURI and the device name are set even when the serial port is
        // skipped.
        super.init(params);
        
        // Si on est en mode de test et que l'on ne veut pas le port série, on quitte
        if (params.get("simulation") != null &&
        	params.get("useserial") == null) return;
        
        comPort = (String) params.get("ComPort");
        // ComPortBufferSize, br and db must be present and decimal; for example br "9600" gives
        // 9600, while a missing key raises NumberFormatException instead of ServiceException.
        bufferSize = Integer.parseInt((String)params.get("ComPortBufferSize"));
        baudRate = Integer.parseInt((String)params.get("br"));
        dataBits = Integer.parseInt((String)params.get("db"));
        String stopBitVal = (String)params.get("sb");
        // "sb" must be present and exactly "1", "2" or "1.5"; any other value raises
        // IllegalArgumentException, whereas a bad parity raises ServiceException.
        if (stopBitVal.equals("1")) {
            stopBits = SerialPort.STOPBITS_1;
        } else if (stopBitVal.equals("2")) {
            stopBits = SerialPort.STOPBITS_2;
        } else if (stopBitVal.equals("1.5")) {
            stopBits = SerialPort.STOPBITS_1_5;
        } else {
            throw new IllegalArgumentException("Invalid StopBits parameter '"+stopBitVal+"'");
        }
        
        String parityBitVal = (String)params.get("parity");
        // Parity names must be upper case; "none" or "Odd" fall through to the ServiceException.
        if (parityBitVal.equals("NONE")) {
            parity = SerialPort.PARITY_NONE;
        } else if (parityBitVal.equals("ODD")) {
            parity = SerialPort.PARITY_ODD;
        } else if (parityBitVal.equals("EVEN")) {
            parity = SerialPort.PARITY_EVEN;
        } else if (parityBitVal.equals("MARK")) {
            parity = SerialPort.PARITY_MARK;
        } else if (parityBitVal.equals("SPACE")) {
            parity = SerialPort.PARITY_SPACE;
        } else {
            throw new ServiceException("Invalid Parity parameter '"+parityBitVal+"'");
        }
        
        try {
            // Any failure while opening the port is wrapped in a ServiceException, so start fails
            // and the agent does not run.
            openConnection(comPort, bufferSize, baudRate, dataBits, stopBits, parity);
        }
        catch (Exception e) {
            throw new ServiceException(e);
        }
        
    }

    private void openConnection(String portName, int buffersize, int baudRate, int dataBits, int stopBits, int parity) 
            throws IOException, NoSuchPortException, UnsupportedCommOperationException, PortInUseException, TooManyListenersException
    {
        log.info("Will open comport '"+portName+"'");
        try {
            CommPortIdentifier lThePortID = CommPortIdentifier.getPortIdentifier(portName);
            // The concrete class name is recorded as the port's owner, and open waits up to 30000
            // ms if another owner holds the port.
            serialPort = (SerialPort) lThePortID.open(this.getClass().getName(), 30000);
            try {
                //  setSerialPortParams may fail the first time, so we try another time
                serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
            }
            catch (Exception e) {
                // A second failure is not caught here and propagates out of openConnection.
                serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
            }
            serialPort.setInputBufferSize(buffersize);
            
            inputStream  = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
    
            // addEventListener throws TooManyListenersException if the port already has a
            // listener; notifyOnDataAvailable makes incoming bytes raise events that reach
            // serialEvent.
            serialPort.addEventListener(this);
            serialPort.notifyOnDataAvailable(true);
            
            if (log.isInfoEnabled())
                log.info("Port "+portName+" was sucessfully opened with baudrate "+baudRate+"...");
        }
        catch (NoSuchPortException ex) {
            // Show all ports
            try {
                // When the port name is unknown, every port identifier the library reports is
                // logged before the original exception is rethrown for init to wrap.
                log.fatal("Port not found ("+portName+"). Availlable ports:");
                
                for (Enumeration e = CommPortIdentifier.getPortIdentifiers(); e.hasMoreElements();) {
                    CommPortIdentifier portIdentifier = (CommPortIdentifier) e.nextElement();
                    log.fatal(portIdentifier.getName());
                }

                log.fatal("End of port list");
            } catch (Exception e) {
                log.fatal("Cannot list ports",e);
            }
            

            throw ex;
        }
    }

    public void stop() {
    	// The superclass stop unregisters alarms and stops the queued dispatcher before the port
    	// resources are released.
    	super.stop();
    	// On ferme le port
    	
		if (inputStream != null) { 
			try { inputStream.close();  } 
			catch (IOException ioex) { log.error("Error closing input stream", ioex); } 
    	}
		if (outputStream != null) { 
			try { outputStream.close();  } 
			catch (IOException ioex) { log.error("Error closing output stream", ioex); } 
    	}
    	if (serialPort != null) {
    	    // The listener is removed before the port closes so that no serialEvent is delivered
    	    // while closing.
    	    serialPort.removeEventListener();
    		serialPort.close();
    	}
    }
    
	/**
	 * Runs on the library's event thread. For a break, breakReceived runs first; then, for any
	 * event type, the stream is handed to dataAvaillable whenever bytes are waiting. Bytes the
	 * subclass leaves unread are seen again on the next event.
	 */
	public void serialEvent(SerialPortEvent event) {
		try {
		    if (event.getEventType() == SerialPortEvent.BI) {
		        log.debug("break received");
		        breakReceived();
		    }
		    
			if (inputStream.available() > 0) {
				dataAvaillable(inputStream);
			}
		} catch (IOException e) {
			// The event is dropped and the IOException is logged without its stack trace.
			log.error("Cannot get nb availlable bytes on serial port");
		}
	}
	
	/**
	 * Empty by default; subclasses override it to react to a line break condition.
	 */
	public void breakReceived() {}
	/**
	 * Called on the serial event thread with the port's input stream; the subclass reads as many
	 * bytes as it needs.
	 */
	public abstract void dataAvaillable(InputStream inputStream);
	
	protected int getBaudRate() {
		return baudRate;
	}
	protected int getBufferSize() {
		return bufferSize;
	}
	protected String getComPort() {
		return comPort;
	}
	protected int getDataBits() {
		return dataBits;
	}
	protected OutputStream getOutputStream() {
		return outputStream;
	}
	/**
	 * Null before the port opens and in simulation without "useserial".
	 */
	public SerialPort getSerialPort() {
		return serialPort;
	}
	protected int getParity() {
	    return parity;
	}
	protected int getStopBits() {
	    return stopBits;
	}





}
