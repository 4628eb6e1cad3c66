package com.briberia.commons.process;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs a shell command and waits for its end.
 */
public final class ProcessUtil {

    private static final Log log = LogFactory.getLog(ProcessUtil.class);

    private ProcessUtil() {
    }

    /**
     * Runs the command (by sh -c), logging its output under the name; gives its exit value, or -1
     * when the command cannot be run (the failure is logged).
     */
    public static int loadProcess(String command, final String name) {
        Writer logWriter = new Writer() {
            private final StringBuilder line = new StringBuilder();

            public void write(char[] buf, int off, int len) {
                for (int i = off; i < off + len; i++) {
                    if (buf[i] == '\n') {
                        log.info(name + ": " + line);
                        line.setLength(0);
                    } else {
                        line.append(buf[i]);
                    }
                }
            }

            public void flush() {
            }

            public void close() {
                if (line.length() > 0) {
                    log.info(name + ": " + line);
                }
            }
        };
        try {
            int exit = loadProcess(command, logWriter, logWriter);
            logWriter.close();
            return exit;
        } catch (IOException e) {
            log.error(name + ": cannot run " + command, e);
            return -1;
        }
    }

    /** Runs the command (by sh -c), copying its output and error output; gives its exit value. */
    public static int loadProcess(String command, Writer out, Writer err) throws IOException {
        Process process = new ProcessBuilder("sh", "-c", command).start();
        process.getOutputStream().close();
        Thread errCopy = copy(process.getErrorStream(), err);
        errCopy.start();
        copy(process.getInputStream(), out).run();
        try {
            errCopy.join();
            return process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running " + command, e);
        }
    }

    private static Thread copy(final InputStream in, final Writer out) {
        Thread thread = new Thread("ProcessUtil copy") {
            public void run() {
                try {
                    Reader reader = new InputStreamReader(in);
                    char[] buf = new char[1024];
                    int n;
                    while ((n = reader.read(buf)) > 0) {
                        synchronized (out) {
                            out.write(buf, 0, n);
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    log.debug("output copy ended", e);
                }
            }
        };
        thread.setDaemon(true);
        return thread;
    }
}
