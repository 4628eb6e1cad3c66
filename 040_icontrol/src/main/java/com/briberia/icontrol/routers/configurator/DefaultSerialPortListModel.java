/*
 * Supplies a fixed list of eleven serial port entries, built once in the constructor from a
 * constant name table, and answers lookups by index or by exact ID. Each entry is an inner Port
 * whose ID, friendly name and string form are the same name, so getPort and contains match on the
 * name shown to the user.
 */
package com.briberia.icontrol.routers.configurator;

import java.util.ArrayList;
import java.util.List;

/** 
 * Default implementation of a list model to show available 
 * serial ports. 
 */
public class DefaultSerialPortListModel implements SerialPortListModel 
{
	/**
	 * Order matters here because getDefaultPort returns index 0, so the first name is the default.
	 */
	private static final String[] PORT_NAME_VALUES = 
											new String[] {"Frame A - Output C", 
														  "COM1", "COM2", "COM3", "COM4", "COM5", 
														  "COM6", "COM7", "COM8", "COM9", "COM10"};
	
	private final List ports = new ArrayList(); 
	
	public DefaultSerialPortListModel() {
		for (int x = 0; x < PORT_NAME_VALUES.length; x++) {
			ports.add(new Port(PORT_NAME_VALUES[x]));
		}
	}
	
	/* 
	 * @see SerialPortListModel#getPort(String)
	 */
	public SerialPort getPort(String portID) 
	{
		// Linear, case-sensitive match on the name. A null or unknown ID matches nothing and
		// yields null, which contains turns into false.
		for( int x = 0; x < ports.size(); x++ )
		{
			Port port = (Port) ports.get( x );
			if( port.portName.equals(portID) )
			{
				return port;
			}
		}
		
		return null;
	}

	
	/**
	 * Returns the first port of the list.
	 */
	public SerialPort getDefaultPort() 
	{
		return ((SerialPort) ports.get(0));
	}

	
	public SerialPort getElementAt(int x) {
		return (SerialPort) ports.get(x);
	}
	
	
	/**
	 * Returns the size of the list model.
	 */
	public int getSize() {
		return ports.size();
	}

	
	public boolean contains(String portID) {
		return (getPort(portID) != null);
	}

	
	private class Port implements SerialPort 
	{
		private final String portName;
		
		private Port(String portName) 
		{
			this.portName = portName;
		}

		/*
		 * @see com.briberia.icontrol.routers.configurator.SerialPort#getID()
		 */
		public String getID() 
		{
			return portName;
		}

		/*
		 * @see com.briberia.icontrol.routers.configurator.SerialPort#getFriendlyName()
		 */
		public String getFriendlyName() 
		{
			return portName;
		}

	
		public String toString() 
		{
			return getFriendlyName();
		}
	}
}
