package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;
import com.qualelio.services.protocol.snmp.mib.SnmpMIBDictionary;

import org.apache.log4j.Logger;

/**
 * A utility class for sending alarms as SNMP traps.
 */
public class AlarmTrapSender {

    private static final Logger log = Logger.getLogger(AlarmTrapSender.class);

    /**
     * Read once at class load. It is true only when the system property is the text "true",
     * ignoring case.
     */
    private static final boolean USE_ENTERPRISE_OID = Boolean
            .getBoolean("icontrol.gsm.snmp.agent.useLegacyEnterpriseTrapOid");

    /**
     * Generic trap type 6 marks a v1 trap as enterprise-specific, so receivers read the specific
     * type taken from trapNumber.
     */
    public static final int TYPE_ENTERPRISE_SPECIFIC = 6;

    /**
     * Enterprise OID used for legacy traps. Override with the system property
     * named after this class followed by ".MIRANDA_OID".
     */
    public static final String MIRANDA_OID = System.getProperty(AlarmTrapSender.class.getName() + ".MIRANDA_OID",
            ".1.3.6.1.4.1.3872");

    public static final String TRAPS_OID;

    public static final String OID_TRAP_ALARM_INDEX;

    public static final String OID_TRAP_URI;

    public static final String OID_TRAP_CHANGE_INFO;

    public static final String OID_TRAP_TIMESTAMP;

    public static final String OID_TRAP_GSM_TIMESTAMP;

    public static final String OID_TRAP_OLD_STATE;

    public static final String OID_TRAP_NEW_STATE;

    public static final String OID_TRAP_OLD_LATCH;

    public static final String OID_TRAP_NEW_LATCH;

    public static final String OID_TRAP_OLD_ACK;

    public static final String OID_TRAP_NEW_ACK;

    public static final String OID_TRAP_OLD_MODE;

    public static final String OID_TRAP_NEW_MODE;

    public static final String OID_TRAP_TEXT;

    public static final String OID_TRAP_MODE_FLAG;

    public static final String OID_TRAP_ACTIONS_FLAG;

    public static final String OID_TRAP_PRINCIPAL;

    public static final String OID_TRAP_TIMECODE;

    public static final String OID_TRAP_EXTRA_INFO;

    static {
        // All trap OIDs are resolved once from the MIB dictionary when the class loads.
        SnmpMIBDictionary dict = SnmpHelper.getMibdictionary();

        TRAPS_OID = SnmpHelper.resolveNameWithDot("alarmTraps", dict);
        // A failed lookup is only logged and the class still loads.
        if (TRAPS_OID == null) {
            log.error("<cl-init> - Failed to resolve top-level OID for 'alarmTraps'.");
        }
        OID_TRAP_ALARM_INDEX = SnmpHelper.resolveNameWithDot("trapAlarmIndex", dict);
        OID_TRAP_URI = SnmpHelper.resolveNameWithDot("trapUri", dict);
        OID_TRAP_CHANGE_INFO = SnmpHelper.resolveNameWithDot("trapChangeInfo", dict);
        OID_TRAP_TIMESTAMP = SnmpHelper.resolveNameWithDot("trapTimestamp", dict);
        OID_TRAP_GSM_TIMESTAMP = SnmpHelper.resolveNameWithDot("trapGsmTimestamp", dict);
        OID_TRAP_OLD_STATE = SnmpHelper.resolveNameWithDot("trapOldState", dict);
        OID_TRAP_NEW_STATE = SnmpHelper.resolveNameWithDot("trapNewState", dict);
        OID_TRAP_OLD_LATCH = SnmpHelper.resolveNameWithDot("trapOldLatchState", dict);
        OID_TRAP_NEW_LATCH = SnmpHelper.resolveNameWithDot("trapNewLatchState", dict);
        OID_TRAP_OLD_ACK = SnmpHelper.resolveNameWithDot("trapOldAckState", dict);
        OID_TRAP_NEW_ACK = SnmpHelper.resolveNameWithDot("trapNewAckState", dict);
        OID_TRAP_OLD_MODE = SnmpHelper.resolveNameWithDot("trapOldMode", dict);
        OID_TRAP_NEW_MODE = SnmpHelper.resolveNameWithDot("trapNewMode", dict);
        OID_TRAP_TEXT = SnmpHelper.resolveNameWithDot("trapText", dict);
        OID_TRAP_MODE_FLAG = SnmpHelper.resolveNameWithDot("trapModeFlag", dict);
        OID_TRAP_ACTIONS_FLAG = SnmpHelper.resolveNameWithDot("trapActionsFlag", dict);
        OID_TRAP_PRINCIPAL = SnmpHelper.resolveNameWithDot("trapPrincipal", dict);
        OID_TRAP_TIMECODE = SnmpHelper.resolveNameWithDot("trapTimecode", dict);
        OID_TRAP_EXTRA_INFO = SnmpHelper.resolveNameWithDot("trapExtraInfo", dict);
    }

