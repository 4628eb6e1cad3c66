package com.briberia.icontrol.scripting.js;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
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

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptableObject;

/**
 * Provides access to a serial device.
 */
public class SerialDevice extends ScriptableObject implements SerialDataListener {

	private static final long serialVersionUID = 350L;

	private static final Logger log = Logger.getLogger(SerialDevice.class);

	private MySerial mySerial;

	/**
	 * Static, so open() calls on every SerialDevice instance are serialized, including the driver
	 * re-initialization and the rebuild of the shared port mapping.
	 */
	private static final Object serialLock = new Object();

	/**
	 * Monitor shared by waitForData, notifyResponseReceived and handleSerialData; responseReceive
	 * and m_bytes are set while holding it.
	 */
	protected final Object waitObject = new Object();

	/**
	 * Cleared before each write and set by notifyResponseReceived; still false after the wait means
	 * no response arrived.
	 */
	private boolean responseReceive;

	/**
	 * Last chunk passed to handleMessage; each new data event replaces it.
	 */
	private byte[] m_bytes;

	protected final List m_byteList = new ArrayList();

	public static final String CLASS_NAME = ClassUtils.getShortClassName(SerialDevice.class);

	public String getClassName() {
		return CLASS_NAME;
	}

	public void jsConstructor() {
		log.debug("jsConstructor");
	}

	/**
	 * A second open on the same instance keeps the existing port and ignores the new parameters;
	 * only the listener is registered again. Passing -1 for flowCtrl, baudrate, databits, stopbits
	 * or parity keeps or defaults that setting in MySerial.open.
	 */
	public void jsFunction_open(String portName, boolean dtr, boolean rts, int flowCtrl, int baudrate, int databits, int stopbits, int parity) throws NoSuchPortException, PortInUseException, IOException, TooManyListenersException,
			UnsupportedCommOperationException {
		if (log.isDebugEnabled()) {
			log.debug("jsFunction_open - portName: " + portName + " flowCtrl: " + flowCtrl + " baudrate: " + baudrate + " databits: " + databits + " stopbits: " + stopbits + " parity: " + parity);
		}

		synchronized (serialLock) {
			if (mySerial == null) {
				// Rebuilds the static port-name mapping before the constructor resolves portName
				// through it.
				MySerial.initDrivers();
				mySerial = new MySerial(portName, dtr, rts, flowCtrl, baudrate, databits, stopbits, parity);
			}
			// From here incoming data events reach handleSerialData on this instance.
			setDataListener(this);
		}
	}

	public void jsFunction_writeData(NativeArray data) {
		byte[] bytes = convertNativeArrayToBytes(data);

		writeData(bytes);
	}

	/**
	 * Sends the bytes, then blocks up to waitTime ms for the next incoming chunk. Throws on
	 * timeout or when that chunk is empty. A waitTime of 0 waits until data arrives.
	 */
	public NativeArray jsFunction_writeDataAndWait(NativeArray data, int waitTime) throws Exception {
		byte[] bytes = convertNativeArrayToBytes(data);

		writeData(bytes);

		waitForData("jsFunction_writeDataAndWait", waitTime);

		if (m_bytes.length > 0) {
			NativeArray convertBytesToNativeArray = convertBytesToNativeArray(m_bytes);
			return convertBytesToNativeArray;
		} else {
			throw new Exception("No data");
		}
	}

	/**
	 * Requires a prior open; mySerial is null before open and after close. A later open builds a
	 * new MySerial.
	 */
	public void jsFunction_close() {
		mySerial.close();
		mySerial = null;
		if (log.isDebugEnabled()) {
			log.debug("jsFunction_close");
		}
	}

	/**
	 * Every element must be a Number and keeps only its low 8 bits, e.g. 255 becomes -1 and 256
	 * becomes 0. A non-numeric element throws ClassCastException.
	 */
	private byte[] convertNativeArrayToBytes(NativeArray data) {
		long length = data.getLength();
		byte[] bytes = new byte[(int) length];
		for (int i = 0; i < length; i++) {
			Object object = data.get(i, data);
			// just try to treat as byte
			bytes[i] = ((Number) object).byteValue();
		}
		return bytes;
	}

