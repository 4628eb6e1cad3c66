/*
 * Drives a monitoring device over SNMP. The constructor reads thumbnail flags, an optional trap
 * host:port override and cycle parameters, then calls open(). open() builds the SNMP target,
 * registers this host as trap sink, starts the trap receiver, configures cycling, and hands
 * getData and registerTrapSender to setTimerMethod. getData polls the device; on the pass where
 * findInterfaces builds the Programs array, it starts a worker thread running run(), which
 * monitors each IO in turn and reports timing to the Listener. m_Running, the pause state and
 * m_SNMPTarget are read and written under the instance monitor; close() clears them, removes the
 * trap sink and wakes a run() blocked on m_ExternalPolling.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.protocol.AsiProtocol;
import com.briberia.icontrol.asi.snmp.SNMPTarget;
import com.briberia.icontrol.asi.snmp.SNMPTrapReceiver;

import java.lang.reflect.Method;
import java.net.InetAddress;

import org.apache.log4j.Logger;

/**
 * An SNMP Protocol that works with the MTM400.
 *
 */
public class SNMPProtocol extends AsiProtocol implements Runnable
{

    private static final Logger                 log							= Logger.getLogger(SNMPProtocol.class);

    /**
     * Shared prefix for the trap-control OIDs below; each adds a sub-id and the ".0" scalar
     * instance suffix.
     */
    private static final String                 mpegTrapControl_OID			= ".1.3.6.1.4.1.128.5.1.17.7.";
    private static final String                 trapSink_OID					= mpegTrapControl_OID + "1.0";																	// tsplus_mpegTrapSink
    private static final String                 trapThrottle_OID				= mpegTrapControl_OID + "2.0";																	// tsplus_mpegTrapThrottle
    private static final String                 trapSinkTimeout_OID			= mpegTrapControl_OID + "15.0";																	// tsplus_mpegTrapSinkTimeout
    private static final String                 trapRemoveSink_OID				= mpegTrapControl_OID + "16.0";																	// tsplus_mpegTrapRemoveSink
    private static final String                 trapPort_OID					= mpegTrapControl_OID + "24.0";																	// tsplus_mpegTrapPort

    /**
     * MIB module names loaded by SNMPTarget.open in open().
     */
    public static final String[]                MIBs							= { "AD-SYSTEM-MIB", "AD-MPEG-MIB" };

    /**
     * Standard SNMP trap port; a "traps:host:port" parameter can replace it.
     */
    private static final int                    DEFAULT_TRAP_PORT				= 162;
    /**
     * Sent as a decimal string by registerTrapSender; open() schedules that method with a 3 * 60 *
     * 1000 ms delay to match.
     */
    private static final int                    TRAP_SINK_TIMEOUT				= 3;	// Every 3 minutes, resend the trap sink config
    // command.
    private static final int                    TRAP_THROTTLE					= 100;	// Send traps every 100 millis.
    /**
     * Matched case-insensitively against each constructor parameter.
     */
    private static String                       GENERATE_THUMBNAILS_PARAM		= "generatethumbnails";
    private static String                       STREAM_THUMBNAILS_PARAM			= "streamthumbnails";

    /**
     * Resolved once in the static block and passed to setTimerMethod; stay null if the lookup
     * failed.
     */
    private static Method                       mIdleMethod;
    private static Method                       mRegisterTrapSenderMethod;

    private ExternalPolling m_ExternalPolling = null;

    /**
     * Null until open() and set back to null by close(); run() returns when it finds it null.
     */
    SNMPTarget                                  m_SNMPTarget;

    SNMPTrapReceiver                            m_SNMPTrapReceiver;

    String                                      m_BoxName						= null;

    // The delay in millis before the next getData poll.
    long                                        m_TimerPeriod					= 1000;

    /**
     * One entry per IO. Null when there are no parameters or the array is empty, and every user
     * then assumes a single IO.
     */
    private CycleParams[]                       m_CycleParams					= null;
    private CycleParams.Result                  m_CycleParamsResult             = null;
    private boolean                             m_CyclingPaused					= false;
    /**
     * Zero-based index of the paused IO, or -1 when cycling is not paused; set by setParameter.
     */
    private int                                 m_CycleIdx						= -1;
    private Listener                            m_Listener;

    // Number of time we looped through all programs and frequencies.
    private long                                currentIteration				= 0;

