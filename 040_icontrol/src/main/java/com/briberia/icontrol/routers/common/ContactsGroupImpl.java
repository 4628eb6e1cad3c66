package com.briberia.icontrol.routers.common;

import com.briberia.common.util.XmlUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Base for named groups of source or destination ids; subclasses give the XML element name that
 * saveConfig writes.
 */
public abstract class ContactsGroupImpl implements Serializable
{

	protected String m_name;
	
	protected int[] m_members;

  /**
   * Constructs new ContactsGroupImpl instance
   */
  public ContactsGroupImpl()
  {
  }

  /**
   * Constructs new ContactsGroupImpl instance
   * @param groupName the name of the group
   * @param members the group members
   */
  public ContactsGroupImpl(String groupName, int[] members)
  {
  	m_name = groupName;
  	// The caller's array is stored as is, so later changes to it show through in this group.
  	m_members = members;
  }

  /**
   * Returns the contacts group name
   * @return the contacts group name
   */
  public String getGroupName()
  {
  	return m_name;
  }

  /**
   * Sets a group name
   * @param name the new group name
   */
  public void setGroupName(String name)
  {
  	m_name = name;
  }

  /**
   * Returns the sources/destinations in the group
   * @return the sources/destinations in the group
   */
  public int[] getMembers()
  {
    // This is the stored array itself, so writing into it changes the group.
    return m_members;
  }

  /**
   * Sets the sources/destinations in the group
   * @param members the sources/destinations in the group
   */
  public void setMembers(int[] members)
  {
    m_members = members;
  }

	
	
	/**
	 * Compares this object to the specified object.
	 * 
	 * @param obj the Object to compare
	 * @return true if the objects are equal, false otherwise
	 */
	public boolean equals(Object obj)
	{
		// Accepts obj only when its class is this class or a superclass of it.
		if (obj == null || !(obj.getClass().isAssignableFrom(getClass())))
			return false;
		ContactsGroupImpl dg = (ContactsGroupImpl)obj;
		return (dg.getGroupName().equals(getGroupName()) && Arrays.equals(dg.getMembers(), getMembers()));
	}
	
	
	protected abstract String getTagName();

	
	public void saveConfig(PrintWriter out, int offset) throws IOException
	{
		char[]	pad = new char[offset];
		Arrays.fill(pad, ' ');
		out.print(pad);
		// For a destination group "Main" with members {3, 7} at offset 0 this writes <dest_group
		// name="Main">, then one group_member line per id, then the closing tag.
		out.println("<"+getTagName()+" name=\""+XmlUtil.encodeXMLAttribute(m_name)+"\">");
		// The members array must be set; a group built by the no-argument constructor has none
		// yet.
		for (int i = 0; i < m_members.length; i++)
		{
			out.print(pad);
			out.println("  <group_member id=\""+m_members[i]+"\"/>");
		}
		out.print(pad);
		out.println("</"+getTagName()+">");
	}
	
	
}
