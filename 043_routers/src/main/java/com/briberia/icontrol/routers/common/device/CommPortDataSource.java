/*
 * Opens a serial port through javax.comm and exposes its input and output streams as a
 * SerialDataSource, passing each port event to one registered listener. The static initDrivers
 * step fills a shared table that maps logical port names to system port names. Those names come
 * from a properties file, from port.mapping.* system properties, or from a scan of the serial
 * ports. open resolves its port name through that table, so initDrivers should run before the
 * first instance is built. Each instance registers an alarm descriptor for its host and port, and
 * a successful open dispatches an alarm through setValid.
 */
package com.briberia.icontrol.routers.common.device;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;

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

import javax.comm.CommDriver;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Handles the gut level data source over a serial comm port
 */
public class CommPortDataSource implements SerialDataSource,
        SerialPortEventListener {
    private static final Logger log = Logger
            .getLogger(CommPortDataSource.class);

    private CommPortIdentifier m_portId;

    private SerialPort m_serialPort;

    private InputStream m_inputStream;

    private OutputStream m_outputStream;

    /**
     * Holds a single listener: setDataListener replaces any previous one, and serialEvent drops
     * events while it is null.
     */
    private SerialDataSourceListener m_listener = null;

    /**
     * Maps logical names to system port names. It is static and shared by every instance, filled
     * by initDrivers and read by getPortMapping. It is never cleared, so repeated initDrivers
     * calls add or overwrite entries.
     */
    private static HashMap s_portMapping = new HashMap();

    /**
     * A scanned port whose name starts with this prefix gets a generated COMn name in initDrivers.
     */
    private static final String UNIX_COM = "/dev";

    private static final String WIN_COM = "COM";

    /**
     * Name of the system property that holds the path of a properties file of name mappings.
     */
    private static final String s_confFile = "port.file";

    /**
     * Prefix of system properties that add mappings: -Dport.mapping.COM1=/dev/ttyS0 stores COM1
     * mapped to /dev/ttyS0.
     */
    private static final String s_portMap = "port.mapping.";

    /**
     * Becomes true only after open has completed every step; it is read and written under the
     * instance lock.
     */
    private boolean m_valid = false;

    /**
     * Identifies this port in the local alarm registry; it is built in the constructor and
     * referenced by every alarm that setValid sends.
     */
    private AlarmDescriptor desc;

    public CommPortDataSource(DeviceOwner owner, String portName,
            boolean dtr, boolean rts, int flowCtrl, int baudrate, int databits,
            int stopbits, int parity) throws NoSuchPortException,
            PortInUseException, IOException, TooManyListenersException,
            UnsupportedCommOperationException {

        String hostname = InetAddress.getLocalHost().getHostName();

        try{

	          desc = new AlarmDescriptorImpl(
	              new URI("router://serial/" + hostname + "/" + portName),
	              "Serial port " + portName + " on " + hostname + " (" + owner.getName() +")",
	              new String[] { "Health monitoring", "Routers", "Serial routers" },
	              "Serial router", new URI("router://serial"));
        }
        catch(URISyntaxException e1){
            log.error("<init>", e1);
        }

        AlarmPublisher.getInstance().getLocalAlarmRegistry()
        .addAlarmDescriptors(new AlarmDescriptor[] { desc });

        open(owner, portName, dtr, rts, flowCtrl, baudrate, databits, stopbits, parity);
    }

    public synchronized boolean isValid() {
        return m_valid;
    }

    /**
     * Stores the flag and dispatches one alarm whose two byte levels are swapped by the flag: true
     * sends 30 then 10, false sends 10 then 30, stamped with the current time.
     */
    public synchronized void setValid(boolean valid) {
        m_valid = valid;

        Alarm alarm = new AlarmImpl(desc, valid ? (byte) 30
            : (byte) 10,
            valid ? (byte) 10 : (byte) 30,
            System.currentTimeMillis());
        AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(
            new Alarm[] { alarm });

    }

    /**
     * Closes any port already open and clears m_valid, so the finally block closes the port if any
     * step throws; only the final setValid(true) makes the port count as open. Exceptions reach
     * the caller after that cleanup.
     */
    public synchronized void open(DeviceOwner owner, String portName,
            boolean dtr, boolean rts, int flowCtrl, int baudrate, int databits,
            int stopbits, int parity) throws NoSuchPortException,
            PortInUseException, IOException, TooManyListenersException,
            UnsupportedCommOperationException {
        try {

            if (m_serialPort != null)
                close();
            m_valid = false;

            log.info("open");
            // Look up the machine port mapped to the requested name
            String map = getPortMapping(portName);
            log.info("open - Connecting on " + portName + " (" + map + ")...");

            try{
                m_portId = CommPortIdentifier.getPortIdentifier(map);
            }
            catch(javax.comm.NoSuchPortException npse){
                // When the name is unknown, the RXTX driver class is loaded by name and
                // re-initialized, and a failure there is only logged; the original
                // NoSuchPortException is still thrown.
                try{
                    CommDriver wrapper = (CommDriver) Class.forName(
                    "gnu.io.RXTXCommDriver").newInstance();
                    wrapper.initialize();
                }
                catch(Exception e){
                    log.error("open - can't re-initialize RXTXCommDriver", e);
                }
                throw npse;
            }

            // The owner string names this application, the owning device and the current time; the
            // driver waits up to 1000 milliseconds for the port before PortInUseException.
            m_serialPort = (SerialPort) m_portId.open(
                    "iRouter - " + owner.getName() + " - " + new Date(), 1000);
            m_inputStream = m_serialPort.getInputStream();
            m_outputStream = m_serialPort.getOutputStream();
            // Registering this object and enabling data-available notification makes the driver
            // call serialEvent when bytes arrive.
            m_serialPort.addEventListener(this);
            m_serialPort.notifyOnDataAvailable(true);
            // A value of -1 leaves the driver's flow control setting unchanged.
            if (flowCtrl != -1)
                m_serialPort.setFlowControlMode(flowCtrl);

            // Each -1 argument selects a default: baudrate -1 gives 38400, and databits, stopbits
            // and parity -1 give 8 data bits, 1 stop bit and no parity. If the first call fails,
            // its exception is swallowed and the identical call is made once more; a second
            // failure propagates.
            try {
                /*
                 * Setting params seems to not always work properly - try again
                 */
                m_serialPort.setSerialPortParams(
                        baudrate != -1 ? baudrate
                                : 38400,
                        databits != -1 ? databits
                                : SerialPort.DATABITS_8,
                        stopbits != -1 ? stopbits
                                : SerialPort.STOPBITS_1,
                        parity != -1 ? parity : SerialPort.PARITY_NONE);
            } catch (Exception ex) {
                m_serialPort.setSerialPortParams(
                        baudrate != -1 ? baudrate
                                : 38400,
                        databits != -1 ? databits
                                : SerialPort.DATABITS_8,
                        stopbits != -1 ? stopbits
                                : SerialPort.STOPBITS_1,
                        parity != -1 ? parity : SerialPort.PARITY_NONE);
            }

            setValid(true);
            log.info("open - Connection done!");
        }
        finally{
            // Runs on success and on exception; m_valid is still false here whenever the try block
            // stopped before setValid(true) stored true.
            if (!m_valid)
                close();
        }
    }

    /**
     * Ignores the event type and passes this source to the listener, which reads the bytes through
     * getInputStream.
     */
    public void serialEvent(SerialPortEvent event) {
        if (m_listener != null)
            m_listener.handleSerialSourceData(this);
    }

    public OutputStream getOutputStream() {
        return (m_outputStream);
    }

    public InputStream getInputStream() {
        return (m_inputStream);
    }

    public void setDataListener(SerialDataSourceListener listener) {
        m_listener = listener;
    }

    /**
     * Does nothing when no port is open; it leaves m_valid unchanged and sends no alarm.
     */
    public void close() {
        if (m_serialPort != null) {
            log.info("close - " + m_serialPort.getName());
            m_serialPort.close();
            m_serialPort = null;
        }
    }

    /**
     * Names absent from the table pass through unchanged: with COM1 mapped to /dev/ttyS0, COM1
     * resolves to /dev/ttyS0 and COM3 resolves to COM3.
     */
    private String getPortMapping(String portName) {
        String map = (String) s_portMapping.get(portName);
        if (map == null)
            map = portName;
        return map;
    }

    /**
     * Check that the javax.comm properties file and win32com.dll exist
     *
     * @return valid javax properties file exists
     */
    private static Boolean checkJavaxCommPropFile() {
        String javaxConfigFile = System.getProperty("java.home")
        + File.separator + "lib" + File.separator
        + "javax.comm.properties";
        File javaxFile = new File(javaxConfigFile);
        String win32DllConfig = System.getProperty("java.home")
        + File.separator + "bin" + File.separator + "win32com.dll";
        File win32DllFile = new File(win32DllConfig);
        // Both the properties file under lib and the DLL under bin must exist; otherwise a modal
        // information dialog is shown and false is returned.
        if (javaxFile.exists() && win32DllFile.exists())
            return true;
        else {
            JOptionPane.showMessageDialog(null,
                        "Serial Comm port is currently unavailable. If you require it, you must have Admin privileges.",
                        "Miranda iRouter", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
    }

    /**
     * Setting com.briberia.icontrol.routers.NoCommPortInit to true skips every step and leaves the
     * table as it is, so open uses names as given.
     */
    public static void initDrivers() {
        boolean noCommPortInit = Boolean
                .getBoolean("com.briberia.icontrol.routers.NoCommPortInit");
        if (noCommPortInit)
            return;

        // The required-files check runs only when icontrol.solo is true and rcp200 is not.
        if (Boolean.getBoolean("icontrol.solo")
                && (!Boolean.getBoolean("rcp200"))) {
            log.info("initDrivers - check for required Serial Com port files");
            if (!checkJavaxCommPropFile()) {
                log.warn("initDrivers - aborting due to missing system files");
                return;
            }
        }

        java.util.Enumeration enumeration = CommPortIdentifier
                .getPortIdentifiers();

        int curPort = 1;
        // A missing or unreadable file leaves props empty. The port.mapping.* system properties
        // are then added on top and replace file entries that have the same key.
        String propFile = System.getProperty(s_confFile, null);
        Properties props = new Properties();
        if (propFile != null) {
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(propFile);
                props.load(fs);
            } catch (IOException ex) {
            } finally {
                try {
                    if (fs != null)
                        fs.close();
                } catch (IOException ex) {
                }
            }
        }

        Properties sysProps = System.getProperties();
        Enumeration sysEnum = sysProps.propertyNames();
        while (sysEnum.hasMoreElements()) {
            String key = (String) sysEnum.nextElement();
            String value = sysProps.getProperty(key);
            if (value != null && key.startsWith(s_portMap))
                props.put(key.substring(s_portMap.length()), value);
        }

        // Port scanning runs only when neither source gave any mapping. Scanned serial ports under
        // /dev get sequential names in enumeration order, so /dev/ttyS0 then /dev/ttyS1 become
        // COM1 and COM2. Names already starting with COM map to themselves, and other ports are
        // skipped.
        if (props.isEmpty()) {
            while (enumeration.hasMoreElements()) {
                CommPortIdentifier ident = (CommPortIdentifier) enumeration
                        .nextElement();
                try {
                    if (ident.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                        String name = ident.getName();
                        if (name.startsWith(UNIX_COM))
                            s_portMapping.put(WIN_COM + curPort++, name);
                        else if (name.startsWith(WIN_COM))
                            s_portMapping.put(name, name);
                    }
                }
                // allow others to continue if we have an error
                catch (RuntimeException ex) {
                }
            }

        } else {
            // Configured mappings are copied as they are, and no scan happens.
            enumeration = props.propertyNames();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                String value = props.getProperty(key);
                s_portMapping.put(key, value);
            }
        }
    }

    /**
     * Initializes the drivers and logs the port mappings
     */
    public static void main(String[] args) {
        // Fills the table the same way a router process would, then logs each key=value pair.
        CommPortDataSource.initDrivers();
        java.util.Iterator iter = s_portMapping.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = (String) s_portMapping.get(key);
            log.info(key + "=" + value);
        }
    }

}
