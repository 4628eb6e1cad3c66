package com.briberia.adapters.agent.kayak;

import com.briberia.adapters.agent.kayak.common.AsynchronousExchangeListener;
import com.briberia.adapters.agent.kayak.common.LogHelper;
import com.briberia.adapters.agent.kayak.common.NackException;
import com.briberia.adapters.agent.kayak.common.SerialHandle;
import com.briberia.adapters.agent.kayak.common.SwitcherAgentException;
import com.briberia.adapters.agent.kayak.common.WaitTimeoutException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class controls the exchange of the packets from a low level point of view. It handles the acknowledge (ACK) and
 * negative acknowledge (NACK) mecanisms involved in the exchange. An instance of this class also queues the received
 * packets so that their processing can be done asynchronously in a separate thread.
 */
public class AsynchronousExchangeLayer {

    /** Where to send the log output. */
    private final static Log log = LogFactory.getLog(AsynchronousExchangeLayer.class);

    /** Maximum time waiting for an ack for a sent msg. */
    private static final int ACK_TIMEOUT_DELAY = 5000;

    /** Precision of the ack timeout check. */
    private static final int ACK_TIMEOUT_PRECISION = 50;

    /** Defines the size of the buffer used when receiving data. */
    private final int[] buffer = new int[258];

    /** the current size of the buffered data. */
    private int size = 0;

    /** List of AsynchronousDataListener to notify with to asynchronous data received. */
    private final List<AsynchronousExchangeListener> asynchronousDataListeners = new CopyOnWriteArrayList<AsynchronousExchangeListener>();

    /** Object used to access the serial port. */
    private final SerialHandle serialHandle;

    /**
     * This variable is used by the processRawData() method to know if a start of text (STX) has been received.
     */
    private boolean startOfMessageReceived = false;

    /**
     * This semaphore is used to notify that an acknowledge has been received by the receive thread. Semaphore used to
     * block and release the send thread in the sendCommand() method.
     */
    private final Object waitingForAckSemaphore = new Object();

    /**
     * This integer is to store the msgType of the last command sent. It is set when a command is sent and reset when an
     * ack is received.
     */
    private int sentMsgType = Packet.INVALID_COMMAND_ID;

    /**
     * This integer is to store the acknowledge (ACK or NACK). It is set when an acknowledge is received.
     */
    private int rcvMsgType = Packet.INVALID_COMMAND_ID;

    /**
     * Queue used to queue received message and notify the agent potentially waiting for some message.
     */
    private final BlockingQueue<int[]> messageQueue = new LinkedBlockingQueue<int[]>();

    /**
     * Object used to notify the listeners about new packets received. Each new packet fresh from the external world will
     * then be notified to the listeners.
     */
    private final MessageNotificationTask messageNotificationTask;

    /**
     * Separate thread for the messageNotificationTask to run in.
     */
    private final Thread messageNotificationThread;

    /** Released once the notification thread has started. */
    private final CountDownLatch countDownLatch;

    /**
     * Constructor: starts the notification thread and waits until it is running.
     * 
     * @param serialHandle
     *            stream handler of the opened serial connection to the switcher
     */
    public AsynchronousExchangeLayer(SerialHandle serialHandle, DataCache datacache) {

        // The notification thread is created and started here, so the constructor returns only
        // after the thread is running. The datacache argument is not kept.
        messageNotificationTask = new MessageNotificationTask();
        messageNotificationThread = new Thread(messageNotificationTask, "KayakMessageNotificationThread");

        this.serialHandle = serialHandle;

        countDownLatch = new CountDownLatch(1);

        messageNotificationThread.start();

        try {
            // Blocks until MessageNotificationTask.run() counts the latch down. If this thread is
            // interrupted, construction goes on without waiting.
            countDownLatch.await();
            log.info("Created AsynchronousExchangeLayer");
        } catch (InterruptedException ex) {
            // nothing to do
        }
    }

    public void stop() {
        // Releases a constructor still blocked on the latch, if there is one.
        countDownLatch.countDown();
        // The flag must be cleared before the interrupt. Otherwise take() could throw, the loop
        // would see run still true, and the thread would block on take() again.
        messageNotificationTask.stopRunning();
        messageNotificationThread.interrupt();
        asynchronousDataListeners.clear();
    }

