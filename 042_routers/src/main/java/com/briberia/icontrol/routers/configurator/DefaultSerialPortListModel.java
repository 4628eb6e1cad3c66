/*
 * Serves a fixed list of ten serial ports, COM1 to COM10, as a SerialPortListModel, with lookup by
 * ID or index and the first port as the default.
 */
package com.briberia.icontrol.routers.configurator;

public class DefaultSerialPortListModel implements SerialPortListModel {

	private static final String[] PORT_NAME_VALUES = { "COM1", "COM2", "COM3",
			"COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10" };

	/**
	 * The instance initializer fills this static array because Port is an inner class and needs an
	 * enclosing instance, so the slots stay null until a model is constructed.
	 */
	private static final Port[] ports = new Port[PORT_NAME_VALUES.length];
	{
		for (int x = 0; x < PORT_NAME_VALUES.length; x++) {
			ports[x] = new Port(PORT_NAME_VALUES[x]);
		}
	}

	/**
	 * Linear search by exact, case-sensitive ID; it returns null when nothing matches, and
	 * contains relies on that null.
	 */
	public SerialPort getPort(String portID) {
		for (int x = 0; x < ports.length; x++) {
			SerialPort port = ports[x];
			if (port.getID().equals(portID)) {
				return port;
			}
		}

		return null;
	}

	public SerialPort getDefaultPort() {
		return ports[0];
	}

	public SerialPort getElementAt(int x) {
		return ports[x];
	}

	public int getSize() {
		return ports.length;
	}

	public boolean contains(String portID) {
		return null != getPort(portID);
	}

	private class Port implements SerialPort {
		private final String portName;

		private Port(String portName) {
			this.portName = portName;
		}

		public String getID() {
			return portName;
		}

		public String getFriendlyName() {
			return portName;
		}

		public String toString() {
			return getFriendlyName();
		}
	}

}
