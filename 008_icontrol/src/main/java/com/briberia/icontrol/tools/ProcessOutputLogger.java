package com.briberia.icontrol.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Redirect the error and output streams of a sub process to a common log file.
 * Use the logger named after the process.
 */
public class ProcessOutputLogger {
    private static final Logger log = Logger.getLogger(ProcessOutputLogger.class);

    /** Number of log files to rotate */
    private static final int MAX_BACKUP_INDEX = 5;

    /** Maximum size of process log file */
    private static final String MAX_FILE_SIZE = "10MB";

    /** Message format in the process log file */
    private static final String LOG_FORMAT = "%m\n";

    /** The name of the logger class, used as the fully qualified caller class name */ 
    private static final String LOGGER_CLASS_NAME = Logger.class.getName();   

    private final String processName;
    /**
     * Shared by the stdout and stderr redirector threads, hence the synchronized appends.
     */
    private RollingFileAppender subProcessFileAppender;
    private final Logger subProcessLogger;
    /** Number of redirector threads still reading, guarded by this instance. */
    private int openRedirectors = 2;

    /**
     * Separate thread responsible for reading the output and error stream of the process. 
     */
    private class RedirectorTask implements Runnable {
        private final BufferedReader inputStream;

        public RedirectorTask(InputStream inputStream) {
            this.inputStream = new BufferedReader(new InputStreamReader(inputStream));
        }

        public void run() {
            try {
                // Redirect input stream
                while(true) {
                    final String line = inputStream.readLine();
                    if (line == null)
                        break;
                    if (subProcessFileAppender == null)
                        continue;

                    // Both redirector threads write to the same appender, so appends are
                    // serialized to keep lines whole.
                    synchronized (subProcessFileAppender) {
                        // The event is built with the process logger but passed directly to the
                        // appender, bypassing logger levels and other appenders.
                        subProcessFileAppender.append(new LoggingEvent(
                                LOGGER_CLASS_NAME,
                                subProcessLogger,
                                Level.INFO,
                                line, null));
                    }
                }
            } catch (IOException e) {
                log.error("Error while redirecting process " + processName + " IO.", e);
            } finally {
                // The last stream to reach its end closes the appender shared by both.
                synchronized (ProcessOutputLogger.this) {
                    if (--openRedirectors == 0 && subProcessFileAppender != null)
                        subProcessFileAppender.close();
                }
            }
        }
    }

    /**
     * Create a thread to redirect the output of a sub process to a specific file.
     * 
     * @param processToRedirect The process for which we need to redirect the output.
     * @param processName The name of the process, used for the logger and the log file name.
     * @param logFolder The folder in which the log file is written.
     */
    public ProcessOutputLogger(Process processToRedirect, String processName, String logFolder) {
        this.processName = processName;

        final File folder = new File(logFolder);
        folder.mkdirs();

        subProcessLogger = Logger.getLogger(processName);
        // Do not forward the logged data to the parent loggers.
        subProcessLogger.setAdditivity(false);

        try {
            // Writes to logFolder/processName.log and rolls over at 10MB, keeping five backups.
            subProcessFileAppender = new RollingFileAppender(new PatternLayout(LOG_FORMAT), logFolder + '/' + processName + ".log");
            subProcessFileAppender.setMaxBackupIndex(MAX_BACKUP_INDEX);
            subProcessFileAppender.setMaxFileSize(MAX_FILE_SIZE);
        } catch (IOException e) {
            log.fatal("Unable to create sub process logger.", e);

            // The redirector threads are still started so the process streams are drained;
            // their lines are discarded.
        }

        final Thread inputThread = new Thread(new RedirectorTask(processToRedirect.getInputStream()), processName + "-InputRedirector");
        // Daemon threads do not keep the JVM alive after the main program ends.
        inputThread.setDaemon(true);
        inputThread.start();

        final Thread errorThread = new Thread(new RedirectorTask(processToRedirect.getErrorStream()), processName + "-ErrorRedirector");
        errorThread.setDaemon(true);
        errorThread.start();
    }
}
