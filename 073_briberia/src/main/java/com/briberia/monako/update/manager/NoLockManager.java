/*
 * Implements the update lock interface without locking: every acquire returns at once and never
 * throws LockNotAvailable, releaseKXSUpdateLock returns 0 and releaseUpdateLock returns true.
 */
package com.briberia.monako.update.manager;

public class
NoLockManager
implements UpdateLockManagerInterface
{

	public void
	acquireKXSUpdateLock (String callingProcess)
	{ }
	
	public int
	releaseKXSUpdateLock (String callingProcess)
	{ return 0; }
	
	public void
	acquireFWUpdateLock (String callingProcess)
	{ }

	public void
	releaseFWUpdateLock (String callingProcess)
	{ }


	public void
	checkAndAcquireUpdateLock (String callingProcess)
	throws UpdateLockManager.LockNotAvailable
	{ }

	public void
	checkAndAcquireUpdateLockWithRetries (String callingProcess)
	throws UpdateLockManager.LockNotAvailable
	{ }

	public boolean
	releaseUpdateLock (String callingProcess)
	{ return true; }

	public void
	releaseUpdateLockWithRetries (String callingProcess)
	{ }

}