    // Sum of all time we spent scanning all the frequency/programs since we
    // started.
    private float                               totalScanTime					= 0;
    // Average time used scanning all the frequency/programs for each iteration.
    private float                               averageScanTime					= 0;

    private ConfigControl                       m_ConfigControl;
    /**
     * Replaced by the local host address in the constructor, and possibly again by a "traps:"
     * parameter.
     */
    private String								trapTargetIPAddress				= "";	// where trap will be sent
    private int									trapTargetPort					= DEFAULT_TRAP_PORT;
    /**
     * Set by run() and cleared by close(); run() checks it at the top of each pass.
     */
    private boolean								m_Running						= false;
    /**
     * Started at most once, by findInterfaces, while it is still null.
     */
    private Thread								m_Thread;
    private boolean m_GenerateThumbnails = false;
    private boolean m_StreamThumbnails = false;

    /**
     * getGeneralStatus returns 0, the value of STATUS_IDLE.
     */
    public static int STATUS_IDLE = 0;
    public static int STATUS_ACQUISITION = 1;
    public static int STATUS_READY_TO_PROBE = 2;
    public static int STATUS_PROBABLE = 3;
    public static int STATUS_POLLING = 4;

    static
    {
        try
        {
            // Loads this class by name and fetches its no-argument methods; any failure is logged
            // and leaves both Method fields null.
            Class<?> c = Class.forName("com.briberia.icontrol.asi.protocol.MTM400.SNMPProtocol");

        mIdleMethod = c.getDeclaredMethod("getData", (Class[]) null);

            mRegisterTrapSenderMethod = c.getDeclaredMethod("registerTrapSender", (Class[]) null);

        }
        catch (Exception exc)
        {
            log.error("<clinit> - Could not get methods.", exc);
        }
    }

    /**
     * Order matters: the trap target and cycle parameters must be set before open(), which
     * registers the trap sink and sizes the IO map from them.
     */
    public SNMPProtocol(String in_Caller, String in_Server, String[] in_Parms)
    {
        // Sets m_Server, used below by getCycleParams and by open().
        super(in_Server);

        try
        {
            // Find the Traps IP address so we can configure the trap sink for it.
            trapTargetIPAddress = InetAddress.getLocalHost().getHostAddress();

            log.debug("<init> - IP address=" + trapTargetIPAddress);
        }
        catch (Exception exc)
        {
            log.error("<init> - Could not get IP address", exc);
        }

        // With null parameters no option is read and m_CycleParams stays null, so one IO is used.
        if (in_Parms != null)
        {
			if (in_Parms != null)
            {
                for (int i = 0; i < in_Parms.length; i += 1)
				{
					if (in_Parms[i].equalsIgnoreCase(GENERATE_THUMBNAILS_PARAM) == true) {
                        m_GenerateThumbnails = true;
                    } else if (in_Parms[i].equalsIgnoreCase(STREAM_THUMBNAILS_PARAM) == true) {
                        m_StreamThumbnails = true;
                    } else if (in_Parms[i].startsWith("traps:") == true) {
						try
						{
							// Example: "traps:hostA:1162" gives host "hostA" and port 1162;
							// "traps::1162" keeps the local address and sets only the port;
							// "traps:hostA" keeps port 162.
							String hostAndPort = in_Parms[i].substring(6); // Skip "traps:"
						String[] hostAndPortSplit = hostAndPort.split(":");
						if (hostAndPortSplit[0].length() > 0)
						{
								trapTargetIPAddress = hostAndPortSplit[0];
								log.debug("<init> - IP address overridden to "
										+ trapTargetIPAddress);
							}
							if (hostAndPortSplit.length > 1 && hostAndPortSplit[1].length() > 0)
							{
								// A non-numeric port throws here and is caught below; the host may
								// already have been overridden by then.
								trapTargetPort = Integer.parseInt(hostAndPortSplit[1]);
								log.debug("<init> - Port overridden to " + trapTargetPort);
							}
						}
						catch (Exception exc)
						{
							log.error("<init> - Illegal value for 'traps' parameter; using: "
									+ trapTargetIPAddress + ":" + trapTargetPort, exc);
						}
					}
                }
            }

            m_CycleParamsResult = CycleParams.getCycleParams(in_Caller, m_Server, in_Parms);
            m_CycleParams = m_CycleParamsResult.cycleParams;
            // An empty array is turned into null so later null checks also cover "no cycling".
            if (m_CycleParams.length == 0)
            {
                m_CycleParamsResult = null;
            m_CycleParams = null;
        }
        }

        open();
    }

