package standin.asi;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/*
 * Stand-in for an MTM400 MPEG transport stream monitor (a device): an SNMP agent (v1 and v2c,
 * community "public") on this machine (127.0.0.1, port 161 by default, the port that
 * SNMPTarget reads from "icontrol.asi.snmp.port") that answers what the MTM400 protocol reads, for
 * a monitor of two ASI inputs, each carrying a DVB transport stream (id 100 + input) of three
 * services (News, Sports, Movies: a video and an audio stream each):
 *
 *   .16.1.11.0                       the monitor's name (the protocol's poll)
 *   .16.1.4.1.3.9                    the enabled options ("1 2 3": template testing is option 3)
 *   .17.1.1.1.{7,10,12,13,19}.io     packet size, bit rate (moves with each read), stream name,
 *                                    interface type (ASI), standard (DVB)
 *   .17.2.12.1.{3,4,5,6,7,9}.io.id   the event table: name, description, state, alarm flags, enable,
 *                                    failure count; the input's status events and the TR 101 290
 *                                    indicators, all green until failed from the console
 *   .17.5.1.1.5.io.(tid+1).n         the PSI/SI sections, built as the stream would carry them
 *                                    (PAT, CAT, PMTs, NIT, SDT and EIT present/following, CRC
 *                                    included); n is the section number, the service for PMT and EIT
 *   .17.3.2.1.{2,14}.io.(pid+1)      the pids and their rate records; .17.3.3.1.10.io.(sid+1) the
 *                                    services' rate records (rates in bit/s, little-endian)
 *
 * Writes are kept; the trap sink (.17.7.1.0, .17.7.24.0) gets SNMPv1 traps when an event changes
 * state, if it is on this machine. Console: "fail IO EVENT", "clear IO EVENT" (a failed event turns
 * red, a cleared one stays yellow (latched) until the protocol resets it), "quit".
 * Arguments: [port].
 */
public class Mtm400ProbeStandIn implements CommandResponder {

	private static final String BASE = "1.3.6.1.4.1.128.5.1.";
	private static final String IO_ENTRY = BASE + "17.1.1.1.";
	private static final String EVENT_ENTRY = BASE + "17.2.12.1.";
	private static final String SECTIONS = BASE + "17.5.1.1.5.";
	private static final String PID_ENTRY = BASE + "17.3.2.1.";
	private static final String PROGRAM_RATES = BASE + "17.3.3.1.10.";
	private static final String TRAP_SINK = BASE + "17.7.1.0";
	private static final String TRAP_PORT = BASE + "17.7.24.0";

	private static final int GREEN = 0x1000, YELLOW = 0x2000, RED = 0x3000;
	private static final int IO_COUNT = 2;
	private static final int TS_RATE = 38000000;
	private static final int NETWORK_ID = 1;
	private static final String[] SERVICES = { "News", "Sports", "Movies" };

	/** Event ids and names: the input's status events, the acquisition events, TR 101 290. */
	private static final Object[][] EVENTS = {
		{ 14322, "Other status" }, { 14323, "PR1 status" }, { 14324, "PR2 status" },
		{ 14325, "PR3 status" }, { 12305, "TS sync" }, { 12371, "TS availability" },
		{ 49194, "Acquisition start" }, { 49195, "Acquisition end" },
		{ 1001, "TS_sync_loss" }, { 1002, "Sync_byte_error" }, { 1003, "PAT_error" },
		{ 1004, "Continuity_count_error" }, { 1005, "PMT_error" }, { 1006, "PID_error" },
		{ 2001, "Transport_error" }, { 2002, "CRC_error" }, { 2003, "PCR_error" },
		{ 2004, "PCR_accuracy_error" }, { 2005, "PTS_error" }, { 2006, "CAT_error" },
		{ 3001, "NIT_actual_error" }, { 3002, "SI_repetition_error" }, { 3003, "Unreferenced_PID" },
		{ 3004, "SDT_actual_error" }, { 3005, "EIT_actual_error" }, { 3006, "TDT_error" },
	};

	private final TreeMap<OID, Variable> values = new TreeMap<OID, Variable>();
	/** "io.event" of the events that are failing, and of those latched after a failure. */
	private final Set<String> failing = new TreeSet<String>();
	private final Set<String> latched = new TreeSet<String>();
	private final Random random = new Random();
	private final Snmp snmp;

