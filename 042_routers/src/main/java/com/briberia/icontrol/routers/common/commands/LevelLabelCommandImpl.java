/*
 * Value object pairing a level id with a label; the type code is fixed at 2.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * <b>Implementation of the label command</b>
 *  
 */
public class LevelLabelCommandImpl implements LevelLabelCommand {
    int m_level;
    String m_label;

    public LevelLabelCommandImpl(int levelId, String label) {
        m_level = levelId;
        m_label = label;
    }
    
    public String getLabel(){
        return m_label;
    }
    public int getLevelId(){
        return m_level;
    }
    public int getType() {
        return 2;
    }
}