    public int getGeneralStatus() {
		return 0; // TODO: stub.
    }

    public boolean isGenerateThumbnailEnable() {
		return m_GenerateThumbnails;
    }

    public boolean isStreamThumbnailEnable() {
		return m_StreamThumbnails;
    }

    public String protocolInfo()
    {
        return "snmp://" + m_Server;
        }


    public void setListener(Listener in_Listener)
    {
        this.m_Listener = in_Listener;
    }


    /**
     * If open() has not built the target yet, open() passes m_EvtHdlr to the new target instead.
     */
    public void setEventHandler(AsiProtocol.EventHandler in_EvtHdlr)
        {
        super.setEventHandler(in_EvtHdlr);
        if (m_SNMPTarget != null)
        {
        m_SNMPTarget.setEventHandler(in_EvtHdlr);
        }
    }


    /**
     * in_IONum is 1-based; without cycle parameters every IO gets the label "Input 1".
     */
    public String getIOLabel(int in_IONum)
    {
        assert in_IONum <= m_CycleParams.length;

        if (m_CycleParams != null)
        {
        // The IO number starts at 1, but the array index starts at 0.
            return m_CycleParams[in_IONum - 1].getTSIdLabel();
        }
        else
        {
            return "Input 1";
        }
    }


    /**
     * Does nothing while a target exists. The target must be open before registerTrapSender, and
     * the trap receiver must exist before configureCycleParams, which only creates external
     * polling when a receiver is present.
     */
    public synchronized void open()
    {
        if (m_SNMPTarget == null)
        {
                m_SNMPTarget = new SNMPTarget(m_Server, m_EvtHdlr);
            m_SNMPTarget.open(MIBs);

                ////
                // Tell the card where to send the traps.
                ////
                registerTrapSender();

                // Set up the trap receiver so we see the ones sent.
                m_SNMPTrapReceiver = SNMPTrapReceiver.getSNMPTrapReceiver(trapTargetPort);
                m_SNMPTrapReceiver.start();

                configureCycleParams();

				EventListener.enableTraps(m_SNMPTarget, TR101290Data.getCurrentEventTypeTreeSet(m_SNMPTarget),
						1048576);

                EventListener.enableTraps(m_SNMPTarget, ExternalPolling.EVENT_TREE_SET, 1048576);

				// First getData runs after 1000 ms; getData then re-arms itself with
				// m_TimerPeriod.
				setTimerMethod(mIdleMethod, 1000, this, false, "SNMPProtcole.getData");
			setTimerMethod(mRegisterTrapSenderMethod, 3 * 60 * 1000, this, true,
					"registerTrapSender");
        }
        }

    public synchronized void close()
    {
		synchronized (this)
        {
			if (m_Thread != null) {
				// run() sees this at its next check and returns.
				m_Running = false;
            }
        }

		setTimerMethod(mIdleMethod, 0, this);
		setTimerMethod(mRegisterTrapSenderMethod, 0, this);

        if (m_SNMPTarget != null)
        {
            try
            {
				// Asks the device to drop this host from its trap sinks; a failure is logged and
				// close goes on.
				m_SNMPTarget.snmpSet(trapRemoveSink_OID, trapTargetIPAddress);
            }
            catch (Exception exc)
            {
				log.error("close - Could not set var: oid=" + m_SNMPTarget.getObjectID(), exc);
            }
        }

        m_ConfigControl = null;

        if (m_SNMPTrapReceiver != null)
        {
            if (m_ExternalPolling != null)
            {
                // notifyAll must hold the monitor; it wakes run() if it is blocked in
                // m_ExternalPolling.wait() so it can see m_Running is false.
                synchronized (m_ExternalPolling)
                {
                    m_ExternalPolling.notifyAll();
                }
                // m_SNMPTarget is still set here because it is cleared only at the end of close.
                m_SNMPTrapReceiver.removeListener(m_ExternalPolling, m_SNMPTarget.getTargetHost());
                m_ExternalPolling = null;
            }
            m_SNMPTrapReceiver.stop();
            m_SNMPTrapReceiver = null;
        }

        // Lets a later open() rebuild everything; run() returns at its next m_SNMPTarget check.
        m_SNMPTarget = null;
        }

    public SNMPTrapReceiver getSNMPTrapReceiver()
    {
        return m_SNMPTrapReceiver;
        }