	private NativeArray convertBytesToNativeArray(byte[] bytes) {
		// Bytes reach the script as signed values, so 0xFF is seen as -1.
		Byte[] bytesObj = ArrayUtils.toObject(bytes);
		return new NativeArray(bytesObj);
	}

	/**
	 * Blocks for up to timeout ms per attempt. An interrupt is logged and the whole wait starts
	 * over. Any wake-up with no response flagged is reported as a timeout.
	 */
	protected void waitForData(final String id, final int timeout) throws Exception {
		m_byteList.clear();

		// keep waiting again when the wait is interrupted
		while (true) {
			try {
				// Cleared in writeData, so a response flagged after the write but before this wait
				// still counts.
				if (log.isDebugEnabled()) {
					log.debug(id + " - WAITING...");
				}
				synchronized (waitObject) {
					if (!responseReceive) {
						waitObject.wait(timeout);
					}
				}

				if (responseReceive == false) {
					throw new Exception(id + " timeout...");
				}

				if (log.isDebugEnabled()) {
					log.debug(id + " - DONE");
				}
				return;
			} catch (InterruptedException e) {
				log.error("waitForData", e);
			}
		}
	}

	/**
	 * I/O errors and a missing port (before open or after close) are only logged, so the caller
	 * cannot tell the bytes were not sent.
	 */
	protected void writeData(final byte[] data) {
		if (log.isDebugEnabled()) {
			// Decodes with the platform default charset; for logging only.
			log.debug("writeData - Sending: " + new String(data));
		}

		synchronized (waitObject) {
			responseReceive = false;
		}

		try {
			OutputStream os = mySerial.getOutputStream();
			// guarantee exclusive access to the output stream
			synchronized (os) {
				// send the bytes
				if (log.isDebugEnabled()) {
					log.debug("writeData - writing " + getStringMessage(data));
				}
				os.write(data);
				os.flush();
			}// exclusive access to the output stream
		} catch (IOException e) {
			log.error("writeData", e);
		} catch (NullPointerException e) {
			// log NullPointerExceptions but don't throw them...
			log.error("writeData", e);
		}
	}

	/**
	 * Drains what is currently buffered in one pass. Returns null when nothing is available or the
	 * port is gone. The array grows while any byte is waiting and stops once it passes
	 * 10 KiB.
	 */
	protected byte[] readData() {
		log.debug("readData");
		try {
			InputStream is = mySerial.getInputStream();
			synchronized (is) {
				// No data yields null, never an empty array.
				if (is.available() <= 0) {
					return null;
				}

				// Sized to what is buffered now, e.g. 5 waiting bytes give a 5-byte array.
				byte[] result = new byte[is.available()];
				int currentPos = 0;
				while (true) {
					// read whatever data is in inputstream
					int len = result.length - currentPos;
					int read = is.read(result, currentPos, len);

					// resize byte array if needed
					if (read != len) {
						// Trims to what was actually read, e.g. length 8, currentPos 0, read 5
						// gives 8 - 8 + 5 = 5.
						result = resizeArray(result, result.length - len + read);
					}

					// The next read appends after the bytes already kept.
					currentPos = result.length;

					// give more data a chance to arrive
					if (is.available() <= 0 && is.available() <= 0) {
						Thread.yield();
					}

					// 10 * 1024 = 10240 bytes; the data read so far is returned.
					if (result.length > 10 * 1024) {
						// protect against buggy JVM/Serial Port flooding
						// no message
						// should be this large anyways.
						log.error("readData - Router is flooding; time to reset?");
						break;
					}

					// read data past what we read the first time
					if (is.available() > 0) {
						// Any remaining byte extends this read.
						result = resizeArray(result, result.length + is.available());
					} else {
						break;
					}
				}
				return result;
			}
		} catch (IOException ex) {
			log.error("readData", ex);
			// assume our reference to the serial port was deleted on a close...
			return null;
		} catch (NullPointerException ex) {
			log.error("readData - NullPointerException", ex);
			// assume our reference to the serial port was deleted on a close...
			return null;
		}
	}

