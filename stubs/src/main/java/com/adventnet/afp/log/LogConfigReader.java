/*
 * Stand-in for the SNMP library's logging and utility classes (no registry serves them): the
 * members the project calls, logging through log4j.
 */
package com.adventnet.afp.log;

import java.util.Properties;

/** Reads the loggers of a logging set-up. */
public interface LogConfigReader {
    LoggerProperties[] getLoggerProperties();

    Properties getLogWriterProperties();
}
