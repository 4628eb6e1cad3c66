/*
 * Composite key of an alarm activation timestamp and an alarm URI, used to identify and order
 * events. Equality needs both parts and a non-null URI; ordering goes by timestamp first, then by
 * URI.
 */
package com.briberia.icontrol.gsm.data;

import java.io.Serializable;

public class EventPK implements Serializable, Comparable {

	
	private long timestamp; // timestamp of alarm activation
	private String alarmURI; // uri of alarm
	
    /** 
     * This constructor is for persistence only,
     * and should not be used by client code.
     */
	public EventPK(){}
    
    public EventPK(long timestamp, String alarmURI){
        this.timestamp = timestamp;
        this.alarmURI = alarmURI;
    }
        
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public String getAlarmURI() {
        return this.alarmURI;
    }
    public void setAlarmURI(String alarmURI) {
        this.alarmURI = alarmURI;
    }
       
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append( this.getTimestamp())
              .append( '.')
              .append( this.getAlarmURI());
        return buffer.toString();
    }

    public boolean equals(Object other) {
        if ( this == other ) return true;
		if ( !(other instanceof EventPK) ) return false;
		EventPK castOther = (EventPK) other;
		
        if (this.getTimestamp()!=castOther.getTimestamp()) return false;
        
		String thisUri = this.getAlarmURI();
		// A key with a null URI equals only itself, even though compareTo treats two null-URI keys
		// with equal timestamps as 0.
		if (thisUri==null) return false;
		
        return this.getTimestamp()==castOther.getTimestamp() &&
			 ( thisUri.equals(castOther.getAlarmURI() )  );
	}
	
	public int hashCode() {
		// Truncates the timestamp to its low 32 bits before adding the URI hash, so timestamp
		// 4294967297 with a null URI hashes to 1.
		int result = (int)this.getTimestamp();
		result += this.getAlarmURI()==null ? 0 : this.getAlarmURI().hashCode();
		return result;
	}
    
    
    // For Comparable
    
    public int compareTo(Object o) {
        return compareTo( (EventPK)o);
    }
    /**
     * Orders by timestamp, then by URI; a null URI sorts before any non-null one.
     */
    public int compareTo(EventPK other) {
        long thisTime = this.getTimestamp();
        long otherTime = other.getTimestamp();
        if (thisTime==otherTime) {
            String thisUri = this.getAlarmURI();
            String otherUri = other.getAlarmURI();
            // With equal timestamps a null URI sorts first: (5, null) against (5, "a") gives -1,
            // and two null URIs give 0.
            if (thisUri==null || otherUri==null) return thisUri==null ? (otherUri==null ? 0 : -1) : 1;
            int uriOrder = thisUri.compareTo(otherUri);
            // Folds the distance returned by String.compareTo into -1, 0 or 1; for example, "b"
            // against "a" gives 1.
            return uriOrder < 0 ? -1 : (uriOrder > 0 ? 1 : 0);
        }
        return thisTime < otherTime ? -1 : 1;
    }
}
