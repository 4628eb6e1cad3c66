/*
 * Lets a request through the valve chain only when it arrived on the frame IP or the loopback
 * address, or when /tmp/nomaster exists, and otherwise answers 403. The frame IP is fixed once by
 * setKxsystemDotProperties and then read by invoke on every request.
 */
package com.briberia.xadmin.valve;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.ValveContext;
import org.apache.catalina.valves.ValveBase;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XAdminValve extends ValveBase {

    private static final Log log = LogFactory.getLog( XAdminValve.class );

    /**
     * Stays null until setKxsystemDotProperties runs, and a null value matches no request address.
     */
    private String frameIP = null;

    /**
     * Resolves frameIP in three steps: the IPAddress.machine.vroom entry of the given properties
     * file, then the local host's address, then 127.0.0.1. Each failure is logged and falls
     * through to the next step, so frameIP is never null after this call.
     */
    public void setKxsystemDotProperties( final String kxsystemDotProperties ) {
        try {
            final PropertyResourceBundle bundle = new PropertyResourceBundle(
                    new FileInputStream( kxsystemDotProperties )
            );

            frameIP = bundle.getString( "IPAddress.machine.vroom" );
        } catch( MissingResourceException e ) {
            log.error(
                    "Missing resource IPAddress.machine.vroom in file [" + kxsystemDotProperties + "].",
                    e
            );
        } catch( FileNotFoundException e ) {
            log.error( "Missing configuration file [" + kxsystemDotProperties + "].", e );
        } catch( IOException e ) {
            log.error( "Cannot get frame ip", e );  
            e.printStackTrace();
        }

        if( frameIP == null ) {
            try {
                frameIP = InetAddress.getLocalHost().getHostAddress();
            } catch( UnknownHostException e ) {
                log.error( "Cannot get localhost ip", e );
            }
        }

        if( frameIP == null ) {
            frameIP = "127.0.0.1";
        }

        log.info( "Will use '" + frameIP + "' as frame ip.");
    }

    public void invoke(
        final Request request,
        final Response response,
        final ValveContext context
    ) throws IOException, ServletException {
        // This is the server-side address the request came in on, not the client's address.
        String requestedIP = request.getRequest().getLocalAddr();
        File nomaster = new File( "/tmp/nomaster" );


        if(
            ! requestedIP.equals( frameIP )
                && ! requestedIP.equals( "127.0.0.1" )
                && ! nomaster.exists()
        ) {
            ((HttpServletResponse)response).sendError(
                    HttpServletResponse.SC_FORBIDDEN
            );
        } else {
            // Only this branch passes the request on; the error branch ends the chain.
            context.invokeNext(request, response );
        }
    }
}
