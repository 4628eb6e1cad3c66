package com.qualelio.util.log;

import com.qualelio.util.BrowserHelper;

import java.io.PrintStream;
import java.util.Date;
import java.util.Hashtable;

/**
 * performs the basic trace functionality, but without the actual logging
 */
abstract public class BaseLog implements ISysLog {
	/* =============================================================
	 =========================== DATA ============================
	 ============================================================= */

	protected int level;
	/**
	 * Maps every accepted level name to its Integer level: the digit, the one-letter name and the
	 * long name.
	 */
	protected Hashtable levelsByName;
	protected PrintStream out;

  protected int counter = 0;
  /**
   * Static, so one Date and one sequence counter are shared by every log instance.
   */
  protected static Date timestamp;
  protected static long sequence;
  
  /**
   * Indexed by level value, so it needs exactly NUM_LEVELS entries in the order NONE..TRACE.
   */
  protected static String[] levelNames = new String[NUM_LEVELS];

	/* =============================================================
	 ======================== UTILITY ============================
	 ============================================================= */

  static {
    levelNames[0] = "NONE";
    levelNames[1] = "ERROR";
    levelNames[2] = "WARNING";
    levelNames[3] = "INFO";
    levelNames[4] = "DEBUG";
    levelNames[5] = "TRACE";

		sequence = 0;
    timestamp = new Date();
  }
  
	public abstract void printStackTrace(Error e);
	
	public abstract void printStackTrace(Exception e);

	/**
	 * traces data only if the log level is set to trace
	 * @param msg - object to log
	 */
	public final void trace(Object msg) { log(TRACE, msg); }

	/**
	 * traces data only if the log level is set to info, debug, or trace
	 * @param msg - object to log
	 */
	public final void info(Object msg) { log(INFO, msg); }

	/**
	 * traces data only if the log level is set to debug or trace
	 * @param msg - object to log
	 */
	public final void debug(Object msg) { log(DEBUG, msg); }

	/**
	 * traces data only if the log level is set to warning, debug, info, or trace
	 * @param msg - object to log
	 */
	public final void warning(Object msg) { log(WARNING, msg); }

	/**
	 * traces data only if the log level is set to error, warning, debug, info, or trace
	 * @param msg - object to log
	 */
	public final void error(Object msg) { log(ERROR, msg); }

	/**
	 * writes data to a stream so long as the log level is at a value equal to or higher than the severity of the message
	 * @param severity - log level of the message
	 * @param msg - object to log
	 */
	abstract public void log(int severity, Object msg);

	/**
	 * @return the current log level value
	 */
	public final synchronized int getLevel() {
		return level;
	}
	
	/**
	 * sets a new log level
	 * @param levelName - see ISysLog.xxx for the valid level names
	 */
	public final synchronized void setLevel(String levelName) throws IllegalArgumentException {
		// Only the keys built in the constructor are accepted, for example "2", "w" or "warn".
		// Case must match, so "WARNING" is rejected.
		if (!levelsByName.containsKey(levelName)) {
			throw new IllegalArgumentException();
		}

		setLevel(((Integer) levelsByName.get(levelName)).intValue());
	}

	/**
	 * sets a new log level
	 * @param newLevel - see ISysLog.xxx for the valid level values
	 */
	public final synchronized void setLevel(int newLevel) throws IllegalArgumentException {
		SysInfo.getLog().trace("setLevel(level): level = " + newLevel);
		
    // Only NONE..TRACE (0..5) is accepted. Anything else leaves the level unchanged.
    if (newLevel >= NONE && newLevel <= TRACE) {
			level = newLevel;
			// Logged at NONE severity, the lowest value, so it passes the severity <= level test
			// at any level of 0 or more.
			SysInfo.getLog().log(NONE, "SysInfo Log level set to " + BaseLog.levelNames[level]);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * default constructor
	 */
	public BaseLog() {
		level = WARNING;
	  out = System.out;
	  
	  String levelNames[] = {"0", "1", "2", "3", "4", "5"};
	  String levelShortNames[] = {"n", "e", "w", "i", "d", "t"};
	  String levelLongNames[] = {"none", "error", "warn", "info", "debug", "trace"};
	  
	  // Three names per level gives 18 entries. A capacity of 24 leaves room for them.
	  levelsByName = new Hashtable(levelNames.length * 4);
	  
	  for (int i = 0; i < levelNames.length; i++) {
	  	Integer numName = new Integer(i);
			levelsByName.put(levelNames[i], numName);
			levelsByName.put(levelShortNames[i], numName);
			levelsByName.put(levelLongNames[i], numName);
	  }
	  
	  // The outback.trace system property is read only when not running in a browser.
	  if (!BrowserHelper.runningInBrowser()) {
	  	String sysPropLevel = System.getProperty("outback.trace");
			
			 if (sysPropLevel != null) {
				try {
					// An unknown name makes get() return null, and unboxing it throws
					// NullPointerException. That is caught below and the level stays WARNING.
					level = (Integer) levelsByName.get(sysPropLevel);
					
					System.out.println("Trace level set to " + BaseLog.levelNames[level]);
				} catch (Exception ex) {
					System.out.println("Invalid trace level '" + sysPropLevel + "' - Setting to default (WARNING)"); 
				}
			}
	  }
	}
}
