/*
 * Builds the lookup description for one card type; the class adds nothing else to the inherited
 * ImagingService_0080 behaviour.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0131 extends ImagingService_0080
{

	public ImagingService_0131()
			throws RemoteException
	{
	}

	/**
	 * Reads frame type, frame ID and slot out of message_token through tokenHandler and folds them
	 * into the PhysicalGroup entry as "RACK 0", "<type> <id>" and the slot as text; every other
	 * entry is fixed text.
	 */
	protected Entry[] getEntries(String message_token)
	{
		System.out.println("LNS-102i ID 131 FOUND!");
		initAlarms("LNS-102i_131");
		Entry[] temp =
		{
				new Name("LNS-102i ID 131"), new Comment("Dual SDI Line Synchronizer De-Glitcher"),
				new BasicServiceType("LNS-102i_131"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0",
						tokenHandler.getStringFrameTypeFromMessageToken(message_token) + " " + tokenHandler.getFrameIDFromMessageToken(message_token),
						String.valueOf(tokenHandler.getFrameSlotFromMessageToken(message_token))),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("LNS-102i_0131", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00",
						"lns102", "0197-9900-100")
		};
		// Assigned only after the entries are built; initAlarms above receives the same string as
		// a literal, not from this field.
		serviceType = "LNS-102i_131";
		return temp;
	}

}
