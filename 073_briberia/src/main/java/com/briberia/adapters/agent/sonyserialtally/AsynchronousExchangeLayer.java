/*
 * Splits a byte stream from the serial port into messages, passes each finished message to the
 * registered listeners, and can answer incoming requests itself. It also sends commands and blocks
 * until the matching reply arrives. The receiving side calls processRawData one byte at a time. A
 * sender calls sendCommand, which records the outgoing message type and waits on
 * waitingForAckSemaphore. The wait ends when a matching reply, ACK or NACK reaches release, or
 * after five seconds. sentMsgType and rcvMsgType carry the exchange between the two paths; release
 * updates them under the semaphore's monitor.
 */
package com.briberia.adapters.agent.sonyserialtally;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AsynchronousExchangeLayer {

    private static final Log log = LogFactory.getLog(AsynchronousExchangeLayer.class);

    /**
     * Longest time a sender waits for a reply after writing a command.
     */
    private static final int ACK_TIMEOUT_DELAY = 5000; // 5s
    /**
     * A wait counts as timed out when at least delay minus precision has elapsed, i.e. 4950 ms,
     * because the return of wait() does not tell a notify apart from an expiry.
     */
    private static final int ACK_TIMEOUT_PRECISION = 50; // +-50ms

    /**
     * Holds the message being assembled; a message that would grow past 256 entries is dropped.
     */
    private int[] buffer = new int[256];
    private int size = 0;
    /**
     * Holds up to two bytes while looking for a known message type; a byte that does not start one
     * is shifted out.
     */
    private int[] header = new int[2];
    private int header_size = 0;
    private boolean headerReceived = false;
    private List asynchronousDataListeners = new ArrayList();
    private SerialHandle serialHandle;
    /**
     * Both flags are static, so setting either one affects every instance in the process.
     */
    public static boolean ackDataComingFromSerialPort = false;
    public static boolean bypassAckSemaphore = false;
    /**
     * Its monitor guards the wait for a reply; release notifies on it.
     */
    private Object waitingForAckSemaphore = new Object();
    /**
     * Keeps commands from the sender and automatic replies from the receiving side from
     * interleaving their bytes on the wire.
     */
    private final Object serialWriteLock = new Object();
    /**
     * Non-zero only while a sent command awaits its reply; zero means incoming messages are not
     * matched as replies.
     */
    private int sentMsgType = 0;
    private int rcvMsgType = 0;
    private DataCache datacache;


    public AsynchronousExchangeLayer(SerialHandle serialHandle,
                                     DataCache datacache) {
        this.serialHandle = serialHandle;
        this.datacache = datacache;

        log.info("Created AsynchronousExchangeLayer");
    }

    public void addListener(
            AsynchronousExchangeListener listener) {
        this.asynchronousDataListeners.add(listener);
    }

    public void removeListener(
            AsynchronousExchangeListener listener) {
        this.asynchronousDataListeners.remove(listener);
    }

    /**
     * Returns the live list, so changes made through it affect dispatch.
     */
    public List getListeners() {
        return this.asynchronousDataListeners;
    }

    private boolean checkIfAcknowledgeToSentMsg(int[] aBuffer, int aSize) {
        boolean acknowledged = false;

        // The local rcvMsgType shadows the field; the field is only written inside release.
        if (sentMsgType != 0) {
            int rcvMsgType = Packet.getMsgType(aBuffer, aSize);
            // A message of the same type as the command, or an ACK or NACK, counts as the reply
            // and wakes the sender.
            if ((sentMsgType == rcvMsgType)
                    || (rcvMsgType == Packet.ACK)
                    || (rcvMsgType == Packet.NACK)) {
                release(rcvMsgType);
                acknowledged = true;
            }
        }
        return acknowledged;
    }

    /**
     * A message is complete only when its length equals the size Packet expects. If Packet cannot
     * yet tell that size from the bytes so far and throws, the message is treated as incomplete.
     */
    private boolean isCompleteMsg(int[] aBuffer, int aSize) {
        boolean isComplete = false;
        try {
            int actualSize = Packet.getExpectedSize(aBuffer, aSize);
            if (actualSize == aSize) {
                isComplete = true;
            }
        } catch (SonyServiceException ex) {
                /* method returned an exception - the msg isn't complete */
        }
        return isComplete;
    }

    public void processRawData(int iReceivedByte) {

        if (!headerReceived) {
            header[header_size++] = iReceivedByte;
            int msg_type = Packet.getMsgType(header, header_size);
            // With two unrecognised bytes, the older one is dropped and the newer one is tried
            // alone. The search then resyncs one byte at a time.
            if (msg_type == Packet.UNKNOWN_MSG_TYPE && header_size == 2) {
                header[0] = header[1];
                header_size = 1;
                msg_type = Packet.getMsgType(header, header_size);

            }
            if (msg_type != Packet.UNKNOWN_MSG_TYPE) {
                headerReceived = true;
                // The current byte is appended again in the block below, so size is set one back.
                // With a one-byte header: buffer[0] is set, size becomes 0, and the append gives
                // size 1. With a two-byte header: size becomes 1, and the append puts header[1] at
                // buffer[1].
                buffer[0] = header[0];
                size = header_size - 1;
                header_size = 0;

                log.debug("HEADER(msg_type=" +
                        MessageType.getEnum(msg_type).getName() +
                        ") recv");
            }
        }

        if (headerReceived) {
            if (size < buffer.length) {
                buffer[size++] = iReceivedByte;
            } else { // msg size too long - this is garbage
                size = 0;
                headerReceived = false;
            }

            if (isCompleteMsg(buffer, size)) {

                LogHelper.debug(log,"msg(size=" + size + "): ", buffer, size);

                // Runs before listeners are told, so a sender blocked in sendCommand is woken as
                // soon as its reply completes.
                checkIfAcknowledgeToSentMsg(buffer, size);

                if (ackDataComingFromSerialPort) {
                    sendAcknowledge(buffer, size);
                }

                // Listeners get their own copy because buffer is reused for the next message.
                int[] buffer_copy = new int[size];

                System.arraycopy(buffer,
                        0,
                        buffer_copy,
                        0,
                        size);

                // State is reset before the callbacks, so a listener that returns late or throws
                // does not leave a half-parsed message behind.
                headerReceived = false;
                size = 0;

                for (int i = 0; i < this.asynchronousDataListeners.size(); i++) {
                    ((AsynchronousExchangeListener) (this.asynchronousDataListeners.get(
                            i))).commandReceived(buffer_copy);
                }

            }
        }
    }

    /**
     * Builds an automatic reply by message type. A SOURCENAME of 5 bytes or a PGM_TALLY of 4 bytes
     * is a query and gets a filled response. Other lengths, SELECT and NOP get Packet.defaultAck.
     * Any other type gets no reply. Send failures are only logged, so byte processing continues.
     */
    private void sendAcknowledge(int[] aBuffer, int aSize) {
        try {
            int msgType = Packet.getMsgType(aBuffer, aSize);
            int[] ackMsg = null;
            int sourceno, tallyid;
            switch (msgType) {
                case Packet.SOURCENAME_MSG_TYPE:
                    if (aSize == 5) {  /* msg is a SOURCE NAME GET */
                        sourceno = Packet.getSourceNameSourceNo(aBuffer, size);
                        if (datacache != null) {
                            ackMsg = Packet.constructSourceNameResponse(sourceno,
                                    datacache.getLabel(sourceno));
                        }
                        else {
                            ackMsg = Packet.constructSourceNameResponse(sourceno);
                        }
                    }
                    else {
                        ackMsg = Packet.defaultAck;
                    }
                    break;
                case Packet.PGM_TALLY_MSG_TYPE:
                    if (aSize == 4) {  /* msg is a PGM_TALLY GET */
                        tallyid = Packet.getPgmTallyTallyId(aBuffer, size);
                        if (datacache != null) {
                            ackMsg = Packet.constructPgmTallyResponse(datacache,
                                    TallyId.getEnum(tallyid));
                        }
                        else {
                            ackMsg = Packet.constructPgmTallyResponse(tallyid);
                        }
                    }
                    else {
                        ackMsg = Packet.defaultAck;
                    }
                    break;
                case Packet.SELECT_MSG_TYPE:
                    ackMsg = Packet.defaultAck;
                    break;
                case Packet.NOP_MSG_TYPE:
                    ackMsg = Packet.defaultAck;
                    break;
                default:
                    break;
           }

           if (ackMsg != null) {
                sendOverSerialBus(ackMsg);

                log.debug("ACK sent");

           }
        } catch (IOException ex) {
                log.warn("unable to send ACK", ex);
        } catch (SonyServiceException ex) {
                log.warn("unable to send ACK", ex);
        }
    }

    /**
     * Synchronized on the instance, so only one command is in flight at a time. Unless bypassed,
     * it holds the semaphore's monitor, which wait() requires.
     */
    public synchronized void sendCommand(
            int[] completeCommand) throws IOException,
            InterruptedException,
            WaitTimeoutException,
            NackException {
        if (!bypassAckSemaphore) {
            synchronized (waitingForAckSemaphore) {
                sendCommandWithoutAckSynchronization(completeCommand);
            }
        } else {
            sendCommandWithoutAckSynchronization(completeCommand);
        }
    }

    private void sendCommandWithoutAckSynchronization(
            int[] completeCommand) throws IOException,
            InterruptedException,
            WaitTimeoutException,
            NackException {

        // Recorded before sending, so a reply that arrives quickly is still matched. release needs
        // the same monitor, so it cannot run until wait() has let go of it, and the notify is not
        // lost.
        sentMsgType = Packet.getMsgType(completeCommand, completeCommand.length);

        sendOverSerialBus(completeCommand);

        long timeBefore = System.currentTimeMillis();

        if (!bypassAckSemaphore) {
            // Under bypass there is no wait, so elapsed time is near zero and the only outcome is
            // a leftover NACK check.
            waitingForAckSemaphore.wait(ACK_TIMEOUT_DELAY);
        }

        long timeAfter = System.currentTimeMillis();

        // Example: a reply after 300 ms gives 300 < 4950 and the command succeeds. An expired wait
        // gives about 5000 ≥ 4950, which throws after dumping the command.
        try {
            checkForTimeout(timeBefore, timeAfter);
        } catch (WaitTimeoutException ex) {
            dumpMsg("sendCommand timeout data", completeCommand);
            throw ex;
        }

        // A NACK is cleared so the next command does not see a stale NACK.
        if (rcvMsgType == Packet.NACK_MSG_TYPE) {
            rcvMsgType = 0;
            log.warn("Received a NACK from switcher!");
            throw new NackException();
        }
    }

    /**
     * Logs entries as hex joined by colons at info level. size is clamped to the array length, so
     * size 10 on a 4-entry array prints 4 entries.
     */
    public static void dumpMsg(String header, int[] completeCommand, int size) {
        StringBuffer buf = new StringBuffer();
        int actualSize = size <= completeCommand.length ? size : completeCommand.length;
        for (int i = 0; i < actualSize; i++) {
            buf.append(Integer.toHexString(completeCommand[i]) + ":");
        }
        log.info(header + ">" + buf.toString());
    }

    public static void dumpMsg(String header, int[] completeCommand) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < completeCommand.length; i++) {
            buf.append(Integer.toHexString(completeCommand[i]) + ":");
        }
        log.info(header + ">" + buf.toString());
    }

    /**
     * On a timeout sentMsgType is cleared, so a reply that arrives late is not taken as the answer
     * to this command.
     */
    private void checkForTimeout(long timeBefore,
                                 long timeAfter) throws WaitTimeoutException {

        if (timeBefore <= timeAfter) { // no time wrap
            if ((timeAfter - timeBefore) >=
                    (ACK_TIMEOUT_DELAY -
                            ACK_TIMEOUT_PRECISION)) {
                sentMsgType = 0;
                throw new WaitTimeoutException(
                        "wait() timeout occured (TA=" + timeAfter +
                                ") (TB=" +
                                timeBefore + ")");
            }
        } else { // there is a time wrap
            // When timeAfter is below timeBefore, elapsed time is taken as the distance from
            // timeBefore to Long.MAX_VALUE plus timeAfter.
            if (((Long.MAX_VALUE - timeBefore) + timeAfter) >=
                    (ACK_TIMEOUT_DELAY -
                            ACK_TIMEOUT_PRECISION)) {
                sentMsgType = 0;
                throw new WaitTimeoutException(
                        "wait() timeout occured (TA=" + timeAfter +
                                ") (TB=" +
                                timeBefore +
                                ") (MAX-TB=" + (Long.MAX_VALUE - timeBefore) +
                                ")");
            }
        }
    }

    private void sendOverSerialBus(int[] data) throws IOException {

        // All bytes are written and then flushed as one unit under the write lock.
        synchronized (serialWriteLock) {
            for (int i = 0; i < data.length; i++) {
                serialHandle.sendRawData(data[i]);
            }
            serialHandle.flushRawData();
        }
    }


    public synchronized void sendBreak(int millis) {
        // Zeroes both the pending and the last received type, so neither a later reply nor an old
        // NACK is tied to an earlier command.
        release(0); //we can't process earlier responses anymore
        if (serialHandle.getSerialPort() != null) {
            serialHandle.getSerialPort().sendBreak(millis);
        } else {
            log.error("Unable to send break - serial port uninitialized");
        }
    }

    /**
     * Takes the semaphore's monitor so the two fields and notifyAll change together with respect
     * to a waiting sender.
     */
    private void release(int rcvMsgType) {
        synchronized (waitingForAckSemaphore) {
            sentMsgType = 0;
            this.rcvMsgType = rcvMsgType;
            this.waitingForAckSemaphore.notifyAll();
        }
    }

}