    /**
     * Logs the device's reply at debug level; exceptions pass to the caller.
     */
    private void snmpSet(String in_Data, String in_Value) throws Exception
    {
        String retVal = m_SNMPTarget.snmpSet(in_Data, in_Value);
        if (log.isDebugEnabled())
        {
			log.debug("snmpSet - " + in_Data + " retVal=" + retVal);
        }

    }

    /**
     * Tells the device where to send its traps.
     */
    public void registerTrapSender()
    {
        // The four sets run in this order and the first failure skips the rest; it is logged and
        // not rethrown.
        try
        {
            snmpSet(trapSinkTimeout_OID, Integer.toString(TRAP_SINK_TIMEOUT));
            snmpSet(trapThrottle_OID, Integer.toString(TRAP_THROTTLE));
            snmpSet(trapSink_OID, trapTargetIPAddress);
            snmpSet(trapPort_OID, Integer.toString(trapTargetPort));

        // Enables the external-polling event types with the value 1.
        EventListener.setEventEnable(m_SNMPTarget, ExternalPolling.EVENT_TREE_SET, 1);

		}
		catch (Exception exc)
		{
			log.error(
					"registerTrapSender - Could not set var: oid=" + m_SNMPTarget.getObjectID(),
					exc);
		}
    }

	SNMPTarget getSNMPTarget()
    {
        return m_SNMPTarget;
    }

    ConfigControl getConfigControl()
    {
        return m_ConfigControl;
    }

    public void tsStatsOn(int io, int tsid)
    {
    }

    public void tsStatsOff(int io, int tsid)
    {
    }

    public String getLog(int io, String logName)
    {
        return null;
    }

    public String getLog(int io, String cmd, String logName)
    {
            return null;
        }


    /**
     * Without external polling there is no cycle window: timing queries return 0 and the safety
     * checks below return true.
     */
    public long getCycleStartTime()
        {
    	if (m_ExternalPolling == null) {
            return 0;
        }
        return m_ExternalPolling.getCycleStartTime();
        }


    public long getCycleEndTime()
    {
        // Example: start 5000 and total 3000 give 8000; without external polling both are 0.
        return getCycleStartTime() + getTotalCycleTime();
        }


    public long getTotalCycleTime()
        {
        if (m_ExternalPolling == null) {
            return 0;
        }
        return m_ExternalPolling.getTotalCycleTime();
        }


    public boolean isExternalPollingSafeTime(long in_StartTime, long in_StopTime)
    {
        if (m_ExternalPolling == null) {
            return true;
        }
        // Safe only when the range does not overlap the device's acquisition time.
        return (m_ExternalPolling.isRangeInAcquisitionTime(in_StartTime, in_StopTime) == false);
    }


    public long getTimeToCycleEnd(long in_FromTime)
    {
        if (m_ExternalPolling == null) {
            return 0;
        }
        return m_ExternalPolling.getTimeToCycleEnd(in_FromTime);
    }


    public boolean isSafeTimeForProbing(long in_Duration)
    {
        if (m_ExternalPolling == null) {
            return true;
    }
        return m_ExternalPolling.isSafeTimeForProbing(in_Duration);
    }


    /**
     * Sizes the IO control map from the cycle parameters and, when external
     * cycling is requested, uploads the cycling config and starts listening
     * for the external polling traps.
     */
    private void configureCycleParams()
    {
        // One IO when there are no cycle parameters.
        int numIOs = 1;
        if (m_CycleParams != null)
        {
        numIOs = m_CycleParams.length;

        log.debug("configureCycleParams - Number of IOs to cycle through: " + numIOs);
        }

        m_MasterIOControl.setIOControlMap(numIOs);

        // The ConfigControl is created only once, so the cycling config is written and loaded only
        // on the first call.
        if (m_ConfigControl == null)
        {
            m_ConfigControl = new ConfigControl(1, getIOControlMap(), getSNMPTarget());

            if (m_CycleParamsResult != null && m_CycleParamsResult.externalCycling == true)
            {
                String cfgFilename = "mtmCycling.xml";
                try
                {
					log.debug(
							"configureCycleParams - Create external cycling config file: "
									+ cfgFilename);
                    // Writes the XML into the config directory, then marks a reload and names the
                    // file to load.
                    PhyIntParams.createExternalCyclingConfig(m_ConfigControl.getConfDir() + '/' + cfgFilename, m_CycleParamsResult);

                m_ConfigControl.setReload();

					log.debug(
							"configureCycleParams - Load external cycling config file: "
									+ cfgFilename);
                m_ConfigControl.setLoadFile(cfgFilename);

                    // If the upload throws before this, m_ExternalPolling stays null and run()
                    // cycles through the IOs itself.
                    if (m_SNMPTrapReceiver != null)
                    {
                        m_ExternalPolling = new ExternalPolling(m_SNMPTarget, m_CycleParamsResult);
                        m_ExternalPolling.listenOn();

                    m_SNMPTrapReceiver.addListener(m_ExternalPolling, m_SNMPTarget.getTargetHost());
                    }
                }
                catch (Exception exc)
                {
					log.error(
							"configureCycleParams - Could not upload the external cycling XML config: "
									+ cfgFilename, exc);
				}
			}
		}
	}

