/*
 * Turns a device's port properties into a data source. The type property selects a serial, TCP/IP,
 * UDP or disconnected source, and for serial ports the iRouterCommDriverType system property
 * chooses between the javax.comm and RXTX implementations. Each serial builder parses the port,
 * speed, flow control, data bits, stop bits and parity text into the constants its library
 * expects. initDrivers reads the same system property, so driver setup and data source creation
 * use the same serial implementation.
 */
package com.briberia.icontrol.routers.common.device;

import com.briberia.icontrol.routers.common.PhysicalRouter;

import java.io.IOException;
import java.util.Properties;
import java.util.TooManyListenersException;

import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

import org.apache.log4j.Logger;

public class DataSourceFactory {
    private static final Logger log = Logger.getLogger(DataSourceFactory.class);

    // Serial port parity values, indexed like PhysicalRouter.PARITY_NATIVE
    private static final int[] PARITY_VALUES = {2, 1, 0, 3, 4};

    /**
     * Returns null when type is missing or unknown, or when the serial driver property names
     * neither JavaComm nor RXTX. Exceptions from opening the port reach the caller.
     */
    public static SerialDataSource createDataSource(DeviceOwner owner,
            Properties props) throws Exception {
        // Determine the port type and create the datasource
        String portType = props.getProperty("type", null);

        // Type matching ignores case, so Serial or TCP/IP are accepted.
        if (portType != null)
            portType = portType.toLowerCase();

        log.info("createDataSource - " + owner.getName() + " - port type=" + portType);

        if ("serial".equals(portType)) {
            // Decide between javax implementation and rxtx implementation
            String commDriverImpl = System.getProperty("iRouterCommDriverType", "JavaComm");
            // Driver names are compared exactly, so a value such as javacomm falls through to the
            // final null.
            if (commDriverImpl.equals("JavaComm"))
              return createCommPortDatasource(owner, props);
            else if (commDriverImpl.equals("RXTX"))
              return createRXTXCommPortDatasource(owner, props);
        } else if ("tcp/ip".equals(portType))
            return createTCPDataSource(props);
        else if ("udp".equals(portType))
            return createUDPDataSource(props);
        else if ("disconnected".equals(portType))
            return new NullDataSource();

        return null;
    }

    /**
     * Unset properties default to port COM1 and speed 19200. Every value is passed explicitly and
     * never as -1, so the defaults in CommPortDataSource.open do not apply, and 19200 rather than
     * 38400 is used.
     */
    private static CommPortDataSource createCommPortDatasource(
            DeviceOwner owner, Properties props) throws NoSuchPortException,
            PortInUseException, IOException, TooManyListenersException,
            UnsupportedCommOperationException {
        String comNumber = props.getProperty("port", "COM1");
        String comSpeed = props.getProperty("speed", "19200");
        String value = props.getProperty("flow control", null);
        // Flow control is upper-cased before matching: index 0 of FLOW_CONTROL_NATIVE selects
        // XON/XOFF in both directions, index 1 selects RTS/CTS in both directions, and an absent
        // or unmatched value keeps no flow control.
        if (value != null)
            value = value.toUpperCase();
        int flowControl = SerialPort.FLOWCONTROL_NONE;
        if (PhysicalRouter.FLOW_CONTROL_NATIVE[0].equals(value))
            flowControl = SerialPort.FLOWCONTROL_XONXOFF_IN
                    | SerialPort.FLOWCONTROL_XONXOFF_OUT;
        else if (PhysicalRouter.FLOW_CONTROL_NATIVE[1].equals(value))
            flowControl = SerialPort.FLOWCONTROL_RTSCTS_IN
                    | SerialPort.FLOWCONTROL_RTSCTS_OUT;
        value = props.getProperty("data bits", "8");
        int dataBits = SerialPort.DATABITS_8;
        // Text that is not an integer throws NumberFormatException; integers other than 5 to 8
        // keep 8 data bits.
        int tmp = Integer.parseInt(value);
        switch (tmp) {
        case 5:
            dataBits = SerialPort.DATABITS_5;
            break;
        case 6:
            dataBits = SerialPort.DATABITS_6;
            break;
        case 7:
            dataBits = SerialPort.DATABITS_7;
            break;
        case 8:
            dataBits = SerialPort.DATABITS_8;
            break;
        }

        value = props.getProperty("stop bits", "1");
        // A value that matches neither of the first two STOP_BITS_VALUE entries keeps 2 stop bits.
        int stopBits = SerialPort.STOPBITS_2;
        if (value.equals(PhysicalRouter.STOP_BITS_VALUE[0]))
            stopBits = SerialPort.STOPBITS_1;
        else if (value.equals(PhysicalRouter.STOP_BITS_VALUE[1]))
            stopBits = SerialPort.STOPBITS_1_5;

        // Parity
        value = props.getProperty("parity", PhysicalRouter.PARITY_NATIVE[2]);
        if (value != null)
            value = value.toUpperCase();
        // Parity text is upper-cased and looked up by position, and the matching index picks the
        // entry in PARITY_VALUES. With no parity property, PARITY_NATIVE[2] is used, which maps to
        // PARITY_VALUES[2] = 0, the same value kept when nothing matches.
        int parity = 0;
        for (int i = 0; i < PhysicalRouter.PARITY_NATIVE.length; i++) {
            if (PhysicalRouter.PARITY_NATIVE[i].equals(value)) {
                parity = PARITY_VALUES[i];
                break;
            }
        }

        log.info("createCommPortDatasource - COM=" + comNumber
                + " flowcontrol=" + flowControl + " comSpeed=" + comSpeed
                + " dataBits=" + dataBits + " stop=" + stopBits + " parity="
                + parity);
        // Speed is parsed here, so a non-numeric speed throws before the data source is
        // constructed; DTR and RTS are always passed as true.
        return new CommPortDataSource(owner, comNumber, true, true,
                flowControl, Integer.parseInt(comSpeed), dataBits, stopBits,
                parity);
    }

