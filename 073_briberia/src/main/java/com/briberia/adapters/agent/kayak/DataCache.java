package com.briberia.adapters.agent.kayak;

import com.briberia.adapters.agent.kayak.common.Source;
import com.briberia.adapters.agent.kayak.common.SwitcherAgentException;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Structure that contains all information and data about all entities embedded in a switcher message.
 */
public class DataCache implements Serializable {

    private static final Log logger = LogFactory.getLog(DataCache.class);
    private static final Log log = LogFactory.getLog(DataCache.class);

    /**
     * Information relative to all sources.
     */
    private final Source[] sources = new Source[256];

    /**
     * Tally states per source, tally system and tally color.
     */
    private final Tally[][][] tallies = new Tally[512][5][3];

    /**
     * state (programOutput and previewOutput) of all Mixing Effects.
     */
    private final MixingEffect[] mixingEffects = new MixingEffect[5];

    /** Syncronisation object for the process output thread */
    private final Object processOutputSemaphore = new Object();

    private ProcessOutputThread poThread;

    /**
     * This thread is created by the DataCache object and spawned in another thread. This thread is blocked on the
     * processOutputSemaphore object. This semaphore object is triggered by a modification action on the DataCache
     * object. When the thread wakes up, its checks if the data really changed and dispatches an alarm if necessary.
     */
    public static class ProcessOutputThread extends Thread {
        /**
         * These arrays belong to the DataCache and are shared with it, not copied.
         */
        private MixingEffect[] mixingEffects;
        private Source[] sources;
        private Object semaphore;
        private volatile boolean stop;

        public ProcessOutputThread(MixingEffect[] me, Source[] sources, String threadName, Object semaphore) {
            super(threadName);
            mixingEffects = me;
            this.sources = sources;
            this.semaphore = semaphore;
            stop = false;
        }

        public void shutdown() {
            stop = true;
        }

        public void run() {
            logger.info("Starting output process thread...");

            while (stop == false) {
                try {
                    processOutputNotification();
                } catch (Exception ex) {
                    logger.error("run - An error occured while processing a message", ex);
                }
            }
            logger.info("Stopped Tally Calculation thread");
        }

        /**
         * Waits for a notification, then dispatches an alarm for each changed mixing effect and clears the changed
         * status of the mixing effects and sources.
         */
        public void processOutputNotification() throws Exception {
            synchronized (semaphore) {
                // Woken by the DataCache setters after a change, and by shutdown(). Both notify
                // while holding this same monitor. After the shutdown wake-up, one more pass runs
                // before the loop sees stop.
                if (stop) {
                    return;
                }
                semaphore.wait();

                for (MixingEffect mixingEffect : mixingEffects) {
                    if (mixingEffect.isChanged()) {
                        // The change flag is cleared before dispatching, so the next change can
                        // set it again.
                        mixingEffect.clearChange();
                        mixingEffect.dispatchAlarm();
                        logger.debug(mixingEffect + " has changed");
                    }
                }

                // Clears changed status
                for (Source source : sources) {
                    // Source changes only wake this thread. No alarm is dispatched for them here;
                    // their flags are just cleared.
                    source.clearChange();
                }
            }
        }
    }

    /**
     * Check if any important variables have changed.
     * 
     * @return true if there changes.
     */
    public boolean isChanged() throws SwitcherAgentException {
        boolean isChanged = false;

        for (MixingEffect mixingEffect : mixingEffects) {
            if (mixingEffect.isChanged()) {
                logger.debug(mixingEffect + " is changed");
                isChanged = true;
                break;
            }
        }

        // Sources are scanned only when no mixing effect has changed. The first change found ends
        // the search.
        if (!isChanged) {
            for (Source source : sources) {
                if (source.isChanged()) {
                    logger.debug(source + " is changed");
                    isChanged = true;
                    break;
                }
            }
        }
        return isChanged;
    }

