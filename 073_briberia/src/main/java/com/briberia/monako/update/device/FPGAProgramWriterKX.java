package com.briberia.monako.update.device;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.DisableLED;
import com.briberia.monako.command.dictionary.EnableLED;
import com.briberia.monako.command.dictionary.ForceCardReboot;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.CardUpdateState;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.data.spi.WriterFactorySelector;
import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.konnector.KonnectorListener;
import com.briberia.monako.konnector.fifo.FifoPacket;
import com.briberia.monako.map.basic.FrameUpdateStateMapper;
import com.briberia.monako.map.spi.ClusterUpdateMapperBuilder;
import com.briberia.monako.update.logging.UpdateLogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible to write data packets and update commands to the devices. It implements both the
 * utility and listener interfaces, and registers itself with {@link Konnector} in order to listen for frames
 * coming from the device. The frames are used to feed the update state mappers and to keep track of the cards
 * present in the cluster.
 */
public final class FPGAProgramWriterKX implements FPGAProgramWriter, KonnectorListener
{
    private static Log log = LogFactory.getLog(FPGAProgramWriterKX.class);

    /** The number of frames we wait before calling the findCards method. */
    private static final int FRAME_COUNT_DELAY = 120;

    private static final int FPGA_APPLY_MODE = 0x10;
    private static final int FPGA_ROLLBACK_MODE = 0x11;
    private static final int FPGA_INVALIDATE_MODE = 0x12;

    /**
     * Starts at the threshold so the very first frame handled (count 121 >= 120) runs findCards
     * and releases the constructor's wait, instead of waiting 120 frames.
     */
    private short frameCount = FRAME_COUNT_DELAY;

    private Konnector konnector = null;
    private Writer writer = null;

    /**
     * frame update state mappers.
     */
    private FrameUpdateStateMapper[] updateMappers = null;
    private PCodeFactory pcodeFactory = null;

    /** Keeps track of whether the cluster map has been initialized. */
    private volatile boolean clusterMapInitialized = false;

    private Hashtable<Integer, ClusterData> clusterMap = new Hashtable<Integer, ClusterData>();

    private static final int MAX_SLOTS = 29;
    private static final int CLUSTER_OFFSET = 16;
    private static final int FIRST_INTERNAL_OFFSET = 128;
    private static final int CARD_PRESENT_BIT = 0x01;
    private static final int NORMAL_SAFEMODE_BIT = 0x02;
    private static final int NORMAL_SAFEMODE_OFFSET = 2;
    private static final int CARD_SAFEMODE_PACKAGE_NUMBER = 4;
    private static final int CARD_PACKAGE_NUMBER = 4;
    private static final int CARD_ID_OFFSET = 6;
    private static final int CARD_DATA_INDEX_OFFSET = 10;
    private static final int CARD_HARDWARE_REVISION = 21;
    private static final int HARDSLOT_BASE = 1;