    private void findInterfaces()
    {
        boolean notify = false;
        // m_Programs is built once; later calls skip straight to the notifications.
        if (m_Programs == null)
        {
            // Always at least 1, because the constructor nulls an empty cycle array, so m_Programs
            // is set after this block.
            int numInterfaces = 1;
            if (m_CycleParams != null)
            {
            numInterfaces = m_CycleParams.length;
        }

        if (numInterfaces > 0)
        {
                m_Programs = new Programs[numInterfaces];

                for (int i = 0; i < numInterfaces; i += 1)
            {
                // IO numbers are 1-based: entry i gets IO i + 1.
                Programs p = new Programs(this, i + 1);
                m_Programs[i] = p;

                    if (m_CycleParams != null)
                    {
					CycleParams cycleParams = m_CycleParams[i];

					// Each CycleParams shares the single ConfigControl built in
					// configureCycleParams.
					cycleParams.setConfigControl(m_ConfigControl);
					p.setCycleParams(cycleParams);
                }
                else
                {
					p.setCycleParams(null);
                }

                }

                notify = true;
            }

        }

        if (m_Listener != null)
        {
            // Runs on every call, so the listener hears the IO count on each getData poll.
            m_Listener.numIO(m_Programs.length);
        }

			// notify is true only on the call that built m_Programs, so the programs are pushed
			// and the worker thread started only then, and only when an event handler is set.
			if (m_EvtHdlr != null && notify == true)
            {
				m_EvtHdlr.updatePrograms(m_Programs);

			m_EvtHdlr.commState(m_SNMPTarget.getCommState());

				synchronized (this)
            {
					// The null check under the monitor keeps a single worker thread.
					if (m_Thread == null)
					{
						m_Thread = new Thread(this, "SNMPProtocol.run on" + m_Server);
                m_Thread.start();
            }
        }
    }
}

	/**
	 * Polls the device and sets up the interfaces.
	 */
	public void getData()
    {
		try
		{
			String retVal = null;

				synchronized (this)
			{
					// Fetched under the instance monitor; a null reply is reported as lost
					// communication.
					retVal = m_SNMPTarget.snmpGet(".1.3.6.1.4.1.128.5.1.16.1.11.0");

					if (retVal == null && m_EvtHdlr != null)
					{
						m_EvtHdlr.commState(false);
                }
            }

		// Runs even when the reply was null.
		findInterfaces();

		}
		catch (Exception exc)
		{
			log.warn("getData - failed", exc);
        }

		// Sits outside the try, so polling is re-armed after failures too.
		setTimerMethod(mIdleMethod, m_TimerPeriod, this, false,
				"SNMPProtocole.getDat");
        }


