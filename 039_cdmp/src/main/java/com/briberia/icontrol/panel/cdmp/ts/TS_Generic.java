/*
 * Tree node that wraps one RateData record and formats its fields for the table. The threshold
 * setters do nothing here and are overridden by program and stream nodes.
 */
package com.briberia.icontrol.panel.cdmp.ts;

import com.briberia.icontrol.asi.RateData;

import javax.swing.tree.DefaultMutableTreeNode;

public class TS_Generic extends DefaultMutableTreeNode {

	protected RateData			rateData;
	
	protected TS_SetCommandListener tsCommandAdapter;

	public TS_Generic( RateData rateData, TS_SetCommandListener tsCommandAdapter ) {
		super( rateData.name );
		setRateData( rateData );
		this.tsCommandAdapter = tsCommandAdapter;
	}

	public void setRateData( RateData rateData ) {
		this.rateData = rateData;
	}

	public RateData getRateData( ) {
		return rateData;
	}

	public Integer getKey( ) {
		return new Integer( rateData.id );
	}

	/**
	 * Returns null when pid is negative; otherwise a program (type 1) shows its id and other
	 * records show their pid.
	 */
	public String getPID( ) {
		if ( rateData.pid < 0 ) return null;
		// programs show their id
		if ( rateData.type == 1 ) {
			return String.valueOf( rateData.id );
		}
		return String.valueOf( rateData.pid );
	}

	public String getBitRate( ) {
		return minMax( rateData.current );
	}

	public String getMinThreshold( ) {
		return minMax( rateData.minThreshold );
	}

	public String getMaxThreshold( ) {
		return minMax( rateData.maxThreshold );
	}

	/**
	 * A value of -1 shows as "---"; any other value is divided by a million, so 3500000 gives
	 * "3.5".
	 */
	private String minMax( int i ) {
		if ( i == -1 ){
			return "---";
		}	
		return String.valueOf( i / 1E06 );
	}

	public String toString( ) {
		return rateData.name;
	}

	public void setMinThreshold( double minThreshold ){
	
	}
	
	public void setMaxThreshold( double maxThreshold ){
		
	}
	
}