    /**
     * Shared by every instance and created by the first constructor. A later constructor retries
     * opening only if an earlier open failed and left session null.
     */
    private static SnmpSession session = null;

    private static SnmpAPI api = null;

    private final long startupTime;

    private String trapVersion = "v2c"; // or "v1"

    private int trapNumber = 1;

    public AlarmTrapSender(long startupTime) {
        // Startup time is needed so that each trap can set a fresh sysuptime
        // value in the trap
        this.startupTime = startupTime;

        // Create and open SNMP session for trap sending that lasts as long as
        // the application
        // If snmp API already exists, don't create and open another.
        if (api == null) {
            api = new SnmpAPI();
        }
        if (session == null) {
            session = new SnmpSession(api);
            try {
                session.open();
            } // try
            catch (SnmpException e) {
                log.fatal("<init> - Could not open SnmpSession", e);
                session = null;
            }
        }
    } // <init>

    /**
     * Tests to see if v2c traps or v1 traps are being sent out.
     * 
     * @return <b>v2c</b> if sending Version 2c traps, <b>v1</b> if sending
     *         version 1 traps.
     */
    public String getTrapVersion() {
        return trapVersion;
    }

    /**
     * Sets the version of traps that will be sent out by the alarm trap sender.
     * 
     * @param version
     *            <b>v2c</b> if wanting to send version 2c traps or <b>v1</b>
     *            for version 1 traps.
     */
    public void setTrapVersion(String version) {
        trapVersion = version;
    }

    /**
     * Gets the trap number used for all alarms. For version v2c it is appended
     * to the trap OID; for version v1 it is used as the specific type of the
     * trap.
     * 
     * @return The trap number used for all alarms.
     */
    public int getTrapNumber() {
        return trapNumber;
    }

    /**
     * Sets the trap number specific type of alarms that are sent out.
     * 
     * @param trapNumber
     *            The trap number to be used in trap messages.
     */
    public void setTrapNumber(int trapNumber) {
        this.trapNumber = trapNumber;
    }

