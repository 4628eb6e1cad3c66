package com.qualelio.util.log;

import java.io.PrintStream;

/**
 * writes log messages to an attached PrintStream (closing and opening the stream is left up to the inserter)
 */
public class PrintStreamLog extends BaseLog {
	public final synchronized void printStackTrace(Error e) {
		logThrowable(e);
	}

	public final synchronized void printStackTrace(Exception e) {
		logThrowable(e);
	}

	private synchronized void logThrowable(Throwable throwable) {
		String now;

		// Locking on the runtime class serializes use of the static Date shared across instances.
		synchronized (getClass()) {
			BaseLog.timestamp.setTime(System.currentTimeMillis());
			
			now = BaseLog.timestamp.toString();
		}

		out.println("*** " + now);
    throwable.printStackTrace(out);
	}


	/**
	 * writes data to the print stream so long as the log level is at a value equal to or higher than the severity of the message
	 * @param severity - log level of the message
	 * @param val - object to log
	 */
	public final synchronized void log(int severity, Object val) {
	  // A negative level suppresses everything. At level NONE, only messages logged with NONE
	  // severity get through.
	  if (level >= NONE && severity <= level) {
	  	String now;
      long seq;

			synchronized (getClass()) {
				BaseLog.timestamp.setTime(System.currentTimeMillis());
				
				now = BaseLog.timestamp.toString();
  			// Each written line gets a distinct, increasing number, so output from several threads
  			// can be ordered even when timestamps match. Stack traces do not take a number.
  			seq = ++sequence;
			}

      out.println(now + ", " + seq + ", " + Thread.currentThread().getName() + ", " + val.toString());
	  }
	}

	/**
	 * @return the stream being logged to
	 */
	public PrintStream getPrintStream() {
		return out;
	}
	
	/**
	 * sets a new print stream
	 * @param newStream - new stream to log to
	 */
	public final synchronized void setPrintStream(PrintStream newStream) {
		out = newStream;
	}

	/**
	 * defines a new ISysLog that writes messages to standard output
	 */
	public PrintStreamLog() {
		this(System.out);
	}

	/**
	 * creates a new ISysLog that writes messages to a print stream
	 * @param newStream - stream to write to
	 */
	public PrintStreamLog(PrintStream newStream) {
		super();
		
    // Replaces the System.out stream that the BaseLog constructor sets.
    out = newStream;
	}
}