    /**
     * Constructor of the class Initializes all instances of class relating switcher structures
     */
    public DataCache(String baseURI, AlarmDispatcher alarmDispatcher) {
        // 256 sources with ids 0 to 255, each holding a reference back to this cache.
        for (int i = 0; i < 256; ++i) {
            sources[i] = new Source(alarmDispatcher, baseURI, i, this);
        }

        // 512 x 5 x 3 = 7680 Tally objects. Each gets its own URI built from the source, the tally
        // system and "TALLY0" to "TALLY2".
        for (int source = 0; source < 512; ++source) {
            for (int tallySystem = 0; tallySystem < 5; ++tallySystem) {
                for (int tallyColor = 0; tallyColor < 3; ++tallyColor) {
                    tallies[source][tallySystem][tallyColor] = new Tally(URIGenerator.getInstance().getURI(baseURI,
                            source, tallySystem, "TALLY" + tallyColor), alarmDispatcher);
                }
            }
        }

        // The array index equals the mixing effect id: 0 = PP, 1 to 3 = ME1 to ME3, 4 = MEH.
        mixingEffects[0x01] = new MixingEffect(0x01, baseURI, alarmDispatcher, "ME1");
        mixingEffects[0x00] = new MixingEffect(0x00, baseURI, alarmDispatcher, "PP");
        mixingEffects[0x02] = new MixingEffect(0x02, baseURI, alarmDispatcher, "ME2");
        mixingEffects[0x03] = new MixingEffect(0x03, baseURI, alarmDispatcher, "ME3");
        mixingEffects[0x04] = new MixingEffect(0x04, baseURI, alarmDispatcher, "MEH");

        // Started only after all arrays are filled, because the thread iterates over them.
        poThread = new ProcessOutputThread(mixingEffects, sources, "ProcessOutput", processOutputSemaphore);
        poThread.start();

        log.info("Created data cache");
    }

    public void shutdown() {
        // shutdown thread for processing output of the data cache
        synchronized (processOutputSemaphore) {
            // The flag is set and notify is sent under the monitor, so a thread blocked in
            // processOutputNotification() wakes and then sees stop.
            poThread.shutdown();
            processOutputSemaphore.notifyAll();
        }
    }

    /**
     * Returns a source object.
     */
    public Source getSource(int source) throws SwitcherAgentException {
        // Only the upper bound is checked here.
        if (source >= sources.length)
            throw new SwitcherAgentException("invalid source id=" + source);

        return sources[source];
    }

    /**
     * Verifies if all provisioned information have been provisioned.
     * 
     * @return true if all provisioning data has been set.
     */
    public boolean isProvisioned() {
        boolean isProvisioned = true;

        for (int i = 0; i < sources.length; ++i) {
            if ((sources[i].getLongName() == null) || (sources[i].getShortName() == null)) {
                isProvisioned = false;
                break;
            }
        }

        if (isProvisioned) {
            // break leaves only the innermost loop. Scanning goes on, but the result stays false.
            for (int i = 0; i < tallies.length; ++i) {
                for (int j = 0; j < tallies[0].length; ++j) {
                    for (int k = 0; k < tallies[0][0].length; ++k) {
                        if (tallies[i][j][k].isProvisioned() == false) {
                            isProvisioned = false;
                            break;
                        }
                    }
                }
            }
        }

        return isProvisioned;
    }

    /**
     * Sets a new tally state.
     * 
     * @param sourceNumber
     * @param tallySystem
     * @param tallyColor
     * @param state
     */
    public void setTally(int sourceNumber, int tallySystem, int tallyColor, boolean state)
            throws SwitcherAgentException {
        // The ranges are 0 to 511 for the source, 0 to 4 for the tally system and 0 to 2 for the
        // color. Tally changes do not wake the output thread.
        if (!((sourceNumber <= 511) && (sourceNumber >= 0)))
            throw new SwitcherAgentException("invalid source number=" + sourceNumber);

        if (!((tallySystem <= 4) && (tallySystem >= 0)))
            throw new SwitcherAgentException("invalid tally id=" + tallySystem);

        if (!((tallyColor <= 2) && (tallyColor >= 0)))
            throw new SwitcherAgentException("invalid tally id=" + tallyColor);

        tallies[sourceNumber][tallySystem][tallyColor].setTally(state);
    }

