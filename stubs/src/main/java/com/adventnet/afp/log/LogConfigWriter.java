/*
 * Stand-in for the SNMP library's logging and utility classes (no registry serves them): the
 * members the project calls, logging through log4j.
 */
package com.adventnet.afp.log;

/** Writes the loggers of a logging set-up back. */
public interface LogConfigWriter {
    void write(LoggerProperties[] loggers) throws LogException;
}
