package standin.gpivnode;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/*
 * Stand-in for a GPI VNODE (a device): the SNMP agent (v1 and v2c) of a node of GPI inputs and
 * relay outputs, on this machine (127.0.0.1, at the port of the "gpivnode.port" setting, 161 by
 * default, the port GPIVnode polls), answering what GPIVnode reads and writes:
 *
 *   .4596.4.1.2.0, .4596.4.1.3.0   the number of GPI inputs and of relay outputs
 *   .4596.3.1.3.1.{2,3,8,9}.1      the node's id, part number, software revision, state (1 running)
 *   .4596.4.1.4.1.{1,3}.n          GPI input n: its number, its status (1 open, 2 closed)
 *   .4596.4.1.5.1.2.n              relay output n: its status (1 open, 2 closed), writable
 *   .4596.3.2.3.0                  the next free row of the trap target table, .4596.3.2.4.1.{2,3,4}.n
 *                                  (address, community, row status), writable; no traps are sent
 *
 * Writes to other OIDs are refused (notWritable), reads of OIDs it lacks get noSuchName.
 * Started by: GpiVnodeStandIn [inputs outputs] (8 and 4 by default).
 */
public class GpiVnodeStandIn implements CommandResponder
{
	private static final String NODE = "1.3.6.1.4.1.4596.";
	private static final String BOX = NODE + "3.1.3.1.";
	private static final String INPUT = NODE + "4.1.4.1.";
	private static final String OUTPUT = NODE + "4.1.5.1.2.";
	private static final String TRAP_TARGET = NODE + "3.2.4.1.";

	private final TreeMap<OID, Variable> values = new TreeMap<OID, Variable>();
	private final Snmp snmp;
	private final int port;

	public GpiVnodeStandIn(int inputs, int outputs) throws IOException
	{
		port = Integer.getInteger("gpivnode.port", 161).intValue();
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + port)));
		snmp.addCommandResponder(this);
		put(NODE + "4.1.2.0", new Integer32(inputs));
		put(NODE + "4.1.3.0", new Integer32(outputs));
		put(BOX + "2.1", new OctetString("GPI VNODE stand-in"));
		put(BOX + "3.1", new OctetString("GPI-VNODE"));
		put(BOX + "8.1", new OctetString("1.0"));
		put(BOX + "9.1", new Integer32(1));
		for (int n = 1; n <= inputs; n++)
		{
			put(INPUT + "1." + n, new Integer32(n));
			put(INPUT + "3." + n, new Integer32(1));
		}
		for (int n = 1; n <= outputs; n++)
			put(OUTPUT + n, new Integer32(1));
		put(NODE + "3.2.3.0", new Integer32(1));
	}

	private void put(String oid, Variable v)
	{
		values.put(new OID(oid), v);
	}

	public int getPort()
	{
		return port;
	}

	public void start() throws IOException
	{
		snmp.listen();
	}

	public void stop() throws IOException
	{
		snmp.close();
	}

	public synchronized void processPdu(CommandResponderEvent e)
	{
		PDU request = e.getPDU();
		if (request == null || (request.getType() != PDU.GET && request.getType() != PDU.GETNEXT && request.getType() != PDU.SET))
			return;
		PDU response = (PDU) request.clone();
		response.setType(PDU.RESPONSE);
		response.setErrorStatus(0);
		response.setErrorIndex(0);
		for (int i = 0; i < response.size(); i++)
		{
			VariableBinding vb = response.get(i);
			String oid = vb.getOid().toString();
			if (request.getType() == PDU.SET)
			{
				if (oid.startsWith(OUTPUT) && values.containsKey(vb.getOid()) || oid.startsWith(TRAP_TARGET))
				{
					values.put(vb.getOid(), vb.getVariable());
					continue;
				}
				response = error(request, PDU.notWritable, i);
				break;
			}
			Map.Entry<OID, Variable> entry = request.getType() == PDU.GETNEXT ? values.higherEntry(vb.getOid())
					: values.containsKey(vb.getOid()) ? values.ceilingEntry(vb.getOid()) : null;
			if (entry == null)
			{
				response = error(request, PDU.noSuchName, i);
				break;
			}
			vb.setOid(entry.getKey());
			vb.setVariable(entry.getValue());
		}
		try
		{
			e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
					e.getSecurityName(), e.getSecurityLevel(), response, e.getMaxSizeResponsePDU(),
					e.getStateReference(), new StatusInformation());
		}
		catch (Exception x)
		{
			System.err.println("GpiVnodeStandIn: cannot answer " + x);
		}
		e.setProcessed(true);
	}

	private static PDU error(PDU request, int status, int index)
	{
		PDU response = (PDU) request.clone();
		response.setType(PDU.RESPONSE);
		response.setErrorStatus(status);
		response.setErrorIndex(index + 1);
		return response;
	}

	public static void main(String[] args) throws Exception
	{
		GpiVnodeStandIn node = args.length == 2 ? new GpiVnodeStandIn(Integer.parseInt(args[0]), Integer.parseInt(args[1]))
				: new GpiVnodeStandIn(8, 4);
		node.start();
		System.out.println("GPI VNODE stand-in on 127.0.0.1:" + node.getPort());
		Thread.sleep(Long.MAX_VALUE); // the agent's threads are daemons: runs until stopped
	}
}