    /**
     * Returns the tally state.
     * 
     * @return true if on.
     */
    public boolean getTally(int sourceNumber, int tallySystem, int tallyColor) throws SwitcherAgentException {
        if (!((sourceNumber <= 511) && (sourceNumber >= 0)))
            throw new SwitcherAgentException("invalid source number=" + sourceNumber);

        if (!((tallySystem <= 4) && (tallySystem >= 0)))
            throw new SwitcherAgentException("invalid tally id=" + tallySystem);

        if (!((tallyColor <= 2) && (tallyColor >= 0)))
            throw new SwitcherAgentException("invalid tally id=" + tallyColor);

        return tallies[sourceNumber][tallySystem][tallyColor].getTally();
    }

    /**
     * Sets the source long name
     * 
     * @param sourceNumber
     * @param aLongName
     * @throws SwitcherAgentException
     */
    public void setSourceLongName(int sourceNumber, String aLongName) throws SwitcherAgentException {
        String longName = aLongName;

        if (!((sourceNumber <= 255) && (sourceNumber >= 0)))
            throw new SwitcherAgentException("invalid source number=" + sourceNumber);

        // Names are truncated to 8 characters. For example, "CAMERA-12" becomes "CAMERA-1".
        if (longName.length() > 8) {
            logger.warn("long name too long. will keep only first eight characters: " + longName);
            longName = longName.substring(0, 8);
        }

        // The output thread is notified only when setLongName reports a real change.
        synchronized (processOutputSemaphore) {
            boolean isChanged = sources[sourceNumber].setLongName(longName);

            if (isChanged == true) {
                processOutputSemaphore.notifyAll();
            }
        }
    }

    /**
     * Sets the source short name
     * 
     * @param sourceNumber
     * @param aShortName
     * @throws SwitcherAgentException
     */
    public void setSourceShortName(int sourceNumber, String aShortName) throws SwitcherAgentException {
        String shortName = aShortName;

        if (!((sourceNumber <= 255) && (sourceNumber >= 0)))
            throw new SwitcherAgentException("invalid source number=" + sourceNumber);

        // Names are truncated to 4 characters. For example, "CAM12" becomes "CAM1".
        if (shortName.length() > 4) {
            logger.warn("short name too long. will keep only first four characters: " + shortName);
            shortName = aShortName.substring(0, 4);
        }

        synchronized (processOutputSemaphore) {
            boolean didChanged = sources[sourceNumber].setShortName(shortName);
            if (didChanged) {
                processOutputSemaphore.notifyAll();
            }
        }
    }

    /**
     * Gets the long name of the input selected on the specified output.
     * 
     * @param level
     *            from 0 to 4, 0=PP, 4=MEH
     * @return long name
     * @throws SwitcherAgentException
     */
    public String getOutputLongName(int level) throws SwitcherAgentException {
        if (!((level <= 4) && (level >= 0)))
            throw new SwitcherAgentException("invalid level=" + level);

        // Returns the label of the program input on that mixing effect.
        return mixingEffects[level].getPgmLongLabel();
    }

    /**
     * Gets the short name of the input selected on the specified output.
     * 
     * @param level
     *            from 0 to 4, 0=PP, 4=MEH
     * @return short name
     * @throws SwitcherAgentException
     */
    public String getOutputShortName(int level) throws SwitcherAgentException {
        if (!((level <= 4) && (level >= 0)))
            throw new SwitcherAgentException("invalid level=" + level);

        return mixingEffects[level].getPgmShortLabel();
    }

    /**
     * Gets the source long name
     * 
     * @param inputNumber
     * @return long name
     * @throws SwitcherAgentException
     */
    public String getSourceLongName(int inputNumber) throws SwitcherAgentException {
        if (!((inputNumber <= 255) && (inputNumber >= 0)))
            throw new SwitcherAgentException("invalid input number=" + inputNumber);

        return sources[inputNumber].getLongName();
    }

