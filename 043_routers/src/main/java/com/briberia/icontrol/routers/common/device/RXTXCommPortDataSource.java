/*
 * Wraps one serial port opened through the RXTX library as a data source and publishes an alarm on
 * its health. The constructor registers an alarm descriptor named after the local host and port,
 * then calls open. open resolves the given port name through the static mapping that initDrivers
 * builds, opens the port with -1 arguments replaced by defaults, and registers this object for
 * data-available events, which serialEvent forwards to the listener. initDrivers should run before
 * any open so that mapped names resolve; an unmapped name is used as given.
 */
package com.briberia.icontrol.routers.common.device;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;

import gnu.io.CommDriver;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.TooManyListenersException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Communication port data source
 */
public class RXTXCommPortDataSource implements SerialDataSource, SerialPortEventListener {
    private static final Logger log = Logger.getLogger(CommPortDataSource.class);

    /**
     * Com port identifier
     */
    private CommPortIdentifier  m_portId;

    /**
     * Com port
     */
    private SerialPort          m_serialPort;

    /**
     * Input stream to read from
     */
    private InputStream         m_inputStream;

    /**
     * Output stream to write to
     */
    private OutputStream        m_outputStream;

    /**
     * Listener in charge of handling the incoming used data
     */
    private SerialDataSourceListener m_listener = null;

    /**
     * Used port number mapping
     */
    private static HashMap s_portMapping = new HashMap();

    /**
     * Device names with this prefix get numbered aliases such as COM1 when the ports are
     * enumerated.
     */
    private static final String UNIX_COM = "/dev";

    private static final String WIN_COM = "COM";

    /**
     * Name of the system property that gives a properties file of port mappings.
     */
    private static final String s_confFile = "port.file";

    /**
     * Prefix of system properties whose remaining text is a logical port name, for example
     * port.mapping.COM3 gives the key COM3.
     */
    private static final String s_portMap = "port.mapping.";

    /**
     * Set only through setValid; open reads it in its finally block to decide whether to release
     * the port.
     */
    private boolean             m_valid = false;

    /**
     * Built in the constructor and used for every alarm that setValid dispatches.
     */
    private AlarmDescriptor desc;
    /**
     * Constructor
     * @param portName name of the port to connect to
     */
     
    public RXTXCommPortDataSource(DeviceOwner owner, String portName,boolean dtr,boolean rts,int flowCtrl,int baudrate,int databits,int stopbits,int parity)
            throws NoSuchPortException, PortInUseException, IOException,
                   TooManyListenersException, UnsupportedCommOperationException {

        String hostname = InetAddress.getLocalHost().getHostName();
        try {
            desc = new AlarmDescriptorImpl(new URI("router://serial/"+hostname+"/"+portName),"Serial port "+portName+" on "+hostname+" ("+owner.getName()+")" ,new String[]{"Health monitoring", "Routers", "Serial routers"}, "Serial router", new URI("router://serial"));
        } catch (URISyntaxException e1) {
            log.error("<init>", e1);
        }
        // Registered before open, so the alarm from setValid(true) inside open refers to a known
        // descriptor.
        AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(new AlarmDescriptor[]{desc});
        open(owner,portName,dtr,rts,flowCtrl,baudrate,databits,stopbits,parity);
    }

    public synchronized boolean isValid() {
        return m_valid;
    }

