/*
 * Base for named groups of integer contact ids that compares groups by name and member array and
 * writes each group as an XML element. Each subclass supplies the element's tag name through
 * getTagName. saveConfig indents every line by offset spaces and writes one group_member child per
 * member id.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.common.util.XmlUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Arrays;

public abstract class ContactsGroupImpl implements Serializable {
    protected String m_name;
    protected int[] m_members;

    public ContactsGroupImpl() {
    }

    public ContactsGroupImpl(String groupName, int[] members) {
        m_name = groupName;
        m_members = members;
    }

    public String getGroupName() {
        return m_name;
    }

    public void setGroupName(String name) {
        m_name = name;
    }

    public int[] getMembers() {
        return m_members;
    }

    public void setMembers(int[] members) {
        m_members = members;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ContactsGroupImpl)) {
            return false;
        }
        ContactsGroupImpl dg = (ContactsGroupImpl)obj;
        // The name is compared first, and a null name on the argument throws NullPointerException;
        // member arrays must match element by element in the same order.
        return dg.getGroupName().equals(getGroupName()) &&
               Arrays.equals(dg.getMembers(), getMembers());
    }

    /**
     * Derived classes define the XML tag name used when saving themselves.
     */
    protected abstract String getTagName();

    public void saveConfig(PrintWriter out, int offset) throws IOException {
        // A negative offset throws NegativeArraySizeException here. With offset 2 and members {3,
        // 7}, the output is an opening tag, two group_member lines indented by four spaces, and a
        // closing tag.
        char[] pad = new char[offset];
        Arrays.fill(pad, ' ');
        out.print(pad);
        out.println("<" + getTagName() + " name=\"" + XmlUtil.encodeXMLAttribute(m_name) + "\">");
        for (int i = 0; i < m_members.length; i++) {
            out.print(pad);
            out.println("  <group_member id=\"" + m_members[i] + "\"/>");
        }
        out.print(pad);
        out.println("</" + getTagName() + ">");
    }
}
