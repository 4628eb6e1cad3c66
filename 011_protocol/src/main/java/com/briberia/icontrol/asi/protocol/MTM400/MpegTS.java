/*
 * Probes one transport stream input of a monitoring device over SNMP and publishes what it finds
 * through the EventHandler callbacks. update() runs one probing cycle on a worker thread: it waits
 * for carrier and settle time and reads the PAT through updateIO, then reads the PMT, the actual
 * tables, optional template results, newly seen PIDs and the other tables, each stage timed by
 * cycleWait offsets from the cycle start. Rate data and TR 101 290 events are read separately by
 * updateRateData and updateTR101290Data. Before doing any work, those two methods check the shared
 * m_IsProbing, m_HasSettled, m_Cycling and m_IsPaused flags under this object's monitor. Three
 * SNMPTarget instances keep table and IO reads, rate reads and TR reads apart, so each has its own
 * comm state and time limit. Progress is recorded in the m_ProbingFlag bits and the m_ProbingTimes
 * slots, and reset or resetCache drop the table and PID caches when the stream changes or never
 * settles.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.icontrol.asi.CyclingData;
import com.briberia.icontrol.asi.PidRateData;
import com.briberia.icontrol.asi.ProgramRateData;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.State;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;
import com.briberia.icontrol.asi.protocol.AsiProtocol;
import com.briberia.icontrol.asi.snmp.SNMPTarget;
import com.briberia.icontrol.asi.snmp.SNMPTrapReceiver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Extends the generic MpegTS; tsId, m_PIDDataArray, isValid, addTable and clearTables used below
 * are inherited from it.
 */
public class MpegTS extends com.briberia.icontrol.asi.mpegts.MpegTS
{

    // Class attributes ----------------------------------------------

    private static final Logger log =
        Logger.getLogger(MpegTS.class);

    /**
     * Resolved once by reflection so that update() can hand it to AsiProtocol.setTimerMethod; if
     * the lookup fails it stays null and the failure is only logged.
     */
    private static Method updateTR101290DataMethod;

    /**
     * Slots in the totals array filled by fetchRateData and updateSummaries; IDX_LAST is the
     * highest slot, so the array must be longer than IDX_LAST, and requestNewRateData allocates 6.
     */
    private static int IDX_PROGRAMS_TOTAL = 0;
    private static int IDX_NULL_TOTAL     = 1;
    private static int IDX_OTHER_TOTAL    = 2;
    private static int IDX_TOTAL_RATE     = 3;
    private static int IDX_TOTAL_USED_RATE = 4;
    private static int IDX_LAST = IDX_TOTAL_USED_RATE;


    /**
     * OID prefixes for the device's PID and program tables. The interface number, a dot and the
     * 1-based PID or program index are appended, e.g. S_pidsRawData + "1.8192" for id 8191 on
     * interface 1.
     */
    public static final String S_pidEntry = ".1.3.6.1.4.1.128.5.1.17.3.2.1.";
    public static final String S_pidsRawData = S_pidEntry + "14.";
    public static final String S_pidsIdIndex = S_pidEntry + "2.";

    public static final String S_progEntry = ".1.3.6.1.4.1.128.5.1.17.3.3.1.";
    public static final String S_progsRawData = S_progEntry + "10.";

    public static final String S_aswVersionOID = ".1.3.6.1.4.1.128.5.1.16.1.4.1.3";
    /**
     * checkTemplateTestingOption reads this OID and looks for TEMPLATE_TESTING_OPTION among its
     * space-separated tokens.
     */
    public static final String S_optionEnabledOID = S_aswVersionOID + "." + "9";
    public static final String TEMPLATE_TESTING_OPTION = "3";

    /**
     * Boolean.getBoolean is true only when the system property is set to "true" in any case; when
     * it is true, reset and resetCache log and return without clearing anything.
     */
    private static final boolean RESET_DISABLED =
        Boolean.getBoolean("icontrol.asi.MTM400.reset.disabled");

    // Constants -----------------------------------------------------
    public final static long IDLE_TIME_BEFORE_NEXT_CYCLE = 3000;
    /**
     * tryToUpdateIO stops retrying once this many ms have passed since the cycle start, with the
     * retry wait between attempts, so with 35000 and 1000 it makes at most about 35 attempts.
     */
    public final static long TESTING_READY_MAX_DURATION = 35 * 1000;
    public final static long TESTING_READY_RETRY_WAIT_DURATION = 1000;

    // Attributes ----------------------------------------------------
    private SNMPProtocol m_SNMPProtocol;
    /**
     * m_SNMPTarget serves IO and table reads; the two copies made in the constructor hold their
     * own comm state, time limit and continue flag for rate reads and TR 101 290 reads, so each
     * can be limited, stopped or marked failed on its own.
     */
    private SNMPTarget m_SNMPTarget;
    private SNMPTarget m_SNMPTargetRateData;
    private SNMPTarget m_SNMPTargetTRData;
    private EventHandler m_EvtHdlr;
    /**
     * Sections per 8-bit table_id (0-255), each a map from section major to TableData. Guarded by
     * m_TableDataMtx; reset and resetCache set it to null, and appliedTable and getTable_ recreate
     * it.
     */
    private HashMap[] m_TableData = new HashMap[256];
    private Object m_TableDataMtx = new Object();
    /**
     * Snapshot of BitStreamReader objects over every stored section. createRawTables replaces it
     * as a whole, so getRawTables callers see either the old or the new array.
     */
    private Object[] m_RawTables = new Object[0];
    /**
     * Rate entries keyed by Integer: pid for type 2, id otherwise (see addRateData); summary
     * entries use the negative ids -1 to -5. Its own monitor guards every access.
     */
    private HashMap m_PIDData = new HashMap();
    /**
     * Monitor on which updateRateData waits for updatePMT to set bit 0x2 of m_ProbingFlag.
     */
    private Object m_PMTWait = new Object();
    TR101290Data m_TR101290Data = new TR101290Data();
    MTMCustomEvents m_CustomEvents = new MTMCustomEvents();
    IOData m_IOData = new IOData();
    /**
     * Indices into m_CycleSettleTime and CYCLE_SETTLE_TIME_LABELS. The carrier, settle, PMT,
     * actual and other entries are offsets in ms from the cycle start, not durations between
     * stages.
     */
    public static final int CYCLE_TIME = 0;
    public static final int SETTLE_TIME = 1;
    public static final int TR101290_PROBING_LOOP = 2;
    public static final int CARRIER_WAIT = 3;
    public static final int PMT_SETTLE_TIME = 4;
    public static final int ACTUAL_SETTLE_TIME = 5;
    public static final int OTHER_SETTLE_TIME = 6;
    public static final String[] CYCLE_SETTLE_TIME_LABELS =
        new String[] { "Cycle time",
                       "TR 101 290 integration time",
                       "TR 101 290 probing time",
                       "Carrier wait and PAT",
                       "PMT settle time",
                       "Actual tables settle time",
                       "Other tables settle time",
                       };
    /**
     * Defaults in ms, in index order. The probing loop default of 30000 equals the cycle of 60000
     * minus the settle of 30000, and setCycleTime and setSettleTime keep that relation when either
     * value changes.
     */
    int[] m_CycleSettleTime =
        new int[] { 60000, 30000, 30000, 10000, 5000, 20000, 40000};
    /**
     * Pending replacement set by setCycleSettleTime; update() swaps it in at the next cycle start,
     * so a replacement never takes effect in the middle of a cycle.
     */
    private int[] m_NewCycleSettleTime = null;
    boolean m_Cycling = false;
    int m_IONum;
    private boolean m_IsPaused = false;
    private long m_TimeToProbe;
    private long m_LastProbeTime;
    /**
     * Window of the current cycle: stages wait relative to the start and give up at the end;
     * doneWithTheUpdate sets the time-to-probe and last-probe values from these.
     */
    private long m_ProbeStart;
    private long m_ProbeEnd;
    /**
     * Duration in ms of the last table read, copied into m_ProbingTimes by the stage that started
     * that read.
     */
    private int m_TableReadTime;
    /**
     * Set only by updateIO after a PAT read and the settle wait; reset, and doneWithTheUpdate when
     * cycling, clear it, which makes the later table stages and the rate and TR readers return
     * early.
     */
    private boolean m_HasSettled = false;
    private boolean m_IsProbing = true;

    /**
     * True while updateTR101290Data runs. Guarded by m_SNMPTargetTRData's monitor so that update()
     * can wait on that monitor before it returns.
     */
    private boolean m_TR101290Probing = false;
    /**
     * Progress bits, cleared by each update(): 0x1 PAT, 0x2 PMT, 0x4 SDT, 0x8 NIT, 0x10 EIT, 0x20
     * CAT, 0x10000 TR pass, 0x20000 rate data, 0x10000000 cycle overrun or failed first IO,
     * 0x20000000 TR time limit or failed PAT re-read, 0x40000000 summaries skipped.
     */
    private int m_ProbingFlag = 0;
    /**
     * Per-stage durations in ms, set to -1 at each cycle start: slot 0 PAT, 1 PMT, 2 SDT, 3 NIT, 4
     * EIT, 5 CAT, 6 TR 101 290 pass, 7 rate data.
     */
    private int[] m_ProbingTimes = new int[8];

