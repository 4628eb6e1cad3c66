/*
 * Stand-in for the SNMP library's logging and utility classes (no registry serves them): the
 * members the project calls, logging through log4j.
 */
package com.adventnet.afp.log;

import java.util.Properties;

/** A named logger: its file, level, class and custom settings. */
public class LoggerProperties {
    private final String loggerName;
    private final String logFile;
    private String className;
    private int logLevel = 1;
    private final Properties customProperties = new Properties();

    public LoggerProperties(String loggerName, String logFile) {
        this.loggerName = loggerName;
        this.logFile = logFile;
    }

    public String getLoggerName() { return loggerName; }
    public String getLogFile() { return logFile; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public int getLogLevel() { return logLevel; }
    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    public Properties getCustomProperties() { return customProperties; }

    public void addCustomProperty(String key, String value) {
        customProperties.setProperty(key, value);
    }

    @Override
    public String toString() {
        return loggerName + "[" + logFile + ", level " + logLevel + ", " + customProperties + "]";
    }
}
