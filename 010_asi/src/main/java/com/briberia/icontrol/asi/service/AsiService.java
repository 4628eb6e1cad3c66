package com.briberia.icontrol.asi.service;

import com.briberia.icontrol.asi.AsiControlProxy;
import com.briberia.icontrol.asi.ConfigData;
import com.briberia.icontrol.asi.CustomEvents;
import com.briberia.icontrol.asi.CyclingData;
import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ProgramData;
import com.briberia.icontrol.asi.RemoteAsiControl;
import com.briberia.icontrol.asi.protocol.AsiProtocol;
import com.briberia.icontrol.asi.protocol.MTM400.SNMPProtocol;
import com.briberia.icontrol.asi.protocol.Program;
import com.briberia.icontrol.asi.protocol.Programs;
import com.briberia.icontrol.asi.protocol.fake.FakeProtocol;
import com.briberia.icontrol.asi.protocol.granite.GraniteProtocol;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTProtocolInterface;
import com.briberia.icontrol.service.MTUpdateInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The ASI service: one probe, reached through the protocol that its address names
 * (fake://HOST, snmp://HOST for the MTM400, http://HOST for the granite probe), published in the
 * lookup under its unique name with the CDMP panel as its type. Clients read and write the
 * protocol's parameters ("IO:KeyClass[:name]"); the probe's events are published under the keys
 * that the clients listen to: "updateio", "IO:IOData", "IO:ConfigData", "IO:TR101290",
 * "IO:CustomEvents", "IO:ProgramData:SID" (a program added or changed; null once removed),
 * "IO:tsStats" (the rates), "IO:MPEG:Tables", "IO:MPEG:CyclingData", "IO:MPEG:TemplateResults",
 * "CommState".
 * ServiceStarter builds it as new AsiService(PROTOCOL, UNIQUE_NAME[, EXTRAS]).
 */
public class AsiService extends MTGenericService
	implements RemoteAsiControl, MTProtocolInterface,
		AsiProtocol.EventHandler, Programs.EventHandler, Program.EventHandler, SNMPProtocol.Listener
{
	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(AsiService.class);

	public static final String SERVICE_TYPE = "cdmp.CDMP";

	private final transient AsiProtocol m_Protocol;

	/** The last value published under each event key. */
	private final Map m_Events = new HashMap();

	/** The IO of each program, for the program events. */
	private final transient Map m_ProgramIO = new HashMap();

	public AsiService(String protocol, String name) throws RemoteException
	{
		this(protocol, name, null);
	}

	public AsiService(String protocol, String name, String[] extra) throws RemoteException
	{
		super();
		serviceType = SERVICE_TYPE;
		m_Protocol = createProtocol(protocol, name, extra);
		log.info("<init> - " + name + " on " + m_Protocol.protocolInfo());

		initService(name, this);
		register(name, SERVICE_TYPE, name, "OK", "ASI", "0", new AsiControlProxy(this, this, nameList));

		m_Protocol.setEventHandler(this);
		if (m_Protocol instanceof SNMPProtocol) {
			((SNMPProtocol) m_Protocol).setListener(this);
		}
		m_Protocol.open();
	}

	/**
	 * The protocol that the address's scheme names.
	 */
	static AsiProtocol createProtocol(String protocol, String name, String[] extra)
	{
		int sep = protocol.indexOf("://");
		if (sep < 0) {
			throw new IllegalArgumentException("ASI probe address without a protocol: " + protocol
					+ " (fake://HOST, snmp://HOST or http://HOST)");
		}
		String scheme = protocol.substring(0, sep);
		String server = protocol.substring(sep + 3);
		if (scheme.equals("fake")) {
			return new FakeProtocol(server);
		}
		if (scheme.equals("snmp")) {
			return new SNMPProtocol(name, server, extra);
		}
		if (scheme.equals("http")) {
			return new GraniteProtocol(server);
		}
		throw new IllegalArgumentException("Unknown ASI protocol: " + scheme);
	}

	public AsiProtocol getProtocol()
	{
		return m_Protocol;
	}

	public void close()
	{
		m_Protocol.close();
	}

	// ---------- MTProtocolInterface ----------

	public void addUpdateListener(MTUpdateInterface listener)
	{
	}

	public Object getParameter(Object key)
	{
		synchronized (m_Events) {
			if ("ALL_DATA".equals(key)) {
				return new HashMap(m_Events);
			}
			if (m_Events.containsKey(key)) {
				return m_Events.get(key);
			}
		}
		try {
			return m_Protocol.getParameter(key);
		} catch (RuntimeException e) {
			log.warn("getParameter - " + key + ": " + e);
			return null;
		}
	}

	public void setParameter(Object key, String type, Object val)
	{
		try {
			m_Protocol.setParameter(key, type, val);
		} catch (RuntimeException e) {
			log.warn("setParameter - " + key + "=" + val + ": " + e);
		}
	}

	private void publish(String key, Object val)
	{
		synchronized (m_Events) {
			m_Events.put(key, val);
		}
		update(key, val);
	}

	// ---------- AsiControl ----------

	public String streamingOn(int io, int sid, int bitRate)
	{
		return m_Protocol.streamingOn(io, sid, bitRate);
	}

	public void streamingOff(int io, int sid)
	{
		m_Protocol.streamingOff(io, sid);
	}

	public void thumbnailOn(int io, int sid, int secPerFrame)
	{
		m_Protocol.thumbnailOn(io, sid, secPerFrame);
	}

	public void thumbnailOff(int io, int sid)
	{
		m_Protocol.thumbnailOff(io, sid);
	}

	public void tsStatsOn(int io, int sid) throws RemoteException
	{
		m_Protocol.tsStatsOn(io, sid);
	}

	public void tsStatsOff(int io, int sid) throws RemoteException
	{
		m_Protocol.tsStatsOff(io, sid);
	}

	public String getLog(int io, String logId) throws RemoteException
	{
		return m_Protocol.getLog(io, logId);
	}

	public String getLog(int io, int sid, String logId)
	{
		return m_Protocol.getLog(io, sid, logId);
	}

	public String getLog(int io, String panel, String logId) throws RemoteException
	{
		return m_Protocol.getLog(io, panel, logId);
	}

	// ---------- the probe's events ----------

	// The MTM400 protocol's scanning: its updates ("CyclingIO", "PausedCyclingIO",
	// "IO:MPEG:ProbingTime") are published as the probe's events are (publish comes here too);
	// the rest only shows in the log.

	public void update(String key, Object data)
	{
		synchronized (m_Events) {
			m_Events.put(key, data);
		}
		super.update((Object) key, data);
	}

	public void numIO(int numIO)
	{
	}

	public void scannedIO(int io, int tsid)
	{
	}

	public void totalScanningStats(float cycleScanTime, float averageScanTime)
	{
	}

	public void channelScanningStats(int tsId, float scanTime, float averageTimePerTS, long endTime)
	{
	}

	public void probingState(String status)
	{
		log.debug("probingState - " + status);
	}

	public void signalDetected(boolean locked)
	{
	}

	public void commState(boolean on)
	{
		publish("CommState", Boolean.valueOf(on));
	}

	/** Called once the protocol knows the probe's IOs: each is started and listened to. */
	public void updatePrograms(Programs[] programs)
	{
		for (int i = 0; i < programs.length; i++) {
			programs[i].setEventHandler(this);
			programs[i].connect();
		}
		publish("updateio", new Integer(programs.length));
	}

	public void programAdded(Programs programs, Program aProgram)
	{
		synchronized (m_ProgramIO) {
			m_ProgramIO.put(aProgram, new Integer(programs.getIONum()));
		}
		aProgram.setEventHandler(this);
		publish(programKey(aProgram, "ProgramData"), aProgram.getProgramData());
	}

	public void programRemoved(Programs programs, Program aProgram)
	{
		String key = programKey(aProgram, "ProgramData");
		synchronized (m_ProgramIO) {
			m_ProgramIO.remove(aProgram);
		}
		publish(key, null);
	}

	public void ioDataUpdated(Programs programs)
	{
		publish(programs.getIONum() + ":IOData", new IOData(programs.getIOData()));
	}

	public void configDataUpdated(Programs programs, ConfigData configData)
	{
		publish(programs.getIONum() + ":ConfigData", configData);
	}

	public void tr101290DataUpdated(Programs programs)
	{
		publish(programs.getIONum() + ":TR101290", programs.getTR101290Data());
	}

	public void customEventsUpdated(Programs programs, CustomEvents customEvents)
	{
		publish(programs.getIONum() + ":CustomEvents", customEvents);
	}

	public void rateUpdate(Programs programs, Object[] timeRate)
	{
		publish(programs.getIONum() + ":tsStats", timeRate);
	}

	public void tablesUpdate(Programs programs, Object[] timeLastTables)
	{
		publish(programs.getIONum() + ":MPEG:Tables", timeLastTables);
	}

	public void cyclingDataUpdate(Programs programs, CyclingData cyclingData)
	{
		publish(programs.getIONum() + ":MPEG:CyclingData", cyclingData);
	}

	public void templateResultsUpdate(Programs programs, String results)
	{
		publish(programs.getIONum() + ":MPEG:TemplateResults", results);
	}

	/** "IO:what:SID": each program has keys of its own, as a client reads a value after its event. */
	private String programKey(Program aProgram, String what)
	{
		Object io;
		synchronized (m_ProgramIO) {
			io = m_ProgramIO.get(aProgram);
		}
		ProgramData data = aProgram.getProgramData();
		return (io != null ? io : "0") + ":" + what + ":" + (data != null ? data.sid : "");
	}

	public void programUpdate(Program aProgram)
	{
		publish(programKey(aProgram, "ProgramData"), aProgram.getProgramData());
	}

	/** The program guide is read through the protocol's parameters (an EPG is not serializable). */
	public void epgUpdate(Program aProgram)
	{
	}

	public void rateUpdate(Program aProgram, Object[] rate)
	{
		publish(programKey(aProgram, "Program") + ":tsStats", rate);
	}

	public void imageData(Program aProgram, byte[] jpg)
	{
		publish(programKey(aProgram, "Thumbnail"), jpg);
	}

	public void audioData(Program aProgram, byte[] mp3)
	{
		publish(programKey(aProgram, "Audio"), mp3);
	}
}
