/*
 * Script value object holding an OID, a string value and a one-byte SNMP type tag, defaulting to
 * STRING. It also publishes named constants for the type codes that jsGet_typeAsString maps back
 * to names.
 */
package com.briberia.icontrol.gsm.server.core.js;

import org.mozilla.javascript.ScriptableObject;

public class SNMPVarbind extends ScriptableObject {
	
	private static final long serialVersionUID = -6860606574281863494L;
	
	private String oid;
	// STRING by default
	private byte type = 4;
	private String value;
	
	@Override
	public String getClassName() {
		return "SNMPVarbind";
	}
	
	/**
	 * Defines the codes on both constructor and prototype. GAUGE and UNSIGNED32 share 66, so
	 * jsGet_typeAsString always reports 66 as "GAUGE".
	 */
	public static void defineConstants(ScriptableObject ctorScope) {
		int attr = ScriptableObject.PERMANENT | ScriptableObject.READONLY | ScriptableObject.DONTENUM;
		for (int i = 0; i < 2; i++) {
			ScriptableObject scope = (i == 0 ? ctorScope : (ScriptableObject) ScriptableObject.getClassPrototype(ctorScope, "SNMPVarbind"));
			scope.defineProperty("INTEGER", new Integer(2), attr);
			scope.defineProperty("STRING", new Integer(4), attr);
			scope.defineProperty("OBJID", new Integer(6), attr);
			scope.defineProperty("NULLOBJ", new Integer(5), attr);
			scope.defineProperty("IPADDRESS", new Integer(64), attr);
			scope.defineProperty("BITSTRING", new Integer(3), attr);
			scope.defineProperty("COUNTER", new Integer(65), attr);
			scope.defineProperty("GAUGE", new Integer(66), attr);
			scope.defineProperty("UNSIGNED32", new Integer(66), attr);
			scope.defineProperty("TIMETICKS", new Integer(67), attr);
			scope.defineProperty("OPAQUE", new Integer(68), attr);
			scope.defineProperty("NSAP", new Integer(69), attr);
			scope.defineProperty("COUNTER64", new Integer(70), attr);
			scope.defineProperty("UINTEGER32", new Integer(71), attr);
		}
	}
	
	public void jsConstructor(String oid, String value, int type) {
		jsSet_oid(oid);
		jsSet_value(value);
		// A type of 0, which is what an omitted script argument converts to, falls back to 4
		// (STRING).
		jsSet_type(type == 0 ? 4 : type);
	}
	
	public String jsGet_oid() {
		return oid;
	}
	
	public void jsSet_oid(String oid) {
		this.oid = oid;
	}
	
	public int jsGet_type() {
		return type;
	}
	
	public void jsSet_type(int type) {
		// Narrowing to byte wraps values above 127; 200 becomes -56, which jsGet_typeAsString
		// reports as "UNKNOWN".
		this.type = (byte)type;
	}
	
	public String jsGet_typeAsString() {
		switch (type) {
			case 4: return "STRING";
			case 3: return "BITSTRING";
			case 2: return "INTEGER";
			case 6: return "OBJID";
			case 5: return "NULLOBJ";
			case 64: return "IPADDRESS";
			case 65: return "COUNTER";
			case 66: return "GAUGE";
			case 67: return "TIMETICKS";
			case 68: return "OPAQUE";
			case 69: return "NSAP";
			case 70: return "COUNTER64";
			case 71: return "UINTEGER32";
			default: return "UNKNOWN";
		}
	}

	public String jsGet_value() {
		return value;
	}
	
	public void jsSet_value(String value) {
		this.value = value;
	}
	
}
