package com.briberia.adapters.agent.densite.core.session;

import com.briberia.adapters.agent.densite.DensiteAddress;
import com.briberia.adapters.agent.densite.exceptions.DensiteCardNotPresentException;
import com.briberia.adapters.agent.densite.exceptions.DensiteMessageNotHandledException;
import com.briberia.adapters.agent.densite.exceptions.UnknownOpcodeDensiteException;
import com.briberia.adapters.agent.densite.messages.DensiteMessage;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;
import com.briberia.commons.lang.HexaConverter;
import com.briberia.commons.util.MicroTimer;
import com.briberia.monako.resources.DensiteDeviceId;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * This class manages the communication between the Densite bus and the listeners attached.
 */
public class DensiteCardSessionImpl implements DensiteCardSession {
	private static final Logger log = Logger
			.getLogger(DensiteCardSessionImpl.class);
	/**
	 * Time in ms that sendCommand waits for an ACK or NACK before it throws
	 * DensiteMessageNotHandledException.
	 */
	private static final int ACK_TIMEOUT = 5000;
	/**
	 * Marks that no NACK code was received. An answer whose code still equals this value counts as
	 * an ACK.
	 */
	private static final byte DEFAULT_NACK_CODE = -1;
    /**
     * 5500 ms, which is 500 ms more than the ACK wait. A GET_DEV_ID attempt that blocks for the
     * full ACK timeout therefore ends before the next run is due.
     */
    private static final long COMMAND_RETRY_DELAY = ACK_TIMEOUT + 500;
    /**
     * After three runs with no FRAME_STATUS, FRAME_STATUS2 or DEV_ID, every later run notifies the
     * CPU session of a communication problem. This repeats every 5500 ms until clearRetryTask
     * cancels the task.
     */
    private static final int COMMAND_MAX_RETRY_COUNT = 3;

    //Number of bytes describing each device in the params of an FRAME_STATUS2 message.
    private static final int FRAME_STATUS2_DEVICE_INFO_BYTE_COUNT = 3;

    //Index for the first byte that has device info in the params for an FRAME_STATUS2 message.
    private static final int FRAME_STATUS2_DEVICE_START_POSITION = 3;

    /** Lists of listeners registered to this card */
	private final List<DensiteCardListener> listeners = new ArrayList<DensiteCardListener>();
	
	private final DensiteCpuSession cpuSession;
    private final int densiteAddress;
	private final Object sendLockObject = new Object();
    private final ScheduledExecutorService commandRetryScheduler = Executors.newScheduledThreadPool(1);

	private volatile boolean cardPresent = false;
	private volatile boolean cpuConnected = false;
	private volatile int deviceId = NO_CARD_DEV_ID;
	private volatile boolean waitingForAnswer = false;
	private volatile boolean answerReceived = false;
	private volatile byte nackCode = DEFAULT_NACK_CODE;
    /**
     * Shared by the frame-status task and the device-id task. Only clearRetryTask resets it.
     */
    private volatile int commandRetryCount = 0;
    /**
     * At most one retry task exists at a time. While it is non-null, a second task is not
     * scheduled.
     */
    private volatile ScheduledFuture<?> commandRetry;

    //linked queue used to post messages to dispatcher thread
	private final LinkedBlockingQueue<DensitePDU> messages;
    private DensiteMessageDispatcher messageDispatcher;

    //lock used to synchronize the command retry task and handling frame_status and dev_id messages.
    private final Object commandRetryLock = new Object();

	/**
	 * Starts the dispatcher thread right away. It and the retry scheduler run until clean() is
	 * called.
	 */
	DensiteCardSessionImpl(DensiteCpuSession cpuSession,
			int densiteAddress) {
		this.cpuSession = cpuSession;
		this.densiteAddress = densiteAddress;
        messages = new LinkedBlockingQueue<DensitePDU>();

        messageDispatcher = new DensiteMessageDispatcher(messages);
        messageDispatcher.start();
    }

	@Override
	public InetAddress getInetAddress() {
		return cpuSession.getInetAddress();
	}

	@Override
	public int getDensiteAddress() {
		return densiteAddress;
	}
	
