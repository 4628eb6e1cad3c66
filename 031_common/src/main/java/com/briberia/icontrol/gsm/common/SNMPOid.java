package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

/**
 * Serializable holder of an SNMP OID and its label, module name, target host and target port.
 */
public class SNMPOid implements Serializable{
	private static final long serialVersionUID = -9074662697272007120L;

	static public final String SYS_UNIV_OID = ".1.3.6.1.2.1.1.2.0";
	public String oid;// device's oid, such as .1.3.6.1.4.1.3257.2.3.6.6.1.0
	public String label;
	public String moduleName;
	public String targetHost;
	public int targetPort;

	/**
	 * Two instances match when their oid strings are equal; all other fields are ignored.
	 */
	public boolean equals(SNMPOid snmpOid){
		return oid.equals(snmpOid.oid);
	}

}