    /**
     * Last body fetched by updateTemplateResults; the changed flag records whether the latest
     * fetch differed from the previous body.
     */
    private String m_TemplateResults = "";
    private boolean m_TemplateResultsChanged = false;
    private boolean m_templateTestingOptionEnabled = false;


    // Static --------------------------------------------------------

    static
    {
        try
        {
            // An empty argument array, because updateTR101290Data takes no parameters.
            Class[] argTypes = new Class[0];
            updateTR101290DataMethod =
                MpegTS.class.getDeclaredMethod("updateTR101290Data",
                                               argTypes);
        }
        catch (Exception e)
        {
            log.error("<clinit> - Could not get method.", e);
        }
    }

    // Constructors --------------------------------------------------
    MpegTS(SNMPProtocol snmpProtocol, int ioNum, EventHandler evtHdlr)
    {
        m_IONum = ioNum;
        m_SNMPProtocol = snmpProtocol;
        m_SNMPTarget = m_SNMPProtocol.getSNMPTarget();
        // m_SNMPTarget is the protocol's own target instance, while the two secondary targets are
        // built from it with SNMPTarget's copy constructor.
        m_SNMPTargetTRData = new SNMPTarget(m_SNMPProtocol.getSNMPTarget());
        m_SNMPTargetRateData = new SNMPTarget(m_SNMPProtocol.getSNMPTarget());
        m_EvtHdlr = evtHdlr;
        // Seeds m_PIDData with the fixed PID entries before any probing, so they exist even if PID
        // discovery never runs.
        createOtherPids();

        // A customevents.cfg that fails to load leaves m_CustomEvents null; updateTR101290Data and
        // reset check for null before using it.
        if (!m_CustomEvents.loadConfig(snmpProtocol.getServer(),
                                       "customevents.cfg"))
        {
            log.warn("<init> - Could not load customevents.cfg");
            m_CustomEvents = null;
        }
        SNMPTrapReceiver trapReceiver = snmpProtocol.getSNMPTrapReceiver();
        // Traps from this target's host go to the TR101290Data listener, which updateTR101290Data
        // switches on and off around each run.
        if (trapReceiver != null)
        {
            trapReceiver.addListener(m_TR101290Data.getEventListener(),
                                     m_SNMPTarget.getTargetHost());
        }
        //now check the templatetesting option
        checkTemplateTestingOption();
    }

    private void checkTemplateTestingOption()
    {
        // The option value is split on single spaces and tokens are compared whole, e.g. "1 3 5"
        // enables template testing while "13" does not.
        String options = m_SNMPTarget.snmpGet(S_optionEnabledOID);
        String[] optionArray = options.split(" ");
        for (int i=0; i< optionArray.length; i++)
        {
            if (TEMPLATE_TESTING_OPTION.equals(optionArray[i]))
            {
                m_templateTestingOptionEnabled = true;
                break;
            }
        }
    }

    void createOtherPids()
    {
        // Adds type 3 entries for a fixed list of PIDs, including 8191, whose rate fetchRateData
        // stores as the null total; only the first entry gets pid type 1. Each entry is keyed by
        // its id because its type is not 2.
        PidData pidData = new PidData(m_IONum, 0, 3);
        pidData.setPidType(1);
        addRateData(pidData);
        pidData = new PidData(m_IONum, 1, 3);
        addRateData(pidData);
        pidData = new PidData(m_IONum, 0x10, 3);
        addRateData(pidData);
        pidData = new PidData(m_IONum, 0x11, 3);
        addRateData(pidData);
        pidData = new PidData(m_IONum, 0x12, 3);
        addRateData(pidData);
        pidData = new PidData(m_IONum, 0x13, 3);
        addRateData(pidData);
        pidData = new PidData(m_IONum, 0x14, 3);
        addRateData(pidData);
        pidData = new PidData(m_IONum, 0x15, 3);
        addRateData(pidData);
        pidData = new PidData(m_IONum, 8191, 3);
        addRateData(pidData);
    }

    // Public --------------------------------------------------------
    synchronized boolean isProbing()
    {
        return m_IsProbing;
    }

    /**
     * Clears the probing flag and the continue flags of both secondary targets, leaving
     * m_SNMPTarget's flag as it is. notify wakes update() from its end-of-cycle wait, or updateIO
     * from its wait(1200).
     */
    synchronized void stopProbing()
    {
        log.debug("stopProbing");
        setProbing(false);
        m_SNMPTargetTRData.setCanContinue(false);
        m_SNMPTargetRateData.setCanContinue(false);
        log.debug("stopProbing - [" + m_IONum + "] setCanContinue=false");
        notify();
    }

    /**
     * Only stores the array reference without copying it; update() installs it at the next cycle
     * start.
     */
    synchronized void setCycleSettleTime(int[] times)
    {
        m_NewCycleSettleTime = times;
    }

    /**
     * Writes the current array directly, so it takes effect at once, unlike setCycleSettleTime.
     */
    void setCarrierWait(int time)
    {
        m_CycleSettleTime[CARRIER_WAIT] = time;
    }

    /**
     * Keeps the probing loop equal to cycle minus settle; e.g. a cycle of 90000 with settle 30000
     * gives a 60000 ms loop, while a cycle of 20000 leaves the loop unchanged because the
     * difference is not positive.
     */
    void setCycleTime(int time)
    {
        m_CycleSettleTime[CYCLE_TIME] = time;
        int probingTime = time - m_CycleSettleTime[SETTLE_TIME];
        if (probingTime > 0)
        {
            m_CycleSettleTime[TR101290_PROBING_LOOP] = probingTime;
        }
    }

    /**
     * Mirror of setCycleTime: with cycle 60000 and settle 45000 the loop becomes 15000; a settle
     * of 60000 or more leaves it unchanged.
     */
    void setSettleTime(int time) 
    {
        m_CycleSettleTime[SETTLE_TIME] = time;
        int probingTime = m_CycleSettleTime[CYCLE_TIME] - time;
        if (probingTime > 0)
        {
            m_CycleSettleTime[TR101290_PROBING_LOOP] = probingTime;
        }
    }

    synchronized void setProbing(boolean probe)
    {
        log.debug("setProbing - [" + m_IONum + "] to " + probe);
        m_IsProbing = probe;
    }

    void setCycling(boolean cycle)
    {
        log.debug("setCycling - [" + m_IONum + "] to " + cycle);
        m_Cycling = cycle;
    }

    synchronized void setSettle(boolean settle)
    {
        log.debug("setSettle - [" + m_IONum + "] to " + settle);
        m_HasSettled = settle;
    }

    void setExpectedTSId(int tsId) { }

    long getTimeToProbe()
    {
        return m_TimeToProbe;
    }

    long getLastProbeTime()
    {
        return m_LastProbeTime;
    }

    int[] getProbingTimes()
    {
        return m_ProbingTimes;
    }

    /**
     * Probing times are copied into the CyclingData's own array, which must hold at least 8
     * entries, but the label and settle-time arrays are handed over by reference.
     */
    CyclingData getCyclingData()
    {
        CyclingData data = new CyclingData();
        synchronized (this)
        {
            data.timeLabels = CYCLE_SETTLE_TIME_LABELS;
            data.timeValues = m_CycleSettleTime;
            data.timeToProbe = m_TimeToProbe;
            data.lastProbeTime = m_LastProbeTime;
            data.probingFlag = m_ProbingFlag;
            System.arraycopy(m_ProbingTimes, 0, data.probingTimes, 0,
                             m_ProbingTimes.length);
                    
        }                
        return data;
    }
    String getTemplateResults()
    {
        return m_TemplateResults;
    }

    boolean getTemplateResultsChanged()
    {
        return m_TemplateResultsChanged;
    }

    /**
     * Looks up with the same Integer key addRateData used, pid for type 2 and id otherwise;
     * returns null when there is no entry.
     */
    RateData getRateData(int pid)
    {
        RateData data;
        synchronized (m_PIDData)
        {
            data = (RateData) m_PIDData.get(new Integer(pid));
        }
        return data;
    }

    /**
     * An entry with an equal key replaces the earlier one, so re-adding an id overwrites the
     * previous RateData.
     */
    void addRateData(RateData pidData)
    {
        synchronized (m_PIDData)
        {
            if (pidData.type == 2)
            {
                m_PIDData.put(new Integer(pidData.pid), pidData);
            }
            else
            {
                m_PIDData.put(new Integer(pidData.id), pidData);
            }
        }
    }

    synchronized boolean isPaused()
    {
        return m_IsPaused;
    }

    synchronized void setPaused(boolean paused)
    {
        m_IsPaused = paused;
    }

    Object[] getRawTables()
    {
        return m_RawTables;
    }

