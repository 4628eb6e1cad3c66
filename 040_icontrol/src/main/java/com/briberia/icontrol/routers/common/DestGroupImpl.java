package com.briberia.icontrol.routers.common;

import java.io.Serializable;

/**
 * Destination flavour of a contacts group; its members are destination ids.
 */
public class DestGroupImpl extends ContactsGroupImpl implements DestGroup, Serializable
{

	/**
	 * Used as the XML element name when the group is saved.
	 */
	public static final String TAG_NAME = "dest_group";

   /**
    * Default constructor
    */
	public DestGroupImpl()
	{
		// default constructor
	}

	/**
	 * Full constructor
	 *
	 * @param name the group name
	 * @param dests the destinations assigned to the group
	 */
	public DestGroupImpl(String name, int[] dests)
	{
		super(name, dests);
	}

   /**
    * Returns the destinations assigned to the group
    * @return the destinations assigned to the group
    */
	public int[] getDests()
	{
		// Returns the same array as getMembers, not a separate list.
		return getMembers();
	}

   /**
    * Sets the destinations assigned to the group
    * @param dests the destinations assigned to the group
    */
	public void setDests(int[] dests)
	{
		setMembers(dests);
	}

	
	public String getTagName()
	{
		return TAG_NAME;
	}

}
