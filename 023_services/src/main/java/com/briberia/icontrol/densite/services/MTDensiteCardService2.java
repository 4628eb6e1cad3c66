/*
 * Drives a card over a request/response link in two phases: an INIT phase that sends the
 * subclass's initial SET commands and then its initial GET commands one at a time, and a PROCESS
 * phase that drains a queue of keyed commands. Incoming messages arrive through update, which
 * sorts them into ACK, NACK and data. ACKs and data replies advance the phase's index. NACKs and
 * timer timeouts set flags so that getNextMessages hands out the last command again. Parsed values
 * go into parameters during INIT and through ServiceStateTable to proxy listeners during PROCESS.
 * Subclasses fill in the protected hooks that return commands, parse replies and name the opcode
 * each command expects in reply.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.tools.MTDensiteCardService_I;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

/**
 * Hook methods near the end return null, false or -1 by default, so a subclass that overrides none
 * of them goes straight to PROCESS and never expects a reply opcode.
 */
public class MTDensiteCardService2 extends MTDensiteService implements MTDensiteCardService_I {

    private static final long serialVersionUID = 2450521054756146251L;
    protected static final int WAIT_PROFILE_MAX_TIME = 15000;
    protected static final int CHECK_PROFILE_ARRIVAL_TIME = 500;
    /**
     * Scratch map that is cleared and refilled by messageReceived for every data message, then
     * merged into either ServiceStateTable or parameters depending on state.
     */
    protected HashMap     exchangeMap = new HashMap();
    protected LinkedList  exchangeSet = new LinkedList();
    /**
     * Position in initialCommands of the GET that is currently awaited; reaching
     * initialCommands.length ends initialization.
     */
    protected int         indexInitialCommands = 0;
    protected MTDensiteCommand[]
                          initialCommands;
    /**
     * INIT and PROCESS are the only values state takes in the shown code; getNextMessages returns
     * null for anything else.
     */
    protected final int   INIT = 100;
    protected final int   PROCESS = 101;
    protected int         state;
    protected boolean     allDataReady = false;
    protected boolean     memBlockProvidedByService = false;
    protected boolean     setCommandCalled = false;
    protected boolean     accessBlocked = false;
    /**
     * Always a one-element array, because getNextMessages returns it as the batch to send; in
     * PROCESS it is replaced by the array popped from commands.
     */
    protected MTDensiteCommand[]
                          lastCommandSent = new MTDensiteCommand[1];
    protected boolean     nack;
    /**
     * linkedList holds keys and commands holds one-element command arrays at the same indexes, so
     * both lists must always be changed together under the linkedList lock.
     */
    protected LinkedList  linkedList = new LinkedList();
    protected LinkedList commands = new LinkedList();
    protected HashMap     log_parameters = new HashMap();
    protected String      lastKeySent = null;
    protected MTDensiteCommand[]
                          initialSetCommands;
    protected int         indexInitialSetCommands;
    protected boolean     initialSetCommandsFinished = true;
    /**
     * Shared by NACK handling and doTimeout, so both kinds of failure count toward the same limit;
     * any ACK resets it.
     */
    private   int         inNackCounter = 0;
    protected int         maxNackCounter = 30;
    protected int         maxNackCounter_PROCESS = 5;
    protected int         majorVersion   = -1;
    protected int         middleVersion  = -1;
    protected int         minorVersion   = -1;
    /**
     * Reply opcode the current INIT GET must produce, or -1 when a plain ACK is enough;
     * opcodeToBeReceived_Received stops a late duplicate from advancing the index twice.
     */
    protected int         opcodeToBeReceived = -1;
    private   boolean     opcodeToBeReceived_Received = false;
    /**
     * Reply opcode expected for the last PROCESS command; a data message with another opcode
     * triggers a resend through retrySet, up to maxRetrySet attempts.
     */
    protected int         opcodeToBeReceived_SET = -1;
    protected int         retrySetCount = 0;
    protected int         maxRetrySet = 10;
    protected boolean     retrySet;
    protected boolean     canProcessUpdate = true;
    protected TimerClient tc = new TimerClient();
    protected Object      syncAllData = new Object();
    protected boolean     retry = true;
    protected boolean     serviceStopped;
    protected long        lastLoadTime;
    private   static Logger
                          log = Logger.getLogger (MTDensiteCardService2.class);
    private   boolean     waitState = false;
    private   long        lastSendTime;
    /**
     * Minimum gap in milliseconds between sends, enforced by checkWait; -1 turns pacing off.
     */
    protected int         WAIT_TIME = -1;
    RTS_CALL rtsCall;
    /**
     * Set while a pooled RTS_CALL is pending, so that bursts of rts() calls start at most one
     * sending task until it finishes.
     */
    private volatile boolean 
                          rtsWaiting;
    private Object        WAIT_OBJECT = new Object();
    private Object        WAIT_MESSAGE_OBJECT = new Object();
    protected   int       opCodeToWait = -1;
    protected   boolean   opCodeToWaitReceived = false;
    protected   int       maxTimeMillisToWait;
    protected   boolean   takeControlEnabled;
    protected OverallStatusSupportedAlarm
                          manualConfigAlarm;


    /**
     * parameters is replaced with a fresh map here, and it is filled by init() from getParamInfos.
     */
    public MTDensiteCardService2 () throws RemoteException {
        super();
        parameters = new HashMap();
        rtsCall = new RTS_CALL();
    }

