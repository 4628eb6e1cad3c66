/*
 * Holds optional filter values for device metadata and hands them to query builders as arrays
 * whose positions line up with the static name tables. A null field means that attribute is not
 * filtered. ReportingQuery pairs getTextAttributeValues with TEXT_ATTRIBUTES and
 * getTextAttributeArrays with ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT by index, and adds a condition
 * only for non-null entries. Fields are filled through the constructor or the setters before the
 * getters are read, and arrays are stored and returned by reference.
 */
package com.briberia.icontrol.gsm.data;

/**
 * Query fuer Device-Metadaten.
 * 
 */
public class MetaDataQuery extends BaseQuery {
    private static final long   serialVersionUID = 330L;

    /*
     * Konventionelle Datenbank-Felder:
     */
    public final static String[] TEXT_ATTRIBUTES   = {
        "type", "rack", "customInfo"
    };
    /**
     * Column names for the scalar values, in the same order as getTextAttributeValuesForEvent
     * returns them; reordering either side would pair a value with the wrong column.
     */
    public final static String[] TEXT_ATTRIBUTES_FOR_EVENT   = {
        "type", "rack", "customInfo"
    };
    /*
     * Listen-Felder:
     */
    public final static String[] ARRAYS_TEXTS_ATTRIBUTES = {
        "labels", "shortLabels", "sources", "comments", "frames", "slots"
    };
    /**
     * Singular column names that match the plural property names in ARRAYS_TEXTS_ATTRIBUTES index
     * for index. ReportingQuery prefixes them with "deviceinfo.", so labels filter the label
     * column and slots filter the slot column.
     */
    public final static String[] ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT = {
        "label", "shortLabel", "source", "comments", "frame", "slot"
    };

    // Einzelfelder fuer die Datenbanksuche. Setzen, um die Datenbank zu durchsuchen
    private Long timestamp;

    private String[] uris;

    private String type; // card type

    /**
     * Each array filter becomes a group of alternatives in the generated SQL; for example, labels
     * {"A","B"} matches rows whose label is either A or B.
     */
    private String[] labels; // label used in the GUI

    private String[] shortLabels;

    private String[] sources; // input signal name

    private String[] comments; // comment

    private String[] frames;

    private String rack;

    private String[] slots; // slot
    
    private String customInfo;

    /**
     * Neither constructor sets this, and it is not part of any attribute array, so it never enters
     * the generated filter.
     */
    private Object customData;

    /** Creates a new instance of MetaDataQuery */
    public MetaDataQuery() {
    }

    /**
     * Erzeugt ein Query-Objekt mit den uebergebenen Daten.
     * 
     * @param timestamp
     *            Zeitstempel
     * @param uris
     * @param type
     * @param labels
     * @param shortLabels
     * @param sources
     * @param comments
     * @param frames
     * @param rack
     * @param slots
     * @param custominfo
     */
    public MetaDataQuery(Long timestamp, String[] uris, String type, String[] labels, String[] shortLabels, String[] sources, String[] comments, String[] frames, String rack,
        String[] slots, String custominfo) {
        // Every value goes through its setter; customData stays null.
        setTimestamp(timestamp);
        setUris(uris);
        setType(type);
        setLabels(labels);
        setShortLabels(shortLabels);
        setSources(sources);
        setComments(comments);
        setFrames(frames);
        setRack(rack);
        setSlots(slots);
        setCustomInfo(custominfo);
    }

    /** Gets the value of the timestamp property. */
    public Long getTimestamp() {
        return timestamp;
    }

    /** Sets the value of the timestamp property. */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return the rack
     */
    public String getRack() {
        return rack;
    }

    /**
     * @param rack
     *            the rack to set
     */
    public void setRack(String rack) {
        this.rack = rack;
    }

    /**
     * @return the customInfo
     */
    public String getCustomInfo() {
        return customInfo;
    }

    /**
     * @param customInfo the customInfo to set
     */
    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }
    
    public Object getCustomData() {
		return customData;
	}

	public void setCustomData(Object customData) {
		this.customData = customData;
	}


    public String[] getUris() {
        return uris;
    }

    public void setUris(String[] uris) {
        this.uris = uris;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public String[] getShortLabels() {
        return shortLabels;
    }

    public void setShortLabels(String[] shortLabels) {
        this.shortLabels = shortLabels;
    }

    public String[] getSources() {
        return sources;
    }

    public void setSources(String[] sources) {
        this.sources = sources;
    }

    public String[] getComments() {
        return comments;
    }

    public void setComments(String[] commentsArray) {
        this.comments = commentsArray;
    }

    public String[] getFrames() {
        return frames;
    }

    public void setFrames(String[] frames) {
        this.frames = frames;
    }

    public void setSlots(String[] slots) {
        this.slots = slots;
    }

    public String[] getSlots() {
        return slots;
    }

    
    /**
     * The order must match TEXT_ATTRIBUTES: index 0 is type, 1 is rack, 2 is customInfo. Entries
     * may be null, which means that attribute is not filtered.
     */
    public String [] getTextAttributeValues() {
    	String[] ret = {
    			type,
    			rack,
    			customInfo
    	};
    	// Checked only when assertions are enabled with -ea; it catches a field added to the
    	// values but not to the name table.
    	assert ret.length == TEXT_ATTRIBUTES.length;
    	return ret;
    }
    		
    public String [] getTextAttributeValuesForEvent() {
    	String[] ret = {
    			type,
    			rack,
    			customInfo
    	};
    	assert ret.length == TEXT_ATTRIBUTES_FOR_EVENT.length;
    	return ret;
    }

    /**
     * Returns the six array fields, each possibly null, in name-table order; for example, index 3
     * is comments and pairs with the column "comments". ReportingQuery pairs this result with
     * ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT.
     */
    public String [][] getTextAttributeArrays() {
    	String[][] ret = {
    			labels, 
    			shortLabels,
    			sources, 
    			comments,
    			frames, 
    			slots
    	};
    	assert ret.length == ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT.length;
    	return ret;
    }

    /**
     * Same content and order as getTextAttributeArrays.
     */
    public String [][] getTextAttributeArraysForEvent() {
    	String[][] ret = {
    			labels, 
    			shortLabels,
    			sources, 
    			comments,
    			frames, 
    			slots
    	};
    	assert ret.length == ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT.length;
    	return ret;
    }

}
