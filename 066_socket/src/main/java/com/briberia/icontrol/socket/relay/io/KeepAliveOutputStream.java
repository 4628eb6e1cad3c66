package com.briberia.icontrol.socket.relay.io;

import com.briberia.icontrol.socket.relay.utils.CloseableUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * {@link OutputStream} that supports writing heartbeat frames to keep the connection alive. No
 * heartbeat frames are expected from the other end of the connection.
 * <br>
 * Every time data is written to the stream the timeout counter will be restarted. If the timeout expires
 * because no data has been sent through this stream then a heartbeat frame will be sent through the given
 * {@link OutputStream} to keep the connection alive.
 */
public class KeepAliveOutputStream extends OutputStream {

    /**
     * Shares its logger with KeepAliveInputStream; the level forced below applies to both.
     */
    private static final Logger log = Logger.getLogger(KeepAliveOutputStream.class);

    static {
        // Forces INFO, which hides the debug and trace messages in this class whatever the
        // configuration says.
        log.setLevel(Level.INFO);
    }

    /** Lock for concurrent writes */
    private final Lock writeLock = new ReentrantLock();

    /** Task that sends the heartbeat */
    private final HeartbeatSenderTask heartbeatSenderTask = new HeartbeatSenderTask();

    /**
     * Task the rescheduled every times data are sent so that once the timeout expire
     * it sends a heartbeat to keep the connection alive.
     */
    private volatile ScheduledFuture<?> heartbeatFuture;