	@Override
	public int getDeviceId() {
		return deviceId;
	}

	@Override
	public void sendCommand(DensiteOpcode opcode)
			throws DensiteMessageNotHandledException, IOException, DensiteCardNotPresentException {
		sendCommand(opcode, null);
	}

	@Override
	public void sendCommand(DensiteOpcode opcode, byte[] params)
			throws DensiteMessageNotHandledException, IOException, DensiteCardNotPresentException {
        // Presence is checked without the send lock, so the card may disappear while the command
        // is waiting for its answer.
        if(!cardPresent){
        	throw new DensiteCardNotPresentException("Unable to send command, the card in slot: " + densiteAddress + " of frame with " + cpuSession + " isn't present.");
        }

        //Once this method is invoked, it will block until a response is received, or it times out.
        //This is to ensure that the calling method can take action depending on the response returned by the CPU.
        synchronized (sendLockObject) {
			cpuSession.sendCommand(densiteAddress, opcode.getValue(), params);
	
			
			// Resetting these after the send is safe. The ACK/NACK handler needs sendLockObject,
			// and it cannot take it until wait() below releases it.
			waitingForAnswer = true;
			answerReceived = false;
			nackCode = DEFAULT_NACK_CODE;
			
			long endTime = (long) (MicroTimer.queryTimer() + ACK_TIMEOUT);
			long waitTime;
			try {
				
				// Waits again for the remaining time, so an early wakeup does not shorten the
				// total wait.
				while (!answerReceived && (waitTime = (long)(endTime - MicroTimer.queryTimer())) > 0) {
                    if(log.isInfoEnabled()){
                        log.info("sendCommand - Command [" + opcode + "] - Will wait " + waitTime + "ms for an answer.");
                    }
					sendLockObject.wait(waitTime);
				}
			} catch (InterruptedException x) {
				// The interrupt only ends the wait. The checks below then decide the result, the
				// same as after a timeout.
				log.warn("sendCommand - Command [" + opcode +"] - Waiting for an answer has been interrupted.", x);
			}
			
			if(!answerReceived){
				String message = "The command " + opcode + " with params: " + HexaConverter.arrayToHexString(params) + " wasn't handled in time by the CPU.";
				// On timeout the exception carries DEFAULT_NACK_CODE, because no code was
				// received.
				throw new DensiteMessageNotHandledException(message, nackCode);
			}
			
			if(nackCode != DEFAULT_NACK_CODE){
				String message = "The command " + opcode + " with params: " + HexaConverter.arrayToHexString(params) + " was NACKed by the CPU.";
				throw new DensiteMessageNotHandledException(message, nackCode);
			}
			
            if (log.isInfoEnabled()) {
                log.info("sendCommand - Command [" + opcode + "] successful.");
            }
        }
	}
	
	@Override
	public void sendCommand(DensiteMessage message)
			throws DensiteMessageNotHandledException, IOException, DensiteCardNotPresentException {
		sendCommand(message.getOpcode(), message.getParams());
	}

	@Override
	public void bindListener(DensiteCardListener listener) {
		synchronized (listeners) {
            // Null and duplicate listeners are ignored, so each listener is notified once per
            // message.
            if(listener == null || listeners.contains(listener)){
                return;
            }
            if (log.isDebugEnabled()) {
                log.debug("bindListener - adding DensiteCardListener: " + listener + " to " + this);
            }
			listeners.add(listener);
			listener.setDensiteCardSession(this);
			//At the time when we add a listener we notify it with the status information we
			//have.  It's possible the listener that is added is not the same one that was
			//added when the actual status change occurred.
			setCpuSessionConnected(cpuSession.isConnected());
			listener.handleCardPresence(cardPresent);
		}
	}

	@Override
	public void unbindListener(DensiteCardListener listener) {
		if (listener == null) {
			return;
		}

		if (log.isDebugEnabled()) {
			log.debug("unbindListener - removing DensiteCardListener: " + listener + " to " + this);
		}
			
		synchronized (listeners) {
			listeners.remove(listener);
			listener.setDensiteCardSession(null);

			// The last listener is gone, so the CPU session is asked to close this card session.
			if (listeners.size() == 0) {
				cpuSession.close(this);
			}
		}
	}