    public synchronized void setValid(boolean valid) {
        this.m_valid = valid;
        // A valid source sends the byte pair (30, 10) and an invalid one sends (10, 30), stamped
        // with the current time.
        Alarm alarm = new AlarmImpl(desc,(valid?(byte) 30:(byte) 10),(valid?(byte) 10:(byte) 30),System.currentTimeMillis());
        AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});
    }

    public synchronized void open(DeviceOwner owner,String portName,boolean dtr,boolean rts,int flowCtrl,int baudrate,int databits,int stopbits,int parity)   throws NoSuchPortException, PortInUseException, IOException,TooManyListenersException, UnsupportedCommOperationException
    {
        try {
            // Reopening releases the previous port before a new one is looked up.
            if (m_serialPort != null) {
                close();
            }
            log.info("open");
            // Falls back to portName itself when initDrivers put no entry for it.
            String map = getPortMapping(portName);

            log.info("open - Connecting on " + portName + " (" + map + ")...");

            try {
                m_portId = CommPortIdentifier.getPortIdentifier(map);
            }
            catch (NoSuchPortException nspe) {
                // The port may have been plugged in after start up:
                // re-initialize the RXTX Comm driver so that ports get enumerated again.
                try {
                    // The current call still fails, because nspe is rethrown below; only a later
                    // open can find a port that the re-initialized driver has now listed.
                    CommDriver commDriver = (CommDriver)Class.forName("gnu.io.RXTXCommDriver").newInstance();
                    commDriver.initialize();
                } catch(Exception e) {
                    log.error("open - can't re-initialize RXTXCommDriver",e);
                }
                throw(nspe);
            }
            // The owner name and a timestamp label the port's owner; the call waits up to 1000 ms
            // for another owner to release it before throwing PortInUseException.
            m_serialPort = (SerialPort) m_portId.open("iRouter - "+owner.getName()+" - "+new java.util.Date(), 1000);
            m_inputStream = m_serialPort.getInputStream();
            m_outputStream = m_serialPort.getOutputStream();
            // serialEvent is called only after both this listener is added and data-available
            // notification is turned on.
            m_serialPort.addEventListener(this);
            m_serialPort.notifyOnDataAvailable(true);
            // -1 keeps whatever flow control the driver already uses.
            if(flowCtrl != -1) {
                m_serialPort.setFlowControlMode(flowCtrl);
            }
            try {
                // Every -1 argument takes a default, so baudrate 9600 with all the others -1 opens
                // at 9600 baud, 8 data bits, 1 stop bit and no parity.
                m_serialPort.setSerialPortParams(
                    baudrate !=-1 ? baudrate : 38400,
                     databits !=-1 ? databits : 8,
                      stopbits !=-1 ? stopbits : SerialPort.STOPBITS_1,
                        parity !=-1 ? parity   : SerialPort.PARITY_NONE
                );

            } catch(Exception e) {
                m_serialPort.setSerialPortParams(
                    baudrate !=-1 ? baudrate : 38400,
                     databits !=-1 ? databits : 8,
                      stopbits !=-1 ? stopbits : SerialPort.STOPBITS_1,
                        parity !=-1 ? parity   : SerialPort.PARITY_NONE
                );
            }
            // Reached only when every step above has succeeded; it also dispatches the valid
            // alarm.
            setValid(true);
            log.info("open - Connection done!");
        } finally {
            // On a first open, any exception before setValid(true) leaves m_valid false, so the
            // half-opened port is closed before the exception propagates.
            if (!m_valid) {
                close();
            }
        }
    }


    /**
     * The event type isn't examined; the listener is told only which source has data and reads it
     * from getInputStream.
     */
    public void serialEvent(SerialPortEvent event) {
        if (m_listener != null) {
            m_listener.handleSerialSourceData(this);
        }
    }

    public OutputStream getOutputStream() {
        return m_outputStream;
    }

    public InputStream getInputStream() {
        return m_inputStream;
    }

    public void setDataListener(SerialDataSourceListener listener) {
        m_listener = listener;
    }

    /**
     * End the connection
     */
    public void close() {
        // Calling it twice is harmless; it neither changes m_valid nor dispatches an alarm.
        if (m_serialPort != null) {
            log.info("close - " + m_serialPort.getName());
            m_serialPort.close();
            m_serialPort = null;
        }
    }


    /**
     * Gets the mapped name of a port.
     * @param portName real port number
     * @return mapped port, or the given name if it has no mapping
     */
    private String getPortMapping(String portName) {
        String map = (String)s_portMapping.get(portName);

        if (map == null) {
            map = portName;
        }

        return map;
    }

    /**
     * Returns true only when both the properties file under lib and the DLL under bin of the
     * running Java home exist; otherwise it shows an information dialog and returns false.
     */
    private static Boolean checkJavaxCommPropFile() {

	String javaxConfigFile  = System.getProperty("java.home") + File.separator + "lib" + File.separator + "javax.comm.properties";
	File javaxFile = new File(javaxConfigFile);
	String win32DllConfig = System.getProperty("java.home") + File.separator + "bin" + File.separator + "win32com.dll";
	File win32DllFile = new File(win32DllConfig);

	if ( (javaxFile.exists()) && (win32DllFile.exists()) )
	    return true;

	// The javax.comm configuration files are missing: tell the user.
	JOptionPane.showMessageDialog(null, "Serial Comm port is currently unavailable. If you require it, you must have Admin privileges.", "Miranda iRouter", JOptionPane.INFORMATION_MESSAGE);

	return false;
    }

    /**
     * Read the configuration file to map the ports.
     */
    public static void initDrivers() {

	// A system property can instruct the Comms not to be initialised.
	boolean noCommPortInit = Boolean.getBoolean("com.briberia.icontrol.routers.NoCommPortInit");
	// Boolean.getBoolean is true only when the property holds the text true, so an absent property
	// lets initialization go on.
	if(noCommPortInit) {
	    return;
	}

	// The file check runs only when icontrol.solo is true and rcp200 is not.
	if (Boolean.getBoolean("icontrol.solo") && !Boolean.getBoolean("rcp200")) {
	    log.info("initDrivers - check for required Serial Com port files");
	    if (! checkJavaxCommPropFile()) {
		log.warn("initDrivers - aborting due to missing system files");
		return;
	    }
	}

	// Taken before the mapping sources are read; the else branch below reuses the variable for the
	// property names.
	Enumeration enumeration = CommPortIdentifier.getPortIdentifiers();
	FileInputStream fs = null;
	// Next number for a /dev alias, counting from 1 in enumeration order.
	int curPort = 1;
	Properties props = new Properties();
	String propFile = System.getProperty(s_confFile, null);

	if (propFile != null) {
	    try {
		fs = new FileInputStream(propFile);
		props.load(fs);
	    } catch (IOException ex) {
		// an unreadable file is ignored
	    } finally {
		try {
		    if(fs != null)
			fs.close();
		} catch (IOException ex1) {
		    // ignored
		}
	    }
	}
	// Port mappings may also be given as system properties.
	final Properties sysProps = System.getProperties();
	// Entries from system properties are added after the file is loaded, so they replace file
	// entries with the same key.
	for (final Enumeration sysEnum = sysProps.propertyNames(); sysEnum.hasMoreElements();) {
	    final String key = (String) sysEnum.nextElement();
	    final String value = sysProps.getProperty(key);

	    if((null != value) && (key.startsWith(s_portMap))) {
		props.put(key.substring(s_portMap.length()), value);
	    }
	}

	// Automatic aliases are built only when neither the file nor system properties gave any
	// mapping; for example /dev/ttyS0 then /dev/ttyUSB0 become COM1 and COM2, COM names map to
	// themselves, and other names are skipped.
	if (props.isEmpty()) {
	    while (enumeration.hasMoreElements()) {
		final CommPortIdentifier ident = (CommPortIdentifier)enumeration.nextElement();
                try {
                    if ((ident.getPortType() == CommPortIdentifier.PORT_SERIAL)) {
                        final String name = ident.getName();

                        if (name.startsWith(UNIX_COM)) {
                            s_portMapping.put(WIN_COM + (curPort++), name);
                        } else if (name.startsWith(WIN_COM)) {
                            s_portMapping.put(name, name);
                        }
                    }
                }
                catch (RuntimeException ex) {
                    // ports that can't be queried are skipped
                }
	    }
	} else {
	    // Explicit mappings are copied as they are and no enumerated port is added; s_portMapping
	    // is never cleared, so entries from earlier calls stay.
	    for (enumeration = props.propertyNames();
			 enumeration.hasMoreElements();) {
		final String key = (String)enumeration.nextElement();
		final String value = props.getProperty(key);

		s_portMapping.put(key, value);
	    }
	}
    }

    /**
     * Ensure the drivers are initialized, then list available port names
     * @param args
     */
    public static void main(String[] args) {
        // Builds the mapping, then logs each logical=device pair at info level.
        RXTXCommPortDataSource.initDrivers();
        Iterator iter = s_portMapping.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = (String) s_portMapping.get(key);
            log.info(key+"="+value);
        }
    }
}
