/*
 * Runs the command/response exchange with a MTDensite card on top of MTDensiteService. In the INIT
 * phase, getNextMessages hands out the initial SET commands and then the initial GET commands one
 * at a time. update and messageReception move the indices forward on each ACK or expected reply,
 * and switch to PROCESS after the last GET is answered. In PROCESS, commands queued by setCommand
 * are sent oldest first, with resends after NACKs, timeouts or wrong replies, up to set limits.
 * Decoded values go into parameters, which getServiceDataObject snapshots once initialization
 * ends, and into ServiceStateTable, which notifyProxy forwards and checks against tolerance
 * sliders to raise or clear alarms.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.tools.MTDensiteCardService_I;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.alarm.AlarmCopyRemote;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

/**
 * Base class providing command scheduling for a MTDensite card, in addition to the functionality provided by its superclass.
 * Includes parameter tolerance functionality.
 * 
 * <pre>
 * INIT state    - send all initial SET commands, then all initial GET commands
 * PROCESS state - send queued commands
 * </pre>
 */
public class MTDensiteCardService2 extends MTDensiteService implements MTDensiteCardService_I {

	private static final long serialVersionUID = 2450521054756146251L;
	protected static final int WAIT_PROFILE_MAX_TIME = 15000;
	protected static final int CHECK_PROFILE_ARRIVAL_TIME = 500;

	/**
	 * Receives the parameters extracted from an incoming message.
	 */
	protected HashMap exchangeMap = new HashMap();

	protected LinkedList exchangeSet = new LinkedList();

	/**
	 * Position of the next initial GET command; it moves only when a command is answered or
	 * accepted, never when it is sent, so a resend picks the same command again.
	 */
	protected int indexInitialCommands = 0;
	protected MTDensiteCommand initialCommands[];
	protected final int INIT = 100;
	protected final int PROCESS = 101;

	/**
	 * Either INIT or PROCESS; init, reinit, reinitService and the end of initialization are the
	 * only places that change it.
	 */
	protected int state;
	/**
	 * Set once the last initial GET is answered (or by getFirwareWarningInfos);
	 * getServiceDataObject waits on syncAllData until it is true.
	 */
	protected boolean allDataReady = false;
	protected boolean memBlockProvidedByService = false;
	protected boolean setCommandCalled = false;
	/**
	 * True during local configuration; while set, getNextMessages returns null and setParameter
	 * ignores calls.
	 */
	protected boolean accessBlocked = false;

	/**
	 * One-element array that getNextMessages returns as the batch to send; in PROCESS it is
	 * replaced by the array taken from commands, and it is what gets resent after a NACK, timeout
	 * or SET retry.
	 */
	protected MTDensiteCommand lastCommandSent[] = new MTDensiteCommand[1];

	/**
	 * When true, the next getNextMessages call resends lastCommandSent instead of choosing a new
	 * command; update clears it on every incoming message.
	 */
	protected boolean nack;

	/**
	 * linkedList holds the keys and commands holds the matching command arrays at the same index;
	 * every change must update both lists together under the linkedList lock, or keys and commands
	 * drift apart.
	 */
	protected LinkedList linkedList = new LinkedList();
	protected LinkedList commands = new LinkedList();

	protected HashMap log_parameters = new HashMap();
	protected String lastKeySent = null;

	// optional initial set commands, sent before the initial get commands
	protected MTDensiteCommand initialSetCommands[];
	protected int indexInitialSetCommands;
	protected boolean initialSetCommandsFinished = true;
	/**
	 * Consecutive NACKs (and PROCESS timeouts), reset by any ACK; compared with maxNackCounter in
	 * INIT and with maxNackCounter_PROCESS in PROCESS using ==, so it must be reset whenever it
	 * reaches a limit.
	 */
	private int inNackCounter = 0;
	// number of NACKs in the initial process after which the initialization is restarted
	protected int maxNackCounter = 30;
	// number of NACKs in the normal process after which the command is no longer repeated
	protected int maxNackCounter_PROCESS = 5;

	protected int majorVersion = -1;
	protected int middleVersion = -1;
	protected int minorVersion = -1;

	/**
	 * Reply opcode expected for the current INIT command, taken from getReceptionOpcode; -1 means
	 * the ACK alone counts as the answer.
	 */
	protected int opcodeToBeReceived = -1;
	private boolean opcodeToBeReceived_Received = false;
	/**
	 * Expected reply opcode for the last command sent in PROCESS; any data message with another
	 * opcode counts as a failed attempt, up to maxRetrySet.
	 */
	protected int opcodeToBeReceived_SET = -1;
	protected int retrySetCount = 0;
	protected int maxRetrySet = 10;
	protected boolean retrySet;
	protected boolean canProcessUpdate = true;

	/**
	 * Response timer for INIT commands; when it fires it calls readyToSend again.
	 */
	protected TimerClient tc = new TimerClient();
	protected Object syncAllData = new Object();
	protected boolean retry = true;
	protected boolean serviceStopped;
	protected long lastLoadTime;

	private static Logger log = Logger.getLogger(MTDensiteCardService2.class);

	/**
	 * True while a caller sits in the getServiceDataObject wait loop; postInit waits until it is
	 * false before dropping the command arrays.
	 */
	private boolean waitState = false;
	private long lastSendTime;

	// minimum time in ms between two sent commands; -1 means no wait
	protected int WAIT_TIME = -1;

	RTS_CALL rtsCall;
	/**
	 * While true, rts starts no new RTS_CALL, so many rts calls collapse into one pending send;
	 * RTS_CALL clears it when it finishes.
	 */
	private volatile boolean rtsWaiting;
	private Object WAIT_OBJECT = new Object();
	private Object WAIT_MESSAGE_OBJECT = new Object();
	/**
	 * Opcode watched by update for waitForMessage; -1 means nothing is being waited for.
	 */
	protected int opCodeToWait = -1;
	protected boolean opCodeToWaitReceived = false;
	protected int maxTimeMillisToWait;

	protected boolean takeControlEnabled;
	protected OverallStatusSupportedAlarm manualConfigAlarm;

	// true while the tolerance target values are being set
	protected boolean setTolerTargetInProgress;

	/**
	 * 
	 * @throws RemoteException
	 */

	public MTDensiteCardService2() throws RemoteException {
		super();
		// The parameter map is created before init runs, because init merges getParamInfos into it
		// and INIT replies are collected there.
		parameters = new HashMap();
		// One RTS_CALL instance is reused for every rts call.
		rtsCall = this.new RTS_CALL();
	}

	/**
	 * The service initialization method
	 * 
	 */
	protected void init() {
		// The result is exposed as dTakeAccess in the snapshot from getServiceDataObject.
		takeControlEnabled = data.controller_type == 0;
		initialSetCommands = getInitialSetCommands();
		initialCommands = getInitializationCommands();
		HashMap infos = getParamInfos();
		if (infos != null) {
			parameters.putAll(infos);
		}
		String msg;
		// With no initial commands the service goes straight to PROCESS; allDataReady is not set
		// here.
		if (initialSetCommands == null && initialCommands == null) {
			state = PROCESS;
		} else {
			msg = "";
			if (initialSetCommands != null) {
				// initialSetCommandsFinished defaults to true and is reset only when SET commands
				// exist, so GET handling is not held back when there are none.
				initialSetCommandsFinished = false;
				msg = msg + " Initial SET Commands ((" + initialSetCommands.length + "))";
			}
			if (initialCommands != null) {
				msg = msg + " Initial GET Commands ((" + initialCommands.length + "))";
			}
			showDebugMessage(msg);
			state = INIT;
		}
	}