    /**
     * With neither SET nor GET initial commands the service starts directly in PROCESS; otherwise
     * initialSetCommandsFinished is cleared only when SET commands exist, so GET-only cards skip
     * the SET stage.
     */
    protected void init () {
        takeControlEnabled = (data.controller_type==0);
        initialSetCommands = getInitialSetCommands ();
        initialCommands = getInitializationCommands ();
        HashMap infos = getParamInfos();
        if (infos != null) parameters.putAll (infos);
        if (initialSetCommands == null && initialCommands == null)
            state = PROCESS;
        else {
            String msg = "";
            if (initialSetCommands != null) {
                initialSetCommandsFinished = false;
                msg = " Initial SET Commands (("+initialSetCommands.length +"))";
            }
            if (initialCommands != null) msg += " Initial GET Commands (("+initialCommands.length +"))";
            showDebugMessage (msg);
            state = INIT;
        }
    }

     /**
      * Restarts the INIT sequence from the first command with the arrays already held; it is used
      * after maxNackCounter NACKs in a row during INIT.
      */
     private void  reinitService () {
         showDebugMessage ("REINIT Service called");
         state = INIT;
         indexInitialCommands = 0;
         initialSetCommandsFinished = (initialSetCommands == null);
         indexInitialSetCommands = 0;
         nack = false;
         readyToSend();
     }

    /**
     * Unlike reinitService, fetches the command arrays again from the hooks, so a subclass can
     * return a different sequence, for example after parsing a new firmware version.
     */
    protected void reinit () {
        if (log.isDebugEnabled()) showDebugMessage ("REINIT firmware: "+data.firmware_version);
        dataObjectReady ();
        state = INIT;
        initialSetCommands = getInitialSetCommands ();
        initialCommands = getInitializationCommands ();
        indexInitialCommands = 0;
        initialSetCommandsFinished = (initialSetCommands == null);
        indexInitialSetCommands = 0;
        nack = false;
        readyToSend();
    }

    // Opcode 0 is an ACK, opcode 1 a NACK; anything else is a card message
    protected void update (MTDensiteCommand message) {
        // Messages are dropped entirely while canProcessUpdate is false; nack is cleared first so
        // that only this NACK branch or doTimeout can request a resend.
        if (log.isDebugEnabled()) showDebugMessage ("*** UPDATE "+ Integer.toHexString(message.upcode));
        if (canProcessUpdate == false) return;
        nack = false;
        if (message.upcode == 0) {
            boolean callRTS = false;
            inNackCounter = 0;
            if (state == INIT) {
                // An ACK completes an initial SET; the index is advanced and the timer stopped
                // before readyToSend fetches the next SET or the first GET.
                if (initialSetCommands != null && !initialSetCommandsFinished) {
                    if (indexInitialSetCommands == initialSetCommands.length)
                        initialSetCommandsFinished = true;
                    else {
                        indexInitialSetCommands++;
                        if (indexInitialSetCommands == initialSetCommands.length)
                            initialSetCommandsFinished = true;
                    }
                    tc.stopCount ();
                    callRTS = true;
                }
                else if (opcodeToBeReceived == -1) {
                    if (indexInitialCommands < initialCommands.length)
                        indexInitialCommands++;
                }
            }
            else if (state == PROCESS) {
                // In PROCESS an ACK only leads to another send if keys are still queued.
                callRTS = !linkedList.isEmpty();
            }
            ackReception ();
            if (callRTS) {
                if (state == INIT) readyToSend ();
                else rts();
            }
        }
        else if (message.upcode == 1) {
            if (state == INIT) {
                if (log.isDebugEnabled()) showDebugMessage ("*** Nack received in INIT State "+(message.message[0] & 0xff));
                // For these two NACK codes, processUnusedNack decides: true makes acceptCommand
                // treat the command as done and move on, false resends it.
                if (message.message[0] == 6 || message.message[0] == 2) {
                    if (processUnusedNack (lastCommandSent[0])) acceptCommand ();
                    else readyToSend ();
                }
                else {
                    // Once the expected reply for the current GET has arrived, further NACKs are
                    // ignored so they cannot cause a needless resend.
                    if (opcodeToBeReceived_Received) return;
                    inNackCounter++;
                    // Example: with maxNackCounter 30, the first 29 NACKs each resend the last
                    // command, and the 30th restarts the whole initial sequence instead.
                    if (inNackCounter == maxNackCounter) {
                        inNackCounter = 0;
                        showDebugMessage ("*** NACK counter MAX REINIT");
                        reinitService ();
                    }
                    else {
                        nack = true;
                        nackReception ();
                        readyToSend();
                    }
                }
            }
            else {
                if (message.message[0] == 6 || message.message[0] == 2) {
                    if (!processUnusedNack (lastCommandSent[0])) rts();
                }
                else {
                    inNackCounter++;
                    // With maxNackCounter_PROCESS 5, the fifth NACK in a row gives up on the
                    // command: the counter resets, nack stays false and nothing is resent.
                    if (inNackCounter == maxNackCounter_PROCESS)
                        inNackCounter = 0;
                    else if (retry) {
                        nack = true;
                        nackReception ();
                        log.debug ("NACK received in PROCESS state, calling readyToSend");
                        readyToSend();
                    }
                }
            }
        }
        else {
            // Data messages are ignored until all initial SET commands are acknowledged.
            if (initialSetCommandsFinished) {
                messageReception (message);
                // Wakes the WAIT_MSG_CALL thread started by waitForMessage when the awaited opcode
                // shows up; the flag is set before notify so the waiter reads true.
                if (opCodeToWait != -1 && message.upcode == opCodeToWait) {
                    opCodeToWaitReceived = true;
                    synchronized (WAIT_MESSAGE_OBJECT) {
                        WAIT_MESSAGE_OBJECT.notify();
                    }
                }
            }
        }
    }
    /**
     * Default declines every such NACK, so the last command is sent again.
     */
    protected boolean processUnusedNack (MTDensiteCommand lastCommandSent) {
        return false;
    }

