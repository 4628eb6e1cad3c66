package com.briberia.adapters.agent.densite.util;

import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.util.DensiteHelper;
import com.briberia.adapters.agent.densite.DensiteAddress;
import com.briberia.adapters.agent.densite.core.session.DensiteCardListener;
import com.briberia.adapters.agent.densite.core.session.DensiteCardSession;
import com.briberia.adapters.agent.densite.core.session.DensiteCardSessionManager;
import com.briberia.adapters.agent.densite.exceptions.DensiteCardNotPresentException;
import com.briberia.adapters.agent.densite.exceptions.DensiteCommException;
import com.briberia.adapters.agent.densite.exceptions.DensiteException;
import com.briberia.adapters.agent.densite.exceptions.DensiteInvalidRemoteCardIdException;
import com.briberia.adapters.agent.densite.exceptions.DensiteMessageNotHandledException;
import com.briberia.adapters.agent.densite.exceptions.DensiteNoMessageException;
import com.briberia.adapters.agent.densite.exceptions.DensiteRemoteCardAbsentException;
import com.briberia.adapters.agent.densite.messages.DensiteMessage;
import com.briberia.adapters.agent.densite.messages.DensiteMessageFactory;
import com.briberia.adapters.agent.densite.messages.IpConfigV2Message;
import com.briberia.adapters.agent.densite.messages.NewRestorePointStoredMessage;
import com.briberia.adapters.agent.densite.messages.SaveRestorePointMessage;
import com.briberia.adapters.agent.densite.messages.SetSystemConfigMessage;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;
import com.briberia.commons.util.densite.DensiteInfo;
import com.briberia.monako.resources.DensiteDeviceId;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A remote densite helper that allows the execution of specific densite commands on
 * remote devices.
 *
 */
public class RemoteDensiteHelper implements DensiteHelper {

    private static Log log = LogFactory.getLog(RemoteDensiteHelper.class);

    /**
     * A single instance serves all callers. Each call builds its own command object, so the
     * command state is never shared between calls.
     */
    private static final RemoteDensiteHelper fINSTANCE = new RemoteDensiteHelper();

    /**
     * @return the unique instance of this {@link RemoteDensiteHelper}.
     */
    public static final RemoteDensiteHelper getInstance() {
        return fINSTANCE;
    }

    /**
     * Default constructor
     */
    private RemoteDensiteHelper() {
    }

    // ===========================
    // DensiteHelper implementation
    // ===========================
    /**
     * {@inheritDoc}
     */
    public void saveRestorePoint(InetAddress densiteControllerIPAddress, int densiteSlotId)
    throws DensiteMessageNotHandledException, IOException, DensiteInvalidRemoteCardIdException, DensiteRemoteCardAbsentException, DensiteException {
        SaveRestorePointCommand command = new SaveRestorePointCommand(densiteControllerIPAddress, densiteSlotId);
        command.execute();
        // This is reached only when execute returns without throwing, that is, after
        // COMMAND_SUCCESS.
        log.info("saveRestorePoint - Restore point saved for " + densiteControllerIPAddress + " slot " + densiteSlotId);
    }

