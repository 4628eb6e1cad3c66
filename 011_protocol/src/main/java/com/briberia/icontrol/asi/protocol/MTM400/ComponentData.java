/*
 * Adapts an MPEG-TS elementary stream and its PidData into the shared component model, then
 * listens for PidData updates and copies the scrambled and unreferenced states into string fields.
 * The constructor registers itself, copies the current state, and labels the PidData with the
 * stream-type name.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;
import com.briberia.icontrol.asi.mpegts.PMTData;

import org.apache.log4j.Logger;

class ComponentData
	extends com.briberia.icontrol.asi.ComponentData
    implements PidData.Listener
{
	// Construction
	ComponentData( PMTData.ES es, PidData pidData ) {
		m_PidData = pidData;
		pidData.setListener( this );
		update( pidData );
        description = type = MPEGTSTypes.streamTypeToString( es.streamType );
        pidData.name = type;
        pidData.type = 2;
        pidData.setPidType( 5 );
		pid = Integer.toString( es.esPID );
		setChanged( true, 11L );

	}

	// Main methods
    public void update( PidData pidData ) {
        // Flags are cleared before each copy, so only fields changed by this update are reported.
        hasChanged = 0;
		ComponentData.updatePidData( this, pidData );
    }


	// Static utility methods
	static void updatePidData( com.briberia.icontrol.asi.ComponentData cd,
	                           PidData pidData ) {
	    log.debug( "updatePidData - " + pidData );

		//	Necessary to map to string because cd members are not boolean entities
		boolean newVal = pidData.isScrambled;
		// These fields hold "true" or "false" as text. While isScrambled is empty, neither field
		// is updated, so both stay blank until it is set elsewhere.
		boolean curVal = cd.isScrambled.equals( "true" );
	    log.debug( "updatePidData - isScrambled new=" + newVal + " cur=" + curVal );
	    if( curVal != newVal
	        &&
	        !cd.isScrambled.equals( "" ) ) {
	        cd.isScrambled = newVal ? "true" : "false";
	        cd.setChanged( true, 16L );
	    }

		newVal = pidData.pidUnrefrenced;
		curVal = cd.isPresent.equals( "true" );
	    log.debug( "updatePidData - pidUnrefrenced new=" + newVal + " cur=" + curVal );
	    if( curVal != newVal
	            &&
	            !cd.isScrambled.equals( "" ) ) {
	        cd.isPresent = newVal ? "true" : "false";
	        cd.setChanged( true, 4L );
	    }
	}


	// Instance data
	transient PidData m_PidData;

	private static final long serialVersionUID = -3984269076130512741L;

    private static final Logger log = Logger.getLogger( ComponentData.class );
}
