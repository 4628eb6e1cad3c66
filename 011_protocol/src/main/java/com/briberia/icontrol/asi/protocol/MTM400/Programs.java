/*
 * Turns the callbacks of a per-IO MpegTS prober into the generic program model and forwards each
 * change to m_EvtHdlr. The constructor creates an MpegTS with this object as its event handler.
 * MpegTS then calls probedPAT, probedPMT, probedSDT, probedOtherTable, probedEvents and
 * probingComplete, which keep m_ProgramTable and the CA pid rate entries in step with the stream.
 * setCycleParams installs two timer methods, probeTR101290Data and getRateData, found by
 * reflection; each reinstalls its own timer after it runs. setMonitor and both timer methods share
 * m_Monitor and m_LockDevice under this object's lock, so switching monitoring off blocks until
 * polls already in progress have finished.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.CustomEvents;
import com.briberia.icontrol.asi.PidRateData;
import com.briberia.icontrol.asi.ProgramRateData;
import com.briberia.icontrol.asi.mpegts.CADescriptor;
import com.briberia.icontrol.asi.mpegts.Descriptors;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.asi.mpegts.SectionData;
import com.briberia.icontrol.asi.mpegts.Template;
import com.briberia.icontrol.asi.mpegts.TemplateFactory;
import com.briberia.icontrol.asi.protocol.AsiProtocol;
import com.briberia.icontrol.asi.protocol.IOControl;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;


/**
 * Implementation of the Programs interface for MTM400
 */