    /**
     * Constructor.
     * Client will not be initialized until
     * cluster map has been initialized.  Try to initialize cluster map for 20
     * seconds.  Throw runtime exception if cluster map is not initialized.
     */
    public FPGAProgramWriterKX()
    {
        List<FrameUpdateStateMapper> mappers = null;
        WriterFactory writerFactory = null;
        ClusterUpdateMapperBuilder updateBuilder = null;

        try {
            this.konnector = KonnectorFactoryImpl.getKonnector();
            this.konnector.open();
            // From here handle() may run on the Konnector thread while the constructor is still
            // running, so handle() has to tolerate updateMappers still being null.
            this.konnector.registerCallback(this);

            writerFactory = WriterFactorySelector.getInstance().getWriterFactory();
            writer = writerFactory.newWriter();

            String frameModelId = NativeInfo.getFrameModelId();
            int modelId;
            try {
                modelId = Integer.parseInt(frameModelId);
            } catch(Exception e) {
                // Any parse failure, including a null id, falls back to model 2 rather than
                // aborting construction.
                modelId = 2;
                log.warn("Cannot parse the frame model Id [" + frameModelId +
                    "]. We will fallback to model " + modelId);
            }

            updateBuilder = new ClusterUpdateMapperBuilder(modelId, writerFactory);
            mappers = updateBuilder.build();
            updateMappers = mappers.toArray(new FrameUpdateStateMapper[mappers.size()]);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw new IllegalStateException();
        } catch(NoClassDefFoundError err) {
            err.printStackTrace();
            throw new IllegalStateException();
        }

        pcodeFactory = PCodeFactory.getInstance();

        // The flag is checked and waited on under the same monitor that handle() holds when it
        // sets the flag and calls notifyAll. This means an initialization that happens before the
        // wait starts is still seen.
        synchronized (this)
        {
            if (!clusterMapInitialized)
            {
                try
                {
                    // Waits at most 20 s. An interrupt or early wakeup falls through to the flag
                    // check below, which throws if the first card scan still has not run.
                    this.wait(20000);
                }
                catch (InterruptedException e)
                {
                    log.error("Got exception while waiting for cluster map to be initialized");
                }

                if (!clusterMapInitialized)
                {
                    log.error("cluster map was not initialized after 20 sec - frameCount=" + frameCount);
                    throw new RuntimeException("Could not initialize cluster map");
                }
            }
        }
    }

    /**
     * Wrapper for Konnector, Writes the ByteBuffer to the device.
     * @param data  Object to be written to the device.
     */
    public void write(ByteBuffer data)
    {
        if (this.writer != null) {
            try {
                this.writer.write(data);
            } catch (WriterException ex) {
                log.error(ex);
            }
        } else {
            log.error("Writer is NULL!");
        }
    }

    /**
     * Version of write(ByteBuffer) that knows how to write a P-CODE.
     * @param pcode PCode that will be written.
     */
    public void write(PCode pcode) {
        if (this.writer != null) {
            try {
                this.writer.write(pcode);
            } catch (WriterException ex) {
                log.error(ex);
            }
        } else {
            log.error("Writer is NULL!");
        }
    }

    /**
     * Returns the result of Fetch Operation. It's identifies the update slot by id.
     *
     * @param slot   slot number.
     * @param res    result that receives the status registers.
     * @return FPGAProgramResult  updated result.
     * @throws NoUpdateMapperException if no FrameUpdatestateMapper is defined
     */
    public FPGAProgramResult getResult(Integer slot, FPGAProgramResult res)
        throws NoUpdateMapperException
    {
        if (updateMappers != null)
        {
            // at first we check main updateMapper
            CardUpdateState state = updateMappers[0].getCardUpdateState(slot);
            if (state == null && updateMappers.length > 1)
            {
                // and only secondly check the local updateMapper
                state = updateMappers[1].getCardUpdateState(slot);
            }
            if (state != null)
            {
                short[] statuses = state.getStatuses();
                res.setRegisters(statuses);
            }
            else
            {
                if (log.isInfoEnabled())
                    log.info("Card update state is NULL");
            }
            return res;
        }
        else
            throw new NoUpdateMapperException("Update mappers are NULL!");
    }

    /**
     * Close the Konnector port.
     */
    public void finish()
    {
        if (this.konnector != null) {
            // The callback is unregistered before the 5 s pause and the close, so no further
            // frames reach handle(). An interrupt only cuts the pause short.
            this.konnector.unregisterCallback(this);
            try {
                log.info("wait before Konnector close");
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
                //If the sleep is interrupted just close the thing.
            }
            this.konnector.close();
        } else {
            log.warn("finish: Konnector already closed");
        }

        // After this point the instance cannot be reused: getResult throws
        // NoUpdateMapperException, and any use of the cluster map fails on null.
        this.updateMappers = null;
        this.clusterMap.clear();
        this.clusterMap = null;
    }

