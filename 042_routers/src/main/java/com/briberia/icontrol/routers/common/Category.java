package com.briberia.icontrol.routers.common;

import java.util.Iterator;

/**
 * A named set of members, each added, looked up and removed by a string id.
 */
public interface Category {

    /**
     * @return Returns the name.
     */
    public String getName();

    /**
     * @param name The name to set.
     */
    public void setName(String name);

    /**
     * @return An iterator of Objects corresponding to members of this category (e.g., SourceDef). Note that
     * empty categories are allowed.
     */
    public Iterator getMembers();

    public Object getMember(String id);

    public void addMember(String id, Object obj);

    public void removeMember(String id);

}