    private void createRawTables()
    {
        synchronized (this)
        {
            // While cycling, a stopped or unsettled cycle keeps the previous snapshot instead of
            // publishing partial tables.
            if (m_Cycling && (!m_IsProbing || !m_HasSettled))
                return;
        }
        Vector tables = new Vector();
        HashMap hmTables[] = null;
        HashMap table = null;
        synchronized (m_TableDataMtx)
        {
            // Takes the current table array under the mutex; without cycling, a null array means a
            // reset happened, and an empty snapshot is published.
            if (m_TableData != null || m_Cycling)
            {
                hmTables = m_TableData;
            }
            else
            {
                m_RawTables = new Object[0];
                return;
            }
        }
        // Table ids are scanned in ascending order, so the raw tables come out grouped by
        // table_id.
        for (int i = 0; i < 256; ++i)
        {
            synchronized (m_TableDataMtx)
            {
                // Re-checked for every id: if reset or resetCache swapped m_TableData while not
                // cycling, the half-built list is dropped and an empty snapshot is published.
                if (m_TableData != hmTables && !m_Cycling)
                {
                    m_RawTables = new Object[0];
                    return;
                }
            }
            table = hmTables[i];
            if (table != null)
            {
                Iterator iter = table.values().iterator();
                while (iter.hasNext())
                {
                    TableData tableData = (TableData)iter.next();
                    // Each section's raw bytes are wrapped without parsing; the order within one
                    // table follows HashMap iteration, not section number.
                    tables.add(new BitStreamReader(tableData.m_RawData));
                }
            }
        }
        m_RawTables = tables.toArray();
    }

    // This method should only be called from the worker thread
    void updateRateData()
    {
        // t1 is taken before the PMT wait, so m_ProbingTimes[7] reports wait time plus fetch time.
        long t1 = System.currentTimeMillis();
        String error = null;

        // Exit if no longer probing
        synchronized (this)
        {
            // Checks run in order, so only the first failing reason is logged.
            if (!m_HasSettled)
            {
                error = "has not settled yet.";
            }
            if (error == null && !m_IsProbing)
            {
                // With assertions enabled, this path throws AssertionError instead of logging.
                assert false;
                error = "is not probing.";
            }
            if (error == null && m_Cycling && m_IsPaused)
            {
                error = "is cycling but probing is paused.";
            }
        }

        if (error == null)
        {
            synchronized (m_PMTWait)
            {
                // Rate data is read only after updatePMT has set bit 0x2. The wait is bounded to
                // 1000 ms and the bit is tested again, so a timed-out or spurious wakeup just
                // skips this round.
                if ((m_ProbingFlag & 0x2) == 0)
                {
                    try
                    {
                        m_PMTWait.wait(1000);
                    }
                    catch (Exception e) { /* ignore */ }
                }
                if ((m_ProbingFlag & 0x2) == 0)
                {
                    error = "PMT table has not been sampled yet.";
                }
            }
        }

        if (error != null)
        {
            log.debug("updateRateData - [" + m_IONum + "]: not updated because " + error);
            return;
        }
        
        // First update some of the I/O states.
        synchronized (m_SNMPTarget)
        {
            // IO states are refreshed under the main target's monitor, the same lock the table
            // reads hold, so this waits for any table read in progress.
            m_IOData.update(m_SNMPTarget);
            m_IOData.updateStates(m_SNMPTarget);
        }
        // Check if we got a comm state failure.
        if (!m_SNMPTargetRateData.getCommState())
        {
            log.debug("updateRateData - [" + m_IONum + "]: comm state failed, not updated");
            return;
        }

        // Request rate data
        if (isValid())
        {
	    	// isValid is inherited; nothing is fetched while it returns false.
	    	boolean result = requestNewRateData();
	    	if (result)
	    	{
        		// Listeners are told only if the rate target may still continue and probing is
        		// still on, so data that finishes after stopProbing is stored but not announced.
        		long t2 = System.currentTimeMillis() - t1;
        		m_ProbingTimes[7] = (int) t2;
				log.debug("updateRateData - [" + m_IONum + "]: tsId=" +
					m_IOData.tsId + " Sampled data in " + t2 + "ms");
				// Notify the event handler of the changes
				if (m_EvtHdlr != null && m_SNMPTargetRateData.canContinue() && m_IsProbing)
					m_EvtHdlr.probedRateData(this);
	    	}
        }
    } // updateRateData()


    /**
     * Invoked by reflection through updateTR101290DataMethod once update() registers it with
     * AsiProtocol.setTimerMethod.
     */
    public void updateTR101290Data()
    {
        // Exit if no longer probing
        synchronized (this)
        {
            // Same gate as updateRateData: the stream must be settled, probing must be on, and
            // probing must not be paused while cycling.
            if (!m_HasSettled || !m_IsProbing ||
                (m_Cycling && m_IsPaused))
            {
                log.debug("updateTR101290Data - not updated");
                return;
            }
        }

        synchronized (m_SNMPTargetTRData)
        {
            if (!m_SNMPTargetTRData.getCommState())
            {
                log.warn("updateTR101290Data - [" + m_IONum + "]: comm state failed, not updated");
                return;
            }
            else if (!m_SNMPTargetTRData.canContinue())
            {
                log.warn("updateTR101290Data - [" + m_IONum + "]: no time left to probe TR101290");
                return;
            }
            // The flag and the listener switch are set under the TR target's monitor; update()
            // waits on that monitor until the end of this method clears the flag.
            m_TR101290Probing = true;
            m_TR101290Data.getEventListener().listenOn();
        }

        try
        {
            // Time budget for the loop, reduced by each pass's duration; when cycling, 30000 ms
            // with 8000 ms passes gives four passes (30000, 22000, 14000 and 6000 left before
            // each). Without cycling at most one pass runs.
            int probeTime = m_CycleSettleTime[TR101290_PROBING_LOOP];
            do
            {
                log.debug("updateTR101290Data - [" + m_IONum + "]: starting tsId=" + m_IOData.tsId);

                long t1 = System.currentTimeMillis();
                // isExternalPollingSafeTime is asked with a stop time of 0 before the fetch and
                // with the real window after it; priorities fetched across a window it rejects are
                // not applied.
                boolean StartedAtSafeTime = m_SNMPProtocol.isExternalPollingSafeTime(t1,0);
                long stopFetchingTime = 0;
                if (!StartedAtSafeTime)
                {
                     log.debug("updateTR101290Data - [" + m_IONum + "]: cancelled cause currently cycling");
                     break;                   
                }
                
                synchronized (m_SNMPTargetTRData)
                {
                    // getPriorities fills three arrays. On a comm failure they are replaced by
                    // empty arrays and published, so listeners are not left with stale events.
                    String [][] Priorities = new String[3][];
                    // Fetch priority data
                    boolean result = m_TR101290Data.getPriorities(m_SNMPTargetTRData,Priorities);
                    if (!result)
                    {
                        log.debug("updateTR101290Data - Failed to fetch priorty data cause communication problem");
                        for (int i = 0; i < Priorities.length; i++)
                        {
                            Priorities[i] = new String[0];
                        }
                        m_TR101290Data.setPriorities(Priorities);
                        if (m_EvtHdlr != null && m_IsProbing)
                        {
                            m_EvtHdlr.probedEvents(this);
                        }    
                        break;     
                    }
                    stopFetchingTime = System.currentTimeMillis();
                    boolean StopedAtSafeTime = m_SNMPProtocol.isExternalPollingSafeTime(t1,stopFetchingTime);
                    if (!StopedAtSafeTime)
                    {
                        log.debug("updateTR101290Data - canceled because currently cycling");
                        break;                                        
                    }
                    m_TR101290Data.setPriorities(Priorities);

                    // Get events from custom targets
                    if (m_CustomEvents != null)
                    {
                        m_CustomEvents.getEvents(m_SNMPTargetTRData);
                    }

                    // Check if we got a comm state failure.
                    if (!m_SNMPTargetTRData.getCommState())
                    {
                        log.debug( "updateTR101290Data - comm state failed, not updated");
                        break;
                    }

                    // A false continue flag here means the cycle time limit has passed; the pass
                    // ends and bit 0x20000000 records it.
                    if (!m_SNMPTargetTRData.canContinue())
                    {
                        m_ProbingFlag |= 0x20000000;
                        log.debug( "updateTR101290Data - Time limit exceeded.");
                        break;
                    }
                }

                // Reached only after a full pass: records bit 0x10000 and the pass duration in
                // slot 6.
                m_ProbingFlag |= 0x10000;
                long t2 = System.currentTimeMillis() - t1;
                m_ProbingTimes[6] = (int) t2;
                log.debug("updateTR101290Data - [" + m_IONum + "]: Finished sampling data in " + t2 + "ms");
              
                if (m_EvtHdlr != null && m_IsProbing)
                {
                   m_EvtHdlr.probedEvents(this);
                }   
                // Outside cycling, each pass re-reads IO and the PAT; when the IO data's tsId then
                // differs from tsId, the caches are reset to that id and the loop ends.
                if (!m_Cycling)
                {
                    updateIO(false, 0x20000000);
                    if (m_IOData.tsId != tsId)
                    {
                         reset(tsId);
                         break;
                    }
                }

                probeTime -= t2;

                // Ends early when stopProbing ran or the TR target may no longer continue.
                synchronized (this)
                {
                    if (!m_IsProbing || !m_SNMPTargetTRData.canContinue())
                    {
                        break;
                    }
                }
            } while (m_Cycling && probeTime > 0);
        }
        catch (Exception e)
        {
            log.error("updateTR101290Data - [" + m_IONum +
                      "]: Failed to get TR101290 events", e);
        }
        // Runs after a normal exit, a break or a caught Exception; clearing the flag and calling
        // notify let update() leave its wait loop.
        synchronized (m_SNMPTargetTRData)
        {
            m_TR101290Probing = false;
            m_TR101290Data.getEventListener().listenOff();
            m_SNMPTargetTRData.notify();
        }
    }

