package com.briberia.icontrol.routers.exceptions;

public class NotUniquePhysicalLevelIdException extends RouterException {

    
    int m_levelId;
    
    /**
     * Creates object which represents a specific not unique physical level id exception.
     *
     * @param levelId    physical level id used more than once
     */
    public NotUniquePhysicalLevelIdException(int levelId)
    {
        super();

        m_levelId = levelId;
    }
    
    /**
     * @return physical level id
     */
    public int getLevelId()
    {
        return m_levelId;
    }
    
    /**
     * Provides parameters for exception message formatting.
     *
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // The repeated physical level id is the only placeholder, {0}, in
        // NotUniquePhysicalLevelIdException_msg.
        Object[] result = { new Integer(m_levelId) };
        return result;
    } 
}
