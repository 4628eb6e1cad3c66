/*
 * Value object pairing a lock with a type code supplied by the caller.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.Lock;

/**
 * Implementation of the lock command.
 */
public class LockCommandImpl implements LockCommand{

	private static final long serialVersionUID = -7315938125404642298L;
	Lock m_lock;
    int m_type;

    public LockCommandImpl(Lock lock, int type)
    {
        m_lock = lock;
        m_type = type;
    }
    
    public Lock getLock()
    {
        return m_lock;
    }

    public int getType() {
        return m_type;
    }
}