    /**
     * firstProbe selects the cycle-start path (state check, delay, progress messages);
     * tlExceededFlag is the bit OR-ed into m_ProbingFlag when the PAT cannot be read.
     */
    private boolean updateIO(boolean firstProbe, int tlExceededFlag)
    {
        log.debug("updateIO - [" + m_IONum + "]");

        // Everything up to setSettle runs while holding this object's monitor, including the
        // settle sleep, so synchronized calls such as isProbing or stopProbing block until it
        // ends; wait(1200) is the only point that releases the monitor.
        synchronized (this)
        {
            if (!m_IsProbing)
            {
                log.debug("updateIO - [" + m_IONum + "]: not probing, return");
                return false;
            }
            if (firstProbe)
            {
                m_SNMPProtocol.probingState("Probing IO");
            }
            // Get transport stream identification.
            synchronized (m_SNMPTarget)
            {
                m_IOData.update(m_SNMPTarget);
                m_IOData.updateStates(m_SNMPTarget);
            }
            log.debug("updateIO - [" + m_IONum + "]: Carrier is " +
                      State.getStateAsString(m_IOData.carrierStatus) +
                      " Data status is " +
                      State.getStateAsString(m_IOData.dataStatus) +
                      " tsId=" + m_IOData.tsId);

            // At cycle start, both the data status and the carrier status must equal 2; otherwise
            // this returns false and tryToUpdateIO retries.
            if (firstProbe)
            {
                // If transport stream states are not good, exit.
                if (m_IOData.dataStatus != 2 || m_IOData.carrierStatus != 2)
                {
                    log.info("updateIO - [" + m_IONum +
                             "]: can't process this transport stream" +
                             " because TS availabilty is " +
                             m_IOData.dataStatus + " and carrier is " +
                              m_IOData.carrierStatus);
                    return false;
                }

                try
                {
                    // Delay before the PAT read; wait releases the monitor, so stopProbing's
                    // notify can end it early.
                    wait(1200);
                }
                catch (Exception e) { /* ignore */ }
                // Table id 0 is then fetched fresh; a second section makes updateTable fail.
                m_SNMPProtocol.probingState("Probing PAT");
            }
            // Get transport stream ID.
            boolean TableUpdated = updateTable(0, true);
            log.debug("updateIO - [" + m_IONum + "]: table updated: " + TableUpdated);
            // Check if we got a comm state failure.
            if (!TableUpdated)
            {
                log.warn("updateIO - [" + m_IONum + "]: No PAT table found. Cycle failed.");
                m_ProbingFlag |= tlExceededFlag;
                return false;
            }
            // After a successful PAT read, slot 0 gets the read time and tsId is copied into the
            // IO data.
            m_ProbingFlag |= 0x1;
            m_ProbingTimes[0] = m_TableReadTime;
            m_IOData.tsId = tsId;
            m_IOData.setChanged(true, 4096L);
            // Check if wait until settle time is required.
            long now = System.currentTimeMillis();
            // The settle deadline is an absolute time, the cycle start plus the settle offset, and
            // only remaining waits under 30000 ms are honoured: with start 0, settle 30000 and now
            // 5000 it sleeps 25000 ms, but with settle 40000 at now 5000 (35000 left) it does not
            // wait.
            long ToSettle = m_SNMPProtocol.getCycleStartTime() +
                            m_CycleSettleTime[SETTLE_TIME];
            if (now < ToSettle && (ToSettle - now) < 30000)
            {
                try
                {
                    log.debug("updateIO - [" + m_IONum + "]: Waiting Settle time " + (ToSettle - now) + " sec");
                    Thread.sleep(ToSettle - now);
                }
                catch (Exception e) { /* ignore */ }
            }
            log.info("updateIO - [" + m_IONum + "]: transport stream is ready to be processed");
            // Marks the stream settled, which the later table stages and the rate and TR readers
            // require.
            setSettle(true);
        }
        if (m_EvtHdlr != null)
            m_EvtHdlr.probedIO(this);
        // After a good IO read, the secondary targets' comm states are reset so that a failure
        // from an earlier cycle no longer blocks rate and TR reads.
        synchronized (m_SNMPTargetRateData)
        {
            m_SNMPTargetRateData.resetCommState();
        }
        synchronized (m_SNMPTargetTRData)
        {
            m_SNMPTargetTRData.resetCommState();
        }
        return true;
    }

    /**
     * Returns false only when cycling and the probe window has ended; without cycling it never
     * waits. Otherwise it sleeps until the cycle start plus the stage's offset: a PMT offset of
     * 5000 with 3200 ms elapsed sleeps 1800 ms, and with 6000 elapsed it returns at once.
     */
    private boolean cycleWait(int cycle)
    {
        long t1 = System.currentTimeMillis();
        if (!m_Cycling)
            return true;
        if (m_Cycling && t1 >= m_ProbeEnd)
            return false;
        long wait = m_CycleSettleTime[cycle] - (t1 - m_ProbeStart);
        if (wait > 0)
        {
            try
            {
                m_SNMPProtocol.probingState(
                    CYCLE_SETTLE_TIME_LABELS[cycle] +
                    ", waiting " + wait + "ms");
                Thread.sleep(wait);
            }
            catch (Exception e) { /* ignore */ }
        }
        return true;
    }

    private void updatePMT()
    {
        if (!cycleWait(PMT_SETTLE_TIME))
            return;
        // Check if we are still probing and
        // that we have not been reset.
        synchronized (this)
        {
            if (!m_IsProbing || !m_HasSettled)
            {
                return;
            }
        }

        // Get PMT.
        m_SNMPProtocol.probingState("Probing PMT");
        // Table id 2 is fetched. On failure the caches are reset with id 0, unless cycling with
        // time left, in which case the previous data stays.
        boolean updatedTable = updateTable(2, true);
        boolean canCont = m_SNMPTarget.canContinue();
        if (!updatedTable)
        {
            if (!m_Cycling || !canCont)
                reset(0);
        }

        // Runs even when the read failed, so listeners are still told and bit 0x2 is still set
        // below, releasing updateRateData's wait.
        synchronized (this)
        {
            m_ProbingTimes[1] = m_TableReadTime;
        }
        createRawTables();
        if (m_EvtHdlr != null)
        {
            m_EvtHdlr.probedPMT(this);
        }
        // The bit and notify share m_PMTWait's monitor with updateRateData's test and wait, so the
        // notify cannot fall between that test and the wait.
        synchronized (m_PMTWait)
        {
            log.debug("updatePMT - [" + m_IONum + "]: Set PMT sampled flag");
            m_ProbingFlag |= 0x2;
            m_PMTWait.notify();
        }
    }

    /**
     * Reads CAT, SDT_Actual, NIT_Actual and EIT_Actual in that order; each read sets its flag bit
     * and time slot and rebuilds the raw snapshot. The first failed read returns, skipping the
     * later tables and the SDT, NIT and EIT notifications.
     */
    private void updateActualTables()
    {
        // If Transport stream is not stable, return
        synchronized (this)
        {
            if (!m_HasSettled)
            {
                return;
            }
        }
        // The offset wait applies before the first read only; the later tables follow immediately.
        if (!cycleWait(ACTUAL_SETTLE_TIME))
            return;
        // Get the CAT Table
        m_SNMPProtocol.probingState("Probing CAT");
        if (!updateTable(1, true)) return;
        synchronized (this)
        {
            m_ProbingFlag |= 0x20;
            m_ProbingTimes[5] = m_TableReadTime;
        }
        createRawTables();
        
        // Notify the event handler of the changes
        if (m_EvtHdlr != null) m_EvtHdlr.probedOtherTable
            (this, 1);

        m_SNMPProtocol.probingState("Probing SDT_Actual");
        if (!updateTable(66, true)) return;
        synchronized (this)
        {
            m_ProbingFlag |= 0x4;
            m_ProbingTimes[2] = m_TableReadTime;
        }
        createRawTables();
        
        m_SNMPProtocol.probingState("Probing NIT_Actual");
        if (!updateTable(64, true)) return;
        synchronized (this)
        {
            m_ProbingFlag |= 0x8;
            m_ProbingTimes[3] = m_TableReadTime;
        }
        createRawTables();

        m_SNMPProtocol.probingState("Probing EIT_Actual");
        if (!updateTable(78, true)) return;
        synchronized (this)
        {
            m_ProbingFlag |= 0x10;
            m_ProbingTimes[4] = m_TableReadTime;
        }
        createRawTables();
  
        m_SNMPProtocol.probingState("Finished probing Actual tables");
        if (m_EvtHdlr != null)
        {
            m_EvtHdlr.probedSDT(this);
            m_EvtHdlr.probedNIT(this);
            m_EvtHdlr.probedEIT(this);
        }
    }