	@Override
	public void handleConnectionStatus(boolean cpuConnected) {
		setCpuSessionConnected(cpuConnected);
	}

    /**
     * This is where all of the handling of messages should take place.
     * @param pdu
     */
    @Override
    public void handleMessageReceived(DensitePDU pdu) {
        if (log.isDebugEnabled()) {
            log.debug("handling densite PDU: " + pdu);
        }
        DensiteOpcode opcode = null;
        int deviceId;
        byte[] params;
        try {
            // Opcodes are resolved against the generic device id, so ACK, NACK, DEV_ID and
            // FRAME_STATUS are recognised for any card type. An unknown opcode goes to listeners
            // through the catch below.
            opcode = DensiteOpcode.getDensiteOpcode(DensiteDeviceId.GENERIC_DEV_ID, pdu.getOpcode());
            switch (opcode) {
                case ACK:
                    synchronized(sendLockObject) {
                        if(waitingForAnswer) {
                            answerReceived = true;
                            sendLockObject.notify();
                        }
                    }
                    break;

                case NACK:
                    synchronized(sendLockObject) {
                        if(waitingForAnswer) {
                            answerReceived = true;
                            // The NACK code is the first parameter byte.
                            nackCode = pdu.getParams()[0];
                            sendLockObject.notify();
                        }
                    }
                    break;
                case DEV_ID:
                    // A DEV_ID reply ends the retry task that asks for it.
                    clearRetryTask();
                    params = pdu.getParams();
                    // Big-endian 16-bit id. For example, 0x12, 0x34 gives 0x1234. The masks stop
                    // sign extension, so a byte of 0x84 adds 0x84 and not a negative value.
                    deviceId = (params[0] << 8) & 0x0000FF00;
                    deviceId += (params[1] & 0x000000FF);
                    setDeviceId(deviceId);
                    break;
                case FRAME_STATUS:
                    /*
                      - If bit d3 is in "1" there is a problem that is
                      preventing the CPU from working properly, all other bits
                      should be ignored.
                    */
                    clearRetryTask();
                    params = pdu.getParams();
                    // Bit d3 (0x08) means the CPU has a fault, and the rest of the message is
                    // ignored.
                    if ((params[0] & 0x08) == 0x08) {
                        log.warn("Densite-CPU: " + getInetAddress() + " isn't working properly.");
                        //mark the cpu as disconnected, which also marks the card as not present.
                        setCpuSessionConnected(false);
                        break;
                    }
                    // Only for the control address is FRAME_STATUS forwarded to listeners. Other
                    // slots only update their presence.
                    if (densiteAddress == DensiteAddress.CTRL.getValue()) {
                        //The control address in this case is the control engine card, so it will always be present.
                        setCardPresent(true);
                        notifyDensiteCardListeners(pdu);
                        break;
                    }

                    // The presence bits are contained in params 2, 3 and 4
                    // The ready bits are contained in params 5, 6 and 7
                    int presence = (params[2] << 16) & 0x00FF0000;
                    presence += (params[3] << 8) & 0x0000FF00;
                    presence += params[4] & 0x000000FF;
                    int cardReady = (params[5] << 16) & 0x00FF0000;
                    cardReady += (params[6] << 8) & 0x0000FF00;
                    cardReady += params[7] & 0x000000FF;

                    // Slot n maps to bit n-1 of the 24-bit words. For example, slot 10 gives mask
                    // 0x200, which is bit 1 of params[3]. Both presence and ready bits must be
                    // set.
                    int mask = 0x01 << (densiteAddress - 1);
                    if (((presence & mask) == mask) &&
                            ((cardReady & mask) == mask)) {
                        setCardPresent(true);
                    } else {
                        setCardPresent(false);
                    }
                    break;
                case FRAME_STATUS2:
	                /*
                      octet 1 indicate the frame type LVF125
                      octet 2 is the number of devices present in the frame

                      if n = 2, then two 3 byte chunks follow
                      each chunk defines a device (CPU, GENSYNC, DECIMATOR, etc)
                            octet 1 indicate the type of module
                            octet 2 indicate the slot number of the module
                            octet 3 is a bitmap to define the module status
                                 d0 is 1 if the module is present
                                 d1 is 1 if the module is READY
                     */
                    clearRetryTask();
                    params = pdu.getParams();
                    if ((params[0] & 0x08) == 0x08) {
                        log.warn("Densite-CPU: " + getInetAddress() + " isn't working properly.");
                        //mark the cpu as disconnected, which also marks the card as not present.
                        setCpuSessionConnected(false);
                        break;
                    }
                    if (densiteAddress == DensiteAddress.CTRL.getValue()) {
                        //The control address in this case is the control engine card, so it will always be present.
                        setCardPresent(true);
                        notifyDensiteCardListeners(pdu);
                        break;
                    }

                    //There will be 3 bytes per addressable device in the frame.
                    int nbOfDevices = params[FRAME_STATUS2_DEVICE_INFO_BYTE_COUNT - 1]; //-1 to get the index
                    int deviceDensiteAddress;
                    boolean cardPresenceStatus;
                    boolean cardReadyStatus;
                    byte deviceStatus;

                    // Blocks start at index 3. For example, 2 devices gives i = 3 and 6, reading
                    // bytes 3 to 8. The i + 2 check stops at a block cut short by the message
                    // length.
                    for(int i = FRAME_STATUS2_DEVICE_START_POSITION; i < FRAME_STATUS2_DEVICE_START_POSITION + nbOfDevices * FRAME_STATUS2_DEVICE_INFO_BYTE_COUNT && i + 2 < params.length; i += FRAME_STATUS2_DEVICE_INFO_BYTE_COUNT) {
                        deviceDensiteAddress = params[i + 1] & 0x000000FF; //i+1 => 2nd byte in the 3 byte block for the device
                        deviceStatus = params[i + 2]; //i+2 => 3rd byte in the 3 byte block for the device, contains status info

                        // If this slot is not listed, its presence stays as it was.
                        if(densiteAddress == deviceDensiteAddress) {
                            //The status is in the lowest 2 bits of the deviceStatus byte
                            //lowest bit is 1 when the card is present
                            //2nd lowest bit is 1 when the card is ready
                            cardPresenceStatus = ((deviceStatus & 0x01) == 0x01);
                            cardReadyStatus = ((deviceStatus & 0x02) == 0x02);

                            if (cardPresenceStatus && cardReadyStatus) {
                                setCardPresent(true);
                            } else {
                                setCardPresent(false);
                            }
                            break;
                        }
                    }
                    break;
                default:
                    notifyDensiteCardListeners(pdu);
            }
        } catch (UnknownOpcodeDensiteException ue) {
            log.debug("Unknown opcode");
            notifyDensiteCardListeners(pdu);
        }
    }

