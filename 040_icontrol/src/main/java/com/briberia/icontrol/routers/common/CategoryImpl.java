package com.briberia.icontrol.routers.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The default implementatin of the Category interface
 */
public class CategoryImpl implements Category, Serializable
{
	
	protected String m_name;
	
	/**
	 * Members are keyed by name, so adding a second member under an existing name replaces the
	 * first one.
	 */
	protected Map m_members = new HashMap();
	
   /**
    * The constructor
    * @param name the name of the category
    */
	public CategoryImpl(String name)
	{
		m_name = name;
	}
	
	

   /**
    * Returns the name of the category
    * @return the name of the category
    */
	public String getName()
	{
		return m_name;
	}

   /**
    * Sets the name of the category
    * @param name the new name of the category
    */
	public void setName(String name)
	{
		m_name = name;
	}

   /**
    * Returns an iterator for the category members
    * @return an iterator for the category members
    */
	public Iterator getMembers()
	{
		// Iteration order is not defined by HashMap and can differ from the order in which members
		// were added.
		return m_members.values().iterator();
	}

   /**
    * Returns the member with the specified name, or null if there is no such member
    * @param memberName the name of the member
    * @return the member with the specified name, or null if there is no such member
    */
	public java.lang.Object getMember(java.lang.String memberName)
	{
		return m_members.get(memberName);
	}

   /**
    * Adds a new member to the category
    * @param memeberName the name of the new member
    * @param member the data for the new member
    */
	public void addMember(java.lang.String memeberName, java.lang.Object member)
	{
		// A member whose name is already present replaces the old entry rather than being added
		// beside it.
		m_members.put(memeberName, member);
	}

   /**
    * Removes a member from the category
    * @param memberName the name of the member to remove
    */
	public void removeMember(java.lang.String memberName)
	{
		// Removing a name that is not present leaves the category unchanged.
		m_members.remove(memberName);
	}
	
	
	/**
	 * Compares this object to the specified object.
	 * 
	 * @param obj the Object to compare
	 * @return true if the objects are equal, false otherwise
	 */
	public boolean equals(Object obj)
	{
		// Any Category implementation can compare equal, not only CategoryImpl.
		if (obj == null || !(obj instanceof Category))
			return false;
		Category cat = (Category)obj;
		return (cat.getName().equals(getName()) && sameMembers(cat.getMembers(), getMembers()));
	}
	
	private static boolean sameMembers(Iterator a, Iterator b)
	{
		java.util.List rest = new java.util.ArrayList();
		while (a.hasNext())
			rest.add(a.next());
		while (b.hasNext())
			if (!rest.remove(b.next()))
				return false;
		return rest.isEmpty();
	}
	
	
}
