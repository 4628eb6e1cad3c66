package com.briberia.icontrol.gsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adventnet.snmp.mibs.MibException;
import com.briberia.icontrol.gsm.server.core.js.SNMPAgent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The SNMP object of the alarm server's driver scripts (SNMPAgent) loads a MIB from the MIB path
 * and reads an object of it, by name, from an SNMP agent on this machine.
 */
public class SnmpAgentScriptTest {

    private static final String MIB =
        "TEST-MIB DEFINITIONS ::= BEGIN\n"
        + "IMPORTS enterprises, OBJECT-TYPE FROM SNMPv2-SMI DisplayString FROM SNMPv2-TC;\n"
        + "testRoot OBJECT IDENTIFIER ::= { enterprises 99999 }\n"
        + "testDescr OBJECT-TYPE\n"
        + "    SYNTAX DisplayString (SIZE (0..255))\n"
        + "    MAX-ACCESS read-only\n"
        + "    STATUS current\n"
        + "    DESCRIPTION \"A text of the test device -- not a comment\"\n"
        + "    ::= { testRoot 1 }\n"
        + "END\n";

    private static final OID DESCR = new OID("1.3.6.1.4.1.99999.1.0");

    private static Snmp device;
    private static int port;

    @BeforeClass
    public static void start() throws IOException {
        File dir = new File("target/test-mibs");
        dir.mkdirs();
        FileWriter w = new FileWriter(new File(dir, "TEST-MIB.cmi"));
        w.write(MIB);
        w.close();
        System.setProperty("mibPath", dir.getAbsolutePath());

        // the device: answers a get of testDescr.0 with "encoder 1"
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        device = new Snmp(transport);
        device.addCommandResponder(new CommandResponder() {
            public void processPdu(CommandResponderEvent e) {
                PDU req = e.getPDU();
                if (req == null || req.getType() != PDU.GET) {
                    return;
                }
                PDU resp = (PDU) req.clone();
                resp.setType(PDU.RESPONSE);
                for (VariableBinding vb : resp.getVariableBindings()) {
                    vb.setVariable(DESCR.equals(vb.getOid()) ? new OctetString("encoder 1") : Null.noSuchObject);
                }
                try {
                    e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
                        e.getSecurityName(), e.getSecurityLevel(), resp, e.getMaxSizeResponsePDU(),
                        e.getStateReference(), new StatusInformation());
                } catch (Exception x) {
                    throw new IllegalStateException(x);
                }
                e.setProcessed(true);
            }
        });
        device.listen();
        port = transport.getListenAddress().getPort();
    }

    @AfterClass
    public static void stop() throws IOException {
        device.close();
    }

    private SNMPAgent agent() {
        SNMPAgent agent = new SNMPAgent();
        agent.jsSet_targetHost("127.0.0.1");
        agent.jsSet_targetPort(port);
        agent.jsSet_timeout(2);
        return agent;
    }

    @Test
    public void getsAnObjectByItsMibName() throws Exception {
        assertEquals(".1.3.6.1.4.1.99999.1.0", agent().jsFunction_getOID("TEST-MIB", "testDescr", null));
        assertEquals("encoder 1", agent().jsFunction_get("TEST-MIB", "testDescr", null));
    }

    @Test
    public void anUnknownObjectIsRefused() {
        try {
            agent().jsFunction_get("TEST-MIB", "testNothing", null);
            fail("an object that the MIB lacks must be refused");
        } catch (MibException expected) {
            // the script sees the error
        }
    }
}
