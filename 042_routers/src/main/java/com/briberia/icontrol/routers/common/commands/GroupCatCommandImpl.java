/*
 * Value object pairing a category name with a type code supplied by the caller;
 * DestGroupCatCommandImpl extends it.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * <b>Implementation of a group category command</b>
 *  
 */
public class GroupCatCommandImpl implements GroupCatCommand{
    String m_catName;
    int m_type;

    public GroupCatCommandImpl(String catName, int type) {
        m_catName = catName;
        m_type = type;
    }
    
    public String getCategoryName(){
        return m_catName;
    }    
    
    public int getType() {
        return m_type;
    }
}
