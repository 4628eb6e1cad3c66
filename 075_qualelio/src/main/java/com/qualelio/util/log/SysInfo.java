package com.qualelio.util.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The log of the SNMP stack: one shared ISysLog, written to log4j under the name
 * "com.qualelio", at the level of ISysLog (WARNING unless set).
 */
public final class SysInfo {

    private static final ISysLog log = new Log4jLog();

    private SysInfo() {
    }

    public static ISysLog getLog() {
        return log;
    }

    private static final class Log4jLog extends BaseLog {
        private final Logger logger = Logger.getLogger("com.qualelio");

        public void printStackTrace(Error e) {
            logger.error(e.toString(), e);
        }

        public void printStackTrace(Exception e) {
            logger.error(e.toString(), e);
        }

        public void log(int severity, Object msg) {
            if (severity > getLevel() || severity == NONE) {
                return;
            }
            switch (severity) {
            case ERROR:
                logger.error(msg);
                break;
            case WARNING:
                logger.warn(msg);
                break;
            case INFO:
                logger.info(msg);
                break;
            case DEBUG:
                logger.debug(msg);
                break;
            default:
                logger.log(Level.TRACE, msg);
                break;
            }
        }
    }
}
