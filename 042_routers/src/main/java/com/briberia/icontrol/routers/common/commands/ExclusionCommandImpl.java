/*
 * Value object pairing an exclusion with a type code supplied by the caller.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.Exclusion;

public class ExclusionCommandImpl implements ExclusionCommand {
    protected Exclusion m_ex;
    protected int m_type;
    
    public ExclusionCommandImpl(Exclusion ex,int type){
        m_ex = ex;
        m_type = type;
    }

    public Exclusion getExclusion() {
        return m_ex;
    } 
    
    public int getType() {
        return m_type;
    }
}
