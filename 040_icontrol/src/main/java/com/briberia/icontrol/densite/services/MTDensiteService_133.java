package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * The service class for the EAP-3101 Audio Processor.
 */
public class MTDensiteService_133 extends MTDensiteService_125 {

	/**
	 * Instantiates a new mT densite service_ eap3101.
	 * 
	 * @throws RemoteException the remote exception
	 */
	public MTDensiteService_133() throws RemoteException {
	}

	private static final long serialVersionUID = 1L;

	private final static int SUPPRTED_MAJOR = 2;

	private static final int SUPPRTED_MIDDLE = 0;

	static Map staticMapSpecific;
	
	static {
		staticMapSpecific = new HashMap();
		// Filled once, when the class is loaded, and shared by all instances.
		MTDensiteService_133.initSpecificStaticMap();
	}

	// ///Override in subclass to extend

	protected void registerSpecificHandlers() {

	}

	/**
	 * Init the alarms for the EAP-3101 device.
	 */
	protected void initAlarms() {
		this.initAlarms("EAP-3101");
	}

	/**
	 * Retrieves an array of jini entries that should be bound to the service
	 * 
	 * @return Entry[] - An array of Jini Entry objects
	 */
	protected Entry[] getEntries() {
		// Slot 2 is left null here and filled below according to the firmware version.
		Entry[] tmp = { new Name("EAP-3101"), new Comment("SD Embedded Audio & Metadata Processor"),
				null,
				new ServiceInfo("EAP-3101", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00",
				"EAP-3101", "0932-0200-100 [1.0.0]"
						+ " (fw: " + this.firmware_version + ")") };
		this.entrys = tmp;
		parseVersion();
		// Prepare the differencies between S/W releases.
		if (this.majorVersion == 0x0) {
			// Major 0 is handled as service version 200.
			this.serviceVersion = 200;
		} else if ((this.majorVersion == 9) && (this.middleVersion == 0) && (this.minorVersion <= 9)) {
			// Firmware 9.0.x with minor up to 9 is handled as service version 100.
			this.serviceVersion = 100;
		} else if (SUPPRTED_MAJOR >= this.majorVersion) {
			if (this.majorVersion == 1) {
				this.serviceVersion = 100;
			} else if (this.majorVersion == 2) {
				this.serviceVersion = 200;
				if ((SUPPRTED_MAJOR == this.majorVersion)
						&& (SUPPRTED_MIDDLE < this.middleVersion)) {
					// A 2.x firmware whose middle number is above 0 is still served as 200 but is
					// flagged deprecated.
					this.deprecated = true;
				}
			}
		} else {
			// Majors above 2 get the firmware warning panel, no update processing, and no
			// initialization commands.
			this.serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			this.canProcessUpdate = false;
		}
		// Version -1 keeps the warning panel type set above.
		if (this.serviceVersion == 100) {
			tmp[2] = new BasicServiceType("densite.EAP3101_133");
		} else if (this.serviceVersion >= 200) {
			tmp[2] = new BasicServiceType("densite.EAP3101_133_2");
		}
		this.abusSupported = false;
		return tmp;
	}

	

	/**
	 * Get all command needed on initializations.
	 * 
	 * @return - the initialization commands, or null for an unsupported firmware.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		// Unsupported firmware gets no initialization commands.
		if (this.serviceVersion == -1) {
			return null;
		}
		ArrayList lst = new ArrayList();
		prepareCommonCommands(lst);

		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;

	}
	
	/**
	 * Data coming from the membank Rear Type Index
	 * 
	 * @param m
	 *            reception buffer
	 * @param exMap
	 *            update service map
	 * @return always true, to notify Densite Lib that message has been receive
	 */
	protected boolean _0009(byte[] m, Map exMap) {
		// Bits 3 and 4 of m[0] give the LED value.
		this.checkLedAlarm(this.cardLedAlarm, getLedNativeValue((m[0] >> 3) & 0x03), exMap);
		// Bits 5 and 6 of m[0] move down to bits 3 and 4 and join bits 0 to 2. Example: m[0] =
		// 0x6E gives 0x18 | 0x6 = 0x1E.
		int val5Bits = ((m[0] & 0x60) >> 2) | (m[0] & 7 & 0x1f);
		// Dropping bit 0 leaves a 4-bit code; 0x1E gives 0xF.
		int tmp = (val5Bits >> 1);
		// Code 0xF maps to 2, 0x4 to 0, 0x5 to 1, and every other code to 3.
		if (tmp == 0xf) {
			tmp = 2;
		} else if (tmp == 0x4) {
			tmp = 0;
		} else if (tmp == 0x5) {
			tmp = 1;
		} else {
			tmp = 3;
		}

		// Published only when the rear type changes.
		if (this.rearVal != tmp) {
			this.rearVal = tmp;
			exMap.put("dRearType", ServiceConstants.IntegerParams[this.rearVal]);
		}

		return true;
	}
	
	protected byte getMembockID() {
		return ((byte) 0x61);
	}
}