    /**
     * cancel(false) lets an attempt that is already running finish. Resetting the count gives the
     * next task a full set of retries.
     */
    private void clearRetryTask() {
        synchronized (commandRetryLock) {
            if (commandRetry != null) {
                if(log.isDebugEnabled()) {
                    log.debug("clearRetryTask() - We will cancel the current task");
                }
                commandRetry.cancel(false);
                commandRetry = null;
                commandRetryCount = 0;
            }
        }
    }

    private void setCpuSessionConnected(boolean newCpuConnected) {
		if(log.isDebugEnabled()){
			log.debug("setCpuSessionConnected-" + toString() +" oldCpuConnected: [" + cpuConnected + "] newCpuConnected: [" + newCpuConnected + "]");
		}

        // Repeated reports of the same state do not restart the retry task.
        if ((cpuConnected == newCpuConnected)) {
            return;
        }

        if (newCpuConnected) {
            synchronized (commandRetryLock) {
                if (commandRetry == null) {
                    Runnable commandTask = new Runnable() {
                        public void run() {
                            if ((commandRetryCount) < COMMAND_MAX_RETRY_COUNT) {
                                //since the cpu session is connected we should retry the frame status
                                //command every COMMAND_RETRY_DELAY milliseconds
                                //if this loops to the point where the COMMAND_MAX_RETRY_COUNT is exceeded,
                                //then we will notify the cpu sessions that we have a communication problem.
                                if (log.isDebugEnabled()) {
                                    log.debug("setCpuSessionConnected - Task running retryCount: " + commandRetryCount);
                                }
                                if (commandRetryCount > 1) {
                                    log.warn(DensiteCardSessionImpl.this.toString() + "  FRAME_STATUS hasn't been received within " + COMMAND_RETRY_DELAY + "ms.  Sending getFrameStatus command.  Try: " + (commandRetryCount + 1));
                                }
                                // cpuConnected becomes true only when the task runs. It first runs
                                // with no delay.
                                cpuConnected = true;
                                sendGetFrameStatus();
                                commandRetryCount++;
                            } else {
                                cpuSession.notifyCommunicationProblem(DensiteCardSessionImpl.this);
                            }
                        }
                    };
                    // Runs now and then every COMMAND_RETRY_DELAY ms until a FRAME_STATUS,
                    // FRAME_STATUS2 or DEV_ID reply cancels it.
                    commandRetry = commandRetryScheduler.scheduleAtFixedRate(commandTask, 0, COMMAND_RETRY_DELAY, TimeUnit.MILLISECONDS);
                }
            }
        } else {
            // A disconnected CPU means the card is absent. This also resets the device id and
            // notifies listeners.
            clearRetryTask();
            cpuConnected = false;
            setCardPresent(false);
        }
    }