    /**
     * Gets the source short name
     * 
     * @param inputNumber
     * @return short name
     * @throws SwitcherAgentException
     */
    public String getSourceShortName(int inputNumber) throws SwitcherAgentException {
        if (!((inputNumber <= 255) && (inputNumber >= 0)))
            throw new SwitcherAgentException("invalid source number=" + inputNumber);

        return sources[inputNumber].getShortName();
    }

    /**
     * Resets the state of all sources and tallies and stops the process output thread.
     */
    public void reset() {
        log.info("Reseting data cache");

        for (int i = 0; i < 256; ++i) {
            sources[i].reset();
        }

        for (int i = 0; i < 512; ++i) {
            for (int j = 0; j < 5; ++j) {
                for (int k = 0; k < 3; ++k) {
                    tallies[i][j][k].reset();
                }
            }
        }

        // Reset also stops the output thread for good, so later changes raise no alarms from this
        // cache.
        shutdown();
    }

    /**
     * Get a crosspoint source for a given level and destination
     * 
     * @param level
     *            Level: PP = 0
     * @param destination
     *            Destination
     * @return the source id
     */
    public int getCrosspoint(int level, int destination) throws SwitcherAgentException {
        if (!((level <= 4) && (level >= 0)))
            throw new SwitcherAgentException("invalid level=" + level);

        // Destinations are 0 to 9.
        if (!((destination <= 9) && (destination >= 0)))
            throw new SwitcherAgentException("invalid destination=" + destination);

        Source s = (Source) mixingEffects[level].getChild(destination);
        if (s == null) {
            // An unset crosspoint reads as 0, the same value as source 0.
            return 0;
        }

        return s.getInput();
    }

    /**
     * Get the ME for a given source
     * 
     * @param source
     *            The source to get the ME from.
     * @return resolved ME
     */
    public MixingEffect getME(int source) {
        MixingEffect me = null;
        int sourceLevel = MixingEffect.getLevel(source);
        // getLevel returns -1 for a source that maps to no mixing effect, and then null is
        // returned.
        if (sourceLevel != -1) {
            me = mixingEffects[sourceLevel];
        }
        return me;
    }

    /**
     * Sets a new source on a specified level/destination
     * 
     * @param level
     *            Level: PP = 0
     * @param destination
     *            Destination
     * @param source
     */
    public void setCrosspoint(int level, int destination, int source) throws SwitcherAgentException {
        if (!((level <= 4) && (level >= 0)))
            throw new SwitcherAgentException("invalid level=" + level);

        if (!((destination <= 9) && (level >= 0)))
            throw new SwitcherAgentException("invalid destination=" + destination);

        MixingEffect me = mixingEffects[level];
        synchronized (processOutputSemaphore) {
            // getSource is called inside the lock. If it throws, no child is set and nothing is
            // notified.
            me.setChild(destination, getSource(source));
            if (me.isLocallyChanged()) {
                logger.debug("setCrosspoint: me changed: " + me);
                processOutputSemaphore.notifyAll();
            }
        }
    }

    /**
     * Constructs the tally bit map array required by messages sent to the switcher.
     * 
     * @param tallySystem
     * @param tallyColor
     * @return int array containing the tally bit map
     */

    public int[] constructTallyOutFormat(int tallySystem, int tallyColor) {
        // 512 tally bits packed 8 per int into 64 ints. Source i goes to element i/8, bit i%8. For
        // example, source 10 sets bit 2 of element 1, which adds 4.
        int[] tallyOutFormats = new int[64];

        for (int i = 0; i < 512; ++i) {
            // Compute which byte and which bit corresponds to
            // application number used for Out format
            int aByte = i / 8;
            int aBit = i % 8;

            Tally tally = tallies[i][tallySystem][tallyColor];

            if (tally.getTally()) {
                tallyOutFormats[aByte] |= 1 << aBit;
            }
        }

        return tallyOutFormats;
    }
}
