package com.briberia.monako.update.manager;

import com.briberia.commons.lang.NativeInfo;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Coordinates the KXS and Firmware update processes around the system update lock.
 * <br> Several KXS updates may hold the lock at the same time.
 * <br> A Firmware update waits until no KXS update holds the lock, and KXS updates wait while a Firmware update holds it.
 */
public class UpdateLockManager implements UpdateLockManagerInterface {
  private static final Log log = LogFactory.getLog(UpdateLockManager.class);
  /**
   * Lock states
   */
  private static int NO_LOCK = 0;
  private static int KXS_LOCK = 1;
  private static int FW_LOCK = 2;
  /**
   * Max number of retries for the lock to be taken/released
   */
  private static final int MAX_NB_RETRIES = 5;
  /**
   * Pause between release attempts. A release that keeps failing makes 5 attempts with 4 pauses,
   * so it holds the caller about 12 s plus the script run times.
   */
  private static final int RELEASE_RETRY_DELAY = 3000; //msec
  /**
   * Pause between acquire attempts in checkAndAcquireUpdateLockWithRetries. The worst case is 4 ×
   * 3000 ms of sleeping before LockNotAvailable is thrown.
   */
  private static final int ACQUIRE_RETRY_DELAY = 3000; //msec
  private static UpdateLockManagerInterface fINSTANCE;

  /**
   * Creates the single instance on first call and keeps it for the process. The method is
   * synchronized, so concurrent first callers get the same object. The skip property is read only
   * at that moment, so changing it later has no effect.
   */
  public static synchronized UpdateLockManagerInterface getUpdateLockManager() {
    if (fINSTANCE == null) {
      // True only when the system property equals "true", ignoring case. In that case
      // NoLockManager is used instead of the script-based lock.
      boolean skip = Boolean.getBoolean("com.briberia.monako.update.manager.SkipUpdateLock");
      if (skip) {
        fINSTANCE = new NoLockManager();
        log.info("Skipping update lock");
      } else {
        fINSTANCE = new UpdateLockManager();
      }
    }
    return fINSTANCE;
  }

  private UpdateLockManager() {
  }

  /**
   * variable keeps note of the state of the lock
   * Used by the FW and KXS update processes
   */
  private int state = NO_LOCK;
  /**
   * Number of KXS updates currently holding the lock. It starts at zero, and the system lock is
   * released when it drops back to zero.
   */
  private int kxsInProgress = NO_LOCK;

  /**
   * Acquire the KXS Update lock.
   * Used by the KXS update process only
   * If in Firmware mode, wait for the lock to be released
   * @param callingProcess
   */
  public synchronized void acquireKXSUpdateLock(String callingProcess) {
    // Waits only while a firmware update holds the lock. The release methods call notifyAll to
    // wake this loop. An interrupt is logged and the loop keeps waiting.
    while (state != NO_LOCK && state != KXS_LOCK) {
      try {
        wait();
      } catch (InterruptedException e) {
        log.error("Error waiting for KXS lock for [" + callingProcess + "]", e);
      }
    }
    // Only the first KXS holder takes the system-wide lock through the script; later holders just
    // join the count. This loop never gives up, and it sleeps 5 s between tries while holding this
    // monitor, so every other lock call blocks until it succeeds.
    if (state == NO_LOCK) {
      boolean gotUpdateLock = false;
      while (!gotUpdateLock) {
        try {
          checkAndAcquireUpdateLock(callingProcess);
          gotUpdateLock = true;
        } catch (LockNotAvailable e) {
          // If the lock is not available, sleep for 5 seconds before retrying
          gotUpdateLock = false;
          try {
            Thread.sleep(5000);
          } catch (InterruptedException e1) {
            //ignore
          }
        }
      }
    }
    // Reached both by the first holder after the script succeeds and by any holder joining a
    // running KXS update.
    state = KXS_LOCK;
    kxsInProgress++;
    if (log.isDebugEnabled()) {
      log.debug("KXS lock acquired for [" + callingProcess + "]. kxsInProgress=" + kxsInProgress);
    }
  }

