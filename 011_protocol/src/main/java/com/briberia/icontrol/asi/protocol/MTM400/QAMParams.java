/*
 * Holds one set of QAM tuning values (frequency, constellation, symbol rate, spectrum inversion)
 * and pushes them to a receiver. Values come from a cycle parameter row through init(Vector), or
 * one name/value pair at a time through init(String, String). Each field keeps -1 until set, and
 * both tune methods skip fields still at -1. tune() drives the QAMControl handed to setIOControl,
 * so setIOControl must run first. tune(SNMPProtocol) sends the same values as named SNMP
 * parameters instead.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.protocol.IOControl;
import com.briberia.icontrol.asi.protocol.QAMControl;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import org.apache.log4j.Logger;

class QAMParams extends PhyIntParams {

	static private final Logger log = Logger.getLogger( com.briberia.icontrol.asi.protocol.MTM400.QAMParams.class );
	
	/** Column indices of the QAM settings in the cycle parameter row */
	private static int TRANSP_FREQ = CycleParams.LAST_COLUMN+1;
	private static int CONSTELLATION = CycleParams.LAST_COLUMN +2;
	private static int TRANSP_SYMB = CycleParams.LAST_COLUMN + 3;
	private static int SPECTRUM_INV = CycleParams.LAST_COLUMN + 4;	
	
	/**
	 * -1 means not yet set; both tune methods skip a field still at -1, and frequency must also be
	 * above zero.
	 */
	private int m_Freq = -1;
	private int m_SymbolRate = -1;
	private int m_Constellation = -1;
	private int m_Inversion = -1;

	/**
	 * Only set when setIOControl receives a QAMControl; any other IOControl leaves the previous
	 * value in place.
	 */
	private QAMControl m_QAMControl;
	
	public String getType() { return "QAM"; }
	public void setIOControl( IOControl ioControl) {
		if( ioControl instanceof QAMControl )
			m_QAMControl = (QAMControl)ioControl;
	}
	
	/**
	 * Each column is parsed in its own try block, so a missing or malformed column leaves just
	 * that field at its previous value.
	 */
	public void init( Vector cycleParams ) {
		
		try {
			// The row gives frequency in millions, so "474.5" becomes 474500000 after scaling and
			// rounding; the symbol rate below uses the same scale.
			float val = Float.parseFloat( cycleParams.get(TRANSP_FREQ).toString() ) * 1000000f;
			m_Freq = Math.round(val);
		} catch(Exception ex) {}
		try {
			m_Constellation = Integer.parseInt( cycleParams.get(CONSTELLATION).toString() );
		} catch(Exception ex) {}
		
		try {
			float val = Float.parseFloat( cycleParams.get(TRANSP_SYMB).toString() ) * 1000000f;
			m_SymbolRate = Math.round( val );
		} catch(Exception ex) {}
		
		try {
			String specStr = cycleParams.get(SPECTRUM_INV).toString();
			specStr = specStr.toLowerCase().trim();
			// Matching is case-insensitive after trimming, so " ON " gives 1; any other text
			// present in the column gives 0.
			m_Inversion = specStr.equals( "on") ? 1 : 0;
		} catch( Exception ex ) {}
	}
		
	/**
	 * Values must already be whole integers in final units; a non-numeric value throws
	 * NumberFormatException to the caller, and an unknown name only logs an error.
	 */
	public void init( String paramName, String paramValue ) {
		if( paramName.equals( "freq" )) {
			m_Freq = Integer.parseInt( paramValue );
			log.debug( "init - Freq=" + m_Freq );
		}
		else if( paramName.equals( "symbolrate" )) {
			m_SymbolRate = Integer.parseInt( paramValue );
			log.debug( "init - SymbolRate=" + m_SymbolRate );
		}
		else if( paramName.equals( "constellation")) {
			m_Constellation = Integer.parseInt( paramValue );
			log.debug( "init - Constellation=" + m_Constellation );
		}
		else if( paramName.equals( "inversion" )) {
			m_Inversion = Integer.parseInt( paramValue );
			log.debug( "init - Inversion=" + m_Inversion );
		}
		else {
			log.error( "init - Unknown " + paramName + " val=" + paramValue );
		}
				
	}
	
	/**
	 * Steps run in order, and each later step runs only while the previous one succeeded. With no
	 * frequency above zero, status stays false, nothing is sent and false is returned.
	 */
	public boolean tune() {
		boolean status = false;
		if( m_Freq > 0 ) {
			log.debug( "tune - Set RxFreq=" + m_Freq );
			status = m_QAMControl.setRxFreq(Integer.toString(m_Freq));
		}
		if( status && m_Constellation >= 0 ) {
			log.debug( "tune - Set Constellation=" + m_Constellation );
			status = m_QAMControl.setConstellation(Integer.toString(m_Constellation));
		}
		if( status && m_SymbolRate >= 0 ) {
			log.debug( "tune - Set Symbol Rate=" + m_SymbolRate );
			status = m_QAMControl.setSymbolRate(Integer.toString(m_SymbolRate));
		}
		if( status && m_Inversion >= 0 ) {
			log.debug( "tune - Set Inversion=" + m_Inversion );
			status = m_QAMControl.setInversion(Integer.toString(m_Inversion));
		}

		return status;
	}
	
	/**
	 * Unlike tune(), every set field is sent regardless of earlier results. Names are prefixed
	 * with the target's interface number and the type, so interface 3 gives "3:QAM:RxFreq".
	 */
	public void tune( SNMPProtocol snmpProt ) {
		int numIP = snmpProt.getSNMPTarget().getIntNum();
		String prefix = numIP + ":" + getType() + ":";

		if( m_Freq > 0 ) {
			log.debug( "tune - Set RxFreq=" + m_Freq );
			snmpProt.setParameter( prefix + "RxFreq", "SET", Integer.toString(m_Freq));
		}
		if( m_Constellation >= 0 ) {
			log.debug( "tune - Set Constellation=" + m_Constellation );
			snmpProt.setParameter( prefix + "Constellation", "SET", Integer.toString( m_Constellation));
		}
		if( m_SymbolRate >= 0 ) {
			log.debug( "tune - Set Symbol Rate=" + m_SymbolRate );
			snmpProt.setParameter( prefix + "SymbolRate", "SET", Integer.toString(m_SymbolRate));
		}
		if( m_Inversion >= 0 ) {
			log.debug( "tune - Set Inversion=" + m_Inversion );
			snmpProt.setParameter( prefix + "Inversion", "SET", Integer.toString(m_Inversion));
		}
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( "Freq=" ).append( m_Freq ).append( "\n");
		sb.append( "SymbolRate=" ).append( m_SymbolRate ).append( "\n");
		sb.append( "Constellation=" ).append( m_Constellation ).append( "\n");
		sb.append( "Inversion=" ).append( m_Inversion );
		return sb.toString();
	}
	
	public String xmlTuningNode(String channelName) {
		return "<!-- Not Implemented " + channelName + " -->";
	}
	
	static void xmlConfigurationNode( Writer aWriter, CycleParams[] cycleParams ) throws IOException {
		String err = "<!-- Not Implemented QAMConfiguration -->";
		aWriter.write( err );
	}
	
}
