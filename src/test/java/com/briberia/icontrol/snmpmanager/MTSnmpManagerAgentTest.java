package com.briberia.icontrol.snmpmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.snmpagent.MTSnmpAgent;
import com.briberia.icontrol.tools.MTQueue;

import java.net.DatagramSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The SNMP manager asks the SNMP agent for a value over loopback. */
public class MTSnmpManagerAgentTest
{
    private static final String OID = "1.3.6.1.4.1.3872.9.1.0";

    private MTSnmpAgent agent;
    private MTSnmpManager manager;
    private MTQueue results;
    private int agentPort;

    private static int freePort() throws Exception
    {
        DatagramSocket s = new DatagramSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    @Before
    public void setUp() throws Exception
    {
        agentPort = freePort();
        agent = new MTSnmpAgent(agentPort);
        agent.init("1.3.6.1.4.1.3872.9", "1.3.6.1.4.1.3872.10", "test agent");
        ArrayList add = new ArrayList();
        add.add(new MTSnmpVarBind(OID, "octetstring", "hello"));
        assertEquals(0, agent.addToTree(add));
        results = new MTQueue();
        manager = new MTSnmpManager();
        assertTrue(manager.initManager(results, 0));
    }

    @After
    public void tearDown()
    {
        manager.stopCommand();
        agent.stopAgent();
    }

    private MTSnmpVarBind get(MTSnmpManagerInitData target, int order) throws InterruptedException
    {
        ArrayList oids = new ArrayList();
        oids.add(new MTSnmpVarBind(OID, "null", ""));
        assertTrue(manager.get(target, oids, order));
        MTSnmpData answer = (MTSnmpData) results.get(10000);
        assertNotNull("no answer", answer);
        return (MTSnmpVarBind) answer.vblist.get(0);
    }

    @Test
    public void getsValueFromAgentWithV1AndV2c() throws Exception
    {
        for (int version = 0; version <= 1; version++)
        {
            MTSnmpVarBind vb = get(new MTSnmpManagerInitData("127.0.0.1", version, agentPort), 1);
            assertEquals(OID, vb.getOID());
            assertEquals("hello", vb.getStringValue());
            assertNull(vb.getMessage());
        }
    }

    @Test
    public void getOfMissingThenExistingObjectReportsTheError() throws Exception
    {
        ArrayList oids = new ArrayList();
        oids.add(new MTSnmpVarBind("1.3.6.1.4.1.3872.9.2.0", "null", ""));
        oids.add(new MTSnmpVarBind(OID, "null", ""));
        assertTrue(manager.get(new MTSnmpManagerInitData("127.0.0.1", 1, agentPort), oids, 3));
        MTSnmpData answer = (MTSnmpData) results.get(10000);
        assertNotNull("no answer", answer);
        MTSnmpVarBind missing = (MTSnmpVarBind) answer.vblist.get(0);
        assertNotNull("the missing object came back as a value", missing.getMessage());
    }

    @Test
    public void setIsAnsweredAndChangesTheValue() throws Exception
    {
        MTSnmpManagerInitData target = new MTSnmpManagerInitData("127.0.0.1", 1, agentPort);
        ArrayList vbl = new ArrayList();
        vbl.add(new MTSnmpVarBind(OID, "octetstring", "bye"));
        assertTrue(manager.set(target, vbl, 5));
        MTSnmpData answer = (MTSnmpData) results.get(10000);
        assertNotNull("no answer", answer);
        assertNull(((MTSnmpVarBind) answer.vblist.get(0)).getMessage());
        assertEquals("bye", get(target, 6).getStringValue());
    }

    @Test
    public void silentAgentTimesOutAfterRetries() throws Exception
    {
        MTSnmpManagerInitData target = new MTSnmpManagerInitData("127.0.0.1", 1, freePort());
        target.timeoutDelay = 1;
        target.retries = 1;
        long start = System.currentTimeMillis();
        MTSnmpVarBind vb = get(target, 7);
        assertTrue(System.currentTimeMillis() - start >= 1900);
        assertNull(vb.getValue());
        assertTrue(vb.getMessage(), vb.getMessage().indexOf("Timeout") >= 0);
    }
}