    /**
     * @param hdata a FPGAHeaderData object
     * @param force if the slot should be overwritten
     * @param updateLogger logger receiving the per-slot messages, may be null
     * @return a list of FPGAProgramData objects
     */
    public ArrayList<FPGAProgramData> getProgramData(FPGAHeaderData hdata,
                                                     boolean force,
                                                     UpdateLogger updateLogger)
    {
        ArrayList<FPGAProgramData> targets = new ArrayList<FPGAProgramData>();

        // map each package number according to its clusterslot
        Iterator<ClusterData> iterCluster = this.clusterMap.values().iterator();
        while (iterCluster.hasNext())
        {
            String msg;
            ClusterData cd = iterCluster.next();

            // compare cardID with cardID in update header data
            // continue if the same, ignore otherwise
            if (cd.cardID == hdata.cardID)
            {
                // if same cardID with a different version available, add to the update list
                if (
                    // check for a normal update
                    (hdata.packageID == 1 &&
                     cd.newPackageNumber(hdata.packageNumber, force))
                    ||
                    // check for a safemode update
                    (hdata.packageID == 2 &&
                     cd.newSafeModePackageNumber(hdata.packageNumber, force))
                   )
                {
                    // check if hardware revision is appropriate
                    if (cd.compareVersions(hdata.versionMinimum, hdata.versionMaximum))
                    {
                        // Targets follow the Hashtable's iteration order, not slot order.
                        targets.add(new FPGAProgramData(
                                        hdata.packageID,
                                        cd.slot,
                                        false));

                        // The asterisk marks the package the card is currently running: the safe
                        // mode package when inSafeMode is set, otherwise the normal one.
                        msg = "Slot "+ cd.slot +
                            ": CardId [" + cd.cardID +
                            "], HwRev [" + cd.hardwareRevision +
                            "], Safemode"    + (cd.inSafeMode ? "*" : "") + " [" + cd.safemodePackNum + "]" +
                            ", PackageNumber"+ (cd.inSafeMode ? ""  : "*") + " [" + cd.packageNumber  + "]" +
                            " will be upgraded with " + hdata.fileName + " contents: " +
                            "packID [" + hdata.packageID +
                            "], PackageNumber [" + hdata.packageNumber +
                            "], HwRevMin [" + hdata.versionMinimum +
                            "], HwRevMax [" + hdata.versionMaximum + "]";
                        log.warn(msg);
                    }
                    else
                    {
                        msg = "Skipping. Hardware revision 0x" + Integer.toHexString(cd.hardwareRevision) +
                            " is not between 0x" + Integer.toHexString(hdata.versionMinimum) +
                            " and 0x" + Integer.toHexString(hdata.versionMaximum) + ".";
                        log.warn("slot " + cd.slot + " " + msg);
                        if (updateLogger != null)
                            updateLogger.setSlotMessage(cd.slot, msg);

                    }
                }
                else
                {
                    // This repeats the refusal rule in newPackageNumber so the slot message says
                    // why a different version was not taken.
                    if (hdata.packageID == 1 &&
                        cd.packageNumber != hdata.packageNumber &&
                        cd.safemodePackNum == 0xFFFF)
                    {
                        msg = "Version 0x" +
                            Integer.toHexString(hdata.packageNumber) +
                            " cannot be installed since SafeMode version is 0xFFFF.";
                    }
                    else
                    {
                        msg = "Version 0x" + Integer.toHexString(hdata.packageNumber) +
                            " is already installed.";
                    }
                    log.info("slot " + cd.slot + " " + msg);
                    if (updateLogger != null)
                        updateLogger.setSlotMessage(cd.slot, msg);
                }
            }
        }

        return targets;
    }

