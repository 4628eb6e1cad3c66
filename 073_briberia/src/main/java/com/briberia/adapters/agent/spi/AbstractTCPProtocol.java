/*
 * Gives each side of an accepted or opened TCP socket to a shared listener, wrapped in a buffered
 * stream, on whatever thread runs the Reader or Writer. Reader and Writer are inner classes so
 * they can reach the outer listener. Each one records the thread running it so that close can
 * interrupt it. Each also sets a stop flag first, so exceptions caused by closing are not logged
 * as failures. Starting and closing the protocol itself is left to subclasses through
 * NetworkProtocol.
 */
package com.briberia.adapters.agent.spi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * This protocol is transparent - it merely creates buffered streams over a socket
 * and passes them to the listener instance.
 */
public abstract class AbstractTCPProtocol implements NetworkProtocol {
    private static Log log = LogFactory.getLog(AbstractTCPProtocol.class);
    /**
     * Shared by every Reader and Writer built from this protocol; if it is null, run does nothing
     * and goes straight to close.
     */
    private final NetworkDataSourceListener listener;


    
    public AbstractTCPProtocol(final NetworkDataSourceListener listener) {
        this.listener = listener;
    }
    
    /**
     * Runs the listener's input handler on the calling thread and tears the connection down as
     * soon as that handler returns or throws.
     */
    public class Reader implements Runnable {
        private final Socket socket;

        private final InputStream inputStream;

        /**
         * Volatile so that close, called from another thread, sees the thread that run stored and
         * can interrupt it; it stays null if run never started.
         */
        private volatile Thread thread;

        /**
         * Set by close before the socket is shut, so run can tell an exception caused by the close
         * from a real read failure.
         */
        private volatile boolean stop;

        public Reader(Socket socket) throws IOException {
            this.socket = socket;
            inputStream = new BufferedInputStream(socket.getInputStream());
        }

        public void run() {
            thread = Thread.currentThread();
            try {
                // Delegate to our listener
                if (listener != null)
                    listener.handleTCP(inputStream);
            } catch (Exception e) {
                if (!stop)
                    log.debug("Exception while reading TCP data.", e);
            } finally {
                // Closing in finally means the socket is released however the handler ends,
                // whether it returns normally or throws.
                close();
            }
        }

        /**
         * Closes the output side, the buffered input and then the socket, each in its own try, so
         * an IOException in one step does not skip the later ones.
         */
        public void close() {
            stop = true;

            try {
                this.socket.getOutputStream().close();
            } catch (IOException ignored) {
            }

            try {
                this.inputStream.close();
            } catch (IOException ignored) {
            }

            try {
                this.socket.close();
            } catch (IOException ignored) {
            }

            if (thread != null)
                thread.interrupt();
        }
    }

    /**
     * Hands the buffered output side to the listener; unlike Reader, its close does not touch the
     * stream or the socket.
     */
    public class Writer implements Runnable {
        private final OutputStream outputStream;

        private volatile Thread thread;

        private volatile boolean stop;

        public Writer(final Socket socket) throws IOException {
            // Bytes written by the listener sit in the buffer until it flushes or the buffer
            // fills.
            outputStream = new BufferedOutputStream(socket.getOutputStream());
        }

        public void run() {
            thread = Thread.currentThread();
            try {
                // Delegate to our listener
                if (listener != null)
                    listener.handleTCP(outputStream);
            } catch (Exception e) {
                if (!stop)
                    log.debug("Exception while writing TCP data.", e);
            } finally {
                close();
            }
        }

        /**
         * Only flags the stop and interrupts the writing thread; it does not close the stream or
         * the socket.
         */
        public void close() {
            stop = true;
            if (thread != null)
                thread.interrupt();
        }

    }

}