  /**
   * Release the KXS Update Lock.
   * Used by the KXS update process
   * @param callingProcess
   * @return the number of KXS updates still in progress
   */
  public synchronized int releaseKXSUpdateLock(String callingProcess) {
    // Throws if no KXS update holds the lock, and leaves the count unchanged.
    if (state != KXS_LOCK) {
      throw new RuntimeException("Cannot release KXS lock for [" + callingProcess + "] while not owner");
    }
    kxsInProgress--;
    // The system lock is released only when the last KXS holder leaves. Waiters are woken
    // afterwards, so a pending firmware update sees NO_LOCK.
    if (kxsInProgress == 0) {
      state = NO_LOCK;
      releaseUpdateLockWithRetries(callingProcess);
      notifyAll();
    }
    if (log.isDebugEnabled()) {
      log.debug("releaseKXSUpdateLock - For [" + callingProcess + "]. kxsInProgress=" + kxsInProgress);
    }
    return kxsInProgress;
  }

  /**
   * Acquire the FW Update Lock.
   * Used by the FW Update Process
   * @param callingProcess
   */
  public synchronized void acquireFWUpdateLock(String callingProcess) {
    // Waits while any KXS or firmware update holds the lock, so a second firmware acquire waits
    // here for the first one to be released.
    while (state != NO_LOCK) {
      try {
        wait();
      } catch (InterruptedException e) {
        log.error("Error waiting for FW lock for ["+callingProcess+"]",e);
      }
    }
    // Unbounded retry every 5 s while holding this monitor.
    boolean gotUpdateLock = false;
    while (!gotUpdateLock) {
      try {
        checkAndAcquireUpdateLock(callingProcess);
        gotUpdateLock = true;
      } catch (LockNotAvailable e) {
        // If the lock is not available, sleep for 5 seconds before retrying
        gotUpdateLock = false;
        try {
          Thread.sleep(5000);
        } catch (InterruptedException e1) {
          //ignore
        }
      }
    }
    if (log.isDebugEnabled()) {
      log.debug("FW lock acquired for ["+callingProcess+"].");
    }
    // The state changes only after the script has granted the lock.
    state = FW_LOCK;
  }

  /**
   * Release the FW Update Lock.
   * Used by the FW Update Process
   * @param callingProcess
   */
  public synchronized void releaseFWUpdateLock(String callingProcess) {
    if (state != FW_LOCK) {
      throw new RuntimeException("Cannot release FW lock for [" + callingProcess + "] while not owner");
    }
    // The state is cleared before the script release and waiters are still woken even if every
    // release attempt fails; such a failure is only logged.
    state = NO_LOCK;
    releaseUpdateLockWithRetries(callingProcess);
    notifyAll();
    if (log.isDebugEnabled()) {
      log.debug("FW lock released for ["+callingProcess+"]");
    }
  }

  /**
   * Acquire the Update lock
   * @param callingProcess from which the acquire request was received from
   * @throws LockNotAvailable if the lock could not be acquired
   */
  public void checkAndAcquireUpdateLock(String callingProcess) throws LockNotAvailable {
    // On a development system no script runs and the lock always counts as taken.
    if (NativeInfo.isDevelopmentSystem()) {
      return;
    }
    try {
      // The script is found on the system class path. Its file path is run directly with the
      // action and the caller's name as arguments.
      URL url = ClassLoader.getSystemClassLoader().getResource("updateLockManager.sh");
      if (url == null) {
        log.error("Could not get update lock for [" + callingProcess + "] no script");
        throw new LockNotAvailable();
      }
      Process updateLock = Runtime.getRuntime().exec(new String[]{url.getFile(), "acquire", callingProcess});
      // Blocks until the script exits. Exit code 0 means the lock was taken; any other code means
      // it is not available.
      int ret = updateLock.waitFor();
      if (ret != 0) {
        log.warn("Could not get update lock for [" + callingProcess + "], script returned " + ret);
        throw new LockNotAvailable();
      }
      log.info("Update lock taken for [" + callingProcess + "]");
      return;
    } catch (IOException e) {
      log.error("Could not get update lock for [" + callingProcess + "]", e);
      throw new LockNotAvailable();
    } catch (InterruptedException e) {
      log.error("Could not get update lock for [" + callingProcess + "]", e);
      throw new LockNotAvailable();
    }
  }