    /**
     * Add a listener to be notified of the received messages.
     * 
     * @param listener
     */
    public void addListener(AsynchronousExchangeListener listener) {
        asynchronousDataListeners.add(listener);
    }

    /**
     * Remove a listener from the listener list.
     * 
     * @param listener
     */
    public void removeListener(AsynchronousExchangeListener listener) {
        asynchronousDataListeners.remove(listener);
    }

    /**
     * Get a list of all listeners.
     * 
     * @return the listeners
     */
    public List<AsynchronousExchangeListener> getListeners() {
        // Returns the live list, not a copy. Changes made through it affect which listeners the
        // notification thread calls.
        return asynchronousDataListeners;
    }

    /**
     * This checks if the received character is an acknowledge to a sent message and releases the send thread.
     * 
     * @return true if successful otherwise false.
     */
    private boolean checkIfAcknowledgeToSentMsg(int dataReceived) {
        boolean acknowledged = false;

        // ACK (6) and NACK (21) are handed to the sender only while a command is waiting for one.
        // Otherwise they are ignored.
        if (sentMsgType != Packet.INVALID_COMMAND_ID) {
            // ACK or NACK
            if ((dataReceived == 6) || (dataReceived == 21)) {
                release(dataReceived);
                acknowledged = true;
            }
        }
        return acknowledged;
    }

    /**
     * Checks if the current buffered data conforms to a complete packet.
     * 
     * @return true if a complete message has been received.
     */
    private boolean isCompleteMsg(int[] aBuffer, int aSize) {

        boolean isComplete = false;

        try {
            int expectedDataSize = Packet.getExpectedSize(aBuffer, aSize);

            // A packet is complete when the buffer holds three bytes beyond the expected data
            // size. For example, an expected size of 5 completes at 8 buffered bytes. Until then
            // getExpectedSize may throw, which counts as incomplete.
            if (expectedDataSize + 3 == aSize) {
                isComplete = true;
            }
        } catch (SwitcherAgentException ex) {
            // Not a complete message yet.
        }
        return isComplete;
    }

    /**
     * This method receives one byte of raw data at a time.
     * <p>
     * A buffer is used to store the message starting with the STX (0x02) until a complete message has been received,
     * whose checksum is then validated. A valid message is acknowledged and queued for the listeners, an invalid one is
     * answered with a NACK.
     * <p>
     * An ACK or NACK that is sent in response to a SEND command is extracted before processing the rest of the message.
     * This allow an easy implementation of the synchronous functionnality to send commands.
     * 
     * @param iReceivedByte
     *            received byte
     */
    public void processRawData(int iReceivedByte) {

        if (log.isDebugEnabled())
            log.debug("processRawData: 0x" + Integer.toHexString(iReceivedByte));

        // Special treatment for the Ack before STX
        if (!startOfMessageReceived) {
            // Outside a message only STX, ACK and NACK matter; any other byte is dropped. The STX
            // falls through to the next block and is stored as buffer[0].
            if (iReceivedByte == 2) {
                startOfMessageReceived = true;
            } else if (iReceivedByte == 6) {
                log.debug("Received ACK");
                checkIfAcknowledgeToSentMsg(iReceivedByte);
            } else if (iReceivedByte == 21) {
                log.debug("Received NACK");
                checkIfAcknowledgeToSentMsg(iReceivedByte);
            }
        }

        if (startOfMessageReceived) {

            // The buffer holds at most 258 bytes. On overflow, the byte that did not fit and
            // everything buffered are discarded, and buffering resumes only at the next STX.
            if (size < buffer.length) {

                // Ensures that data is properly stored in buffer
                buffer[size++] = iReceivedByte;
            } else {
                // Happens when previous calls of this function did not detect the end of a packet and
                // the buffer is full.
                log.warn("The data received is longer than the buffer size: " + buffer.length);
                size = 0;
                startOfMessageReceived = false;
                log.warn("clearing received buffer content");
            }

            if (isCompleteMsg(buffer, size)) {

                if (log.isDebugEnabled())
                    LogHelper.debug(log, "msg:", buffer, size);

                if (isAckOrNack(buffer, size)) {
                    if (log.isDebugEnabled())
                        log.debug("received ACK or NACK: buf[0]=" + buffer[0]);
                } else if (Packet.validateChecksum(buffer, size)) {
                    // Acknowledges the switcher that the complete message has been received
                    sendACK();

                    // Copies the message without its first and last bytes
                    int[] buffer_copy = new int[size - 1 - 1];
                    // The copy leaves out the first and last bytes. For example, 8 buffered bytes
                    // give a 6-int message taken from buffer[1] to buffer[6].
                    System.arraycopy(buffer, 1, buffer_copy, 0, buffer_copy.length);
                    // The state is reset before queueing, so the next STX starts a fresh packet.
                    startOfMessageReceived = false;
                    size = 0;

                    // Listeners run on the notification thread, not on the receive thread. A slow
                    // listener therefore does not delay reading bytes or sending ACKs.
                    messageQueue.add(buffer_copy);
                } else {
                    // The buffer is cleared and a NACK is sent, so a message with a bad checksum
                    // is never queued.
                    dumpMsgWarn("invalid checksum! ", buffer, size);
                    startOfMessageReceived = false;
                    size = 0;
                    // Sends a NACK to the switcher
                    sendNACK();
                }
            }
        }
    }

