/*
 * Control for an MTM400 input reached over SNMP. The constructor passes the target's interface
 * number and the shared control map to CommonControl and keeps its own SNMPTarget built from the
 * given one. Both multicast setters only log and return false.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.protocol.CommonControl;
import com.briberia.icontrol.asi.snmp.SNMPTarget;

import java.util.HashMap;

import org.apache.log4j.Logger;

class CommonSNMPControl extends CommonControl
{
 	/**
 	 * The Class that names the logger is looked up once through classForName and cached in the
 	 * static field commonSNMPControlClass.
 	 */
 	private static final Logger log = Logger.getLogger(
         CommonSNMPControl.commonSNMPControlClass == null ? (CommonSNMPControl.commonSNMPControlClass = classForName("com.briberia.icontrol.asi.protocol.MTM400.CommonSNMPControl")) : CommonSNMPControl.commonSNMPControlClass);
	
	private SNMPTarget m_SnmpTarget;

	CommonSNMPControl( HashMap[] ioControlMap, SNMPTarget snmpTarget )
	{
		super( snmpTarget.getIntNum(), ioControlMap );
		m_SnmpTarget = new SNMPTarget( snmpTarget );
	}
	
	public boolean setMulticastIP( Object val )
	{
		log.debug("setMulticastIP - val="+ val );
		String retVal = null;
		return (retVal != null);
	}

	public boolean setMulticastPort( Object port )
	{
		log.debug("setMulticastPort - Failed to set to: "+ port
				+" (not supported)" );
		return false;
	}

	 static Class classForName( String className )
	   {
	      try {
	         return Class.forName( className );
	      }
	      catch( ClassNotFoundException e ) {
	         // A missing class is rethrown as an Error that carries the original exception as its
	         // cause, so callers need no checked-exception handling.
	         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
	      }
	   }

	static Class commonSNMPControlClass;
}
