/*
 * Reads the level layout and port names of an NV9000 router over its command link and turns them
 * into new router configuration data for listeners. A preview request sends the extended physical
 * level dimensions command, and each dimension reply is parsed into RouterImportPreviewData and
 * pushed to the preview listener. An import request first sends a software version request. Its
 * reply, or an error reply to it, picks extended or plain mnemonic commands and starts per-level
 * name and alias requests for the levels chosen from the preview. Replies fill levelIDMnemonicsMap
 * under its own lock, and a background thread waits until replies stop arriving for a standard
 * timeout before building routers, levels, labels, aliases and frame types for the import
 * listener.
 */
package com.briberia.icontrol.routers.nv9000;

import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.FrameTypeImpl;
import com.briberia.icontrol.routers.common.RouterConfigurationImporter;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.RouterConfigImportCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterConfigPreviewCommandImpl;
import com.briberia.icontrol.routers.common.listeners.RouterConfigImportListener;
import com.briberia.icontrol.routers.common.listeners.RouterConfigImportPreviewListener;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.proxy.RouterImportPreviewData;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class NV9000ConfigurationImporter extends NV9000Common implements
                                                              RouterConfigurationImporter {
    private static final Logger log = Logger.getLogger(NV9000ConfigurationImporter.class);

    /**
     * Receives the accumulated preview on each dimension reply; while it is null, parsed levels
     * are only collected.
     */
    RouterConfigImportPreviewListener importPreviewListener;

    /**
     * Set by requestRouterConfigImport and called once the timeout thread decides all name replies
     * are in; it is used without a null check, so an import needs a listener.
     */
    RouterConfigImportListener importListener;

    /**
     * Levels the caller picked from the preview; getLevelsMnemonics reads their ID, name and
     * inclusive input and output ranges.
     */
    Collection<RouterImportPreviewData> selectedLevels;

    /**
     * Collects every level parsed from dimension replies; each call to the preview listener
     * carries the whole collection gathered so far, not only the newest reply.
     */
    Collection<RouterImportPreviewData> receivedPhysicalLevels = new Vector<RouterImportPreviewData>();

    Collection<String> physicalLevelNames = new Vector<String>();

    private static int REQUEST_PREVIEW = 1;

    private static int REQUEST_IMPORT = 2;

    /**
     * Assigned by the two request methods to record which kind of request ran last.
     */
    int importRequestType = REQUEST_PREVIEW;

    /**
     * Per-level port names keyed by physical level ID; because it is a TreeMap, routers and levels
     * are later built in ascending level ID. Reply handling and the timeout thread both use it, so
     * every access holds its lock.
     */
    private Map<Integer, LevelMnemonics> levelIDMnemonicsMap = new TreeMap<Integer, LevelMnemonics>();

    /**
     * Level names copied from the selected preview data and looked up by level ID when each
     * PhysicalLevelData is built.
     */
    private Map<Integer, String> levelIDNameMap = new TreeMap<Integer, String>();

    private static final String DRIVER_NAME = "com.briberia.icontrol.routers.nv9000.NV9000";

    private static final String ROUTER_NAME_NV9000 = "NV9000";

    /**
     * Passed to PhysicalLevelData in the two argument positions that the creation log labels
     * levelID.
     */
    private final int FREE_SOURCE_ID = -1;

    /**
     * Last message reported through handleLastCommandSent; handleOnlyOneCommand sets it back to
     * null when it handles a reply.
     */
    byte[] lastCommandSent = null;

    /**
     * Set back to 1 by every reply other than an error reply.
     */
    int retrySend = 0;

    /**
     * True from requestRouterConfigImport until the reply to its software version request.
     */
    boolean softwareVersionRequestPending = false;

    /**
     * Starts with m_lastReceive at zero; getLevelsMnemonics sets it to the current time before its
     * timeout thread reads it.
     */
    public NV9000ConfigurationImporter() {
        super();
        log.debug("<init>");
        setM_lastReceive(0);
    }

    @Override
    public void start() {
        // Runs the dispatcher thread; stop interrupts it before the base class stop runs.
        m_dispatcher.start();
    }

    @Override
    public void stop() {
        m_dispatcher.interrupt();
        super.stop();
    }

    @Override
    public byte[] getPollCommand() {
        // Returns null: this importer supplies no poll message of its own.
        return null;
    }

    @Override
    protected boolean handleCrosspointCommand(final RouterCommand firstCommand,
            final Iterator commands) {
        // Crosspoint commands are reported as not handled, since this class only imports
        // configuration.
        return false;
    }

    @Override
    public Properties getPortProperties() {
        return super.getPortProperties();
    }

    @Override
    public void handleOnlyOneCommand(final byte[] commandByte) {
        // Dispatches a reply by the code in its fourth int word. Codes handled here end with the
        // handler's wait state set to 0, even when parsing threw; codes passed to NV9000Common
        // return before that and leave the wait state to it.
        try {
            int commandInt[] = getIntFromByte(commandByte);
            // Any reply other than an error reply counts as an answer, so the stored last command
            // is dropped and retrySend goes back to 1.
            if (commandInt[3] != Integer.MIN_VALUE) {
                lastCommandSent = null;
                retrySend = 1;
            }
            switch (commandInt[3]) {
                // Error reply, equal to Integer.MIN_VALUE. An error reply to the software version
                // request of requestRouterConfigImport still starts the mnemonic requests, using
                // the non-extended commands.
                case -2147483648:
                    log.error("handleOnlyOneCommand - Error response received: "
                            + getStringCommand(commandByte));
                    // The pending flag lets only the first error after the version request start
                    // the name requests; later errors during the same import do not start them
                    // again.
                    if (!isExtendedCommand && softwareVersionRequestPending) {
                        softwareVersionRequestPending = false;
                        getLevelsMnemonics();
                    }
                    super.handleErrorResponse(commandInt);
                    lastCommandSent = null;

                    break;
                case -2147482368:
                    if (log.isDebugEnabled()) {
                        log
                                .debug("handleOnlyOneCommand - Get Software Version Response Received");
                    }
                    // A version reply means the router answers the extended commands, so
                    // getInputMnemonics and getOutputMnemonics will send the extended name and
                    // alias requests.
                    isExtendedCommand = true;
                    softwareVersionRequestPending = false;
                    getLevelsMnemonics();
                    break;

                case -2147471340:
                    if (log.isDebugEnabled()) {
                        log
                                .debug("handleOnlyOneCommand - Get Physical Level Dimensions Response Received");
                    }
                    // Plain dimension replies add levels without names; the listener then receives
                    // the full accumulated list.
                    updatePhysicalLevel(commandInt);
                    sendImportPreviewToListener();
                    break;

                case -2147471329:
                    if (log.isDebugEnabled()) {
                        log
                                .debug("handleOnlyOneCommand - Get Extended Physical Level Dimensions Response Received");
                    }
                    // Extended dimension replies also carry each level's name and type, so they
                    // are parsed from the raw bytes.
                    updateExtendedPhysicalLevel(commandByte);
                    sendImportPreviewToListener();
                    break;

                case -2147471339:
                    if (log.isDebugEnabled()) {
                        log
                                .debug("handleOnlyOneCommand - Get Mnemonic For Ports Response Received");
                    }
                    m_handleMnemonicResponse(commandByte);
                    break;

                case -2147471323:
                    if (log.isDebugEnabled()) {
                        log
                                .debug("handleOnlyOneCommand - Get Extended Mnemonic For Ports Response Received");
                    }
                    m_handleExtendedMnemonicResponse(commandByte);
                    break;

                default:
                    super.handleOnlyOneCommand(commandByte);
                    return; // the message is handled entirely in the super
                            // class (NV9000Common)
            }
        } catch (final Exception e) {
            log.error("handleOnlyOneCommand", e);
        }
        // Reached after every case handled in this method and after a caught exception.
        m_handler.setWaitState(0);

    }

    /**
     * Parses a plain dimension reply from its int words. The level count is word 5, and each level
     * takes six words starting at word 6: level ID, one unread word, input start and end, then
     * output start and end. For two levels the records begin at words 6 and 12, and each becomes a
     * RouterImportPreviewData with inclusive two-element ranges.
     */
    protected void updatePhysicalLevel(final int commandInt[]) {
        int i, commandIndex = 5;
        final int numberOfPhysicalLevels = commandInt[commandIndex++];
        log.info("updatePhysicalLevel - There is " + numberOfPhysicalLevels
                + " physical levels on the NV9000");
        for (i = 0; i < numberOfPhysicalLevels; i++, commandIndex += 6) {
            int physicalLevelID = commandInt[commandIndex];
            int physicalLevelInputStart = commandInt[commandIndex + 2];
            int physicalLevelInputEnd = commandInt[commandIndex + 3];
            int physicalLevelOutputStart = commandInt[commandIndex + 4];
            int physicalLevelOutputEnd = commandInt[commandIndex + 5];
            log.info("updatePhysicalLevel - physical level ID" + physicalLevelID + ": input "
                    + physicalLevelInputStart + " to " + physicalLevelInputEnd + ", output "
                    + physicalLevelOutputStart + " to " + physicalLevelOutputEnd);
            receivedPhysicalLevels.add(new RouterImportPreviewData(physicalLevelID, true,
                    new int[] { physicalLevelInputStart, physicalLevelInputEnd },
                    new int[] { physicalLevelOutputStart, physicalLevelOutputEnd }));
        }

    }

    /**
     * Parses an extended dimension reply, whose records vary in length, so it walks raw bytes
     * instead of int words. The count is word 5 and records start at byte 24, word 6 times four.
     * Each record holds a 16-byte header (router ID, level ID, level number, name length in UTF-16
     * characters), then the name, then 20 bytes of type, input start and end, output start and
     * end; with a 5-character name a record is 16 + 10 + 20 = 46 bytes.
     */
    protected void updateExtendedPhysicalLevel(final byte[] commandByte) {
        int i;
        int commandIndex = 5;
        int bytesIndex;
        final int[] commandInt = getIntFromByte(commandByte);
        final int numberOfPhysicalLevels = commandInt[commandIndex++];
        log.info("updatePhysicalLevel - There is " + numberOfPhysicalLevels
                + " physical levels on the NV9000");
        bytesIndex = commandIndex * 4;
        for (i = 0; i < numberOfPhysicalLevels; i++) {
            int routerID = getIntFrom4Bytes(ArrayUtils.subarray(commandByte, bytesIndex,
                    bytesIndex + 4));
            int physicalLevelID = getIntFrom4Bytes(ArrayUtils.subarray(commandByte,
                    bytesIndex + 4, bytesIndex + 8));
            int physicalLevelNumber = getIntFrom4Bytes(ArrayUtils.subarray(commandByte,
                    bytesIndex + 8, bytesIndex + 12));
            int lengthPrefixed = getIntFrom4Bytes(ArrayUtils.subarray(commandByte,
                    bytesIndex + 12, bytesIndex + 16));
            int byteIndexStart = bytesIndex + 16;
            // The length counts UTF-16 code units of two bytes each, so 5 characters span 10
            // bytes.
            int byteIndexEnd = byteIndexStart + lengthPrefixed * 2;
            byte[] mnemonicBytes = ArrayUtils.subarray(commandByte, byteIndexStart, byteIndexEnd);
            String mnemonicTmp;

            try {
                // Decoded as UTF-16, which Java reads as big-endian when there is no byte order
                // mark; trim then drops leading and trailing spaces and control characters.
                mnemonicTmp = new String(mnemonicBytes, "UTF-16");
            } catch (final UnsupportedEncodingException e) {
                log.error("handleExtendedMnemonicResponse - ", e);
                continue;
            }
            String physicalLevelName = mnemonicTmp.trim();

            // bytesIndex moves past the name so the five trailing words, and then the next record,
            // are read from the right offsets.
            bytesIndex = byteIndexEnd;
            int physicalLevelType = getIntFrom4Bytes(ArrayUtils.subarray(commandByte, bytesIndex,
                    bytesIndex + 4));
            int physicalLevelInputStart = getIntFrom4Bytes(ArrayUtils.subarray(commandByte,
                    bytesIndex + 4, bytesIndex + 8));
            int physicalLevelInputEnd = getIntFrom4Bytes(ArrayUtils.subarray(commandByte,
                    bytesIndex + 8, bytesIndex + 12));
            int physicalLevelOutputStart = getIntFrom4Bytes(ArrayUtils.subarray(commandByte,
                    bytesIndex + 12, bytesIndex + 16));
            int physicalLevelOutputEnd = getIntFrom4Bytes(ArrayUtils.subarray(commandByte,
                    bytesIndex + 16, bytesIndex + 20));
            // Leaves bytesIndex at the start of the next record.
            bytesIndex = bytesIndex + 20;

            log.info("updateExtendedPhysicalLevel - physical level ID" + physicalLevelID
                    + " level Name " + physicalLevelName + " router ID " + routerID
                    + " level number " + physicalLevelNumber + ": input " + physicalLevelInputStart
                    + " to " + physicalLevelInputEnd + ", output " + physicalLevelOutputStart
                    + " to " + physicalLevelOutputEnd);

            receivedPhysicalLevels.add(new RouterImportPreviewData(physicalLevelID,
                    physicalLevelName, true, physicalLevelType, new int[] {
                            physicalLevelInputStart, physicalLevelInputEnd }, new int[] {
                            physicalLevelOutputStart, physicalLevelOutputEnd }));
        }
    }

    private void sendImportPreviewToListener() {
        // Wraps the whole receivedPhysicalLevels collection in a preview command; no copy is made
        // here.
        if (importPreviewListener != null) {
            importPreviewListener.handleRouterConfigImportPreview(new RouterConfigPreviewCommandImpl(
                    receivedPhysicalLevels));
        }
    }

    /**
     * Builds a fresh RouterManagerData named after the running RouterManager. It holds either one
     * router with every imported level or one router per level, chosen by the gen_Several_Routers
     * property. Runs on the timeout thread; the property must be stored as a Boolean object,
     * because the value is cast and unboxed.
     */
    private void sendImportedDataToListener() {
        RouterManagerData newRouterManagerData = new RouterManagerData(RouterManager.getInstance()
                .getRouterManagerName());
        boolean generateSeveralRouters = (Boolean) m_properties.get("gen_Several_Routers");

        if (!generateSeveralRouters) {
            PhysicalRouterData nvisionPhysicalRouter = createNewPhysicalRouterData(newRouterManagerData);
            newRouterManagerData.addPhysicalRouter(nvisionPhysicalRouter);
        } else {
            Collection<PhysicalRouterData> newPhysicalRoutersList = createSeveralNewPhysicalRouterData(newRouterManagerData);
            Iterator<PhysicalRouterData> iter = newPhysicalRoutersList.iterator();
            while (iter.hasNext()) {
                newRouterManagerData.addPhysicalRouter(iter.next());
            }
        }
        // Hands the finished data to the import listener set by requestRouterConfigImport.
        importListener.handleRouterConfigImport(new RouterConfigImportCommandImpl(
                newRouterManagerData));

    }

    /**
     * Stores the message just sent; it stays set until handleOnlyOneCommand handles a reply.
     */
    public void handleLastCommandSent(final byte[] msg) {
        log.debug("handleLastCommandSent - command sent " + msg);
        lastCommandSent = msg;
    }

    /**
     * Parses a plain mnemonic reply from its int words: the count is word 5, then six words per
     * port from word 6. Each record holds level ID, port number, direction, an unread word, and
     * the name text read from two words starting at the record's fifth word. Direction 0 stores an
     * output name and 1 an input name; other values are logged and skipped. The level's
     * LevelMnemonics must already be in the map, which getLevelsMnemonics puts there before
     * sending requests.
     */
    private void m_handleMnemonicResponse(byte[] commandByte) {
        if (log.isDebugEnabled()) {
            log.debug("handleExtendedMnemonicResponse - bytes" + commandByte);
        }
        final int[] commandInt = getIntFromByte(commandByte);
        int commandIndex = 5;
        int i;
        String mnemonic;
        byte[] mnemonicBytes;
        String mnemonicTmp;
        final int numberOfMnemonics = commandInt[commandIndex++];
        for (i = 0; i < numberOfMnemonics; i++) {
            int physicalLevelID = commandInt[commandIndex];
            int portNumber = commandInt[commandIndex + 1];
            int portDirection = commandInt[commandIndex + 2];
            mnemonicBytes = getByteFromInt(commandInt, commandIndex + 4, 2);
            // Decoded with the platform default charset, unlike the extended reply, which names
            // UTF-8; trim removes the padding around the name.
            mnemonicTmp = new String(mnemonicBytes);
            mnemonic = mnemonicTmp.trim();
            synchronized (levelIDMnemonicsMap) {
                LevelMnemonics levelMnemonic = levelIDMnemonicsMap.get(new Integer(physicalLevelID));

                if (portDirection == 0) {
                    if (log.isDebugEnabled()) {
                        log.debug("handleExtendedMnemonicResponse - for physical level ID "
                                + physicalLevelID + ", output " + portNumber + ": " + mnemonic
                                + ", " + mnemonic.length());
                    }
                    levelMnemonic.addOutputMnemonic(portNumber, mnemonic);
                } else if (portDirection == 1) {
                    if (log.isDebugEnabled()) {
                        log.debug("handleExtendedMnemonicResponse - for physical level ID "
                                + physicalLevelID + ", input " + portNumber + ": " + mnemonic
                                + ", " + mnemonic.length());
                    }
                    levelMnemonic.addInputMnemonic(portNumber, mnemonic);
                } else {
                    log.error("handleMnemonicResponse - invalid port direction: " + portDirection
                            + " in command " + getStringCommand(commandInt));
                }
            }
            commandIndex += 6;
        }
    }

    /**
     * Parses an extended mnemonic reply, walking raw bytes because each name has its own length.
     * Word 5 gives the mnemonic type for the whole reply and word 6 the count, so records begin at
     * byte 28. Each record has level ID, port number and direction at offsets 0, 4 and 8, the name
     * length in bytes at offset 16, and the UTF-8 name from offset 20; bytes 12 to 16 are not
     * read.
     */
    private void m_handleExtendedMnemonicResponse(byte[] commandByte) {
        if (log.isDebugEnabled()) {
            log.debug("handleExtendedMnemonicResponse - bytes" + commandByte);
        }
        int commandIndex = 5;
        String mnemonic;
        int i;
        final int[] commandInt = getIntFromByte(commandByte);
        final int mnemonicType = commandInt[commandIndex++];
        final int numberOfMnemonics = commandInt[commandIndex++];
        byte[] mnemonicBytes;
        String mnemonicTmp;
        int physicalLevelID = 0;
        int bytesIndex = commandIndex * 4;

        for (i = 0; i < numberOfMnemonics; i++) {
            physicalLevelID = getIntFrom4Bytes(ArrayUtils.subarray(commandByte, bytesIndex,
                    bytesIndex + 4));
            int portNumber = getIntFrom4Bytes(ArrayUtils.subarray(commandByte, bytesIndex + 4,
                    bytesIndex + 8));
            int portDirection = getIntFrom4Bytes(ArrayUtils.subarray(commandByte, bytesIndex + 8,
                    bytesIndex + 12));
            int lengthPrefixed = getIntFrom4Bytes(ArrayUtils.subarray(commandByte, bytesIndex + 16,
                    bytesIndex + 20));
            int byteIndexStart = bytesIndex + 16 + 4;
            int byteIndexEnd = byteIndexStart + lengthPrefixed;
            mnemonicBytes = ArrayUtils.subarray(commandByte, byteIndexStart, byteIndexEnd);
            try {
                mnemonicTmp = new String(mnemonicBytes, "UTF-8");
            } catch (final UnsupportedEncodingException e) {
                log.error("handleExtendedMnemonicResponse - ", e);
                continue;
            }

            mnemonic = mnemonicTmp.trim();
            // The next record starts right after the name; with a 6-byte name a record spans 20 +
            // 6 = 26 bytes.
            bytesIndex = byteIndexEnd;
            synchronized (levelIDMnemonicsMap) {
                LevelMnemonics levelMnemonic = levelIDMnemonicsMap.get(new Integer(physicalLevelID));
                switch (mnemonicType) {
                    // Type 0 carries the ports' main names and replaces any name already stored
                    // for that port.
                    case 0:
                        if (log.isDebugEnabled()) {
                            log
                                    .debug("handleExtendedMnemonicResponse - mnemonic type : DEVICE");
                        }
                        if (portDirection == 0) {
                            if (log.isDebugEnabled()) {
                                log.debug("handleExtendedMnemonicResponse - for physical level ID "
                                        + physicalLevelID + ", output " + portNumber + ": "
                                        + mnemonic + ", " + mnemonic.length());
                            }
                            levelMnemonic.addOutputMnemonic(portNumber, mnemonic);
                        } else if (portDirection == 1) {
                            if (log.isDebugEnabled()) {
                                log.debug("handleExtendedMnemonicResponse - for physical level ID "
                                        + physicalLevelID + ", input " + portNumber + ": "
                                        + mnemonic + ", " + mnemonic.length());
                            }
                            levelMnemonic.addInputMnemonic(portNumber, mnemonic);
                        }
                        break;
                    // Types 513 through 528 become alias slots 0 to 15, so 513 lands in slot 0 and
                    // 528 in slot 15; any other type is ignored.
                    case 513:
                    case 514:
                    case 515:
                    case 516:
                    case 517:
                    case 518:
                    case 519:
                    case 520:
                    case 521:
                    case 522:
                    case 523:
                    case 524:
                    case 525:
                    case 526:
                    case 527:
                    case 528:
                        if (log.isDebugEnabled()) {
                            log.debug("handleExtendedMnemonicResponse - mnemonic type : ALIAS");
                        }
                        if (portDirection == 0) {
                            if (log.isDebugEnabled()) {
                                log.debug("handleExtendedMnemonicResponse - for physical level ID "
                                        + physicalLevelID + ", output " + portNumber
                                        + ": alias :" + mnemonic + ", " + mnemonic.length());
                            }
                            // An alias equal to the main name, ignoring case, is not stored.
                            // Storing uses the PortMnemonics entry that a type 0 reply created, so
                            // the device names for a range have to be processed before its
                            // aliases; getInputMnemonics and getOutputMnemonics send those two
                            // requests in that order.
                            if (!levelMnemonic.getOutputMnemonic(portNumber).equalsIgnoreCase(
                                    mnemonic)) {
                                levelMnemonic.outputPortMnemonics.get(portNumber)
                                        .addAlias(mnemonicType - 513, mnemonic);
                            }
                        } else if (portDirection == 1) {
                            if (log.isDebugEnabled()) {
                                log.debug("handleExtendedMnemonicResponse - for physical level ID "
                                        + physicalLevelID + ", input " + portNumber
                                        + ": alias :" + mnemonic + ", " + mnemonic.length());
                            }
                            if (!levelMnemonic.getInputMnemonic(portNumber).equalsIgnoreCase(
                                    mnemonic)) {
                                levelMnemonic.inputPortMnemonics.get(portNumber)
                                        .addAlias(mnemonicType - 513, mnemonic);
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Starts a preview by setting the wait state to 0 and queuing the extended dimension request
     * with zero delay; replies come back through handleOnlyOneCommand. Unlike an import, this path
     * sends the extended command without first checking the software version.
     */
    public void requestRouterConfigImportPreview(final RouterConfigImportPreviewListener listener) {
        importRequestType = REQUEST_PREVIEW;
        importPreviewListener = listener;
        m_handler.setWaitState(0);

        final byte[] message = createGetExtendedPhysicalLevelDimensionsCommand();
        m_handler.submitMessage(message, 0L);
    }

    /**
     * Starts an import of the levels picked from a preview. Only the software version request is
     * sent here; the name requests follow from handleOnlyOneCommand once that request is answered
     * or rejected, which is why both flags are reset before sending.
     */
    public void requestRouterConfigImport(
            final Collection<RouterImportPreviewData> selectedLevels,
            final RouterConfigImportListener listener) {
        importRequestType = REQUEST_IMPORT;
        importListener = listener;
        this.selectedLevels = selectedLevels;
        // send the getSoftwareVersion to see if the NV9000 supports the
        // extended commands.
        isExtendedCommand = false;
        softwareVersionRequestPending = true;
        byte[] getSoftVersionCommandByte = createGetSoftwareVersionCommand();
        m_handler.submitMessage(getSoftVersionCommandByte);
    }

    /**
     * For each selected level, stores its name and an empty LevelMnemonics before requesting its
     * names, so replies find their level in the map. Preview ranges are inclusive while the
     * request helpers take an exclusive end, hence the + 1: inputs 0 to 31 give a request for 32
     * ports from 0. It then starts a thread that builds and sends the import result once replies
     * stop.
     */
    private void getLevelsMnemonics() {
        Iterator<RouterImportPreviewData> iter = selectedLevels.iterator();

        while (iter.hasNext()) {
            final RouterImportPreviewData tempData = iter.next();

            final int physicalLevelID = tempData.getPhysicalLevelID();
            levelIDNameMap.put(new Integer(physicalLevelID), tempData.getPhysicalLevelName());
            final int inputStartIndex = tempData.getInputIndexes()[0];
            final int inputEndIndex = tempData.getInputIndexes()[1];
            final int outputStartIndex = tempData.getOutputIndexes()[0];
            final int outputEndIndex = tempData.getOutputIndexes()[1];
            LevelMnemonics tempLevelMnemonics = new LevelMnemonics(inputStartIndex, inputEndIndex,
                    outputStartIndex, outputEndIndex);
            synchronized (levelIDMnemonicsMap) {
                levelIDMnemonicsMap.put(new Integer(physicalLevelID), tempLevelMnemonics);
            }
            getInputMnemonics(physicalLevelID, inputStartIndex, inputEndIndex + 1);
            getOutputMnemonics(physicalLevelID, outputStartIndex, outputEndIndex + 1);
        }
        // Marks now as the last receive, so the timeout thread waits at least one full standard
        // timeout even if no reply comes in.
        setM_lastReceive(System.currentTimeMillis());
        final Runnable timeoutChecker = new Runnable() {
            public void run() {
                long difference = System.currentTimeMillis() - getM_lastReceive();

                /*
                 * wait until the standard timeout has passed since m_lastReceive
                 */
                while ((getStandardTimeout() > difference)) {
                    try {
                        // Sleeps a whole timeout per round and then measures again, so the result
                        // goes out roughly one to two timeouts after the last receive; an
                        // interruption just leads to another check.
                        Thread.sleep(getStandardTimeout());
                    } catch (final InterruptedException e) {
                    }

                    difference = System.currentTimeMillis() - getM_lastReceive();
                }

                log
                        .debug("requestRouterConfigImport - send imported configuration to client GUI");
                sendImportedDataToListener();
            }
        };
        // A separate thread does the waiting, so getLevelsMnemonics, which is called from reply
        // handling, returns at once.
        final Thread thread = new Thread(timeoutChecker, "Timeout Response checker");
        thread.start();

    }

    /**
     * Requests input names (direction 1) for inputEnd - inputStart ports from inputStart: in
     * extended mode the device names and then the aliases, otherwise only the plain names.
     * getOutputMnemonics does the same for outputs with direction 0.
     */
    private void getInputMnemonics(int levelId, int inputStart, int inputEnd) {
        if (isExtendedCommand) {
            getExtendedLevelMnemonics(levelId, inputEnd - inputStart, inputStart, 1, 0);
            getAliasesMnemonics(levelId, inputEnd - inputStart, inputStart, 1);

        } else {
            getLevelMnemonics(levelId, inputEnd - inputStart, inputStart, 1);
        }

    }

    private void getOutputMnemonics(int levelId, int outputStart, int outputEnd) {
        if (isExtendedCommand) {
            getExtendedLevelMnemonics(levelId, outputEnd - outputStart, outputStart, 0, 0);
            getAliasesMnemonics(levelId, outputEnd - outputStart, outputStart, 0);
        } else {
            getLevelMnemonics(levelId, outputEnd - outputStart, outputStart, 0);
        }

    }

    /**
     * Names received for one level: the inclusive input and output ranges from the preview and,
     * for each direction, a TreeMap from port number to PortMnemonics. Ports with no reply have no
     * entry and read as an empty string. Callers hold the levelIDMnemonicsMap lock.
     */
    private class LevelMnemonics {
        private int inputStartIndex;

        private int inputEndIndex;

        private TreeMap<Integer, PortMnemonics> inputPortMnemonics = new TreeMap<Integer, PortMnemonics>();

        private int outputStartIndex;

        private int outputEndIndex;

        private TreeMap<Integer, PortMnemonics> outputPortMnemonics = new TreeMap<Integer, PortMnemonics>();

        public LevelMnemonics(int inputStartIndex, int inputEndIndex, int outputStartIndex,
                int outputEndIndex) {
            this.inputStartIndex = inputStartIndex;
            this.inputEndIndex = inputEndIndex;
            this.outputStartIndex = outputStartIndex;
            this.outputEndIndex = outputEndIndex;
        }

        /**
         * Returns the stored name, or an empty string when none arrived, which then becomes an
         * empty label.
         */
        public String getInputMnemonic(int inputPortNumber) {
            PortMnemonics temp = inputPortMnemonics.get(new Integer(inputPortNumber));
            if (temp != null) {
                return temp.mnemonic;
            }
            log.debug("getInputMnemonic- input port mnemonic not found for port " + inputPortNumber);
            return "";

        }

        public String getOutputMnemonic(int outputPortNumber) {
            PortMnemonics temp = outputPortMnemonics.get(new Integer(outputPortNumber));
            if (temp != null) {
                return temp.mnemonic;
            }
            log.debug("getInputMnemonic- input port mnemonic not found for port " + outputPortNumber);
            return "";
        }

        /**
         * Creates the entry on a port's first name and afterwards only replaces the name, so
         * aliases already stored for the port are kept.
         */
        public void addInputMnemonic(int inputPortNumber, String mnemonic) {
            PortMnemonics temp = inputPortMnemonics.get(new Integer(inputPortNumber));
            if (temp == null) {
                inputPortMnemonics.put(new Integer(inputPortNumber), new PortMnemonics(mnemonic));
            } else {
                temp.mnemonic = mnemonic;
            }
        }

        public void addOutputMnemonic(int outputPortNumber, String mnemonic) {
            PortMnemonics temp = outputPortMnemonics.get(new Integer(outputPortNumber));
            if (temp == null) {
                outputPortMnemonics.put(new Integer(outputPortNumber), new PortMnemonics(mnemonic));
            } else {
                temp.mnemonic = mnemonic;
            }

        }

        public int getInputStartIndex() {
            return inputStartIndex;
        }

        public int getOutputStartIndex() {
            return outputStartIndex;
        }

        public int getOutputEndIndex() {
            return outputEndIndex;
        }

        public int getInputEndIndex() {
            return inputEndIndex;
        }
    }

    /**
     * Main name of one port plus 16 alias slots, all starting as empty strings so getAliases can
     * test slots with equalsIgnoreCase without null checks.
     */
    private class PortMnemonics {
        String mnemonic;

        String[] aliases;

        public String[] getAliases() {
            return aliases;
        }

        /**
         * Indexes of 16 or more are dropped; alias types 513 to 528 only produce indexes 0 through
         * 15.
         */
        public void addAlias(int index, String newAlias) {
            if (index < 16) {
                aliases[index] = newAlias;
            }
        }

        public PortMnemonics(String mnemonic) {
            this.mnemonic = mnemonic;
            aliases = new String[16];
            for (int i = 0; i < aliases.length; i++) {
                aliases[i] = "";
            }
        }
    }

    /**
     * Builds the single router used when gen_Several_Routers is false: named NV9000 plus the
     * configured IP address, with a tcp/ip port copying ipaddress and ipport from this importer's
     * properties, and every level added by addPhysicalLevelsData. It is flagged new and modified
     * so it is stored as a new router.
     */
    private PhysicalRouterData createNewPhysicalRouterData(RouterManagerData newRouterManagerData) {
        if (log.isInfoEnabled()) {
            log.info("createNewPhysicalRouterData");
        }
        String routerName = ROUTER_NAME_NV9000 + " " + m_properties.getProperty("ipaddress");
        final PhysicalRouterData physicalRouterData = new PhysicalRouterData(routerName,
                DRIVER_NAME);
        physicalRouterData.setPortType("tcp/ip");

        final Properties portProperties = physicalRouterData.getPortProperties();
        portProperties.setProperty("ipaddress", m_properties.getProperty("ipaddress"));
        portProperties.setProperty("ipport", m_properties.getProperty("ipport"));

        addPhysicalLevelsData(physicalRouterData, newRouterManagerData);
        physicalRouterData.setNew(true);
        physicalRouterData.setModified(true);

        if (log.isInfoEnabled()) {
            log.info("createNewPhysicalRouterData - physical router created: "
                    + physicalRouterData);
        }

        return physicalRouterData;
    }

    /**
     * Builds one router per level in levelIDMnemonicsMap, each named NV9000, the IP address and
     * the level ID so the names differ. Each router gets its own copy of the port settings and one
     * PhysicalLevelData built the same way addPhysicalLevelsData builds its levels.
     */
    private Collection<PhysicalRouterData> createSeveralNewPhysicalRouterData(
            RouterManagerData newRouterManagerData) {
        Collection<PhysicalRouterData> newRouters = new Vector<PhysicalRouterData>();
        synchronized (levelIDMnemonicsMap) {
            Iterator<Map.Entry<Integer, LevelMnemonics>> iterator = levelIDMnemonicsMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, LevelMnemonics> physicalLevel = iterator.next();
                Integer physicalLevelId = physicalLevel.getKey();
                LevelMnemonics levelMnemonics = physicalLevel.getValue();
                String levelName = levelIDNameMap.get(physicalLevelId);
                String routerName = ROUTER_NAME_NV9000 + " " + m_properties.getProperty("ipaddress")
                        + " " + physicalLevelId;
                final PhysicalRouterData physicalRouterData = new PhysicalRouterData(routerName,
                        DRIVER_NAME);
                physicalRouterData.setPortType("tcp/ip");

                final Properties portProperties = physicalRouterData.getPortProperties();
                portProperties.setProperty("ipaddress", m_properties.getProperty("ipaddress"));
                portProperties.setProperty("ipport", m_properties.getProperty("ipport"));
                physicalRouterData.setNew(true);
                physicalRouterData.setModified(true);
                // Ranges are inclusive, so ports 0 to 63 give 64 sources.
                int nbOfSource = levelMnemonics.getInputEndIndex()
                        - levelMnemonics.getInputStartIndex() + 1;
                int nbOfDest = levelMnemonics.getOutputEndIndex()
                        - levelMnemonics.getOutputStartIndex() + 1;

                if (log.isInfoEnabled()) {
                    log.info("addPhysicalLevelsData - nbOfSource: " + nbOfSource + " nbOfDest: "
                            + nbOfDest);
                }
                FrameType frameType = getFrameType(nbOfSource, nbOfDest, newRouterManagerData);
                String[] sourceLabels = new String[nbOfSource];
                for (int i = 0; i < sourceLabels.length; i++) {
                    // Labels are indexed from 0 while ports keep their router numbers: with inputs
                    // 16 to 31, label 0 holds the name of port 16.
                    sourceLabels[i] = levelMnemonics.getInputMnemonic(i
                            + levelMnemonics.getInputStartIndex());
                }

                String[] destLabels = new String[nbOfDest];
                for (int i = 0; i < destLabels.length; i++) {
                    destLabels[i] = levelMnemonics.getOutputMnemonic(i
                            + levelMnemonics.getOutputStartIndex());
                }

                String[][] sourceAliases = getAliases(levelMnemonics.inputPortMnemonics,
                        levelMnemonics.getInputStartIndex(), nbOfSource);
                String[][] destAliases = getAliases(levelMnemonics.outputPortMnemonics,
                        levelMnemonics.getOutputStartIndex(), nbOfDest);

                // The level ID goes where the log prints frameID, and FREE_SOURCE_ID where it
                // prints levelID; both builders in this class use the same argument order.
                final PhysicalLevelData physicalLevelData = new PhysicalLevelData(levelName,
                        FREE_SOURCE_ID, sourceLabels, destLabels, physicalLevelId, 0,
                        frameType, FREE_SOURCE_ID, sourceAliases, destAliases);
                physicalLevelData.setNew(true);

                physicalRouterData.addLevel(physicalLevelData);
                if (log.isInfoEnabled()) {
                    log.info("addPhysicalLevelsData - creating physicalleveldata: "
                            + physicalLevelData + " nbOfSource: " + nbOfSource + " nbOfDest: "
                            + nbOfDest + " levelID: " + FREE_SOURCE_ID + " levelName: " + levelName
                            + " frameID: " + physicalLevelId.intValue());
                }
                newRouters.add(physicalRouterData);
            }
        }
        return newRouters;
    }

    /**
     * Adds one PhysicalLevelData per imported level, in ascending level ID, to the given router,
     * with source and destination labels, compacted alias tables and a frame type sized from the
     * inclusive port ranges.
     */
    private void addPhysicalLevelsData(final PhysicalRouterData physicalRouterData,
            RouterManagerData newRouterManagerData) {
        synchronized (levelIDMnemonicsMap) {
            Iterator<Map.Entry<Integer, LevelMnemonics>> iterator = levelIDMnemonicsMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, LevelMnemonics> physicalLevel = iterator.next();
                Integer physicalLevelId = physicalLevel.getKey();
                LevelMnemonics levelMnemonics = physicalLevel.getValue();
                String levelName = levelIDNameMap.get(physicalLevelId);
                int nbOfSource = levelMnemonics.getInputEndIndex()
                        - levelMnemonics.getInputStartIndex() + 1;
                int nbOfDest = levelMnemonics.getOutputEndIndex()
                        - levelMnemonics.getOutputStartIndex() + 1;

                if (log.isInfoEnabled()) {
                    log.info("addPhysicalLevelsData - nbOfSource: " + nbOfSource + " nbOfDest: "
                            + nbOfDest);
                }
                FrameType frameType = getFrameType(nbOfSource, nbOfDest, newRouterManagerData);
                String[] sourceLabels = new String[nbOfSource];
                for (int i = 0; i < sourceLabels.length; i++) {
                    sourceLabels[i] = levelMnemonics.getInputMnemonic(i
                            + levelMnemonics.getInputStartIndex());
                }

                String[] destLabels = new String[nbOfDest];
                for (int i = 0; i < destLabels.length; i++) {
                    destLabels[i] = levelMnemonics.getOutputMnemonic(i
                            + levelMnemonics.getOutputStartIndex());
                }

                String[][] sourceAliases = getAliases(levelMnemonics.inputPortMnemonics,
                        levelMnemonics.getInputStartIndex(), nbOfSource);
                String[][] destAliases = getAliases(levelMnemonics.outputPortMnemonics,
                        levelMnemonics.getOutputStartIndex(), nbOfDest);

                final PhysicalLevelData physicalLevelData = new PhysicalLevelData(levelName,
                        FREE_SOURCE_ID, sourceLabels, destLabels, physicalLevelId, 0, frameType,
                        FREE_SOURCE_ID, sourceAliases, destAliases);
                physicalLevelData.setNew(true);

                physicalRouterData.addLevel(physicalLevelData);
                if (log.isInfoEnabled()) {
                    log.info("addPhysicalLevelsData - creating physicalleveldata: "
                            + physicalLevelData + " nbOfSource: " + nbOfSource + " nbOfDest: "
                            + nbOfDest + " levelID: " + FREE_SOURCE_ID + " levelName: " + levelName
                            + " frameID: " + physicalLevelId.intValue());
                }

            }
        }
    }

    /**
     * Builds a table with nbOfPorts rows and one column per alias slot that is non-empty on at
     * least one port in the range, so unused slots leave no empty columns. definedAliasesMap maps
     * each column to its slot in ascending slot order: if only slots 2 and 7 are used anywhere,
     * column 0 is slot 2 and column 1 is slot 7, and a port with only a slot 7 alias gets the row
     * "", alias. Missing aliases and ports without an entry stay empty strings.
     */
    private String[][] getAliases(TreeMap<Integer, PortMnemonics> portMnemonics, int startIndex,
            int nbOfPorts) {
        boolean[] usedAlias = new boolean[16];
        int portNumber;
        // First pass: mark each slot that holds an alias on any port in the range.
        for (portNumber = 0; portNumber < nbOfPorts; portNumber++) {
            PortMnemonics tempPortMnemonics = portMnemonics.get(new Integer(portNumber + startIndex));
            if (tempPortMnemonics != null) {
                String[] portAliases = tempPortMnemonics.getAliases();

                for (int i = 0; i < 16; i++)
                    if (!portAliases[i].equalsIgnoreCase("")) {
                        usedAlias[i] = true;
                    }
            }
        }
        // The map's current size is the next free column, so keys run 0, 1, 2 in slot order.
        Map<Integer, Integer> definedAliasesMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < 16; i++) {
            if (usedAlias[i]) {
                definedAliasesMap.put(new Integer(definedAliasesMap.size()), new Integer(i));
            }
        }
        String[][] finalAliases = new String[nbOfPorts][];

        for (int i = 0; i < nbOfPorts; i++) {
            finalAliases[i] = new String[definedAliasesMap.size()];
            for (int j = 0; j < definedAliasesMap.size(); j++) {
                finalAliases[i][j] = "";
            }
        }

        // Second pass copies each port's non-empty slots into their columns; HashMap order does
        // not matter because each key names its column directly.
        for (portNumber = 0; portNumber < nbOfPorts; portNumber++) {
            PortMnemonics tempPortMnemonics = portMnemonics.get(new Integer(portNumber + startIndex));
            if (tempPortMnemonics != null) {
                log.debug("getAliases - for port Number " + (portNumber + startIndex));
                String[] portAliases = tempPortMnemonics.getAliases();

                Iterator<Map.Entry<Integer, Integer>> iter = definedAliasesMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, Integer> tempEntry = iter.next();
                    int key = tempEntry.getKey().intValue();
                    int value = tempEntry.getValue().intValue();
                    if (!portAliases[value].equalsIgnoreCase("")) {
                        finalAliases[portNumber][key] = portAliases[value];
                    }
                }
            }
        }
        return finalAliases;
    }

    /**
     * Finds or creates the frame type for a level of the given size. Its name is the type 2 name
     * from FrameTypeImpl followed by sources x destinations; for 64 sources and 32 destinations it
     * ends in 64x32. An existing type with that name is reused, so levels of equal size share one.
     * When the data is null, the RouterManager's current data is searched and extended instead.
     */
    private FrameType getFrameType(int nbOfSource, int nbOfDest,
            RouterManagerData newRouterManagerData) {

        int type = 2;
        final String frameName = FrameTypeImpl.getNameForType(type) + " " + nbOfSource + "x"
                + nbOfDest;

        if (newRouterManagerData == null) {
            newRouterManagerData = RouterManager.getInstance().getRouterManagerData();
        }
        FrameTypeImpl ft = (FrameTypeImpl) newRouterManagerData.getFrameTypes().get(frameName);

        if (ft != null)
            return ft;

        if (log.isInfoEnabled()) {
            log.info("adding frame type: " + frameName + " src:" + nbOfSource + " dst:" + nbOfDest
                    + " type: " + type);
        }

        // The new type is registered in the same data, so later levels of this size find and reuse
        // it.
        ft = new FrameTypeImpl(frameName, nbOfSource, nbOfDest, type);
        newRouterManagerData.addFrameType(ft);

        return ft;
    }

}