    /**
     * Reads NIT_Other, SDT_Other and EIT_Other without flag bits or time slots; listeners hear
     * about them only when all three reads succeed.
     */
    private void updateOtherTables()
    {
        // If Transport stream is not stable, return
        synchronized (this)
        {
            if (!m_HasSettled)
            {
                return;
            }
        }
        if (!cycleWait(OTHER_SETTLE_TIME))
            return;
        m_SNMPProtocol.probingState("Probing NIT_Other");
        if (!updateTable(65, true)) return;
        createRawTables();
        
        m_SNMPProtocol.probingState("Probing SDT_Other");
        if (!updateTable(70, true)) return;
        createRawTables();

        m_SNMPProtocol.probingState("Probing EIT_Other");
        if (!updateTable(79, true)) return;
        createRawTables();

        // Notify the event handler of the changes
        if (m_EvtHdlr != null)
        {
            m_EvtHdlr.probedOtherTable(this, 65);
            m_EvtHdlr.probedOtherTable(this, 70);
            m_EvtHdlr.probedOtherTable(this, 79);
        }
        m_SNMPProtocol.probingState("Finished probing Other tables");
    }

    // This method should only be called from the worker thread
    void update()
    {
        // The cycle window comes from the protocol, and the end is kept
        // IDLE_TIME_BEFORE_NEXT_CYCLE (3000 ms) before the cycle end.
        m_ProbeStart = m_SNMPProtocol.getCycleStartTime();
        m_ProbeEnd =
            m_SNMPProtocol.getCycleEndTime() - IDLE_TIME_BEFORE_NEXT_CYCLE;
        assert m_ProbeEnd > System.currentTimeMillis();

        log.debug("update - [" + m_IONum + "]: probing started, remain " +
                  (m_ProbeEnd - System.currentTimeMillis()) + " ms");

        // Slots reset to -1, so a stage that never runs shows -1.
        synchronized (m_ProbingTimes)
        {
            for (int i = 0; i < m_ProbingTimes.length; ++i)
            {
                m_ProbingTimes[i] = -1;
            }
        }
        synchronized (this)
        {
            m_ProbingFlag = 0;
            // Pending settle times are installed under the monitor, before any stage reads them.
            if (m_NewCycleSettleTime != null)
            {
                m_CycleSettleTime = m_NewCycleSettleTime;
                m_NewCycleSettleTime = null;
            }
            // A paused cycle is closed at once, so listeners still get probingComplete.
            if (m_Cycling && m_IsPaused)
            {
                doneWithTheUpdate();
                return;
            }
            // Turns probing and both secondary targets back on after the previous cycle's
            // doneWithTheUpdate or stopProbing turned them off.
            setProbing(true);
            m_SNMPTargetTRData.setCanContinue(true);
            m_SNMPTargetRateData.setCanContinue(true);
	    // If the main SNMPTarget communicates but a secondary
	    // target is in the "commfailure" state, reset that target.
	    if ((m_SNMPTarget.getCommState() == true) && 
		(m_SNMPTargetTRData.getCommState() == false))
		m_SNMPTargetTRData.resetCommState();

	    // Failed secondary targets are reset only when the main target communicates, so a device
	    // that does not answer stays marked failed.
	    if ((m_SNMPTarget.getCommState() == true) && 
		(m_SNMPTargetRateData.getCommState() == false))
		m_SNMPTargetRateData.resetCommState();

            log.debug("update - [" + m_IONum + "]: setCanContinue=true");
        }
        // While cycling, all three targets are limited to m_ProbeEnd. The first wait is the larger
        // of carrier wait and settle time minus the elapsed time, e.g. max(10000, 30000) with 2000
        // ms elapsed sleeps 28000 ms; a negative value makes Thread.sleep throw
        // IllegalArgumentException, which is ignored, so there is no wait.
        if (m_Cycling)
        {
            m_SNMPTargetRateData.setTimeLimit(m_ProbeEnd);
            m_SNMPTargetTRData.setTimeLimit(m_ProbeEnd);
            m_SNMPTarget.setTimeLimit(m_ProbeEnd);
            try
            {
                long testingReadyWaitDuration = getMinimumTestingReadyWaitDuration();
                String message = "update - [" + m_IONum + "]: Waiting " + testingReadyWaitDuration + " ms for carrier and transport stream availability";
                log.debug(message);
                m_SNMPProtocol.probingState(message);
                Thread.sleep(testingReadyWaitDuration);
            }
            catch (Exception e) { /* ignore */ }
        }

        // Get carrier, and transport stream info.
        tryToUpdateIO();

        // Check if we are still probing and
        // that we have not been reset.
        synchronized (this)
        {
            // Not settled after tryToUpdateIO means no PAT within the retry window, so the caches
            // are discarded and the cycle ends without any table stages.
            if (!m_HasSettled)
            {
                log.warn("update - [" + m_IONum + "]: has not settle");
                resetCache();
                doneWithTheUpdate();
                return;
            }
        }

        if (m_Cycling) //now run the continious TR101290 timerMethod
        {
            // Only when cycling is the TR 101 290 reader registered with AsiProtocol, with a 1000
            // ms interval argument.
            AsiProtocol.setTimerMethod(updateTR101290DataMethod, 1*1000, this,
                                       false, "[io=" + m_IONum + "]" +
                                              "UpdateTR101290Data");
        }

        // Build the raw tables from the fetched PAT
        createRawTables();

        // Notify the event handler of the changes
        if (m_EvtHdlr != null)
            m_EvtHdlr.probedPAT(this);

        // Fetch PMT table and signal that we can
        // start getting rate data
        updatePMT();

        // Update Actual tables, and stream events associated with them.
        updateActualTables();

        // The template testing option is read once in the constructor; without it, template
        // results are never fetched.
        if (m_templateTestingOptionEnabled)
        {
            // Fetch template results only if template testing is enabled
            updateTemplateResults();
        }

        // Update rate for all pids that were not already discovered
        findOtherPIDs();

        // Update "Other" tables
        updateOtherTables();
      
        // timeLeft stays -1 when the stages ended unsettled, which counts as no overrun below.
        long timeLeft = -1;
        if (m_HasSettled)
        {
            timeLeft = m_ProbeEnd - System.currentTimeMillis();

            // Wait until probe end time
            synchronized (this)
            {
                // wait releases the monitor, and stopProbing's notify ends it early; otherwise the
                // cycle holds until m_ProbeEnd.
                if (timeLeft > 0 && m_IsProbing)
                {
                    try
                    {
                        log.debug("update - [" + m_IONum +
                                  "]: time left to complete probing is " +
                                  timeLeft);
                        m_SNMPProtocol.probingState("Waiting for " + timeLeft + "ms to complete probing");
                        wait(timeLeft);
                    }
                    catch (Exception e) { /* ignore */ }
                }
            }
        }
        // Probing complete message
        log.debug("update - [" + m_IONum + "]: Finished all table - done!");
        // Listeners get probingComplete before the TR reader has finished; the loop below then
        // waits on the TR target's monitor until m_TR101290Probing is cleared.
        doneWithTheUpdate();
        synchronized (m_SNMPTargetTRData)
        {
            while (m_TR101290Probing)
            {
                try
                {
                    log.debug("update - [" + m_IONum + "]: Wait for TR101290 probing to complete.");
                    m_SNMPTargetTRData.wait();
                }
                catch (Exception e) { /* ignore */ }
            }
        }
        synchronized(this)
        {
            // Finishing more than 999 ms past m_ProbeEnd sets bit 0x10000000, e.g. finishing 1500
            // ms late gives timeLeft -1500. Otherwise the bit is cleared, including one set
            // earlier by a failed first IO read.
            if (timeLeft < -999) m_ProbingFlag |= 0x10000000;
            else m_ProbingFlag &= ~0x10000000;
        }
    } // update()

    private void tryToUpdateIO()
    {
        // Retries updateIO until it succeeds or the cycle start plus TESTING_READY_MAX_DURATION
        // has passed. A timeout only logs and leaves m_HasSettled false for update() to handle.
        long giveUpTime = m_ProbeStart + TESTING_READY_MAX_DURATION;
        boolean success;
        while (true)
        {
            success = updateIO(true, 0x10000000);
            if (success)
            {
                log.debug("update - [" + m_IONum + "]: IO succesfully updated");
                return;
            }

            if (System.currentTimeMillis() >= giveUpTime)
            {
                break;
            }

            try
            {
                String message = "update - [" + m_IONum + "]: Waiting " + TESTING_READY_RETRY_WAIT_DURATION + " ms for carrier and transport stream availability";

                log.info(message);
                m_SNMPProtocol.probingState(message);
                Thread.sleep(TESTING_READY_RETRY_WAIT_DURATION);
            }
            catch (Exception e)
            {
                log.error("update - [" + m_IONum + "]", e);
            }

            synchronized (this)
            {
                // Probing is switched on again before each retry, because updateIO returns at once
                // when it is off.
                setProbing(true);
            }
        }

        log.warn("update - [" + m_IONum + "]: time's up and IO was not updated");
    }