    /**
     * A card "applies" (re_boot on the new version) a new on-device updated package.
     * It is done by sending a special P-command towards that card.
     * @param slot Slot number where we send the apply P-CODE.
     */
    public void applyUpdate(int slot)
    {
        // Layout: byte 0 = 30, byte 1 = 23, bytes 2-3 = length 4 (big-endian, the ByteBuffer
        // default), byte 4 = slot, byte 5 = mode, bytes 6-7 left zero. For example, apply on slot
        // 5 gives 1E 17 00 04 05 10 00 00.
        ByteBuffer command = ByteBuffer.allocate(8);

        if (log.isWarnEnabled())
            log.warn("APPLY UPDATE to slot " + slot);

        // 30 = pcode_update_control ... see card_comm_structures.h
        command.put(0, (byte) 30);
        // 23 = PIKC (private inter kon communication)
        command.put(1, (byte) 23);
        command.putShort(2, (short) (4));
        // Only the low 8 bits of the slot are sent.
        command.put(4, (byte) (slot));
        // apply Mode
        command.put(5, (byte) FPGA_APPLY_MODE);

        // The absolute puts leave position 0 and limit 8, so all eight bytes are handed to the
        // writer.
        write(command);
    }

    /**
     * After a downgrade, a package is not usable any longer, so
     * it is invalidated by a special p-CODE.
     * @param pack Which one has to be invalidated among 0 and 1.
     */
    public void invalidatePackage(int slot, int pack) {
        ByteBuffer command = ByteBuffer.allocate(8);

        if (log.isWarnEnabled())
            log.warn("INVALIDATE package " + pack + " to slot " + slot);

        // 30 = pcode_update_control ... see card_comm_structures.h
        command.put(0, (byte) 30);

        // 23 = PIKC (private inter kon communication)
        command.put(1, (byte) 23);

        command.putShort(2, (short) (4));
        command.put(4, (byte) (slot));

        // invalidate Mode
        command.put(5, (byte) FPGA_INVALIDATE_MODE);

        // invalidated package (should be  0 or 1)
        command.put(6, (byte) pack);
        write(command);
    }

    /**
     * A card "rollbacks" (re_boot on the old version) a new on-device updated package.
     * It is done by sending a special P-command towards that card.
     */
    public void rollback(int slot)
    {
        ByteBuffer command = ByteBuffer.allocate(8);

        if (log.isWarnEnabled())
            log.warn("ROLLBACK to slot " + slot);

        // 30 = pcode_update_control ... see card_comm_structures.h
        command.put(0, (byte) 30);

        // 23 = PIKC (private inter kon communication)
        command.put(1, (byte) 23);

        command.putShort(2, (short) (4));
        command.put(4, (byte) (slot));

        // rollback Mode
        command.put(5, (byte) FPGA_ROLLBACK_MODE);

        write(command);
    }

    /**
     * Forces a soft reset on the card at the specified slot number.
     *
     * @param slotNumber  Slot number whose card will be soft reset.
     */
    public void forceReboot(int slotNumber)
    {
        if (this.pcodeFactory != null)
        {
            ForceCardReboot pcode =
                (ForceCardReboot) this.pcodeFactory.newPCode(ForceCardReboot.class);
            pcode.setDestinationSlotId((byte) slotNumber);
            pcode.setAction((byte) 0xAA); // Magic Action for soft reset
            write(pcode);

            if (log.isWarnEnabled())
                log.warn("FORCE REBOOT to slot " + slotNumber);
        }
    }

    /**
     * Turn on the LED on the espesified slot.
     *
     * @param slotNumber  Slot number whose LED will be turned on.
     */
    public void LedOn(int slotNumber)
    {
        if (this.pcodeFactory != null)
        {
            EnableLED pcode = (EnableLED) this.pcodeFactory.newPCode(EnableLED.class);
            pcode.setDestinationSlotId((byte) slotNumber);
            pcode.setLED_Id((byte)2);
            // Cast to byte, -1 is sent as 0xFF.
            pcode.setBlink_count((byte)-1);
            pcode.setBlink_speed((byte)7);
            pcode.setColor((byte)2);
            write(pcode);
        }
    }