    /**
     * This method verifies if the current message received is an ACK or a NACK. This method protects the agent code
     * from disturbance on the serial bus.
     * 
     * @param buffer
     * @param size
     * @return true if byte 0 is an ACK or a NACK. Otherwise false.
     */
    private boolean isAckOrNack(int[] buffer, int size) {

        if ((buffer[0] == 6) || (buffer[0] == 21))
            return true;
        else
            return false;
    }

    /**
     * This method sends an acknowledge (ACK) on the serial bus.
     */
    private void sendACK() {
        try {
            sendOverSerialBus(Packet.constructAck());
            log.debug("ACK sent");
        } catch (IOException ex) {
            log.warn("unable to send ACK", ex);
        }
    }

    /**
     * This method sends a negative acknowledge (NACK) on the serial bus.
     */
    private void sendNACK() {
        try {
            sendOverSerialBus(Packet.constructNack());
            log.debug("NACK sent");
        } catch (IOException ex) {
            log.warn("unable to send NACK", ex);
        }
    }

    /**
     * This method sends a command (request) to the switcher and waits for its acknowledge.
     * 
     * @param completeCommand
     *            buffer containing complete message characters
     * @throws IOException
     * @throws InterruptedException
     * @throws NackException
     *             if a NACK has been sent by the Switcher instead of an acknowledge. Which could be an indication of a
     *             checksum error.
     * @throws WaitTimeoutException
     *             if the ACK is not received within the time frame.
     */
    public void sendCommand(int[] completeCommand) throws IOException, InterruptedException, WaitTimeoutException,
            NackException {

        // First we make sure no other send is interfering with this one
        synchronized (waitingForAckSemaphore) {

            // Marks that we've sent a message to the switcher. This will allow
            // the receive thread to know that the next byte read may be an ACK.
            sentMsgType = Packet.getMsgType(completeCommand, completeCommand.length);
            // sentMsgType is set before the bytes go out, so an ACK that arrives immediately is
            // still matched to this command. The monitor is held until wait() releases it, so
            // release() cannot notify before this thread is waiting.
            dumpMsg("Sending: ", completeCommand, completeCommand.length);
            // Send the data over the serial bus
            sendOverSerialBus(completeCommand);

            // Wait for the ack
            long timeBefore = System.currentTimeMillis();
            // wait() gives up the monitor, which lets release() on the receive thread enter and
            // notify.
            waitingForAckSemaphore.wait(ACK_TIMEOUT_DELAY);
            long timeAfter = System.currentTimeMillis();

            try {
                // A timeout is decided by elapsed time, not by whether notify happened. A wait of
                // 4950 ms or more (5000 - 50) counts as a timeout.
                checkForTimeout(timeBefore, timeAfter);
            } catch (WaitTimeoutException ex) {
                dumpMsg("sendCommand timeout data", completeCommand, completeCommand.length);
                throw ex;
            }

            // if a NACK was received
            if (rcvMsgType == 21) {
                rcvMsgType = Packet.INVALID_COMMAND_ID;
                log.warn("Received a NACK from switcher!");
                throw new NackException();
            }
        }
    }