    /**
     * Sends an alarm trap immediately.
     * 
     * @param info
     *            The destination host and port, the alarm to send out and its
     *            table index.
     * @return The 'complete' trap PDU being sent, or null if sending failed.
     */
    public SnmpPDU sendTrap(TrapInfo info) {
        String host = info.host;
        int port = info.port;
        // Calculate sysUpTime since application started
        // Snmp sysuptime is in units of 1/100th of a second
        long systemUpTime = (System.currentTimeMillis() - startupTime) / 10;

        // The division truncates: 12,345 ms after startup gives 1234 ticks.
        if (log.isDebugEnabled())
            log.debug("sendTrap - sysUpTime: " + systemUpTime + 's');

        // Compose trap and send it to the host
        SnmpPDU pdu = new SnmpPDU();
        try {
            UDPProtocolOptions option = new UDPProtocolOptions(host, port);
            pdu.setProtocolOptions(option);

            // The SNMPv2 trap PDU has no enterprise field, so this setting shapes v1 traps. v2c
            // carries the trap identity in the snmpTrapOID binding below.
            if (USE_ENTERPRISE_OID) // legacy format
            {
                pdu.setEnterprise(new SnmpOID(MIRANDA_OID));
            } else {
                pdu.setEnterprise(new SnmpOID(TRAPS_OID));
            }

            String version = getTrapVersion();
            // Only the exact, case-sensitive text "v2c" selects v2c. Any other value, including
            // null, sends a v1 trap.
            if ("v2c".equals(version)) {
                // For trap number 5 this is TRAPS_OID followed by ".0.5", the v1-to-v2 trap form
                // with a zero sub-identifier.
                String trapOID = TRAPS_OID + ".0." + getTrapNumber();
                pdu.setVersion(1); // SNMP v2c
                pdu.setCommand((byte) -89); // v2 trap
                // For v2c traps, need to set mandatory first two vars sysUpTime
                // and trapOID
                SnmpOID oid = new SnmpOID(".1.3.6.1.2.1.1.3.0"); // sysUpTime
                // Advent api takes the value as a String (TimeTicks)
                SnmpVar var = SnmpVar.createVariable(String.valueOf(systemUpTime), (byte) 67);
                // These two bindings are added before the alarm bindings below, which is what
                // keeps them first as v2 traps require.
                pdu.addVariableBinding(new SnmpVarBind(oid, var));
                oid = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0"); // trapOID
                // Advent api takes the value as a String (object identifier)
                var = SnmpVar.createVariable(trapOID, (byte) 6);
                pdu.addVariableBinding(new SnmpVarBind(oid, var));
            } else // use version 1 by default
            {
                pdu.setVersion(0); // SNMP v1
                pdu.setCommand((byte) -92); // v1 trap
                // v1 traps carry the agent address and uptime in header fields instead of variable
                // bindings.
                pdu.setAgentAddress(SnmpHelper.getHostAddress());
                pdu.setTrapType(TYPE_ENTERPRISE_SPECIFIC);
                pdu.setSpecificType(getTrapNumber());
                pdu.setUpTime(systemUpTime);
            }

            // Compose the alarm variable bindings to be sent with trap
            Alarm alarm = info.alarm;
            AlarmDescriptor ad = alarm.getDescriptor();
            // The overload chosen sets the SNMP type. An int, or a byte widened to int, becomes
            // INTEGER and a long becomes Counter64. Any other value, including boxed ones, becomes
            // an OCTET STRING, so the literal 0 for change info is sent as INTEGER.
            SnmpVarBind vbArray[] = { createVarbind(OID_TRAP_ALARM_INDEX, info.tableIndex),
                    createVarbind(OID_TRAP_URI, ad.getURI()), createVarbind(OID_TRAP_CHANGE_INFO, 0),
                    createVarbind(OID_TRAP_TIMESTAMP, alarm.getTimestamp()),
                    createVarbind(OID_TRAP_GSM_TIMESTAMP, alarm.getGSMTimestamp()),
                    createVarbind(OID_TRAP_OLD_STATE, alarm.getPreviousState()),
                    createVarbind(OID_TRAP_NEW_STATE, alarm.getState()),
                    createVarbind(OID_TRAP_OLD_LATCH, alarm.getPreviousLatchedState()),
                    createVarbind(OID_TRAP_NEW_LATCH, alarm.getLatchedState()),
                    createVarbind(OID_TRAP_OLD_ACK, alarm.getPreviousAcknowledgementState()),
                    createVarbind(OID_TRAP_NEW_ACK, alarm.getAcknowledgementState()),
                    createVarbind(OID_TRAP_OLD_MODE, OpMode.modePart(alarm.getPreviousStates())),
                    createVarbind(OID_TRAP_NEW_MODE, OpMode.modePart(alarm.getCurrentStates())),
                    createVarbind(OID_TRAP_TEXT, alarm.getText()), createVarbind(OID_TRAP_MODE_FLAG, alarm.getModeFlag()),
                    createVarbind(OID_TRAP_ACTIONS_FLAG, alarm.getActionsFlag()),
                    createVarbind(OID_TRAP_PRINCIPAL, alarm.getPrincipal()),
                    createVarbind(OID_TRAP_TIMECODE, AlarmUtils.formatTimecode(alarm.getTimecode())),
                    createVarbind(OID_TRAP_EXTRA_INFO, alarm.getExtraInfo()) };

            // Add variable bindings in order to trap PDU
            for (int i = 0; i < vbArray.length; i++) {
                // Bindings are appended in array order, which is the order receivers see after the
                // two v2c header bindings.
                pdu.addVariableBinding(vbArray[i]);
            }

            // Send the trap
            if (session == null) {
                log.error("sendTrap - no open SnmpSession, failed for " + info);
                return null;
            }
            session.send(pdu);
        } catch (SnmpException x) {
            // Only SnmpException is caught. The partly built PDU is dropped and null is returned
            // so callers can tell the trap was not sent.
            log.error("sendTrap - failed for " + info, x);
            pdu = null;
        }
        return pdu;
    }

