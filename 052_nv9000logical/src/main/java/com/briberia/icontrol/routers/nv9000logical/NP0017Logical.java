/*
 * Connects the router framework's level model to a router controller that exchanges messages of
 * 32-bit integers, translating framework port IDs to controller device IDs and back.
 * getPollCommand and the replies handled on the NVisionDispatcher thread drive an initialization
 * state machine. It rebuilds the port maps from device IDs stored on the level, fetches source and
 * destination mnemonics and publishes labels and aliases. It then reads destination levels and
 * lock states, loads categories as source and destination groups, registers for change
 * notifications and polls every destination's crosspoint. Requests whose replies must be matched
 * are kept by sequence number, and the reply handlers read the stored request back to interpret
 * the data. Client takes and lock requests become controller messages; a successful take stays
 * pending until a crosspoint status confirms it or the timer reports it failed, and silence,
 * connection errors and change notifications call reset to restart initialization.
 */
package com.briberia.icontrol.routers.nv9000logical;

import com.briberia.icontrol.routers.common.DestGroupImpl;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LockImpl;
import com.briberia.icontrol.routers.common.RouterStatusFlags;
import com.briberia.icontrol.routers.common.SrcGroupImpl;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand2;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestAliasCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestGroupCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.LockCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommandImpl;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommandImpl;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommandImpl;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Inherits m_handler for sending, m_levels with getLevel and getLevelIds for the level model, and
 * the send*Change and sendLevelState methods used to publish results; most lookups use
 * getLevelIds()[0]. Every request built here begins with 14, the sequence number, the byte length
 * (field count times 4) and the command code. Replies carry their code at index 3 and, in most
 * handlers, the request's sequence number at index 4.
 */
public class NP0017Logical extends PhysicalRouterDeviceOwner {
    private static final Logger log = Logger.getLogger(NP0017Logical.class);

    // the maximum number of categories requested from the controller
    private static final int MAX_CATEGORIES = Integer
        .getInteger("com.briberia.icontrol.routers.nv9000Logical.NP0017Logical.MAX_CATEGORIES", 150);

    /**
     * Client ID stored with tracked requests that have no client, so reply handlers still find a
     * CommandClientIDData for the sequence number; for such entries only the stored command bytes
     * matter.
     */
    private static final String NONE = "NONE";

    // poling will timeout in this interval
    private static final int pollingTimeout = 5000;

    // user ID sent with LPR requests
    private static final int mUserID = 0;

    // timer task for peding takes checking
    private static final int periodPendingTakesCheck = Integer
        .parseInt(System.getProperty("routers.np0017logical.periodPendingTakesCheck", "20000"));
    // mnemonic offset
    private static final int MNEMONIC_OFFSET = 0;

    /**
     * Static counter that gives each instance's dispatcher thread a distinct name suffix; it is
     * read and incremented by the field initializer of every new instance.
     */
    private static int threadID = 1;

    /**
     * Returned by getPortProperties; it starts empty.
     */
    private final Properties m_properties = new Properties();
    /**
     * Single consumer thread that runs handleOneCommand for received bytes in arrival order; it is
     * created per instance but only started in start().
     */
    private final NVisionDispatcher m_dispatcher = new NVisionDispatcher("NVisionDispatcher-" + (threadID++));

    // key is port ID, and value is PortDeviceData for source ports
    private final Map<Integer, PortDeviceData> inPortIDPortDeviceDataMap =
        Collections.synchronizedMap(new TreeMap<Integer, PortDeviceData>());

    // key is port ID, and value is PortDeviceData for destination ports
    private final Map<Integer, PortDeviceData> outPortIDPortDeviceDataMap =
        Collections.synchronizedMap(new TreeMap<Integer, PortDeviceData>());

    // key is source device ID, and value is is PortDeviceData
    private final Map<Integer, PortDeviceData> srcDevIDPortDeviceDataMap =
        Collections.synchronizedMap(new TreeMap<Integer, PortDeviceData>());

    // key is destination device ID, and value is PortDeviceData
    private final Map<Integer, PortDeviceData> destDevIDPortDeviceDataMap =
        Collections.synchronizedMap(new TreeMap<Integer, PortDeviceData>());

    // key is sequence no. from command sent, and CommandClientIDData is client ID and commandBytes.
    // in readConfig (merge) comamnd it must be always NONE.
    private final Map<Integer, CommandClientIDData> seqNumberCmdClientIDMap =
        Collections.synchronizedMap(new TreeMap<Integer, CommandClientIDData>());

    // key is destination device ID, and value is TakeData
    private final Map<Integer, TakeData> destIdPendingTakeDataMap =
        Collections.synchronizedMap(new TreeMap<Integer, TakeData>());

    // categories which we have received
    private final Map<Integer, String> categoryMnemonics = Collections.synchronizedMap(new HashMap<Integer, String>());

    // Map of categoryID -> source device IDs (converted to PortIDs)
    private final Map<Integer, int[]> categorySourcePorts = Collections.synchronizedMap(new HashMap<Integer, int[]>());

    // Map of categoryID -> destination device IDs (converted to PortIDs)
    private final Map<Integer, int[]> categoryDestinationPorts =
        Collections.synchronizedMap(new HashMap<Integer, int[]>());

    // marks the source ports refreshed by the mnemonic fetch
    private boolean[] inPortIDEntryUpdated = null;

    // marks the destination ports refreshed by the mnemonic fetch
    private boolean[] outPortIDEntryUpdated = null;

    // Next available PortId for source devices
    private int srcPortIDCounter = 0;

    // Next available PortId for destination devices
    private int destPortIDCounter = 0;

    // here we must hold the last incomplete command, which we receive
    private byte[] mIncompleteCommand = null;

    // this is the sequence number that need to be increment each time
    private int mSequenceNumber = 1;

    // here we must hold the value of our initialize state on each step
    private volatile int mInitializeState = READ_CONFIG;

    // we are initialize only once
    private volatile boolean mInitialized = false;

    /**
     * Time of the last received bytes, set in handleBitstream. Zero means no reference yet: reset
     * sets it to 0 and sendInitializedCommands then restarts the clock. Once initialized,
     * getPollCommand resets the driver after 15 s of silence; during initialization the
     * IN_PROGRESS branch does so after 30 s.
     */
    private volatile long m_lastReceive;

    /**
     * Created in start only when the check period is non-zero; cancelled and set to null in stop.
     */
    private Timer m_timer;
    /**
     * Runs on the Timer thread, concurrently with the dispatcher thread, so both work on the
     * pending-take map while holding its lock.
     */
    private final TimerTask m_timerTask = new TimerTask() {
        @Override
        public void run() {
            checkForPendingTakesConfirmations();
        }
    };

    /**
     * Create instance of the this driver.
     */
    public NP0017Logical() {
        // All state comes from field initializers; the dispatcher thread and the timer start only
        // in start().
        super();
    }

    /**
     * When receiving data from the routers, we need to submit them into the dispatcher, in order to await for
     * processing in their own thread, otherwise it might hang the router client, and not responding to the incoming
     * requests.
     */
    public void handleBitstream(byte[] command, byte[] oldCommand) {
        // The receive time is recorded before queuing, so the liveness checks see traffic even
        // while the dispatcher is still catching up.
        m_lastReceive = System.currentTimeMillis();
        m_dispatcher.addCommand(command);
    }

    /**
     * Fixed at 5000 ms.
     */
    public int getStandardTimeout() {
        return pollingTimeout;
    }

    /**
     * Drives the initialization until it is finished, afterwards polls the control system status.
     */
    public byte[] getPollCommand() {
        long currentTimeMillis = System.currentTimeMillis();
        // Silence is measured from m_lastReceive, which is non-zero once initialization has begun.
        long difference = currentTimeMillis - m_lastReceive;

        if (mInitialized) {
            // Example: last receive at 100000 ms and a poll at 116000 ms give 16000 > 15000, so
            // the driver resets and this same call starts initialization again below.
            if (difference > 15 * 1000) {
                log.warn("getPollCommand - we may have lost connection, reinitialize...");
                reset();
            }
        }

        // Each poll either advances initialization or, once initialized, sends the status poll
        // whose reply keeps m_lastReceive fresh and the levels marked updated. The method returns
        // null because all messages go out through m_handler.
        if (mInitialized == false) {
            // setWaitState(0) is called here and after every handled reply, before the next step
            // is sent.
            m_handler.setWaitState(0);
            sendInitializedCommands();
        } else {
            sendGetControlSystemStatus();
        }

        return null;
    }

    /**
     * Builds the six-field status poll: 14, the next sequence number, byte length 24 (6 ints x 4),
     * command 12547, then 1 and 0xFFFF. Unlike the other senders it uses processMessage2, which
     * can throw ConnectException. On that failure the driver resets, so the next poll starts
     * initialization again. handleOnlyOneCommand answers the reply by calling markUpdatedLevels.
     */
    private void sendGetControlSystemStatus() {
        /**
         * Poll Control System Status command
         */
        log.debug("sendGetControlSystemStatus");
        int commandInt[] = new int[6];
        commandInt[0] = 14;
        // mSequenceNumber is post-incremented by every sender, so each request gets a new number;
        // reset does not clear it, so numbers keep rising across reinitializations.
        commandInt[1] = mSequenceNumber++;
        commandInt[2] = 24;
        commandInt[3] = 12547;
        commandInt[4] = 1;
        commandInt[5] = 0xFFFF;

        byte commandByte[] = NP0017Util.getByteFromInt(commandInt);
        try {
            m_handler.processMessage2(commandByte);
        } catch (ConnectException e) {
            /**
             * The connection failed, we need to stop processing data, and reinitializing the driver again.
             */
            log
                .error(
                    "sendGetControlSystemStatus - error ConnectException so reinitializing connection ... ",
                    e);
            mInitializeState = FINISH;
            // reset sets mInitializeState to READ_CONFIG, so the FINISH written just before does
            // not survive.
            reset();
        }
    }

    /**
     * Runs the action for the current state and usually parks the state at IN_PROGRESS until a
     * reply handler sets the next one; it is called from getPollCommand and after every reply
     * while not initialized. READ_CONFIG and MERGE_CONFIG need no reply, so they call this method
     * again at once. The order is READ_CONFIG, FETCH_SOURCE_ID, FETCH_DESTINATION_ID,
     * MERGE_CONFIG, REQUESTING_DEVICE_LEVELS, REQUESTING_LOCK_STATUS, REQUESTING_CATEGORIES,
     * REQUESTING_CATEGORY_CONTENT, REGISTERGING_FOR_CHANGES_TO_DEVICE,
     * REGISTERING_FOR_DATA_CHANGES, REQUEST_CROSSPOINT_STATUS, FINISH.
     */
    private void sendInitializedCommands() {
        if (m_lastReceive == 0) {

            // start the inactivity check from the first initialization step
            m_lastReceive = System.currentTimeMillis();
        }

        // The first level's source and destination counts bound the mnemonic requests and the port
        // IDs handed out during initialization.
        int levelId = getLevelIds()[0];

        int numberOfSources = 0;
        int numberOfDestinations = 0;

        synchronized (m_levels) {
            Level level = getLevel(levelId);
            numberOfSources = level.getNumberOfSources();
            numberOfDestinations = level.getNumberOfDestinations();
        }

        switch (mInitializeState) {
        // Mnemonic type 2 asks for sources; handleGetMenmonics reads that type back from the
        // stored request, applies the names to sources and then sets FETCH_DESTINATION_ID.
        case FETCH_SOURCE_ID:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - fetching source ids");
            }
            mInitializeState = IN_PROGRESS;
            getMnemonics(numberOfSources, MNEMONIC_OFFSET, 2);
            break;

        // Type 3 asks for destinations; the reply sets MERGE_CONFIG.
        case FETCH_DESTINATION_ID:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - fetching destination ids");
            }
            mInitializeState = IN_PROGRESS;
            getMnemonics(numberOfDestinations, MNEMONIC_OFFSET, 3);
            break;

