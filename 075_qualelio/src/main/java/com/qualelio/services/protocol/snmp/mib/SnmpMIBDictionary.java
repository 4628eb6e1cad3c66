/*
 * Lookup contract between MIB names, dotted OIDs and enum values; MibUtils tries resolveName on
 * dictionaries from the MIB service.
 */
package com.qualelio.services.protocol.snmp.mib;

public interface SnmpMIBDictionary 
{

	public abstract int resolveEnumDisplayString(String name, String displayString);
	public abstract String resolveEnum( String name, int value );
	public abstract String resolveOID( String name );

	public abstract String resolveName(String name);
	public abstract String getMIBDictionaryName();

}