    /**
     * Creates and returns a variable binding with the specified oid and values.
     */
    public static SnmpVarBind createVarbind(String oid, byte type, Object value) throws SnmpException {
        // The value is passed on as text. A null value reaches createVariable as null.
        String strValue;
        if (value != null) {
            strValue = value.toString();
        } // if
        else {
            strValue = null;
        }

        // Advent SNMP SnmpVar.createVariable() takes the value as a String
        SnmpVar var;
        var = SnmpVar.createVariable(strValue, type);

        SnmpVarBind varbind = new SnmpVarBind(new SnmpOID(oid), var);
        return varbind;
    } // createVarbind

    /**
     * Creates and returns a string variable binding with the specified oid and
     * value.
     */
    public static SnmpVarBind createVarbind(String oid, Object value) throws SnmpException {
        // String.valueOf turns a null value into the text "null", so the three-argument method
        // never receives null from here.
        return createVarbind(oid, (byte) 4, String.valueOf(value));
    }

    /**
     * Creates and returns an integer variable binding with the specified oid
     * and value.
     */
    public static SnmpVarBind createVarbind(String oid, int value) throws SnmpException {
        // Type 2 is the INTEGER tag.
        return createVarbind(oid, (byte) 2, String.valueOf(value));
    }

    /**
     * Creates and returns a Counter64 variable binding with the specified oid
     * and value. If value is less than zero, an empty String will be sent.
     */
    public static SnmpVarBind createVarbind(String oid, long value) throws SnmpException {
        String strValue;
        // Zero is a valid Counter64 and is sent as "0". Only negative values become the empty
        // string.
        if (value < 0) {
            // A negative value cannot be a Counter64, so an empty String is
            // used as a sentinel value instead.
            strValue = "";
        } // if
        else {
            strValue = String.valueOf(value);
        } // else
        // Type 70 is 0x46, the Counter64 application tag.
        return createVarbind(oid, (byte) 70, strValue);
    } // createVarbind

    /**
     * A plain holder for one send. Its fields are public and never checked here.
     */
    public static class TrapInfo {
        public String host;

        public int port;

        public Alarm alarm;

        public int tableIndex;

        public TrapInfo() {
        }

        public TrapInfo(String host, int port, Alarm alarm, int tableIndex) {
            this.host = host;
            this.port = port;
            this.alarm = alarm;
            this.tableIndex = tableIndex;
        } // <init>

        public String toString() {
            // tableIndex is left out of this text, which also appears in the failure log of
            // sendTrap.
            return host + ':' + port + '=' + alarm;
        } // toString
    } // TrapInfo
}
