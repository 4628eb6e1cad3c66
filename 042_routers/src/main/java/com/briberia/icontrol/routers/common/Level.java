package com.briberia.icontrol.routers.common;

public interface Level {
	
	/**
	 * Reserved status value of -1.
	 */
	public static final int XP_UNASSIGNED = -1;
	
	public boolean isEnabled();
	
	public void setEnabled(boolean enabled);
	
	public void setLevelName(String name);
	
	public int getNumberOfSources();
	
	/**
	 * @return the name associated with this level.
	 */
	public String getLevelName();
	
	public int getNumberOfDestinations();

	public void setLevelId(int id);
	
	public int getLevelId();
	
	/** Corresponds to a crosspoint indexed by the destination id.
	 * 
	 * @param dest is the destination id.
	 * @return the crosspoint that would corresponds to the level id and destination id.
	 */
	public int getDestStatus(int dest);
	
	/**
	 * Status is kept per destination index. getStatus returns the whole array, with index i
	 * holding the value for destination i.
	 */
	public void setDestStatus(int dest, int status);
	
	public int getPreviousDestStatus(int dest);
	
	/**
	 * The previous value for each destination is kept apart from the current one, in the array
	 * given by getPreviousStatus.
	 */
	public void setPreviousDestStatus(int dest, int status);
	
	/**
	 * Labels and getSrcDeviceIds share one index: entry i of each belongs to the same source.
	 */
	public String[] getSourceLabels();
	
	/** Get an array of the device ids associated with this Level object where each index corresponds to the
	 * same index in the source label array. Note that in this case the index does not represent a device id, but
	 * rather a source index.
	 * 
	 * @return an array of device UNIDs and where the index corresponding to the other source id arrays.
	 */
	public int[] getSrcDeviceIds();
	
	/**
	 * Labels and getDestDeviceIds share one index: entry i of each belongs to the same
	 * destination.
	 */
	public String[] getDestLabels();
	
	/** Get an array of the device ids associated with this Level object where each index corresponds to the
	 * same index in the destination label array. Note that in this case the index does not represent a device id, but
	 * rather a destination index.
	 * 
	 * @return an array of device UNIDs and where the index corresponding to the other destination id arrays.
	 */
	public int[] getDestDeviceIds();
	
	public String getSourceLabel(int index);
	
	public void setSourceLabels(String[] labels);
	
	public void setSourceLabel(int index, String label);
	
	public String getDestLabel(int index);
	
	public void setDestLabels(String[] labels);
	
	public void setDestLabel(int index, String label);
	
	/** The status is simply a representation of all the destinations for the indici.
	 * 
	 * @return an array of all the destination for this level. The array indecies represent a 1 to 1
	 *         correspondence to the indici for this level.
	 */
	public int[] getStatus();
	
	/** The status is simply a representation of all the previous destinations for the indici.
	 * 
	 * @return an array of all the previous destination for this level. The array indecies represent a 1 to 1
	 *         correspondence to the indici for this level.
	 */
	public int[] getPreviousStatus();
	
	/**
	 * Determines if the general information (e.g, label, mnemonic, description, etc) for the level can be edited.
	 * 
	 * @return True if the general information for the level can be edited.
	 */
	public boolean isGeneralInfoEditable();
	
	/**
	 * Sets whether the general information (e.g, label, mnemonic, description, etc) for the level can be
	 *         edited.
	 * 
	 * @param b Set this to true to allow the general information for the level to be edited.
	 */
	public void setGeneralInfoEditable(boolean b);
	
	public boolean isDeletable();
	
	public void setDeletable(boolean deletable);

}
