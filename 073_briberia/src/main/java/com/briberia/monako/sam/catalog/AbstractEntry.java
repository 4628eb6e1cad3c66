package com.briberia.monako.sam.catalog;

import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.Version;

/**
 * Base for catalog entries. Tag and device type are fixed by the subclass at construction; id plus
 * major and minor version identify the device model.
 */
public abstract class AbstractEntry implements Entry {

    protected String id;
    
    protected String name;
        
    protected String description;
    
    protected short majorVersion = 0;
    
    protected short minorVersion = 0;

    /**
     * Category level belonging for a specific entry, used to classify entries.
     */
    protected String category = "";

    /**
     * Stays 0 until set.
     */
    protected int sortOrder;

    protected final String tag; 

    protected final DeviceType deviceType;

    /**
     * Indicates whether the entry must be visisble on the user interface or not.
     */
    protected boolean visible = true;

    public static final String NAME_TAG = "name";

    /**
     * Key of the attribute that contains the category information for each entry.
     */
    public static final String CATEGORY_ATTRIBUTE_TAG = "CategoryName";

    /**
     * Under INDEX_TAG the subclasses store the sort order, boxed as an Integer, on their property
     * descriptors.
     */
    public static final String INDEX_TAG = "index";

    public AbstractEntry(final String aTag, final DeviceType aDeviceType) {

        tag = aTag;
        deviceType = aDeviceType;
    }

    /**
     * Returns the DeviceModel matching the id and version of this entry, creating it if it
     * does not exist yet.
     * 
     * @return The DeviceModel matching the id and version of this entry.
     */
    public DeviceModel getDeviceModel() {

        DeviceModel result = DeviceModel.get(id, getVersion());
        if (result == null) {

            result = DeviceModel.newModel(id, getVersion());
        }

        return result;
    }

    /**
     * Returns the version of this entry.
     *
     * @return the version of this entry.
     */
    public Version getVersion() {

        return Version.get(majorVersion, minorVersion);
    }

    public DeviceType getDeviceType() {

        return deviceType;
    }

    public String getTag() {

        return tag;
    }

	/**
     * @return The description of the entry.
     */
    public final String getDescription() {
        
        return description;
    }
    
    /**
	 * Sets the value of the description.
     */
    public final void setDescription(final String description) {
        
        this.description = description;
    }
    
    /**
     * @return The identifier of this entry.
     */
    public final String getId() {
        
        return id;
    }
    
    /**
     * Sets the identifier of this entry.
     */
    public final void setId(final String id) {
        
        this.id = id;
    }

    /**
     * @return The name of this entry.
     */
    public final String getName() {
        
        return name;
    }

    /**
     * Sets the name of this entry.
     */
    public final void setName(final String name) {
        
        this.name = name;
    }
    

 
    /**
     * Returns the device ID and version in the DeviceModel format.
     * 
     * @param aMajorVersion Version of the device model represented by this properties.
     * @param aMinorVersion Revision of the device model represented by this properties.
     *
     * @return the device ID and version in the DeviceModel format.
     */
    public DeviceModel toDeviceModel(final short aMajorVersion, final short aMinorVersion) {
        
        Version version = Version.get(aMajorVersion, aMinorVersion);

        // This is a lookup only. Unlike getDeviceModel it creates nothing when no model matches,
        // and it ignores this entry's own version fields.
        return DeviceModel.get(id, version);
    }
    
    /**
     * Returns the name of the file in which to store this description
     * 
     * @return the name of the file in which to store this description
     */
    public String toFileName() {
    
    	StringBuffer result = new StringBuffer();

        // For id "abc" with major 2 and minor 1 this yields the device type name followed by
        // "_abc_2_1.xml". A null device type throws NullPointerException here.
        result.append(deviceType.getName());
        result.append("_");
    	result.append(id);
    	result.append("_");
    	result.append(majorVersion);
    	result.append("_");
    	result.append(minorVersion);
    	result.append(".xml");
    
    	return result.toString();
    }

    /**
	 * Returns a string representation of this entry.
     *
	 * @return A string representation of this entry.
     */
    public String toString() {
    
		StringBuffer buffer = new StringBuffer();

        buffer.append(tag);
        buffer.append(" [ id='");
        buffer.append(id);
        buffer.append("' name='");
        buffer.append(name);
        buffer.append("' description='");
        buffer.append(description);
        buffer.append("' version='");
        // The version is built from the two short fields on each call, not stored.
        buffer.append(getVersion());
        buffer.append("' visible='");
        buffer.append(isVisible());
        buffer.append("' category='");
        buffer.append(getCategory());
        buffer.append("' sortOrder='");
        buffer.append(getSortOrder());
        buffer.append("' ]");
    
    	return buffer.toString();
    }

    
    /**
     * returns the object's major version
     *
     * @return The value of the major version
     */
    public int getMajorVersion() {
        
    	// The short field is widened to int, while the setter still takes a short.
    	return majorVersion;
    }
    
    /**
     * sets the object's major version
     *
     * @param majorVersion is the major version.
     */
    public void setMajorVersion(short majorVersion) {
        
    	this.majorVersion = majorVersion;
    }
    
    /**
     * returns the object's minor version.
     *
     * @return the value of the minor version.
     */
    public int getMinorVersion() {
            
    	return minorVersion;
    }
    
    /**
     * sets the object's minor version
     *
     * @param minorVersion is the minor version number
     */
    public void setMinorVersion(short minorVersion) {
            
    	this.minorVersion = minorVersion;
    }

    /**
     * Gets the value true(the entry must be visible on the user interface) 
     * false (do not show the enrty on the user UI)
     *
     * @return Whether or not the entry must be visisble.
     *
     * @see #visible
     */
    public boolean isVisible() {
    
        return visible;
    }
    
    /**
     * Set to true if the entry must be visisble
     *
     * @param visible The new visible value true if the entry is
     * visible in the user interface.
     * 
     * @see #visible 
     */
    public void setVisible(boolean visible) {
        
    	this.visible = visible;
    }

    /**
     * Get the category to which this entry belongs.
     * 
     * @return Category level belonging for a specific entry.
     */
    public String getCategory() {
    
    	return category;
    }
    
    /**
     * Set the category for this entry; a null category is ignored.
     * 
     * @param category Category level belonging for a specific entry.
     */
    public void setCategory(String category) {

    	// Because null is ignored, getCategory never returns null; it starts as the empty string.
    	if (category != null) {  

    		this.category = category;
    	}
    }


    public int getSortOrder() {

        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {

        this.sortOrder = sortOrder;
    }
}
