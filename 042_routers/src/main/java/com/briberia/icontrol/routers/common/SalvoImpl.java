/*
 * Named salvo whose crosspoints live in one list owned by the object, with saveConfig turning the
 * name and every crosspoint with its levels into indented XML. setCrosspoints copies members into
 * that list instead of adopting the caller's collection.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.common.util.XmlUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Salvo holding a collection of crosspoints, which can be written out as XML.
 */
public class SalvoImpl implements Salvo, Serializable {

	private static final long serialVersionUID = -4974057128153132616L;
	/**
	 * Starts as an empty list, so saveConfig on a fresh salvo writes only the opening and closing
	 * salvo tags.
	 */
	protected Collection m_members = new ArrayList();
    protected String m_name=null;

    public SalvoImpl() {
    }

    public SalvoImpl(String name) {
        m_name = name;
    }


    public Collection getCrosspoints() {
        return m_members;
    }

    public void setCrosspoints(Collection crosspoints)
    {
        // Clears then copies, so the salvo holds exactly the given members and later changes to
        // the argument do not affect it.
        m_members.clear();
        m_members.addAll(crosspoints);
    }

    public String getSalvoName() {
        return m_name;
    }

    public void setSalvoName(String name) {
        m_name = name;
    }

    public void saveConfig(PrintWriter out, int offset) throws IOException
    {
        // The pad is the offset in spaces and prefixes every written line; a negative offset
        // throws NegativeArraySizeException here.
        char [] pad = new char[offset];
        Arrays.fill(pad,' ');


        out.print(pad);
        // Only the name is XML-encoded; source, destination and level ids are written as plain
        // numbers.
        out.println("<salvo name=\"" +XmlUtil.encodeXMLAttribute(m_name) + "\">");
        Iterator iter = m_members.iterator();
        while(iter.hasNext()){
        	// Every member must be a Crosspoint, otherwise this cast throws ClassCastException.
        	Crosspoint cp= (Crosspoint) iter.next();
        	out.print(pad);
        	out.println("  <crosspoint source=\""+cp.getSource()+"\" destination=\""+cp.getDest()+"\">"); 
        	int [] levels = cp.getLevels();
        	// With offset 2, a crosspoint 3 to 7 on levels {1, 4} gives "    <crosspoint
        	// source="3" destination="7">", then two "      <level id=.../>" lines, then the
        	// closing tag.
        	for(int i=0; i<levels.length; i++){
        		out.print(pad);
                out.println("    <level id=\""+levels[i]+"\"/>");     
        	}
        	out.print(pad);
        	out.println("  </crosspoint>");
        }
        out.print(pad);
        out.println("</salvo>");
    }
}
