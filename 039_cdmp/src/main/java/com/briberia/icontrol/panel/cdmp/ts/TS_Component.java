/*
 * Stream node whose threshold edits become set commands carrying its id, its pid, the owning
 * program's PMT pid and both thresholds.
 */
package com.briberia.icontrol.panel.cdmp.ts;

import com.briberia.icontrol.asi.RateData;

import java.util.HashMap;

public class TS_Component extends TS_Generic {

	private String	pmtPid;

	public TS_Component( RateData rateData, TS_SetCommandListener tsCommandAdapter ) {
		super( rateData, tsCommandAdapter );
	}

	/**
	 * The new minimum is scaled to the stored unit, so 1.2 becomes "1200000", while the current
	 * max is sent as stored. pmtPid stays null until setPmtPid is called.
	 */
	public void setMinThreshold( double minThreshold ){
		HashMap map = new HashMap();
		map.put( "id", String.valueOf( rateData.id ) );
		map.put( "pid", String.valueOf( rateData.pid ) );
		map.put( "pmtPid", pmtPid );
		map.put( "min", String.valueOf( (int) ( minThreshold * 1000000 ) ) );
		map.put( "max", String.valueOf( rateData.maxThreshold ) );
		tsCommandAdapter.setCommand( map );
	}

	public void setMaxThreshold( double maxThreshold ){
		
		HashMap map = new HashMap(  );
		map.put( "id", String.valueOf( rateData.id ) );
		map.put( "pid", String.valueOf( rateData.pid ) );
		map.put( "pmtPid", pmtPid );
		map.put( "max", String.valueOf( (int) ( maxThreshold * 1000000 ) ) );
		map.put( "min", String.valueOf( rateData.minThreshold ) );
		tsCommandAdapter.setCommand( map );
		
	}
	
	
	
	public void setPmtPid( String val ) {
		pmtPid = val;
	}
}
