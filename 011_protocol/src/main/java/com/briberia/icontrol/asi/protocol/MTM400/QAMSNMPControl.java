/*
 * Sets QAM channel settings on a receiver by writing SNMP values; each setter maps to one column
 * of the channel settings table through setChannelVar and reports success as a boolean.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.protocol.QAMControl;
import com.briberia.icontrol.asi.snmp.SNMPTarget;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * SNMP based control of QAM receivers
 */
class QAMSNMPControl extends QAMControl {
	
		private final static Logger g_Log = Logger.getLogger( com.briberia.icontrol.asi.protocol.MTM400.QAMSNMPControl.class );

		private SNMPTarget m_SnmpTarget;

		/**
		 * The interface number of the given target becomes the IO index passed to the parent, and
		 * the instance keeps its own SNMPTarget built from the one passed in.
		 */
		QAMSNMPControl(HashMap[] controlSnmps, SNMPTarget snmpTarget ) {
			super( snmpTarget.getIntNum(), controlSnmps);
			m_SnmpTarget = new SNMPTarget( snmpTarget );
		}

		/** @param SNMP_VAR column of the QAM channel settings table, one of the
		 * 					QAMSNMPData channel setting constants (SNMP_RX_FREQ, SNMP_SYMBOL_RATE, ...)
		 */
		public boolean setChannelVar(int SNMP_VAR, Object val) {
			g_Log.debug( "setChannelVar: " + SNMP_VAR + " val=" + val );
			// The OID is the table prefix, then the column, the IO index and row 1; for
			// SNMP_RX_FREQ with m_IO 2 it ends in "4.2.1". Reads in QAMSNMPData use a searched row
			// instead of a fixed 1.
			String oid = QAMSNMPData.S_qamChannelSettingsTable + SNMP_VAR + "." + m_IO + ".1";
			String retVal = null;
			try {
				retVal = m_SnmpTarget.snmpSet( oid, val.toString() );
				g_Log.debug( "setChannelVar retVal=" + retVal );
			} catch( Exception ex ) {
				g_Log.error( "Could not set var: oid=" + m_SnmpTarget.getObjectID() + 
						" Ex=" + ex );
			}
			// A set counts as successful only when snmpSet returned a non-null value; an exception
			// leaves retVal null and yields false.
			return( retVal != null );
		}
		
		public boolean setRxFreq(Object value) {
			
			g_Log.debug( "setRxFreq" );
			if( setChannelVar( QAMSNMPData.SNMP_RX_FREQ, value) ) {
				return true;
			}
			g_Log.debug( "setRxFreq Failed to set to: " + value );
			return false;
		}
		
		public boolean setConstellation(Object value) {
			g_Log.debug( "setConstellation" );			
			if( setChannelVar( QAMSNMPData.SNMP_CONSTELLATION, value) ) {
				return true;
			}
			g_Log.debug( "setConstellation Failed to set to: " + value );
			return false;
		
		}
		
		public boolean setInversion(Object value) {
			g_Log.debug( "setInversion" );
			if( setChannelVar( QAMSNMPData.SNMP_INVERSION, value) ) {
				return true;
			}
			g_Log.debug( "setInversion Failed to set to: " + value );
			return false;
		}
		
		public boolean setSymbolRate(Object value) {
			g_Log.debug( "setSymbolRate" );
			if( setChannelVar( QAMSNMPData.SNMP_SYMBOL_RATE, value ) ) {
				return true;
			}
			g_Log.debug( "setSymbolRate Failed to set to: " + value );
			return false;
		}
		
}
