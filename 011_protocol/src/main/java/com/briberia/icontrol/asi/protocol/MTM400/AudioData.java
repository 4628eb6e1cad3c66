/*
 * Adapts one PMT audio elementary stream into an audio component tied to its PidData, which calls
 * update back as a listener; each update clears the change mask and copies the PID fields again.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;
import com.briberia.icontrol.asi.mpegts.PMTData;

class AudioData extends com.briberia.icontrol.asi.AudioData
	implements PidData.Listener
{
	// -----------------------------
	// ------------ data -----------
	// -----------------------------
	transient PidData m_PidData;
	
	AudioData( PMTData.ES es, PidData pidData )
    {
		m_PidData = pidData;
		m_PidData.setListener( this );
		// This runs before the fields below are set, so update's reset of hasChanged cannot clear
		// the flags that setChanged sets at the end of the constructor.
		update( pidData );
		
		type = "AUDIO";
		pidData.name = type;
		pidData.setPidType( 4 );
		audioFormat = MPEGTSTypes.streamTypeToString( es.streamType );
		description = audioFormat;
		pid = Integer.toString( es.esPID );
		setChanged( true, 4107L ); 
	}

	// -----------------------------	
	// ------------ public -----------
	// -----------------------------	
	public void update( PidData pidData )
	{
		hasChanged = 0L;
		ComponentData.updatePidData( this, pidData );
		updatePidData( pidData );
	}

	// -----------------------------	
	// ------------ protected -----------
	// -----------------------------	
	protected void updatePidData( PidData pidData )
	{
		
	}
	
}
