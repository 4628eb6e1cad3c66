/*
 * Ties a self-diagnostic logging manager to the agent lifecycle: init starts it, stop stops it
 * before the base agent stops, and reload runs the base reload first, with all three synchronized
 * on the agent so they cannot interleave.
 */
package com.briberia.adapters.agent.logger;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Logger daemon
 */
public class LoggerAgent extends AbstractAgent {

    private static final Log log = LogFactory.getLog(LoggerAgent.class);

    private LoggerManager loggerManager = new LoggerManager();

    /**
     * The manager field is built before this body runs, and its constructor may throw
     * ServiceException, which this constructor therefore declares.
     */
    public LoggerAgent() throws ServiceException {
    }

    public synchronized void init(Map params) throws ServiceException {
        loggerManager.start();
    }

    public synchronized void stop() {
        if (loggerManager != null) {
            loggerManager.stop();
        }
        super.stop();
    }

    public synchronized void reload(String[] args) throws ServiceException {
        super.reload(args);
        loggerManager.reload();
    }

}
