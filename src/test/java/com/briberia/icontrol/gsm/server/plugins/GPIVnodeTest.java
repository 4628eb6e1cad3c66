package com.briberia.icontrol.gsm.server.plugins;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.snmpagent.MTSnmpAgent;
import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;

import java.net.DatagramSocket;
import java.util.ArrayList;

import org.junit.Test;

/**
 * GPIVnode reads the GPI counts of a GPI node over SNMP; the node is an SNMP
 * agent on this machine, at the port the gpivnode.port setting names.
 */
public class GPIVnodeTest
{
    @Test
    public void readsGpiCountsFromTheNode() throws Exception
    {
        DatagramSocket s = new DatagramSocket(0);
        int port = s.getLocalPort();
        s.close();
        System.setProperty("gpivnode.port", String.valueOf(port));
        MTSnmpAgent node = new MTSnmpAgent(port);
        try
        {
            node.init(GPIVnode.OID_vfProducts, GPIVnode.OID_videoframe + ".5", "GPI node");
            ArrayList vbl = new ArrayList();
            vbl.add(new MTSnmpVarBind(GPIVnode.OID_vfProducts + ".1.2.0", "integer", "8"));
            vbl.add(new MTSnmpVarBind(GPIVnode.OID_vfProducts + ".1.3.0", "integer", "4"));
            assertEquals(0, node.addToTree(vbl));

            GPIVnode vnode = GPIVnode.getInstance("127.0.0.1");
            assertEquals(8, vnode.getGPIInputCount());
            assertEquals(4, vnode.getGPIOutputCount());
        }
        finally
        {
            node.stopAgent();
        }
    }
}
