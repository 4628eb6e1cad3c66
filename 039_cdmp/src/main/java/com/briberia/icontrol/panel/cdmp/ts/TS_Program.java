/*
 * Program node that owns its stream components, keyed by pid, and turns threshold edits into set
 * commands for the program.
 */
package com.briberia.icontrol.panel.cdmp.ts;

import com.briberia.icontrol.asi.RateData;

import java.util.HashMap;

public class TS_Program extends TS_Generic {

	private HashMap components = new HashMap( );

	public TS_Program( RateData rateData, TS_SetCommandListener tsCommandAdapter ) {
		super( rateData, tsCommandAdapter );
	}

	/**
	 * A new pid creates and appends a component that records this program's pid as its PMT pid; a
	 * known pid only updates the component's data.
	 */
	public void setStreamRateData( RateData rData ) {
		Integer pid = new Integer( rData.pid );
		TS_Component comp = (TS_Component) components.get( pid );
		if ( comp == null ) {
			comp = new TS_Component( rData, tsCommandAdapter );
			comp.setPmtPid( String.valueOf( rateData.pid ) );
			components.put( pid, comp );
			add( comp );
		} else {
			comp.setRateData( rData );
		}
	}

	/**
	 * Unlike component commands, no pid key is sent. The new min is scaled by a million and cast
	 * to int, so inputs above about 2147.48 saturate at Integer.MAX_VALUE.
	 */
	public void setMinThreshold( double minThreshold ){
		
		HashMap map = new HashMap(  );
		map.put( "id", String.valueOf( rateData.id ) );
		map.put( "pmtPid", String.valueOf( rateData.pid ) );
		map.put( "min", String.valueOf( (int) ( minThreshold * 1000000 ) ) );
		map.put( "max", String.valueOf( rateData.maxThreshold ) );
		tsCommandAdapter.setCommand( map );
		
	}
	
	public void setMaxThreshold( double maxThreshold ){
		
		HashMap map = new HashMap(  );
		map.put( "id", String.valueOf( rateData.id ) );
		map.put( "pmtPid", String.valueOf( rateData.pid ) );
		map.put( "min", String.valueOf( rateData.minThreshold ) );
		map.put( "max", String.valueOf( (int) ( maxThreshold * 1000000 ) ) );
		tsCommandAdapter.setCommand( map );
		
	}

}