	/**
	 * Copies min(old length, newSize) bytes; shrinking drops the tail, growing pads with zeros.
	 */
	private static byte[] resizeArray(byte[] array, int newSize) {
		byte[] result = new byte[newSize];
		System.arraycopy(array, 0, result, 0, array.length < newSize ? array.length : newSize);
		return result;
	}

	protected void setDataListener(final SerialDataListener serialDataListener) {
		mySerial.setDataListener(serialDataListener);
	}

	/**
	 * Loaded by class name, so the RXTX driver only has to be present at run time. Failures are
	 * logged, not thrown.
	 */
	private static void initCommDriver() {
		try {
			CommDriver commDriver = (CommDriver) Class.forName("gnu.io.RXTXCommDriver").newInstance();
			commDriver.initialize();
		} catch (Exception e) {
			log.error("open - can't re-initialize RXTXCommDriver", e);
		}
	}

	final static char[] hexdigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Utility function for bytes to string conversion
	 * 
	 * @param message
	 */
	public static String getStringMessage(final byte[] message) {
		if (message == null) {
			return "null";
		}

		// Three characters per byte, e.g. {0x0A, 0xFF} gives "0A FF " with a trailing space.
		char[] charArray = new char[message.length * 3];
		int charIndex = 0;
		for (int i = 0; i < message.length; i++) {
			// Masking removes sign extension, so the value stays 0..255 and the nibble lookups
			// stay in range.
			int number = (message[i] & 0xFF);
			char low = hexdigits[number & 0x0F];
			number = number >>> 4;
			char high = hexdigits[number & 0x0F];
			charArray[charIndex++] = high;
			charArray[charIndex++] = low;
			charArray[charIndex++] = ' ';
		}

		return new String(charArray);
	}

	protected byte[] getData() {
		return m_bytes;
	}

	/**
	 * Flag and data are set under the same lock before notifyAll, so the woken waiter sees both.
	 */
	protected void notifyResponseReceived(final byte[] bytes) {
		log.debug("notifyResponseReceived");
		synchronized (waitObject) {
			if (log.isDebugEnabled()) {
				log.debug("notifyResponseReceived - DONE waitObject: ");
			}
			responseReceive = true;
			m_bytes = bytes;
			waitObject.notifyAll();
		}
	}

	/**
	 * reads the data from serial port and process messages
	 */
	public void handleSerialData() {
		// Runs on the serial event thread and holds waitObject across the read and the
		// notification. The waiter resumes only after this block exits.
		synchronized (waitObject) {
			byte[] data = readData();
			if (data != null) {
				if (log.isDebugEnabled()) {
					log.debug("handleSerialData " + getStringMessage(data));
				}
				handleMessage(data);
			}
		}
	}

	/**
	 * handles incoming messages
	 * 
	 * @param bytes
	 */
	public void handleMessage(final byte[] bytes) {
		if (log.isDebugEnabled()) {
			log.debug("handleMessage - bytes: " + getStringCommand(bytes));
		}
		notifyResponseReceived(bytes);
	}

	/**
	 * utility function for byte to string conversion
	 * 
	 * @param commandByte
	 * @return
	 */
	protected String getStringCommand(final byte[] commandByte) {
		StringBuffer commandString = new StringBuffer();
		for (int i = 0; i < commandByte.length; i++) {
			commandString.append('[');
			// Bytes are sign-extended to int, e.g. -1 (0xFF) prints as [ffffffff].
			commandString.append(Integer.toHexString(commandByte[i]));
			commandString.append(']');
		}

		return commandString.toString();
	}

	/**
	 * Class that manages the JavaComm connection to our device. We fold up our
	 * serial port open/close, event handler and data handler into this class.
	 */
	static class MySerial implements SerialPortEventListener {

		/**
		 * the CommPortIdentifier for our port
		 */
		private CommPortIdentifier m_portId;

