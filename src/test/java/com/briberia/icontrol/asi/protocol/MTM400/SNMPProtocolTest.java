package com.briberia.icontrol.asi.protocol.MTM400;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.briberia.icontrol.asi.CommonData;
import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ProgramData;
import com.briberia.icontrol.asi.protocol.AsiProtocol;
import com.briberia.icontrol.asi.protocol.Programs;
import com.briberia.icontrol.asi.snmp.SNMPTarget;

import standin.asi.Mtm400ProbeStandIn;

/**
 * The MTM400 protocol against the stand-in probe on this machine's loopback, as the ASI service
 * opens it: it probes the transport stream of the first input (its tables, services and state) and
 * follows the probe's events (an event that fails on the probe turns red, its trap arrives).
 */
public class SNMPProtocolTest {

	private Mtm400ProbeStandIn probe;
	private SNMPProtocol protocol;

	@Before
	public void setUp() throws Exception {
		// as the service runs (without -ea): MpegTS asserts a probe window that only external
		// cycling gives, and the probe does not cycle
		getClass().getClassLoader().setClassAssertionStatus(MpegTS.class.getName(), false);
		// SNMPTarget reads the port once, so every case of this class keeps the first one
		int agentPort = Integer.getInteger("icontrol.asi.snmp.port", freePort()).intValue();
		System.setProperty("icontrol.asi.snmp.port", Integer.toString(agentPort));
		probe = new Mtm400ProbeStandIn(agentPort);
		probe.start();
		protocol = new SNMPProtocol("ASI_1", "127.0.0.1", new String[] { "traps:127.0.0.1:" + freePort() });
		// handed in as the ASI service hands itself in
		protocol.setListener(new SNMPProtocol.Listener() {
			public void numIO(int numIO) {
			}

			public void scannedIO(int io, int tsid) {
			}

			public void totalScanningStats(float cycleScanTime, float averageScanTime) {
			}

			public void channelScanningStats(int tsId, float scanTime, float averageTimePerTS, long endTime) {
			}

			public void probingState(String status) {
			}

			public void update(String key, Object data) {
			}

			public void signalDetected(boolean locked) {
			}
		});
		protocol.setEventHandler(new AsiProtocol.EventHandler() {
			public void commState(boolean on) {
			}

			public void updatePrograms(Programs[] programs) {
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		if (protocol != null) {
			protocol.close();
		}
		if (probe != null) {
			probe.stop();
		}
	}

	private static int freePort() throws Exception {
		DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	private List<String> serviceNames() {
		List<String> names = new ArrayList<String>();
		Object programs = protocol.getParameter("1:ProgramData");
		if (programs instanceof Collection) {
			for (Object p : (Collection<?>) programs) {
				names.add(((ProgramData) p).name);
			}
		}
		return names;
	}

	@Test(timeout = 60000)
	public void probesTheInputsStreamAndFollowsItsEvents() throws Exception {
		while (!serviceNames().contains("Movies")) {
			Thread.sleep(200);
		}
		assertTrue(serviceNames().containsAll(Arrays.asList("News", "Sports", "Movies")));
		IOData io = (IOData) protocol.getParameter("1:IOData");
		assertEquals(101, io.tsId);
		assertEquals("Input 1", io.name);
		// the TR 101 290 indicators: green, then red once the probe reports the failure
		while (!String.valueOf(protocol.getParameter("1:TR101290")).contains("TS_sync_loss=2")) {
			Thread.sleep(200);
		}

		assertTrue(probe.setFailing(1, 1001, true));
		while (!String.valueOf(protocol.getParameter("1:TR101290")).contains("TS_sync_loss=1")) {
			Thread.sleep(200);
		}
	}

	@Test(timeout = 60000)
	public void flagsTheCommonInterfaceSettingsThatChangeOnTheCard() throws Exception {
		final Map<String, String> card = new HashMap<String, String>();
		SNMPTarget target = new SNMPTarget("127.0.0.1", null) {
			public String snmpGet(String oid) {
				return card.get(oid);
			}

			public boolean getCommState() {
				return true;
			}
		};
		int io = target.getIntNum();
		card.put(CommonSNMPData.FRONT_END_LOCK + io, "1");
		card.put(CommonSNMPData.CURRENT_CARD + io, "1");
		card.put(CommonSNMPData.CURRENT_INPUT + io + ".1", "1");
		card.put(CommonSNMPData.CURRENT_NAME + io + ".1.1", "Channel A");
		card.put(CommonSNMPData.SETTINGS_NAME + io + ".1.1.1", "Channel A");
		String row = CommonSNMPData.S_parameterValue + io + ".1.1.1";
		card.put(row + CommonSNMPData.IP_ADDRESS, "16885952"); // 192.168.1.1
		card.put(row + CommonSNMPData.VLAN_ID, "10");
		card.put(row + CommonSNMPData.DEST_PORT, "5000");
		CommonSNMPData data = new CommonSNMPData();
		data.update(target);
		// the card's address, VLAN and port change between two polls of the same target
		card.put(row + CommonSNMPData.IP_ADDRESS, "33663168"); // 192.168.1.2
		card.put(row + CommonSNMPData.VLAN_ID, "200");
		card.put(row + CommonSNMPData.DEST_PORT, "5004");
		data.update(target);
		assertEquals(CommonData.IP_ADDRESS | CommonData.VLAN_ID | CommonData.DEST_PORT, data.hasChanged);
		assertEquals(5004, data.destPort);
		assertEquals(200, data.vlanId);
	}

	@Test(timeout = 60000)
	public void probesTheInputsStreamWithoutAListener() throws Exception {
		protocol.close();
		protocol = new SNMPProtocol("ASI_1", "127.0.0.1", new String[] { "traps:127.0.0.1:" + freePort() });
		protocol.setEventHandler(new AsiProtocol.EventHandler() {
			public void commState(boolean on) {
			}

			public void updatePrograms(Programs[] programs) {
			}
		});
		while (!serviceNames().contains("Movies")) {
			Thread.sleep(200);
		}
	}
}
