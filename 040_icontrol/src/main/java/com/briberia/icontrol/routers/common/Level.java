package com.briberia.icontrol.routers.common;

/**
 * A router level
 */
public interface Level 
{
	/**
	 * Value getDestStatus gives for a destination with no source mapped; it is negative so it
	 * stays apart from source ids, which the label accessors index from 0.
	 */
	public static final int XP_UNASSIGNED = -1;
	
	/**
	 * Checks the level state enabled/disabled
	 * @return true if the level is enabled, false otherwise
	 */
	public boolean isEnabled();
		
	/**
	 * Sets the level enabled/disabled state 
	 * @param enabled true to enable the level, false to disable
	 */
	public void setEnabled(boolean enabled);
		
	/**
	 * Sets the level label
	 * @param name the level label
	 */
	public void setLevelName(String name);

	/**
	 * Returns the number of sources for the matrix of this level 
	 * @return the number of sources for the matrix of this level
	 */
	public int getNumberOfSources();

	/**
	 * Returns the level label
	 * @return the level label
	 */
	public String getLevelName();

	/**
	 * Returns the number of destinations for the matrix of this level 
	 * @return the number of destinations for the matrix of this level
	 */
	public int getNumberOfDestinations();

	/**
	 * Sets the id of the level
	 * @param id the id of this level
	 */
	public void setLevelId(int id);

	/**
	 * Returns the id of the level
	 * @return the id of this level
	 */
	public int getLevelId();

	/**
	 * Returns the current crosspoint (source id) for the specified destination
	 * @param dest the destination id
	 * @return the current crosspoint (source id) for the specified destination or {@link Level#XP_UNASSIGNED}
	 * if the specified destination is not mapped
	 */
	public int getDestStatus(int dest);

	/**
	 * Sets the crosspoint for the specified destination 
	 * @param dest the destination id
	 * @param src the source id
	 */
	public void setDestStatus(int dest, int src);

	/**
	 * Returns the array of source labels (name or description)  for this level  
	 * @return the array of source labels (name or description)  for this level  
	 */
	public String[] getSourceLabels();

	/**
	 * Returns the array of destination labels (name or description) for this level
	 * @return the array of destination labels (name or description) for this level
	 */
	public String[] getDestLabels();

	/**
	 * Returns the source label (name or description) for the specified source
	 * @param source the source id
	 * @return the source label (name or description) for the specified source
	 * @throws ArrayIndexOutOfBoundsException if the source parameter is
	 *         negative or not less than the number of sources defined for this
	 *         level
	 */
	public String getSourceLabel(int source);

	/**
	 * Sets the array of source labels (names or descriptions) for this level
	 * @param labels the array of source labels (names or descriptions) for this level
	 * @throws IllegalArgumentException if the parameter name array lenth differs from the 
	 * number of sources for this level. 
	 */
	public void setSourceLabels(String labels[]);

	/**
	 * Sets the source label (name or description) for the specified source
	 * 
	 * @param source the source id
	 * @param label the source label (name or description)
	 * @throws ArrayIndexOutOfBoundsException if the source index parameter is
	 *         negative or not less than the number of sources defined for this
	 *         level
	 */
	public void setSourceLabel(int source, String label);

	/**
	 * Returns the label of the specified destination
	 * @param dest the dest id
	 * @return the label of the specified destination
	 * @throws ArrayIndexOutOfBoundsException if the destination index parameter
	 *         is negative or not less than the number of destinations defined
	 *         for this level
	 */
	public String getDestLabel(int dest);

	/**
	 * Sets the array of destination labels (names or descriptions) for this level 
	 * @param labels the array of destination labels (names or descriptions) for this level 
	 * @throws IllegalArgumentException if the parameter labels array lenth differs from the number 
	 * of destinations for this level.
	 */
	public void setDestLabels(String labels[]);

	/**
	 * Sets the name of the specified destination
	 * @param dest the dest id 
	 * @param label the label of the specified destination
	 * @throws ArrayIndexOutOfBoundsException if the specified destination id is
	 *         negative or not less than the number of destinations defined for
	 *         this level
	 */
	public void setDestLabel(int dest, String label);

	/**
	 * Returns the array of crosspoint associations for the destinations of this level
	 * @return the array of crosspoint associations for the destinations of this level
	 */
	public int[] getStatus();

} // end of Level