		/**
		 * The serial port class we're talking to
		 */
		private SerialPort m_serialPort;

		/**
		 * The inputstream for the serial port
		 */
		private InputStream m_inputStream;

		/**
		 * The outputstream for the serial port
		 */
		private OutputStream m_outputStream;

		/**
		 * This string -> string mapping allows users to override the
		 * interpretation of a particular serial port name. Defaults will be
		 * generated for Win32 (COM1 -> COM1) and some Unix platforms.
		 */
		private static HashMap s_portMapping = new HashMap();

		// these are for our assumption about how to interpret port names using
		// the s_portMapping map.
		private static final String UNIX_COM = "/dev";

		private static final String WIN_COM = "COM";

		/**
		 * These parameters describe the name of an optional port mapping file
		 * and the property prefix which adds additional port mappings overrides.
		 */
		private static final String s_confFile = "port.file";

		/**
		 * A system property such as port.mapping.COM1=/dev/ttyS0 maps COM1 to /dev/ttyS0.
		 */
		private static final String s_portMap = "port.mapping.";

		/**
		 * m_valid is set to affirm that we successfully loaded an RXTX comm.
		 * port
		 */
		private boolean m_valid = false;

		/**
		 * Listener that deals with incoming serial data
		 */
		private SerialDataListener m_listener = null;

		/**
		 * Constructor for the serial handler
		 */
		public MySerial(final String portName, final boolean dtr, final boolean rts, final int flowCtrl, final int baudrate, final int databits, final int stopbits, final int parity) throws NoSuchPortException, PortInUseException,
				IOException, TooManyListenersException, UnsupportedCommOperationException {
			open(portName, dtr, rts, flowCtrl, baudrate, databits, stopbits, parity);
		}

		/**
		 * Acquire an RXTX serial port and do all the nasty initialization.
		 */
		public synchronized void open(final String portName, final boolean dtr, final boolean rts, final int flowCtrl, final int baudrate, final int databits, final int stopbits, final int parity) throws NoSuchPortException, PortInUseException,
				IOException, TooManyListenersException, UnsupportedCommOperationException {
			// If anything below throws before setValid(true), the finally closes the port so it is
			// not left held.
			try {
				// close the port if it's already open
				if (m_serialPort != null) {
					// Reopening releases the previous port first.
					close();
				}

				log.info("");
				// rename the port if it is in the list of port mappings
				String map = getPortMapping(portName);
				log.info("open - Connecting on " + portName + " (" + map + ")...");

				try {
					m_portId = CommPortIdentifier.getPortIdentifier(map);
				} catch (NoSuchPortException nspe) {
					// The driver is re-initialized before the exception propagates, so a later
					// attempt starts from a fresh driver.
					initCommDriver();
					throw nspe;
				}

				// start working with the port
				m_serialPort = (SerialPort) m_portId.open("iControl Scripting SerialDevice", 1000);
				m_inputStream = m_serialPort.getInputStream();
				m_outputStream = m_serialPort.getOutputStream();
				// Throws TooManyListenersException if the port already has a listener.
				m_serialPort.addEventListener(this);
				m_serialPort.notifyOnDataAvailable(true);
				// -1 keeps the port's current flow control mode
				if (flowCtrl != -1) {
					m_serialPort.setFlowControlMode(flowCtrl);
				}
				// -1 selects the default for each parameter; retried once on failure
				try {
					// With every argument -1: 38400 baud, 8 data bits, 1 stop bit, parity 0.
					m_serialPort.setSerialPortParams(baudrate != -1 ? baudrate : 38400, databits != -1 ? databits : 8, stopbits != -1 ? stopbits : 1, parity != -1 ? parity : 0);
				} catch (Exception e) {
					// A second failure propagates, and the finally then closes the port.
					m_serialPort.setSerialPortParams(baudrate != -1 ? baudrate : 38400, databits != -1 ? databits : 8, stopbits != -1 ? stopbits : 1, parity != -1 ? parity : 0);
				}
				setValid(true);
				log.info("Connection done!");
			} finally {
				if (!m_valid) {
					close();
				}
			}
		}