    /**
     * Turn off the LED on the espesified slot.
     *
     * @param slotNumber  Slot number whose LED will be turned off.
     */
    public void LedOff(int slotNumber)
    {
        if (this.pcodeFactory != null)
        {
            DisableLED pcode = (DisableLED) this.pcodeFactory.newPCode(DisableLED.class);
            pcode.setDestinationSlotId((byte) slotNumber);
            pcode.setLED_Id((byte)2);
            write(pcode);

        }

        // The raw frame below is sent even when pcodeFactory is null. Length 8 covers bytes 4 to
        // 11, and bytes 9 to 11 stay zero.
        ByteBuffer command = ByteBuffer.allocate(12);

        // Cluster Frame Id
        byte type      = 10;
        byte len1      = 4;
        byte len2      = 8;
        byte slot      =(byte)slotNumber;
        byte box       = 2;
        // Colors
        byte color1          = 0 ;
        byte color2          = 0 ;
        byte color3          = 1 ;

        command.put(0, type);
        command.put(1, len1);
        command.putShort(2, (short) (len2));
        command.put(4, slot);
        command.put(5, box);
        command.put(6, color1);
        command.put(7, color2);
        command.put(8, color3);
        write(command);
    }

    /**
     * This message is called from {@link Konnector} for incoming device data.
     * <p>
     * The data is passed to every update state mapper. Every
     * {@link #FRAME_COUNT_DELAY} frames the present cards are searched again,
     * and the first search marks the cluster map as initialized.
     *
     * @param objBuf Buffer of incoming data.
     */
    public void handle(ByteBuffer objBuf)
    {
        // call update states
        if (updateMappers != null)
        {
            for (FrameUpdateStateMapper element : updateMappers)
            {
                // Each mapper is read separately, so a failure in one mapper is logged and does
                // not stop the others from receiving the same frame.
                try
                {
                    element.read(objBuf, System.currentTimeMillis());
                }
                catch(DataException e)
                {
                    log.warn("Problem reading the device update for mapper with OID " +
                            element.getOID(), e);
                }
                catch(NullPointerException ex)
                {
                    log.error("Problem reading the device update for mapper with OID " + element.getOID(), ex);
                }
            }
        }

        frameCount++;
        // findCards runs on every 120th frame. Resetting to 0 keeps the short counter far below
        // its 32767 limit.
        if (frameCount >= FRAME_COUNT_DELAY)
        {
            findCards(objBuf);
            frameCount = 0;

            // The flag is set only once. The unsynchronized check (valid because the field is
            // volatile) avoids taking the lock on every later scan.
            if (!clusterMapInitialized)
            {
                synchronized(this)
                {
                    clusterMapInitialized = true;
                    this.notifyAll();
                }
            }
        }
    }

    /**
     * This message is called from {@link Konnector} for incoming FIFO packets.
     *
     * Currently we ignore these packets.
     *
     * @param packet Buffer of incoming data.
     */
    public void handle(FifoPacket packet)
    {
    }

    /**
     * Finds the available cards.
     * Adds the newly present slots to the cluster map and removes
     * the slots that are no longer present.
     */
    private void findCards(ByteBuffer objBuf)
    {

        // find available slots
        for (int i = 0; i < MAX_SLOTS; i++)
        {
            /**
             *  - if hardslot present, add to cluster if not already there
             *  - if not present, remove it from the cluster.
             */

            // 16 bytes of OffSet between each 2 bytes of info because the data
            // actually comes from the same cluster combined with offset.
            int index = FIRST_INTERNAL_OFFSET + (CLUSTER_OFFSET * i);
            Integer hardSlot = new Integer(i+HARDSLOT_BASE);

            // check if internal slot is in use
            if ((objBuf.getShort(index) & (short) CARD_PRESENT_BIT) == CARD_PRESENT_BIT)
            {
                // internal slot present

                // check if hardslot not already in hashtable
                if (!clusterMap.containsKey(hardSlot))
                {
                    // add hardslot
                    int cardDataOffset = objBuf.getInt(index + CARD_DATA_INDEX_OFFSET);
                    // The package numbers are masked to unsigned 16 bits and the revision to an
                    // unsigned byte, so 0xFFFF compares as 65535 and not -1.
                    ClusterData data = new ClusterData(
                        hardSlot,
                        objBuf.getInt(index + CARD_ID_OFFSET),
                        (objBuf.getShort(index+CARD_PACKAGE_NUMBER)&0xFFFF),
                        (objBuf.getShort(cardDataOffset+CARD_SAFEMODE_PACKAGE_NUMBER)&0xFFFF),
                        objBuf.get(cardDataOffset+CARD_HARDWARE_REVISION)&0xFF,
                        ((objBuf.getShort(cardDataOffset+NORMAL_SAFEMODE_OFFSET)&NORMAL_SAFEMODE_BIT) == NORMAL_SAFEMODE_BIT));

                    log.info("Adding hard slot " + hardSlot + " to cluster.");
                    clusterMap.put(hardSlot, data);
                }
            }
            else
            {
                // internal slot not present

                // remove the entry, if it was present
                Object o = clusterMap.remove(hardSlot);

                if (o != null)
                    log.info("Removing hard slot " + hardSlot + " from cluster.");
            }
        }
    }

