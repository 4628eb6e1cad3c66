package com.briberia.adapters.agent.sonyserialtally;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class Tally implements Serializable {

    private static final Log log = LogFactory.getLog(Tally.class);

    private int address;
    
    /**
     * The three arrays are indexed by tally level 0..7, in the order GP1 red, GP1 green, up to GP4
     * green.
     */
    private boolean[] tallies = new boolean[8];
    
    private boolean[] talliesProvisioned = new boolean[8];
    
    private String[] talliesUri = new String[8];
    
    private AlarmDispatcher alarmDispatcher;

    /**
     * Ctor. 8 tally URIs are initialized.
     */
    public Tally(String baseURI, int i, AlarmDispatcher dispatcher) {
    	this.alarmDispatcher	=	dispatcher;
        this.address = i;
        for (int j = 0; j < 8; j++) {
            this.talliesUri[j] = URIGenerator.getInstance().getURI(baseURI, i, j, URIGenerator.TALLY);
        }
    }
    
    /**
     * Get a tally URi
     * @param j is the tally index
     * @return the tally URI
     * @throws SonyServiceException if the index is out of range
     */
    public String getUri(int j) throws SonyServiceException{
    	if(j >= 8 || j < 0){
    		throw new SonyServiceException("invalid level=" + j);
    	}
        return this.talliesUri[j];
    }
    
    
    /**
     * convert a tally ID to an index
     * @param tallyid TallyId
     * @return the tally index
     */
    private static int convertTallyIdToIndex(TallyId tallyid) {
        // Maps TallyId value to index as value minus 0x11; for example, GP3_RED (0x15) maps to 4.
        // Any value not listed falls through to index 0.
        int level = 0;
        switch (tallyid.getValue()) {
        case TallyId.GP1_RED_VALUE:	level = 0; break;
        case TallyId.GP1_GREEN_VALUE: level = 1; break;
        case TallyId.GP2_RED_VALUE: level = 2; break;
        case TallyId.GP2_GREEN_VALUE: level = 3; break;
        case TallyId.GP3_RED_VALUE: level = 4; break;
        case TallyId.GP3_GREEN_VALUE: level = 5; break;
        case TallyId.GP4_RED_VALUE: level = 6; break;
        case TallyId.GP4_GREEN_VALUE: level = 7; break;
        }
        
        return  level;
    }
    
    /**
     * Convert a tally index to a TallyID
     * @param index is the tally index
     * @return the TallyId, or null if the index is unknown
     */
    public static TallyId convertTallyIndexToTallyId(int index) {
    	// Inverse of convertTallyIdToIndex. Both switches must change together if a TallyId is
    	// added.
    	TallyId tallyId	=	null;
    	switch(index) {
    	case 0: tallyId = TallyId.GP1_RED; break;
        case 1: tallyId = TallyId.GP1_GREEN; break;
        case 2: tallyId = TallyId.GP2_RED; break;
        case 3: tallyId = TallyId.GP2_GREEN; break;
        case 4: tallyId = TallyId.GP3_RED; break;
        case 5: tallyId = TallyId.GP3_GREEN; break;
        case 6: tallyId = TallyId.GP4_RED; break;
        case 7: tallyId = TallyId.GP4_GREEN; break;
    	}
    	return tallyId;
    }
    
    /**
     * Sets tally state and dispatches alarm if it has changed.
     * @param tallyid is the tally id
     * @param state is <code>TRUE</code> when tally is on
     * @throws SonyServiceException 
     */
    public void setTally(TallyId tallyid, boolean state) throws SonyServiceException {                
        int level = convertTallyIdToIndex(tallyid);
        
        if(level >= 8 || level < 0){
    		throw new SonyServiceException("invalid level=" + level);
    	}

        // dispatch alarm, if the current state has changed
        if ((state != this.tallies[level]) || (!talliesProvisioned[level])) {
            this.tallies[level] = state;
            talliesProvisioned[level] = true;
            
            if(alarmDispatcher != null) {
            	// Sends 30 for a tally that is on and 10 for one that is off.
            	alarmDispatcher.dispatch(talliesUri[level], (state ? 30 : 10));
            } else {
            	log.info("unable to dispatch source name - alarm dispatcher is not initialized!");
            }
        }
    }
    
    /**
     * Resets all tallies to false.
     */
    public void reset(){
    	// Follows TallyId declaration order. After a reset all eight levels are provisioned, so
    	// isProvisioned() returns true.
    	List <TallyId> tallies = TallyId.getEnumList();
    	for(TallyId ti : tallies){
    		try{
    			setTally(ti, false);
    		}catch(Exception ex){
    			log.error("unable to reset tally ti=" + ti);
    		}
    	}
    }
    
    /**
     * Is this object provissioned
     * @return <code>TRUE</code> if all tallies have been set
     */
    
    public boolean isProvisioned(){
    	boolean isProvisioned = true;
    	for(int i = 0; i < 8; i++){
    		if(!talliesProvisioned[i]){
    			isProvisioned = false;
    			break;
    		}
    	}
    	return isProvisioned;
    }
    
    /**
     * Gets tally state
     * @param tallyid is the tally id
     * @return <code>TRUE</code> if tally is on for this GPI level
     * @throws SonyServiceException 
     */
    public boolean getTally(TallyId tallyid) throws SonyServiceException {
    	int level = convertTallyIdToIndex(tallyid);
    	// This is not range-checked and does not tell apart a stored false from a level that was
    	// never provisioned.
    	return this.tallies[level];
    }

}
