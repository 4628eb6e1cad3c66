package com.briberia.icontrol.routers.common;

import com.briberia.common.util.XmlUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class SalvoImpl implements Salvo, Serializable 
{
	/**
	 * explicit serial version uid
	 */
	private static final long serialVersionUID = -4974057128153132616L;
	
	protected Collection m_members = new Vector();
	protected String m_name = null;
	
	public SalvoImpl()
	{		
	}
	
	public SalvoImpl(String name)
	{
		m_name = name;
	}
	
	public Collection getCrosspoints() 
	{
		return m_members;
	}
	
	/**
	 * Copies into the existing collection, so later changes to the argument do not reach this
	 * salvo. getCrosspoints, by contrast, hands out the live collection. A null argument throws
	 * after clear(), which leaves the salvo empty.
	 */
	public void setCrosspoints(Collection crosspoints)
	{
		m_members.clear();
		m_members.addAll(crosspoints);
	}
	
	public String getSalvoName() 
	{
		return m_name;
	}

	public void setSalvoName(String name) 
	{
		m_name = name;
	}
	
    /**
     * Saves a salvo to an XML format output stream. The configuration is made up of
     * salvos, where each salvo is made up of a collection of crosspoints.
     * Each crosspoint has multiple levels.
     * 
     * @param out output stream to which the xml text is written
     * @param offset the number of spaces to left indent the whole output. 
     * 		This allows us to embed configurations 
     * @throws IOException if any error occurs when writing to the output stream
     */
	public void saveConfig(PrintWriter out, int offset) throws IOException
	{
        // offset 0 gives no indent and a negative offset throws. With offset 2 a crosspoint line
        // starts with four spaces.
        char[] pad = new char[offset];
        Arrays.fill(pad, ' ');
        
        out.print(pad);
        // Only the name is escaped; source, destination and level ids are ints.
        out.println("<salvo name=\"" + XmlUtil.encodeXMLAttribute(m_name) + "\">");
		Iterator iter = m_members.iterator();

		while(iter.hasNext())
		{
			// Every member must be a Crosspoint. Any other type throws here with part of the XML
			// already written.
			Crosspoint cp = (Crosspoint) iter.next();
	        out.print(pad);
			out.println("  <crosspoint source=\"" + cp.getSource() +"\" destination=\"" + cp.getDest()+"\">");
			
			int[] levels = cp.getLevels();
			for (int i=0; i<levels.length; i++)
			{
		        out.print(pad);
				out.println("    <level id=\""+ levels[i] + "\"/>");
			}
	        out.print(pad);
			out.println("  </crosspoint>");
		}

        out.print(pad);
		out.println("</salvo>");
	}
	

}
