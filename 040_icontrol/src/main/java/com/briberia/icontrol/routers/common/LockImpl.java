package com.briberia.icontrol.routers.common;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Simple implementation of the Lock interface
 */
public class LockImpl 
	implements Lock, Serializable 
{
	
	/** The id of the locked destination */
	protected int m_dest = -1;

	/** The locked level */
	protected int m_level;

	/** The lock comment */
	protected String m_comment;

	/** The lock expiration time */
	protected Calendar m_expirationTime;
	
	/** The creation time of the lock (System.currentTimeMillis()), reset to 0 when the lock is committed */
	protected transient long m_commitTime = System.currentTimeMillis();

	
	/**
	 * Constructor for a new Lock instance
	 * 
	 * @param dest the destination id
	 * @param level the level id
	 * @param comment the comment related to the dest level lock operation
	 * @param expTime the lock expiration time
	 */
	public LockImpl(int dest, int level, String comment, Calendar expTime) 
	{
		// The commit time has already been set to the creation time by its field initializer
		// before this body runs.
		m_dest = dest;
		m_level = level;
		m_comment = comment;
		m_expirationTime = expTime;
	}

   /**
    * Returns the destination id the lock applies to
    * @return the destination id the lock applies to
    */
	public int getDestId() 
	{
		return m_dest;
	}

   /**
    * Sets the destination id the lock applies to
    * @param destId the destination id
    */
	public void setDestId(int destId) 
	{
		m_dest = destId;
	}

   /**
    * Returns the comment related to the lock operation
    * @return the comment related to the lock operation
    */
	public String getComment() 
	{
		return m_comment;
	}

   /**
    * Sets the comment related to the lock operation
    * @param name the comment related to the lock operation
    */
	public void setComment(String name) 
	{
		m_comment = name;
	}

   /**
    * Returns the lock expiration time
    * @return the lock expiration time
    */
	public Calendar getExpirationTime() 
	{
		return m_expirationTime;
	}

   /**
    * Sets the lock expiration time
    * @param time the lock expiration time
    */
	public void setExpirationTime(Calendar time) 
	{
		m_expirationTime = time;
	}

   /**
    * Returns the level id to be locked
    * @return the level id to be locked
    */
	public int getLevel() 
	{
		return m_level;
	}

   /**
    * Sets the level id to be locked
    * @param level the level id to be locked
    */
	public void setLevel(int level) 
	{
		m_level = level;
	}

   /**
    * Returns the commit time of the lock
    * @return the creation time in milliseconds, or 0 if the lock was committed
    */
	public long getCommitTime() 
	{
		// Because the field is transient and a deserialized object does not run field
		// initializers, a lock read back from a stream reports 0 here, the same as a committed
		// lock.
		return m_commitTime;
	}

	/**
	 * Commit the lock, i.e. resets the commit time of the lock to 0.
	 */
	public void commitLock() 
	{
		// After this call, getCommitTime can no longer tell when the lock was created.
		m_commitTime = 0;
	}

	/**
	 * Compares this object to the specified object.
	 * 
	 * @param obj the Object to compare
	 * @return true if the objects are equal, false otherwise
	 */
	public boolean equals(Object obj) 
	{
		if (obj != null && obj instanceof Lock) 
		{
			Lock aLock = (Lock) obj;
			// A lock is identified by destination and level alone; comment and expiration time are
			// not compared.
			return (aLock.getDestId() == getDestId() && aLock.getLevel() == getLevel());
		} 
		else 
			return false;
	}

	/**
	 * Returns a hash code consistent with equals, based on destination and level.
	 * 
	 * @return the hash code of this object
	 */
	public int hashCode() 
	{
		return 31 * getDestId() + getLevel();
	}

	/**
	 * The string representation of the object
	 * @return the string representation of the object
	 */
	public String toString() 
	{
		// Destination 3 locked on level 2 prints as "3@2".
		return new StringBuffer().append(m_dest).append("@").append(m_level).toString();
	}
}