	/**
	 * Restarts the initial sequence from index 0 with the same command arrays, after
	 * maxNackCounter NACKs in INIT; the final readyToSend starts it again at once.
	 */
	private void reinitService() {
		showDebugMessage("REINIT Service called");
		state = INIT;
		indexInitialCommands = 0;
		initialSetCommandsFinished = (initialSetCommands == null);
		indexInitialSetCommands = 0;
		nack = false;
		readyToSend();
	}

	/**
	 * Unlike reinitService, this fetches the command arrays again from the subclass hooks after
	 * dataObjectReady, so a subclass can choose new commands for a new firmware version.
	 */
	protected void reinit() {
		if (log.isDebugEnabled()) {
			showDebugMessage("REINIT firmware: " + data.firmware_version);
		}
		dataObjectReady();

		state = INIT;

		initialSetCommands = getInitialSetCommands();
		initialCommands = getInitializationCommands();
		indexInitialCommands = 0;
		initialSetCommandsFinished = (initialSetCommands == null);
		indexInitialSetCommands = 0;
		nack = false;
		readyToSend();
	}

	/**
	 * Entry point for every received message: upcode 0 is an ACK, 1 is a NACK, and anything else
	 * is a data message passed to messageReception.
	 */
	protected void update(MTDensiteCommand message) {
		if (log.isDebugEnabled()) {
			showDebugMessage("*** UPDATE " + Integer.toHexString(message.upcode) + " " + (state == INIT));
		}
		// When canProcessUpdate is false, incoming messages are dropped entirely, including ACKs,
		// so the exchange stalls until it is set again.
		if (!this.canProcessUpdate) {
			return;
		}
		nack = false;
		if (message.upcode == 0) {
			//ack
			boolean callRTS = false;

			inNackCounter = 0;

			if (state == INIT) {
				if (initialSetCommands != null && !initialSetCommandsFinished) {
					// Each ACK moves the SET index forward; with two SET commands, an ACK for #0
					// gives index 1 and an ACK for #1 gives 2, which equals the length, so the GET
					// commands start. The outer check covers an ACK that arrives when the index is
					// already at the end.
					if (indexInitialSetCommands == initialSetCommands.length) {
						initialSetCommandsFinished = true;
					} else {
						indexInitialSetCommands++;
						if (indexInitialSetCommands == initialSetCommands.length) {
							initialSetCommandsFinished = true;
						}
					}
					tc.stopCount();
					callRTS = true;
				} else {
					// A GET with no expected reply opcode is counted as answered by its ACK;
					// callRTS stays false on this path, and reaching the last GET here does not
					// switch to PROCESS.
					if (opcodeToBeReceived == -1) {
						if (indexInitialCommands < initialCommands.length) {
							indexInitialCommands++;
						}
					}
				}
			} else if (state == PROCESS) {
				// An ACK in PROCESS clears lastCommandSent so it cannot be resent, and starts a
				// new send only if commands are still queued.
				callRTS = !linkedList.isEmpty();
				lastCommandSent[0] = null;
			}
			ackReception();
			if (callRTS) {
				if (state == INIT) {
					this.readyToSend();
				} else {
					this.rts();
				}
			}
		} else if (message.upcode == 1) {
			//nack
			if (state == INIT) {
				if (log.isDebugEnabled()) {
					showDebugMessage("*** Nack received in INIT State " + (0xff & message.message[0]));
				}
				// A NACK whose first byte is 0x06 or 0x02 goes to processUnusedNack. If the
				// subclass handles it, the command is accepted as done; otherwise nack stays
				// false, so readyToSend picks the command at the unchanged index, which is the
				// same one.
				if (message.message[0] == 0x06 || message.message[0] == 0x02) {
					if (processUnusedNack(lastCommandSent[0])) {
						acceptCommand();
					} else {
						readyToSend();
					}
				} else {
					// A NACK that arrives after the expected reply has already come in is ignored.
					if (this.opcodeToBeReceived_Received) {
						return;
					}
					inNackCounter++;
					// When the count reaches maxNackCounter (30 by default), the whole initial
					// sequence restarts; below that, the same command is resent with nack set.
					if (inNackCounter == maxNackCounter) {
						inNackCounter = 0;
						showDebugMessage("*** NACK counter MAX REINIT");
						reinitService();
					} else {
						nack = true;
						nackReception();
						readyToSend();
					}
				}
			} else {
				if (message.message[0] == 0x06 || message.message[0] == 0x02) {
					// In PROCESS, an unhandled NACK of this kind does not set nack, so the next
					// send takes the next queued command and the NACKed one is not repeated.
					if (!this.processUnusedNack(lastCommandSent[0])) {
						this.rts();
					}
				} else {
					inNackCounter++;
					// After maxNackCounter_PROCESS NACKs in a row (5 by default), the counter
					// resets and nothing is resent, which drops the command; with retry false
					// nothing is resent either.
					if (inNackCounter == maxNackCounter_PROCESS) {
						inNackCounter = 0;
					} else if (retry) {
						nack = true;
						nackReception();
						log.debug("NACK received in PROCESS state, calling readyToSend");
						this.readyToSend();
					}
				}
			}
		} else {
			//ordinary receiving
			if (initialSetCommandsFinished) {
				this.messageReception(message);
				// opCodeToWaitReceived is set before notify, so WAIT_MSG_CALL reads the result
				// from the flag even if it was not yet waiting when notify ran.
				if (this.opCodeToWait != -1 && message.upcode == this.opCodeToWait) {
					this.opCodeToWaitReceived = true;
					synchronized (WAIT_MESSAGE_OBJECT) {
						WAIT_MESSAGE_OBJECT.notify();
					}
				}
			}
		}
	}