    /**
     * {@inheritDoc}
     */
    public void saveRestorePointForCurrentCard()
    throws DensiteMessageNotHandledException, IOException, DensiteInvalidRemoteCardIdException, DensiteRemoteCardAbsentException, DensiteException {
        int slotId = IpConfigV2Message.getOurSlotId();
        InetAddress densiteControllerIpAddress = IpConfigV2Message.getOurControllerIpAddress();
        // -1 and null both mean our own address is unknown. In that case nothing is saved and no
        // exception is raised; the case is only logged.
        if ((slotId != -1) && (densiteControllerIpAddress != null)) {
            saveRestorePoint(densiteControllerIpAddress, slotId);
        }
        else {
            log.info("saveRestorePointForCurrentCard - Cannot determine the densite address [" + densiteControllerIpAddress 
                    + "] and densite slot [" + slotId + "] of our own card. Cannot save the mem-block.");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setSDIIndexConfiguration(InetAddress densiteControllerIPAddress, int densiteSlotId, short sdiIndex, boolean reboot)
    throws DensiteException {
        SetSdiCardIndexCommand command = new SetSdiCardIndexCommand(densiteControllerIPAddress, densiteSlotId, sdiIndex, reboot);
        command.execute();
    }
    
    /**
     * An {@link AbstractCommand} that sets the SDI card index of a card.
     *
     */
    private static class SetSdiCardIndexCommand extends AbstractCommand {

        private static Log log = LogFactory.getLog(SetSdiCardIndexCommand.class);

        private final int densiteSlot;
        private final short sdiIndex;
        private final boolean reboot;

        /**
         * Construct a new {@link SetSdiCardIndexCommand}.
         * @param densiteControlleraddress The ip address of the densite controller
         * on which this command should be executed.
         * @param densiteSlot the slot address of the card to configure.
         * @param sdiIndex the SDI card index to set.
         * @param reboot whether the card should reboot.
         */
        public SetSdiCardIndexCommand(InetAddress densiteControlleraddress, int densiteSlot, short sdiIndex, boolean reboot) {
            super(densiteControlleraddress);
            this.densiteSlot = densiteSlot;
            this.sdiIndex = sdiIndex;
            this.reboot = reboot;
        }

        // ===========================
        // AbstractCommand implementation
        // ===========================
        /**
         * {@inheritDoc}
         */
        public int getDensiteAddress() {
            // Unlike the restore point command, this one is addressed to the configured card's own
            // slot.
            return densiteSlot;
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("rawtypes")
        public List<Integer> getDeviceIds() {
            // The card at the target slot must report this device id, or the command fails.
            return Arrays.asList(DensiteDeviceId.KMX_DEV_ID.getId());
        }

        /**
         * {@inheritDoc}
         */
        public void sendCommand()
        throws DensiteMessageNotHandledException, IOException, DensiteCardNotPresentException {
            SetSystemConfigMessage message;
            try {
                message = (SetSystemConfigMessage) DensiteOpcode.getDensiteMessage(DensiteOpcode.SET_SYSTEM_CONFIG);
            }
            catch (DensiteException e) {
                // An unchecked exception is not recorded as COMMAND_FAILURE. The state stays
                // CARD_PRESENT, so execute ends with DensiteNoMessageException after the timeout.
                throw new RuntimeException("Could not create the SetSystemConfigMessage.", e);
            }
            message.setCardSDIindex(sdiIndex);
            message.setReboot(reboot);
            log.debug("sendCommand - Save the SDICardIndex of slot [" + densiteSlot + "] to " + sdiIndex + ((reboot) ? " and reboot." : ""));
            // Send the SetSystemConfigMessage
            getDensiteCardSession().sendCommand(message);
            // No reply is awaited: the command succeeds once the message is sent.
            commandSuccess();
        }

        // ===========================
        // Object implementation
        // ===========================
        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return super.toString() + " SDIIndex [" + sdiIndex + "], Reboot [" + reboot + "]";
        }
    }

    /**
     * An {@link AbstractCommand} that saves the restore point of a densite slot.
     *
     */
    private static class SaveRestorePointCommand extends AbstractCommand {

        private static Log log = LogFactory.getLog(SaveRestorePointCommand.class);
        /**
         * This is twice the 5000 ms default. It covers the wait for the reply confirming the
         * restore point was stored.
         */
        private static final int SAVE_COMMAND_TIMEOUT = 10000;

        private final int slotNumber;

        /**
         * Construct a new {@link SaveRestorePointCommand}.
         * @param densiteControlleraddress The ip address of the densite controller
         * on which this command should be executed.
         * @param densiteAddressToSave the slot address of the densite controller we want the restore point.
         */
        public SaveRestorePointCommand(InetAddress densiteControlleraddress, int densiteAddressToSave) {
            super(densiteControlleraddress, SAVE_COMMAND_TIMEOUT);
            // The slot number is derived once and reused for the request and for matching the
            // NEW_RESTORE_POINT_STORED reply.
            slotNumber = DensiteInfo.getSlotNumberFromDensiteAddress(densiteAddressToSave);
        }

        // ===========================
        // AbstractCommand implementation
        // ===========================
        /**
         * {@inheritDoc}
         */
        public int getDensiteAddress() {
            // The command goes to the controller address. The slot to save travels inside the
            // message.
            return DensiteAddress.CTRL.getValue();
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("rawtypes")
        public List<Integer> getDeviceIds() {
            // Only these two device ids are accepted for the controller session. Any other id
            // fails the command with DensiteInvalidRemoteCardIdException.
            return Arrays.asList(DensiteDeviceId.CPU_ETH2.getId(), DensiteDeviceId.CPU_ETH3.getId());
        }

        /**
         * {@inheritDoc}
         */
        public void sendCommand()
        throws DensiteMessageNotHandledException, IOException, DensiteCardNotPresentException {
            SaveRestorePointMessage message;
            try {
                message = (SaveRestorePointMessage) DensiteOpcode.getDensiteMessage(DensiteOpcode.SAVE_RESTORE_POINT);
            }
            catch (DensiteException e) {
                // Same as in SetSdiCardIndexCommand: if the message cannot be built, execute times
                // out with DensiteNoMessageException.
                throw new RuntimeException("Could not create the SaveRestorePointMessage.", e);
            }
            message.setDensiteSlotToSave(slotNumber, true);
            log.debug("sendCommand - Send SAVE_RESTORE_POINT command for slot " + slotNumber);
            // Send the SaveRestorePointMessage
            getDensiteCardSession().sendCommand(message);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void handleDensiteMessage(DensiteMessage message) {
            switch (message.getOpcode()) {
                case NEW_RESTORE_POINT_STORED:
                    // Only succeed when the stored restore point is the one of our slot.
                    NewRestorePointStoredMessage restorePointMessage = (NewRestorePointStoredMessage) message;
                    if (restorePointMessage.getCardDensiteSlotNumber() == slotNumber) {
                        log.debug("handleDensiteMessage - Command " + this + " received NEW_RESTORE_POINT_STORED for slot " + slotNumber);
                        commandSuccess();
                    }
                    break;
                default:
                    break;
            }
        }

        // ===========================
        // Object implementation
        // ===========================
        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return super.toString() + " SlotToSave [" + slotNumber + "]";
        }
    }

    /**
     * Abstract base class for all remote commands.
     * <p>It uses the densite card sessions in order to check the card presence and send the commands.</p>
     *
     */
    private static abstract class AbstractCommand
    implements DensiteCardListener {

        private static Log log = LogFactory.getLog(AbstractCommand.class);
        private static final int CARD_PRESENCE_TIMEOUT = 2000;
        private static final int DEFAULT_COMMAND_TIMEOUT = 5000;

        private final InetAddress densiteControllerAddress;
        private final int commandTimeout;
        private DensiteCardSession cardSession;
        private final CommandState commandState = new CommandState();

        /**
         * Construct a new {@link AbstractCommand}.
         * @param densiteControlleraddress The ip address of the densite controller
         * on which this command should be executed.
         */
        public AbstractCommand(InetAddress densiteControlleraddress) {
            this(densiteControlleraddress, DEFAULT_COMMAND_TIMEOUT);
        }

        /**
         * Construct a new {@link AbstractCommand}.
         * @param densiteControllerAddress The ip address of the densite controller
         * on which this command should be executed.
         * @param timeout the time in milliseconds to wait for the command to succeed or fail.
         */
        public AbstractCommand(InetAddress densiteControllerAddress, int timeout) {
            this.densiteControllerAddress = densiteControllerAddress;
            this.commandTimeout = timeout;
        }

        /**
         * Send the command to the remote card.
         * Waits for the card to be present and for the command to succeed or fail.
         */
        public void execute()
        throws DensiteException {
            // The listener is bound before the waits start and unbound in finally, so it is
            // removed whether execute returns or throws.
            DensiteCardSessionManager.getInstance().bindListener(this);
            try {
                // setState also locks commandState. wait releases this lock so the listener
                // callbacks can change the state, and notifyAll then wakes this thread.
                synchronized (commandState) {
                    // Wait for the card to be present
                    long start = System.currentTimeMillis();
                    log.debug("execute - Wait for the card presence (timeout of " + CARD_PRESENCE_TIMEOUT + "ms) for command " + this);
                    // The state is rechecked after every wakeup, so an early or unrelated notify
                    // only leads to another wait for the time left.
                    while (commandState.getState() < CommandState.CARD_PRESENT && System.currentTimeMillis() - start < CARD_PRESENCE_TIMEOUT) {
                        try {
                            long current = System.currentTimeMillis();
                            // The remaining time is kept at 1 ms or more, because wait(0) would
                            // block with no timeout. For example, with 2000 ms already elapsed the
                            // wait is 1 ms instead of 0.
                            commandState.wait(Math.max(CARD_PRESENCE_TIMEOUT - (current - start), 1));
                        }
                        catch (InterruptedException ex) {
                            // An interrupt ends the presence wait early. The state reached so far
                            // then decides the outcome.
                            break;
                        }
                    }
                    // Wait for the right message from the card
                    log.debug("execute - Wait for the command to succeed or fail (timeout of " + commandTimeout + "ms) for command " + this);
                    // The command timeout starts only after the presence wait.
                    // SaveRestorePointCommand can therefore block for up to 2000 + 10000 = 12000
                    // ms.
                    start = System.currentTimeMillis();
                    // The bound is min(3, 2) = 2, so the wait goes on only while the state is
                    // INITIAL or CARD_PRESENT; reaching either success or failure ends it.
                    while (commandState.getState() < Math.min(CommandState.COMMAND_SUCCESS, CommandState.COMMAND_FAILURE)
                            && System.currentTimeMillis() - start < commandTimeout) {
                        try {
                            long current = System.currentTimeMillis();
                            commandState.wait(Math.max(commandTimeout - (current - start), 1));
                        }
                        catch (InterruptedException e) {
                            // An interrupt ends the reply wait early and the current state is
                            // evaluated as is.
                            break;
                        }
                    }
                    log.debug("execute - Command ended with state [" + commandState.getState() + "] for command " + this);
                    // Process the state of the command when it ended.
                    if (commandState.getState()== CommandState.INITIAL) {
                        throw new DensiteRemoteCardAbsentException("Card is not present.");
                    }
                    else if (commandState.getState() == CommandState.CARD_PRESENT) {
                        throw new DensiteNoMessageException("Message not received in time.");
                    }
                    else if (commandState.getState() == CommandState.COMMAND_FAILURE) {
                        // Every COMMAND_FAILURE set in this class carries a non-null exception.
                        throw commandState.getException();
                    }
                }
            }
            finally {
                DensiteCardSessionManager.getInstance().unbindListener(this);
            }
        }

        /**
         * @return The densite controller address for which this command is applicable.
         */
        public InetAddress getInetAddress() {
            return densiteControllerAddress;
        }

        /**
         * Set the {@link DensiteCardSession} within which this command will be sent.
         */
        public void setDensiteCardSession(DensiteCardSession cardSession) {
            // Until a session is set, handleCardPresence ignores notifications and
            // getDensiteCardSession returns null.
            this.cardSession = cardSession;
        }

        /**
         * @return the {@link DensiteCardSession} in which this {@link AbstractCommand} will be executed.
         */
        public DensiteCardSession getDensiteCardSession() {
            return cardSession;
        }

        /**
         * Notify that the sendCommand was successful and that the command might return.
         */
        protected void commandSuccess() {
            commandState.setState(CommandState.COMMAND_SUCCESS);
        }

        /**
         * Sends its corresponding command to the remote card.
         * @throws DensiteCardNotPresentException If the card is no longer present.
         */
        public abstract void sendCommand()
        throws DensiteMessageNotHandledException, IOException, DensiteCardNotPresentException;

        /**
         * {@inheritDoc}
         */
        public void handleCardPresence(boolean cardPresent) {
            if (cardPresent && cardSession != null && getDeviceIds().contains(cardSession.getDeviceId())) {
                try {
                    // CARD_PRESENT is set before sendCommand, so a command that calls
                    // commandSuccess inside sendCommand ends at COMMAND_SUCCESS. Replies that
                    // arrive right after the send also pass the CARD_PRESENT check in
                    // handleDensiteMessage.
                    commandState.setState(CommandState.CARD_PRESENT);
                    sendCommand();
                }
                catch (DensiteCardNotPresentException e) {
                    commandState.setState(CommandState.COMMAND_FAILURE, e);
                }
                catch (DensiteMessageNotHandledException e) {
                    commandState.setState(CommandState.COMMAND_FAILURE, e);
                }
                catch (IOException ex) {
                    commandState.setState(CommandState.COMMAND_FAILURE, new DensiteCommException("Failed to send the command " + this, ex));
                }
            }
            else if (cardPresent && cardSession != null && !getDeviceIds().contains(cardSession.getDeviceId())) {
                // A present card with an unexpected device id fails the command at once. When
                // cardPresent is false, the state is left unchanged.
                commandState.setState(CommandState.COMMAND_FAILURE, new DensiteInvalidRemoteCardIdException("Card device id [" + cardSession.getDeviceId() + "] is not the expected one [" + getDeviceIdsString() + "]."));
            }
        }

        /**
         * Allows subclass to handle densite specific messages.
         * @param message the message to handle.
         */
        protected void handleDensiteMessage(DensiteMessage message) {
        }

        /**
         * {@inheritDoc}
         */
        public void handleDensiteMessage(DensitePDU pdu) {
            // Create a DensiteMessage from the received PDU.
            if (commandState.getState() == CommandState.CARD_PRESENT) {
                // PDUs are parsed only in the CARD_PRESENT state. Anything received before the
                // command is sent, or after it has ended, is dropped and cannot overwrite a final
                // state.
                DensiteMessage message = DensiteMessageFactory.createMessageFromPDU(DensiteDeviceId.valueOf(cardSession.getDeviceId()), pdu);
                log.debug("handleDensiteMessage - Received a message: " + message);
                // A PDU for which the factory yields no message is skipped.
                if (message != null) {
                    handleDensiteMessage(message);
                }
            }
        }


        @SuppressWarnings("rawtypes")
        private String getDeviceIdsString() {
            String deviceIds = "";
            for (int deviceId : getDeviceIds()) {
                deviceIds += deviceId;
                // No separator is added after the last id. For example, [5, 7] gives "5, 7".
                if ((getDeviceIds().size() - 1) != getDeviceIds().indexOf(deviceId)) {
                    deviceIds += ", ";
                }
            }
            return deviceIds;
        }

        // ===========================
        // Object implementation
        // ===========================
        /**
         * @return a description of this {@link AbstractCommand} with its class name, controller address,
         * device ids and slot number.
         */
        public String toString() {
            return getClass().getSimpleName() + ": DensiteControllerAddress [" + densiteControllerAddress
            + "], Supported DeviceIds [" +  getDeviceIdsString()
            + "], Card session device id [" + ((cardSession != null) ? cardSession.getDeviceId() : 0)
            + "], SlotNumber[" + getDensiteAddress() +"]";
        }
    }

    /**
     * Class that represents the state of a {@link AbstractCommand}.
     *
     */
    private static class CommandState {

        /**
         * The order matters: the waits in execute compare with "<", so CARD_PRESENT must stay
         * below both final states.
         */
        public static final int INITIAL = 0;
        public static final int CARD_PRESENT = 1;
        public static final int COMMAND_FAILURE = 2;
        public static final int COMMAND_SUCCESS = 3;

        private int state = INITIAL;
        /**
         * null unless the state was set to COMMAND_FAILURE.
         */
        private DensiteException exception;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            setState(state, null);
        }

        public void setState(int state, DensiteException ex) {
            synchronized (this) {
                // State and exception are replaced together under the lock, so a reader holding
                // the lock never sees one without the other.
                this.state = state;
                this.exception = ex;
                this.notifyAll();
            }
        }

        public DensiteException getException() {
            return exception;
        }
    }

}
