/*
 * Value object pairing a level id with a type code supplied by the caller.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * <b>Level State command implementation</b>
 *  
 */
public class LevelStateCommandImpl implements LevelStateCommand {
    int m_levelId;
    int m_type;
    
    public LevelStateCommandImpl(int levelId,int type) {
        m_levelId = levelId;
        m_type = type;
    }
    
    public int getLevelId(){
        return m_levelId;
    }
    
    public int getType() {
        return m_type;
    }

}