	/**
	 * exchangeMap is reused for every message, so it is cleared first; if messageReceived returns
	 * true, its entries go to ServiceStateTable and the proxy in PROCESS, or are only collected in
	 * parameters during INIT.
	 */
	private synchronized void messageReception(MTDensiteCommand message) {
		exchangeMap.clear();
		if (messageReceived(message, exchangeMap)) {
			if (state == PROCESS) {
				synchronized (ServiceStateTable) {
					ServiceStateTable.putAll(exchangeMap);
				}
				notifyProxy();
			} else if (state == INIT) {
				synchronized (parameters) {
					parameters.putAll(exchangeMap);
				}
			}
		}
		boolean callRTS = false;
		if (state == INIT) {
			if (opcodeToBeReceived != -1 && !opcodeToBeReceived_Received) {
				if (log.isDebugEnabled()) {
					showDebugMessage("INIT state, Message Received, Supposed:" + Integer.toHexString(opcodeToBeReceived) + " Received:" + Integer.toHexString(message.upcode));
				}
				// The reply is accepted only if the opcode matches and isSpecialValidation agrees.
				// With three GETs, the reply to #2 raises the index to 3, which equals the length,
				// so allDataReady is set, state becomes PROCESS and postInit runs.
				if (opcodeToBeReceived == message.upcode && !opcodeToBeReceived_Received && MTDensiteCardService2.this.isSpecialValidation(message, lastCommandSent[0])) {
					tc.stopCount();
					showDebugMessage("INIT state, Message accepted, expected opcode received");
					opcodeToBeReceived_Received = true;
					if (indexInitialCommands < initialCommands.length) {
						indexInitialCommands++;
						if (indexInitialCommands == initialCommands.length) {
							synchronized (syncAllData) {
								allDataReady = true;
								syncAllData.notifyAll();
							}
							state = PROCESS;
							showDebugMessage("Initialization Finished ");
							opcodeToBeReceived_SET = -1;
							tc.stop();
							postInit();
						} else {
							callRTS = true;
						}
					}
				} else {
					// Nothing is sent for a wrong opcode; the response timer is still running, and
					// its timeout is what leads to the next send.
					showDebugMessage("INIT state, wrong message, opcode does not match");
					callRTS = false;
				}
			} else {
				// Reached when no reply opcode is expected or the reply has already arrived:
				// initialization finishes if every GET has been counted, otherwise the next
				// command is sent.
				if (initialCommands != null && indexInitialCommands == initialCommands.length) {
					synchronized (syncAllData) {
						allDataReady = true;
						syncAllData.notifyAll();
					}
					state = PROCESS;
					showDebugMessage("Initialization Finished ");
					opcodeToBeReceived_SET = -1;
					tc.stop();
					postInit();

				} else {
					callRTS = true;
				}

			}
			if (callRTS) {
				this.readyToSend();
			}
		} else if (state == PROCESS) {
			// A data message with a different opcode while a reply is expected counts as a failed
			// attempt. retrySetCount is incremented before the check, so with maxRetrySet 10 the
			// 10th mismatch gives up, which allows at most nine resends. Unrelated data messages
			// count too.
			if (opcodeToBeReceived_SET != -1) {
				if (opcodeToBeReceived_SET != message.upcode) {
					retrySetCount++;
					if (retrySetCount < maxRetrySet) {
						this.retrySet = true;
						callRTS = true;
					} else {
						this.retrySet = false;
						retrySetCount = 0;
						opcodeToBeReceived_SET = -1;
					}
				} else {
					opcodeToBeReceived_SET = -1;
					this.retrySet = false;
					retrySetCount = 0;
				}
			}
			// Sending continues if a SET retry is due or commands are still queued.
			if (callRTS || !this.linkedList.isEmpty()) {
				this.rts();
			}
		}
	}

	/**
	 * Sends currently available parameter/state/alarm data, including parameter tolerance data, to the proxy if there is any
	 * 
	 */
	protected void notifyProxy() {
		// Changes waiting in ServiceStateTable are merged into parameters, so the snapshot stays
		// current. An entry whose key has a tolerance slider must hold an MTParameter with an
		// Integer value, or the cast throws.
		synchronized (this.ServiceStateTable) {
			if (ServiceStateTable.size() != 0) {
				synchronized (parameters) {
					parameters.putAll(ServiceStateTable);
				}
				this.notifyProxyListeners();
				if (tolerHandler != null) { // check tolerances
					Iterator it = ServiceStateTable.entrySet().iterator();
					MTSliderInfo info;
					Map.Entry entry;

					while (it.hasNext()) {
						entry = (Map.Entry) it.next();
						info = tolerHandler.getGroup().getToleranceByKey(entry.getKey().toString());

						if (info != null) {
							processToleranceValue(info, ((Integer) ((MTParameter) entry.getValue()).getValue()).intValue());
						}
					}
				}
				// The table is cleared after forwarding, so it only ever holds changes not yet
				// sent.
				ServiceStateTable.clear();
				synchronized (parameters) {
					// These keys are only for one notification, so they are removed from
					// parameters and later snapshots do not repeat them.
					parameters.remove("rAlarmCmdsKey");
					parameters.remove("TOLERANCE-CONFIG-UPDATE");
				}
			}
		}
		// Alarm commands are forwarded in their own pass once the alarm handler is initialized;
		// the locks are taken as alarmCommandList, then ServiceStateTable, and other code taking
		// both should keep that order.
		if (alarmCommandList != null && alarmsHandlerInitialized) {
			synchronized (alarmCommandList) {
				if (alarmCommandList.size() != 0) {
					synchronized (ServiceStateTable) {
						ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
						this.notifyProxyListeners();
						ServiceStateTable.clear();
					}
					alarmCommandList.clear();
				}
			}
		}
	}

	/**
	 * Returns the batch to send, which is the lastCommandSent array itself, or null when nothing
	 * is due; it also arms the expected opcode, the response timer and the send throttle.
	 */
	protected MTDensiteCommand[] getNextMessages() {
		if (accessBlocked) {
			return null;
		}
		if (state == INIT) {
			// A resend in INIT happens only if the expected reply has not arrived yet; it arms the
			// expected reply opcode again and starts the timer when an opcode is expected.
			if (nack && lastCommandSent[0] != null && !opcodeToBeReceived_Received) {
				if (initialSetCommandsFinished) {
					opcodeToBeReceived = this.getReceptionOpcode(lastCommandSent[0].upcode);
					opcodeToBeReceived_Received = false;
					if (log.isDebugEnabled()) {
						showDebugMessage("INIT state::getNextMessages AFTER NACK in INIT state GET " + Integer.toHexString(opcodeToBeReceived) + " INDEX " + indexInitialCommands);
					}
					if (opcodeToBeReceived != -1) {
						tc.startCount();
					}
					this.checkWait();
					return lastCommandSent;
				} else {
					showDebugMessage("INIT state::getNextMessages AFTER NACK in INIT state SET ");
					tc.startCount();
					this.checkWait();
					return lastCommandSent;
				}
			}
			// All SET commands go out before any GET; the index is not moved here but by the ACK
			// in update.
			if (initialSetCommands != null && !initialSetCommandsFinished && indexInitialSetCommands < initialSetCommands.length) {
				if (log.isDebugEnabled()) {
					showDebugMessage("INIT state::getNextMessages Sending SET Msg #" + indexInitialSetCommands);
				}
				lastCommandSent[0] = this.initialSetCommands[indexInitialSetCommands];

			} else {
				if (initialCommands != null && indexInitialCommands < initialCommands.length) {
					if (log.isDebugEnabled()) {
						showDebugMessage("INIT state::getNextMessages Sending GET Msg #" + indexInitialCommands);
					}
					lastCommandSent[0] = this.initialCommands[indexInitialCommands];

				} else {
					showDebugMessage("INIT state::getNextMessages NULL");
					lastCommandSent[0] = null;
				}
			}

		} else if (state == PROCESS) {

			// PROCESS priority: a NACK or timeout resend first, then a SET retry, then the oldest
			// queued command.
			if (nack && lastCommandSent[0] != null) {
				if (log.isDebugEnabled()) {
					showDebugMessage("PROCESS state::getNextMessages NACK, RETRY #" + inNackCounter + " command:" + Integer.toHexString(lastCommandSent[0].upcode));
				}
				checkForReceptionOpCode(lastCommandSent[0].upcode);
				this.checkWait();
				return lastCommandSent;
			} else if (retrySet && lastCommandSent[0] != null) {
				if (log.isDebugEnabled()) {
					showDebugMessage("PROCESS state::getNextMessages RETRYSet #" + retrySetCount + " command:" + Integer.toHexString(lastCommandSent[0].upcode));
				}
				checkForReceptionOpCode(lastCommandSent[0].upcode);
				this.checkWait();
				return lastCommandSent;
			} else if (linkedList.isEmpty()) {
				return null;
			} else {
				// Entries are added with addFirst and taken with removeLast, so the queue is first
				// in, first out. Both lists are changed under the same lock to keep keys and
				// commands paired.
				synchronized (linkedList) {
					lastKeySent = (String) linkedList.removeLast();
					lastCommandSent = (MTDensiteCommand[]) commands.removeLast(); //array
				}
			}
		} else {
			return null;
		}
		if (lastCommandSent[0] != null) {
			if (state == INIT) {
				// In INIT the timer starts when a reply opcode is expected or a SET command is
				// being sent; a GET answered only by an ACK gets no timer.
				opcodeToBeReceived = this.getReceptionOpcode(lastCommandSent[0].upcode);
				opcodeToBeReceived_Received = false;
				if (opcodeToBeReceived != -1 || !initialSetCommandsFinished) {
					tc.startCount();
				}
			} else {
				// In PROCESS no timer is started; only the expected opcode used by the SET retry
				// logic in messageReception is recorded.
				checkForReceptionOpCode(lastCommandSent[0].upcode);
			}
			this.checkWait();
			if (log.isDebugEnabled()) {
				showMessage("SET " + System.currentTimeMillis(), lastCommandSent[0].message);
			}
			return lastCommandSent;
		}
		return null;
	}

