package com.briberia.icontrol.snmpmanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Trap notification posted by MTSnmpManager.trapReceived. When it comes from there, comment is
 * always null and vblist is null for traps without varbinds.
 */
public class MTSnmpManagerTrapData extends MTSnmpData implements Serializable {
	/** Enterprise ID where the trap came from */
	public String enterprise;
	/** Trap type number */
	public String trapType;
	/** Generic or specific trap */
	public String basicType;
	/** Diagnostic string */
	public String comment;


	/**
	 * Allow trap data to be communicated to another task
	 * @param enterpriseOID Defines the enterprise oid where the trap came from
	 * @param agentAddress IP Address of the Agent Software
	 * @param trapNumber Trap number without the parenthesis -- like 1,2,3,4...
	 * @param basic Generic or Specific trap type
	 */
	public MTSnmpManagerTrapData(String enterpriseOID, String agentAddress, String trapNumber, String basic) {
			// Both comment and vblist stay null with this form.
			enterprise = enterpriseOID;
			ipAddress = agentAddress;
			trapType = trapNumber;
			basicType = basic;
			comment = null;
			vblist = null;
	}


	/**
	 * Allow trap data to be communicated to another task
	 * @param enterpriseOID Defines the enterprise oid where the trap came from
	 * @param agentAddress IP Address of the Agent Software
	 * @param trapNumber Trap number without the parenthesis -- like 1,2,3,4...
	 * @param basic Generic or Specific trap type
	 * @param comment String containing description of trap
	 */
	public MTSnmpManagerTrapData(String enterpriseOID, String agentAddress, String trapNumber, String basic, String comment) {
			enterprise = enterpriseOID;
			ipAddress = agentAddress;
			trapType = trapNumber;
			basicType = basic;
			this.comment = comment;
			vblist = null;
	}


	/**
	 * Allow trap data to be communicated to another task
	 * @param enterpriseOID Defines the enterprise oid where the trap came from
	 * @param agentAddress IP Address of the Agent Software
	 * @param trapNumber Trap number without the parenthesis -- like 1,2,3,4...
	 * @param basic Generic or Specific trap type
	 * @param comment String containing description of trap
	 * @param vbl Array list containing OID/data varbinds
	 */
	public MTSnmpManagerTrapData(String enterpriseOID, String agentAddress, String trapNumber, String basic, String comment, ArrayList vbl) {
			enterprise = enterpriseOID;
			ipAddress = agentAddress;
			trapType = trapNumber;
			basicType = basic;
			this.comment = comment;
			vblist = vbl;
	}


	/**
	 * Dump general debug information to receiver for trap
	 * @param log Logger for output
	 */
	public void dumpDebug( Logger log ) {
		// This changes the level of the passed logger itself, and the DEBUG level stays in effect
		// for that logger after this call returns.
		log.setLevel(Level.DEBUG);
		log.debug("Trap information:");
		log.debug("   enterprise   : " + enterprise);
		log.debug("   agent        : " + ipAddress);
		log.debug("   trapType     : " + trapType);
		log.debug("   basicType    : " + basicType);
		log.debug("   comment      : " + comment);

		// This null check is required because traps without varbinds are posted with no list.
		if(vblist != null) {
			Iterator it = vblist.iterator();
			MTSnmpVarBind varbind;

			while(it.hasNext()) {
				// Elements must be MTSnmpVarBind or the cast throws.
				varbind = (MTSnmpVarBind) it.next();

				log.debug("   ---- " + varbind.getOID());
				log.debug("        " + varbind.getStringValue());
			}
		} else
			log.debug("  no varbinds");

	}
}
