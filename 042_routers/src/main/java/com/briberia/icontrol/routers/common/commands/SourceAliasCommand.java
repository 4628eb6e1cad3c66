package com.briberia.icontrol.routers.common.commands;

/**
 * getSourceAliasIds and getSourceAliases form parallel arrays: entry i of one pairs with entry i
 * of the other.
 */
public interface SourceAliasCommand 
	extends RouterCommand
{
	public int getLevelId ();
	
	/**
	 *	Source Alias ids.<br/>
	 *  In other words, in most cases, 
	 *  this returns only, [0, 1, 2, 3, 4, 5, ...]
	 */
	public int[] getSourceAliasIds ();

	/**
	 * Alias names. 
	 *   [ "name1", "name2", etc ]<br/>
	 *   Will it return both Names and Numbers if their defined, 
	 *   i.e. not unassigned? yes<br/>
	 *   Length should be the same as the returned ids.
	 */
	public String[] getSourceAliases ();
	
	/**
	 * Source Id.
	 * 
     * This is the SourceId as used in all other onXxx() methods.
     * In most cases it will be 0 to the total number of sources - 1. 
	 */
	public int getSourceId ();

}