	/**
	 * 
	 * Could be overridden by subclasses to check that a received message really answers the sent one.
	 */
	protected boolean isSpecialValidation(MTDensiteCommand received, MTDensiteCommand sent) {
		return true;
	}

	/**
	 * Keeps at least WAIT_TIME ms between sends by blocking the caller. With WAIT_TIME 50 and the
	 * last send 20 ms ago, it waits 30 ms and then records the new time. WAIT_OBJECT is private
	 * and never notified here, so the wait runs its full length.
	 */
	private void checkWait() {
		if (this.WAIT_TIME == -1) {
			return;
		}
		synchronized (this.WAIT_OBJECT) {
			long tmp = System.currentTimeMillis();
			if (tmp - lastSendTime >= this.WAIT_TIME) {
				this.lastSendTime = tmp;
			} else {
				try {
					WAIT_OBJECT.wait(WAIT_TIME - (tmp - lastSendTime));
				} catch (Exception e) {
					log.error("checkWait", e);

				}
				this.lastSendTime = System.currentTimeMillis();
			}
		}
	}

	private void checkForReceptionOpCode(int opcode) {
		opcodeToBeReceived_SET = getReceptionOpcode(opcode);
	}

	/**
	 * Treats the current initial command as done without a reply: it moves the SET or GET index
	 * forward and finishes initialization when the last GET is reached, exactly as a matching
	 * reply would.
	 */
	private void acceptCommand() {
		if (initialSetCommands != null && !initialSetCommandsFinished) {
			indexInitialSetCommands++;
			if (indexInitialSetCommands == initialSetCommands.length) {
				initialSetCommandsFinished = true;
			}
			readyToSend();
		} else if (initialCommands != null && indexInitialCommands < initialCommands.length) {
			indexInitialCommands++;
			if (indexInitialCommands == initialCommands.length) {
				synchronized (syncAllData) {
					allDataReady = true;
					syncAllData.notifyAll();
				}
				state = PROCESS;
				showDebugMessage("Initialization Finished ");
				opcodeToBeReceived_SET = -1;
				tc.stop();
				this.postInit();
			} else {
				readyToSend();
			}
		}
	}

	/**
	 * Delegates with waitType 0, so an entry with the same key is replaced in place.
	 */
	protected void setCommand(int opcode, byte[] msg, String key, boolean isGet) {
		this.setCommand(opcode, msg, key, isGet, 0);
	}

	/**
	 * commandType is 10 for GET and 20 for SET. With checkList false, a new entry is always added
	 * at the front even if the key is already queued, so both copies get sent; with true, the
	 * existing entry is replaced in place.
	 */
	protected void setCommand(int opcode, byte[] msg, String key, boolean isGet, boolean checkList) {
		synchronized (this.linkedList) {
			MTDensiteCommand command = new MTDensiteCommand();
			command.message = msg;
			command.upcode = opcode;
			command.commandType = isGet ? 10 : 20;
			int indx = this.linkedList.indexOf(key);
			if (indx != -1 && checkList) {
				commands.remove(indx);
				linkedList.remove(indx);
				commands.add(indx, new MTDensiteCommand[] { command });
				linkedList.add(indx, key);
			} else {
				this.commands.addFirst(new MTDensiteCommand[] { command });
				this.linkedList.addFirst(key);
			}
		}
		if (state == PROCESS) {
			this.rts();
		}
	}

	/**
	 * A queued entry with the same key is replaced at its current position. With keys [B, A],
	 * where A is oldest, queuing A again keeps A at the end, so it is still sent next, now with
	 * the new message.
	 */
	protected void setCommand(int opcode, byte[] msg, String key, boolean isGet, int waitType) {
		synchronized (this.linkedList) {
			MTDensiteCommand command = new MTDensiteCommand();
			command.message = msg;
			command.upcode = opcode;
			command.commandType = isGet ? 10 : 20;
			command.waitType = waitType; // wait state needed
			int indx = this.linkedList.indexOf(key);
			if (indx != -1) {
				commands.remove(indx);
				linkedList.remove(indx);
				commands.add(indx, new MTDensiteCommand[] { command });
				linkedList.add(indx, key);
			} else {
				this.commands.addFirst(new MTDensiteCommand[] { command });
				this.linkedList.addFirst(key);
			}
		}
		// Sending is triggered only in PROCESS; commands queued during INIT wait until postInit
		// starts them.
		if (state == PROCESS) {
			this.rts();
		}
	}

	/**
	 * Same replace-or-prepend rule as the other overloads, for a command built by the caller.
	 */
	protected void setCommand(MTDensiteCommand command, String key) {
		synchronized (this.linkedList) {
			int indx = this.linkedList.indexOf(key);
			if (indx != -1) {
				commands.remove(indx);
				linkedList.remove(indx);
				commands.add(indx, new MTDensiteCommand[] { command });
				linkedList.add(indx, key);
			} else {
				this.commands.addFirst(new MTDensiteCommand[] { command });
				this.linkedList.addFirst(key);
			}
		}
		if (state == PROCESS) {
			this.rts();
		}
	}

	/**
	 * Moves readyToSend onto a thread pool task so callers such as update are not blocked;
	 * repeated calls while a task is pending start nothing.
	 */
	protected void rts() {
		if (!rtsWaiting) {
			this.rtsWaiting = true;
			ThreadPool.start(rtsCall, "MTDensiteService2 for " + data.token);
		}
	}

	/**
	 * 
	 * @return <code>int</code> percentage
	 */
	protected int getProgressPercentage() {
		// Share of initial GET commands answered; 3 of 8 gives 37.5, which truncates to 37. It is
		// 100 when there are no initial commands, which also holds after postInit clears them.
		if (initialCommands == null) {
			return 100;
		}
		return (int) (((double) indexInitialCommands / (double) initialCommands.length) * 100);
	}

	/**
	 * Implements MTDensiteCardService_I
	 * 
	 */

	public Object getParameter(Object paramID) {
		return this.parameters.get(paramID);
	}

	/**
	 * Implements MTDensiteCardService_I
	 * 
	 */

	public void setParameter(Object paramID, String type, Object val) {
		// Checks run in a fixed order: alarm config, reference change, then tolerance. The first
		// one that handles the parameter stops the call; only otherwise does setParam reach the
		// subclass.
		if (accessBlocked) {
			return;
		}

		setCommandCalled = true;

		// check alarm config first
		if (checkAlarmConfigCommands(paramID, val)) {
			return;
		}

		// check reference change
		if (checkRefConfigCommand(paramID, val)) {
			return;
		}

		// tolerance edit/target change
		if (tolerHandler != null && checkToleranceConfigCommand(paramID, val)) {
			return;
		}

		this.setParam(paramID, type, val);
	}

