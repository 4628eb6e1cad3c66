/*
 * Key pairing a timestamp with a device URI. Equality needs both parts to match, while ordering
 * looks only at the timestamp, so keys with equal timestamps but different URIs compare as 0 yet
 * are not equal.
 */
package com.briberia.icontrol.gsm.data;

import java.io.Serializable;

public class DevicePK implements Serializable, Comparable {
	private static final long serialVersionUID = 330L;
	
	private long timestamp;
	private String uri;
	
    /** 
     * This constructor is for persistence only,
     * and should not be used by client code.
     */
	public DevicePK(){}
    
    public DevicePK(long timestamp, String uri){
        this.timestamp = timestamp;
        this.uri = uri;
    }
        
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public String getUri() {
        return uri;
    }
    public void setUri(String uri) {
        this.uri = uri;
    }
       
    public String toString() {
        return String.valueOf(getUri());
    }

    public boolean equals(Object other) {
        if ( this == other ) return true;
		if ( !(other instanceof DevicePK) ) return false;
		DevicePK castOther = (DevicePK) other;
		
        if (this.getTimestamp()!=castOther.getTimestamp()) return false;
        
		String thisUri = this.getUri();
		// A key with a null URI equals only itself, even when compared with another key that has
		// the same timestamp and a null URI.
		if (thisUri==null) return false;
		
        return this.getTimestamp()==castOther.getTimestamp() &&
			 ( thisUri.equals(castOther.getUri() )  );
	}
	
	public int hashCode() {
		// Truncates the timestamp to its low 32 bits and adds the URI hash; for example, timestamp
		// 7 with a null URI hashes to 7.
		int result = (int)this.getTimestamp();
		result += this.getUri()==null ? 0 : this.getUri().hashCode();
		return result;
	}
    
    
    // For Comparable
    
    public int compareTo(Object o) {
        // Throws ClassCastException when given anything but a DevicePK.
        return compareTo( (DevicePK)o);
    }
    public int compareTo(DevicePK other) {
        long thisTime = this.getTimestamp();
        long otherTime = other.getTimestamp();
        if (thisTime==otherTime) return 0;
        return thisTime < otherTime ? -1 : 1;
    }

}