    private long getMinimumTestingReadyWaitDuration()
    {
        int carrierWaitTime = m_CycleSettleTime[CARRIER_WAIT];
        int transportStreamAvailableWaitTime = m_CycleSettleTime[SETTLE_TIME];
        long minWait = Math.max(carrierWaitTime, transportStreamAvailableWaitTime);

        // The result is negative once the larger wait has already elapsed.
        return minWait - getElapsedTime();
    }

    private long getElapsedTime()
    {
        return System.currentTimeMillis() - m_ProbeStart;
    }

    /**
     * Ends a cycle. Probing is turned off; when cycling, settle is also cleared and all three time
     * limits are set to -1. It then records the end time and duration and tells listeners.
     */
    private void doneWithTheUpdate()
    {
        log.info("doneWithTheUpdate - [" + m_IONum + "]");

        synchronized (this)
        {
            setProbing(false);
            if (m_Cycling)
            {
                log.debug("doneWithTheUpdate - [" + m_IONum + "]: settle is false");
                setSettle(false);
                m_SNMPTargetRateData.setTimeLimit(-1);
                m_SNMPTargetTRData.setTimeLimit(-1);
                m_SNMPTarget.setTimeLimit(-1);
            }
        }
        m_LastProbeTime = System.currentTimeMillis();
        // The full cycle duration from the window start, e.g. a start at 0 and an end at 57500
        // give 57500 ms.
        m_TimeToProbe = m_LastProbeTime - m_ProbeStart;
        m_SNMPProtocol.probingState("Idle");
        if (m_EvtHdlr != null)
            m_EvtHdlr.probingComplete(this);
    }

    /**
     * Builds a new section map for one table id by walking the table node with get-next. Returns
     * null when no section matched, or when the rate target failed or ran out of time.
     */
    private HashMap fetchTable(int in_TableID)
    {
        TableData table = null;
        HashMap tableData = new HashMap();

        synchronized (m_SNMPTarget)
        {
            // Not all tables or sections might be present, so the
            // sections are walked with getNext from the table's node.
            String oidNode = ".1.3.6.1.4.1.128.5.1.17.5.1.1.5." + 
                             m_SNMPTarget.getIntNum() + "." +
                             (in_TableID + 1);

            // The node ends in the interface number and the table id plus one, e.g. interface 1
            // and tid 66 end in ".1.67".
            m_SNMPTarget.setObjectID(oidNode);
            String oid = null;

            // Iterate through the resulting varbinds
            while ((oid = m_SNMPTarget.snmpGetNext(oidNode)) != null)
            {
                // This check uses the rate-data target, so stopProbing, which clears that target's
                // continue flag, stops table walks too and discards the sections already found.
                if (!m_SNMPTargetRateData.getCommState() || !m_SNMPTargetRateData.canContinue())
                    return null;
                try
                {
                    // Get the table ID for this section.
                    oid = m_SNMPTarget.getObjectID();
                    // TableData takes tid and major from the returned OID; the walk stops at the
                    // first OID of another table id, and a section that throws is logged and
                    // skipped.
                    table = new TableData(oid);

                    // If this is the table we are looking for, keep parsing.
                    if (table.tid == in_TableID)
                    {
                        // Put the table in the HashMap using the table
                        // section ID for indexing.
                        tableData.put(table.getMajor(), table);
                    }
                    else
                    {
                        break; // A different table type is found.
                    }

                }
                catch (Exception e)
                {
                    log.error("fetchTable - Could not process program", e);
                }
            }
        }

        // If no table of supplied table type found,
        // return failure.
        return (tableData.size() > 0) ? tableData : null;
    }

    /**
     * Replaces the whole section map for the table id and recreates the array if a reset nulled
     * it, so sections from earlier reads of that table are dropped.
     */
    private void appliedTable(HashMap in_Table, int in_TableID)
    {
        synchronized (m_TableDataMtx)
        {
            if (m_TableData == null) m_TableData = new HashMap[256];

            m_TableData[in_TableID] = in_Table;
        }
    }

    /**
     * Unlike fetchTable, it merges sections into the existing map for tid and checks the main
     * target's comm state and time limit. It records the read time and removes the entry when
     * nothing matched, and it holds m_TableDataMtx for the whole SNMP walk.
     */
    void getTable_(int tid)
    {
        TableData table = null;
        String oid = null;
        long t1 = System.currentTimeMillis();
        m_TableReadTime = -1;

        synchronized (m_TableDataMtx)
        {
            if (m_TableData == null) m_TableData = new HashMap[256];

            HashMap tableData = m_TableData[tid];

            if (tableData == null)
            {
                tableData = m_TableData[tid] = new HashMap();
            }

            boolean tableFound = false;
            synchronized (m_SNMPTarget)
            {
                String oidNode = ".1.3.6.1.4.1.128.5.1.17.5.1.1.5." + 
                                 m_SNMPTarget.getIntNum() +
                                 "." + (tid + 1);

                m_SNMPTarget.setObjectID(oidNode);

                // Iterate through the resulting varbinds
                while ((oid = m_SNMPTarget.snmpGetNext(oidNode)) != null &&
                       m_SNMPTarget.getCommState() && m_SNMPTarget.canContinue())
                {
                    try
                    {
                        // Get the table ID for this section.
                        oid = m_SNMPTarget.getObjectID();
                        table = new TableData(oid);
                        
                        // If this is the table we are looking for, keep parsing.
                        if (table.tid == tid)
                        {
                            // Put the table in the HashMap using
                            // the table section ID for indexing.
                            tableData.put(table.getMajor(), table);
                            tableFound = true;
                        }
                        else
                        {
                            break; // A different table type is found.
                        }
                    }
                    catch (Exception e)
                    {
                        log.error( "getTable_ - Could not process program.", e);
                    }
                }

                if (!tableFound && !m_SNMPTarget.canContinue())
                {
                    log.error("getTable_ - [" + m_IONum + "]: " +
                        "tid=" + tid + " " +
                        "Cycle time elapsed trying to process table");
                }
            }

            m_TableReadTime = (int)(System.currentTimeMillis() - t1);
        
            log.debug(
                "getTable_ - [" + m_IONum + "]: got major# for all " +
                MPEGTSTypes.tableIdToString(tid) +
                " tables in " +  + m_TableReadTime + "ms" + " Found=" + tableFound);

            // If table not found, remove the HashMap from the Array
            if (!tableFound && m_TableData != null)
            {
                m_TableData[tid] = null;
            }

        }
    }

    void updateTables()
    {
        // Iterate through all the possible tables present in a transport stream.
        for (int i = 0; i < 256; i++)
        {
            updateTable(i, false);
        }
    }

    // Return true if succesful
    boolean updateTable(int i, boolean getTable)
    {
        // Fetches and installs the sections for table id i, then parses each one on the main
        // target and passes the parsed data to addTable. Returns true only if the main target
        // still communicates and may continue at the end.
        HashMap tableData = null;
        long t1 = System.currentTimeMillis();
        if (getTable)
        {
            tableData = fetchTable(i);
            if (tableData == null)
                return false;
            appliedTable(tableData, i);
        }
        long t2 = System.currentTimeMillis();
        // Each time is cut to int before subtracting; the two's-complement difference still equals
        // the elapsed ms for intervals under about 24 days.
        m_TableReadTime = (int)t2 - (int)t1;
        Collection values = tableData.values();
        if (values.size() == 0)
        {
            log.debug("updateTable - No sections for table with tid=" + i);
            return false;
        }

        Iterator iter = values.iterator();
        // The loop also stops silently once the main target fails or reaches its time limit, and
        // the final return then reports false.
        while (iter.hasNext() && m_SNMPTarget.getCommState() && m_SNMPTarget.canContinue())
        {
            TableData aSection = (TableData) iter.next();
            boolean isParsed = false;
            try
            {
                // Parse the section data.
                synchronized (m_SNMPTarget)
                {
                    isParsed = aSection.parse(m_SNMPTarget);
                }
            }
            catch (Exception e)
            {
                log.error("updateTable", e);
            }

            // If parse succesfull, add it to the running BitStreamReader.
            if (isParsed)
            {
                addTable(aSection.m_SectionData);
            }

            // Only a single PAT section is expected.
            if (i == 0 && iter.hasNext())
            {
                // Checked after the first section is handled, so that section has already gone to
                // addTable when a second PAT section makes the call fail.
                log.error("updateTable - Multiple PATs in HashMap! Fail and try again..");
                return false;
            }
        }

        // Give log info about this table.
        log.debug("updateTable - [" + m_IONum +
            "]: Parsed raw data of all " +
            MPEGTSTypes.tableIdToString(i) + " tables.");

        return m_SNMPTarget.getCommState() && m_SNMPTarget.canContinue();
    }

