/*
 * Pairs a Lock with an integer type; both are set only by the constructor and have no setters, so
 * an instance never changes after construction.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.Lock;

public class LockCommandImpl implements LockCommand 
{
	Lock m_lock;
	int m_type;
	public LockCommandImpl(Lock lock, int type) 
	{
		m_lock = lock;
		m_type = type;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.LockCommand#getLock()
	 */
	public Lock getLock() 
	{
		return m_lock;
	}
	
	public int getType()
	{
		return m_type;
	}
}