	public Mtm400ProbeStandIn(int port) throws IOException {
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + port)));
		snmp.addCommandResponder(this);
		put(BASE + "16.1.11.0", new OctetString("MTM400 stand-in"));
		put(BASE + "16.1.4.1.3.9", new OctetString("1 2"));
		for (int io = 1; io <= IO_COUNT; io++) {
			put(IO_ENTRY + "7." + io, new Integer32(188));
			put(IO_ENTRY + "12." + io, new OctetString("Input " + io));
			put(IO_ENTRY + "13." + io, new Integer32(0xE000));
			put(IO_ENTRY + "19." + io, new Integer32(1));
			for (int i = 0; i < EVENTS.length; i++) {
				String row = io + "." + EVENTS[i][0];
				put(EVENT_ENTRY + "3." + row, new OctetString((String) EVENTS[i][1]));
				put(EVENT_ENTRY + "4." + row, new OctetString(((String) EVENTS[i][1]).replace('_', ' ')));
				put(EVENT_ENTRY + "6." + row, new Integer32(0));
				put(EVENT_ENTRY + "7." + row, new Integer32(1));
				put(EVENT_ENTRY + "9." + row, new Integer32(0));
			}
			putSections(io);
		}
		refresh();
	}

	private void put(String oid, Variable v) {
		values.put(new OID(oid), v);
	}

	public void start() throws IOException {
		snmp.listen();
	}

	public void stop() throws IOException {
		snmp.close();
	}

	// ---------------------------------------------------------------- the stream's tables

	private static int tsId(int io) {
		return 100 + io;
	}

	private static int pmtPid(int sid) {
		return 0x100 * sid;
	}

	private void putSections(int io) {
		ByteArrayOutputStream pat = new ByteArrayOutputStream();
		short16(pat, 0);
		short16(pat, 0xE000 | 0x10);
		ByteArrayOutputStream sdt = new ByteArrayOutputStream();
		short16(sdt, NETWORK_ID);
		sdt.write(0xFF);
		for (int sid = 1; sid <= SERVICES.length; sid++) {
			short16(pat, sid);
			short16(pat, 0xE000 | pmtPid(sid));

			ByteArrayOutputStream pmt = new ByteArrayOutputStream();
			short16(pmt, 0xE000 | (pmtPid(sid) + 1)); // PCR on the video
			short16(pmt, 0xF000);
			pmt.write(0x02); // MPEG-2 video
			short16(pmt, 0xE000 | (pmtPid(sid) + 1));
			short16(pmt, 0xF000);
			pmt.write(0x04); // MPEG-2 audio
			short16(pmt, 0xE000 | (pmtPid(sid) + 2));
			short16(pmt, 0xF000);
			putSection(io, 0x02, sid, section(0x02, sid, pmt.toByteArray()));

			byte[] provider = "Stand-in".getBytes();
			byte[] name = SERVICES[sid - 1].getBytes();
			short16(sdt, sid);
			sdt.write(0xFC | 0x01); // EIT present/following flag
			short16(sdt, 0x8000 | (5 + provider.length + name.length)); // running
			sdt.write(0x48); // service descriptor
			sdt.write(3 + provider.length + name.length);
			sdt.write(0x01); // digital television
			sdt.write(provider.length);
			sdt.write(provider, 0, provider.length);
			sdt.write(name.length);
			sdt.write(name, 0, name.length);

			ByteArrayOutputStream eit = new ByteArrayOutputStream();
			short16(eit, tsId(io));
			short16(eit, NETWORK_ID);
			eit.write(0);
			eit.write(0x4E);
			byte[] title = (SERVICES[sid - 1] + " at noon").getBytes();
			short16(eit, sid);
			short16(eit, 0xE4D0); // start: MJD 58576 (3 April 2019), 12:00:00
			eit.write(0x12);
			eit.write(0x00);
			eit.write(0x00);
			eit.write(0x01); // one hour
			eit.write(0x00);
			eit.write(0x00);
			short16(eit, 0x8000 | (7 + title.length)); // running
			eit.write(0x4D); // short event descriptor
			eit.write(5 + title.length);
			eit.write('e');
			eit.write('n');
			eit.write('g');
			eit.write(title.length);
			eit.write(title, 0, title.length);
			eit.write(0);
			putSection(io, 0x4E, sid, section(0x4E, sid, eit.toByteArray()));
		}
		putSection(io, 0x00, 0, section(0x00, tsId(io), pat.toByteArray()));
		putSection(io, 0x01, 0, section(0x01, 0xFFFF, new byte[0]));
		putSection(io, 0x42, 0, section(0x42, tsId(io), sdt.toByteArray()));

		ByteArrayOutputStream nit = new ByteArrayOutputStream();
		byte[] network = "Stand-in network".getBytes();
		short16(nit, 0xF000 | (2 + network.length));
		nit.write(0x40); // network name descriptor
		nit.write(network.length);
		nit.write(network, 0, network.length);
		short16(nit, 0xF000 | 6);
		short16(nit, tsId(io));
		short16(nit, NETWORK_ID);
		short16(nit, 0xF000);
		putSection(io, 0x40, 0, section(0x40, NETWORK_ID, nit.toByteArray()));
	}

	private void putSection(int io, int tableId, int index, byte[] section) {
		put(SECTIONS + io + "." + (tableId + 1) + "." + index, new OctetString(section));
	}

	/** A long-form section (version 0, current, section 0 of 0) with its CRC 32. */
	static byte[] section(int tableId, int extension, byte[] payload) {
		ByteArrayOutputStream s = new ByteArrayOutputStream();
		int length = 5 + payload.length + 4;
		s.write(tableId);
		short16(s, 0xB000 | length);
		short16(s, extension);
		s.write(0xC1);
		s.write(0);
		s.write(0);
		s.write(payload, 0, payload.length);
		int crc = crc32(s.toByteArray());
		s.write(crc >>> 24);
		s.write(crc >>> 16);
		s.write(crc >>> 8);
		s.write(crc);
		return s.toByteArray();
	}

	/** MPEG-2's CRC 32: polynomial 0x04C11DB7, starting from all ones, no reflection. */
	static int crc32(byte[] data) {
		int crc = 0xFFFFFFFF;
		for (byte b : data) {
			crc ^= (b & 0xFF) << 24;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
			}
		}
		return crc;
	}

	private static void short16(ByteArrayOutputStream out, int v) {
		out.write(v >>> 8);
		out.write(v);
	}

	// ---------------------------------------------------------------- rates and states

	/** The rates move a little with each request; the event states follow the console. */
	private void refresh() {
		for (int io = 1; io <= IO_COUNT; io++) {
			int total = 0;
			for (int sid = 1; sid <= SERVICES.length; sid++) {
				int video = jitter(4000000), audio = jitter(192000), pmt = jitter(15000);
				putPidRate(io, pmtPid(sid), pmt);
				putPidRate(io, pmtPid(sid) + 1, video);
				putPidRate(io, pmtPid(sid) + 2, audio);
				ByteArrayOutputStream p = rateRecord(video + audio + pmt);
				p.write(1); // PMT test enabled
				short16le(p, state(io, 1005));
				put(PROGRAM_RATES + io + "." + (sid + 1), new OctetString(p.toByteArray()));
				total += video + audio + pmt;
			}
			int[] tablePids = { 0x00, 0x01, 0x10, 0x11, 0x12 };
			for (int i = 0; i < tablePids.length; i++) {
				int rate = jitter(15000);
				putPidRate(io, tablePids[i], rate);
				total += rate;
			}
			putPidRate(io, 0x1FFF, TS_RATE - total);
			put(IO_ENTRY + "10." + io, new Integer32(TS_RATE + random.nextInt(2001) - 1000));
			for (int i = 0; i < EVENTS.length; i++) {
				int id = ((Integer) EVENTS[i][0]).intValue();
				put(EVENT_ENTRY + "5." + io + "." + id, new Integer32(state(io, id)));
			}
		}
	}

	private int state(int io, int event) {
		String key = io + "." + event;
		return failing.contains(key) ? RED : latched.contains(key) ? YELLOW : GREEN;
	}

	private int jitter(int rate) {
		return rate + random.nextInt(rate / 50 + 1) - rate / 100;
	}

	private void putPidRate(int io, int pid, int rate) {
		ByteArrayOutputStream r = rateRecord(rate);
		for (int i = 0; i < 4; i++) {
			r.write(0); // record rates, scrambled, unreferenced test, unreferenced
		}
		for (int i = 0; i < 12; i++) {
			short16le(r, GREEN); // the pid's test states
		}
		for (int i = 0; i < 8; i++) {
			r.write(0); // variability and its limit
		}
		r.write(0);
		r.write(0);
		short16le(r, GREEN);
		short16(r, rate / 1000); // mean rate, kbit/s
		put(PID_ENTRY + "2." + io + "." + (pid + 1), new Integer32(pid));
		put(PID_ENTRY + "14." + io + "." + (pid + 1), new OctetString(r.toByteArray()));
	}

	/** Current, minimum, maximum, the two thresholds and the rate's state, little-endian. */
	private ByteArrayOutputStream rateRecord(int rate) {
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		int[] fields = { rate, rate * 99 / 100, rate * 101 / 100, 0, TS_RATE, GREEN };
		for (int i = 0; i < fields.length; i++) {
			short16le(r, fields[i]);
			short16le(r, fields[i] >>> 16);
		}
		return r;
	}

	private static void short16le(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >>> 8);
	}

	// ---------------------------------------------------------------- SNMP

	public synchronized void processPdu(CommandResponderEvent e) {
		PDU request = e.getPDU();
		if (request == null || request.getType() == PDU.TRAP || request.getType() == PDU.V1TRAP
				|| request.getType() == PDU.RESPONSE) {
			return;
		}
		refresh();
		PDU response = (PDU) request.clone();
		response.setType(PDU.RESPONSE);
		response.setErrorStatus(0);
		response.setErrorIndex(0);
		for (int i = 0; i < response.size(); i++) {
			VariableBinding vb = response.get(i);
			if (request.getType() == PDU.SET) {
				set(vb.getOid(), vb.getVariable());
				continue;
			}
			Map.Entry<OID, Variable> entry = request.getType() == PDU.GETNEXT ? values.higherEntry(vb.getOid())
					: values.containsKey(vb.getOid()) ? values.ceilingEntry(vb.getOid()) : null;
			if (entry == null) {
				response = (PDU) request.clone();
				response.setType(PDU.RESPONSE);
				response.setErrorStatus(PDU.noSuchName);
				response.setErrorIndex(i + 1);
				break;
			}
			vb.setOid(entry.getKey());
			vb.setVariable(entry.getValue());
		}
		try {
			e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
					e.getSecurityName(), e.getSecurityLevel(), response, e.getMaxSizeResponsePDU(),
					e.getStateReference(), new StatusInformation());
		} catch (Exception x) {
			System.err.println("Mtm400ProbeStandIn: cannot answer " + x);
		}
		e.setProcessed(true);
	}

	private void set(OID oid, Variable value) {
		String s = oid.toString();
		if (s.startsWith(EVENT_ENTRY + "5.")) {
			// resetting a latched state: the event is green again unless it still fails
			latched.remove(s.substring((EVENT_ENTRY + "5.").length()));
			return;
		}
		values.put(oid, value);
	}

	/** Fails or clears an event of an input and sends its trap; false for an unknown event. */
	public synchronized boolean setFailing(int io, int event, boolean fail) {
		String key = io + "." + event;
		if (!values.containsKey(new OID(EVENT_ENTRY + "3." + key))) {
			return false;
		}
		if (fail) {
			failing.add(key);
			latched.remove(key);
			put(EVENT_ENTRY + "9." + key, new Integer32(values.get(new OID(EVENT_ENTRY + "9." + key)).toInt() + 1));
		} else if (failing.remove(key)) {
			latched.add(key);
		}
		refresh();
		sendTrap(io, event);
		return true;
	}

	/** An SNMPv1 trap with the event's fields, to the registered sink if it is on this machine. */
	private void sendTrap(int io, int event) {
		Variable sink = values.get(new OID(TRAP_SINK));
		Variable port = values.get(new OID(TRAP_PORT));
		if (sink == null) {
			return;
		}
		try {
			InetAddress address = InetAddress.getByName(sink.toString());
			if (!address.isLoopbackAddress()) {
				System.err.println("Mtm400ProbeStandIn: no trap to " + address + ", not on this machine");
				return;
			}
			PDUv1 trap = new PDUv1();
			trap.setType(PDU.V1TRAP);
			trap.setEnterprise(new OID(BASE + "17"));
			trap.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
			trap.setSpecificTrap(event);
			trap.setAgentAddress(new IpAddress("127.0.0.1"));
			Variable[] fields = { new Integer32(event), new Integer32(state(io, event)), new Integer32(tsId(io)),
				new Integer32(NETWORK_ID), new Integer32(0), new Integer32(0), new Integer32(0),
				new Integer32((int) (System.currentTimeMillis() / 1000)), new OctetString("0"), new OctetString("0"),
				new Integer32(0), new Integer32(io), new Integer32(0) };
			for (int i = 0; i < fields.length; i++) {
				trap.add(new VariableBinding(new OID(EVENT_ENTRY + "3." + io + "." + event + "." + i), fields[i]));
			}
			CommunityTarget target = new CommunityTarget();
			target.setCommunity(new OctetString("public"));
			target.setVersion(SnmpConstants.version1);
			target.setAddress(new UdpAddress(address, port == null ? 162 : Integer.parseInt(port.toString().trim())));
			snmp.send(trap, target);
		} catch (Exception x) {
			System.err.println("Mtm400ProbeStandIn: cannot send the trap " + x);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 161;
		Mtm400ProbeStandIn probe = new Mtm400ProbeStandIn(port);
		probe.start();
		System.out.println("MTM400 stand-in on 127.0.0.1:" + port + " (fail IO EVENT, clear IO EVENT, quit)");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!"quit".equals(line = in.readLine())) {
			if (line == null) {
				Thread.sleep(Long.MAX_VALUE); // no console: runs until stopped
			}
			String[] w = line.trim().split("\\s+");
			try {
				if (w.length == 3 && (w[0].equals("fail") || w[0].equals("clear"))
						&& probe.setFailing(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w[0].equals("fail"))) {
					System.out.println(w[0] + "ed " + w[1] + "." + w[2]);
					continue;
				}
			} catch (NumberFormatException e) {
				// told below
			}
			System.out.println("fail IO EVENT, clear IO EVENT or quit");
		}
		probe.stop();
	}
}