	/**
	 * 
	 * USE CAUTION WHILE OVERRIDING
	 */
	public Object getServiceDataObject() {
		// Waits in 1-second steps, at most 100 times, for initialization to finish. It returns
		// null if the service stopped or is still not ready; otherwise it returns a copy of
		// parameters with dTakeAccess added.
		int count = 0;
		//wait 100 seconds max or return null if the service stops
		synchronized (syncAllData) {
			try {
				while (!allDataReady && count < 100 && !serviceStopped) {
					count++;
					waitState = true;
					syncAllData.wait(1000);
				}
			} catch (Exception e) {
				log.error("getServiceDataObject", e);
			}
			waitState = false;
			if (serviceStopped || !allDataReady) {
				return null;
			}
		}
		HashMap x = new HashMap();
		synchronized (parameters) {
			x.putAll(parameters);
			x.put("dTakeAccess", ServiceConstants.IntegerParams[takeControlEnabled ? 1 : 0]);
		}
		return x;
	}

	protected void cardInLocalConfig(boolean local) {
		if (local) {
			this.enterLocalConfig();
		} else {
			this.exitLocalConfig();
		}
	}

	/**
	 * 
	 * Handles a missing response: the last command is sent again
	 *  
	 */

	protected void doTimeout() {
		// In INIT a timeout always resends the current command. In PROCESS it counts toward
		// maxNackCounter_PROCESS; at the limit the counter resets and nack is cleared so the
		// command is not resent.
		if (state == INIT) {
			showDebugMessage("Timeout received in INIT State ");
			this.nack = true;
			readyToSend();
		} else if (state == PROCESS) {
			showDebugMessage("Timeout received in PROCESS State ");
			this.inNackCounter++;
			if (this.inNackCounter == this.maxNackCounter_PROCESS) {
				this.inNackCounter = 0;
				this.nack = false; // stop retrying this command
			} else if (retry) {
				this.nack = true;
				rts();
			}
		}
	}

	/**
	 * Stops the service: cleans up the tolerance handler, the timer and the memory block saver.
	 * 
	 */

	protected void stopCommand() {
		// serviceStopped is set under syncAllData so a caller in getServiceDataObject leaves its
		// loop within one wait step and gets null.
		super.stopCommand();
		if (tolerHandler != null) {
			tolerHandler.cleanUp();
		}
		synchronized (syncAllData) {
			this.serviceStopped = true;
		}
		if (tc != null) {
			tc.stop();
		}
		tc = null;
		rtsCall = null;
		removeFromMemBlockSaver();
	}

