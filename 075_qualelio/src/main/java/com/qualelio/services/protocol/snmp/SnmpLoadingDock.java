package com.qualelio.services.protocol.snmp;

import com.qualelio.util.ds.Pair;
import com.qualelio.util.log.SysInfo;

import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sends the invoices of the service as UDP datagrams from one socket, matches the responses to
 * them by request id, hands each returned binding to the clerk at its index, and sends again or
 * reports a timeout when an agent does not answer in time.
 */
class SnmpLoadingDock implements Runnable
{
    private static final int CHECK_PERIOD = 100; // ms between timeout checks

    private DatagramSocket socket;
    private Thread thread;
    private final Hashtable pending = new Hashtable(); // Integer request id -> Shipment
    private int nextRequestId = (int) (System.currentTimeMillis() & 0x3fffffff);

    private static class Shipment
    {
        SnmpInvoice invoice;
        DatagramPacket packet;
        long deadline;
    }

    SnmpLoadingDock() throws UnknownHostException, SocketException
    {
        socket = new DatagramSocket();
        SnmpLocalInterfaces.configureSocket(socket);
        socket.setSoTimeout(CHECK_PERIOD);
        thread = new Thread(this, "SnmpLoadingDock");
        thread.setDaemon(true);
        thread.start();
    }

    /** Sends the invoice; false when it could not be encoded or sent. */
    boolean send(SnmpInvoice invoice)
    {
        SnmpRequestResponsePdu pdu = invoice.getPdu();
        byte type = pdu.getPduType();
        boolean expectsReply = type == SnmpConstants.SNMP_GET || type == SnmpConstants.SNMP_GET_NEXT
            || type == SnmpConstants.SNMP_SET || type == SnmpConstants.SNMP_GET_BULK
            || type == (byte) -90;
        Integer key = null;
        synchronized (this)
        {
            if (expectsReply)
            {
                key = new Integer(nextRequestId++ & 0x7fffffff);
                pdu.setRequestId(key.intValue());
            }
        }
        try
        {
            Shipment s = new Shipment();
            s.invoice = invoice;
            s.packet = encode(invoice.getSession(), pdu);
            if (key != null)
            {
                s.deadline = System.currentTimeMillis() + timeoutMillis(invoice);
                pending.put(key, s);
            }
            socket.send(s.packet);
            return true;
        }
        catch (SnmpUnsupportedTypeException e)
        {
            fail(key, invoice, SnmpConstants.SNMP_ERR_UNSUPPORTED_TYPE);
        }
        catch (SnmpSecurityException e)
        {
            fail(key, invoice, SnmpConstants.SNMP_ERR_SECURITY_EXCEPTION);
        }
        catch (Exception e)
        {
            SysInfo.getLog().printStackTrace(e);
            fail(key, invoice, SnmpConstants.SNMP_ERR_COMM_CRASH);
        }
        return false;
    }

    /** Answers the request (an inform) with the bindings of the invoice. */
    void sendResponse(SnmpInvoice invoice, SnmpRequestResponsePdu request)
    {
        SnmpRequestResponsePdu pdu = invoice.getPdu();
        Vector binds = new Vector();
        for (int i = 0; i < pdu.getVarBindCount(); i++)
            binds.addElement(pdu.getVarBind(i));
        SnmpRequestResponsePdu response = new SnmpRequestResponsePdu(pdu.getPduType(),
            request.getRequestId(), SnmpConstants.SNMP_ERR_NONE, 0, binds, null);
        try
        {
            socket.send(encode(invoice.getSession(), response));
        }
        catch (Exception e)
        {
            SysInfo.getLog().printStackTrace(e);
        }
    }

    void stop()
    {
        thread = null;
        socket.close();
    }

    public void run()
    {
        byte[] buffer = new byte[65535];
        while (thread == Thread.currentThread())
        {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try
            {
                socket.receive(packet);
                byte[] data = new byte[packet.getLength()];
                System.arraycopy(buffer, 0, data, 0, data.length);
                packet.setData(data);
                receive(packet);
            }
            catch (InterruptedIOException e)
            {
                // no datagram within CHECK_PERIOD
            }
            catch (Exception e)
            {
                if (thread != Thread.currentThread())
                    return;
                SysInfo.getLog().printStackTrace(e);
            }
            checkTimeouts();
        }
    }