    /**
     * Synchronized because it reuses the shared exchangeMap; during INIT parsed values go straight
     * into parameters without notifying listeners.
     */
    private synchronized void messageReception (MTDensiteCommand message) {
        exchangeMap.clear();
        if (messageReceived (message, exchangeMap)) {
            if (state == PROCESS) {
                synchronized (ServiceStateTable) {
                    ServiceStateTable.putAll (exchangeMap);
                }
                notifyProxy ();
            }
            else if (state == INIT) {
                synchronized(parameters) {
                    parameters.putAll (exchangeMap);
                }
            }
        }
        boolean callRTS = false;
        if (state == INIT) {
            if ((opcodeToBeReceived != -1) && (opcodeToBeReceived_Received == false)) {
                if (log.isDebugEnabled()) showDebugMessage ("INIT state, Message Received, Supposed:"+Integer.toHexString(opcodeToBeReceived) + " Received:"+Integer.toHexString(message.upcode));
                // A mismatched or rejected reply leaves the wait in place with the timer still
                // running, so the timeout resends the GET rather than skipping it.
                if (opcodeToBeReceived != message.upcode || opcodeToBeReceived_Received || !isSpecialValidation (message, lastCommandSent[0])) {
                    showDebugMessage ("INIT state, wrong message, opcode does not match");
                    callRTS = false;
                }
                else {
                    tc.stopCount ();
                    showDebugMessage ("INIT state, Message accepted, expected opcode received");
                    opcodeToBeReceived_Received = true;
                    // Matching reply: the index advances, and on the last GET the service wakes
                    // getServiceDataObject waiters, switches to PROCESS, unregisters the timer and
                    // runs postInit; otherwise the next GET is requested.
                    if (indexInitialCommands < initialCommands.length) {
                        indexInitialCommands ++;
                        if (indexInitialCommands == initialCommands.length) {
                            synchronized (syncAllData) {
                                allDataReady = true;
                                syncAllData.notifyAll ();
                            }
                            state = PROCESS;
                            showDebugMessage ("Initialization Finished ");
                            opcodeToBeReceived_SET = -1;
                            tc.stop();
                            postInit ();
                        } else callRTS = true;
                    }
                }
            }
            else {
                // Reached when no specific reply opcode is awaited; if every GET has been counted,
                // initialization completes the same way, otherwise the next command is requested.
                if (initialCommands != null && indexInitialCommands == initialCommands.length) {

                    synchronized (syncAllData) {
                        allDataReady = true;
                        syncAllData.notifyAll ();
                    }
                    state = PROCESS;
                    showDebugMessage ("Initialization Finished ");
                    opcodeToBeReceived_SET = -1;
                    tc.stop();
                    postInit ();
                } else callRTS = true;
            }
            if (callRTS) readyToSend ();
        }
        else if (state == PROCESS) {
            if (opcodeToBeReceived_SET != -1) {
                // Example: with maxRetrySet 10, wrong replies 1 to 9 resend the command, and the
                // tenth clears the expectation and stops retrying.
                if (opcodeToBeReceived_SET != message.upcode) {
                    retrySetCount++;
                    if (retrySetCount < maxRetrySet) {
                        retrySet = true;
                        callRTS = true;
                    }
                    else {
                        retrySet = false;
                        retrySetCount = 0;
                        opcodeToBeReceived_SET = -1;
                    }
                } else {
                    opcodeToBeReceived_SET = -1;
                    retrySet = false;
                    retrySetCount = 0;
                }
            }

            // Any pending retry or queued key keeps the sending loop going after a data message.
            if (callRTS || !linkedList.isEmpty()) {
                rts();
            }
        }
    }

    /**
     * Copies changes into parameters so later snapshots from getServiceDataObject include them;
     * the table is cleared only after notifyProxyListeners, so it still holds the changes while
     * listeners are notified.
     */
    protected void notifyProxy () {
        synchronized (ServiceStateTable) {
            if (ServiceStateTable.size() != 0) {
                synchronized (parameters) {
                    parameters.putAll (ServiceStateTable);
                }
                notifyProxyListeners ();
                ServiceStateTable.clear();
            }
        }
        // Pending alarm commands are converted into table entries and published in the same way,
        // and then the alarm list is emptied.
        if (alarmCommandList != null && alarmsHandlerInitialized) {
            synchronized (alarmCommandList) {
                if (alarmCommandList.size() != 0) {
                    synchronized (ServiceStateTable) {
                        ServiceAlarmHandler.addServiceAlarmCommandToMap (alarmCommandList, ServiceStateTable);
                        notifyProxyListeners ();
                        synchronized (parameters) {
                            parameters.putAll (ServiceStateTable);
                        }
                        ServiceStateTable.clear();
                    }
                    alarmCommandList.clear();
                }
            }
        }
    }

