package com.qualelio.services.protocol.snmp;

import com.qualelio.services.protocol.snmp.mib.SnmpMIBDictionary;
import com.qualelio.services.protocol.snmp.mib.SnmpMIBService;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * The entry points of the SNMP service in this virtual machine: one service, its settings, and
 * the factories for sessions and trap profiles.
 */
public class SnmpLocalInterfaces
{
    private static SnmpServiceLocalImpl service;
    private static final SnmpAuthoritativeSessionFactory sessionFactory = new SnmpAuthoritativeSessionFactoryLocalImpl();
    private static final SnmpTrapProfileFactory trapProfileFactory = new SnmpTrapProfileFactoryLocalImpl();

    /** No MIB is loaded into the service: names are given as dotted OIDs. */
    private static final SnmpMIBService mibService = new SnmpMIBService()
    {
        public SnmpMIBDictionary[] findMIBs(String name)
        {
            return null;
        }
    };

    public static synchronized SnmpService getService() throws SocketException
    {
        if (service == null)
            service = new SnmpServiceLocalImpl();
        return service;
    }

    public static SnmpServiceConfiguration getServiceConfiguration(SnmpService service)
    {
        return new SnmpServiceConfiguration();
    }

    public static SnmpAuthoritativeSessionFactory getAuthoritativeSessionFactory()
    {
        return sessionFactory;
    }

    public static SnmpTrapProfileFactory getTrapProfileFactory()
    {
        return trapProfileFactory;
    }

    public static SnmpMIBService getMIBService()
    {
        return mibService;
    }

    /** Applies the configured socket buffer size, when one is set. */
    static void configureSocket(DatagramSocket socket) throws SocketException
    {
        if (SnmpServiceConfiguration.socketBufferSize > 0)
        {
            socket.setReceiveBufferSize(SnmpServiceConfiguration.socketBufferSize);
            socket.setSendBufferSize(SnmpServiceConfiguration.socketBufferSize);
        }
    }

    static int getReceiveBufferSize(DatagramSocket socket) throws SocketException
    {
        return socket.getReceiveBufferSize();
    }

    private SnmpLocalInterfaces()
    {
    }
}
