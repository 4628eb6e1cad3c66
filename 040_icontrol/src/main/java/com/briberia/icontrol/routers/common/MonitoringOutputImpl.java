/*
 * Holds one monitoring output: a destination and level pair, a comment, an optional URL, a current
 * destination and a lock id. Equality and hashing use only the destination and level. setLocked
 * draws a fresh positive random id when locking and sets zero when unlocking, so isLocked only has
 * to test for non-zero. saveConfig writes the output as an indented XML element that contains its
 * comment.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.exceptions.LockException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Random;

public class MonitoringOutputImpl implements MonitoringOutput, Serializable
{
	private static final long serialVersionUID = -3508569734659775642L;
	
	/**
	 * Zero means unlocked; any other value is the id returned by the last setLocked(true, ...).
	 */
	protected int m_lockId = 0;
	
	protected int m_destId = -1;
	
	protected int m_level = 0;
	
	/**
	 * Stays -1 until setCurrentDest stores a destination.
	 */
	protected int m_currentDest = -1;
	
	protected String m_comment;
	
	protected String m_url;
	
	/**
	 * One generator is shared by every instance and is created once, when the class loads.
	 */
	protected static transient Random m_generator = null;
	
	static
	{
		m_generator = new Random();
	}

	
	public MonitoringOutputImpl()
	{
		// default constructor
	}

	
	public MonitoringOutputImpl(int dest, int level, String comment)
	{
		this(dest, level, comment, null);
	}
	

	public MonitoringOutputImpl(int dest, int level, String comment, String url)
	{
		m_destId = dest;
		m_level = level;
		m_comment = comment;
		m_url = url;
	}
	
	
	public int getDest()
	{
		return m_destId;
	}
	
	public void setDest(int id)
	{
		m_destId = id;
	}

	public boolean isLocked()
	{
		return (m_lockId != 0);
	}
	
	public int setLocked(boolean lockOn, int lockId) throws LockException
	{
		if (lockOn)
		{
			// Each lock draws a new id. For example, -42 becomes 42 and 0 becomes 1, because 0 is
			// reserved for the unlocked state.
			int lock = m_generator.nextInt();
			if (lock < 0)	// we don't want negative numbers
				lock = -lock; 
			else if (lock == 0)	// 0 means unlocked
				lock = 1;		
			m_lockId = lock;
		}
		else
			m_lockId = 0;
		return m_lockId;		
	}

	
	public int getLevel()
	{
		return m_level;
	}
	
	public void setLevel(int level)
	{
		m_level = level;
	}

	
	public String getComment()
	{
		return m_comment;	
	}
	
	public void setComment(String comment)
	{
		m_comment = comment;
	}
	
	
	public void setCurrentDest(int dest, int lockId) throws LockException
	{
		m_currentDest = dest;
	}
	
	
	public int getCurrentDest()
	{
		return m_currentDest;
	}
	
	
  /**
   * Compares this object to the specified object.
   * @param obj the Object to compare
   * @return true if the objects are equal, false otherwise
   */
	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof MonitoringOutput)
		{
			MonitoringOutput mo = (MonitoringOutput)obj;
			// Comment, URL, lock id and current destination are ignored, so two outputs for the
			// same destination and level compare equal.
			return (mo.getDest() == getDest() && mo.getLevel() == getLevel());	
		}
		else
			return false;
	}
	
	public int hashCode()
	{
		// Uses the same two fields as equals; for example, destination 3 at level 2 hashes to 95.
		return 31 * getDest() + getLevel();
	}
	
	
  /**
   * Retruns the URL of the monitoring output
   * @return the URL of the monitoring output
   */
	public String getURL()
	{
		return m_url;
	}

  /**
   * Sets the monitoring output URL
   * @param url the monitoring output URL
   */
	public void setURL(String url)
	{
		m_url = url;
	}

	
	public void saveConfig(PrintWriter out, int offset) throws IOException
	{
		char[]	pad = new char[offset];
		Arrays.fill(pad, ' ');
		out.print(pad);
		out.print("<mon_output type=\"direct\" level=\""+m_level+"\" destination=\""+m_destId+"\"");
		// The url attribute is written only when a URL has been set.
		if (m_url != null)
			out.print(" url=\""+XmlUtil.encodeXMLAttribute(m_url)+"\"");
		out.print(">");
		out.print(pad);
		out.println("  <comment>"+XmlUtil.encodeXMLAttribute(m_comment));
		out.print(pad);
		out.println("  </comment>");
		out.print(pad);
		out.println("</mon_output>");
	}
	


}
