/*
 * Opens a TCP connection to the gateway when constructed and wraps it in a line-oriented writer
 * and reader. The socket and its streams are instance state that the constructor sets and the
 * other methods share. send writes one line, getResponse reads at most one line without waiting
 * for data, and close releases the streams and then the socket.
 */
package com.briberia.adapters.gateway.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gateway session.
 */
public class GatewaySession
{
    private static final Log log = LogFactory.getLog( GatewaySession.class );

    /**
     * Create a new gateway session.
     * 
     * @throws IOException in case of error during connection.
     */
    public GatewaySession() throws IOException
    {
        try
        {
            // The host comes from a system property and falls back to "localhost"; the port is
            // always 13000.
            String frameIp = System.getProperty("com.briberia.executive.machine.inetaddress", "localhost");
            socket = new Socket(frameIp, 13000);
            // Autoflush is on, so each println in send goes out on the socket at once and needs no
            // explicit flush.
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
            ins = socket.getInputStream();
            in = new BufferedReader(new InputStreamReader(ins));
        }
        catch (IOException e)
        {
            if( log.isDebugEnabled() )
                log.debug( e );
            // The failure is logged only at debug level and then rethrown, so the caller still
            // gets the IOException and no session object is created.
            throw e;
        }
    }

    /**
     * Send a message on the socket.
     * 
     * @param s A string to send.
     */
    public void send(String s) 
    {
        out.println(s);
    }

    /**
     * @return the socket.
     */
    public java.net.Socket getSocket()
    {
        return socket;
    }

    /**
     * @return the response received from gateway.
     */
    public String getResponse() 
    {
        String msg = "";
        try 
        {            
            // ready() reports only whether data is already available, so when nothing has arrived,
            // or an IOException occurs, msg stays empty and the call returns at once.
            if (in.ready())
                msg = in.readLine();            
        }
        catch (IOException ex) 
        { 
        }
        // A newline is always appended, so a call with no data returns "\n". At end of stream
        // readLine gives null, and the concatenation then yields "null\n".
        msg += '\n';
        return msg;
    }

    /**
     * Close connection.
     */
    public void close()
    {
        try
        {            
            // Each close has its own try, so a failure on one stream does not skip closing the
            // rest or the socket.
            try
            {
                in.close();
            }
            catch (Exception e) { }
            
            try
            {
                ins.close();
            }
            catch (Exception e) { }

            try
            {
                out.close();
            }
            catch (Exception e) { }
            
            try
            {
                socket.close();
            }
            catch (Exception e) { }
        }
        catch (Exception ex) 
        {
        }
    }

    private java.net.Socket socket;
    private PrintWriter out;
    private BufferedReader in;
    /**
     * This is the raw socket input stream that the reader in wraps. It is closed separately after
     * the reader.
     */
    private InputStream ins;
}