    /**
     * Returns the single-command batch to send next, or null when there is nothing to send or
     * access is blocked by local configuration.
     */
    protected MTDensiteCommand[] getNextMessages () {
        boolean DEBUG = log.isDebugEnabled();
        if (accessBlocked) return null;
        if (state == INIT) {
            // A NACK or timeout in INIT resends the same command; for a GET the expected reply
            // opcode is recomputed and the timer restarted only if one is expected, while a SET
            // always restarts it because it waits for an ACK.
            if (nack && lastCommandSent[0] != null && !opcodeToBeReceived_Received) {
                if (initialSetCommandsFinished) {
                    opcodeToBeReceived = getReceptionOpcode (lastCommandSent[0].upcode);
                    opcodeToBeReceived_Received = false;
                    if (DEBUG) showDebugMessage ("INIT state::getNextMessages AFTER NACK in INIT state GET "+Integer.toHexString(opcodeToBeReceived) + " INDEX "+indexInitialCommands);
                    if (opcodeToBeReceived != -1) tc.startCount ();
                    checkWait ();
                    return lastCommandSent;
                } else {
                    showDebugMessage ("INIT state::getNextMessages AFTER NACK in INIT state SET ");
                    tc.startCount ();
                    checkWait ();
                    return lastCommandSent;
                }
            }
            else if (initialSetCommands != null && !initialSetCommandsFinished
                     && indexInitialSetCommands < initialSetCommands.length) {
                if (DEBUG) showDebugMessage ("INIT state::getNextMessages Sending SET Msg #"+indexInitialSetCommands);
                lastCommandSent[0] = initialSetCommands[indexInitialSetCommands];
            }
            else if (initialCommands != null && indexInitialCommands < initialCommands.length) {
                if (DEBUG) showDebugMessage ("INIT state::getNextMessages Sending GET Msg #"+indexInitialCommands);
                lastCommandSent[0] = initialCommands[indexInitialCommands];
            }
            else {
                showDebugMessage ("INIT state::getNextMessages NULL");
                lastCommandSent[0] = null;
            }
        }
        else if (state == PROCESS) {
            // PROCESS resends take priority over new work: first a NACK or timeout retry, then a
            // wrong-reply retry, and only then the queue.
            if (nack && lastCommandSent[0] != null) {
                if (DEBUG) showDebugMessage ("PROCESS state::getNextMessages NACK, RETRY #"+inNackCounter
                                                   + " command:"+Integer.toHexString(lastCommandSent[0].upcode));
                checkForReceptionOpCode (lastCommandSent[0].upcode);
                checkWait ();
                return lastCommandSent;
            }
            else if (retrySet && lastCommandSent[0] != null) {
                if (DEBUG) showDebugMessage ("PROCESS state::getNextMessages RETRYSet #"+retrySetCount
                                               + " command:"+Integer.toHexString(lastCommandSent[0].upcode));
                checkForReceptionOpCode (lastCommandSent[0].upcode);
                checkWait ();
                return lastCommandSent;
            }
            else if (linkedList.isEmpty()) {
                return null;
            } else {
                synchronized (linkedList) {
                    // Keys are added at the front by setCommand, so taking from the end sends the
                    // oldest entry first.
                    lastKeySent = (String)linkedList.removeLast();
                    lastCommandSent = (MTDensiteCommand[])commands.removeLast();
                }
            }
        }
        else return null;
        // For a new INIT command the timer runs when a reply opcode is expected or SETs are still
        // pending; in PROCESS only the expected reply opcode is recorded for wrong-reply retries.
        if (lastCommandSent[0] != null) {
            if (state == INIT) {
                opcodeToBeReceived = getReceptionOpcode (lastCommandSent[0].upcode);
                opcodeToBeReceived_Received = false;
                if (opcodeToBeReceived != -1 || !initialSetCommandsFinished)
                    tc.startCount ();
            }
            else checkForReceptionOpCode (lastCommandSent[0].upcode);
            checkWait ();
            if (DEBUG) showMessage ("SET "+System.currentTimeMillis(), lastCommandSent[0].message);
            return lastCommandSent;
        }
        return null;
    }

    /**
     * Default accepts any reply whose opcode matches; subclasses can add checks that compare the
     * reply with the command sent.
     */
    protected boolean isSpecialValidation (MTDensiteCommand received, MTDensiteCommand sent) {
        return true;
    }

    // Keeps at least WAIT_TIME milliseconds between two sends
    private void checkWait () {
        // Example: with WAIT_TIME 200 and the last send 50 ms ago, the thread waits the remaining
        // 150 ms under WAIT_OBJECT, so concurrent senders are paced one after another.
        if (WAIT_TIME == -1) return;
        synchronized (WAIT_OBJECT) {
            long tmp = System.currentTimeMillis();
            if (tmp-lastSendTime >= WAIT_TIME) {
                lastSendTime = tmp;
                return;
            }
            try {
                WAIT_OBJECT.wait (WAIT_TIME-(tmp-lastSendTime));
            } catch (Exception e) {
                log.error ("checkWait", e);
            }
            lastSendTime = System.currentTimeMillis();
        }
    }

    private void checkForReceptionOpCode (int opcode) {
        opcodeToBeReceived_SET = getReceptionOpcode (opcode);
    }

    /**
     * Moves the INIT sequence forward as if the last command had succeeded, using the same
     * completion steps as a matching reply.
     */
    private void acceptCommand () {
        if (initialSetCommands != null && !initialSetCommandsFinished) {
            indexInitialSetCommands++;
            if (indexInitialSetCommands == initialSetCommands.length)
                initialSetCommandsFinished = true;
            readyToSend();
        }
        else if (initialCommands != null &&
                    indexInitialCommands < initialCommands.length) {
            indexInitialCommands++;
            if (indexInitialCommands == initialCommands.length) {
                synchronized (syncAllData) {
                    allDataReady = true;
                    syncAllData.notifyAll ();
                }
                state = PROCESS;
                showDebugMessage ("Initialization Finished ");
                opcodeToBeReceived_SET = -1;
                tc.stop();
                postInit ();
            }
            else {
                readyToSend ();
            }
        }
    }