    /**
     * Parses the same way as createCommPortDatasource, but uses gnu.io constants and exceptions
     * and shares the PARITY_VALUES table.
     */
    private static RXTXCommPortDataSource createRXTXCommPortDatasource(
            DeviceOwner owner, Properties props) throws gnu.io.NoSuchPortException,
            gnu.io.PortInUseException, IOException, TooManyListenersException,
            gnu.io.UnsupportedCommOperationException {
        String comNumber = props.getProperty("port", "COM1");
        String comSpeed = props.getProperty("speed", "19200");
        String value = props.getProperty("flow control", null);
        if (value != null)
            value = value.toUpperCase();
        int flowControl = gnu.io.SerialPort.FLOWCONTROL_NONE;
        if (PhysicalRouter.FLOW_CONTROL_NATIVE[0].equals(value))
            flowControl = gnu.io.SerialPort.FLOWCONTROL_XONXOFF_IN
                    | gnu.io.SerialPort.FLOWCONTROL_XONXOFF_OUT;
        else if (PhysicalRouter.FLOW_CONTROL_NATIVE[1].equals(value))
            flowControl = gnu.io.SerialPort.FLOWCONTROL_RTSCTS_IN
                    | gnu.io.SerialPort.FLOWCONTROL_RTSCTS_OUT;
        value = props.getProperty("data bits", "8");
        int dataBits = gnu.io.SerialPort.DATABITS_8;
        int tmp = Integer.parseInt(value);
        switch (tmp) {
        case 5:
            dataBits = gnu.io.SerialPort.DATABITS_5;
            break;
        case 6:
            dataBits = gnu.io.SerialPort.DATABITS_6;
            break;
        case 7:
            dataBits = gnu.io.SerialPort.DATABITS_7;
            break;
        case 8:
            dataBits = gnu.io.SerialPort.DATABITS_8;
            break;
        }

        value = props.getProperty("stop bits", "1");
        int stopBits = gnu.io.SerialPort.STOPBITS_2;
        if (value.equals(PhysicalRouter.STOP_BITS_VALUE[0]))
            stopBits = gnu.io.SerialPort.STOPBITS_1;
        else if (value.equals(PhysicalRouter.STOP_BITS_VALUE[1]))
            stopBits = gnu.io.SerialPort.STOPBITS_1_5;

        // Parity
        value = props.getProperty("parity", PhysicalRouter.PARITY_NATIVE[2]);
        if (value != null)
            value = value.toUpperCase();
        int parity = 0;
        for (int i = 0; i < PhysicalRouter.PARITY_NATIVE.length; i++) {
            if (PhysicalRouter.PARITY_NATIVE[i].equals(value)) {
                parity = PARITY_VALUES[i];
                break;
            }
        }

        log.info("createCommPortDatasource - COM=" + comNumber
                + " flowcontrol=" + flowControl + " comSpeed=" + comSpeed
                + " dataBits=" + dataBits + " stop=" + stopBits + " parity="
                + parity);
        return new RXTXCommPortDataSource(owner, comNumber, true, true,
                flowControl, Integer.parseInt(comSpeed), dataBits, stopBits,
                parity);
    }

    /**
     * A missing ipaddress or ipport becomes an empty string passed to the constructor; network
     * sources take no owner.
     */
    private static TCPDataSource createTCPDataSource(Properties props)
            throws IOException {
        return new TCPDataSource(props.getProperty("ipaddress", ""),
                props.getProperty("ipport", ""));
    }

    private static UDPDataSource createUDPDataSource(Properties props)
            throws IOException {
        return new UDPDataSource(props.getProperty("ipaddress", ""),
                props.getProperty("ipport", ""));
    }

    /**
     * An unrecognized driver name initializes no driver, just as createDataSource returns null for
     * serial ports in that case.
     */
    public static void initDrivers() {

      String commDriverImpl = System.getProperty("iRouterCommDriverType", "JavaComm");
      if (commDriverImpl.equals("JavaComm"))
        CommPortDataSource.initDrivers();
      else if (commDriverImpl.equals("RXTX"))
        RXTXCommPortDataSource.initDrivers();

    }
}
