/*
 * Represents one mixing-effect tree node that keeps four alarm URIs, built once from a base URI
 * and a level, and builds PGM and PST labels through the inherited getLabel overload. Static
 * helpers turn a source code into a level and a destination. dispatchAlarm builds all four labels
 * and sends each one to its matching URI through the optional AlarmDispatcher.
 */
package com.briberia.adapters.agent.kayak;

import com.briberia.adapters.agent.kayak.common.METreeNodeImpl;
import com.briberia.adapters.agent.kayak.common.SwitcherAgentException;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class MixingEffect extends METreeNodeImpl 
{
	private String pgmLongNameUri;
	private String pgmShortNameUri;
	private String pstLongNameUri;
	private String pstShortNameUri;
	private AlarmDispatcher alarmDispatcher;
    
	static Logger logger = Logger.getLogger( MixingEffect.class );

	public MixingEffect( int iLevel, String baseURI, AlarmDispatcher alarm, String iName ) {
		super( iLevel, iName );
		// Index 0 gives the PGM URIs and index 1 the PST URIs, each in a long and a short form.
		pgmLongNameUri = URIGenerator.getInstance().getURI( baseURI, iLevel, 0, "OUTPUT_LONG_LABEL" );
		pgmShortNameUri = URIGenerator.getInstance().getURI( baseURI, iLevel, 0, "OUTPUT_SHORT_LABEL" );
		pstLongNameUri = URIGenerator.getInstance().getURI( baseURI, iLevel, 1, "OUTPUT_LONG_LABEL" );
		pstShortNameUri = URIGenerator.getInstance().getURI( baseURI, iLevel, 1, "OUTPUT_SHORT_LABEL" );
		alarmDispatcher = alarm;
	}
    
	/**
	 * Codes 0xA0-0xA4 and 0xB0-0xB4 map to levels 0-4 by their low digit, so 0xB2 gives 2; any
	 * other code gives -1, which callers must check.
	 */
	public static int getLevel( int iSourceName ) {
		int level = -1;
		switch( iSourceName ) {
			case 0xA0:
			case 0xB0: level = 0; break;
			case 0xA1:
			case 0xB1: level = 1; break;
			case 0xA2:
			case 0xB2: level = 2; break;
			case 0xA3:
			case 0xB3: level = 3; break;
			case 0xA4:
			case 0xB4: level = 4; break;
		}
		return( level );
	}
    
	/**
	 * The high digit picks the destination: A codes give 0 and B codes give 1, so 0xB2 gives 1;
	 * any other code gives -1.
	 */
	public static int getDestination( int iSourceName ) {
		int dest = -1;
		switch( iSourceName ) {
			case 0xA0:
			case 0xA1:
			case 0xA2:
			case 0xA3:
			case 0xA4: dest = 0; break;
			case 0xB0:
			case 0xB1:
			case 0xB2:
			case 0xB3:
			case 0xB4: dest = 1; break;
		}        
		return( dest );
	}

	/**
	 * XXX capire come postare in un solo colpo l'allarme sia per PGM che per PST
	 */
	public void dispatchAlarm() {
		// Nothing is sent without a dispatcher. Each label is built inside its own try, so a
		// failure building or sending one label is logged and the other three are still tried.
		if( alarmDispatcher != null ) {
			try {
				alarmDispatcher.dispatch( pgmShortNameUri, getPgmShortLabel() );
			} catch( SwitcherAgentException e ) {
				logger.warn( "unable to dispatch alarm for: " + pgmShortNameUri, e );
			}
			try {
				alarmDispatcher.dispatch( pgmLongNameUri, getPgmLongLabel() );
			} catch( SwitcherAgentException e ) {
				logger.warn( "unable to dispatch alarm for: " + pgmLongNameUri, e );
			}
			try {
				alarmDispatcher.dispatch( pstShortNameUri, getPstShortLabel() );
			} catch( SwitcherAgentException e ) {
				logger.warn( "unable to dispatch alarm for: " + pstShortNameUri, e );
			}
			try {
				alarmDispatcher.dispatch( pstLongNameUri, getPstLongLabel() );
			} catch( SwitcherAgentException e ) {
				logger.warn( "unable to dispatch alarm for: " + pstLongNameUri, e );
			}
		}
	}
	
	public String getPgmShortLabel() throws SwitcherAgentException {
		StringBuffer oBuf = new StringBuffer();
		// Key 0 selects PGM and key 1 selects PST; format 10001 is used for short labels and 10002
		// for long ones.
		getLabel( 0, 10001, oBuf, " -> " );
		return( oBuf.toString() );
	}

	public String getPgmLongLabel() throws SwitcherAgentException {
		StringBuffer oBuf = new StringBuffer();
		getLabel( 0, 10002, oBuf, " -> " );
		return( oBuf.toString() );
	}

	public String getPstShortLabel() throws SwitcherAgentException {
		StringBuffer oBuf = new StringBuffer();
		getLabel( 1, 10001, oBuf, " -> " );
		return( oBuf.toString() );
	}

	public String getPstLongLabel() throws SwitcherAgentException {
		StringBuffer oBuf = new StringBuffer();
		getLabel( 1, 10002, oBuf, " -> " );
		return( oBuf.toString() );
	}

	public void getLabel( int iKey, int iLabelFormat, StringBuffer oBuf, String iDelimiter ) throws SwitcherAgentException {
		// Each top-level lookup starts with a new empty history set, so entries from one label
		// never carry into the next.
		Set lNodeHistory = new HashSet();
		getLabel( iKey, iLabelFormat, oBuf, iDelimiter, lNodeHistory );
	}

	public void getLabel( int iLabelFormat, StringBuffer oBuf, String iDelimiter, Set< Integer> iNodeHistory ) throws SwitcherAgentException {
		// This uses key 0, the same key as the PGM labels, and passes the caller's history set
		// through so that nested lookups share it.
		getLabel( 0, iLabelFormat, oBuf, iDelimiter, iNodeHistory );
	}
}