    private DatagramPacket encode(SnmpAuthoritativeSession session, SnmpRequestResponsePdu pdu)
        throws SnmpUnsupportedTypeException, SnmpSecurityException
    {
        int size = SnmpServiceConfiguration.socketBufferSize > 0 ? SnmpServiceConfiguration.socketBufferSize : 65507;
        Pair p = SnmpMessageProcessorLocator.getMessageProcessor(session.getSnmpVersion())
            .processOutgoingMessage(session, size, pdu);
        byte[] bytes = (byte[]) p.first;
        return new DatagramPacket(bytes, ((Integer) p.second).intValue(),
            session.getAgentAddress(), session.getAgentHostPort());
    }

    /**
     * Decodes a response with the session of a pending request to the same agent host. An agent
     * may answer from another port than the one it was asked on, so the port is not compared.
     */
    private void receive(DatagramPacket packet)
    {
        Vector candidates = new Vector();
        synchronized (pending)
        {
            for (Enumeration e = pending.elements(); e.hasMoreElements();)
            {
                Shipment s = (Shipment) e.nextElement();
                SnmpAuthoritativeSession session = s.invoice.getSession();
                if (session.getAgentAddress().equals(packet.getAddress()))
                    candidates.addElement(session);
            }
        }
        for (int i = 0; i < candidates.size(); i++)
        {
            SnmpAuthoritativeSession session = (SnmpAuthoritativeSession) candidates.elementAt(i);
            SnmpRequestResponsePdu pdu;
            try
            {
                pdu = SnmpMessageProcessorLocator.getMessageProcessor(session.getSnmpVersion())
                    .processIncomingMessage(session, packet);
            }
            catch (Exception e)
            {
                continue;
            }
            Shipment s = (Shipment) pending.remove(new Integer(pdu.getRequestId()));
            if (s != null)
                deliver(s.invoice, pdu);
            return;
        }
    }

    private static void deliver(SnmpInvoice invoice, SnmpRequestResponsePdu pdu)
    {
        SnmpClerk[] clerks = invoice.getClerks();
        int count = invoice.getNumClerks();
        for (int i = 0; i < count; i++)
        {
            if (pdu.getErrorStatus() != SnmpConstants.SNMP_ERR_NONE)
                clerks[i].receiveBadShipment(pdu.getErrorStatus());
            else if (i < pdu.getVarBindCount())
                clerks[i].receiveGoodShipment(pdu.getVarBind(i));
            else
                clerks[i].receiveBadShipment(SnmpConstants.SNMP_ERR_RESPONSE_SIZE_MISMATCH);
        }
    }

    private void checkTimeouts()
    {
        long now = System.currentTimeMillis();
        Vector expired = new Vector();
        synchronized (pending)
        {
            for (Enumeration e = pending.keys(); e.hasMoreElements();)
            {
                Object key = e.nextElement();
                if (((Shipment) pending.get(key)).deadline <= now)
                    expired.addElement(key);
            }
        }
        for (int i = 0; i < expired.size(); i++)
        {
            Shipment s = (Shipment) pending.get(expired.elementAt(i));
            if (s == null)
                continue;
            if (s.invoice.getRetriesLeft() > 0)
            {
                s.invoice.timeout();
                s.deadline = now + timeoutMillis(s.invoice);
                try
                {
                    socket.send(s.packet);
                    continue;
                }
                catch (Exception e)
                {
                    SysInfo.getLog().printStackTrace(e);
                }
            }
            fail(expired.elementAt(i), s.invoice, SnmpConstants.SNMP_ERR_TIMEOUT);
        }
    }

    private void fail(Object key, SnmpInvoice invoice, int errorStatus)
    {
        if (key != null)
            pending.remove(key);
        SnmpClerk[] clerks = invoice.getClerks();
        for (int i = 0; i < invoice.getNumClerks(); i++)
            clerks[i].receiveBadShipment(errorStatus);
    }

    /** Order timeouts are in seconds; none given means the default. */
    private static long timeoutMillis(SnmpInvoice invoice)
    {
        int seconds = invoice.getTimeout() > 0 ? invoice.getTimeout() : SnmpConstants.TIMEOUT_SECONDS_DEFAULT;
        return seconds * 1000L;
    }
}