  /**
   * Attempt to acquire the lock with retries (up to MAX_NB_RETRIES)
   * @param callingProcess
   * @throws LockNotAvailable if the lock could not be acquired after the max number of retries
   */
  public void checkAndAcquireUpdateLockWithRetries(String callingProcess) throws LockNotAvailable {
    boolean lockAcquired = false;
    int count = 0;
    // At most MAX_NB_RETRIES (5) attempts. The sleep comes before each attempt except the first.
    while (lockAcquired == false && count < MAX_NB_RETRIES) {
      if (count > 0) {
        try {
          Thread.sleep(ACQUIRE_RETRY_DELAY);
        } catch (InterruptedException e) {
          //ignore
        }
      }
      count++;
      try {
        checkAndAcquireUpdateLock(callingProcess);
        lockAcquired = true;
      } catch (LockNotAvailable e) {
      }
    }
    log.debug("checkAndAcquireUpdateLockWithRetries - for [" + callingProcess + "] lock acquired=" + lockAcquired + ", Nb of retries=" + count);
    if (lockAcquired == false) {
      throw new LockNotAvailable();
    }
  }

  /**
   * Release the update lock
   * @param callingProcess
   * @return true if the lock was released,  false otherwise
   */
  public boolean releaseUpdateLock(String callingProcess) {
    boolean lockReleased = false;
    // On development systems release always reports success without running the script.
    if (NativeInfo.isDevelopmentSystem()) {
      return true;
    }
    try {
      URL url = ClassLoader.getSystemClassLoader().getResource("updateLockManager.sh");
      if (url == null) {
        log.error("releaseUpdateLock - Could not get update lock for [" + callingProcess + "] no script");
        return lockReleased;
      }
      Process updateLock = Runtime.getRuntime().exec(new String[]{url.getFile(), "release", callingProcess});
      int ret = updateLock.waitFor();
      // Any nonzero exit code counts as not released, and releaseUpdateLockWithRetries tries
      // again.
      if (ret != 0) {
        log.error("releaseUpdateLock - Could not release update lock for [" + callingProcess + "], script returned " + ret);
        return lockReleased;
      }
      log.info("releaseUpdateLock - Update lock released for [" + callingProcess + "]");
      lockReleased = true;
    } catch (IOException e) {
      log.error("releaseUpdateLock - Could not get update lock for [" + callingProcess + "]", e);
    } catch (InterruptedException e) {
      log.error("releaseUpdateLock - Could not get update lock for [" + callingProcess + "]", e);
    }
    return lockReleased;
  }

  /**
   * Attempt to release the update lock. The executable is retried a number of time (up to MAX_NB_RETRIES)
   * until the executable returns 0.
   * @param callingProcess
   */
  public void releaseUpdateLockWithRetries(String callingProcess) {
    boolean lockReleased = false;
    int count = 0;
    // Stops at the first successful release or after 5 attempts. A final failure is only logged at
    // debug level and not reported to the caller.
    while (lockReleased == false && count < MAX_NB_RETRIES) {
      if (count > 0) {
        try {
          Thread.sleep(RELEASE_RETRY_DELAY);
        } catch (InterruptedException e) {
          //ignore
        }
      }
      count++;
      lockReleased = releaseUpdateLock(callingProcess);
    }
    log.debug("releaseUpdateLockWithRetries - for [" + callingProcess + "] lock released=" + lockReleased + ", Nb of retries=" + count);
  }

  /**
   * Checked exception with no message; the caller decides whether to retry.
   */
  public static class LockNotAvailable extends Exception {
  }
}