    /**
     * Sends a new command for a key; a key already queued keeps its place and only its command is
     * replaced. Example: queue [B, A] with A oldest, setting A again still sends A next, while a
     * new C gives [C, B, A]. commandType is 10 for a GET and 20 for a SET.
     */
    protected void setCommand (int opcode, byte[] msg, String key, boolean isGet) {
        synchronized (linkedList) {
            MTDensiteCommand command = new MTDensiteCommand ();
            command.message = msg;
            command.upcode = opcode;
            command.commandType = isGet ? 10 : 20;
            int indx = linkedList.indexOf(key);
            if (indx != -1) {
                commands.remove(indx);
                linkedList.remove (indx);
                commands.add(indx, new MTDensiteCommand[]{command});
                linkedList.add(indx, key);
            } else {
                commands.addFirst (new MTDensiteCommand[]{command});
                linkedList.addFirst (key);
            }
        }
        // During INIT queued commands wait; postInit starts sending them.
        if (state == PROCESS) rts();
    }

    /**
     * With checkList false a second entry is always added, so the same key can be queued and sent
     * more than once.
     */
    protected void setCommand (int opcode, byte[] msg, String key, boolean isGet, boolean checkList) {
        synchronized (linkedList) {
            MTDensiteCommand command = new MTDensiteCommand ();
            command.message = msg;
            command.upcode = opcode;
            command.commandType = isGet ? 10 : 20;
            int indx = linkedList.indexOf(key);
            if (indx != -1 && checkList) {
                commands.remove(indx);
                linkedList.remove (indx);
                commands.add(indx, new MTDensiteCommand[]{command});
                linkedList.add(indx, key);
            } else {
                commands.addFirst (new MTDensiteCommand[]{command});
                linkedList.addFirst (key);
            }
        }
        if (state == PROCESS) rts();
    }

    /**
     * Runs readyToSend on a pool thread rather than on the caller's thread.
     */
    protected void  rts () {
        if (rtsWaiting) return;
        rtsWaiting = true;
        ThreadPool.start (rtsCall, "MTDensiteService2 for "+data.token);
    }

    class RTS_CALL implements Runnable {
        public void run () {
            try {
                MTDensiteCardService2.this.readyToSend();
            } finally {
                // Cleared in finally so that an exception inside readyToSend does not block every
                // later rts() call.
                rtsWaiting = false;
            }
        }
    }

    /**
     * Example: 3 of 4 initial GETs answered gives 75; once postInit drops the array, or when there
     * were none, it reports 100.
     */
    protected int getProgressPercentage () {
        if (initialCommands == null) return 100;
        return (int)((double)indexInitialCommands/(double)initialCommands.length*100d);
    }

    public Object getParameter (Object paramID) {
        return parameters.get (paramID);
    }

    /**
     * Ignored during local configuration; alarm and reference configuration handlers get the value
     * first, and setParam runs only if neither consumes it.
     */
    public void setParameter (Object paramID, String type, Object val) {
        if (accessBlocked) return;
        setCommandCalled = true;
        if (checkAlarmConfigCommands  (paramID, val)) return;
        if (checkRefConfigCommand (paramID, val)) return;
        setParam (paramID, type, val);
    }

    /**
     * Polls once per second for up to 100 seconds, until initialization completes or the service
     * stops, and returns null in either failure case; waitState tells postInit that a caller is
     * inside this wait.
     */
    public Object getServiceDataObject () {
        int count = 0;
        synchronized (syncAllData) {
            try {
                while (!allDataReady && count < 100 && !serviceStopped) {
                    count ++;
                    waitState = true;
                    syncAllData.wait(1000);
                }
            } catch (Exception e) {log.error ("getServiceDataObject", e);}
            waitState = false;
            if (serviceStopped || !allDataReady) return null;
        }
        HashMap x = new HashMap();
        synchronized (parameters) {
            x.putAll (parameters);
            // Returns a copy, so callers cannot change parameters, with dTakeAccess added from
            // takeControlEnabled, which init sets from controller_type being 0.
            x.put ("dTakeAccess", ServiceConstants.IntegerParams[takeControlEnabled ? 1 : 0]);
        }
        return x;
    }

    protected void cardInLocalConfig (boolean local) {
        if (local) enterLocalConfig ();
        else exitLocalConfig ();
    }

    /**
     * In INIT a timeout always resends with no limit; in PROCESS it counts toward the same limit
     * as NACKs and gives up at maxNackCounter_PROCESS.
     */
    protected void doTimeout () {
        if (state == INIT) {
            showDebugMessage ("Timeout received in INIT State ");
            nack = true;
            readyToSend();
        }
        else if (state == PROCESS) {
            showDebugMessage ("Timeout received in PROCESS State ");
            inNackCounter ++;
            if (inNackCounter == maxNackCounter_PROCESS) {
                inNackCounter = 0;
                nack = false;
            }
            else if (retry) {
                nack = true;
                rts ();
            }
        }
    }

    protected void stopCommand () {
        super.stopCommand();
        // Set under syncAllData so a caller waiting in getServiceDataObject sees it at its next
        // one-second wakeup.
        synchronized (syncAllData) {
            serviceStopped = true;
        }
        // The timer is unregistered before tc and rtsCall are dropped.
        tc.stop();
        tc = null;
        rtsCall = null;
        removeFromMemBlockSaver();
    }

    protected void initLog ()  {}

    public void saveMemBlock () {}

    protected void removeFromMemBlockSaver () {}

    protected boolean isMemBlockExistsOnDisk () { return false; }

    protected MTDensiteCommand getMemBlockFromDisk () { return null; }

