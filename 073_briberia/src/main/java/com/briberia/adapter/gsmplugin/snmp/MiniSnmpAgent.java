package com.briberia.adapter.gsmplugin.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The mini SNMP agent: keeps the alarm entries that the SNMP plug-ins give it, one table per trap
 * number, and sends their traps (through SNMP4J) to the port that the
 * {@link MiniSnmpAgentPlugin#PROPERTY_TRAP_PORT} property names, 162 by default. The process that
 * hosts it registers it under {@link MiniSnmpAgentPlugin#MBEAN_NAME}.
 */
public class MiniSnmpAgent implements MiniSnmpAgentMBean {

    private static final Logger log = Logger.getLogger(MiniSnmpAgent.class);

    /** The traps OID, as the alarm server's SNMP trap plug-in sends them. */
    static final String TRAPS_OID = "1.3.6.1.4.1.3872.11.2";

    /** The alarm name, its URI and its state in a trap. */
    static final OID TRAP_ALM_OID = new OID(TRAPS_OID + ".1");
    static final OID TRAP_DEV_OID = new OID(TRAPS_OID + ".2");
    static final OID TRAP_STATUS_OID = new OID(TRAPS_OID + ".3");

    private final long startTime = System.currentTimeMillis();

    /** trap number -> alarm URI -> entry */
    private final Map<Integer, Map<String, Entry>> tables = new HashMap<Integer, Map<String, Entry>>();

    private static final class Entry {
        final String name;
        final int state;

        Entry(String name, int state) {
            this.name = name;
            this.state = state;
        }
    }

    public synchronized void updateAlarmEntry(int trapNumber, String alarmURI, String alarmName, int state) {
        Map<String, Entry> table = tables.get(trapNumber);
        if (table == null) {
            table = new HashMap<String, Entry>();
            tables.put(trapNumber, table);
        }
        table.put(alarmURI, new Entry(alarmName, state));
    }

    public synchronized void removeAlarmEntry(int trapNumber) {
        tables.remove(trapNumber);
    }

    public boolean sendTrap(String host, String version, int trapNumber, String alarmURI, String alarmName) {
        Entry entry;
        synchronized (this) {
            Map<String, Entry> table = tables.get(trapNumber);
            entry = table == null ? null : table.get(alarmURI);
        }
        if (entry == null) {
            log.warn("sendTrap - no entry for " + alarmURI + " under trap " + trapNumber);
            return false;
        }
        int port = Integer.getInteger(MiniSnmpAgentPlugin.PROPERTY_TRAP_PORT, 162).intValue();
        // hundredths of a second since the agent started
        long upTime = (System.currentTimeMillis() - startTime) / 10;
        try {
            CommunityTarget target = new CommunityTarget();
            target.setCommunity(new OctetString("public"));
            target.setAddress(new UdpAddress(InetAddress.getByName(host), port));
            PDU pdu;
            if ("v1".equals(version)) {
                PDUv1 v1 = new PDUv1();
                v1.setType(PDU.V1TRAP);
                v1.setEnterprise(new OID(TRAPS_OID));
                v1.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
                v1.setSpecificTrap(trapNumber);
                v1.setTimestamp(upTime);
                v1.setAgentAddress(new IpAddress(InetAddress.getLocalHost()));
                target.setVersion(SnmpConstants.version1);
                pdu = v1;
            } else {
                pdu = new PDU();
                pdu.setType(PDU.TRAP);
                pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(upTime)));
                pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(TRAPS_OID + ".0." + trapNumber)));
                target.setVersion(SnmpConstants.version2c);
            }
            pdu.add(new VariableBinding(TRAP_ALM_OID, new OctetString(alarmName == null ? entry.name : alarmName)));
            pdu.add(new VariableBinding(TRAP_DEV_OID, new OctetString(alarmURI)));
            pdu.add(new VariableBinding(TRAP_STATUS_OID, new Integer32(entry.state)));

            Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
            try {
                snmp.send(pdu, target);
            } finally {
                snmp.close();
            }
            return true;
        } catch (IOException e) {
            log.error("sendTrap - to " + host + ":" + port, e);
            return false;
        }
    }
}