    public void setParameter(Object key, String pType, Object pValue)
        {
        log.debug("setParameter - Key=" + key + " type=" + pType + " val=" + pValue);

        // The value is a 1-based IO as a String or Integer; example "2" sets m_CycleIdx to 1.
        // Out-of-range values reset it to -1 and return without pausing; parse errors are caught
        // and logged.
        if (key.equals("PauseCycling") == true)
        {
			try
			{
            	synchronized (this)
            	{
					if (pValue instanceof String)
                {
						m_CycleIdx = Integer.parseInt((String) pValue);
                }
					else if (pValue instanceof Integer)
					{
						m_CycleIdx = ((Integer) pValue).intValue();
                    }
                    else
                    {
						log.warn("setParameter - Unknown object type for val="
								+ pValue);
						return;
                    }

						m_CycleIdx -= 1; // The value given starts at 1.
            if (m_CycleIdx < 0 || m_CycleIdx >= m_Programs.length)
            {
                m_CycleIdx = -1;

                        log.warn("setParameter - Invalid value to pause, val=" + pValue);
                return;
            }
            m_CyclingPaused = true;

                    if (m_Listener != null)
                    {
                // Reports the 1-based IO number back to the listener.
                m_Listener.update("CyclingIO", new Integer(m_CycleIdx + 1));
                    }
            }
			}
			catch (Exception exc)
			{
				log.warn("setParameter - Could not pause the cycling.", exc);
            }

            return;
        }
        else if (key.equals("ResumeCycling") == true)
        {
            synchronized (this)
            {
            // After this the listener receives 0 for "PausedCyclingIO", since m_CycleIdx is -1.
            m_CyclingPaused = false;
            m_CycleIdx = -1;
            if (m_Listener != null)
            {
                    m_Listener.update("PausedCyclingIO", new Integer(m_CycleIdx + 1));
            }
                }
            return;
        }

        // Defaulting to parent behaviour.
        super.setParameter(key, pType, pValue);
    }

    public Object getParameter(Object key)
    {
        log.debug("getParameter - Key=" + key);

        if (key.equals("PausedCyclingIO") == true)
        {
            // 1-based; 0 when not paused.
            return new Integer(m_CycleIdx + 1);
        }
        if (key.equals("IOLabels") == true)
        {
            // One label per cycle entry, or the single "Input 1" label without cycle parameters.
            if (m_CycleParams != null)
            {
                String[] rtn = new String[m_CycleParams.length];
                for (int i = 0; i < m_CycleParams.length; i++)
                {
					rtn[i] = new String(m_CycleParams[i].getTSIdLabel());
                }
                return rtn;
        }
        else
        {
                String[] rtn = new String[1];
                rtn[0] = new String("Input 1");
                return rtn;
            }
        }
        return super.getParameter(key);
    }


    void probingState(String in_Status)
    {
        if (m_Listener != null)
        {
            m_Listener.probingState(in_Status);
        }
    }

    /**
     * Without external polling this returns m_Programs[i]. With it, i is replaced by the index the
     * device reports, and null means no current entry yet; the caller sleeps and retries.
     */
    private Programs getNextPrograms(int i)
    {

        if (m_ExternalPolling != null)
        {
            // With external polling, the device decides which IO is current.
            CycleParams params = m_ExternalPolling.getCurrentCycleParams();

            if (params == null)
            {
                return null;
            }

            i = params.getIndex();
            }

		log.debug("getNextPrograms - Next programs is io="
				+ ((Programs) m_Programs[i]).getIONum());

        return (Programs) m_Programs[i];

    }