public class Programs extends com.briberia.icontrol.asi.protocol.Programs
    implements MpegTS.EventHandler, CycleParams.Tuning
{
    private static final Logger log = Logger.getLogger(Programs.class);
    /**
     * Method handles are passed to AsiProtocol.setTimerMethod; if the lookup below fails they stay
     * null and only an error is logged.
     */
    private static Method probeTR101290DataMethod;
    private static Method getRateDataMethod;

    static
    {
        try
        {
            Class cls = Programs.class;
            // An empty parameter array matches the no-argument public methods probeTR101290Data
            // and getRateData declared in this class.
            probeTR101290DataMethod = cls.getDeclaredMethod("probeTR101290Data", new Class[]{});
            getRateDataMethod = cls.getDeclaredMethod("getRateData", new Class[]{});
        } catch (Exception ex)
        {
            log.error("<clinit> - Could not get methods.", ex);
        }
    }

    private MpegTS m_MpegTS;

    private SNMPProtocol m_SNMPProtocol;
    private MPEGControl m_MPEGControl;
    private boolean m_Monitor = false;
    /**
     * Counts timer polls that are running and saw m_Monitor true; setMonitor(false) waits for this
     * to drop back to 0.
     */
    private int m_LockDevice = 0;
    private CycleParams m_CycleParams = null;
    /**
     * Timer periods passed to AsiProtocol.setTimerMethod, here 1000 for rate data and 2000 for
     * TR101290 data.
     */
    private long m_RateDataTimerPeriod = 1000L;
    private long m_TR101290DataTimerPeriod = 2000L;
    private IOControl m_IntfControl;
    /**
     * Last-modified time of the template file last loaded; checkTemplateFile reloads the file only
     * when its current time differs from this.
     */
    private long m_TemplateConfigTS = 0L;
    /**
     * These instances are registered once through setEventData; probedEvents copies new values
     * into them, so the same objects stay registered.
     */
    private com.briberia.icontrol.asi.TR101290Data m_TR101290Copy = new com.briberia.icontrol.asi.TR101290Data();
    private CustomEvents m_CustomEventsCopy = new CustomEvents();

    /**
     * Initializes the Programs class
     */
    public Programs(SNMPProtocol protocol, int ioNum)
    {
        // The IO name is "IO" plus the number, e.g. ioNum 2 gives "IO2".
        super("IO" + ioNum);
        m_SNMPProtocol = protocol;
        HashMap[] ioControlMap = m_SNMPProtocol.getIOControlMap();
        m_MpegTS = new MpegTS(protocol, ioNum, this);
        // Shares the MpegTS IOData object, so updates made by the prober show directly through
        // m_IOData.
        m_IOData = m_MpegTS.m_IOData;
        m_MPEGControl = new MPEGControl(ioNum, ioControlMap, m_MpegTS);

        setEventData(m_TR101290Copy, m_CustomEventsCopy, ioControlMap);
    }

    /**
     * Release any resources
     */
    public synchronized void dispose()
    {
        if (m_CycleParams != null)
        {
            // Only a CommonSNMPData interface was registered with WideAndShallow in connect, so
            // only that case is removed here; the cast expects the physical interface to be
            // GigEParams.
            if ((m_IOData.interfaceData != null) && (m_IOData.interfaceData instanceof CommonSNMPData))
            {
                GigEParams p = (GigEParams) m_CycleParams.getPhysicalInterface();
                WideAndShallow.remove(m_SNMPProtocol.getSNMPTarget().getTargetHost(), p.getDestIP(), p.getDestPort());
            }
        }
        super.dispose();
    }

    /**
     * Access the SNMPProtocol class
     *
     * @return The SNMPProtocol class in use
     */
    public final SNMPProtocol getSNMPProtocol()
    {
        return m_SNMPProtocol;
    }

    /**
     * Gets the label of the captured transport stream
     *
     * @return Label of the captured stream
     */
    public String getIOLabel()
    {
        // With no cycle parameters set there is no transport stream id label, so an empty string
        // is returned.
        if (m_CycleParams == null)
            return "";

        return m_CycleParams.getTSIdLabel();
    }

    /**
     * Checks whether monitoring is active
     *
     * @return True if monitoring is active
     */
    public synchronized boolean isMonitoring()
    {
        return m_Monitor;
    }

    /**
     * Set/reset monitor
     *
     * @param state true to start monitoring
     * @return capture status
     * 0 - Not capturing
     * -1 - Capture end fail. resource not available
     * 1 - Capturing
     */
    public synchronized int setMonitor(boolean state)
    {
        // While the prober is paused the request is ignored and 0 is returned without changing
        // m_Monitor.
        if (m_MpegTS.isPaused())
            return 0;

        // Tuning happens only on an off-to-on transition; if tune fails, -1 is returned and
        // m_Monitor stays false. Without cycle parameters no tune is attempted.
        if ((m_Monitor == false) && (state == true))
        {
            if ((m_CycleParams != null) && !m_CycleParams.tune())
            {
                return -1;
            }
        }

        m_Monitor = state;

        // block till current Monitor thread finishes.
        while ((m_Monitor == false) && (m_LockDevice > 0))
        {
            try
            {
                wait();
            } catch (InterruptedException ex)
            {
            }
        }
        return 1;
    }

    private void checkTemplateFile()
    {
        if (m_CycleParams == null)
            return;

        String templateCfg = m_CycleParams.getTemplateFilename();
        if (templateCfg == null)
            return;

        File aFile = new File(templateCfg);
        if (!aFile.exists())
            return;

        long tsConfig = aFile.lastModified();
        Template template = null;

        // Reloads only names ending in "xls" whose timestamp changed, e.g. a file loaded at time T
        // is skipped on later calls until its time differs from T. The timestamp is stored before
        // parsing.
        if (templateCfg.endsWith("xls") && (tsConfig != m_TemplateConfigTS))
        {
            m_TemplateConfigTS = tsConfig;
            template = TemplateFactory.createFromXLS(templateCfg);
            if (log.isInfoEnabled())
                log.info("checkTemplateFile - loaded template file=" + templateCfg);

            setTemplate(template);
        }

    }

    /**
     * Set IO stream data
     *
     * @param cycleParams configuration data
     */
    public synchronized void setCycleParams(CycleParams cycleParams)
    {
        // A null argument turns cycling off; the timers below are installed either way.
        m_CycleParams = cycleParams;
        boolean isCycling;
        isCycling = m_CycleParams != null;
        if (isCycling)
        {
            // Attaches an interface control that connect may already have created, so connect and
            // setCycleParams both end with the control set on the cycle parameters.
            if (m_IntfControl != null)
                m_CycleParams.setIOControl(m_IntfControl);

            // Registers this object as the Tuning callback, so isTuned is told when tuning is
            // lost.
            m_CycleParams.setTuning(this);
            if (m_CycleParams.isExternalCycling())
                m_MpegTS.setCarrierWait(7000);
        }

        log.debug("setCycleParams - isCycling=" + isCycling);
        m_MpegTS.setCycling(isCycling);
        if (isCycling)
        {
            // Zero or negative cycle and settle times leave the MpegTS values unchanged.
            if (m_CycleParams.getCycleTime() > 0)
                m_MpegTS.setCycleTime(m_CycleParams.getCycleTime());

            if (m_CycleParams.getSettleTime() > 0)
                m_MpegTS.setSettleTime(m_CycleParams.getSettleTime());
        }

        log.debug("setCycleParams - Install getTR101290Data timer.");
        // Starts the two polling chains; each method reinstalls its own timer at the end of every
        // run.
        AsiProtocol.setTimerMethod(probeTR101290DataMethod, m_TR101290DataTimerPeriod, this, false,
                "[io=" + m_IO + "]" + "probeTR101290Data");
        log.debug("setCycleParams - Install getRateData timer.");
        AsiProtocol.setTimerMethod(getRateDataMethod, m_RateDataTimerPeriod, this, false, "[io=" + m_IO + "]" + "getRateData");
    }

    /**
     * Connect to MPEG services
     */
    public synchronized void connect()
    {
        ((IOData) m_IOData).update(m_SNMPProtocol.getSNMPTarget());
        if (m_IOData instanceof IOData)
        {
            IOData mtmIOData = (IOData) m_IOData;
            mtmIOData.setIOLabel(m_SNMPProtocol.getIOLabel(getIONum()));
        }

        // Handlers are told about the refreshed IO data before the interface control is chosen.
        publishProbedIO();


        // The interface control is created only if cycle parameters are already set. QAM
        // interfaces get a QAMSNMPControl. CommonSNMPData interfaces get a CommonSNMPControl and
        // are registered in WideAndShallow by host, destination IP and port; dispose undoes this.
        if ((m_CycleParams != null) && (m_IOData.interfaceData != null))
        {
            if (m_IOData.interfaceData instanceof QAMSNMPData)
                m_IntfControl = new QAMSNMPControl(m_SNMPProtocol.getIOControlMap(),
                        m_SNMPProtocol.getSNMPTarget());
            else if (m_IOData.interfaceData instanceof CommonSNMPData)
            {
                m_IntfControl = new CommonSNMPControl(m_SNMPProtocol.getIOControlMap(),
                        m_SNMPProtocol.getSNMPTarget());
                GigEParams p = (GigEParams) m_CycleParams.getPhysicalInterface();
                WideAndShallow.add(m_SNMPProtocol.getSNMPTarget().getTargetHost(), p.getDestIP(), p.getDestPort(), this);
            }
            // For any other interface type m_IntfControl keeps its earlier value, which may be
            // null.
            m_CycleParams.setIOControl(m_IntfControl);
        }

    }

    /**
     * Check for TR101290 error statuses
     */
    public void probeTR101290Data()
    {
        // m_Monitor is read once under the lock and the poll is counted. The device update then
        // runs outside the lock, so other synchronized methods are not blocked meanwhile.
        boolean monitor2 = false;
        synchronized (this)
        {
            monitor2 = m_Monitor;
            if (monitor2)
                ++m_LockDevice;
        }

        try
        {
            // TR101290 data is polled only while the stream is not cycling.
            if (m_MpegTS.isValid() && !m_MpegTS.m_Cycling && monitor2)
            {
                log.debug("probeTR101290Data - Update TR101290");
                m_MpegTS.updateTR101290Data();
            }
        } catch (Exception ex)
        {
            log.error("probeTR101290Data", ex);
        }
        synchronized (this)
        {
            // Decrements only if this run incremented, keeping m_LockDevice balanced; notify wakes
            // a setMonitor(false) waiting in its loop.
            if (monitor2)
            {
                --m_LockDevice;
                notify();
            }
        }
        // Reinstalled whether the update ran, was skipped or threw, so polling continues.
        AsiProtocol.setTimerMethod(probeTR101290DataMethod, m_TR101290DataTimerPeriod, this, false, "[io=" + m_IO + "]" + "probeTR101290Data");
    }

    public void getRateData()
    {
        log.debug("getRateData");
        boolean monitor2 = false;

        synchronized (this)
        {
            monitor2 = m_Monitor;
            if (monitor2)
                ++m_LockDevice;

        }

        try
        {
            // Rate polling is skipped unless the protocol reports that external polling is safe at
            // the current time.
            boolean isSafe = m_SNMPProtocol.isExternalPollingSafeTime(System.currentTimeMillis(), 0L);

            if (log.isDebugEnabled())
                log.debug("getRateData - IO=" + m_IO + " isSafe=" + isSafe +
                        ",valid TS=" + m_MpegTS.isValid() + " isProbing=" + m_MpegTS.isProbing() +
                        " isMonitor=" + monitor2
                );
            // Unlike TR101290 polling, rates are also read while cycling, but then only if
            // monitoring is on.
            if (isSafe && m_MpegTS.isValid() && m_MpegTS.isProbing() &&
                    (!m_MpegTS.m_Cycling || monitor2))
                m_MpegTS.updateRateData();
        } catch (Exception ex)
        {
            log.error("getRateData", ex);
        }
        synchronized (this)
        {
            if (monitor2)
            {
                --m_LockDevice;
                notify();
            }
        }
        AsiProtocol.setTimerMethod(getRateDataMethod, m_RateDataTimerPeriod, this, false, "[io=" + m_IO + "]" + "getRateData");
    }

    /**
     * Runs when MpegTS reports new rate data through probedRateData and passes the rate array to
     * the handler.
     */
    private void sendRateData()
    {
        if (m_MpegTS == null)
            return;
        log.debug("sendRateData");
        try
        {
            Object[] rates = m_MpegTS.getRateData();
            if (m_EvtHdlr != null)
            {
                if (log.isDebugEnabled())
                    log.debug("sendRateData - io=" + m_IO + ":" + ProgramRateData.toString(rates));
                m_EvtHdlr.rateUpdate(this, rates);
            } else
                log.info("[" + m_IO + "]sendRateData: was reset beore");
        } catch (Exception ex)
        {
            log.error("sendRateData - Failed to send rates.", ex);
        }
    }

    /**
     * Update PAT, PMT, TR101290 tables once
     */
    public void update()
    {
        // Monitoring and pause state are checked under the lock, but MpegTS.update runs outside
        // it.
        synchronized (this)
        {
            if (!m_Monitor)
                return;

            if (m_MpegTS.isPaused())
                return;
        }

        try
        {
            log.debug("update - io=" + m_IO);
            m_MpegTS.update();
        } catch (Exception ex)
        {
            log.error("update - Failed to update MpegTS.", ex);
        }
    }

    /**
     * Call back after probing capture frequency.
     *
     * @param source thread source
     */
    public void probedIO(MpegTS source)
    {
        // carrier states in which the program table is cleared
        if ((m_IOData.carrierStatus == 3) ||
                (m_IOData.carrierStatus == 1))
            cleanProgramTable();
        // Status 3 or 1 has already cleared the table above; the protocol state is recorded before
        // handlers are told.
        m_SNMPProtocol.probingState("Publish probed IO");
        publishProbedIO();
    }

    public void publishProbedIO()
    {
        if (m_EvtHdlr != null)
            m_EvtHdlr.ioDataUpdated(this);
    }

    /**
     * Probed PAT tables
     */
    public void probedPAT(MpegTS source)
    {
        log.debug("[" + m_IO + "]" + "probedPAT");
        PATData pat = m_MpegTS.getPAT();
        // A missing PAT or a negative transport stream id clears every program, and the method
        // returns.
        if ((pat == null) || (source.tsId < 0))
        {
            log.info("probedPAT - No PAT found.");
            m_SNMPProtocol.probingState("No PAT found, cleaning tables");
            cleanProgramTable();
            return;
        }

        // Builds the new set keyed by program number as a decimal string, e.g. program 5 gives
        // "5". Existing Program objects are reused so their state is kept; if a number repeats in
        // the PAT, the last entry wins.
        HashMap newProgramTable = new HashMap();

        for (Enumeration e = pat.programs.elements(); e.hasMoreElements(); )
        {
            try
            {
                PATData.Program prg = (PATData.Program) e.nextElement();
                Integer key = new Integer(prg.number);
                String keyStr = key.toString();
                Program p = (Program) m_ProgramTable.get(keyStr);

                log.debug(keyStr + "] probedPAT - Program=" + p);
                if (p == null)
                {
                    ProgramData pData = new ProgramData(prg, m_MpegTS);
                    p = new Program(pData, this);

                    log.debug("probedPAT - New program " + keyStr);
                }
                if (p != null)
                    newProgramTable.put(keyStr, p);
            } catch (Exception ex)
            {
                log.error("probedPAT - Could not process program", ex);
            }
        }

        // All changes to m_ProgramTable happen under its own lock so that other users of the table
        // see a consistent set.
        synchronized (m_ProgramTable)
        {
            // Keys are collected first and removed afterwards, since removing during keySet
            // iteration would throw ConcurrentModificationException.
            Vector removal = new Vector();
            for (Iterator itr = m_ProgramTable.keySet().iterator(); itr.hasNext(); )
            {
                Object key = itr.next();
                try
                {
                    if (!newProgramTable.containsKey(key))
                    {
                        Program p = (Program) m_ProgramTable.get(key);
                        removal.add(key);
                        if (m_EvtHdlr != null)
                            m_EvtHdlr.programRemoved(this, p);
                    }


                } catch (Exception ex)
                {
                    log.error("probedPAT - Could not process existing program. key=" + key, ex);
                }
            }

            for (Enumeration removeItems = removal.elements(); removeItems.hasMoreElements(); )
            {
                Object key = removeItems.nextElement();
                log.debug("probedPAT - Remove program " + key);

                m_ProgramTable.remove(key);
            }

            // Programs new to the table are stored and announced through programAdded; programs
            // already present are only refreshed with update().
            for (Iterator itr = newProgramTable.keySet().iterator(); itr.hasNext(); )
            {
                Object key = itr.next();
                try
                {
                    Program p = (Program) newProgramTable.get(key);
                    if (!m_ProgramTable.containsKey(key))
                    {
                        m_ProgramTable.put(key, p);
                        if (m_EvtHdlr != null)
                        {
                            log.debug("probedPAT - Added program " + key);
                            m_EvtHdlr.programAdded(this, p);
                        }
                    } else
                        p.update();

                } catch (Exception ex)
                {
                    log.error("probedPAT - Could not process found program key=" + key, ex);
                }
            }
        }
    }

    /**
     * Probed PMT tables
     */
    public void probedPMT(MpegTS source)
    {
        log.debug("probedPMT");
        PATData pat = m_MpegTS.getPAT();
        HashMap pmtTable = m_MpegTS.getPMT();

        // Needs a PAT, a non-empty PMT map and a valid transport stream id; otherwise the program
        // table is cleared.
        if ((pat == null) || (pmtTable == null) || (pmtTable.size() == 0) || (source.tsId < 0))
        {
            log.info("probedPMT - No PAT/PMT found.");
            m_SNMPProtocol.probingState("No PAT/PMT found, cleaning tables");
            cleanProgramTable();
            return;
        }

        if (m_EvtHdlr != null)
            m_EvtHdlr.tablesUpdate(this, m_MpegTS.getRawTables());

        for (Enumeration e = pat.programs.elements(); e.hasMoreElements(); )
        {
            try
            {
                PATData.Program prg = (PATData.Program) e.nextElement();
                int pn = prg.number;
                Integer key = new Integer(pn);
                String keyStr = key.toString();
                Program p = (Program) m_ProgramTable.get(keyStr);

                log.debug(key + "] probedPMT - Program=" + p);

                // The PMT map is keyed by Integer, while m_ProgramTable uses the String form of
                // the same number.
                PMTData pmt = (PMTData) pmtTable.get(key);
                log.debug(pn + "] probedPMT - PMT table=" + pmt);
                // Programs that probedPAT has not yet added, or that have no PMT, are skipped. CA
                // pids from the PMT are registered as pid type 6 before the PMT is attached.
                if ((p != null) && (pmt != null))
                {
                    createCAPid(source, pmt, 6);
                    p.setPMTData(pmt, source);
                }
            } catch (Exception ex)
            {
                log.error("probedPMT - Could not process program. Ex=", ex);
            }
        }
    }

    /**
     * Probed Error events
     */
    public void probedEvents(MpegTS source)
    {
        try
        {
            if (source != null)
            {
                // Copies into the instances registered by the constructor rather than replacing
                // them.
                m_TR101290Copy.copy(source.m_TR101290Data);
                if (source.m_CustomEvents != null)
                    m_CustomEventsCopy.copy(source.m_CustomEvents);
            }
            if (m_EvtHdlr != null)
            {
                m_EvtHdlr.tr101290DataUpdated(this);
                if (source.m_CustomEvents != null)
                    m_EvtHdlr.customEventsUpdated(this, m_CustomEventsCopy);
            }
        } catch (Exception ex)
        {
            log.error("probedEvents", ex);
        }
    }

    /**
     * Probed SDT tables
     */
    public void probedSDT(MpegTS source)
    {
        PATData pat = m_MpegTS.getPAT();
        HashMap pmtTable = m_MpegTS.getPMT();

        // Unlike probedPMT, no transport stream id check is made here.
        if ((pat == null) || (pmtTable == null) || (pmtTable.size() == 0))
        {
            log.info("probedSDT - No PAT/PMT found.");
            m_SNMPProtocol.probingState("No PAT/PMT found, cleaning tables");
            cleanProgramTable();
            return;
        }


        for (Enumeration e = pat.programs.elements(); e.hasMoreElements(); )
        {
            try
            {
                PATData.Program prg = (PATData.Program) e.nextElement();
                int pn = prg.number;
                Integer key = new Integer(pn);
                String keyStr = key.toString();
                Program p = (Program) m_ProgramTable.get(keyStr);

                log.debug(key + "] probedSDT - Program=" + p);
                // Each program gets the SDT service looked up by its program number.
                if (p != null)
                    p.setService(source.findService(pn));
            } catch (Exception ex)
            {
                log.error("probedSDT - Could not process program. Ex=", ex);
            }
        }
    }

    public void probedEIT(MpegTS source)
    {
    }

    public void probedNIT(MpegTS source)
    {
    }

    /**
     * Probed Rate tables
     */
    public void probedRateData(MpegTS source)
    {
        sendRateData();
    }

    public void probedOtherTable(MpegTS source, int tableId)
    {
        // Table id 0x1 is the conditional access table in MPEG-TS; its CA pids are registered as
        // pid type 7, which sets them apart from the type 6 used for PMT CA pids.
        if (tableId == 0x1)
        {
            HashMap caTable = source.getCAT();
            if (caTable == null)
            {
                log.warn("probedOtherTable - CAT table not found even though it was probed!");
                return;
            }

            createCAPids(source, caTable, 7);
        }
    }

    protected void createCAPid(MpegTS source, SectionData section, int pidType)
    {
        // Collects descriptors with tag 9 from the section and registers the pid of each one as a
        // rate entry of the given pid type.
        Descriptors descr = section.getDescriptors();
        Vector desc = null;
        if (descr != null)
            desc = descr.getDescriptors(9); // CA descriptor tag

        if (desc == null)
            return;

        for (Iterator itr = desc.iterator(); itr.hasNext(); )
        {
            try
            {
                CADescriptor cad = (CADescriptor) itr.next();
                PidRateData pidRate = (PidRateData) source.getRateData(cad.pid);
                // A pid with no rate entry gets a new PidData tagged with the section's table id.
                // An existing entry with another type is retyped, and its id is set to the pid.
                if (pidRate == null)
                {
                    pidRate = new PidData(source.m_IONum, section.tableId, cad.pid, pidType);
                    source.addRateData(pidRate);
                } else if (pidRate.pidType != pidType)
                {
                    pidRate.setPidType(pidType);
                    pidRate.id = cad.pid;
                }
            } catch (Exception ex)
            {
                // A ClassCastException, e.g. for a descriptor that is not a CADescriptor, only
                // skips that descriptor and is logged at debug level.
                log.debug("createCAPid - Not a PidRateData for pid/n" + ex);
            }
        }
    }

    protected void createCAPids(MpegTS source, HashMap hash, int pidType)
    {
        // Each CAT section in the map is scanned in turn.
        for (Iterator itr = hash.values().iterator(); itr.hasNext(); )
        {
            SectionData section = (SectionData) itr.next();
            createCAPid(source, section, pidType);
        }
    }

    /**
     * Probing complete - update monitor data.
     *
     * @param source the probed transport stream
     */
    public void probingComplete(MpegTS source)
    {
        // Handlers get cycling data, TR101290 data, template results (only when changed) and raw
        // tables before the template file is checked and the stream is validated.
        if (m_EvtHdlr != null)
        {
            m_EvtHdlr.cyclingDataUpdate(this, m_MpegTS.getCyclingData());
            m_EvtHdlr.tr101290DataUpdated(this);
            if (source.getTemplateResultsChanged())
                m_EvtHdlr.templateResultsUpdate(this, source.getTemplateResults());
            m_EvtHdlr.tablesUpdate(this, m_MpegTS.getRawTables());
        }
        checkTemplateFile();
        validateMpegTS(source);
    }

    public void isTuned(boolean state)
    {
        // Tuning callback from CycleParams: losing tune stops any probe in progress, and regaining
        // it does nothing here.
        if (!state)
        {
            if (m_MpegTS.isProbing())
            {
                m_MpegTS.stopProbing();
            }
        }
    }
}
