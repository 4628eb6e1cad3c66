package com.briberia.icontrol.socket.relay.io;

import com.briberia.icontrol.socket.relay.utils.CloseableUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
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
 * {@link InputStream} that supports the reading of heartbeat frames to keep the
 * connection alive. Note that no heartbeat frames will be written to the
 * stream. Instead use a {@link KeepAliveOutputStream} for writing with the same
 * delay before starting the heartbeat checker task and this
 * {@link KeepAliveInputStream} for reading.
 * <br>
 * If no bytes are read for the specified delay then the
 * {@link #heartbeatCheckerTask} will try to read a heartbeat
 * frame from the given {@link InputStream}. If the stream ends or fails
 * while reading it then the connection will be closed.
 */
public class KeepAliveInputStream extends InputStream {

    /**
     * Logs under KeepAliveOutputStream's category, so both streams share one logger and the level
     * set below.
     */
    private static final Logger log = Logger.getLogger(KeepAliveOutputStream.class);

    static {
        // Forces INFO, which hides the trace and debug messages in this class whatever the
        // configuration says.
        log.setLevel(Level.INFO);
    }
    
    /** Lock for concurrent reads */
    private final Lock readLock = new ReentrantLock();

    /** Task that checks if a heartbeat frame was received */
    private final HeartbeatCheckerTask heartbeatCheckerTask = new HeartbeatCheckerTask();

    /**
     * Task the rescheduled every times data are read so that once the delay expire
     * it checks if a heartbeat frame was received.  
     */
    private volatile ScheduledFuture<?> heartbeatFuture;
    
    /**
     * Executor responsible for executing the {@link #heartbeatCheckerTask} when
     * {@link #delayBeforeStartingHeartbeatCheckerTask} millis passed without any
     * frame being received from {@link #input}.
     */
    private static final ScheduledThreadPoolExecutor heartbeatCheckerTaskExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {

        /** Used to give a number to the checker threads */
        private final AtomicLong count = new AtomicLong();

        // Daemon threads, so the checker never keeps the JVM alive. The single thread is shared by
        // every instance.
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HeartbeatChecker-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });
    
    /** Stream used to read data */
    private final DataInputStream input;

    /** Resources to close when this stream is closed */
    private final Object[] closeables;

    /** <tt>true</tt> if the stream is closed */
    private final AtomicBoolean closed = new AtomicBoolean();
    
    /** Name of the input stream (for debug purposes) */
    private final String inputName;

    /**
     * Milliseconds without any header or byte read before the checker tries to read a header
     * itself.
     */
    private final int delayBeforeStartingHeartbeatCheckerTask;

    /** The number of bytes that need to be read before reading a new packet header */
    private int bytesRemainingInThePacket;

    /**
     * The constructor schedules the first check straight away.
     */
    public KeepAliveInputStream(InputStream input, int delayBeforeStartingHeartbeatCheckerTask, String inputName, Object... closeables)
    {
        // Expected framing: a 4-byte big-endian length, then that many payload bytes. A length of
        // 0 is a heartbeat and carries no payload.
        this.input = new DataInputStream(new BufferedInputStream(input));
        this.delayBeforeStartingHeartbeatCheckerTask = delayBeforeStartingHeartbeatCheckerTask;
        this.inputName = inputName;
        this.closeables = closeables;
        // Start reading client heartbeat frames
        rescheduleHeartbeat();
    }

    public int read() throws IOException {
        readLock.lock();
        try {
            // Skips any heartbeats and leaves bytesRemainingInThePacket above zero before a
            // payload byte is read.
            readPacketHeader();
            int byteValue = input.read();
            if (log.isTraceEnabled())
                log.trace("Byte read: 0x" + Integer.toHexString(0xff & byteValue) + " << " + inputName + ".");
            // When this reaches 0, the next read starts with a new header.
            bytesRemainingInThePacket--;

            // Reschedule the "heartbeat" task
            rescheduleHeartbeat();
            return byteValue;
        } catch (SocketException e) {
            close();
            return -1;
        } catch (EOFException e) {
            close();
            return -1;
        } catch (IOException e) {
            close();
            throw new IOException(e.getMessage());
        } finally {
            readLock.unlock();
        }
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        readLock.lock();
        try {
            readPacketHeader();
            // Capped so one read never runs into the next header. For example, with 10 bytes left
            // in the packet and length 4, it reads 4 and leaves 6.
            int byteReadCount = Math.min(bytesRemainingInThePacket, length);
            // Read number of bytes defined in the packet header (capped to 'length' value)
            byteReadCount = input.read(buffer, offset, byteReadCount);
            // The underlying read may return fewer bytes than asked for.
            bytesRemainingInThePacket -= byteReadCount;
            if (log.isTraceEnabled()) {
                for (int i = offset; i < offset + byteReadCount; i++) {
                    log.trace("Byte read: 0x" + Integer.toHexString(0xff & buffer[i]) + " << " + inputName + ".");
                }
            }

            // Reschedule the "heartbeat" task
            rescheduleHeartbeat();
            return byteReadCount;
        } catch (SocketException e) {
            close();
            return -1;
        } catch (EOFException e) {
            close();
            return -1;
        } catch (IOException e) {
            close();
            throw new IOException(e.getMessage());
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Reads the packet header.
     *
     * @throws IOException if an error occurred while reading the packet header.
     */
    private void readPacketHeader() throws IOException {
        // The lock is reentrant, so the nested call from read() succeeds. The checker thread only
        // calls this after acquiring the lock itself.
        readLock.lock();
        try {
            // Loops because a zero length is a heartbeat, and the next header follows it directly.
            while (bytesRemainingInThePacket == 0) {
                bytesRemainingInThePacket = input.readInt();
                if (log.isTraceEnabled()) {
                    log.trace("Integer read: 0x" + Integer.toHexString(bytesRemainingInThePacket) + " << " + inputName + ".");
                }
                if (bytesRemainingInThePacket == 0 && log.isDebugEnabled()) {
                    log.debug("Heartbeat received << " + inputName + ".");
                }

                // Reschedule the "heartbeat" task
                rescheduleHeartbeat();
            }
        }
        catch (SocketException e) {
            // Socket errors and end of stream become EOFException after closing, which read()
            // turns into -1.
            close();
            throw new EOFException();
        }
        catch (EOFException e) {
            close();
            throw new EOFException();
        }
        catch (IOException e) {
            close();
            throw new IOException(e.getMessage());
        } finally {
            readLock.unlock();
        }
    }

    public void close() {
        // compareAndSet makes close idempotent: only the first call cancels the task and closes
        // resources.
        if (closed.compareAndSet(false, true)) {
            if (heartbeatFuture != null) {
                heartbeatFuture.cancel(false);
                // A cancelled future otherwise stays in the executor queue until its delay passes.
                heartbeatCheckerTaskExecutor.getQueue().remove(heartbeatFuture);
            }
            CloseableUtils.close(input);
            CloseableUtils.close(closeables);
        }
    }

    public boolean isClosed() {
        return closed.get();
    }

    /**
     * Reschedules the <tt>heartbeatCheckerTask</tt>. The task will stay in the queue until
     * <tt>delayBeforeStartingHeartbeatCheckerTask</tt> milliseconds has elapsed allowing the task to be executed.
     * If the task was already in the queue then it will be removed.
     */
    private void rescheduleHeartbeat() {
        // cancel(false) does not interrupt a check that is already running.
        if (heartbeatFuture != null) {
            heartbeatFuture.cancel(false);
            heartbeatCheckerTaskExecutor.getQueue().remove(heartbeatFuture);
        }
        // Schedule the checker task to be run after the delay. If data is read from the client stream
        // this task will be rescheduled again
        heartbeatFuture = heartbeatCheckerTaskExecutor.schedule(heartbeatCheckerTask,
                this.delayBeforeStartingHeartbeatCheckerTask, TimeUnit.MILLISECONDS);
    }

    /**
     * Task that checks if a heartbeat frame is received from the stream.
     */
    private class HeartbeatCheckerTask implements Runnable {

        public void run() {
            if (KeepAliveInputStream.this.isClosed()) {
                // The stream was closed
                return;
            }
            if (!readLock.tryLock()) {
                // A reader already holds the lock and is waiting on the stream
                return;
            }
            // There has been no data from client for the delay period, check if we can read a heartbeat frame
            String originalThreadName = Thread.currentThread().getName();
            // The pool thread is shared, so it is renamed after this stream and restored in
            // finally.
            Thread.currentThread().setName(originalThreadName + "-" + inputName);
            try {
                // A header read here reschedules this task. On failure, readPacketHeader has
                // already closed the stream.
                readPacketHeader();
                return;
            }
            catch (EOFException e) {
                // Do not log this exception
            }
            catch (IOException e) {
                if (log.isDebugEnabled()) {
                    log.error("Error reading heartbeat from " + inputName + ".");
                }
            } finally {
                Thread.currentThread().setName(originalThreadName);
                readLock.unlock();
            }
        }
    }
}