    private void setCardPresent(boolean newCardPresent) {
		if(log.isDebugEnabled()){
			log.debug("setCardPresent-" + toString() +" oldCardPresent: [" + cardPresent + "] newCardPresent: [" + newCardPresent + "]");
		}

        if (cardPresent == newCardPresent) {
            return;
        }

        if(newCardPresent) {
            synchronized (commandRetryLock) {
                // If the frame-status task is still pending, no device-id task is started.
                if (commandRetry == null) {
                    Runnable commandTask = new Runnable() {
                        public void run() {
                            if (commandRetryCount < COMMAND_MAX_RETRY_COUNT) {
                                //since the card is present we need to get the device id of the card
                                //We will try every COMMAND_RETRY_DELAY milliseconds to retrieve the deviceId of the card.
                                //If it can't get the deviceId within COMMAND_MAX_RETRY_COUNT retries,
                                //the cpu session is notified of a communication problem.
                                if (log.isDebugEnabled()) {
                                    log.debug("setCardPresent - Task running retryCount: " + commandRetryCount);
                                }
                                if (commandRetryCount > 1) {
                                    log.warn(DensiteCardSessionImpl.this.toString() + "  DEV_ID hasn't been received within " + COMMAND_RETRY_DELAY + "ms.  Sending getDevID command.  Try: " + (commandRetryCount + 1));
                                }
                                // Must be set before sendGetDevId. Otherwise sendCommand throws
                                // DensiteCardNotPresentException.
                                cardPresent = true;
                                //send GetDevId command to frame
                                sendGetDevId();
                                //request unsolicited messages from the card
                                requestUnsolicitedPackets();
                                commandRetryCount++;
                            } else {
                                cpuSession.notifyCommunicationProblem(DensiteCardSessionImpl.this);
                            }
                        }
                    };
                    // Each run blocks the single scheduler thread for up to ACK_TIMEOUT while
                    // GET_DEV_ID waits for its ACK.
                    commandRetry = commandRetryScheduler.scheduleAtFixedRate(commandTask, 0, COMMAND_RETRY_DELAY, TimeUnit.MILLISECONDS);
                }
            }
        }else {
            cardPresent = false;
            setDeviceId(NO_CARD_DEV_ID);
        }
    }