    /**
     * Writes only at debug level, so nothing is logged unless debug is enabled.
     */
    public static void dumpMsgWarn(String header, int[] completeCommand, int length) {
        if (log.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < length; ++i)
                buf.append(Integer.toHexString(completeCommand[i]) + ":");
            log.debug(header + " - length= " + length + " >" + buf.toString());
        }
    }

    public static void dumpMsg(String header, int[] completeCommand, int length) {
        if (log.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < length; ++i)
                buf.append(Integer.toHexString(completeCommand[i]) + ":");
            log.debug(header + " - length= " + length + " >" + buf.toString());
        }
    }

    /**
     * This method checks is a timeout occured on the wait of a ACK or NACK
     * 
     * @param timeBefore
     * @param timeAfter
     * @throws WaitTimeoutException
     */
    private void checkForTimeout(long timeBefore, long timeAfter) throws WaitTimeoutException {

        // The normal case, where the clock did not go backwards during the wait.
        if (timeBefore <= timeAfter) {
            if ((timeAfter - timeBefore) >= (ACK_TIMEOUT_DELAY - ACK_TIMEOUT_PRECISION)) {
                // No acknowledge was received from the switcher so reset it.
                // The next valid ack/nack received will be silently ignored.
                sentMsgType = Packet.INVALID_COMMAND_ID;
                throw new WaitTimeoutException("wait() timeout occured " + "(TA=" + timeAfter + ") (TB=" + timeBefore
                        + ")");
            }
        } else {
            // When the clock reads earlier after the wait, this sum is close to Long.MAX_VALUE for
            // any current-time values, so this branch reports a timeout.
            if ((Long.MAX_VALUE - timeBefore + timeAfter) >= (ACK_TIMEOUT_DELAY - ACK_TIMEOUT_PRECISION)) {
                sentMsgType = Packet.INVALID_COMMAND_ID;
                throw new WaitTimeoutException("wait() timeout occured " + "(TA=" + timeAfter + ") (TB=" + timeBefore
                        + ") (MAX-TB=" + (Long.MAX_VALUE - timeBefore) + ")");
            }
        }
    }

    /**
     * This method sends data on the serial bus.
     * 
     * @param data
     *            to send.
     * @throws IOException
     *             if an error occurs on the serial bus
     */
    private synchronized void sendOverSerialBus(int[] data) throws IOException {
        /*
         * By forcing the send to be synchronized, it forces the message to be sent in a continuous manner.
         */
        for (int element : data)
            serialHandle.sendRawData(element);
        // The flush sends everything written by the loop at once. Because the method is
        // synchronized on this object, ACK or NACK bytes from the receive thread cannot interleave
        // with a command being sent.
        serialHandle.flushRawData();
    }

    /**
     * This method provides a mean to release a thread waiting for a message to be sent.
     * 
     * @param rcvMsgType
     */
    private void release(int rcvMsgType) {
        // Uses the same monitor as sendCommand, so the notify reaches a waiting sender and the
        // field writes are visible to it after it wakes.
        synchronized (waitingForAckSemaphore) {
            // resets the sent message Id
            sentMsgType = Packet.INVALID_COMMAND_ID;

            // stores the value of the Acknowledge
            this.rcvMsgType = rcvMsgType;

            // releases the waiting thread
            waitingForAckSemaphore.notifyAll();
        }
    }

    private class MessageNotificationTask implements Runnable {

        /**
         * volatile so that stopRunning() called from another thread is seen by the loop.
         */
        private volatile boolean run = true;

        public void stopRunning() {
            run = false;
        }

        public void run() {
            // Releases the constructor waiting on the latch.
            countDownLatch.countDown();

            while (run) {

                try {
                    // Blocks until processRawData() queues a message. Listeners are then called
                    // one after another on this thread, in the order they were added.
                    int[] message = messageQueue.take();

                    for (AsynchronousExchangeListener listener : asynchronousDataListeners) {
                        listener.commandReceived(message);
                    }
                } catch (InterruptedException ex) {
                    // Nothing to do here.
                }
            }
            log.debug("MessageNotificationTask ended.");
        }
    }
}
