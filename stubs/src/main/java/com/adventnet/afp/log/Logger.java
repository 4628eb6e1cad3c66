/*
 * Stand-in for the SNMP library's logging and utility classes (no registry serves them): the
 * members the project calls, logging through log4j.
 */
package com.adventnet.afp.log;

/** A named logger of the SNMP library, written to log4j; level 0 logs nothing. */
public class Logger {
    private final org.apache.log4j.Logger log;
    private int logLevel = 1;

    Logger(String name) {
        log = org.apache.log4j.Logger.getLogger(name);
    }

    public int getLogLevel() { return logLevel; }
    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }

    public void log(String message, int level) {
        if (level <= logLevel) {
            log.info(message);
        }
    }
}
