package com.briberia.icontrol.asi.protocol.MTM400;

import java.util.HashMap;

/**
 * The GigE streams ("wide and shallow" monitoring) that the Programs of each probe follow, keyed
 * by probe host, destination address and port. A stream is followed by at most one Programs.
 */
class WideAndShallow
{
    private static final HashMap s_Streams = new HashMap();

    private static String key(String host, String destIP, int destPort)
    {
        return host + "/" + destIP + ":" + destPort;
    }

    static void add(String host, String destIP, int destPort, Object programs)
    {
        synchronized (s_Streams)
        {
            s_Streams.put(key(host, destIP, destPort), programs);
        }
    }

    static void remove(String host, String destIP, int destPort)
    {
        synchronized (s_Streams)
        {
            s_Streams.remove(key(host, destIP, destPort));
        }
    }
}