	private void sendGetFrameStatus() {
		try {
			log.debug("Requesting the FRAME_STATUS");

            // CPU_ETH2 frames are asked for FRAME_STATUS, and all others for FRAME_STATUS2. Both
            // requests go to the control address. A failure is only logged, and the retry task
            // tries again.
            if(DensiteDeviceId.valueOf(cpuSession.getCPUDeviceId()) == DensiteDeviceId.CPU_ETH2) {
                cpuSession.sendCommand(DensiteAddress.CTRL.getValue(), DensiteOpcode.GET_FRAME_STATUS.getValue(), null);
            } else {
                cpuSession.sendCommand(DensiteAddress.CTRL.getValue(), DensiteOpcode.GET_FRAME_STATUS2.getValue(), null);
            }
		} catch (Exception x) {
			log.warn("Exception while getting DensiteCardSession.", x);
		}
	}

	private void setDeviceId(int deviceId) {
		if(log.isDebugEnabled()){
			log.debug("setDeviceId-" + toString() + " oldDeviceId: [" + HexaConverter.toUnsignedHexaString(this.deviceId) +"] newDeviceId: [" + HexaConverter.toUnsignedHexaString(deviceId) + "]");
		}

        if (this.deviceId == deviceId) {
            return;
        }

        this.deviceId = deviceId;
		// Listeners see the card as present only once a non-zero device id is known.
		final boolean presentAndDeviceId = deviceId == NO_CARD_DEV_ID ? false : true;

		if (listeners.size() == 0) {
			return;
		}

		// A separate thread keeps the caller from blocking on the listeners lock. Two quick
		// changes may reach listeners in either order.
		new Thread(new Runnable() {
			public void run() {
				synchronized (listeners) {
					for(DensiteCardListener listener : listeners) {
						listener.handleCardPresence(presentAndDeviceId);
					}
				}
			}
		}, toString() + " CardPresenceThread").start();
	}

	private void sendGetDevId() {
		try {
			// Goes through sendCommand, so it blocks until the ACK arrives or ACK_TIMEOUT passes.
			sendCommand(DensiteOpcode.GET_DEV_ID, null);
		} catch (Exception x) {
			log.warn("Unable to retreive the Densite card DEV_ID.", x);
		}
	}

	private void requestUnsolicitedPackets() {
		// All Densite card session are activating their unsolicited messages.
		cpuSession.enableUnsolicitedMessages(densiteAddress);
	}

	/**
	 * Notifies all listeners of a new Densite message received.
	 *
	 * @param pdu
	 */
	private void notifyDensiteCardListeners(DensitePDU pdu) {
		
		// If no listeners take the responsibility to handle the message,
		// don't bother to execute very soon the next code.
		if(listeners.size() == 0) {
			return;
		}
		
		try {
			// The queue is unbounded, so put does not block. Messages are dropped only if the
			// thread is interrupted.
			messages.put(pdu);
		} catch (InterruptedException e) {
			log.error("Densite message lost: " + pdu, e);
		}
	}

	public String toString() {
		return cpuSession.toString() + " slot number: " + densiteAddress;
	}
	
	public void clean() {
		// The field is cleared before the interrupt so the dispatcher loop condition fails and the
		// thread ends.
		DensiteMessageDispatcher messageDispatcherTmp = messageDispatcher;
		messageDispatcher = null;
		messageDispatcherTmp.interrupt();
        commandRetryScheduler.shutdownNow();
    }

    private class DensiteMessageDispatcher extends Thread {
		
		private final LinkedBlockingQueue<DensitePDU> dispatcherMessageQueue;
		
		public DensiteMessageDispatcher(LinkedBlockingQueue<DensitePDU> messages) {
			dispatcherMessageQueue = messages;
			setName(DensiteCardSessionImpl.this.toString() + " Message Dispatcher");
		}
		
		@Override
		public void run() {
			DensitePDU pdu;
			try {
				// Runs only while this thread is still the session's current dispatcher.
				while(Thread.currentThread() == messageDispatcher) {
					pdu = dispatcherMessageQueue.take();
					
					// Listeners run on this thread while it holds the listeners lock. bindListener
					// and unbindListener wait until a listener returns from handleDensiteMessage.
					synchronized (listeners) {
						for(DensiteCardListener listener : listeners) {
							listener.handleDensiteMessage(pdu);
						}
					}
				}
			} catch (InterruptedException e) {
				// interrupted by clean(), the dispatcher stops
			}
		}
	}
}