    /**
     * Executor responsible for executing the {@link #heartbeatSenderTask} when no
     * data has been sent through {@link #output} for {@link #timeout} millis.
     */
    private static final ScheduledThreadPoolExecutor heartbeatSenderTaskExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {

        /** Used to give a number to the sender threads */
        private final AtomicLong count = new AtomicLong();

        // Daemon threads; the single thread serves every instance, so a blocked heartbeat write
        // holds up the others.
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HeartbeatSender-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Stream used to write data */
    private final DataOutputStream output;

    /** Resources to close when this stream is closed */
    private final Object[] closeables;

    /** How long to wait for data to be sent before sending a heartbeat */
    private volatile int timeout;

    /** Timestamp of when data was sent */
    private volatile long lastDataSentTimestamp;

    /** <tt>true</tt> if the stream is closed */
    private final AtomicBoolean closed = new AtomicBoolean();

    /** Name of the output stream (for debug purposes) */
    private final String outputName;

    /**
     * Writes go straight to the wrapped stream. The constructor schedules the first heartbeat
     * timeout milliseconds from now.
     */
    public KeepAliveOutputStream(OutputStream output, int timeout, String outputName, Object... closeables) {
        this.output = new DataOutputStream(output);
        this.timeout = timeout;
        this.outputName = outputName;
        this.closeables = closeables;
        // Reschedule now the sending of the heartbeat packet
        updateLastDataSentTimestamp();
    }

    public void write(int b) throws IOException {
        writeLock.lock();
        try {
            // Send packet header (including package size) for the byte that we are about to send
            output.writeInt(1);
            if (log.isTraceEnabled())
                log.trace("Integer written: 0x" + Integer.toHexString(1) + " >> " + outputName + ".");
            output.write(b);
            if (log.isTraceEnabled())
                log.trace("Byte written: 0x" + Integer.toHexString(0xff & b) + " >> " + outputName + ".");

            // Update the timestamp of last data sent
            updateLastDataSentTimestamp();
        } catch (IOException e) {
            // A failed write closes the stream and its resources. Only the message is rethrown,
            // not the cause.
            close();
            throw new IOException(e.getMessage());
        } finally {
            writeLock.unlock();
        }
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        writeLock.lock();
        try {
            // Send packet header (including package size) for the bytes that we are about to send
            output.writeInt(length);
            if (log.isTraceEnabled())
                log.trace("Integer written: 0x" + Integer.toHexString(length) + " >> " + outputName + ".");
            output.write(buffer, offset, length);
            if (log.isTraceEnabled()) {
                for (int i = offset; i < offset + length; i++) {
                    log.trace("Byte written: 0x" + Integer.toHexString(0xff & buffer[i]) + " >> " + outputName + ".");
                }
            }
            // Update the timestamp of last data sent
            updateLastDataSentTimestamp();
        } catch (IOException e) {
            close();
            throw new IOException(e.getMessage());
        } finally {
            writeLock.unlock();
        }
    }

    public void close() {
        if (closed.compareAndSet(false, true)) {
            // Cancel the scheduled heartbeat task
            if (heartbeatFuture != null) {
                // cancel(true) may interrupt a heartbeat that is being sent.
                heartbeatFuture.cancel(true);
                heartbeatSenderTaskExecutor.getQueue().remove(heartbeatFuture);
            }
            CloseableUtils.close(output);
            CloseableUtils.close(closeables);
        }
    }

    public boolean isClosed() {
        return closed.get();
    }

    /**
     * Not locked; it only flushes the wrapped stream.
     */
    public void flush() throws IOException {
        output.flush();
    }

    /**
     * Writes a header frame. There is no need to loop until the full packet has been actually written because this method
     * always write four bytes.
     * <br>
     * Method is called from thread that will execute the {@link #heartbeatSenderTask} to send a heartbeat frame.
     *
     * @throws IOException if there was an error writing the header frame.
     */
    private void sendHeatbeat() throws IOException {
        // tryLock skips the heartbeat while a write holds the lock; that write reschedules the
        // timer itself.
        if (writeLock.tryLock()) {
            try {
                if (log.isDebugEnabled()) {
                    log.debug("Sending heartbeat >> " + outputName + ".");
                }
                // The zero length header is the heartbeat frame.
                output.writeInt(0);
                if (log.isTraceEnabled())
                    log.trace("Integer written: 0x" + Integer.toHexString(0) + " >> " + outputName + ".");

                // Update the timestamp of last data sent
                updateLastDataSentTimestamp();
            } catch (IOException e) {
                close();
                throw new IOException(e.getMessage());
            } finally {
                writeLock.unlock();
            }
        }
        // Do not try to write a heartbeat frame if the stream is being used.
    }

    /**
     * Updates the last timestamp when data was sent from this end. Then reschedule the
     * {@link #heartbeatSenderTask} so that it sends a heartbeat if no data is sent before
     * the timeout expires.
     */
    private void updateLastDataSentTimestamp() {
        // Update the timestamp of last data sent
        lastDataSentTimestamp = System.currentTimeMillis();

        // Reschedule the "heartbeat" task
        rescheduleHeartbeat();
    }

    /**
     * Specifies the max time to wait for data to be sent before a heartbeat should be sent to keep the connection alive.
     *
     * @param timeout maximum time to wait for data to be sent.
     */
    public void setTimeout(int timeout) {
        // A new value takes effect at the next reschedule, after the next write or heartbeat.
        this.timeout = timeout;
    }

    /**
     * Returns the time remaining until a heartbeat will be sent if no data is sent. If data is sent
     * through the client then the remaining time will be updated.
     *
     * @return the time remaining until a heartbeat will be sent if no data is sent.
     */
    public long getRemainingTimeBeforeTimeout() {
        // Never negative. For example, last send at 1000, timeout 500: at 1200 it gives 300, at
        // 1700 it gives 0.
        return Math.max(lastDataSentTimestamp + timeout - System.currentTimeMillis(), 0);
    }

    /**
     * Reschedules the <tt>heartbeatSenderTask</tt>. The task will stay in the queue until <tt>timeout</tt>
     * milliseconds has elapsed allowing the task to be executed. If the task was already in the queue
     * then it will be removed.
     */
    private void rescheduleHeartbeat() {
        // Called right after the timestamp update, so the delay is about the full timeout.
        if (heartbeatFuture != null) {
            heartbeatFuture.cancel(false);
            heartbeatSenderTaskExecutor.getQueue().remove(heartbeatFuture);
        }
        // Schedule the keep-alive thread to be run when the timeout for sending data ends. If data is sent through the
        // client dataoutputstream then this task will be rescheduled again
        heartbeatFuture = heartbeatSenderTaskExecutor.schedule(heartbeatSenderTask,
                getRemainingTimeBeforeTimeout(), TimeUnit.MILLISECONDS);
    }

    /**
     * Task that sends a heartbeat frame when no data has been sent from this client for a period
     * defined in {@link #timeout}.
     */
    private class HeartbeatSenderTask implements Runnable {

        public void run() {
            // A sent heartbeat reschedules this task, so one is sent every timeout while the
            // stream is idle.
            if (KeepAliveOutputStream.this.isClosed()) {
                // The stream was closed
                return;
            }
            // There has been no data sent for the timeout period, send a heartbeat packet
            try {
                // The heartbeat is skipped if data is being written at the same time
                sendHeatbeat();
            }
            catch (IOException e) {
                // A failure has already closed the stream inside sendHeatbeat.
                if (log.isDebugEnabled()) {
                    log.debug("Error sending heartbeat to " + outputName + ".");
                }
            }
        }
    }
}