    /**
     * Subclass hooks: the command sequences, the parameter descriptions for init, ACK and NACK
     * callbacks, reply parsing into the exchange map, and handling of a single parameter write.
     */
    protected MTDensiteCommand[]    getInitializationCommands () { return null; }
    protected MTDensiteCommand[]    getInitialSetCommands () { return null; }
    protected HashMap   getParamInfos () { return null; }
    protected void      ackReception () {}
    protected void      nackReception () {}
    protected boolean   messageReceived (MTDensiteCommand message, HashMap exchageMap) { return false; }
    protected void      setParam (Object paramID, String type, Object val) {}

    /**
     * Reads bit columnIndex from each byte and builds a number with the first byte as the most
     * significant bit; returns Integer.MAX_VALUE when the range is out of bounds. Example: bytes
     * 0x01, 0x00, 0x01 with column 0 give binary 101, which is 5.
     */
    protected int valueOfColumn (byte[] b, int firstByteIndex, int numberOfBytes, int columnIndex) {
        if (b == null || b.length < firstByteIndex+numberOfBytes)
            return Integer.MAX_VALUE;
        int val = 0;
        int mul = 1 << columnIndex;
        int i = 0;
        for (int j = firstByteIndex; j < firstByteIndex+numberOfBytes; j++, i++) {
            if ((b[j] & mul)!=0) val += Math.pow(2, numberOfBytes-(i+1));
        }
        return val;
    }

    // Writes value big-endian into numberOfBytes bytes starting at firstByteIndex
    protected void setValueToColumn (byte[] b, int firstByteIndex, int numberOfBytes, int columnIndex, int value) {
        if (b == null || b.length < firstByteIndex+numberOfBytes)
            return;
        // mult selects one byte of value per pass, least significant first, and the loop writes it
        // from the end of the range backward.
        int mult = 255;
        int t = 0;
        int j = 1;
        for (int i = firstByteIndex; i < firstByteIndex+numberOfBytes; i++, j++) {
            t = value & mult;
            t = t >> (j-1)*8;
            b[firstByteIndex+numberOfBytes-j] = (byte)t;
            mult = mult*256;
        }
    }

    /**
     * Logs each byte as hex, as signed value and as unsigned bits; it is called only when debug
     * logging is enabled.
     */
    protected void showMessage (String op, byte[] b) {
        for (int i=0; i<b.length; i++)
            log.debug ("\t "+op+"["+" "+i+" ] "+Integer.toHexString(b[i])
                    + " \t intValue " + b[i]
                    +" bits " + Integer.toBinaryString (b[i]&0xff));
    }

    /**
     * Example: "2.10.3" sets major 2, middle 10 and minor 3; missing parts stay -1, and a
     * non-numeric part stops parsing at that point, leaving the earlier values set.
     */
    protected void parseVersion () {
        firmware_version = data.firmware_version;
        if (firmware_version == null || firmware_version.trim().equals("")) return;
        StringTokenizer st = new StringTokenizer (firmware_version, ".");
        int count = st.countTokens();
        try {
            if (count > 0) majorVersion = Integer.parseInt (st.nextToken());
            if (count > 1) middleVersion = Integer.parseInt (st.nextToken());
            if (count > 2) minorVersion = Integer.parseInt (st.nextToken());
        } catch (Exception e) { log.error ("parseVersion", e); }
    }

    /**
     * getDeclaredMethod finds methods of any access but only those declared in the runtime class
     * itself, not inherited ones.
     */
    protected void registerHandler (Map map, String key, String methodName, Class[] params) throws NoSuchMethodException  {
        Method method = this.getClass().getDeclaredMethod (methodName, params);
        map.put (key, method);
    }

    /**
     * getMethod finds public methods only, including inherited ones.
     */
    protected void registerHandler2 (Map map, String key, String methodName, Class[] params) throws NoSuchMethodException {
        Method method = this.getClass().getMethod (methodName, params);
        map.put (key, method);
    }

    protected void showDebugMessage (String msg) {
        if (log.isDebugEnabled())
            log.debug(data.token + "[" + msg + "]");
    }

    /**
     * Marks data as ready without notifyAll, so callers in getServiceDataObject see this at their
     * next one-second poll.
     */
    protected HashMap getFirwareWarningInfos () {
        HashMap x = new HashMap();
        MTParamInfo stringInfo = new MTParamInfo ("Firmware Version");
        x.put ("FW_INFO", new MTParameter(stringInfo, 24, true, 1));
        x.put ("FW", new MTParameter (data.firmware_version, 4, true, 1));
        synchronized (syncAllData) {
            allDataReady = true;
        }
        return x;
    }

    /**
     * -1 means the command expects no data reply and an ACK completes it.
     */
    protected int   getReceptionOpcode (int opc) {return -1;}

    /**
     * Only one wait can be tracked at a time, since the opcode, the timeout and the received flag
     * are shared fields.
     */
    protected   void waitForMessage (int                    opCode,
                                     int                    maxTimeMillis) {
        opCodeToWait = opCode;
        maxTimeMillisToWait = maxTimeMillis;
        opCodeToWaitReceived = false;
        ThreadPool.start (new WAIT_MSG_CALL(), "MTDensiteServive2.WAIT_MSG_CALL");
    }

    /**
     * Hook called on the waiting thread with whether the opcode arrived before the timeout.
     */
    protected   void waitForMessageResult (
                     int                    opCode,
                     boolean                isReceived) {
    }