	////////////////////////////////////////////////////
	///////////////////////////////////////////////////////
	///////// SUBCLASSES - IMPLEMENT FOLLOWING METHODS ////
	///////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	protected void initLog() {
	};

	/*
	 *  override to provide additional functionality, if any
	 */
	public void saveMemBlock() {
	};

	/**
	 * Should be overriden if any memory block (or any need for ServiceMemBlockSaver) is handled by the service
	 * 
	 * 
	 */
	protected void removeFromMemBlockSaver() {
	}

	protected boolean isMemBlockExistsOnDisk() {
		return false;
	}

	protected MTDensiteCommand getMemBlockFromDisk() {
		return null;
	}

	protected MTDensiteCommand[] getInitializationCommands() {
		return null;
	}

	/**
	 * 
	 * @return the initial set commands, sent before the initialization commands, or null if there are none
	 */
	protected MTDensiteCommand[] getInitialSetCommands() {
		return null;
	}

	protected HashMap getParamInfos() {
		return null;
	}

	/**
	 * Override in Subclasses
	 */
	protected void ackReception() {
	}

	/**
	 * Override in Subclasses.
	 */

	protected void nackReception() {
	}

	/**
	 * 
	 * Heart of the Service - Implemented By Subclasses. Collects the parameters of a received message into the map.
	 */

	protected boolean messageReceived(MTDensiteCommand message, HashMap map) {
		return false;
	}

	/**
	 * 
	 * Set param command Override in Subclasses
	 */

	protected void setParam(Object paramID, String type, Object val) {
	};

	/**
	 * Override in Subclasses
	 * 
	 * Returns the opcode expected in answer to the given opcode, or -1
	 */

	protected int getReceptionOpcode(int opc) {
		return -1;
	};

	////////////////////////////////////////////////////
	///////////////////////////////////////////////////////
	///////// SUBCLASSES - IMPLEMENT ABOVE METHODS //////////
	///////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	protected int valueOfColumn(byte[] b, int firstByteIndex, int numberOfBytes, int columnIndex) {
		// Reads one bit position across consecutive bytes, with the first byte as the most
		// significant bit. Bytes 0x04, 0x00, 0x04 with column 2 give bits 1, 0, 1, which is 5. A
		// null or too-short array returns Integer.MAX_VALUE.
		if (b == null || b.length < firstByteIndex + numberOfBytes) {
			return Integer.MAX_VALUE;
		}
		int val = 0;
		int mul = 1 << columnIndex;
		for (int j = firstByteIndex, i = 0; j < firstByteIndex + numberOfBytes; j++, i++) {
			if ((b[j] & mul) != 0) {
				val += (int) Math.pow(2, numberOfBytes - (i + 1));
			}
		}
		return val;
	};

	/**
	 * Writes value big-endian into numberOfBytes bytes starting at firstByteIndex. For 0x1234 in
	 * two bytes at index 0, the first pass puts 0x34 in b[1] and the second puts 0x12 in b[0]. A
	 * null or short array is left unchanged.
	 */
	protected void setValueToColumn(byte[] b, int firstByteIndex, int numberOfBytes, int columnIndex, int value) {
		if (b == null || b.length < firstByteIndex + numberOfBytes) {
			return;
		}
		int mult = 0xff;
		int t = 0;

		for (int i = firstByteIndex, j = 1; i < firstByteIndex + numberOfBytes; i++, j++) {
			t = value & mult;
			t = t >> ((j - 1) * 8);
			b[firstByteIndex + numberOfBytes - j] = (byte) t;
			mult *= 256;
		}
	};

	protected void showMessage(String op, byte[] b) {
		if (log.isDebugEnabled()) {
			for (int i = 0; i < b.length; i++) {
				log.debug("\t " + op + "[ " + i + " ] " + Integer.toHexString(b[i]) + " \t intValue " + b[i] + " bits " + Integer.toBinaryString(b[i] & 0xff));
			}
		}
	}

	/**
	 * Splits the firmware string on dots: "2.10.3" gives 2, 10 and 3. If a part is not a number,
	 * that part and every later one keep their earlier values, which start at -1.
	 */
	protected void parseVersion() {
		firmware_version = data.firmware_version;
		if (firmware_version != null && !firmware_version.trim().equals("")) {
			StringTokenizer st = new StringTokenizer(firmware_version, ".");
			int count = st.countTokens();
			try {
				if (count > 0) {
					majorVersion = Integer.parseInt(st.nextToken());
				}
				if (count > 1) {
					middleVersion = Integer.parseInt(st.nextToken());
				}
				if (count > 2) {
					minorVersion = Integer.parseInt(st.nextToken());
				}
			} catch (Exception e) {
				log.error("parseVersion", e);
			}
		}
	}

	/**
	 * getDeclaredMethod on the runtime class finds only methods declared in that exact class, of
	 * any access, not inherited ones; registerHandler2 uses getMethod, which finds public methods
	 * including inherited ones.
	 */
	protected void registerHandler(Map map, String key, String methodName, Class[] params) throws NoSuchMethodException {
		Method method = this.getClass().getDeclaredMethod(methodName, params);
		map.put(key, method);
	}

	// for public methods
	protected void registerHandler2(Map map, String key, String methodName, Class[] params) throws NoSuchMethodException {
		Method method = this.getClass().getMethod(methodName, params);
		map.put(key, method);
	}

	protected void showDebugMessage(String msg) {
		if (log.isDebugEnabled()) {
			log.debug(data.token + "[" + msg + ']');
		}
	}

	/**
	 * Marks allDataReady without notifyAll, so a caller blocked in getServiceDataObject sees it
	 * only at its next one-second wake-up.
	 */
	protected HashMap getFirwareWarningInfos() {
		HashMap x = new HashMap();
		MTParamInfo stringInfo = new MTParamInfo("Firmware Version");
		x.put("FW_INFO", new MTParameter(stringInfo, 24, true, 1));
		x.put("FW", new MTParameter(data.firmware_version, 4, true, 1));
		synchronized (syncAllData) {
			allDataReady = true;
		}
		return x;
	}

	/** 
	 * Used with opCodeToWait. Overriden in Subclasses
	 */

	protected void waitForMessageResult(int opCode, boolean isReceived) {
	};

	/**
	 * Waits in a separate thread for a specific op code; <code>waitForMessageResult</code> is then called with whether it was received
	 * before the time elapsed.
	 * 
	 */
	protected void waitForMessage(int opCode, int maxTimeMillis) {
		// Only one wait can run at a time, because the fields are shared: starting another wait
		// overwrites the opcode and time limit of the current one.
		this.opCodeToWait = opCode;
		this.maxTimeMillisToWait = maxTimeMillis;
		this.opCodeToWaitReceived = false;
		ThreadPool.start(this.new WAIT_MSG_CALL(), "MTDensiteServive2.WAIT_MSG_CALL");
	}

	class WAIT_MSG_CALL implements Runnable {

		public void run() {
			boolean DEBUG = log.isDebugEnabled();
			// The wait ends on notify from update or after maxTimeMillisToWait; either way the
			// outcome comes from opCodeToWaitReceived, not from how the wait ended.
			synchronized (WAIT_MESSAGE_OBJECT) {
				try {
					if (DEBUG) {
						log.debug("WAIT_MSG_CALL.run - Called " + maxTimeMillisToWait + " for " + opCodeToWait);
					}
					WAIT_MESSAGE_OBJECT.wait(maxTimeMillisToWait);
				} catch (Exception e) {
					log.error("WAIT_MSG_CALL.run", e);
				}
			}
			if (DEBUG) {
				log.debug("WAIT_MSG_CALL.run - " + maxTimeMillisToWait + " for " + opCodeToWait + " is " + opCodeToWaitReceived);
			}
			waitForMessageResult(opCodeToWait, opCodeToWaitReceived);
			// Resetting to -1 stops update from signalling this opcode any longer.
			opCodeToWait = -1;
		}
	}

	/**
	 * 
	 * Called when the initialization is finished; subclasses hook in through <code>processPostInit</code>
	 */
	private void postInit() {
		// Waits until no caller is in the getServiceDataObject loop, then drops the command
		// arrays, starts any commands queued during INIT, and finally calls the subclass hook.
		synchronized (syncAllData) {
			while (waitState) {
				try {
					syncAllData.wait(100);
				} catch (Exception e) {
					log.error("postInit", e);
				}
			}
		}
		initialCommands = null;
		initialSetCommands = null;
		if (linkedList.size() > 0) {
			this.rts();
		}
		processPostInit();
	}

	/**
	 * Overriden in Subclasses
	 */
	protected void processPostInit() {
	}

	/**
	 * The finally block clears rtsWaiting even if readyToSend throws, so later rts calls can start
	 * a new task.
	 */
	class RTS_CALL implements Runnable {
		public void run() {
			try {
				readyToSend();
			} finally {
				rtsWaiting = false;
			}
		}
	}

	/**
	 * 
	 * Overridden in subclasses
	 */
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
		return false;
	}

	/**
	 * Response timer wrapper: it registers with MillisCountTimer when created, and startCount arms
	 * counter 0 with 3000.
	 */
	class TimerClient implements MillisCountTimerClient {
		boolean stopped = false;

		TimerClient() {
			MillisCountTimer.register(this, 1);
		}

		public void timeout(int idx) {
			log.error("TimerClient.timeout - Service Did Not Receive Response, readyToSend() WILL BE CALLED " + data.token);
			// nack is not set here, so in INIT the next command chosen is the one at the unchanged
			// index, which is the command still waiting for an answer.
			can_send = true;
			readyToSend();
		}

		void startCount() {
			MillisCountTimer.startCount(this, 0, 3000);
		}

		void stopCount() {
			MillisCountTimer.stopCount(this, 0);
		}

		/**
		 * The stopped flag makes stop safe to call more than once; it is reached both at the end
		 * of initialization and in stopCommand.
		 */
		void stop() {
			synchronized (this) {
				if (!stopped) {
					showDebugMessage("UNREGISTERED");
					MillisCountTimer.unregister(this);
					stopped = true;
				}
			}
		}
	}

	protected void dataObjectReady() {
	}

	// support for local config
	// the service will call enter/leave when necessary
	protected void enterLocalConfig() {
		// parameters must already hold dLocalConfig with an Integer value. The change from 0 to 1
		// is published and raises the manual config alarm; if it is already 1, nothing is sent.
		this.accessBlocked = true;
		MTParameter param = (MTParameter) parameters.get("dLocalConfig");
		if (((Integer) param.getValue()).intValue() == 0) {
			param.setValue(new Integer(1));
			ServiceStateTable.put("dLocalConfig", param);
			if (this.manualConfigAlarm != null) {
				dispatchAlarm(this.manualConfigAlarm, 1);
			}
			this.notifyProxy();
		}
	}

	protected void exitLocalConfig() {
		this.accessBlocked = false;
		// If initialization had not finished, sending is restarted, because getNextMessages
		// returned null while access was blocked.
		if (!this.allDataReady) {
			this.rts();
		}
		MTParameter param = (MTParameter) parameters.get("dLocalConfig");
		if (((Integer) param.getValue()).intValue() == 1) {
			param.setValue(new Integer(0));
			ServiceStateTable.put("dLocalConfig", param);
			if (this.manualConfigAlarm != null) {
				dispatchAlarm(this.manualConfigAlarm, 0);
			}
			this.notifyProxy();
		}
	}

	protected void loadFactory(String key, String type, Object val) {
		// Only SET or INC requests queue the two-byte 0x1c command; a repeat within 1000 ms of the
		// last one is ignored.
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if (t - lastLoadTime < 1000) { // 1 sec
				return;
			}
			lastLoadTime = t;
			byte[] msg = new byte[2];
			msg[0] = 0;
			msg[1] = 0x1c;
			setCommand(0x1c, msg, key, false);
		}
	}

	/**
	 * Clamps into [min, max]: (12, 0, 10) gives 10 and (-3, 0, 10) gives 0.
	 */
	protected static int checkRange(int val, int min, int max) {
		if (val < min) {
			return min;
		} else if (val > max) {
			return max;
		} else {
			return val;
		}
	}

	/**
	 * 
	 * @param cmd
	 * @param type
	 *            command type (get or set)
	 */

	protected static MTDensiteCommand createCommand(byte[] cmd, int type) {
		// The upcode is the first two bytes read big-endian, so {0x01, 0x2c, ...} gives 0x012c;
		// cmd needs at least two bytes.
		MTDensiteCommand dCommand = new MTDensiteCommand();
		dCommand.message = cmd;
		dCommand.upcode = (((0xff & cmd[0]) << 8) | (0xff & cmd[1])) & 0xffff;
		dCommand.commandType = type;
		return dCommand;
	}

	/**
	 * 
	 * @param cmd
	 * @param type
	 *            command type (get or set)
	 */
	protected static MTDensiteCommand createCommand(int cmd, int type) {
		MTDensiteCommand dCommand = new MTDensiteCommand();
		// Splits the opcode back into two big-endian bytes, so 0x012c becomes {0x01, 0x2c}.
		byte[] b = new byte[] { (byte) ((cmd >> 8) & 0xff), (byte) (cmd & 0xff) };
		dCommand.message = b;
		dCommand.upcode = cmd;
		dCommand.commandType = type;
		return dCommand;
	}

	protected static MTDensiteCommand createGetCommand(int cmd) {
		// Type 10 matches the GET value that setCommand uses for isGet.
		return createCommand(cmd, 10);
	}

	/**
	 * Needs at least 15 bytes. The end index is len-6 when the pair at len-6 and len-5 passes the
	 * 0xff/0xd9 test, else len-2. The same test must pass 10 bytes before it, and the four BCD
	 * fields start 8 before the end index. The result packs hour, minute, second and frame one
	 * byte each: 10:30:00 frame 12 gives 0x0A1E000C. Any invalid field gives -1.
	 */
	protected static long extractTimecode(byte[] m) {
		int len = m.length;
		if (len < 15) {
			return -1;
		}
		int idxStart = -1;
		int idxEnd = -1;
		if ((m[len - 6] & 0xff) == 0xff && (m[len - 5] & 0xd9) == 0xd9) {
			idxEnd = len - 6;
		} else {
			idxEnd = len - 2;
		}
		if ((m[idxEnd - 10] & 0xff) == 0xff && (m[idxEnd - 9] & 0xd9) == 0xd9) {
			idxStart = idxEnd - 8;
		}
		if (idxStart == -1 || idxEnd == -1) {
			return -1;
		}
		int hour = getBCDTimecode_Hour(m[idxStart] & 0x3f);
		int mn = getBCDTimecode(m[idxStart + 1] & 0x7f, 5, 9);
		int sec = getBCDTimecode(m[idxStart + 2] & 0x7f, 5, 9);
		int frame = getBCDTimecode(m[idxStart + 3] & 0x3f, 2, 9);
		if (hour == -1 || mn == -1 || sec == -1 || frame == -1) {
			return -1;
		}
		long val = hour;
		val = (val << 8) | mn;
		val = (val << 8) | sec;
		val = (val << 8) | frame;
		return val;
	}

	/**
	 * Decodes one BCD byte with a limit on each digit: 0x59 with limits 5 and 9 gives 59, and 0x60
	 * gives -1. Callers mask off the top bits first.
	 */
	protected static int getBCDTimecode(int x, int maxLeft, int maxRight) {
		int left = ((x >> 4) & 0x0f);
		if (left > maxLeft) {
			return -1;
		}
		int right = (x & 0x0f);
		if (right > maxRight) {
			return -1;
		}
		return left * 10 + right;
	}

	/**
	 * Accepts hours 00 to 23 only: 0x23 gives 23, while 0x24 and 0x30 give -1.
	 */
	protected static int getBCDTimecode_Hour(int x) {
		int left = ((x >> 4) & 0x0f);
		if (left > 2) {
			return -1;
		}
		int right = (x & 0x0f);
		if ((left < 2 && right > 9) || (left == 2 && right > 3)) {
			return -1;
		}
		return left * 10 + right;
	}

	/**
	 * With no map, the message is published at once through ServiceStateTable and stays there
	 * until notifyProxy clears the table; with a map, it is only added to that map for the caller
	 * to send.
	 */
	protected void sendProxyMessage(Object key, Object message, Map map) {
		if (map == null) {
			synchronized (this.ServiceStateTable) {
				ServiceStateTable.put(key, new MTParameter(message, 1, true, 1));
			}
			this.notifyProxyListeners();
		} else {
			map.put(key, new MTParameter(message, 1, true, 1));
		}
	}

	////////////////////////////////////////////////////
	//// add/change parameter tolerance info from the outside of the service - for tuning
	////////////////////////////////////////////////////
	protected void changeParameterInfo(Map exMap, String key, boolean isActive, String name) {
		// When the tool returns no changed parameter, exMap is left untouched; a changed slider is
		// checked again against the tolerance handler before it is put in.
		MTParameter x = ServiceParamTool.changeParamInfo((MTParameter) parameters.get(key), isActive, name);
		if (x != null) {
			if (tolerHandler != null && x.getValue() instanceof MTSliderInfo) {
				checkToleranceParam((MTSliderInfo) x.getValue());
			}
			exMap.put(key, x);
		}
	}

	/**
	 * Scans the lookup attributes until it has a Name and a Comment. If textToDiscard is found,
	 * the text from its first occurrence is cut, trimmed and textToAdd appended, so "Card A (x)"
	 * with discard "(x)" and add " (y)" gives "Card A (y)". Otherwise textToAdd is appended unless
	 * it is already there. Attributes change only when both new values exist.
	 */
	protected void updateJiniNameAndComment_ANC(String textToDiscard, String textToAdd) {
		if (joinManager == null) {
			return;
		}
		Entry[] entries = joinManager.getAttributes();
		Name n = null;
		Comment c = null;
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] instanceof Name) {
				n = (Name) entries[i];
			} else if (entries[i] instanceof Comment) {
				c = (Comment) entries[i];
			}
			if (n != null && c != null) {
				break;
			}
		}
		String nName = null;
		if (n != null && n.name != null) {
			if (textToDiscard != null) {
				int idxTextToDiscard = n.name.indexOf(textToDiscard);
				if (idxTextToDiscard == -1) {
					if (textToAdd != null) {
						nName = n.name + textToAdd;
					}
				} else {
					nName = n.name.substring(0, idxTextToDiscard);
					nName = nName.trim();
					if (textToAdd != null) {
						nName = nName + textToAdd;
					}
				}
			} else {
				if (textToAdd != null) {
					int idxTextToAdd = n.name.indexOf(textToAdd);
					if (idxTextToAdd == -1) {
						nName = n.name + textToAdd;
					}
				}
			}
		}

		String nComment = null;
		if (c != null && c.comment != null) {
			if (textToDiscard != null) {
				int idxTextToDiscard = c.comment.indexOf(textToDiscard);
				if (idxTextToDiscard == -1) {
					if (textToAdd != null) {
						nComment = c.comment + textToAdd;
					}
				} else {
					nComment = c.comment.substring(0, idxTextToDiscard);
					nComment = nComment.trim();
					if (textToAdd != null) {
						nComment = nComment + textToAdd;
					}
				}
			} else {
				if (textToAdd != null) {
					int idxTextToAdd = c.comment.indexOf(textToAdd);
					if (idxTextToAdd == -1) {
						nComment = c.comment + textToAdd;
					}
				}
			}
		}
		if (n != null && nName != null && c != null && nComment != null) {
			modifyLookupAttributes(new Entry[] { n, c }, new Entry[] { new Name(nName), new Comment(nComment) });
		}
	}

	protected OverallStatusSupportedAlarm createManualConfigAlarm(String device) {
		// The alarm is created keyed on dLocalConfig and dispatched at level 0, so it starts
		// cleared; enterLocalConfig and exitLocalConfig later raise and clear it.
		manualConfigAlarm = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig", LEX.GenericTitles[27], device, mapAccessAlarms);
		dispatchAlarm(manualConfigAlarm, 0);
		return manualConfigAlarm;
	}

	////////////////////////////////////////////////////
	///////////////////////////////////////////////////////
	///////// PARAMETER TOLERANCE ////////////////////
	///////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	/**
	 * Called to process a Map of tolerance changes; the changed tolerances are sent to the proxy.
	 * 
	 */

	protected void processToleranceCommand(Map cmd) {
		// Runs under the ServiceStateTable lock. Each slider the handler reports as changed is
		// published as key_INFO and its alarm is checked again against the current value; the set
		// is saved and the whole map sent once under TOLERANCE-CONFIG-UPDATE, which notifyProxy
		// then removes from parameters.
		synchronized (ServiceStateTable) {
			Map exxMap = new HashMap();
			tolerHandler.processToleranceCommand(cmd, exxMap);
			if (exxMap.size() > 0) {
				Iterator it = exxMap.entrySet().iterator();
				String key;
				MTSliderInfo info;
				Map.Entry entry;
				while (it.hasNext()) {
					entry = (Map.Entry) it.next();
					key = (String) entry.getKey();
					info = (MTSliderInfo) entry.getValue();
					ServiceStateTable.put(key + "_INFO", new MTParameter(info, 21, true, 1));
					// check if alarm state changing needed
					checkToleranceAlarmChanged(key, info);
				}
				tolerHandler.saveToXMLFile();
				ServiceStateTable.put("TOLERANCE-CONFIG-UPDATE", exxMap);
			}
			tolerHandler.getToleranceAnyEnabled(ServiceStateTable);
			notifyProxy();
		}
	}

	// copies the tolerances from toleranceGroup using remote
	protected void copyTolerance(ServiceParameterToleranceGroup toleranceGroup, AlarmCopyRemote remote) {
		// Does nothing without a tolerance handler, and notifies the proxy only when the copy
		// changed at least one slider.
		if (tolerHandler == null) {
			return;
		}
		Map exxMap = new HashMap();
		tolerHandler.copy(toleranceGroup, remote, exxMap);
		if (exxMap.size() > 0) {
			synchronized (ServiceStateTable) {
				Iterator it = exxMap.entrySet().iterator();
				String key;
				MTSliderInfo info;
				Map.Entry entry;
				while (it.hasNext()) {
					entry = (Map.Entry) it.next();
					key = (String) entry.getKey();
					info = (MTSliderInfo) entry.getValue();
					ServiceStateTable.put(key + "_INFO", new MTParameter(info, 21, true, 1));
					checkToleranceAlarmChanged(key, info);
				}
				tolerHandler.saveToXMLFile();
				ServiceStateTable.put("TOLERANCE-CONFIG-UPDATE", exxMap);
				tolerHandler.getToleranceAnyEnabled(ServiceStateTable);
			}
			notifyProxy();
		}
	}

	protected void processToleranceRestore() {
		Map exxMap = new HashMap();
		// tolerHandler must be set, since it is used without a null check; the restored sliders
		// are saved and published like in processToleranceCommand.
		tolerHandler.restoreDefault(exxMap);
		if (exxMap.size() > 0) {
			synchronized (ServiceStateTable) {
				Iterator it = exxMap.entrySet().iterator();
				String key;
				MTSliderInfo info;
				Map.Entry entry;
				while (it.hasNext()) {
					entry = (Map.Entry) it.next();
					key = (String) entry.getKey();
					info = (MTSliderInfo) entry.getValue();
					ServiceStateTable.put(key + "_INFO", new MTParameter(info, 21, true, 1));
				}
				tolerHandler.saveToXMLFile();
				ServiceStateTable.put("TOLERANCE-CONFIG-UPDATE", exxMap);
			}
			tolerHandler.getToleranceAnyEnabled(ServiceStateTable);
			notifyProxy();
		}
	}

	// sets slider values as service target values
	protected void processSetTarget() {
		// Converts each enabled slider's target into a step index, (targetValue - min) / step
		// truncated; with min 10, step 5 and target 37 it sends 5. The flag stops a second call
		// from starting while one is running, and the finally block clears it even after an
		// exception.
		if (setTolerTargetInProgress) {
			return;
		}
		ArrayList list = new ArrayList();
		tolerHandler.getGroup().toLeafs(list);
		MTSliderInfo info;
		Iterator it = list.iterator();
		setTolerTargetInProgress = true;
		try {
			while (it.hasNext()) {
				info = (MTSliderInfo) it.next();
				// sliders with type flag 2 are skipped
				if ((info.type & 2) == 2) {
					continue;
				}
				if (!info.enableTolerance) {
					continue;
				}
				setParam(info.key, "SET", new Integer((int) ((info.targetValue - info.min) / info.step)));
			}
		} finally {
			setTolerTargetInProgress = false;
		}
	}

	protected void checkToleranceAlarmChanged(String key, MTSliderInfo info) {
		// The alarm is dispatched only when setValue reports a change for the key's current
		// Integer value; a key missing from parameters changes nothing.
		Integer val = getVal(key);
		if (val != null && info.setValue(val)) {
			dispatchAlarm((OverallStatusSupportedAlarm) alarmGrp.getServiceAlarm(key), info.alarmStatus);
		}
	}

	/**
	 * Returns the Integer held by the key's MTParameter, or null when the key is absent.
	 */
	protected Integer getVal(String key) {
		MTParameter p;
		p = (MTParameter) parameters.get(key);
		if (p != null) {
			return (Integer) p.getValue();
		} else {
			return null;
		}
	}

	protected void processToleranceValue(MTSliderInfo info, ServiceAlarm2 alarm, int v) {
		if (info.setValue(v)) {
			dispatchAlarm(alarm, info.alarmStatus);
		}
	}

	/**
	 * Looks up the alarm by the slider's key; the overload above takes an alarm the caller already
	 * looked up.
	 */
	protected void processToleranceValue(MTSliderInfo info, int v) {
		if (info.setValue(v)) {
			dispatchAlarm(alarmGrp.getServiceAlarm(info.key), info.alarmStatus);
		}
	}

	/**
	 * Order matters: the handler sets up its ranges, alarms are checked against current values,
	 * the result is saved, and only then is the enabled flag published and the proxy notified.
	 */
	protected void initToleranceRange() {
		if (tolerHandler == null) {
			return;
		}
		tolerHandler.initParameterTolerance();
		checkToleranceAlarms();
		tolerHandler.saveToXMLFile();
		synchronized (ServiceStateTable) {
			tolerHandler.getToleranceAnyEnabled(ServiceStateTable);
		}
		notifyProxy();
	}

	/**
	 * Walks every leaf slider of the tolerance tree and dispatches its alarm when the current
	 * parameter value changes that slider's alarm state; sliders without a value are skipped.
	 */
	protected void checkToleranceAlarms() {
		if (tolerHandler == null) {
			return;
		}
		ServiceAlarm2 alarm;
		ServiceParameterToleranceGroup root = tolerHandler.getGroup();
		ArrayList l = new ArrayList();
		root.toLeafs(l);
		Iterator it = l.iterator();
		MTSliderInfo info;
		while (it.hasNext()) {
			info = (MTSliderInfo) it.next();
			if (info != null) {
				alarm = alarmGrp.getServiceAlarm(info.key);
				Integer val = getVal(info.key);
				if (val != null) {
					processToleranceValue(info, alarm, val.intValue());
				}
			}
		}
	}

	protected void buildToleranceAlarms(String device) {
	}
}
