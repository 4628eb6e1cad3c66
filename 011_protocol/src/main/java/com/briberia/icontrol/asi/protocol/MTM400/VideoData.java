package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;
import com.briberia.icontrol.asi.mpegts.PMTData;

/**
 * Video component of a program, kept up to date from its PidData like AudioData.
 */
class VideoData extends com.briberia.icontrol.asi.VideoData
	implements PidData.Listener
{
	transient PidData m_PidData;

	VideoData( PMTData.ES es, PidData pidData )
    {
		m_PidData = pidData;
		m_PidData.setListener( this );
		update( pidData );

		type = TYPE_NAME;
		pidData.name = type;
		pidData.setPidType( 3 );
		videoFormat = MPEGTSTypes.streamTypeToString( es.streamType );
		description = videoFormat;
		pid = Integer.toString( es.esPID );
		setChanged( true, 11L | VIDEO_FORMAT );
	}

	public void update( PidData pidData )
	{
		hasChanged = 0L;
		ComponentData.updatePidData( this, pidData );
	}
}
