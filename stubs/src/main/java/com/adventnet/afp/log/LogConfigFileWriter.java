/*
 * Stand-in for the SNMP library's logging and utility classes (no registry serves them): the
 * members the project calls, logging through log4j.
 */
package com.adventnet.afp.log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

/** Writes loggers to an XML logging set-up in the form LogConfigFileReader reads. */
public class LogConfigFileWriter implements LogConfigWriter {
    private final String fileName;

    public LogConfigFileWriter(String fileName) {
        this.fileName = fileName;
    }

    public void write(LoggerProperties[] loggers) throws LogException {
        try {
            Writer w = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
            try {
                w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Loggers>\n");
                for (LoggerProperties p : loggers) {
                    w.write("  <Logger name=\"" + p.getLoggerName() + "\" file=\"" + p.getLogFile() + "\" logLevel=\"" + p.getLogLevel() + "\"");
                    if (p.getClassName() != null) {
                        w.write(" className=\"" + p.getClassName() + "\"");
                    }
                    for (Map.Entry<Object, Object> e : p.getCustomProperties().entrySet()) {
                        w.write(" " + e.getKey() + "=\"" + e.getValue() + "\"");
                    }
                    w.write("/>\n");
                }
                w.write("</Loggers>\n");
            } finally {
                w.close();
            }
        } catch (IOException e) {
            throw new LogException("Cannot write the logging set-up " + fileName, e);
        }
    }
}