    /**
     * Returns the set of keys used in the cluster map.
     *
     * @return  Set of <code>Integer</code> objects.
     */
    public Set<Integer> getCardPresence()
    {
        // This is the Hashtable's live key view, so later scans add and remove slots in it.
        return this.clusterMap.keySet();
    }


    /**
     * Helper class to keep cluster data together in one place.
     *
     */
    private final class ClusterData
    {
        public int slot;
        public int cardID;
        public int packageNumber;
        public int safemodePackNum;
        public int hardwareRevision;

        private boolean inSafeMode;

        /**
         * Construct the object using the supplied data values.
         */
        public ClusterData(int hardSlot, int id, int packNum, int safemodePackNum,
            int hardwareRevision, boolean isInSafemode)
        {
            this.slot = hardSlot;
            this.cardID = id;
            this.packageNumber = packNum;
            this.safemodePackNum = safemodePackNum;
            this.hardwareRevision = hardwareRevision;
            this.inSafeMode = isInSafemode;
        }

        /**
         * Returns true if the hardware version of the card is the same or within the package range.
         *
         * @param minHWRev  Minimum hardware revision required in the package header.
         * @param maxHWRev  Maximum hardware revision required in the package header.
         * @return  True if the hardware revision is within the range.
         */
        public boolean compareVersions(
            int minHWRev,
            int maxHWRev)
        {
            // Both bounds are inclusive. For example, with min 0x10 and max 0x1F, revision 0x10
            // and revision 0x1F both pass.
            return (minHWRev <= this.hardwareRevision) && (this.hardwareRevision <= maxHWRev);
        }

        /**
         * Returns true if the update must be performed. That can be caused by:
         * 1 - A forced option from the user. :-)
         * 2 - If the card version is different from the package version but the
         *     safe mode version is not 0xFFFF.
         * 3 - If the truly card is in the safe mode version .... which is very bad obviously.
         *
         * @param newPackNum  New version from the package header.
         * @param force       If it is a forced update.
         * @return If it is truly an update.
         */
        public boolean newPackageNumber(int newPackNum, boolean force)
        {
            if (force)
                return true;

            boolean result = false;

            // A card in safe mode always gets the normal package, even with the same package
            // number.
            if (this.inSafeMode)
            {
                result = true;
            }
            else if (this.packageNumber != newPackNum
                     && this.safemodePackNum != 0xffff)
            {
                result = true;
            }

            return result;
        }

        /**
         * Returns true if the update must be performed for the safe mode version.
         * A forced update (from the user) or a version difference while the card
         * is not in safe mode will cause a true.
         *
         * @param newPackNum  New version from the package header.
         * @param force       If it is a forced update.
         * @return If it is truly an update.
         */
        public boolean newSafeModePackageNumber(int newPackNum, boolean force)
        {
            if (force)
                return true;

            boolean result = false;

            // A card running in safe mode never gets a new safe mode package unless the update is
            // forced.
            if (this.safemodePackNum != newPackNum
                && !this.inSafeMode)
            {
                result = true;
            }

            return result;
        }
    }
}
