/*
 * Carries a category string, a Salvo and a type code, all set once in the constructor. The getters
 * return the stored references unchanged, with no null or range checks.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.Salvo;

public class SalvoCommandImpl implements SalvoCommand 
{
	String m_category;
	Salvo m_salvo;
	int m_type;
	
	public SalvoCommandImpl (String category, Salvo salvo, int type)
	{
		m_category = category;
		m_salvo = salvo;
		m_type = type;
	}
	
	public String getCategory() 
	{
		return m_category;
	}

	public Salvo getSalvo() 
	{
		return m_salvo;
	}

	public int getType() 
	{
		return m_type;
	}

}