    /**
     * Worker loop: each pass of the for loop visits the IOs, then the averages are updated.
     */
    public void run()
        {

        log.debug("run - entering");

        synchronized (this)
        {
			if (m_Running == false)
			{
			m_Running = true;
        }
		}

        while (true)
        {
				synchronized (this)
				{
					if (m_Running == false)
            {
						log.debug("run - exit");
                return;
            }

					// With no programs yet, waits up to 1 s under the monitor and then rechecks.
					if (m_Programs == null || m_Programs.length == 0)
            {
                try
                {
                    wait(1000);
                    continue;
                }
                catch (Exception e)
                {
                }
            }
                }

            long cycleScanTime = 0;
            float scanTime = 0;
            // probingTimes[0] = time in millis to probe
            // probingTimes[1] = time in millis when the probe was finished.
            long probingTimes[] =
            { 0, 0 };

            // The average time taken by each ts/frequency since the service has been launched.
            float averageTimePerTS = averageScanTime / m_Programs.length;

            if (m_ExternalPolling != null)
            {
                // Marks the pass start time and asks the device to tune before the first IO.
                m_ExternalPolling.setOverallStartTime(System.currentTimeMillis());
                m_ExternalPolling.tuneToNewChannel();
            }

            for (int i = 0; i < m_Programs.length; i++)
            {
                long startTime = System.currentTimeMillis();

                Programs p = null;

            synchronized (this)
            {
                if (m_SNMPTarget == null)
                {
                    return;
                }

                // While paused, each iteration is forced to the paused IO; the break below then
                // ends the pass after it.
                if (m_CyclingPaused == true && m_CycleIdx >= 0)
                {
                    // If paused, we just cycle through the paused IO.
                    i = m_CycleIdx;
                }
                else if (m_Programs.length > 1)
                {
						// A single IO never reports "Tuning".
						probingState("Tuning");
                    }
                }

			log.debug("run - Update program io=" + i + " num=" + m_Programs.length);

			// Only the external-polling path can return null, so this loop waits there for the
			// device.
			while ((p = getNextPrograms(i)) == null)
			{
				try
					{
						Thread.sleep(1000);
				}
				catch (final Exception e)
						{
						}
				}

			log.debug("programs IO selected:" + p.getIO());

			IOData pilot = p.getIOData();

			if (m_Listener != null)
			{
				m_Listener.scannedIO(p.getIONum(), pilot.tsId);
			}

			// 1 takes the statistics path, a negative value takes the failure path, and any other
			// value takes neither.
			final int returnCode = p.setMonitor(true);
			if (returnCode == 1 && m_EvtHdlr != null)
			{
				m_EvtHdlr.commState(m_SNMPTarget.getCommState());
				p.update();

            long endTime = System.currentTimeMillis();
            probingTimes[0] = (endTime - startTime);
            probingTimes[1] = (endTime);
            // Seconds; example 2500 ms gives 2.5.
            scanTime = (float) probingTimes[0] / 1000;
                cycleScanTime += scanTime;


                if (m_Listener != null)
                {
                    // Mixes the long-run per-IO average with this pass's running average; example
                    // averageTimePerTS 3.0 and cycleScanTime 4.0 at i = 1 give (3.0 + 4.0 / 2) / 2
                    // = 2.5.
                    float averageTime = ((averageTimePerTS + (cycleScanTime / (i + 1))) / 2);

					m_Listener.channelScanningStats(pilot.tsId, scanTime, averageTime, endTime);

					// Key uses the 1-based position, e.g. "2:MPEG:ProbingTime" for i = 1.
					m_Listener.update((i + 1) + ":MPEG:ProbingTime", probingTimes);

                    // A carrierStatus of 2 is reported as a detected signal.
                    boolean locked = (p.getIOData().carrierStatus == 2);
                    m_Listener.signalDetected((locked == true) ? true : false);
            }

					synchronized (this)
					{
						// Monitoring stays on only for the paused IO; every other IO is switched
						// off after its probe.
						if (m_CycleIdx != i)
						{
							p.setMonitor(false);
					}

						if (m_CyclingPaused == true)
					{
							log.debug("run - Cycling paused.");
						// Ends this pass; the next pass again selects the paused IO.
						break;
					}
            }
			}
			else if (returnCode < 0 && m_EvtHdlr != null)
				{
					m_EvtHdlr.commState(false);

					probingState("Tuning failed.");

					log.debug("run - Tuning failed for io=" + p.getIO());
			}

			if (m_ExternalPolling != null)
			{
                synchronized (m_ExternalPolling)
                {
                    CycleParams params = m_ExternalPolling.getCurrentCycleParams();

                        // Blocks while the device's current index is below this IO's 1-based
                        // number, e.g. index 1 for IO 2, until something calls notify on
                        // m_ExternalPolling; close() does so.
                        if (m_Running == true && params.getIndex() < p.getIONum())
                    {
                        try
                        {
							log.debug("run - Waiting for trap i=" + p.getIO());
							m_ExternalPolling.wait();
                        }
                        catch (Exception exc)
                        {
							log.debug("run - wait for trap", exc);
                        }
                    }
                }
            }

			log.debug("run - Done updating programs i=" + p.getIO());
		} // End for.

            currentIteration++;
            totalScanTime += cycleScanTime;
            // Example: passes of 6 s and 4 s give totalScanTime 10, currentIteration 2 and an
            // average of 5.
            averageScanTime = totalScanTime / currentIteration;

            if (m_Listener != null)
            {
				m_Listener.totalScanningStats(cycleScanTime, averageScanTime);
        }
    }
    }

    /**
     * Callbacks come from run() and also from findInterfaces and setParameter, so one
     * implementation may be called on more than one thread.
     */
    public static interface Listener
    {
        void numIO(int numIO);

        /**
         * Called before each probe with the 1-based IO and its transport stream id.
         */
        void scannedIO(int io, int tsid);

        void totalScanningStats(float cycleScanTime, float averageScanTime);

        void channelScanningStats(int tsId, float scanTime, float averageTimePerTS, long endTime);

        void probingState(String in_Status);

        void update(String key, Object data);

        void signalDetected(boolean locked);
}
}
