package com.briberia.icontrol.routers.exceptions;

public class NotUniqueLogicalLevelIdException extends RouterException {

    
    int m_levelId;
    
    /**
     * Creates object which represents a specific not unique logical level id exception.
     *
     * @param levelId    logical level id used more than once
     */
    public NotUniqueLogicalLevelIdException(int levelId)
    {
        // super() sets no text. getMessage builds it from the bundle.
        super();

        m_levelId = levelId;
    }
    
    /**
     * @return logical level id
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
        // The repeated level id is the only placeholder, {0}, in
        // NotUniqueLogicalLevelIdException_msg.
        Object[] result = { new Integer(m_levelId) };
        return result;
    } 
}
