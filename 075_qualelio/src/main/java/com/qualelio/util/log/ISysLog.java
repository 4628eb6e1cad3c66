package com.qualelio.util.log;

/**
 * A log level is a threshold. A message is written when its severity is less than or equal to the
 * current level, so higher levels are more verbose.
 */
public interface ISysLog {
	/* =============================================================
	 ======================== CONSTANTS ==========================
	 ============================================================= */

  // log levels that you can see
  int TRACE = 5;
  /**
   * The values must stay consecutive from NONE to TRACE, because they index BaseLog.levelNames and
   * bound the range check in setLevel(int).
   */
  int DEBUG = 4;
  int INFO = 3;
  int WARNING = 2;
  /**
   * ERROR is the most severe visible level. At level ERROR only ERROR (and NONE) messages are
   * written.
   */
  int ERROR = 1;
  
  // log levels that you cannot see
  int NONE = 0;

	// defaults
	int DEFAULT = WARNING;
  /**
   * Must equal TRACE + 1. It sizes the level name array.
   */
  int NUM_LEVELS = 6;

	/* =============================================================
	 ======================== UTILITY ============================
	 ============================================================= */

	public void printStackTrace(Error e);
	
	public void printStackTrace(Exception e);

	/**
	 * traces data only if the log level is set to trace
	 * @param msg - object to log
	 */
	public void trace(Object msg);

	/**
	 * traces data only if the log level is set to debug or trace
	 * @param msg - object to log
	 */
	public void debug(Object msg);

	/**
	 * traces data only if the log level is set to info, debug, or trace
	 * @param msg - object to log
	 */
	public void info(Object msg);

	/**
	 * traces data only if the log level is set to warning, debug, info, or trace
	 * @param msg - object to log
	 */
	public void warning(Object msg);

	/**
	 * traces data only if the log level is set to error, warning, debug, info, or trace
	 * @param msg - object to log
	 */
	public void error(Object msg);

	/**
	 * writes data to a stream so long as the log level is at a value equal to or higher than the severity of the message
	 * @param severity - log level of the message
	 * @param msg - object to log
	 */
	public void log(int severity, Object msg);

	/**
	 * @return the current log level value
	 */
	public int getLevel();
	
	/**
	 * sets a new log level
	 * @param levelName - see ISysLog.xxx for the valid level names
	 */
	public void setLevel(String levelName) throws IllegalArgumentException;

	/**
	 * sets a new log level
	 * @param level - see ISysLog.xxx for the valid level values
	 */
	public void setLevel(int level) throws IllegalArgumentException;
}
