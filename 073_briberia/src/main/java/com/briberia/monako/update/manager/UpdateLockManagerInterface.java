/*
 * Contract implemented by UpdateLockManager and by the manager that getUpdateLockManager returns
 * when the lock is skipped: paired KXS and firmware acquire/release calls, plus direct and retried
 * attempts on the script-driven update lock.
 */
package com.briberia.monako.update.manager;

public interface UpdateLockManagerInterface {
  void acquireKXSUpdateLock(String callingProcess);

  int releaseKXSUpdateLock(String callingProcess);

  void acquireFWUpdateLock(String callingProcess);

  void releaseFWUpdateLock(String callingProcess);

  void checkAndAcquireUpdateLock(String callingProcess) throws UpdateLockManager.LockNotAvailable;

  void checkAndAcquireUpdateLockWithRetries(String callingProcess) throws UpdateLockManager.LockNotAvailable;

  boolean releaseUpdateLock(String callingProcess);

  void releaseUpdateLockWithRetries(String callingProcess);
}
