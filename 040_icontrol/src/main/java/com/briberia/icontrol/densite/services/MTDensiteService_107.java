/*
 * Registers a dual analog-to-AES audio converter card as a Jini service built on
 * MTDensiteService_15. The card's parameters are set up through the message adapter only when the
 * parsed firmware major version is above 1. Lookup entries, alarms and the final init follow in
 * that order.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_107
	extends MTDensiteService_15
{
	static Logger log = Logger.getLogger(MTDensiteService_107.class);

	public MTDensiteService_107()
		throws RemoteException
	{
		super();
	}
	protected void doExtraInit() 
	{
		parseVersion();

		// Firmware with major version 1 or lower skips the adapter setup, while the entries,
		// alarms and init still run.
		if(majorVersion > 1)
		{
			msbAdapter.setData(data);
			// The four labels name two input pairs and two AES outputs.
			msbAdapter.initializeParameters_Data("ADC-1722", "ADC-1722", "ADC-1722", new String[]{"IN: L&R 1","IN: L&R 2","OUT: AES1","OUT: AES2"}, -1);
		}

		entrys = getEntrys();
		initAlarms("ADC-1722");
		init();
	}
	protected Entry[] getEntrys() {

		net.jini.core.entry.Entry[] tmp = {
			new Name("ADC-1722"),
			new Comment("Dual Analog Audio to AES/EBU Converter"), 
			new BasicServiceType("densite.ADC1722_107"),
			new MirandaServiceStatus("OK"),
			new ServiceInfo(
				"ADC-1722", 
				"Example Vendor Corp.",
				"Example Vendor Corp.", 
				"1.00",
				"ADC-1722", 
				"0696-9900-105 (fw: " + firmware_version + ")")
		};

		return tmp;
	}
}
