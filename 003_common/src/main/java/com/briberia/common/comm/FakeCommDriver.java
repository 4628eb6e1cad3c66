package com.briberia.common.comm;

import com.briberia.icontrol.ird.protocol.sencore.IRD3384.FakeCommPort;

import java.util.Enumeration;

import javax.comm.CommDriver;
import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;

import org.apache.log4j.Logger;

public class FakeCommDriver implements CommDriver
{
	private static final Logger log = Logger.getLogger(FakeCommDriver.class);

	public static FakeCommDriver instance;

	/**
	 * Prefixes are tested in order, so "ttyImaging0" and "ttyR0" both give an imaging port. Names
	 * such as "CP7585" are matched here but are not added by initialize, so they must be
	 * registered through addSerialPort first. portType is ignored. Unknown names give null, and so
	 * does a constructor that throws, because the exception is logged and dropped.
	 */
	public CommPort getCommPort(String portName, int portType)
	{
		log.debug("getCommPort - " + portName);
		try
		{
			if (portName.startsWith("IRD3384"))
			{
				log.info("getCommPort - Create new port: " + portName);
				return new FakeCommPort();
			}
			if (portName.startsWith("CP7585"))
			{
				log.info("getCommPort - Create new port: " + portName);
				return new com.briberia.icontrol.ird.protocol.terayon.CP7585.FakeCommPort();
			}
			if (portName.startsWith("Alteia"))
			{
				log.info("getCommPort - Create new port: " + portName);
				return new com.briberia.icontrol.tandberg.alteia.comm.FakeCommPort();
			}
			// The imaging frame stand-in also answers on "ttyR" ports, a name the frame service reads
			// its port from.
			if (portName.startsWith("ttyImaging") || portName.startsWith("ttyR"))
			{
				log.info("getCommPort - Create new port: " + portName);
				return new standin.imaging.ImagingCardPort();
			}
		} catch (Exception e)
		{
			log.error("getCommPort",e);
		}
		return null;
	}

	public void addSerialPort(String portName)
	{
		log.debug("addSerialPort - " + portName);
		CommPortIdentifier.addPortName(portName, CommPortIdentifier.PORT_SERIAL, this);
	}

	public void initialize()
	{
		CommPortIdentifier.addPortName("IRD3384", CommPortIdentifier.PORT_SERIAL, this);
		CommPortIdentifier.addPortName("Alteia", CommPortIdentifier.PORT_SERIAL, this);
		CommPortIdentifier.addPortName("ttyImaging0", CommPortIdentifier.PORT_SERIAL, this);
		CommPortIdentifier.addPortName("ttyR0", CommPortIdentifier.PORT_SERIAL, this);
	}

	public static void init() 
	{
		try 
		{
			log.info("init - Serial ports");
			// Each call replaces the shared instance with a new driver before its names are
			// registered.
			FakeCommDriver.instance = new FakeCommDriver();
			FakeCommDriver.instance.initialize();
	
			// This walk only logs the registry contents and changes nothing.
			Enumeration e = CommPortIdentifier.getPortIdentifiers();
			while (e.hasMoreElements())
			{
				CommPortIdentifier cpi = (CommPortIdentifier) e.nextElement();
				log.debug("init - CommPortIdentifier=" + cpi.getName());
			}
		} catch (Exception e2)
		{
			log.error("init - No COM ports found!");
		}
	}
}
