/*
 * Describes a router frame by its type code and its source and destination counts, and orders
 * frames by their text form. toString joins the type name from getNameForType with the counts, so
 * frames sort by type name first and then by the counts compared as text.
 */
package com.briberia.icontrol.routers.common;

import java.io.Serializable;

public class FrameTypeImpl implements FrameType, Comparable, Serializable {
    private static final long serialVersionUID = 2410679084120181064L;
	
	protected String m_frameTypeName = null;
	protected int m_numberOfSources = 0;
	protected int m_numberOfDest = 0;
	protected int m_frameType = FrameType.FT_UNDEFINED;
	
	public FrameTypeImpl() {}
	
	/**
	 * The name is stored but is not used by toString or compareTo.
	 */
	public FrameTypeImpl(String name, int sources, int dests, int type) {
		m_frameTypeName = name;
		m_numberOfSources = sources;
		m_numberOfDest = dests;
		m_frameType = type;
	}

    public int getNumberOfSources() {
        return m_numberOfSources;
    }
	
    public int getNumberOfDestinations() {
        return m_numberOfDest;
    }

    public String getFrameTypeName() {
        return m_frameTypeName;
    }

    public int getFrameType() {
        return m_frameType;
    }
	
	public void setFrameType(int type) {
		m_frameType = type;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Uses the type code rather than m_frameTypeName; for example, type 2 with 16 sources and
		// 8 dests gives "Video 16x8".
		return getNameForType(m_frameType) + " " + getNumberOfSources() + "x" + getNumberOfDestinations();
	}
	
    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        // Compares strings, so counts sort character by character: "Audio 16x8" comes before
        // "Audio 8x8".
        return toString().compareTo(o.toString());
    }
    
    /** Returns the name associated with the type passed in.
     * 
     * @param type is the int code from the FrameType interface.
     * @return a human readable string for the frame type.
     */
    public static final String getNameForType(int type) {
        // Audio is tested first, so a code with both bits set, such as FT_MEDIA (255), reads as
        // Audio; the FT_DIGITAL bit has no effect on the name.
        if ( (type & FrameType.FT_AUDIO) != 0) {
            return "Audio";
        }
        else if ( (type & FrameType.FT_VIDEO) != 0) {
            return "Video";
        }
        else {
            // Covers FT_UNDEFINED (0) and any code with neither bit 0 nor bit 1 set.
            return "Other";
        }
    }

}
