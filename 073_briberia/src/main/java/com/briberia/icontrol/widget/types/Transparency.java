/*
 * Mutable percentage value that parses from and prints as text like "40%". It compares and hashes
 * by the integer alone and offers 0 and 100 as shared constants.
 */
package com.briberia.icontrol.widget.types;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * Describes a transparency percentage
 */
public class Transparency implements Serializable {        
    /**
     * These shared instances can be changed through setTransparency, and any change is seen by
     * every holder.
     */
    public static final Transparency OPAQUE = new Transparency(0);
    public static final Transparency TRANSPARENT = new Transparency(100);
            
    private int transparency;    
    
    public Transparency() {
        super();        
    }
    
    public Transparency(int transparency) {
    	super();
    	this.transparency = transparency;
    }

    public int getTransparency() {
        return transparency;
    }
    
    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }
    
    /**
     * For example, "40%" is chomped to "40", passes the digit check and yields 40, which matches
     * toString's output. Inputs such as "-5", "4.5" and "40 %" fail the digit check and throw.
     */
    public static Transparency valueOf(String aTransparency)
        throws NumberFormatException
    {
        if (aTransparency == null) {
            throw new NumberFormatException("Invalid transparency number format");
        }
        
        // try to strip off the transparency character
        String numTransparency = StringUtils.chomp(aTransparency, "%");
        
        if (!StringUtils.isNumeric(numTransparency)) {
            throw new NumberFormatException("Invalid transparency number format");
        }
        
        // A digit string too long for an int still passes isNumeric, so parseInt throws
        // NumberFormatException here.
        return new Transparency(Integer.parseInt(numTransparency));
    }
    
    public String toString() {
        return String.valueOf(this.transparency) + "%";
    }
    
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        
        Transparency t = (Transparency)obj;
        
        return (this.transparency == t.transparency);
    }
    
    /**
     * Returning the percentage keeps hashCode consistent with equals, which compares only that
     * field.
     */
    public int hashCode() {
        return this.transparency;
    }
}