    class WAIT_MSG_CALL implements Runnable {
        public void run () {
            boolean DEBUG = log.isDebugEnabled();
            synchronized (WAIT_MESSAGE_OBJECT) {
                try {
                    if (DEBUG) log.debug ("WAIT_MSG_CALL.run - Called "+
                                            maxTimeMillisToWait+" for "+opCodeToWait);
                    // Ends early when update calls notify for the matching opcode; otherwise it
                    // returns after maxTimeMillisToWait.
                    WAIT_MESSAGE_OBJECT.wait (maxTimeMillisToWait);
                } catch (Exception e) {
                    log.error ("WAIT_MSG_CALL.run", e);
                }
            }
            if (DEBUG) log.debug ("WAIT_MSG_CALL.run - "+
                                    maxTimeMillisToWait+" for "+opCodeToWait+" is "+
                                    opCodeToWaitReceived);
            waitForMessageResult (opCodeToWait, opCodeToWaitReceived);
            // Reset after the result is reported, so update stops signalling for this opcode.
            opCodeToWait = -1;
        }
    }

    /**
     * Registers a single timer slot; each send in INIT restarts a 3000 ms countdown, and expiry
     * sets can_send and calls readyToSend again.
     */
    class TimerClient implements MillisCountTimerClient {
        boolean stopped = false;
        TimerClient () {
            MillisCountTimer.register (this, 1);
        }
        public void timeout (int idx) {
            log.error ("TimerClient.timeout - Service Did Not Receive Response, readyToSend() WILL BE CALLED");
            can_send = true;
            readyToSend ();
        }
        void startCount () {
            MillisCountTimer.startCount (this, 0, 3000);
        }
        void stopCount () {
            MillisCountTimer.stopCount (this, 0);
        }
        /**
         * Safe to call more than once, because the stopped flag makes unregistering happen only
         * the first time.
         */
        void stop () {
            synchronized (this) {
                if (stopped == false) {
                    showDebugMessage ("UNREGISTERED");
                    MillisCountTimer.unregister (this);
                    stopped = true;
                }
            }
        }
    }

    /**
     * Waits, releasing the lock, until no caller is inside getServiceDataObject's wait loop, then
     * drops the init arrays and sends the keys that setCommand queued during INIT.
     */
    private void postInit () {
        synchronized (syncAllData) {
            while (waitState) {
                try {
                    syncAllData.wait (100);
                } catch (Exception e) {
                    log.error ("postInit", e);
                }
            }
        }
        initialCommands = null;
        initialSetCommands = null;
        if (linkedList.size() > 0) {
            rts();
        }
        processPostInit ();
    }

    protected void processPostInit () {}

    protected void dataObjectReady () {}

    /**
     * Blocks sends and parameter writes; requires a dLocalConfig parameter holding an Integer, and
     * the value is published and the alarm raised only on a change from 0 to 1.
     */
    protected void enterLocalConfig () {
        accessBlocked = true;
        MTParameter param = (MTParameter)parameters.get ("dLocalConfig");
        if (((Integer)param.getValue()).intValue() == 0) {
            param.setValue (new Integer (1));
            ServiceStateTable.put ("dLocalConfig", param);
            if (manualConfigAlarm != null) dispatchAlarm (manualConfigAlarm, 1);
            notifyProxy ();
        }
    }

    protected void exitLocalConfig () {
        accessBlocked = false;
        // If initialization was interrupted by the block, sending is started again to resume it.
        if (allDataReady == false) rts ();
        MTParameter param = (MTParameter)parameters.get ("dLocalConfig");
        if (((Integer)param.getValue()).intValue() == 1) {
            param.setValue (new Integer (0));
            ServiceStateTable.put ("dLocalConfig", param);
            if (manualConfigAlarm != null) dispatchAlarm (manualConfigAlarm, 0);
            notifyProxy ();
        }
    }

    // Ignores repeated requests within one second
    protected void loadFactory (String key, String type, Object val) {
        // Only SET and INC requests trigger anything; the command is queued under the caller's
        // key, so a repeat still queued replaces it.
        if (type.equalsIgnoreCase ("SET") || type.equalsIgnoreCase ("INC")) {
            long t = System.currentTimeMillis();
            if (t-lastLoadTime < 1000) return;
            lastLoadTime = t;
            byte[] msg = new byte[2];
            msg[0] = 0;
            msg[1] = 28;
            setCommand (28, msg, key, false);
        }
    }

    /**
     * Clamps val to the inclusive range, for example 15 with range 0 to 10 gives 10.
     */
    protected static int checkRange (int val, int min, int max) {
        if (val < min) return min;
        if (val > max) return max;
        return val;
    }

    /**
     * The opcode is the first two bytes read big-endian, for example 0x01 then 0x23 gives 0x0123.
     */
    protected static MTDensiteCommand createCommand (byte[] cmd, int type) {
        MTDensiteCommand dCommand = new MTDensiteCommand();
        dCommand.message = cmd;
        dCommand.upcode = ((((cmd[0]&0xff) << 8) | (cmd[1]&0xff)) & 0xffff);
        dCommand.commandType = type;
        return dCommand;
    }

    // Returns the BCD timecode packed as hour/minute/second/frame bytes, or -1
    protected static long extractTimecode (byte[] m) {
        // The end position is the sixth byte from the end when the bytes there match 0xff and
        // 0xd9, otherwise the second from the end; the same pair of bytes must appear ten bytes
        // before the end position, and the four bytes eight positions before the end position hold
        // the timecode.
        int len = m.length;
        if (len < 15) return -1;
        int idxStart = -1;
        int idxEnd = -1;
        if ((m[len-6] & 0xff) == 0xff && (m[len-5] & 0xd9) == 0xd9) {
            idxEnd = len-6;
        } else {
            idxEnd = len-2;
        }
        if ((m[idxEnd-10] & 0xff) == 0xff && (m[idxEnd-9] & 0xd9) == 0xd9) {
            idxStart = idxEnd-8;
        }
        if (idxStart == -1 || idxEnd == -1) return -1;
        int hour  = getBCDTimecode_Hour (m[idxStart] & 0x3f);
        int mn    = getBCDTimecode (m[idxStart+1] & 0x7f, 5, 9);
        int sec   = getBCDTimecode (m[idxStart+2] & 0x7f, 5, 9);
        int frame = getBCDTimecode (m[idxStart+3] & 0x3f, 2, 9);
        // Example: BCD bytes 0x12, 0x34, 0x56, 0x20 give 12, 34, 56 and 20, packed as hour << 24 |
        // minute << 16 | second << 8 | frame.
        if (hour == -1 || mn == -1 || sec == -1 || frame == -1) return -1;
        long val = hour;
        val = val << 8 | mn;
        val = val << 8 | sec;
        val = val << 8 | frame;
        return val;
    }