    private void findOtherPIDs()
    {
        Integer pidObj;
        PidData pidData;

        // Walks the PID index column and adds an invalid type 3 entry for each PID not yet known.
        // OIDs end in PID + 1, e.g. a trailing 257 gives PID 256.
        String oidNode = S_pidsIdIndex + m_SNMPTargetRateData.getIntNum();
        // The +1 skips the dot after the interface number, so substring yields only the trailing
        // index.
        int oidNodeLen = oidNode.length() + 1;
        m_SNMPTargetRateData.setObjectID(oidNode);

        // Will receive the OID resulting from the snmp query
        String oid = null;

        synchronized (m_PIDData)
        {
            // Loop through the resulting OIDs
            while (m_SNMPTargetRateData.snmpGetNextVar(oidNode) != null
                    && m_SNMPTargetRateData.getCommState() &&
                       m_SNMPTargetRateData.canContinue())
            {
                // Stops when a reset or stopProbing happens during the walk.
                if (!m_HasSettled || !m_IsProbing)
                    return;
                try
                {
                    oid = m_SNMPTargetRateData.getObjectID();
                    // The OID contains the pid num, strip the pid num
                    String pidStr = oid.substring(oidNodeLen); //strip pidId
                    // Make a pidNumObj from the PID number
                    pidObj = new Integer(pidStr);
                    int pid = pidObj.intValue() - 1;

                    // Check if the PID is in our HashMap, if not, add it.
                    if (!m_PIDData.containsKey(new Integer(pid)))
                    {
                        pidData = new PidData(m_IONum, pid, 3);
                        // New PIDs start invalid, so buildRateDataArray leaves them out until a
                        // rate read marks them valid.
                        pidData.setValid(false);
                        addRateData(pidData);
                    }
                }
                catch (Exception e)
                {
                    log.error("findOtherPIDs - Failed to parse.", e);
                }
            }
        }
    }

    /**
     * Holds one rate entry during a fetch: key fields are copied from the RateData, and
     * fetchRateData fills the validity flag and raw bytes, so the SNMP reads never modify the live
     * entries.
     */
    public class RateDataBuffer
    {
        boolean     m_IsValid = false;
        int         m_Type = 0;
        int         m_totalRate = 0;
        int         m_id = -1;
        byte[]      m_ParseData; //Byte array to contain the raw data
        int         m_pid = -1;

        public String getKey()
        {
            // Plain concatenation of id, pid and type, e.g. id 5, pid -1 and type 1 give "5-11".
            return "" + m_id + m_pid + m_Type;
        }

    }

    /**
     * Snapshot of every entry's key fields, taken under m_PIDData's lock; the buffers start
     * invalid and hold no data.
     */
    public Map buildRateDataBufferMap()
    {
        RateDataBuffer buffer;
        Iterator i;
        HashMap clonePIDMap = new HashMap();
        //
        // Lock this map while we clone it
        //
        synchronized (m_PIDData)
        {
            // Loop through the PID data map
            i = m_PIDData.values().iterator();
            while (i.hasNext())
            {
                // Get the RateData object
                RateData pidData = (RateData)i.next();

                // Make a RateDataBuffer object to replace the RateData object
                buffer = new RateDataBuffer();
                buffer.m_Type = pidData.type;
                buffer.m_pid = pidData.pid;
                buffer.m_id = pidData.id;

                clonePIDMap.put(buffer.getKey(), buffer);
            }
        }
        // Every entry must give a distinct key; with assertions enabled, a shared key fails here.
        assert clonePIDMap.size() == m_PIDData.size();

        return clonePIDMap;
    }

    /**
     * Only entries whose buffer is valid are parsed. The others, except type 4 summary entries,
     * are marked invalid and keep their old fields.
     */
    public void updateRateDataFromBuffer(Map io_RateDataBufferMap, int[] out_Total)
    {
        RateDataBuffer buffer;
        RateData pidData;
        Iterator i;
        int x = 0;
        //
        // Lock this map while we loop through the data
        //
        synchronized (m_PIDData)
        {
            i = m_PIDData.values().iterator();
            while (i.hasNext())
            {
                buffer = null;
                pidData = null;
                try
                {
                    // Retrieve the PID from the PID data map
                    pidData = (RateData)i.next();

                    // x counts program entries only, so that an empty result can be logged.
                    if (pidData instanceof ProgramData.ProgramRD) x++;

                    // Summary entries are not fetched, so their validity is left as it is.
                    if (pidData.type == 4) continue;

                    // Looked up with the same concatenation as RateDataBuffer.getKey; every entry
                    // that is not a summary must be a SubRateData for the casts below.
                    buffer = (RateDataBuffer)io_RateDataBufferMap.get("" + pidData.id +
                                                                           pidData.pid +
                                                                           pidData.type);
                    assert buffer != null;

                    ((SubRateData)pidData).setValid(buffer.m_IsValid);
                    // Only valid buffers are parsed; a parse exception is logged at debug level
                    // and the loop moves on to the next entry.
                    if (buffer.m_IsValid)
                    {
                        ((SubRateData)pidData).parse(buffer.m_ParseData);
                    }
                }
                catch (Exception e)
                {
                    if (buffer.m_IsValid) log.debug("updateRateDataFromBuffer", e);
                }
            }
            if (x == 0)
            {
                log.debug("updateRateDataFromBuffer - [" + m_IONum + "]: No rate data found!");
            }
        }
    }