		/**
		 * Initialize the RXTX drivers on various platforms
		 */
		public static void initDrivers() {
			// re-initialize with the correct comm driver
			initCommDriver();

			// Taken after the driver re-initialization, so it lists that driver's ports.
			Enumeration enumeration = CommPortIdentifier.getPortIdentifiers();

			// go through port list and build a mapping from the list of ports
			// unless the override map is present (outside the loop)
			int curPort = 1;

			// An optional file named by the port.file system property; a missing or unreadable
			// file is ignored.
			String propFile = System.getProperty(s_confFile, null);
			Properties props = new Properties();
			if (propFile != null) {
				FileInputStream fs = null;
				try {
					fs = new FileInputStream(propFile);
					props.load(fs);
				} catch (IOException ex) {
					// nothing to do
				} finally {
					try {
						if (fs != null) {
							fs.close();
						}
					} catch (IOException ex) {
						// nothing to do
					}
				}
			}

			// get properties from the system properties.
			Properties sysProps = System.getProperties();
			Enumeration sysEnum = sysProps.propertyNames();
			while (sysEnum.hasMoreElements()) {
				String key = (String) sysEnum.nextElement();
				String value = sysProps.getProperty(key);
				if (value != null) {
					if (key.startsWith(s_portMap)) {
						// The prefix is stripped, and system properties override file entries with
						// the same key.
						props.put(key.substring(s_portMap.length()), value);
					}
				}
			}

			// Automatic mapping runs only when no override exists at all. Any override replaces
			// detection completely. s_portMapping is not cleared, so entries from earlier calls
			// stay unless overwritten.
			if (props.isEmpty()) {
				while (enumeration.hasMoreElements()) {
					CommPortIdentifier ident = (CommPortIdentifier) enumeration.nextElement();
					try {
						if (ident.getPortType() == CommPortIdentifier.PORT_SERIAL) {
							String name = ident.getName();
							if (name.startsWith(UNIX_COM)) {
								// Device paths get COM aliases in enumeration order, e.g. the
								// first /dev serial port becomes COM1 and the second COM2.
								s_portMapping.put(WIN_COM + curPort++, name);
							} else if (name.startsWith(WIN_COM)) {
								// Windows names map to themselves.
								s_portMapping.put(name, name);
							}
						}
					} catch (RuntimeException ex) {
						// I don't think we need to care about this exception...
					}
				}
			} else {
				enumeration = props.propertyNames();
				while (enumeration.hasMoreElements()) {
					String key = (String) enumeration.nextElement();
					String value = props.getProperty(key);
					s_portMapping.put(key, value);
				}
			}
		}

		/**
		 * Shut down this port and all services
		 */
		public void close() {
			// Only the port reference is cleared; the stream fields keep their old values.
			if (m_serialPort != null) {
				m_serialPort.close();
				m_serialPort = null;
			}
		}

		/**
		 * Changer the state of our valid flag in a thread safe way
		 * 
		 * @param valid
		 *            boolean
		 */
		public synchronized void setValid(final boolean valid) {
			m_valid = valid;
		}

		/**
		 * Provide the actual string for a port name: the mapped name if one
		 * exists, otherwise the given name itself.
		 * 
		 * @param portName
		 *            String
		 * @return String
		 */
		private String getPortMapping(final String portName) {
			// Exact, case-sensitive lookup; an unmapped name is used as given.
			String map = (String) s_portMapping.get(portName);
			if (map == null) {
				map = portName;
			}
			return map;
		}

		public OutputStream getOutputStream() {
			return m_outputStream;
		}

		public InputStream getInputStream() {
			return m_inputStream;
		}

		public void setDataListener(final SerialDataListener listener) {
			m_listener = listener;
		}

		/**
		 * Every enabled event type calls handleSerialData; open enables only data-available.
		 */
		public void serialEvent(final SerialPortEvent event) {
			log.debug("serialEvent");
			if (m_listener != null) {
				m_listener.handleSerialData();
			}
		}
	}
}
