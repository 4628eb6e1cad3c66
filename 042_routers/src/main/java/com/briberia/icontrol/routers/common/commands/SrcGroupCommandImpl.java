/*
 * Holds a SrcGroup, its category name and a type code, all set once in the constructor and
 * returned unchanged by the getters. The fields are protected, so subclasses may reassign them,
 * and nothing is validated.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.SrcGroup;

public class SrcGroupCommandImpl implements SrcGroupCommand 
{
    protected SrcGroup m_group;
    protected String m_category;
    protected int m_type;
    
    public SrcGroupCommandImpl (SrcGroup group, String category, int type)
    {
        m_group = group;
        m_category = category;
        m_type = type;
    }
    
    public SrcGroup getSrcGroup() 
    {
        return m_group;
    }

    public String getCategory() 
    {        
        return m_category;
    }

    public int getType() 
    {
        return m_type;
    }

}