    /**
     * Holds m_PIDData for the whole exchange, so entries cannot be added or cleared between
     * snapshot, fetch and parse. Values are applied only if fetchRateData returned 0 and
     * isExternalPollingSafeTime accepts the fetch window; otherwise the buffers are dropped and
     * false is returned.
     */
    private boolean requestNewRateData()
    {
        // Sized above IDX_LAST, as updateSummaries asserts.
        int[] Totals = new int[6]; 
        long startFetchingTime ;
        long stopFetchingTime ;
        boolean StartedAtSafeTime;
        boolean StopedAtSafeTime;          

        synchronized (m_PIDData)
        {
            startFetchingTime = System.currentTimeMillis();
            
            StartedAtSafeTime = m_SNMPProtocol.isExternalPollingSafeTime(startFetchingTime,0);
            if (!StartedAtSafeTime)
            {
               return false;
            }            
            
            Map RateDataBufferMap = buildRateDataBufferMap();
            int res = fetchRateData(RateDataBufferMap, Totals);
            
            stopFetchingTime = System.currentTimeMillis(); 
            StopedAtSafeTime = m_SNMPProtocol.isExternalPollingSafeTime(startFetchingTime,stopFetchingTime);
            if ((res == 0) && (StopedAtSafeTime))
            {
                updateRateDataFromBuffer(RateDataBufferMap, Totals);
                updateSummaries(Totals);
                synchronized (this)
                {
                    m_ProbingFlag |= 0x20000;
                    // m_PIDDataArray is rebuilt under this object's monitor from the valid
                    // entries, each built with the total rate.
                    m_PIDDataArray = buildRateDataArray(Totals[IDX_TOTAL_RATE]).toArray();
                }
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Reads raw rate bytes for every entry that is not a summary and sums rates into out_Total.
     * Returns -1 as soon as the rate target fails or runs out of time, or probing or settle is
     * cleared; otherwise returns 0, even if nothing answered.
     */
    private int fetchRateData(Map io_RateDataBufferMap, int[] out_Total)
    {
        SnmpVar val = null;
        String progsOidNode = S_progsRawData + m_SNMPTargetRateData.getIntNum();
        String pidsOidNode = S_pidsRawData + m_SNMPTargetRateData.getIntNum();
        //
        // Lock the PID map while we loop through it
        //
        synchronized (m_PIDData)
        {
            Iterator i = m_PIDData.values().iterator();
            String oid = "";
            String oidNode = "";
            RateDataBuffer buffer;
            RateData pidData;
            int pid = 0;
            int ValidCount = 0;
           
            buffer = null;
            while (i.hasNext())
            {
                if (!m_SNMPTargetRateData.getCommState() || !m_SNMPTargetRateData.canContinue())
                {
                    return -1;
                }

                if (!m_HasSettled || !m_IsProbing)
                {
                    return -1;
                }
   
                try
                {
                    // Retrieve the PID from the PID data map
                    pidData = (RateData)i.next();

                    if (pidData.type == 4) continue;
                    // Get the corresponding buffer from the buffer map
                    buffer = (RateDataBuffer)io_RateDataBufferMap.get(pidData.getKey());
                    assert buffer != null;

                    // Programs (type 1) are read from the program table and all others from the
                    // PID table. The index is pid for type 2 and id otherwise, plus one, e.g. id
                    // 8191 on interface 1 reads S_pidsRawData + "1.8192".
                    oidNode = (pidData.type == 1) ? progsOidNode : pidsOidNode;
                    pid = (pidData.type == 2) ? pidData.pid : pidData.id;
                    oid = oidNode + "." + (pid + 1);

                    // Get the raw data from the MCP.  val will be a null reference if there is no
                    // response from the MCP 
                    if ((val = m_SNMPTargetRateData.snmpGetVar(oid)) == null)
                    {
                        // A null reply only invalidates this buffer; the loop continues with the
                        // next entry.
                        buffer.m_IsValid = false;
                        continue;
                    }
                    if (pidData instanceof ProgramData.ProgramRD)
                    {
                        ++ValidCount;
                    }
                    
                    buffer.m_IsValid = true;
                    buffer.m_ParseData = val.toBytes(); //Stash the raw data for later
                    // The null PID's rate is assigned rather than added; program and type 3 rates
                    // accumulate, and type 2 entries add to no total.
                    if (pidData.id == 8191)
                    {
                        out_Total[IDX_NULL_TOTAL] = pidData.current;
                    }
                    else if (pidData.type == 1)
                    {
                        out_Total[IDX_PROGRAMS_TOTAL] += pidData.current;
                    }
                    else if (pidData.type == 3)
                    {
                        out_Total[IDX_OTHER_TOTAL] += pidData.current;
                    }
                }
                catch (Exception e)
                {
                    log.error( "getRateData - Failed to parse.", e);
                }

            }//while

            // Only program replies are counted, so replies for PIDs alone still log this error.
            if (ValidCount == 0)
            {
                    log.error( "getRateData - Could not fetch any valid data!");
            }

        }//synchronized
        return 0;
    }

    private void updateSummaries(int[] in_Totals)
    {
        assert in_Totals.length > IDX_LAST;
        synchronized (m_PIDData)
        {
            // If the rate target failed or ran out of time, bit 0x40000000 is set and the previous
            // summary values stay.
            if (!m_SNMPTargetRateData.getCommState() || !m_SNMPTargetRateData.canContinue())
            {
            	synchronized (this)
            	{
            	    m_ProbingFlag |= 0x40000000;
            	 }
            	 return;
            }

            // create "summary" data for programs, other pids, null pid, and total pids
            in_Totals[IDX_TOTAL_USED_RATE] = in_Totals[IDX_PROGRAMS_TOTAL] + in_Totals[IDX_OTHER_TOTAL];
            // A positive transport rate from the device is used as the total; otherwise total =
            // null + used. E.g. programs 20000, other 1500, null 500 and transRate 0 give used
            // 21500 and total 22000.
            if (m_IOData.transRate > 0)
            {
                in_Totals[IDX_TOTAL_RATE] = m_IOData.transRate;
            }
            else
            {
                // Calculate the total bitrate for all packets.
                in_Totals[IDX_TOTAL_RATE] = in_Totals[IDX_NULL_TOTAL] + in_Totals[IDX_TOTAL_USED_RATE];
            }

            // Summary ids -1 to -5 index SUMMARY_LABELS by their negation, so that array needs at
            // least six entries.
            setSummaryPidData(-1, in_Totals[IDX_PROGRAMS_TOTAL]);
            setSummaryPidData(-2, in_Totals[IDX_OTHER_TOTAL]);
            setSummaryPidData(-3, in_Totals[IDX_NULL_TOTAL]);
            setSummaryPidData(-5, in_Totals[IDX_TOTAL_RATE]);
            setSummaryPidData(-4, in_Totals[IDX_TOTAL_USED_RATE]);
        }
    }

    /**
     * Returns new PidRateData or ProgramRateData objects built from the valid entries with the
     * total rate. Every entry must be a SubRateData or the cast throws; valid entries of other
     * classes are left out.
     */
    private Vector buildRateDataArray(int in_TotalRate)
    {
        Vector v = null;
        SubRateData pidData;
        synchronized (m_PIDData)
        {
            v = new Vector();
            Iterator i = m_PIDData.values().iterator();
            while (i.hasNext())
            {
                pidData = (SubRateData)i.next();
                if (pidData.isValid())
                {
                    if (pidData instanceof PidRateData)
                    {
                        v.add(new PidRateData((PidRateData)pidData, in_TotalRate));
                    }
                    else if (pidData instanceof ProgramRateData)
                    {
                        v.add(new ProgramRateData((ProgramRateData)pidData, in_TotalRate));
                    }
                }
            }
        }
        return v;
    }

    private void setSummaryPidData(int keyIdx, int current)
    {
        // m_PIDData must already be locked.
        String key = RateData.SUMMARY_LABELS[(-1)*keyIdx];

        PidData pidData = null;

        // Summary entries are stored under their (negative) id.
        pidData = (PidData)m_PIDData.get(new Integer(keyIdx));

        if (pidData == null)
        {
            pidData = new PidData(m_IONum, keyIdx, 4);
            pidData.name = key;
            pidData.setValid(true);
            addRateData(pidData);
        }

        pidData.current = current;
    }

    /**
     * Reads the device's template results page over HTTP line by line, ending each line with a
     * newline, and flags a change only when the text differs from the stored one. Any failure is
     * logged and leaves both fields as they were.
     */
    private void updateTemplateResults()
    {
        try
        {
            URL url = new URL("http://" + m_SNMPTarget.getTargetHost() + "/cgi-bin/templateresults");
            URLConnection urlconnection = url.openConnection();
            urlconnection.setDoInput(true);
            String resp = "";
            String s1;
            InputStream is = urlconnection.getInputStream();
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(is));
            while ((s1 = bufReader.readLine()) != null)
            {
                resp += (s1 + "\n");
            }
            m_TemplateResultsChanged = !resp.equals(m_TemplateResults);
            if (m_TemplateResultsChanged)
            {
                m_TemplateResults = resp;
            }
        }
        catch (Exception e)
        {
            log.error("updateTemplateResults - Failed to get template results.", e);
        }
    }

    /**
     * Drops all cached tables, raw tables, TR events and rate entries, stores tsId in the IO data
     * and tells listeners about IO, events and rate data. Unlike reset, it does not check the
     * probing state or take this object's monitor.
     */
    private void resetCache()
    {
        if (RESET_DISABLED)
        {
            log.warn("resetCache - reset is disabled");
            return;
        }

        log.error("resetCache - [" + m_IONum +
                  "]: ERROR - RESETING THE CACHE**************");

        m_TableData = null;
        m_RawTables = new Object[0];
        clearTables();

        m_IOData.tsId = tsId;
        m_IOData.setChanged(true, 4096L);

        m_TR101290Data.clearEvents();

        synchronized (m_PIDData)
        {
            m_PIDData.clear();
            m_PIDDataArray = new Object[0];
        }

        if (m_EvtHdlr != null)
        {
            m_EvtHdlr.probedIO(this);
            m_EvtHdlr.probedEvents(this);
            m_EvtHdlr.probedRateData(this);
        }
    }

    /**
     * Only while probing: clears settle and probing so that later stages and readers stop, nulls
     * the table array, clears the inherited tables, stores tsId in the IO data and empties the PID
     * map. When cycling, the raw snapshot and m_PIDDataArray are kept, so listeners still see the
     * last cycle's view.
     */
    private void reset(int tsId)
    {
        if (RESET_DISABLED)
        {
            log.warn("reset - " + tsId + " - reset is disabled");
            return;
        }


        synchronized (this)
        {
            if (!m_IsProbing)
                return;

            log.error("reset - [" +  m_IONum +
                      "]: settle is false");
            setSettle(false);

            m_TableData = null;
            if (!m_Cycling)
            {
                m_RawTables = new Object[0];
            }

            clearTables();

            m_IOData.tsId = tsId;
            m_IOData.setChanged(true, 4096L);
            setProbing(false);

            // An id of -1 also clears the TR 101 290 events, the custom events and the template
            // text; listeners hear of the event change only when not cycling.
            if (tsId == -1)
            {
                m_TR101290Data.clearEvents();
                if (m_CustomEvents != null)
                {
                    m_CustomEvents.clearEvents();
                }
                if (!m_Cycling && m_EvtHdlr != null)
                {
                    m_EvtHdlr.probedEvents(this);
                }
                m_TemplateResults = "";
            }
        }

        synchronized (m_PIDData)
        {
            m_PIDData.clear();
            if (!m_Cycling)
            {
                m_PIDDataArray = new Object[0];
            }
        }

        if (m_EvtHdlr != null)
        {
            m_EvtHdlr.probedRateData(this);
        }
        m_SNMPProtocol.probingState("Idle"); 
        if (m_EvtHdlr != null)
        {
            m_EvtHdlr.probedIO(this);
        }
    }

    /**
     * Called on the probing threads. A full cycle calls probedIO, probedPAT, probedPMT,
     * probedOtherTable(1), probedSDT, probedNIT, probedEIT and probedOtherTable for 65, 70 and 79,
     * then probingComplete; failed stages skip their calls. probedEvents and probedRateData come
     * from the TR and rate readers and from resets.
     */
    public interface EventHandler
    {
        public void probedIO(MpegTS mpeg);

        public void probedPAT(MpegTS mpeg);

        public void probedPMT(MpegTS mpeg);

        public void probedEvents(MpegTS mpeg);

        public void probedSDT(MpegTS mpeg);

        public void probedEIT(MpegTS mpeg);

        public void probedNIT(MpegTS mpeg);

        public void probedRateData(MpegTS mpeg);

        /*
         * Indicates that another table was probed.
         * @param tableId The value of field 'table_id'.
         */
        public void probedOtherTable(MpegTS mpeg, int tableId);

        /*
         * Indicates that the probing has completed.
         */
        public void probingComplete(MpegTS mpeg);
    }
} // MpegTS
