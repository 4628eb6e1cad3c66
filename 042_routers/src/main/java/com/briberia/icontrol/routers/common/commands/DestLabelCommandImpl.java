/*
 * Value object for destination labels; the ids and labels arrays are stored as given, and the type
 * code is fixed at 2.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * <b>Implementation of a destination label command</b>
 *  
 */
public class DestLabelCommandImpl implements DestLabelCommand {
    int m_level;
    int[]m_destIds;
    String []m_labels;
    
    public DestLabelCommandImpl(int[] destIds, int level, String [] labels) {
        m_destIds = destIds;
        m_level = level;
        m_labels = labels;
    }
    
    public int getLevelId(){
        return m_level;
    }
    
    public int[] getDestIds(){
        return m_destIds;
    }
    
    public String[] getLabels(){
        return m_labels;
    }  
    
    public int getType() {
        return 2;
    }
}