    /**
     * Returns -1 when either BCD digit exceeds its limit; for example, with limits 5 and 9, 0x59
     * gives 59 and 0x60 gives -1.
     */
    protected static int getBCDTimecode (int x, int maxLeft, int maxRight) {
        int left = (x >> 4) & 0x0f;
        if (left > maxLeft) return -1;
        int right = x & 0x0f;
        if (right > maxRight) return -1;
        return left*10 + right;
    }

    /**
     * Accepts 00 to 23 only; for example, 0x23 gives 23, while 0x24 and 0x30 give -1.
     */
    protected static int getBCDTimecode_Hour (int x) {
        int left = (x >> 4) & 0x0f;
        if (left > 2) return -1;
        int right = x & 0x0f;
        if (left < 2 && right > 9 ||
            left == 2 && right > 3) return -1;
        return left*10 + right;
    }

    /**
     * With a null map the message is published at once; otherwise it is added to the caller's map,
     * to be published with that batch.
     */
    protected void sendProxyMessage (Object key, Object message, Map map) {
        if (map == null) {
            synchronized (ServiceStateTable) {
                ServiceStateTable.put (key, new MTParameter (message, 1, true, 1));
            }
            notifyProxyListeners();
        } else map.put (key, new MTParameter (message, 1, true, 1));
    }

    /**
     * The map is left unchanged when ServiceParamTool returns null.
     */
    protected void changeParameterInfo (Map exMap, String key, boolean isActive, String name) {
        MTParameter x = ServiceParamTool.changeParamInfo ((MTParameter)parameters.get (key), isActive, name);
        if (x != null) exMap.put (key, x);
    }

    /**
     * Updates the lookup attributes only when both a Name and a Comment entry exist and both get a
     * new value.
     */
    protected void updateJiniNameAndComment_ANC (String textToDiscard, String textToAdd) {
        if (joinManager == null) return;
        Entry[] entries = joinManager.getAttributes();
        Name n = null;
        Comment c = null;
        for (int i=0; i<entries.length; i++) {
            if      (entries[i] instanceof Name) n = (Name)entries[i];
            else if (entries[i] instanceof Comment) c = (Comment)entries[i];
            if (n!=null && c!=null) break;
        }
        String nName = null;
        // Example: "Card A LOCAL" with discard "LOCAL" becomes "Card A" after trimming; with
        // discard null and add " LOCAL", "Card A" becomes "Card A LOCAL", and a second call
        // changes nothing because the text is already present.
        if (n != null && n.name != null ) {
            if (textToDiscard != null) {
                int idxTextToDiscard = n.name.indexOf(textToDiscard);
                if (idxTextToDiscard==-1) {
                    if (textToAdd != null) nName = n.name+textToAdd;
                }
                else {
                    nName = n.name.substring(0,idxTextToDiscard);
                    nName = nName.trim();
                    if (textToAdd != null) nName += textToAdd;
                }
            }
            else {
                if (textToAdd != null) {
                    int idxTextToAdd = n.name.indexOf(textToAdd);
                    if (idxTextToAdd==-1) nName = n.name+textToAdd;
                }
            }
        }
        String nComment = null;
        // Same rules as for the name, applied to the comment text.
        if (c != null && c.comment != null) {
            if (textToDiscard != null) {
                int idxTextToDiscard = c.comment.indexOf(textToDiscard);
                if (idxTextToDiscard==-1) {
                    if (textToAdd != null) nComment = c.comment+textToAdd;
                }
                else {
                    nComment = c.comment.substring(0,idxTextToDiscard);
                    nComment = nComment.trim();
                    if (textToAdd != null) nComment += textToAdd;
                }
            }
            else {
                if (textToAdd != null) {
                    int idxTextToAdd = c.comment.indexOf(textToAdd);
                    if (idxTextToAdd==-1) nComment = c.comment+textToAdd;
                }
            }
        }
        if (n!=null && nName != null && c!=null && nComment != null) {
            Entry[] oldAttr = new Entry[2];
            oldAttr[0]=(Entry)n;
            oldAttr[1]=(Entry)c;
            Entry[] newAttr = new Entry[2];
            newAttr[0]=new Name(nName);
            newAttr[1]=new Comment(nComment);
            modifyLookupAttributes(oldAttr, newAttr);
        }
    }

    /**
     * The alarm is dispatched with 0 at creation, and enterLocalConfig and exitLocalConfig later
     * dispatch it with 1 and 0.
     */
    protected OverallStatusSupportedAlarm createManualConfigAlarm (String device) {
        manualConfigAlarm = ServiceAlarmHandler.createOverallStatusAlarm_Minor ("dLocalConfig", LEX.GenericTitles[27], device, mapAccessAlarms);
        dispatchAlarm (manualConfigAlarm, 0 );
        return manualConfigAlarm;
    }
}
