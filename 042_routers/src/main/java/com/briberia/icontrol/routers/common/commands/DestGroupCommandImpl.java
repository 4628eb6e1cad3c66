/*
 * Value object pairing a destination group with a category name; the type code comes from the
 * caller, not a constant.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.DestGroup;

/**
 * <b>Implementation of the router command for dest group</b>
 *  
 */
public class DestGroupCommandImpl implements DestGroupCommand {
    DestGroup m_group;
    int m_type;
    String m_category;
    
    public DestGroupCommandImpl(DestGroup group, String category, int type) {
        m_group = group;
        m_type = type;
        m_category = category;
    }

    public String getCategory(){
        return m_category;
    }
    
    public DestGroup getDestGroup(){
        return m_group;
    }
    
    public int getType() {
        return m_type;
    }
}
