/*
 * Binds one UDP socket on port 5194 and runs a background thread that receives datagrams and
 * passes each payload to every DeviceOwner registered for the sender's address. getInstance
 * creates the single instance lazily, and the constructor starts the thread only when the socket
 * was bound. addListener and the receive loop share the static listenerMap and both synchronize on
 * it. close interrupts the thread and closes the socket, which makes a blocked receive throw and
 * end the loop.
 */
package com.briberia.icontrol.routers.nv0016;

import com.briberia.icontrol.routers.common.device.DeviceOwner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * This is for listening on the udp Broadcasts coming off of the cards
 */
public class Np0016BroadcastListener
{
    private static final Logger log = Logger.getLogger(Np0016BroadcastListener.class);
    private DatagramSocket m_socket;
    /**
     * Shared receive buffer reused for every datagram; a datagram longer than 1060 bytes is cut to
     * this size by receive.
     */
    private final byte[] message = new byte[1060];
    private final int LISTENING_PORT = 5194;
    /**
     * Maps a sender InetAddress to a List of DeviceOwner objects; raw types, so the casts below
     * rely on addListener storing only these.
     */
    private static Map listenerMap = new HashMap();
    private static Np0016BroadcastListener instance = null; 

    protected Np0016BroadcastListener()
    {
        try
        {
            if( log.isDebugEnabled() )
            {
                log.debug( "Np0016BroadcastListener - listening on port " + LISTENING_PORT );
            }
            m_socket = new DatagramSocket( LISTENING_PORT );
        }
        catch( ConnectException ce )
        {
            log.error( "Np0016BroadcastListener - failed to connect on port + " + LISTENING_PORT, ce );
        }
        catch( IOException ioe )
        {
            log.error( "Np0016BroadcastListener - failed to connect on port " + LISTENING_PORT, ioe);
        }
        // If binding failed, m_socket stays null and the thread is never started, so the instance
        // exists but delivers nothing.
        if( null != m_socket )
        {
            m_notificator.start();
        }
    }

    public static Np0016BroadcastListener getInstance()
    {
        if( null == instance )
        {
            if( log.isDebugEnabled() )
            {
                log.debug( "getInstance - creating instance" );
            }
            instance = new Np0016BroadcastListener();
        }
        return instance;
    }
    
    /**
     * Field initializers run before the constructor body, so this thread already exists when the
     * constructor calls start on it.
     */
    private Thread m_notificator = new Thread()
    {
        @Override
        public void run()
        {
            List listOfDeviceOwner;
            try
            {
                while (true)
                {
                    // A fresh packet each pass restores the full buffer length; a reused packet
                    // would keep the previous datagram's shorter length.
                    DatagramPacket packet = new DatagramPacket( message, message.length );
                    m_socket.receive( packet  );
                    if( log.isDebugEnabled() )
                    {
                        log.debug("run - receiving from broadcast: " + packet.getAddress() );
                    }

                    synchronized( listenerMap )
                    {
                        listOfDeviceOwner = (List)listenerMap.get( packet.getAddress() );
                        if( null != listOfDeviceOwner )
                        {
                            // The copy lets owners run handleBitstream outside the lock and keeps
                            // concurrent addListener calls from changing the list mid-iteration.
                            listOfDeviceOwner = new ArrayList( listOfDeviceOwner );
                        }
                    }
                    if( null != listOfDeviceOwner )
                    {
                        // Copies only the received bytes, e.g. a 40-byte datagram gives a 40-byte
                        // array, because the shared buffer is overwritten by the next receive.
                        byte[] data = ArrayUtils.subarray( packet.getData(), packet.getOffset(), packet.getLength() );
                        for(int i=0; i<listOfDeviceOwner.size(); i++)
                        {
                            if( log.isDebugEnabled() )
                            {
                                log.debug( "run - inetAddress: " + packet.getAddress() + " deviceOwner: " + listOfDeviceOwner.get( i ) );
                            }
                            DeviceOwner listener = (DeviceOwner)listOfDeviceOwner.get( i );
                            listener.handleBitstream( data, null );
                        }
                    }
                    else
                    {
                        if( log.isDebugEnabled() )
                        {
                            log.debug( "run - Np0016BroadcastListener skipping udp packet coming from address: " + packet.getAddress() );
                        }
                    }
                }
            }
            catch ( IOException e )
            {
                // Any receive failure, including the one caused by close, ends the loop
                // permanently and no further packets are delivered.
                m_socket.close();
                log.error( "run - ", e );
            }
        }
    };


    public void addListener(DeviceOwner deviceOwner, InetAddress inetAddress )
    {
        List listOfDeviceOwner;
        synchronized( listenerMap )
        {
            if( null != listenerMap.get( inetAddress ) )
            {
                listOfDeviceOwner = (List)listenerMap.get( inetAddress );
            }
            else
            {
                listOfDeviceOwner = new ArrayList();
            }
            // No duplicate check: adding the same owner twice for an address makes it receive
            // every packet twice.
            listOfDeviceOwner.add( deviceOwner );
            listenerMap.put( inetAddress,  listOfDeviceOwner );
        }
        
        if( log.isDebugEnabled() )
        {
            log.debug( "addListener - inetAddress: " + inetAddress + " deviceOwner: " + deviceOwner );
        }
    }
    
    public void close() 
    {
        m_notificator.interrupt();
        if( null != m_socket )
        {
            m_socket.close();
        }
    }
}
