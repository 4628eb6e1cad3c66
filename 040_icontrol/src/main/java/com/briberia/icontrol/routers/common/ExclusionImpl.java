package com.briberia.icontrol.routers.common;

import com.briberia.common.util.XmlUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Implementation of the Exclusion interface
 */
public class ExclusionImpl
	implements Exclusion, Serializable 
{
	
	/**
	 * Fixed so that serialized exclusions stay readable when the class changes.
	 */
	private static final long serialVersionUID = -319274456530481839L;

	protected String m_comment = null;

	protected Crosspoint m_crosspoint = null;

	/**
	 * Constructor for ExclusionImpl
	 */
	public ExclusionImpl() 
	{
	}

	/**
	 * Constructor for ExclusionImpl
	 * 
	 * @param comment the comment of this exclusion
	 * @param crosspoint the crosspoint for which this exclusion is created
	 */
	public ExclusionImpl(String comment, Crosspoint crosspoint) 
	{
		m_comment = comment;
		m_crosspoint = crosspoint;
	}

   /**
    * Returns the comment for this exclusion.
    * @return the comment for this exclusion.
    */
	public String getComment() 
	{
		return m_comment;
	}

   /**
    * Sets the comment for this exclusion
    * @param comment the comment
    */
	public void setComment(String comment) 
	{
		m_comment = comment;
	}

   /**
    * Returns crosspoint data
    * @return crosspoint data
    */
	public Crosspoint getCrosspoint() 
	{
		return m_crosspoint;
	}

   /**
    * Sets crosspoint data for this exclusion
    * @param point the crosspoint data
    */
	public void setCrosspoint(Crosspoint point) 
	{
		m_crosspoint = point;
	}

	/**
	 * Compares this object to the specified object.
	 * 
	 * @param obj the Object to compare
	 * @return true if the objects are equal, false otherwise
	 */
	public boolean equals(Object obj) 
	{
		if ((obj != null)) 
		{
			if (obj instanceof Exclusion) 
			{
				Exclusion ex = (Exclusion) obj;
				// Only the crosspoints are compared; two exclusions with different comments are
				// equal.
				return ex.getCrosspoint().equals(getCrosspoint());
			}
		}
		return false;
	}

	
	public void saveConfig(PrintWriter out, int offset) throws IOException
	{
		char[]	pad = new char[offset];
		Arrays.fill(pad, ' ');
		out.print(pad);
		// Source and destination are written as stored, zero-based, unlike the one-based text of
		// the crosspoint's toString.
		out.println("<exclusion source=\""+m_crosspoint.getSource()+"\" destination=\""+m_crosspoint.getDest()+"\">");
		out.print(pad);
		// The comment text is encoded and followed by a line break, so the saved element content
		// also holds that break and the padding before the closing tag.
		out.println("  <comment>"+XmlUtil.encodeXMLAttribute(m_comment));
		out.print(pad);
		out.println("  </comment>");
		// Each level of the crosspoint becomes one exclude_level element; the crosspoint must have
		// a levels array.
		int levels[] = m_crosspoint.getLevels();
		for (int i = 0; i < levels.length; i++)
		{
			out.print(pad);
			out.println("  <exclude_level id=\""+levels[i]+"\"/>");	
		}
		out.print(pad);
		out.println("</exclusion>");
	}
	
	

}