        // mergeConfig sets REQUESTING_DEVICE_LEVELS itself, so the recursive call sends the
        // device-level requests right away.
        case MERGE_CONFIG:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - merge config");
            }
            mInitializeState = IN_PROGRESS;
            mergeConfig();
            sendInitializedCommands();
            break;

        // Its reply is expected as a Command Succeeded response, which sets
        // REQUEST_CROSSPOINT_STATUS.
        case REGISTERING_FOR_DATA_CHANGES:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - registering for data changes");
            }
            mInitializeState = IN_PROGRESS;
            registerForDataChange();
            break;

        // Reached after the destination category contents arrive, or after an error reply with
        // flag 0 to the category list request; the registration reply sets
        // REGISTERING_FOR_DATA_CHANGES.
        case REGISTERGING_FOR_CHANGES_TO_DEVICE:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - register for changes to device");
            }
            mInitializeState = IN_PROGRESS;
            registerForChangesToDevice();
            break;

        // The new state REQUESTING_CROSSPOINT_STATUS has no case below, so later calls do nothing
        // until handleDeviceCrosspointStatus sets FINISH. requestCrosspointStatus sets FINISH
        // directly when no destination qualifies.
        case REQUEST_CROSSPOINT_STATUS:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - request crosspoint status");
            }
            mInitializeState = REQUESTING_CROSSPOINT_STATUS;
            requestCrosspointStatus();
            break;

        // readConfig rebuilds the port maps from device IDs stored on the level and sets
        // FETCH_SOURCE_ID, so the recursive call sends the first mnemonic request.
        case READ_CONFIG:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - reading actual config");
            }
            mInitializeState = IN_PROGRESS;
            readConfig();
            sendInitializedCommands();
            break;
        // The reply goes through handleDeviceLevelResponse, after which the state becomes
        // REQUESTING_LOCK_STATUS.
        case REQUESTING_DEVICE_LEVELS:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - requesting device levels");
            }
            mInitializeState = IN_PROGRESS;
            getDestinationDeviceLevels();
            break;
        // The lock status reply is published and then sets REQUESTING_CATEGORIES.
        case REQUESTING_LOCK_STATUS:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - requesting lock statuses");
            }
            mInitializeState = IN_PROGRESS;
            getLockStatus();
            break;
        // The extended mnemonic reply with the category list sets REQUESTING_CATEGORY_CONTENT; an
        // error reply with flag 0 instead skips ahead to registration.
        case REQUESTING_CATEGORIES:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - requesting categories ");
            }
            mInitializeState = IN_PROGRESS;
            requestCategories();
            break;
        // Sends two requests, source then destination; only the destination reply advances the
        // state.
        case REQUESTING_CATEGORY_CONTENT:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - requesting category content ");
            }
            mInitializeState = IN_PROGRESS;
            getCategoryContent();
            break;
        // A waiting state: nothing is sent, but 30 s without received bytes resets the driver and
        // logs what was still outstanding. Example: last receive at 10000 ms and a poll at 41000
        // ms give 31000 > 30000.
        case IN_PROGRESS:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - fetching in progress");
            }
            long difference = System.currentTimeMillis() - m_lastReceive;
            if (difference > 30000) {
                log.warn("sendInitializedCommands - no activity, we need to reinitialize.  Last receive time: "
                    + m_lastReceive + " difference: " + difference);
                log.info("Pending sent commands: " + seqNumberCmdClientIDMap.toString());
                log.info("Pending crosspoint takes: " + destIdPendingTakeDataMap);
                reset();
            }
            break;
        // From now on polls send the status poll instead of initialization steps, and any disabled
        // level is enabled.
        case FINISH:
            if (log.isInfoEnabled()) {
                log.info("sendInitializedCommands - initialize finish");
            }
            mInitialized = true;
            markUpdatedLevels();
            break;
        // Covers REQUESTING_CROSSPOINT_STATUS, which has no inactivity check of its own.
        default:
            break;
        }
    }

    /**
     * Send command to get all categories from the controller. This is only requested during init.
     */
    private void requestCategories() {
        // Asks for category mnemonics (type 4) from index 0, up to MAX_CATEGORIES entries, in one
        // 28-byte message. handleLastCommandSent stores it under code 12322, so
        // handleErrorResponse can recognise an error reply to it; handleExtendedMnemonicsResponse
        // handles the normal reply.
        int i = 0;
        int commandInt[] = new int[7];
        commandInt[i++] = 14;
        commandInt[i++] = mSequenceNumber++;
        commandInt[i++] = commandInt.length * 4;
        commandInt[i++] = 12322;

        // store information about what we want all categories
        commandInt[i++] = 4;

        // we want all categories back
        commandInt[i++] = MAX_CATEGORIES;

        // we want to start at 0 index
        commandInt[i++] = 0;

        byte commandByte[] = NP0017Util.getByteFromInt(commandInt);
        if (log.isDebugEnabled()) {
            log.debug("requestCategories - sending: " + NP0017Util.getStringCommand(commandByte));
        }
        m_handler.submitMessage(commandByte);
    }

    /**
     * handleContentsForCategoryResponse tells the two replies apart by the type stored in each
     * request, not by arrival order.
     */
    private void getCategoryContent() {
        // 0 For source categories
        getCategoryContent(0);

        // 1 for destination categories
        getCategoryContent(1);
    }

    /**
     * Lists every category ID currently in categoryMnemonics, so it must run after the category
     * list reply. The length is 6 fields plus one per ID: 3 categories give 9 ints and a byte
     * length of 36. With no categories the count field is 0.
     */
    private void getCategoryContent(int requestType) {
        Set<Integer> categoryIDs = categoryMnemonics.keySet();

        int i = 0;

        int commandInt[] = new int[6 + categoryIDs.size()];
        commandInt[i++] = 14;
        commandInt[i++] = mSequenceNumber++;
        commandInt[i++] = commandInt.length * 4;
        commandInt[i++] = 12331;

        // the type of category that we are interested in (0 == source, 1 == destination)
        commandInt[i++] = requestType;

        // number of categories
        commandInt[i++] = categoryIDs.size();

        for (Integer categoryID : categoryIDs) {
            commandInt[i++] = categoryID;
        }

        byte commandByte[] = NP0017Util.getByteFromInt(commandInt);
        if (log.isDebugEnabled()) {
            log.debug("getCategoryContent - sending: " + NP0017Util.getStringCommand(commandByte));
        }
        m_handler.submitMessage(commandByte);
    }

    /**
     * Method mergeConfig.
     */
    private void mergeConfig() {
        Collection<DestLabelCommand> destLabels = null;
        Collection<SourceLabelCommand> srcLabels = null;
        Collection<DestAliasCommand> destAliasCommands = null;
        Collection<SourceAliasCommand> sourceAliasCommands = null;

        synchronized (m_levels) {
            PhysicalLevel level = (PhysicalLevel) getLevel(getLevelIds()[0]);

            if (level != null) {

                // Uses the flag arrays allocated by readConfig, whose state always comes before
                // MERGE_CONFIG; index i is also the port ID used as the map key.
                for (int i = 0; i < outPortIDEntryUpdated.length; i++) {
                    if (outPortIDEntryUpdated[i] == false) {
                        PortDeviceData devData = outPortIDPortDeviceDataMap.get(i);
                        if (devData != null) {
                            log.debug("mergeConfig - Dest NV Device deleted with ID " + devData.getDeviceId());
                            devData.setMnemonic("NV Device ID " + devData.getDeviceId() + " Deleted");
                        }
                    }
                }

                for (int i = 0; i < inPortIDEntryUpdated.length; i++) {
                    if (inPortIDEntryUpdated[i] == false) {
                        PortDeviceData devData = inPortIDPortDeviceDataMap.get(i);
                        if (devData != null) {
                            log.debug("mergeConfig - Source NV Device deleted with ID " + devData.getDeviceId());
                            devData.setMnemonic("NV Device ID " + devData.getDeviceId() + " Deleted");
                        }
                    }
                }

                // Labels are gathered in sets and aliases in lists, all sized by the level's port
                // counts.
                destLabels = new HashSet(level.getNumberOfDestinations());
                srcLabels = new HashSet(level.getNumberOfSources());
                destAliasCommands = new ArrayList(level.getNumberOfDestinations());
                sourceAliasCommands = new ArrayList(level.getNumberOfSources());

                // Indexed by port ID; ports without an entry stay 0, which readConfig treats as an
                // empty port. The port IDs come from readConfig and handleGetMnemonicDestination,
                // which keep them below the level's destination count.
                int[] destDeviceIds = new int[level.getNumberOfDestinations()];
                for (PortDeviceData outDevData : outPortIDPortDeviceDataMap.values()) {
                    destDeviceIds[outDevData.getPortId()] = outDevData.getDeviceId();

                    // Aliases use the fixed form NV Device ID n, e.g. NV Device ID 42, tied to the
                    // level's frame ID, while labels carry the controller mnemonic.
                    destAliasCommands.add(
                        new DestAliasCommandImpl(
                            new int[] { 0 },
                            level.getFrameId(),
                            outDevData.getPortId(),
                            new String[] { ("NV Device ID " + Integer.toString(outDevData.getDeviceId())) }
                        )
                    );

                    destLabels.add(new DestLabelCommandImpl(
                        new int[] { outDevData.getPortId() },
                        level.getLevelId(),
                        new String[] { outDevData.getMnemonic() }));

                    level.setDestLabel(outDevData.getPortId(), outDevData.getMnemonic());
                }

                level.setDestDeviceIds(destDeviceIds);

                int[] srcDeviceIds = new int[level.getNumberOfSources()];
                for (PortDeviceData inDevData : inPortIDPortDeviceDataMap.values()) {
                    srcDeviceIds[inDevData.getPortId()] = inDevData.getDeviceId();

                    sourceAliasCommands.add(
                        new SourceAliasCommandImpl(
                            new int[] { 0 },
                            level.getFrameId(),
                            inDevData.getPortId(),
                            new String[] { ("NV Device ID " + Integer.toString(inDevData.getDeviceId())) }
                        )
                    );

                    srcLabels.add(new SourceLabelCommandImpl(
                        new int[] { inDevData.getPortId() },
                        level.getLevelId(),
                        new String[] { inDevData.getMnemonic() }));

                    level.setSourceLabel(inDevData.getPortId(), inDevData.getMnemonic());
                }

                level.setSrcDeviceIds(srcDeviceIds);
            }
        }

        // Sent after the m_levels lock is released; when the level was null all four batches are
        // null, and each helper sends nothing for null.
        sendBatchDestLabels(destLabels);
        sendBatchSourceLabels(srcLabels);
        sendBatchSourceAliasesLabels(sourceAliasCommands);
        sendBatchDestAliasesLabels(destAliasCommands);

        mInitializeState = REQUESTING_DEVICE_LEVELS;
    }

    /**
     * Method readConfig.
     */
    private void readConfig() {
        // Allocates fresh refresh flags for the mnemonic fetch and rebuilds both port maps from
        // device IDs stored on the level by an earlier mergeConfig, so a device keeps its port
        // across reinitializations. Entries with device ID 0 are skipped, and each counter counts
        // the rebuilt entries. Example: stored source IDs {17, 0, 23} give ports 0 and 2 and a
        // srcPortIDCounter of 2. Sets FETCH_SOURCE_ID when done.
        Level level = null;

        synchronized (m_levels) {
            level = getLevel(getLevelIds()[0]);
            if (level != null) {
                inPortIDEntryUpdated = new boolean[level.getNumberOfSources()];
                outPortIDEntryUpdated = new boolean[level.getNumberOfDestinations()];

                // here we will fetch the source port <-> deviceID
                int inDeviceId[] = level.getSrcDeviceIds();
                synchronized (srcDevIDPortDeviceDataMap) {
                    // Bounded by both the level count and the array length, so a stored array that
                    // is shorter or longer than the level is accepted.
                    for (int i = 0; i < level.getNumberOfSources() &&
                        i < inDeviceId.length; i++) {
                        if (inDeviceId[i] != 0) {
                            PortDeviceData value =
                                new PortDeviceData(i, inDeviceId[i], level.getSourceLabel(i));

                            inPortIDPortDeviceDataMap.put(i, value);
                            srcDevIDPortDeviceDataMap.put(inDeviceId[i], value);
                            srcPortIDCounter++;
                        }
                    }
                }

                // here we will fetch the destination port <-> deviceID
                int outDeviceId[] = level.getDestDeviceIds();
                synchronized (destDevIDPortDeviceDataMap) {
                    for (int i = 0; i < level.getNumberOfDestinations() &&
                        i < outDeviceId.length; i++) {

                        if (outDeviceId[i] != 0) {
                            PortDeviceData value =
                                new PortDeviceData(i, outDeviceId[i], level.getSourceLabel(i));

                            outPortIDPortDeviceDataMap.put(i, value);
                            destDevIDPortDeviceDataMap.put(outDeviceId[i], value);
                            destPortIDCounter++;
                        }
                    }
                }
            }
        }

        mInitializeState = FETCH_SOURCE_ID;
    }

    /**
     * Method requestCrosspointStatus.
     */
    private void requestCrosspointStatus() {

        if (log.isDebugEnabled()) {
            log.debug("requestCrosspointStatus - ");
        }

        // Only destinations kept by getOutputDeviceIds are polled; with none left there is no
        // reply to wait for, so the state jumps to FINISH.
        Collection<Integer> batch = getOutputDeviceIds();

        if (batch.size() != 0) {
            sendBatchPollCommands(batch);
        } else {
            mInitializeState = FINISH;
        }
    }

    /**
     * Splits the device IDs into messages of at most 1021 pairs of device ID and level 1; a full
     * message has 5 + 2042 = 2047 ints. Example: 2500 devices give messages of 1021, 1021 and 458.
     * Because of the do-while, an empty batch would still send one message with a count of 0, so
     * both callers check for emptiness first. The replies are crosspoint status responses.
     */
    private void sendBatchPollCommands(Collection<Integer> batch) {
        int numberOfRequestsToSend = batch.size();
        int currentNumberOfRequests = 0;

        Iterator<Integer> deviceIDIter = batch.iterator();

        do {
            if (numberOfRequestsToSend < MAX_NUMBER_OF_STATUS_REQUESTS) {
                currentNumberOfRequests = numberOfRequestsToSend;
            } else {
                currentNumberOfRequests = MAX_NUMBER_OF_STATUS_REQUESTS;
            }
            numberOfRequestsToSend -= currentNumberOfRequests;

            int fieldsCount = 5 + currentNumberOfRequests * 2;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;

            commandInt[0] = 14;
            commandInt[1] = mSequenceNumber++;
            commandInt[2] = fieldsCount * 4;
            commandInt[3] = 12311;

            // set number of devices to poll
            commandInt[fieldIndex++] = currentNumberOfRequests;

            // The shared iterator continues where the previous message stopped.
            for (int request = 0; deviceIDIter.hasNext() && request < currentNumberOfRequests; request++) {
                // set destination device ID
                commandInt[fieldIndex++] = deviceIDIter.next().intValue();
                // set a level number == 1
                commandInt[fieldIndex++] = 1;
            }
            byte commandByte[] = NP0017Util.getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug("sendBatchPollCommands - sending poll command: " + NP0017Util.getStringCommand(commandByte));
            }
            m_handler.submitMessage(commandByte);
        } while (numberOfRequestsToSend != 0);
    }

    /**
     * Method sendBatchDestAliasesLabels
     * 
     * @param batch
     */
    private void sendBatchDestAliasesLabels(Collection<DestAliasCommand> batch) {

        // Holding the RouterManager instance monitor keeps this setSending(true) to
        // setSending(false) bracket from overlapping the other batch senders, which lock the same
        // monitor.
        if (batch != null && batch.size() > 0) {

            synchronized (RouterManager.getInstance()) {
                RouterManager.getInstance().setSending(true);
                sendDestAliasChange(batch);
                RouterManager.getInstance().setSending(false);
            }
        }
    }

    /**
     * Method sendBatchSourceAliasesLabels
     * 
     * @param batch
     */
    private void sendBatchSourceAliasesLabels(Collection<SourceAliasCommand> batch) {

        // Same bracket as for destination aliases, here for source aliases.
        if (batch != null && batch.size() > 0) {

            synchronized (RouterManager.getInstance()) {
                RouterManager.getInstance().setSending(true);
                sendSourceAliasChange(batch);
                RouterManager.getInstance().setSending(false);
            }
        }
    }

    /**
     * Method getOutputDeviceIds.
     * 
     * @return Collection<Integer>
     */
    private Collection<Integer> getOutputDeviceIds() {
        // Returns destination device IDs in port order, because the underlying map is a TreeMap.
        // Ports whose mnemonic starts with NV Device ID or ends with Deleted are left out, which
        // covers the placeholders and deletions written by mergeConfig. Example: NV Device ID 9
        // Deleted is excluded, CAM 1 is kept.
        Collection<Integer> batch = new Vector<Integer>();
        PortDeviceData mnemonicDataValue = null;

        for (Iterator<PortDeviceData> iterator = outPortIDPortDeviceDataMap.values().iterator(); iterator.hasNext();) {
            mnemonicDataValue = iterator.next();

            if (!mnemonicDataValue.getMnemonic().startsWith("NV Device ID ") &&
                !mnemonicDataValue.getMnemonic().endsWith(" Deleted")) {
                batch.add(mnemonicDataValue.getDeviceId());
            } else {
                log.debug("getOutputDeviceIds -  excluding Device ID " + mnemonicDataValue.getDeviceId());
            }
        }
        return batch;
    }

    /**
     * Method registerForChangesToDevice. Here we must register for changes on each output device, each device is
     * registered individually.
     */
    private void registerForChangesToDevice() {

        // Each device takes two registrations (first value 0, then 1, each followed by the device
        // ID), so the count is twice the device number and stays even. At most 1020 registrations
        // (510 devices) fit in one message of 5 + 2040 ints. Example: 600 devices give 1200
        // registrations, sent as 1020 then 180. With no devices one message with a count of 0 is
        // sent.
        Collection<Integer> outputDevIds = getOutputDeviceIds();

        int numberOfRegistrationsToSend = 2 * outputDevIds.size();
        int currentNumberOfRegistrations = 0;

        Iterator<Integer> deviceIDIter = outputDevIds.iterator();

        do {
            if (numberOfRegistrationsToSend < MAX_NUMBER_OF_REGISTRATIONS) {
                currentNumberOfRegistrations = numberOfRegistrationsToSend;
            } else {
                currentNumberOfRegistrations = MAX_NUMBER_OF_REGISTRATIONS;
            }
            numberOfRegistrationsToSend -= currentNumberOfRegistrations;

            int fieldsCount = 5 + currentNumberOfRegistrations * 2;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;

            commandInt[0] = 14;
            commandInt[1] = mSequenceNumber++;
            commandInt[2] = fieldsCount * 4;
            commandInt[3] = 12292;

            commandInt[fieldIndex++] = currentNumberOfRegistrations;

            // request steps by 2 because each device writes two registrations, four ints in all.
            for (int request = 0; deviceIDIter.hasNext() && request < currentNumberOfRegistrations; request += 2) {

                int deviceID = deviceIDIter.next().intValue();

                commandInt[fieldIndex++] = 0;
                commandInt[fieldIndex++] = deviceID;
                commandInt[fieldIndex++] = 1;
                commandInt[fieldIndex++] = deviceID;
            }

            byte commandByte[] = NP0017Util.getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug("registerForChangesToDevice - sending: " + NP0017Util.getStringCommand(commandByte));
            }
            m_handler.submitMessage(commandByte);
        } while (numberOfRegistrationsToSend != 0);
    }

    /**
     * Method registerForDataChange.
     */
    private void registerForDataChange() {
        // register for change of the config of the controller

        int commandInt[] = new int[4];
        int i = 0;

        commandInt[i++] = 14;
        commandInt[i++] = mSequenceNumber++;
        commandInt[i++] = commandInt.length * 4;
        commandInt[i++] = 12558;

        byte commandByte[] = NP0017Util.getByteFromInt(commandInt);
        if (log.isDebugEnabled()) {
            log.debug("registerForDataChange - sending: " + NP0017Util.getStringCommand(commandByte));
        }
        // The request has no payload beyond the 16-byte header; a Command Succeeded reply moves
        // initialization to REQUEST_CROSSPOINT_STATUS.
        m_handler.submitMessage(commandByte);
    }

    /**
     * Here we must get from the controller destination and source mnemonics
     * 
     * @param numberOfRequests the maximum number of sources or destinations
     * @param offset offset of the first requested mnemonic
     */
    private void getMnemonics(int numberOfRequests, int offset, int mnemonicType) {

        // Builds a 32-byte request. Type 2 is used for sources and 3 for destinations, and
        // handleGetMenmonics reads the type back from the stored request to route each reply. Both
        // callers pass the level's full port count and MNEMONIC_OFFSET, which is 0.
        int i = 0;

        int commandInt[] = new int[8];
        commandInt[i++] = 14;
        commandInt[i++] = mSequenceNumber++;
        commandInt[i++] = commandInt.length * 4;
        commandInt[i++] = 12306;

        // store information about the mnemonic and type request
        commandInt[i++] = mnemonicType;

        // First Entry ID - 0
        commandInt[i++] = 0;

        // number of requested mnemonics
        commandInt[i++] = numberOfRequests;

        // offset
        commandInt[i++] = offset;

        byte commandByte[] = NP0017Util.getByteFromInt(commandInt);
        if (log.isDebugEnabled()) {
            log.debug("getMnemonics - sending: " + NP0017Util.getStringCommand(commandByte));
        }
        m_handler.submitMessage(commandByte);
    }

    /**
     * Stores a copy of each sent request with one of the listed codes under its sequence number
     * (field 1), with client ID NONE. The matching reply handler reads the request back: mnemonic
     * replies need the type, category content replies the category type, take replies the device
     * pairs, lock replies the per-level operations. Other codes are not stored. A later send with
     * the same sequence number replaces the entry.
     */
    public void handleLastCommandSent(byte[] msg) {
        if (log.isDebugEnabled()) {
            log.debug("handleLastCommandSent - command sent bytes: " + NP0017Util.getStringCommand(msg));
        }

        /*
         * here we must save the sent message, so that the response can be matched with its request
         */
        int tempCmd[] = NP0017Util.getIntFromByte(msg);
        switch (tempCmd[3]) {
        case 12290: // LPR to device
        case 12306: // get mnemonic
        case 12310: // device all levels take
        case 12322: // get database ID list
        case 12331: // get category contents
            synchronized (seqNumberCmdClientIDMap) {
                seqNumberCmdClientIDMap.put(tempCmd[1],
                    new CommandClientIDData(NONE, ArrayUtils.clone(msg)));
            }
            break;
        }
    }

    /**
     * Returns false only when the first command is not a crosspoint command; with no handler, or
     * before initialization, nothing is sent but true is returned. Each command whose level is
     * known is removed from the iterator and translated from framework ports to controller device
     * IDs. An unknown source or destination port ends the loop after that command was removed, and
     * the takes collected so far are still sent. Exactly one client ID is added per take, so both
     * lists stay the same length.
     */
    protected boolean handleCrosspointCommand(final RouterCommand firstCommand, final Iterator commands) {
        if (!(firstCommand instanceof CrosspointCommand)) {
            return false;
        }
        if (m_handler == null) {
            return true;
        }

        CrosspointCommand cmd = (CrosspointCommand) firstCommand;

        Collection<int[]> xpointCmds = new LinkedList<int[]>();
        Collection<String> clientIDs = new LinkedList<String>();

        // when we receive command for crosspoint, then we must check if drivers was initialized,
        // before that discard these
        if (!mInitialized) {
            log.warn("handleCrosspointCommand - Cannot connect input: " +
                cmd.getSource() + " to output: " +
                cmd.getDest() + ", driver isn't initialized yet.");
            return true;
        }

        // A command with an unknown level is neither removed nor sent; the loop simply moves on.
        while (cmd != null) {
            synchronized (m_levels) {
                PhysicalLevel level = (PhysicalLevel) getLevel(cmd.getLevel());

                if (level != null) {
                    commands.remove();
                    PortDeviceData portDevData = inPortIDPortDeviceDataMap.get(cmd.getSource());

                    if (portDevData == null) {
                        log.error("handleCrosspointCommand - invalid source: " + cmd.getSource());
                        break;
                    }
                    int srcDevId = portDevData.getDeviceId();

                    portDevData = outPortIDPortDeviceDataMap.get(cmd.getDest());

                    if (portDevData == null) {
                        log.error("handleCrosspointCommand - invalid dest: " + cmd.getDest());
                        break;
                    }
                    int destDevId = portDevData.getDeviceId();
                    if (log.isDebugEnabled()) {
                        log.debug("handleCrosspointCommand - " + "(mnemonic ids) s/d/l: " + srcDevId + "/" +
                            destDevId + "/" + " (rm ids) " +
                            "s/d/l:" + cmd.getSource() + "/" + cmd.getDest() + "/" + level.getFrameId());

                    }

                    int[] command = new int[2];
                    command[0] = srcDevId;
                    command[1] = destDevId;
                    xpointCmds.add(command);

                    // if a client ID is passed we use it, otherwise an empty one
                    if (cmd instanceof CrosspointCommand2) {
                        clientIDs.add(((CrosspointCommand2) cmd).getCommandId());
                    } else {
                        clientIDs.add("");
                    }
                }
                // Every following command must also be a CrosspointCommand, otherwise the cast
                // throws.
                cmd = commands.hasNext() ? (CrosspointCommand) commands.next() : null;
            }
        }

        // Sent after the m_levels lock is released.
        submitCrosspointCommands(clientIDs, xpointCmds);

        return true;
    }

    /**
     * this method will separate the commands by a client ID, we perfrom multiple take with sending only one request per
     * clientID
     * 
     * @param clientIds
     * @param xpointCmds
     */
    private void submitCrosspointCommands(final Collection<String> clientIds, final Collection<int[]> xpointCmds) {
        // Groups only consecutive takes with equal client IDs into one request. Example: IDs a, a,
        // b, a give three requests carrying 2, 1 and 1 takes. Each step advances both iterators,
        // so the collections must have the same length; empty input sends nothing.
        Iterator<String> clientIdsIterator = clientIds.iterator();
        Iterator<int[]> xpointCmdsIterator = xpointCmds.iterator();

        String clientId;
        String tempClientId;
        Collection<int[]> clientIdXpointCmds;

        if (clientIdsIterator.hasNext()) {
            // init clientId
            clientId = clientIdsIterator.next();
            clientIdXpointCmds = new LinkedList<int[]>();
            clientIdXpointCmds.add(xpointCmdsIterator.next());

            while (clientIdsIterator.hasNext()) {
                // init temp client id
                tempClientId = clientIdsIterator.next();

                if (!clientId.equals(tempClientId)) {
                    // send native request for client ID
                    submitCrosspointCommands(clientId, clientIdXpointCmds);

                    // replace old client id with new and create new commands collection
                    clientId = tempClientId;
                    clientIdXpointCmds = new LinkedList<int[]>();
                }

                clientIdXpointCmds.add(xpointCmdsIterator.next());
            }
            // send the commands of the last client id
            submitCrosspointCommands(clientId, clientIdXpointCmds);
        }
    }

    /**
     * Sends one client's takes in messages of at most 1020 source/destination device pairs, after
     * three fields holding 0, 1 and the count; a full message has 7 + 2040 = 2047 ints. Example:
     * 2100 takes give 1020, 1020 and 60. With a non-empty client ID, the request bytes are stored
     * under their sequence number before submission, so handleDeviceAllLevelsTakeResponse can
     * report results to that client.
     */
    private void submitCrosspointCommands(final String clientId, final Collection<int[]> xpointCmds) {

        int numberOfTakesToSend = xpointCmds.size();
        int currentNumberOfTakes = 0;

        Iterator<int[]> xpointsIterator = xpointCmds.iterator();

        do {
            if (numberOfTakesToSend < MAX_NUMBER_OF_TAKES) {
                currentNumberOfTakes = numberOfTakesToSend;
            } else {
                currentNumberOfTakes = MAX_NUMBER_OF_TAKES;
            }
            numberOfTakesToSend -= currentNumberOfTakes;

            int fieldsCount = 7 + currentNumberOfTakes * 2;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;

            commandInt[0] = 14;
            // Kept in a local so the map entry below uses the number written into this message.
            int mySequenceNumber = mSequenceNumber++;
            commandInt[1] = mySequenceNumber;
            commandInt[2] = fieldsCount * 4;
            commandInt[3] = 12310;

            // kept at zero
            commandInt[fieldIndex++] = 0;

            // number of levels
            commandInt[fieldIndex++] = 1;

            // number of takes in this request
            commandInt[fieldIndex++] = currentNumberOfTakes;
            for (int take = 0; xpointsIterator.hasNext() && take < currentNumberOfTakes; take++) {
                int[] xpoint = xpointsIterator.next();

                // source and destination device IDs
                commandInt[fieldIndex++] = xpoint[0];
                commandInt[fieldIndex++] = xpoint[1];
            }

            byte commandByte[] = NP0017Util.getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug("submitCrosspointCommands - sending: " + NP0017Util.getStringCommand(commandByte));
            }
            if (!clientId.equals("")) {
                synchronized (seqNumberCmdClientIDMap) {
                    // remember the client ID to report the take result to
                    seqNumberCmdClientIDMap.put(mySequenceNumber, new CommandClientIDData(clientId, commandByte));
                }
            }
            // takes are submitted without a timeout
            m_handler.submitMessage(commandByte, Long.MAX_VALUE);
        } while (numberOfTakesToSend != 0);

    }

    /**
     * Method getDestinationDeviceLevels. Here we must get the levels for each of the destination
     */
    private void getDestinationDeviceLevels() {

        // Asks for the levels of every known destination device, including placeholders and
        // deleted ports, up to 2043 IDs per message (5 + 2043 = 2048 ints). Example: 3000
        // destinations give 2043 then 957. handleDeviceLevelResponse fills each PortDeviceData's
        // level list, which getLockStatus and submitLockLevel read later. With no destinations one
        // message with a count of 0 is still sent.
        Set<Integer> destDeviceIds = destDevIDPortDeviceDataMap.keySet();

        Iterator<Integer> deviceIDIter = destDeviceIds.iterator();

        int numberOfRequestsToSend = destDeviceIds.size();
        do {
            int currentNumberOfRequests;
            if (numberOfRequestsToSend < MAX_NUMBER_OF_DEVICE_LEVEL_REQUESTS) {
                currentNumberOfRequests = numberOfRequestsToSend;
            } else {
                currentNumberOfRequests = MAX_NUMBER_OF_DEVICE_LEVEL_REQUESTS;
            }

            numberOfRequestsToSend -= currentNumberOfRequests;

            int fieldsCount = 5 + currentNumberOfRequests;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;

            commandInt[0] = 14;
            commandInt[1] = mSequenceNumber++;
            commandInt[2] = fieldsCount * 4;
            commandInt[3] = 12312;
            commandInt[fieldIndex++] = currentNumberOfRequests;

            for (int request = 0; deviceIDIter.hasNext() && request < currentNumberOfRequests; request++) {
                // set destination value
                commandInt[fieldIndex++] = deviceIDIter.next().intValue();
            }
            byte commandByte[] = NP0017Util.getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug("getDestinationDeviceLevels - sending command: " + NP0017Util.getStringCommand(commandByte));
            }
            m_handler.submitMessage(commandByte);
        } while (numberOfRequestsToSend != 0);
    }

    /**
     * Requests the lock status for all destinations. The lock poll command only allows one device/level to be handled
     * per request, so the map below contains and array for all device id and level to poll
     */
    private void getLockStatus() {

        // Iterate over all destination port map, get the device id / level to poll
        int numberOfRequestsToSend = 0;
        // Holds one triple per device level (device ID, level ID, NP0017.DESTINATION_LEVEL), three
        // ints per request. Example: two devices with levels {1, 2} and {1} give 3 requests and 9
        // ints.
        List<Integer> levelRequestData = new ArrayList<Integer>();
        for (Map.Entry<Integer, PortDeviceData> entry : destDevIDPortDeviceDataMap.entrySet()) {
            int deviceID = entry.getKey();

            // Get the portdevicedata and captut which levels to request for this device
            PortDeviceData portData = entry.getValue();
            for (Integer destinationLevel : portData.getLevelIDs()) {
                numberOfRequestsToSend++;
                levelRequestData.add(Integer.valueOf(deviceID));
                levelRequestData.add(destinationLevel);
                levelRequestData.add(NP0017.DESTINATION_LEVEL);
            }
        }

        int[] dataArray = new int[levelRequestData.size()];
        for (int i = 0; i < dataArray.length; i++) {
            dataArray[i] = levelRequestData.get(i).intValue();
        }
        int srcArrayPosition = 0;

        // Copies up to 681 triples per message, 5 + 2043 = 2048 ints, and advances
        // srcArrayPosition by three per request. Example: 1000 requests give 681 then 319, and the
        // second copy starts at position 2043. With no levels known, one message with a count of 0
        // is still sent.
        do {
            int currentNumberOfRequests;
            if (numberOfRequestsToSend < MAX_NUMBER_OF_LPR_STATUS_REQUESTS) {
                currentNumberOfRequests = numberOfRequestsToSend;
            } else {
                currentNumberOfRequests = MAX_NUMBER_OF_LPR_STATUS_REQUESTS;
            }

            numberOfRequestsToSend -= currentNumberOfRequests;

            int fieldsCount = 5 + currentNumberOfRequests * 3;
            int[] commandInt = new int[fieldsCount];

            commandInt[0] = 14;
            commandInt[1] = mSequenceNumber++;
            commandInt[2] = fieldsCount * 4;
            commandInt[3] = 12296;
            int destinationFieldIndex = 4;

            commandInt[destinationFieldIndex++] = currentNumberOfRequests;

            System.arraycopy(dataArray, srcArrayPosition, commandInt, destinationFieldIndex, currentNumberOfRequests *
                3);
            srcArrayPosition += currentNumberOfRequests * 3;

            byte[] commandByte = NP0017Util.getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug("getLockStatus - sending command: " + NP0017Util.getStringCommand(commandByte));
            }
            m_handler.submitMessage(commandByte);
        } while (numberOfRequestsToSend != 0);
    }

    /**
     * Method handles new Lock Command. Here we will get a command from the client.
     * 
     * @param firstCommand
     * @param commands iterator for the rest of the commands
     * @return true if the command type and was handled.
     */
    protected boolean handleLockCommand(final RouterCommand firstCommand, final Iterator commands) {
        // Each lock command becomes a submitLockLevel call covering all levels of the destination
        // device: type 0 maps to status 0 and any other type to 6. A port with no device gives
        // null, which submitLockLevel ignores. Commands with an unknown level stay in the
        // iterator. Framework lock state changes only when the controller's reply reaches
        // handleLprLevelOnDevice.
        if (firstCommand instanceof LockCommand) {
            LockCommand cmd = (LockCommand) firstCommand;
            do {
                PhysicalLevel level = null;
                synchronized (m_levels) {
                    level = (PhysicalLevel) getLevel(cmd.getLock().getLevel());
                }

                if (level != null) {
                    int destinationPort = cmd.getLock().getDestId();
                    // 6 unlocks, 0 locks
                    int lockStatus = 6;
                    if (cmd.getType() == 0) {
                        lockStatus = 0;
                    }
                    if (log.isDebugEnabled()) {
                        log.debug("handleLockCommand - Logical router requests " +
                            (lockStatus == 6 ? "Unlock" : "Lock") +
                            " portID: " + destinationPort + " on level: " + level.getFrameId());
                    }

                    PortDeviceData portDevice = outPortIDPortDeviceDataMap.get(destinationPort);

                    submitLockLevel(portDevice, lockStatus);

                    commands.remove();
                }
                // Every following command must also be a LockCommand, otherwise the cast throws.
                cmd = commands.hasNext() ? (LockCommand) commands.next() : null;
            } while (cmd != null);

            return true;
        }
        return false;
    }

    /**
     * Method sends a command to lock / unlock an output. portDevice - must not be null, status field should indicate
     * locked / unlocked
     * 
     */
    private void submitLockLevel(final PortDeviceData portDevice, int lockStatus) {

        // Builds one request with the user ID, the count and a triple (status, device ID, level
        // ID) per destination level. Example: a device with 2 levels gives 6 + 6 = 12 ints, 48
        // bytes. handleLastCommandSent stores it (code 12290), and handleLprLevelOnDevice reads
        // the triples back by position. A device with no levels yet sends a count of 0.
        if (portDevice == null) {
            return;
        }
        Set<Integer> levelIDs = portDevice.getLevelIDs();

        int lprDataCount = levelIDs.size();
        int lprDataFieldCount = lprDataCount * 3;

        int deviceID = portDevice.getDeviceId();

        int fieldsCount = 6 + lprDataFieldCount;
        int[] commandInt = new int[fieldsCount];
        int fieldIndex = 4;

        commandInt[0] = 14;
        commandInt[1] = mSequenceNumber++;
        commandInt[2] = fieldsCount * 4;
        commandInt[3] = 12290;

        // user ID is zero
        commandInt[fieldIndex++] = mUserID;

        commandInt[fieldIndex++] = lprDataCount;

        for (Integer levelID : levelIDs) {
            commandInt[fieldIndex++] = lockStatus;
            commandInt[fieldIndex++] = deviceID;
            commandInt[fieldIndex++] = levelID.intValue();
        }

        byte commandByte[] = NP0017Util.getByteFromInt(commandInt);
        if (log.isDebugEnabled()) {
            log.debug("submitLockLevel - sending: " + NP0017Util.getStringCommand(commandByte));
        }
        m_handler.submitMessage(commandByte);
    }

    /**
     * Pairs each returned status, from index 6 of the reply, with the triple at the same position
     * in the stored request, also from index 6 (operation, device, level). Example: the second
     * status commandInt[7] matches lastCmdSent[9] to [11]. Only status 0 changes state: a lock
     * (operation 0) stores level status 1 and an unlock stores 3, and a matching LockCommand is
     * sent to the framework. Other statuses are only logged.
     */
    private void handleLprLevelOnDevice(int[] commandInt) {

        int sequenceNumber = commandInt[4];

        // Only the initial list capacity, not a limit on responses.
        int numberOfResponses = 5;

        CommandClientIDData cmdClientIDData = null;
        synchronized (seqNumberCmdClientIDMap) {
            cmdClientIDData = seqNumberCmdClientIDMap.remove(Integer.valueOf(sequenceNumber));
        }

        if (cmdClientIDData == null) {
            log.warn("handleLprLevelOnDevice - there is no command for SEQ_NUMBER " + sequenceNumber);
            return;
        }

        int[] lastCmdSent = NP0017Util.getIntFromByte(cmdClientIDData.getCommandBytes());

        int physicalLevelId = getPhysicalLevelId();

        List<LockCommand> lockCommandBatch = new ArrayList<LockCommand>(numberOfResponses);
        for (int i = 6, j = 6; i < commandInt.length; i++, j += 3) {

            int operation = lastCmdSent[j];
            int deviceID = lastCmdSent[j + 1];
            int levelID = lastCmdSent[j + 2];
            int returnedStatus = commandInt[i];

            if (log.isDebugEnabled()) {
                log.debug("handleLprLevelOnDevice - Received lpr response, " +
                    (operation == 0 ? "Lock" : "Unlock") +
                    " deviceID: " + deviceID + " on level " + levelID);
            }

            if (returnedStatus == 0) {
                PortDeviceData port = destDevIDPortDeviceDataMap.get(deviceID);
                LockCommand lockCommand;
                if (operation == 0) {
                    port.setLevelStatus(levelID, 1);
                    lockCommand = getLockCommand(port.getPortId(), physicalLevelId, 1);
                } else {
                    port.setLevelStatus(levelID, 3);
                    lockCommand = getLockCommand(port.getPortId(), physicalLevelId, 3);
                }
                if (lockCommand != null) {
                    lockCommandBatch.add(lockCommand);
                }
            } else {
                log.warn("Set lock status of deviceID: " + deviceID +
                    " couldn't be completed, controller returned: " + returnedStatus);
            }
        }

        sendBatchLockCommands(lockCommandBatch);
    }

    /**
     * This method will handle device levels information, which is sent when the driver requests the levels of the
     * destinations
     * 
     * @param commandInt
     */
    private void handleDeviceLevelResponse(int[] commandInt) {
        // Index of start of the data for first device
        int deviceDataIndex = 6;

        // Go over each device
        while (deviceDataIndex < commandInt.length) {
            // From the current index, we see the next number is the devide id
            int deviceID = commandInt[deviceDataIndex++];

            // Get the corresponding port
            PortDeviceData port = destDevIDPortDeviceDataMap.get(deviceID);

            // Clear the levels
            if (port != null) {
                // Levels are rebuilt from scratch for each listed device, so a level that is no
                // longer reported disappears.
                port.clearLevelData();
            }

            // Next is the number of source levels
            int numberOfSourceLevels = commandInt[deviceDataIndex++];

            // There are n source level ids, we don't handle those in this driver, so skip and don't process
            deviceDataIndex += numberOfSourceLevels;

            // Next is the number of destinations
            int numberOfDestinationLevels = commandInt[deviceDataIndex++];
            // Records for unknown devices are still walked so the index lands on the next record.
            // Example: a device with 2 source levels and 1 destination level uses 1 + 1 + 2 + 1 +
            // 1 = 6 ints.
            for (int j = 0; j < numberOfDestinationLevels; j++) {
                // Next is the leveld ID of the destination
                int destinationLevelId = commandInt[deviceDataIndex++];
                if (port != null) {
                    port.addDestinationLevel(destinationLevelId);
                }
            }
        }
    }

    /**
     * A NV Device has notified us of a lock status change on one of its levels, we need to update the levels status
     * 
     * @param commandInt
     */
    private void handleDeviceLPRStatusResponse(int[] commandInt) {
        // The next value is the number of responses
        int numberOfResponses = commandInt[5];

        // Records are four ints (device ID, level ID, status, reserved) starting at index 6. The
        // loop stops at the declared count or when a full record no longer fits: 3 records
        // declared in an array of length 14 read only the records at 6 and 10, since 14 + 3 is not
        // below 14.
        int dataLength = numberOfResponses * 4;

        // First index of data returned
        int dataIndex = 6;
        int dataEnd = dataIndex + dataLength;

        int physicalLevelId = getPhysicalLevelId();

        List<LockCommand> lockCommandBatch = new ArrayList<LockCommand>(numberOfResponses);
        while (dataIndex < dataEnd && dataIndex + 3 < commandInt.length) {
            int deviceID = commandInt[dataIndex++];
            int levelID = commandInt[dataIndex++];
            int lprStatus = commandInt[dataIndex++];

            // Skip over reserved field...
            dataIndex++;

            if (log.isDebugEnabled()) {
                log.debug("Received LPR status change for deviceID: " + deviceID +
                    " levelID: " + levelID + " status: " + lprStatus);
            }

            PortDeviceData port = destDevIDPortDeviceDataMap.get(deviceID);
            if (port != null) {
                // A LockCommand is produced only when setLevelStatus returns true.
                boolean changed = port.setLevelStatus(levelID, lprStatus);
                if (changed) {
                    LockCommand lockCommand = getLockCommand(port.getPortId(), physicalLevelId, lprStatus);
                    if (lockCommand != null) {
                        lockCommandBatch.add(lockCommand);
                    }
                }
            }
        }
        sendBatchLockCommands(lockCommandBatch);
    }

    /**
     * Returns the first level's ID from m_levels, or -1 when there are no levels, which
     * getLockCommand turns into no command; m_levels must be a List for the cast.
     */
    private int getPhysicalLevelId() {
        // We only ever need to support a physical level, so we always return the first id in the list
        int levelId = -1;
        synchronized (m_levels) {
            List<Level> levels = (List<Level>) m_levels;
            if (levels.size() > 0) {
                levelId = levels.get(0).getLevelId();
            }
        }
        return levelId;
    }

    /**
     * Creates the appropriate LockCommand for the lprStatus value.
     * 
     * @param portId for the destination
     * @param physicalLevelId for the destination
     * @param lprStatus of the level (1 locked, 3 unlocked)
     * @return LockCommand that represents the destination's level state
     */
    private LockCommand getLockCommand(int portId, int physicalLevelId, int lprStatus) {
        if (physicalLevelId < 0) {
            return null;
        }

        int routerCommandType;
        // Only statuses 1 and 3 map to framework command types 0 and 1; any other controller
        // status yields null and is not reported.
        switch (lprStatus) {
        case 1:
            routerCommandType = 0;
            break;
        case 3:
            routerCommandType = 1;
            break;
        default:
            return null;
        }

        if (log.isDebugEnabled()) {
            log.debug("getLockCommand - creating LockCommand for destination: " + portId +
                " with state: " + ((lprStatus == 1) ? "Lock" : "Unlocked"));
        }
        Lock lockObject = new LockImpl(portId, physicalLevelId, "", null);
        return new LockCommandImpl(lockObject, routerCommandType);
    }

    /**
     * Sends the lock commands to the router manager.
     * 
     * @param lockCommandBatch
     */
    private void sendBatchLockCommands(List<LockCommand> lockCommandBatch) {
        // Each lock goes to RouterManager.handleLock inside the same setSending bracket and
        // monitor as the other batch senders.
        if (lockCommandBatch != null && lockCommandBatch.size() > 0) {
            Iterator<LockCommand> iter = lockCommandBatch.iterator();

            synchronized (RouterManager.getInstance()) {
                RouterManager.getInstance().setSending(true);
                while (iter.hasNext()) {
                    RouterManager.getInstance().handleLock(iter.next());
                }
                RouterManager.getInstance().setSending(false);
            }
        }
    }

    public Properties getPortProperties() {
        return m_properties;
    }

    /**
     * Method addToIncompleteCommand.
     * 
     * @param command
     */
    private void addToIncompleteCommand(byte[] command) {
        // Appends the new bytes after the held partial message; e.g. 6 held bytes plus 20 new give
        // a 26-byte array. Only valid while mIncompleteCommand is not null.
        byte[] newCommand = new byte[mIncompleteCommand.length + command.length];

        System.arraycopy(mIncompleteCommand, 0, newCommand, 0, mIncompleteCommand.length);
        System.arraycopy(command, 0, newCommand, mIncompleteCommand.length, command.length);

        mIncompleteCommand = newCommand;
    }

    /**
     * Handle one command from the buffer. This method is called from the dispatcher.
     * 
     * @param command The command to be handled
     */
    private void handleOneCommand(byte[] command) {
        /*
         * We first check if we have incomplete command received, which we should append to the received now command, in
         * case that the previous one is incomplete.
         */
        if (mIncompleteCommand != null) {
            addToIncompleteCommand(command);
            command = mIncompleteCommand;
            mIncompleteCommand = null;
        }

        // handle each complete command contained in the received bytes
        while (NP0017Util.isCommandComplete(command)) {
            // Bytes 8 to 11 hold the message's total byte length, the same value senders write
            // into field 2. Example: 40 received bytes holding a 24-byte message and 16 bytes of
            // the next: the first 24 are handled. The 16 remaining bytes become command and, when
            // isCommandComplete rejects them, are kept for the next call.
            int byteCount = NP0017Util.getIntValueAtIndex(command, 8);

            // A length of 0 would never advance the loop, so the remaining bytes are dropped and
            // nothing is kept as incomplete.
            if (byteCount == 0) {
                log.warn("Received command with 0 byte cound from router: " + NP0017Util.getStringCommand(command));
                return;
            }

            // Exact fit: the whole buffer is one message and nothing is left to keep.
            if (byteCount == command.length) {
                handleOnlyOneCommand(command);
                return;
            }

            // we have command, which contain multiple requests, we should split them
            byte[] oneCommand = new byte[byteCount];
            System.arraycopy(command, 0, oneCommand, 0, oneCommand.length);
            handleOnlyOneCommand(oneCommand);

            // We wil split for next commands
            byte[] tailCommand = new byte[command.length - byteCount];
            System.arraycopy(command, byteCount, tailCommand, 0, command.length - byteCount);

            // now we must split again
            command = tailCommand;
        }

        // What is left is not a whole message and waits for more bytes.
        mIncompleteCommand = command;
        if (log.isDebugEnabled()) {
            log.debug("handleOneCommand - command is incomplete: " + NP0017Util.getStringCommand(mIncompleteCommand));
        }
    }

    /**
     * Dispatches one whole message by its code at index 3; each branch's log line names the
     * message. Any exception is logged and swallowed so the dispatcher keeps running. Afterwards
     * the wait state is cleared and, while not initialized, the next initialization step is sent.
     * That last call is how the state changes set by the branches below turn into the next
     * request.
     */
    private void handleOnlyOneCommand(final byte[] commandByte) {
        try {
            int[] commandInt = NP0017Util.getIntFromByte(commandByte);

            switch (commandInt[3]) {
            case 12556:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Notify Mnemonic Change Response Received");
                }

                // Here we must fetch the config again (some of the destinations / sources may have changed their nimeonic)
                reset();
                break;

            case 12557:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Notify Database Change Response Received");
                }
                // A database change also forces a full reinitialization.
                reset();
                break;

            case -2147471356:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Register For Changes To Device Response Received");
                }
                // Reply to registerForChangesToDevice; when several registration messages were
                // sent, the first reply already advances the state.
                mInitializeState = REGISTERING_FOR_DATA_CHANGES;
                break;

            case -2147471342:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Get Mnemonic Response Received");
                }
                handleGetMenmonics(commandInt);
                break;

            case -2147471338:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Device all levels take Response Received: " +
                        NP0017Util.getStringCommand(commandByte));
                }
                handleDeviceAllLevelsTakeResponse(commandInt);
                break;

            case -2147471101:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Get Control System status Response Received");
                }

                // The status poll reply only keeps levels enabled and marked updated; its contents
                // are not read.
                markUpdatedLevels();
                break;

            case -2147483647:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Command Succeeded response received: " +
                        NP0017Util.getStringCommand(commandByte));
                }
                // Any Command Succeeded reply sets this state; during initialization it is
                // expected after registerForDataChange.
                mInitializeState = REQUEST_CROSSPOINT_STATUS;
                break;

            case 12299:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Device Status Changed Received");
                }
                deviceStatusChanged(commandInt);
                // Returns early, so for device status changes the wait state is not cleared and no
                // initialization step is triggered.
                return;

            case -2147471354:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Device Crosspoint Status Response Received");
                }
                handleDeviceCrosspointStatus(commandInt);
                break;

            case -2147483648:
                handleErrorResponse(commandInt);
                break;
            case -2147471358:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - LPR on device response received.");
                }
                handleLprLevelOnDevice(commandInt);
                break;
            case -2147471336:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Device level response received.");
                }
                handleDeviceLevelResponse(commandInt);
                // The state advances on the first device-level reply, even if several request
                // messages were sent.
                mInitializeState = REQUESTING_LOCK_STATUS;
                break;
            case -2147471352:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Device LPR status response received.");
                }
                handleDeviceLPRStatusResponse(commandInt);
                mInitializeState = REQUESTING_CATEGORIES;
                break;
            case -2147471326:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Extended mnemonic response received.");
                }
                handleExtendedMnemonicsResponse(commandInt);
                // Advances even when the reply's mnemonic type is not 4 and nothing was stored.
                mInitializeState = REQUESTING_CATEGORY_CONTENT;
                break;
            case -2147471317:
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Contents for category response received.");
                }
                // Any state change happens inside the handler, and only for the destination reply.
                handleContentsForCategoryResponse(commandInt);
                break;
            default:
                log.info("handleOnlyOneCommand - Unknown response received: " + NP0017Util.getStringCommand(commandByte));
                break;
            }
        } catch (Exception e) {
            log.error("handleOnlyOneCommand", e);
        }

        // processing handled command we may stop this, and can proceed of other requests
        m_handler.setWaitState(0);

        // continue the initialization until it is finished
        if (mInitialized == false) {
            sendInitializedCommands();
        }
    }

    /**
     * Reads category entries from byte 28 (after seven ints): ID, length, then that many bytes of
     * name decoded by NP0017Util.getLengthPrefixedString. Names vary in length, so the offset is
     * tracked in bytes; an entry with a 5-byte name moves the next entry from 28 to 41. The old
     * map is copied before clearing so removePreviousCategories can find vanished categories.
     * reset does not clear categoryMnemonics, so the comparison spans reinitializations.
     */
    private void handleExtendedMnemonicsResponse(int[] commandInt) {
        int index = 5;
        int mnemonicType = commandInt[index++];
        int numberOfMnemonics = commandInt[index++];

        // only category mnemonics are handled
        if (mnemonicType == 4) {
            Map<Integer, String> previousCategoryIDs = new HashMap<Integer, String>(categoryMnemonics);
            categoryMnemonics.clear();

            byte[] byteData = NP0017Util.getByteFromInt(commandInt);
            index = 28;
            for (int i = 0; i < numberOfMnemonics; i++) {
                int mnemonicID = NP0017Util.getIntValueAtIndex(byteData, index);
                index += 4;
                int mnemonicLength = NP0017Util.getIntValueAtIndex(byteData, index);
                index += 4;
                String categoryName = NP0017Util.getLengthPrefixedString(byteData, index, mnemonicLength);
                categoryMnemonics.put(Integer.valueOf(mnemonicID), categoryName);
                index += mnemonicLength;
                if (log.isDebugEnabled()) {
                    log.debug("handleExtendedMnemonicsResponse - Received categoryID: " + mnemonicID + ":" +
                        categoryName);
                }
            }
            removePreviousCategories(previousCategoryIDs);
        }
    }

    private void removePreviousCategories(Map<Integer, String> previousCategoryIDs) {
        // For each previous category ID missing from the current list, removes its stored port
        // arrays and sends a group removal (operation 1) under the old name for each source or
        // destination group published before. Categories whose contents never arrived have no
        // arrays and send nothing.
        if (previousCategoryIDs == null || previousCategoryIDs.size() == 0) {
            return;
        }

        List<SrcGroupCommand> sourceGroupCommands = new ArrayList<SrcGroupCommand>();
        List<DestGroupCommand> destinationGroupCommands = new ArrayList<DestGroupCommand>();

        if (log.isDebugEnabled()) {
            log.debug("removePreviousCategories - comaparing previousCategoryIDs: " + previousCategoryIDs +
                " with current: " + categoryMnemonics);
        }

        for (Map.Entry<Integer, String> entry : previousCategoryIDs.entrySet()) {
            Integer categoryID = entry.getKey();
            String categoryName = entry.getValue();
            if (!categoryMnemonics.containsKey(categoryID)) {
                int[] sourcePortIds = categorySourcePorts.remove(categoryID);
                int[] destinationPortIds = categoryDestinationPorts.remove(categoryID);
                if (log.isDebugEnabled()) {
                    log.debug("removePreviousCategories - CategoryID: " + categoryID + " is no longer present.");
                }
                if (sourcePortIds != null) {
                    // operation 1 removes the group
                    SrcGroupCommandImpl impl = new SrcGroupCommandImpl(new SrcGroupImpl(categoryName, sourcePortIds),
                        null,
                        1);
                    if (log.isDebugEnabled()) {
                        log.debug("handleExtendedMnemonicsResponse - Removing source group: " +
                            categoryName + " with ports: " + ArrayUtils.toString(sourcePortIds));
                    }
                    sourceGroupCommands.add(impl);
                }
                if (destinationPortIds != null) {
                    DestGroupCommandImpl impl = new DestGroupCommandImpl(new DestGroupImpl(categoryName,
                        destinationPortIds),
                        null,
                        1);
                    if (log.isDebugEnabled()) {
                        log.debug("handleExtendedMnemonicsResponse - Removing destination group: " +
                            categoryName + " with ports: " + ArrayUtils.toString(destinationPortIds));
                    }
                    destinationGroupCommands.add(impl);
                }
            }
        }
        sendBatchSrcGroups(sourceGroupCommands);
        sendBatchDestGroups(destinationGroupCommands);
    }

    /**
     * Handle list of source/destination category content response.
     * 
     * @param commandInt
     */
    private void handleContentsForCategoryResponse(int[] commandInt) {
        // Finds the stored request by the sequence number at index 4 and dispatches on its
        // category type, field 4 of the request. Type 0 publishes source groups; type 1 publishes
        // destination groups and moves initialization to REGISTERGING_FOR_CHANGES_TO_DEVICE. The
        // data starts at byte 24 and is parsed by the process methods. An unknown sequence number
        // or type is only logged.
        int index = 4;
        int sequenceNumber = commandInt[index++];
        int numberOfResponses = commandInt[index++];

        CommandClientIDData cmdClientIDData = null;
        synchronized (seqNumberCmdClientIDMap) {
            cmdClientIDData = seqNumberCmdClientIDMap.remove(Integer.valueOf(sequenceNumber));
        }

        if (cmdClientIDData != null) {
            int[] lastCmdSent = NP0017Util.getIntFromByte(cmdClientIDData.getCommandBytes());
            byte[] dataBytes = NP0017Util.getByteFromInt(commandInt);
            int requestedType = lastCmdSent[4];
            if (log.isDebugEnabled()) {
                log.debug("handleContentsForCategoryResponse - Received " + numberOfResponses +
                    (requestedType == 0 ? " source" : " destination") +
                    " category data.");
            }
            switch (requestedType) {
            // We requested source category content
            case 0:
                processCategorySources(dataBytes, numberOfResponses);
                break;
            // We requested destination category content
            case 1:
                processCategoryDestinations(dataBytes, numberOfResponses);
                mInitializeState = REGISTERGING_FOR_CHANGES_TO_DEVICE;
                break;
            default:
                log.warn("Unsupported category type: " + requestedType);
                return;
            }
        } else {
            log.warn("handleContentsForCategory - there is no command for SEQ_NUMBER " + sequenceNumber);
            return;
        }
    }

    /**
     * Generate and send action source group commands for each source category response.
     * 
     * @param byteData the response
     * @param numberOfResponses number of category data responses to process
     */
    private void processCategorySources(byte[] byteData, int numberOfResponses) {
        // Parses variable-length records from byte 24: category ID, entry count, then per entry a
        // device ID, a description length and that many bytes, which are skipped. Example:
        // category 7 with two entries and a 5-byte first description reads the ID at 24, the count
        // at 28, the first device at 32, its length at 36, and the second device at 45. An unknown
        // device leaves 0 in its slot. Each category becomes an add-group command (operation 0),
        // and its ports are kept for later removal.
        List<SrcGroupCommand> portsForCategory = new ArrayList<SrcGroupCommand>(numberOfResponses);

        int index = 24;

        // Loop over each response category
        for (int i = 0; i < numberOfResponses; i++) {

            // The next value 4 bytes is the category ID
            int categoryID = NP0017Util.getIntValueAtIndex(byteData, index);
            index += 4;

            // The next value 4 bytes is the number of entries in the category
            int numberOfEntries = NP0017Util.getIntValueAtIndex(byteData, index);
            index += 4;

            int[] portIds = new int[numberOfEntries];

            if (log.isDebugEnabled()) {
                log.debug("processCategorySources - Processing " + numberOfEntries + " entries for categoryID: " +
                    categoryID);
            }

            // Loop over each entry in category
            for (int j = 0; j < numberOfEntries; j++) {
                // The next 4 bytes is the device ID for this entry
                int deviceID = NP0017Util.getIntValueAtIndex(byteData, index);
                index += 4;

                // The next value is the amount of bytes for the user defined portion of the ID Description
                // This value may be zero, if it is then there will be no additional bytes

                int categoryIndexLength = NP0017Util.getIntValueAtIndex(byteData, index);
                index += 4;

                // Skip over user defined ID description
                index += categoryIndexLength;

                PortDeviceData portData = srcDevIDPortDeviceDataMap.get(deviceID);
                if (portData != null) {
                    portIds[j] = portData.getPortId();
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("processCategorySources - No PortDeviceData for deviceID: " + deviceID);
                    }
                }
            }
            categorySourcePorts.put(Integer.valueOf(categoryID), portIds);
            String categoryName = categoryMnemonics.get(Integer.valueOf(categoryID));
            if (log.isDebugEnabled()) {
                log.debug("processCategorySources - Category: " + categoryName + " has portIds: " +
                    ArrayUtils.toString(portIds));
            }
            // operation 0 adds the group
            portsForCategory.add(new SrcGroupCommandImpl(new SrcGroupImpl(categoryName, portIds), null,
                0));
        }
        sendBatchSrcGroups(portsForCategory);
    }

    /**
     * Generate and send action source group commands for each destination category response.
     * 
     * @param byteData the response
     * @param numberOfResponses number of category data responses to process
     */
    private void processCategoryDestinations(byte[] byteData, int numberOfResponses) {
        // Same layout and parsing as processCategorySources, but device IDs map through
        // destDevIDPortDeviceDataMap, results go into categoryDestinationPorts and are sent as
        // destination groups.
        List<DestGroupCommand> portsForCategory = new ArrayList<DestGroupCommand>(numberOfResponses);

        int index = 24;

        // Loop over each response category
        for (int i = 0; i < numberOfResponses; i++) {

            // The next value 4 bytes is the category ID
            int categoryID = NP0017Util.getIntValueAtIndex(byteData, index);
            index += 4;

            // The next value 4 bytes is the number of entries in the category
            int numberOfEntries = NP0017Util.getIntValueAtIndex(byteData, index);
            index += 4;

            int[] portIds = new int[numberOfEntries];

            if (log.isDebugEnabled()) {
                log.debug("processCategoryDestinations - Processing " + numberOfEntries +
                    " entries for categoryID: " + categoryID);
            }

            // Loop over each entry in category
            for (int j = 0; j < numberOfEntries; j++) {
                // The next 4 bytes is the device ID for this entry
                int deviceID = NP0017Util.getIntValueAtIndex(byteData, index);
                index += 4;

                // The next value is the amount of bytes for the user defined portion of the ID Description
                // This value may be zero, if it is then there will be no additional bytes
                int categoryIndexLength = NP0017Util.getIntValueAtIndex(byteData, index);
                index += 4;

                // Skip over user defined ID description
                index += categoryIndexLength;

                PortDeviceData portData = destDevIDPortDeviceDataMap.get(deviceID);
                if (portData != null) {
                    portIds[j] = portData.getPortId();
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("processCategoryDestinations - No PortDeviceData for deviceID: " + deviceID);
                    }
                }
            }
            categoryDestinationPorts.put(Integer.valueOf(categoryID), portIds);
            String categoryName = categoryMnemonics.get(Integer.valueOf(categoryID));
            if (log.isDebugEnabled()) {
                log.debug("processCategoryDestinations - Category: " + categoryName + " has portIds: " +
                    ArrayUtils.toString(portIds));
            }
            portsForCategory.add(new DestGroupCommandImpl(new DestGroupImpl(categoryName, portIds), null,
                0));
        }
        sendBatchDestGroups(portsForCategory);
    }

    private void sendBatchDestGroups(Collection<DestGroupCommand> batch) {
        // Each group command is sent separately within one setSending bracket; the batch must not
        // be null.
        if (batch.isEmpty()) {
            return;
        }
        Iterator<DestGroupCommand> iter = batch.iterator();

        DestGroupCommand cmd;

        synchronized (RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while (iter.hasNext()) {
                cmd = iter.next();
                sendDestGroupChange(cmd);
            }
            RouterManager.getInstance().setSending(false);
        }
    }

    private void sendBatchSrcGroups(Collection<SrcGroupCommand> batch) {
        // Source counterpart of sendBatchDestGroups, with the same non-null requirement.
        if (batch.isEmpty()) {
            return;
        }
        Iterator<SrcGroupCommand> iter = batch.iterator();

        SrcGroupCommand cmd;

        synchronized (RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while (iter.hasNext()) {
                cmd = iter.next();
                sendSrcGroupChange(cmd);
            }
            RouterManager.getInstance().setSending(false);
        }
    }

    /**
     * Method handleDeviceAllLevelsTakeResponse.
     * 
     * @param commandInt
     */
    private void handleDeviceAllLevelsTakeResponse(int[] commandInt) {
        // Matches each status flag in the take reply (index 6 onward) with the source/destination
        // pair at the same position in the stored request (index 7 onward, two ints each).
        // Example: the third flag commandInt[8] pairs with lastCmdSent[11] and [12]. Pairs whose
        // devices are no longer mapped are skipped. Flag 0 is not reported yet: the take waits in
        // destIdPendingTakeDataMap under the destination device until a crosspoint status or the
        // timer settles it. Flag 22 becomes a crosspoint; others become text messages for the
        // requesting client.
        int numbOfResponses = commandInt[5];

        Collection<RouterCommand> batch = new ArrayList<RouterCommand>();

        int statusFlag;
        int takeDataIndex = 7;
        int statusFlagIndex = 6;
        int response;
        // sequence number of the request this response belongs to
        int sequenceNumber = commandInt[4];

        CommandClientIDData cmdClientIDData = null;
        synchronized (seqNumberCmdClientIDMap) {
            cmdClientIDData = seqNumberCmdClientIDMap.remove(Integer.valueOf(sequenceNumber));
        }

        if (cmdClientIDData != null) {
            int[] lastCmdSent = NP0017Util.getIntFromByte(cmdClientIDData.getCommandBytes());
            int srcDevId;
            int destDevId;
            for (response = 0; response < numbOfResponses; response++, statusFlagIndex += 1, takeDataIndex +=
                2) {

                statusFlag = commandInt[statusFlagIndex];
                srcDevId = lastCmdSent[takeDataIndex];
                destDevId = lastCmdSent[takeDataIndex + 1];

                if (srcDevIDPortDeviceDataMap.get(srcDevId) == null ||
                    destDevIDPortDeviceDataMap.get(destDevId) == null) {
                    continue;
                }

                int sourcePort = srcDevIDPortDeviceDataMap.get(srcDevId).getPortId();
                int destinationPort = destDevIDPortDeviceDataMap.get(destDevId).getPortId();
                int levelId = getLevelIds()[0];

                if (log.isDebugEnabled()) {
                    log.debug("handleDeviceAllLevelsTakeResponse - lastMessage src: " +
                        sourcePort + ", dest: " + destinationPort);
                }

                switch (statusFlag) {
                case 0:
                    log.debug("handleDeviceAllLevelsTakeResponse - response Success status flag");
                    // A newer take to the same destination replaces the older pending one.
                    synchronized (destIdPendingTakeDataMap) {
                        destIdPendingTakeDataMap.put(destDevId,
                            new TakeData(cmdClientIDData.getClientID(),
                                srcDevId,
                                destDevId));
                    }
                    continue;

                case 2:
                    log.warn("handleDeviceAllLevelsTakeResponse - response unknown error status flag");
                    batch.add(new TextMessageCommandImpl("Unknown error",
                        sourcePort,
                        destinationPort,
                        levelId,
                        cmdClientIDData.getClientID(),
                        RouterStatusFlags.UNKNOWN_ERROR));
                    continue;

                case 1:
                    log.warn("handleDeviceAllLevelsTakeResponse - response Invalid Data status flag");
                    batch.add(new TextMessageCommandImpl("Invalid data",
                        sourcePort,
                        destinationPort,
                        levelId,
                        cmdClientIDData.getClientID(),
                        RouterStatusFlags.INVALID_DATA));
                    continue;

                case 20:
                    log.warn("handleDeviceAllLevelsTakeResponse - response Not Active status flag");
                    batch.add(new TextMessageCommandImpl("This NV9K not active",
                        sourcePort,
                        destinationPort,
                        levelId,
                        cmdClientIDData.getClientID(),
                        RouterStatusFlags.NOT_ACTIVE));
                    continue;

                case 12:
                    log.warn("handleDeviceAllLevelsTakeResponse - response Destination Locked status flag");
                    if (log.isDebugEnabled()) {
                        log.debug("handleDeviceAllLevelsTakeResponse - adding text message for Locked dest: " +
                            destinationPort + " source: " + sourcePort);
                    }
                    batch.add(new TextMessageCommandImpl("Destination locked",
                        sourcePort,
                        destinationPort,
                        levelId,
                        cmdClientIDData.getClientID(),
                        RouterStatusFlags.DESTINATION_LOCKED));

                    continue;

                case 21:
                    log.warn("handleDeviceAllLevelsTakeResponse - response No Tieline Available status flag");
                    batch.add(new TextMessageCommandImpl("No tieline is available",
                        sourcePort,
                        destinationPort,
                        levelId,
                        cmdClientIDData.getClientID(),
                        RouterStatusFlags.NO_TIELINE_AVAILABLE));
                    continue;

                case 22:
                    log.warn("handleDeviceAllLevelsTakeResponse - response Tieline in use status flag");
                    // Flag 22 is accepted like 0 in deviceStatusChanged and
                    // handleDeviceCrosspointStatus too, so the crosspoint is published directly
                    // instead of being held as pending.
                    batch.add(new CrosspointCommandImpl(sourcePort,
                        destinationPort,
                        levelId));
                    continue;
                case 13:
                    log.warn("handleDeviceAllLevelsTakeResponse - response Destination Protected status flag");
                    batch.add(new TextMessageCommandImpl("Destination protected",
                        sourcePort,
                        destinationPort,
                        levelId,
                        cmdClientIDData.getClientID(),
                        RouterStatusFlags.DESTINATION_PROTECT));
                    continue;
                default:
                    log.warn("handleDeviceAllLevelsTakeResponse - response other status flag: " + statusFlag);
                    batch.add(new TextMessageCommandImpl("Status Flag " + statusFlag,
                        sourcePort,
                        destinationPort,
                        levelId,
                        cmdClientIDData.getClientID(),
                        RouterStatusFlags.TEXT_STATUS));
                    continue;
                }
            }
            sendBatchCommands(batch);
        } else {
            log.warn("handleDeviceAllLevelsTakeResponse - there is no command for SEQ_NUMBER " + sequenceNumber);
            return;
        }
    }

    /**
     * Method handleGetMenmonics.
     * 
     * @param commandInt
     */
    private void handleGetMenmonics(int[] commandInt) {
        // Each mnemonic entry is four ints starting at index 6. The first int is not read, the
        // second is the device ID, and the last two are eight bytes of text, decoded with the
        // platform charset and trimmed of surrounding spaces and control characters. Example: the
        // second entry reads its device ID at index 11 and its text at 12 and 13. The stored
        // request's type picks sources (2) or destinations (3) and the next state. A reply without
        // a stored request changes nothing.
        int fieldIndex = 5;
        int numberOfMnemonics = commandInt[fieldIndex++];
        int deviceID;
        String mnemonic;
        byte[] mnemonicBytes;
        int levelId = getLevelIds()[0];

        Collection<DestLabelCommand> destLabels = new HashSet<DestLabelCommand>();
        Collection<SourceLabelCommand> srcLabels = new HashSet<SourceLabelCommand>();

        int[] lastCmd = null;

        int sequenceNumber = commandInt[4];

        synchronized (seqNumberCmdClientIDMap) {
            CommandClientIDData cmdClientIDData = seqNumberCmdClientIDMap.remove(Integer.valueOf(sequenceNumber));

            if (cmdClientIDData != null) {
                lastCmd = NP0017Util.getIntFromByte(cmdClientIDData.getCommandBytes());
            }
        }

        if (lastCmd != null) {
            synchronized (m_levels) {
                Level level = getLevel(levelId);

                for (int i = 0; i < numberOfMnemonics; i++) {
                    // each entry holds the device ID followed by the mnemonic text
                    deviceID = commandInt[fieldIndex + 1];
                    mnemonicBytes = NP0017Util.getByteFromInt(
                        commandInt,
                        fieldIndex + 2,
                        2);
                    String mnemonicTmp = new String(mnemonicBytes);
                    mnemonic = mnemonicTmp.trim();

                    // Only replies to mnemonic requests (code 12306) are applied; a reply matched
                    // to another stored request is parsed but ignored.
                    if (lastCmd[3] == 12306) {
                        if (lastCmd[4] == 2) {
                            handleGetMnemonicSource(deviceID, mnemonic, level, srcLabels);
                        } else if (lastCmd[4] == 3) {
                            handleGetMnemonicDestination(deviceID, mnemonic, level, destLabels);
                        }
                    }
                    fieldIndex += 0x04;
                }
            }

            // The stored request is removed on the first reply, so a second reply with the same
            // sequence number would find nothing and be ignored.
            if (lastCmd[4] == 2) {
                mInitializeState = FETCH_DESTINATION_ID;
            } else if (lastCmd[4] == 3) {
                mInitializeState = MERGE_CONFIG;
            }

            sendBatchDestLabels(destLabels);

            sendBatchSourceLabels(srcLabels);
        } else {
            log.warn("handleGetMenmonics - there no command sent for sequence Number request " + sequenceNumber);
        }
    }

    /**
     * Method sendBatchDestLabels.
     * 
     * @param batch to be send.
     */
    private void sendBatchDestLabels(Collection<DestLabelCommand> batch) {
        // Null and empty batches are accepted, which mergeConfig relies on when the level is null.
        if (batch == null || batch.isEmpty()) {
            return;
        }

        synchronized (RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            sendDestLabelChange(batch);
            RouterManager.getInstance().setSending(false);
        }
    }

    /**
     * Method sendBatchSourceLabels.
     * 
     * @param batch to be send.
     */
    private void sendBatchSourceLabels(Collection<SourceLabelCommand> batch) {
        // Same null and empty rule as for destination labels.
        if (batch == null || batch.isEmpty()) {
            return;
        }

        synchronized (RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            sendSourceLabelChange(batch);
            RouterManager.getInstance().setSending(false);
        }
    }

    /**
     * Method handleGetMnemonicDestination. Here we must create new virtual (or real) port fro that destination ID and
     * add it to the level.
     * 
     * @param deviceID
     * @param mnemonic
     * @param level
     * @param destLabels
     */
    private void handleGetMnemonicDestination(int deviceID,
        String mnemonic,
        Level level,
        Collection<DestLabelCommand> destLabels) {
        // A known device keeps its port, and only its mnemonic is refreshed. An unknown device
        // gets port destPortIDCounter while that is below the level's destination count; once the
        // ports run out it is ignored. Example: with 8 destinations and the counter at 8, a new
        // device is not mapped. An existing entry at that port is reused with the new device ID
        // and mnemonic. Every mapped port is flagged in outPortIDEntryUpdated, so mergeConfig does
        // not mark it deleted.
        int oldDestPortID;
        PortDeviceData portDevData = destDevIDPortDeviceDataMap.get(deviceID);
        if (portDevData == null) {
            if (log.isDebugEnabled()) {
                log.debug("handleGetMenmonics - adding DESTINATION DeviceData for " +
                    "devID:" + deviceID + " portID:" + destPortIDCounter + " mnemonic:" + mnemonic);
            }
            if (destPortIDCounter < level.getNumberOfDestinations()) {
                updateDestLabel(level, destLabels, mnemonic, destPortIDCounter);
                PortDeviceData value = outPortIDPortDeviceDataMap.get(destPortIDCounter);
                // if there is no such entry, we must create new one.
                if (value == null) {
                    value = new PortDeviceData(destPortIDCounter, deviceID, mnemonic);
                } else {
                    value.setMnemonic(mnemonic);
                    value.setDeviceId(deviceID);
                }
                outPortIDPortDeviceDataMap.put(destPortIDCounter, value);
                destDevIDPortDeviceDataMap.put(deviceID, value);
                outPortIDEntryUpdated[destPortIDCounter] = true;
                destPortIDCounter++;
            }
        } else {
            // here we will update the existing dest entry with the new mnemonic and deviceID, keeping its port
            oldDestPortID = portDevData.getPortId();
            portDevData.setMnemonic(mnemonic);
            portDevData.setDeviceId(deviceID);
            if (oldDestPortID < level.getNumberOfDestinations()) {
                outPortIDEntryUpdated[oldDestPortID] = true;
                updateDestLabel(level, destLabels, mnemonic, oldDestPortID);
                outPortIDPortDeviceDataMap.put(oldDestPortID, portDevData);
                destDevIDPortDeviceDataMap.put(deviceID, portDevData);
            }
        }
    }

    /**
     * Updates the level's own label and queues the matching command for the framework, so both
     * carry the same text.
     */
    private void updateDestLabel(Level level, Collection<DestLabelCommand> destLabels, String mnemonic, int destPortID) {
        destLabels.add(new DestLabelCommandImpl(new int[] { destPortID },
            level.getLevelId(), new String[] { mnemonic }));
        level.setDestLabel(destPortID, mnemonic);
    }

    private void handleGetMnemonicSource(int deviceID,
        String mnemonic,
        Level level,
        Collection<SourceLabelCommand> sourceLabels) {
        // Mirror of handleGetMnemonicDestination for sources, using srcPortIDCounter, the source
        // maps, inPortIDEntryUpdated and the level's source count.
        int oldSrcPortID;
        PortDeviceData portDevData = srcDevIDPortDeviceDataMap.get(deviceID);
        if (portDevData == null) {
            if (log.isDebugEnabled()) {
                log.debug("handleGetMenmonics - adding SOURCE DeviceData for " +
                    "devID:" + deviceID + " portID:" + srcPortIDCounter + " mnemonic:" + mnemonic);

            }

            if (srcPortIDCounter < level.getNumberOfSources()) {
                updateSourceLabel(level, sourceLabels, mnemonic, srcPortIDCounter);
                PortDeviceData value = inPortIDPortDeviceDataMap.get(srcPortIDCounter);
                if (value == null) {
                    value = new PortDeviceData(srcPortIDCounter, deviceID, mnemonic);
                } else {
                    value.setMnemonic(mnemonic);
                    value.setDeviceId(deviceID);
                }
                inPortIDPortDeviceDataMap.put(srcPortIDCounter, value);
                srcDevIDPortDeviceDataMap.put(deviceID, value);
                inPortIDEntryUpdated[srcPortIDCounter] = true;
                srcPortIDCounter++;
            }
        } else {
            oldSrcPortID = portDevData.getPortId();
            // set the old data in order to update the new devID with old portID
            portDevData.setMnemonic(mnemonic);
            portDevData.setDeviceId(deviceID);
            if (oldSrcPortID < level.getNumberOfSources()) {
                inPortIDEntryUpdated[oldSrcPortID] = true;
                updateSourceLabel(level, sourceLabels, mnemonic, oldSrcPortID);
                inPortIDPortDeviceDataMap.put(oldSrcPortID, portDevData);
                srcDevIDPortDeviceDataMap.put(deviceID, portDevData);
            }
        }
    }

    private void updateSourceLabel(Level level,
        Collection<SourceLabelCommand> sourceLabels,
        String mnemonic,
        int sourcePortID) {
        // Source counterpart of updateDestLabel.
        sourceLabels.add(new SourceLabelCommandImpl(new int[] { sourcePortID },
            level.getLevelId(), new String[] { mnemonic }));
        level.setSourceLabel(sourcePortID, mnemonic);
    }

    /**
     * Method deviceStatusChanged.
     * 
     * @param commandInt
     */
    private void deviceStatusChanged(int[] commandInt) {
        // The count is at index 4, and each record is seven ints from index 5: change type,
        // destination device, level, source device, source level, an unread field, status flag.
        // Types 1 and 3 store a destination level lock status and publish it if it changed. Any
        // other type re-polls that destination. If no take is pending there, the status flag is
        // checked first: type 0 with flag 0 or 22 publishes the crosspoint at once, and flag 20
        // resets the driver, discarding everything collected so far.
        if (log.isDebugEnabled()) {
            log.debug("deviceStatusChanged - ");
        }

        int changeType;
        int destDeviceId;
        int virtualLevelId;
        int sourceDeviceId;
        int sourceVirtualLevelId;
        PortDeviceData destPortDevData;
        PortDeviceData srcPortDevData;

        // Collection for commands representing crosspoint connects
        Collection<RouterCommand> batch = new ArrayList<RouterCommand>();

        // Collection for destinations whose crosspoint status is polled again
        Collection<Integer> destDevIdsToResquest = new ArrayList<Integer>();

        int fieldIndex = 4;
        int i = 0;
        int numberOfChanges = commandInt[fieldIndex++];

        List<LockCommand> lockCommandBatch = new ArrayList<LockCommand>();

        while (i < numberOfChanges) {
            changeType = commandInt[fieldIndex + 0];

            destDeviceId = commandInt[fieldIndex + 1];
            virtualLevelId = commandInt[fieldIndex + 2];
            sourceDeviceId = commandInt[fieldIndex + 3];
            sourceVirtualLevelId = commandInt[fieldIndex + 4];

            // change types 1 and 3 are lock status changes
            if (changeType == 1 || changeType == 3) {
                destPortDevData = destDevIDPortDeviceDataMap.get(destDeviceId);
                if (destPortDevData != null) {
                    boolean changed = destPortDevData.setLevelStatus(virtualLevelId, changeType);
                    if (changed) {
                        LockCommand lockCommand = getLockCommand(
                            destPortDevData.getPortId(),
                            getPhysicalLevelId(),
                            changeType);
                        if (lockCommand != null) {
                            lockCommandBatch.add(lockCommand);
                        }
                    }
                }
            } else {
                // With a take pending on this destination, nothing is published here; the
                // re-poll's crosspoint status reply settles the take instead.
                if (!destIdPendingTakeDataMap.containsKey(destDeviceId)) {
                    int statusFlag = commandInt[fieldIndex + 6];

                    if (log.isDebugEnabled()) {
                        log.debug("deviceStatusChanged - changeType: " + changeType +
                            ", destDeviceId: " + destDeviceId + ", virtualLevelId: " +
                            virtualLevelId + ", sourceDeviceId: " + sourceDeviceId +
                            ", sourceVirtualLevelId: " + sourceVirtualLevelId +
                            ", statusFlag hex: " + Integer.toHexString(statusFlag));
                    }

                    /*
                     * a not active status means the router is offline, so the driver is reset
                     */
                    if (statusFlag == 20) {
                        log.warn("deviceStatusChanged - asynchronous notification statusFlag NOT_ACTIVE Hex value: " +
                            Integer.toHexString(statusFlag) + " router must be offline reseting driver");
                        reset();
                        return;
                    }

                    if (statusFlag != 0 && statusFlag != 22) {
                        log.warn("deviceStatusChanged - asynchronous notification statusFlag Hex value: " +
                            Integer.toHexString(statusFlag));
                    } else {
                        destPortDevData = destDevIDPortDeviceDataMap.get(destDeviceId);
                        srcPortDevData = srcDevIDPortDeviceDataMap.get(sourceDeviceId);

                        if (srcPortDevData == null || destPortDevData == null) {
                            if (log.isDebugEnabled()) {
                                log.debug("deviceStatusChanged - source, destination or level property is null ");
                            }
                        } else {
                            try {
                                int levelID = getLevelIds()[0];

                                if (changeType == 0) {
                                    batch.add(new CrosspointCommandImpl(srcPortDevData.getPortId(),
                                        destPortDevData.getPortId(),
                                        levelID));
                                }
                            } catch (Exception e) {
                                log.info(NP0017Util.getStringCommand(commandInt), e);
                            }
                        }
                    }
                }

                destDevIdsToResquest.add(Integer.valueOf(destDeviceId));
            }
            i++;
            // Advances by the seven-int record size, so the second record starts at index 12.
            fieldIndex += 0x07;
        }

        // Crosspoints are published before locks, and the re-polls are sent last.
        sendBatchCrosspoints(batch);
        sendBatchLockCommands(lockCommandBatch);

        if (destDevIdsToResquest.size() != 0) {
            sendBatchPollCommands(destDevIdsToResquest);
        }
    }

    /**
     * Method handleDeviceCrosspointStatus.
     * 
     * @param commandInt command array of element int.
     */
    private void handleDeviceCrosspointStatus(int[] commandInt) {
        // Parses five-int records from index 6: destination device, destination level, source
        // device, source level, status flag. Flags 0 and 22 publish the crosspoint, with source
        // port -1 when the source device is unknown. Each record also settles a pending take on
        // its destination: a different source than the one taken yields a Take fail message for
        // the requesting client, while the same source just clears it. During initialization the
        // first reply without a pending take sets FINISH, even if more poll messages are
        // outstanding.
        Collection<RouterCommand> batch = new LinkedList<RouterCommand>();

        int numberOfResponse;
        int fieldIndex = 5;
        int destDeviceId;
        int destinationVirtualLevelId;
        int srcDeviceId;
        int sourceVirtualLevelId;
        int levelID;
        int statusFlag;
        int outPortID;
        int inPortID;

        numberOfResponse = commandInt[fieldIndex++];
        levelID = getLevelIds()[0];

        boolean isPendingTakeConfirmation = false;
        for (int i = 0; i < numberOfResponse; i++) {
            destDeviceId = commandInt[fieldIndex + 0];
            destinationVirtualLevelId = commandInt[fieldIndex + 1];
            srcDeviceId = commandInt[fieldIndex + 2];
            sourceVirtualLevelId = commandInt[fieldIndex + 3];
            statusFlag = commandInt[fieldIndex + 4];

            if (log.isDebugEnabled()) {
                log.debug("handleDeviceCrosspointStatus - destDevId: " + destDeviceId + ", dLevelId: " +
                    destinationVirtualLevelId + ", srcDevId: " + srcDeviceId +
                    ", sLevelId:" + sourceVirtualLevelId + ", statusFlag:" + statusFlag);
            }

            if (statusFlag == 0 || statusFlag == 22) {

                PortDeviceData srcData = srcDevIDPortDeviceDataMap.get(srcDeviceId);
                inPortID = -1;
                if (srcData != null) {
                    inPortID = srcData.getPortId();
                }

                PortDeviceData tempData = destDevIDPortDeviceDataMap.get(destDeviceId);
                if (tempData != null) {
                    outPortID = tempData.getPortId();
                    if (log.isDebugEnabled()) {
                        log.debug("handleDeviceCrosspointStatus - updating status, sourcePort: " +
                            inPortID + ", destinationPort: " + outPortID + ", levelId: " + levelID);
                    }
                    batch.add(new CrosspointCommandImpl(inPortID, outPortID, levelID));
                } else if (log.isDebugEnabled()) {
                    log.debug("handleDeviceCrosspointStatus - trying to get destDevId: " +
                        destDeviceId + "that doesn't exist");
                }
            } else {
                log.warn("handleDeviceCrosspointStatus - statusFlag: " + statusFlag);
            }

            TakeData pendingTake = null;

            synchronized (destIdPendingTakeDataMap) {
                pendingTake = destIdPendingTakeDataMap.remove(Integer.valueOf(destDeviceId));
            }

            if (pendingTake != null) {
                isPendingTakeConfirmation = true;
                if (pendingTake.getSourceDevId() != srcDeviceId) {
                    PortDeviceData pendingSrcData = srcDevIDPortDeviceDataMap.get(pendingTake.getSourceDevId());
                    inPortID = -1;
                    if (pendingSrcData != null) {
                        inPortID = pendingSrcData.getPortId();
                    }

                    log.warn("handleDeviceCrosspointStatus - pending take tally status verification shows problem with take");
                    outPortID = destDevIDPortDeviceDataMap.get(pendingTake.getDestDevId()).getPortId();
                    batch.add(new TextMessageCommandImpl("Take fail",
                        inPortID,
                        outPortID,
                        levelID,
                        pendingTake.getClientID(),
                        RouterStatusFlags.TAKE_FAIL));
                } else {
                    log.debug("handleDeviceCrosspointStatus - pending take tally status verified");
                }
            }
            fieldIndex += 5;
        }

        if (isPendingTakeConfirmation == false && mInitializeState == REQUESTING_CROSSPOINT_STATUS) {
            mInitializeState = FINISH;
        }

        sendBatchCommands(batch);
    }

    /**
     * Method handleErrorResponse.
     * 
     * @param commandInt
     */
    private void handleErrorResponse(int[] commandInt) {
        // Reads the request's sequence number at index 4 and a status flag at index 5. Flags 10
        // and 20 reset the driver. Flag 0 removes the stored entry and matters only when it was
        // the category list request (code 12322, type 4): then no categories exist and
        // initialization skips to REGISTERGING_FOR_CHANGES_TO_DEVICE. Other flags are ignored.
        if (log.isDebugEnabled()) {
            log.debug("handleErrorResponse - " + NP0017Util.getStringCommand(commandInt));
        }

        int statusFlag;
        int sequenceNumber;
        CommandClientIDData cmdClientIDData;
        int[] lastCmdSent;
        int fieldIndex = 4;

        statusFlag = commandInt[fieldIndex + 1];

        /**
         * The NV9000 Controller was sent a command but either the command was not recognized or the controller is not
         * active, we need to stop processing data, and reinitializing the driver again.
         */
        if (statusFlag == 10 || statusFlag == 20) {
            log
                .warn("handleErrorResponse - we have received an unknown or a not active command response, reseting");
            reset();
        } else if (statusFlag == 0) {
            sequenceNumber = commandInt[fieldIndex + 0];

            cmdClientIDData = null;
            synchronized (seqNumberCmdClientIDMap) {
                cmdClientIDData = seqNumberCmdClientIDMap.remove(Integer.valueOf(sequenceNumber));
            }

            if (cmdClientIDData != null) {
                lastCmdSent = NP0017Util.getIntFromByte(cmdClientIDData.getCommandBytes());

                if (lastCmdSent[3] == 12322 &&
                    lastCmdSent[4] == 4) {

                    if (log.isDebugEnabled()) {
                        log.debug("handleErrorResponse - Received response for get categories, but no categories present on the controller.");
                    }
                    Map<Integer, String> previousCategoryIDs = new HashMap<Integer, String>(categoryMnemonics);
                    removePreviousCategories(previousCategoryIDs);
                    mInitializeState = REGISTERGING_FOR_CHANGES_TO_DEVICE;
                }

            } else {
                log.warn("handleErrorResponse - there is no command for SEQ_NUMBER " + sequenceNumber);
                return;
            }
        }
    }

    /**
     * Method sendBatchCrosspoints.
     * 
     * @param batch
     */
    private void sendBatchCrosspoints(Collection<RouterCommand> batch) {
        // Expects only CrosspointCommands, as built by deviceStatusChanged. A disabled level is
        // enabled and announced with level state 0 before its first crosspoint, and each
        // crosspoint marks its level updated; getLevel must find the command's level.
        if (batch.size() > 0) {
            Iterator<RouterCommand> iter = batch.iterator();
            CrosspointCommand cp;

            synchronized (RouterManager.getInstance()) {
                RouterManager.getInstance().setSending(true);
                while (iter.hasNext()) {
                    cp = (CrosspointCommand) iter.next();
                    synchronized (m_levels) {
                        PhysicalLevel level = (PhysicalLevel) getLevel(cp.getLevel());

                        if (!level.isEnabled()) {
                            level.setEnabled(true);
                            sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                        }

                        level.markUpdated();
                        RouterManager.getInstance().handleCrosspoint(cp);
                    }
                }
                RouterManager.getInstance().setSending(false);
            }
        }
    }

    /**
     * Method sendBatchCommands.
     * 
     * @param batch
     */
    private void sendBatchCommands(Collection<RouterCommand> batch) {
        // Like sendBatchCrosspoints but also forwards TextMessageCommands; other command types are
        // skipped. It carries take results, crosspoint status and timer failures.
        if (batch.size() > 0) {
            Iterator<RouterCommand> iter = batch.iterator();

            synchronized (RouterManager.getInstance()) {
                RouterManager.getInstance().setSending(true);
                RouterCommand cmd;
                while (iter.hasNext()) {
                    cmd = iter.next();

                    if (cmd instanceof CrosspointCommand) {
                        synchronized (m_levels) {
                            PhysicalLevel level = (PhysicalLevel) getLevel(((CrosspointCommand) cmd).getLevel());

                            if (!level.isEnabled()) {
                                level.setEnabled(true);
                                sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                            }

                            level.markUpdated();
                            RouterManager.getInstance().handleCrosspoint((CrosspointCommand) cmd);
                        }
                    } else if (cmd instanceof TextMessageCommand) {
                        RouterManager.getInstance().handleTextMessageCommand((TextMessageCommand) cmd);
                    }
                }
                RouterManager.getInstance().setSending(false);
            }
        }
    }

    /**
     * Reset the driver to its initial state
     */
    private synchronized void reset() {
        // Clears the session state, so initialization starts again at READ_CONFIG on the next poll
        // or reply. Category maps, mSequenceNumber and mIncompleteCommand are kept, and port
        // assignments survive through the device IDs stored on the level, which readConfig reads
        // back. Pending takes are dropped without a failure message.
        mInitialized = false;
        mInitializeState = READ_CONFIG;
        seqNumberCmdClientIDMap.clear();
        inPortIDPortDeviceDataMap.clear();
        outPortIDPortDeviceDataMap.clear();
        srcDevIDPortDeviceDataMap.clear();
        destDevIDPortDeviceDataMap.clear();
        destIdPendingTakeDataMap.clear();
        srcPortIDCounter = 0;
        destPortIDCounter = 0;
        m_lastReceive = 0;
    }

    @Override
    public void start() {
        // Starts the framework side, then the dispatcher thread, then the timer. The first
        // pending-take check runs after 1 ms and then every periodPendingTakesCheck ms; a period
        // of 0 disables the timer.
        super.start();
        m_dispatcher.start();

        if (m_timer == null && periodPendingTakesCheck != 0) {
            m_timer = new Timer("timer for peding takes checking");
            m_timer.schedule(m_timerTask, 1, periodPendingTakesCheck);
        }
    }

    @Override
    public void stop() {
        // Interrupting the dispatcher makes its wait throw InterruptedException, which ends the
        // thread and discards queued messages.
        m_dispatcher.interrupt();
        super.stop();

        if (m_timer != null) {
            m_timer.cancel();
        }

        m_timer = null;
    }

    /**
     * Enables every disabled level with a level state 0 command and marks every level updated;
     * called at FINISH and on each status poll reply. Every level must be a PhysicalLevel for the
     * cast.
     */
    private void markUpdatedLevels() {
        synchronized (m_levels) {
            Iterator<Level> iter = m_levels.iterator();
            while (iter.hasNext()) {
                PhysicalLevel level = (PhysicalLevel) iter.next();
                if (!level.isEnabled()) {
                    level.setEnabled(true);
                    sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                    if (log.isInfoEnabled()) {
                        log.info("makeUpdatedLevels - level " + level.getLevelName() + " " + level.getFrameId() +
                            " enabled");
                    }
                }
                level.markUpdated();
            }
        }
    }

    /**
     * Single-consumer queue that moves message handling off the receiving thread. addCommand
     * appends and notifies, and run takes messages in arrival order and handles them one at a
     * time, so the partial-message state of handleOneCommand is only used on this thread.
     */
    class NVisionDispatcher extends Thread {
        /**
         * Its own monitor guards the add, the removal and the wait/notify handshake.
         */
        private List<byte[]> m_buffer = new LinkedList<byte[]>();

        NVisionDispatcher(String threadName) {
            super(threadName);
        }

        public void addCommand(byte[] command) {
            synchronized (m_buffer) {
                if (log.isDebugEnabled()) {
                    log.debug("addCommand - receiving command: " + NP0017Util.getStringCommand(command));
                }

                m_buffer.add(command);
                m_buffer.notify();
            }
        }

        @Override
        public void run() {
            byte[] command;

            try {
                while (true) {
                    synchronized (m_buffer) {
                        // Loops on the size, so a spurious wakeup just waits again.
                        while (m_buffer.size() == 0) {
                            m_buffer.wait();
                        }

                        command = m_buffer.get(0);
                        m_buffer.remove(0);
                    }
                    try {
                        handleOneCommand(command);
                    } catch (Exception e) {
                        log.error("NVisionDispatcher.run", e);
                        // After a handling failure the held partial bytes are discarded, so the
                        // next message starts a fresh frame.
                        mIncompleteCommand = null;
                    }
                }
            } catch (InterruptedException ex) {
                // Interruption ends the loop, and the remaining queued messages are discarded.
                m_buffer.clear();
            }

        }
    }

    /**
     * Runs on the timer thread. Each pending take at least periodPendingTakesCheck ms old is
     * reported as Take fail to its client and removed; removal comes after the loop so the key set
     * is not changed while being iterated. The timer period equals the age limit, so a take may
     * wait almost two periods: with 20000 ms, a take recorded at 5000 ms is about 15000 ms old at
     * the check near 20000 ms and fails at the check near 40000 ms.
     */
    private void checkForPendingTakesConfirmations() {
        // report the takes not confirmed within the check period as failed
        if (mInitialized) {
            Collection<RouterCommand> batch = new LinkedList<RouterCommand>();

            PortDeviceData pendingSrcData;
            PortDeviceData destinationData;

            TakeData value;
            synchronized (destIdPendingTakeDataMap) {
                long actualTime = System.currentTimeMillis();
                int levelID = getLevelIds()[0];
                int inPortID;
                int outPortID;

                List<Integer> devDestIdsToRemove = new ArrayList<Integer>();

                for (Integer destDevId : destIdPendingTakeDataMap.keySet()) {
                    value = destIdPendingTakeDataMap.get(destDevId);

                    if (actualTime - value.getSentTime() >= periodPendingTakesCheck) {
                        pendingSrcData = srcDevIDPortDeviceDataMap.get(value.getSourceDevId());
                        inPortID = pendingSrcData.getPortId();

                        destinationData = destDevIDPortDeviceDataMap.get(value.getDestDevId());
                        outPortID = destinationData.getPortId();

                        batch.add(new TextMessageCommandImpl("Take fail", inPortID, outPortID,
                            levelID, value.getClientID(), RouterStatusFlags.TAKE_FAIL));

                        devDestIdsToRemove.add(destDevId);
                    }
                }

                for (Integer destDevId : devDestIdsToRemove) {
                    if (log.isDebugEnabled()) {
                        log.debug("checkForPendingTakes - timeout for pending take at destID " + destDevId);
                    }

                    destIdPendingTakeDataMap.remove(destDevId);
                }
            }

            if (batch.isEmpty() == false) {
                sendBatchCommands(batch);
            }
        }
    }

    /**
     * Waiting states outside the step values below; they only need to differ from them.
     */
    private static final int IN_PROGRESS = -1;
    private static final int FINISH = -2;

    /**
     * Initialization steps for sendInitializedCommands; the values only need to be distinct and
     * run from 0 to 55 in steps of 5.
     */
    private static final byte READ_CONFIG = 0;
    private static final byte FETCH_SOURCE_ID = READ_CONFIG + 5;
    private static final byte FETCH_DESTINATION_ID = FETCH_SOURCE_ID + 5;
    private static final byte MERGE_CONFIG = FETCH_DESTINATION_ID + 5;
    private static final byte REGISTERGING_FOR_CHANGES_TO_DEVICE = MERGE_CONFIG + 5;
    private static final byte REGISTERING_FOR_DATA_CHANGES = REGISTERGING_FOR_CHANGES_TO_DEVICE + 5;
    private static final byte REQUEST_CROSSPOINT_STATUS = REGISTERING_FOR_DATA_CHANGES + 5;
    private static final byte REQUESTING_CROSSPOINT_STATUS = REQUEST_CROSSPOINT_STATUS + 5;
    private static final byte REQUESTING_DEVICE_LEVELS = REQUESTING_CROSSPOINT_STATUS + 5;
    private static final byte REQUESTING_LOCK_STATUS = REQUESTING_DEVICE_LEVELS + 5;
    private static final byte REQUESTING_CATEGORIES = REQUESTING_LOCK_STATUS + 5;
    private static final byte REQUESTING_CATEGORY_CONTENT = REQUESTING_CATEGORIES + 5;

    /**
     * Per-message limits for the batched requests; each keeps a message at no more than 2048 ints
     * (8192 bytes): status 5 + 2 x 1021 = 2047, takes 7 + 2 x 1020 = 2047, registrations 5 + 2 x
     * 1020 = 2045, device levels 5 + 2043 = 2048, lock status 5 + 3 x 681 = 2048.
     */
    private static final int MAX_NUMBER_OF_STATUS_REQUESTS = 1021;
    private static final int MAX_NUMBER_OF_TAKES = 1020;
    private static final int MAX_NUMBER_OF_REGISTRATIONS = 1020;
    private static final int MAX_NUMBER_OF_DEVICE_LEVEL_REQUESTS = 2043;
    private static final int MAX_NUMBER_OF_LPR_STATUS_REQUESTS = 681;
}
