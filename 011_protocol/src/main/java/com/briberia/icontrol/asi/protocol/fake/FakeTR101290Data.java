/*
 * Fills the TR 101 290 event data with fixed descriptors in three priority groups, handed to
 * setEvents under indexes 0, 1 and 2. Each descriptor is a comma separated list of key=value
 * pairs, and every one has state=0, errors=0 and active=1.
 */
package com.briberia.icontrol.asi.protocol.fake;

import com.briberia.icontrol.asi.TR101290Data;

/**
 * FakeTR101290Data fills the TR 101 290 event data with fixed
 * entries, all without errors.
 */
public class FakeTR101290Data extends TR101290Data {
	/**
	 * A fixed serialization version lets stored instances stay readable while it is unchanged.
	 */
	private static final long serialVersionUID = -6363263331783991977L;
	
	public FakeTR101290Data() {
		// Nine priority 1 checks with ids 1 to 9; names use underscores in place of spaces.
		String[] priority1 = {
	    	"id=1,name=Absence_of_PID,state=0,errors=0,active=1,log=0,setup=0",
	    	"id=2,name=Continuity_counter,state=0,errors=0,active=1,log=0,setup=0",
	    	"id=3,name=PAT_rate,state=0,errors=0,active=1,log=0,setup=0",
	    	"id=4,name=PAT_scrambling,state=0,errors=0,active=1,log=0,setup=0",
	    	"id=5,name=PID_0x0_(PAT),state=0,errors=0,active=1,log=0,setup=0",
	    	"id=6,name=PMT_rate,state=0,errors=0,active=1,log=0,setup=0",
	    	"id=7,name=PMT_scrambling,state=0,errors=0,active=1,log=0,setup=0",
	    	"id=8,name=Sync_byte,state=0,errors=0,active=1,log=0,setup=0",
	    	"id=9,name=TS_sync_loss,state=0,errors=0,active=1,log=0,setup=0"
	    };
	    // The first argument selects the group, and each group gets its own array.
	    setEvents( 0, priority1);
		// Eight priority 2 checks with ids 10 to 17.
		String[] priority2 = { 
			"id=10,name=CRC,state=0,errors=0,active=1,log=0,setup=0",
			"id=11,name=PCR_accuracy,state=0,errors=0,active=1,log=0,setup=0",
			"id=12,name=PCR_discontinuity,state=0,errors=0,active=1,log=0,setup=0",
			"id=13,name=PCR_repetition,state=0,errors=0,active=1,log=0,setup=0",
			"id=14,name=PID_0x1_(CAT),state=0,errors=0,active=1,log=0,setup=0",
			"id=15,name=PTS,state=0,errors=0,active=1,log=0,setup=0",
			"id=16,name=Scrambled_packet,state=0,errors=0,active=1,log=0,setup=0",
			"id=17,name=Transport,state=0,errors=0,active=1,log=0,setup=0"
		};
	    setEvents( 1, priority2);
		// Seven priority 3 entries, passed as the group at index 2.
		String[] priority3 = {
		  "id=18,name=CVCT_rate,state=0,errors=0,active=1,log=0,setup=0",
		  "id=19,name=MGT_rate,state=0,errors=0,active=1,log=0,setup=0",
		  "id=20,name=PID_0x1FFB,state=0,errors=0,active=1,log=0,setup=0",
		  "id=21,name=RRT_rate,state=0,errors=0,active=1,log=0,setup=0",
		  "id=22,name=SST_rate,state=0,errors=0,active=1,log=0,setup=0",
		  "id=22,name=TVCT_rate,state=0,errors=0,active=1,log=0,setup=0",
		  "id=23,name=Unrefrenced_PID,state=0,errors=0,active=1,log=0,setup=0"
		  };
	    setEvents( 2, priority3);
	} // end of constructor
} // end of FakeTR101290Data
