/*
 * Stand-in for the SNMP library's logging and utility classes (no registry serves them): the
 * members the project calls, logging through log4j.
 */
package com.adventnet.afp.log;

import java.util.HashMap;
import java.util.Map;

/** The loggers of a logging set-up, by name. */
public class LogFactory {
    private static final LogFactory instance = new LogFactory();
    private final Map<String, Logger> loggers = new HashMap<String, Logger>();
    private LogConfigReader reader;
    private LogConfigWriter writer;

    public static LogFactory getInstance() {
        return instance;
    }

    public synchronized void init(LogConfigReader reader, LogConfigWriter writer) throws LogException {
        this.reader = reader;
        this.writer = writer;
        for (LoggerProperties p : reader.getLoggerProperties()) {
            getLogger(p.getLoggerName()).setLogLevel(p.getLogLevel());
        }
    }

    public synchronized Logger getLogger(String name) {
        Logger l = loggers.get(name);
        if (l == null) {
            loggers.put(name, l = new Logger(name));
        }
        return l;
    }
}
