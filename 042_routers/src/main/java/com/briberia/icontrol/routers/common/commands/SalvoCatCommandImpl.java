/*
 * Holds a category name and type code exactly as given. The fields are package-private, so
 * same-package code can reassign them.
 */
package com.briberia.icontrol.routers.common.commands;

public class SalvoCatCommandImpl implements SalvoCatCommand
{
	String m_catName;
	int m_type;
	
	public SalvoCatCommandImpl (String catName, int type)
	{
		m_catName = catName;
		m_type = type;
	}
	
	public String getCatName() 
	{
		return m_catName;
	}

	public int getType() 
	{
		return m_type;
	}

}
