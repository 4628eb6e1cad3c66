/*
 * Provides a single shared data-provider server for the encoder. It sets the server port and the
 * query session time limit on the base class, and keeps a first-in, first-out queue of integer
 * events. Other code posts to the queue with signalEvent and consumes it with getSignaledEvent.
 * Bad or refused queries get a fixed HTTP 400 reply.
 */
package com.briberia.icontrol.streaming.encoder;

import com.briberia.icontrol.streaming.share.AbstractDataProvider;
import com.briberia.icontrol.streaming.share.SSDataQuery;

import java.io.IOException;
import java.util.Vector;

public class EncoderDataProvider extends AbstractDataProvider
{        
    public static final int BASE_ENCODER_SERVER_PORT = 1191;
    
    /**
     * Every access to this queue is synchronized on the Vector itself, so signalEvent and
     * getSignaledEvent can run on different threads.
     */
    private Vector pendingEvents = new Vector();

    private EncoderDataProvider()
    {
        super();
    }
    
    public static EncoderDataProvider getInstance()
    {
        // The instance is created lazily on the first call, and later calls return that same
        // object.
        if (uniqueInstance == null)
            uniqueInstance = new EncoderDataProvider();
            
        return uniqueInstance;
    }

    public void configure(int maxQuerySessionSeconds, int serverPort)
    {
        setDataProviderServerPort(serverPort);
        setSSQueryMaxTime(maxQuerySessionSeconds);
    }
    
    public void signalEvent(int evt)
    {
        synchronized(pendingEvents)
        {
            pendingEvents.add(new Integer(evt));
        }
    }
                           
    /**
     * Events are returned oldest first. An empty queue returns 0, which cannot be told apart from
     * a signaled event value of 0.
     */
    public int getSignaledEvent() 
    {
        Object obj = null;
        
        synchronized(pendingEvents)
        {
            if (pendingEvents.size() > 0)
                obj = pendingEvents.remove(0);
        }
        
        if ((obj != null) && obj instanceof Integer)
            return ((Integer)obj).intValue();
        
        return 0; 
    }
    
    protected void respondAsBadRequest(SSDataQuery ssDataQuery) throws IOException
    {
        logError(this.getClass().getName()+".respondAsBadRequest "+ssDataQuery, null, 3);   
        ssDataQuery.sendMessage(STRING_BAD_REQUEST);
        // After a bad request the session is marked to end, whereas respondAsUnauthorized sends
        // the same reply but leaves the session open.
        ssDataQuery.setSessionShouldEnd(); 
    }
     
    protected void respondAsUnauthorized(SSDataQuery ssDataQuery) throws IOException
    {
        logError(this.getClass().getName()+".Refusing access to query: "+ssDataQuery.getPath(), null, 2);   
        ssDataQuery.sendMessage(STRING_BAD_REQUEST);
    }
      
    private static EncoderDataProvider		uniqueInstance			= null;

    // #########################
    // ########## Strings
    // #########################
    
    private static final String STRING_BAD_REQUEST = 
           "HTTP/1.1 400 Bad Request\r\n" +
            "Server: MTSS/0.0 [007]\n" +
            "Connection: Close\n" +
            "Content-Type: text/plain\n\n" +
            
            "<HTML><BODY>\n" + 
            "<P><B>Your request was denied by the server.</B></P>\n" + 
            "</BODY></HTML>\n"; 
}
