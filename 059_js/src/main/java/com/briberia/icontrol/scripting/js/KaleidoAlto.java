/*
 * Drives the Alto variant of the Kaleido device, whose layouts use the "xml" extension. Most of
 * its members forward to Kaleido unchanged, so the shared command formats and address suffix apply
 * here too. It adds a vertical offset setter and an FTP-based layout load, which opens its own FTP
 * session to ipAddress and logs errors instead of throwing them.
 */
package com.briberia.icontrol.scripting.js;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

public class KaleidoAlto extends Kaleido 
{
    private static final long serialVersionUID = -306122133073059013L;
    /**
     * Used only by jsFunction_ftpLayout to report FTP failures.
     */
    private static final Logger log = Logger.getLogger(KaleidoAlto.class);

    public String getClassName() 
    {
        return "KaleidoAlto";
    }

    protected String getLayoutExtension() 
    {
        // jsSet_layout appends ".xml" to names without it, and jsGet_layouts splits the list on
        // ".xml".
        return "xml";
    }

    public void jsConstructor(String remoteAlto) throws UnknownHostException, IOException 
    {
        // Passes the host together with Kaleido.PORT to the inherited constructor.
        super.jsConstructor(remoteAlto, Kaleido.PORT);
    }

    public void jsFunction_openID(String ipAddress) throws IOException 
    {
        // The inherited version adds the address suffix, so callers pass a bare address here.
        super.jsFunction_openID(ipAddress);
    }

    public void jsFunction_closeID(String ipAddress) throws IOException 
    {
        super.jsFunction_closeID(ipAddress);
    }

    public void jsSet_layout(String layoutName) throws IOException 
    {
        super.jsSet_layout(layoutName);
    }

    public String jsGet_layout() throws IOException 
    {
        return super.jsGet_layout();
    }

    public void jsFunction_loadLayout(String filename) throws IOException 
    {
        // Loading a layout is the same as setting the layout property, so ".xml" is appended when
        // it is missing.
        jsSet_layout(filename);
    }

    /**
     * Connects over FTP to ipAddress, logs in as user "layouts" without a password call, and
     * quotes a raw Kload command for the file under the device's layouts folder. The file name
     * goes in as given, with no extension added. Every failure is logged and nothing is thrown to
     * the script.
     */
    public void jsFunction_ftpLayout(String iFileName) 
    {
        FTPClient ftpClient = null;
        try 
        {
            ftpClient = new FTPClient();
            ftpClient.setRemoteHost(ipAddress);
            ftpClient.connect();
            ftpClient.user("layouts");
            String[] validCodes = {""};
            String path = "Kload \\hard disk\\Layouts\\" + iFileName;
            ftpClient.quote(path, validCodes);
        }
        catch(IOException ioe) 
        {
            // this will catch any IO problems with the socket
            log.error("loadLayout - Unable to Send command!", ioe);
        }
        catch(FTPException ftpe) 
        {
            //Swallow this error as it just means "Command okay."
            if (!"Command okay.".equals(ftpe.getMessage()))
                log.error("loadLayout - Unable to send command!", ftpe);
        }
        // quit sits in its own try, so it is still attempted after the send block has logged a
        // failure.
        try
        {
            ftpClient.quit();
        }
        catch(IOException ioe) 
        {
            // this will catch any IO problems with the socket
            log.error("loadLayout - Unable to send command!", ioe);
        }
        catch(FTPException ftpe) 
        {
            // this catches ftp-specific exceptions e.g. login incorrect,
            // command not recognised etc
            log.error("loadLayout - Unable to send command!", ftpe);
        }
    }
    
    public Scriptable jsGet_layouts() throws IOException
    {
        return super.jsGet_layouts();
    }

    /* Miscellaneous Methods */
    public void jsFunction_setText(String address, String textValue) throws IOException 
    {
        super.jsFunction_setText(address, textValue);
    }

    /**
     * The String parameter is passed on to the Object parameter, so the base method takes its
     * String branch: the value is encoded and sent as it is, with no numeric-code mapping.
     */
    public void jsFunction_setStatus(String id, String status, String statusMessage) throws IOException 
    {
        super.jsFunction_setStatus(id, status, statusMessage);
    }

    public void jsFunction_setAssignment(String channel, String monitor) throws IOException 
    {
        super.jsFunction_setAssignment(channel, monitor);
    }

    public void jsFunction_saveLayout(String layoutName) throws IOException 
    {
        super.jsFunction_saveLayout(layoutName);
    }
    
    public void jsFunction_setCountdownTimer(String id, String preset, Object direction, Object loop) throws IOException 
    {
        super.jsFunction_setCountdownTimer(id, preset, direction, loop);
    }
    
    public void jsFunction_resetCountdownTimer(String id) throws IOException 
    {
        super.jsFunction_resetCountdownTimer(id);
    }
    
    public void jsFunction_startCountdownTimer(String id) throws IOException 
    {
        super.jsFunction_startCountdownTimer(id);
    }
    
    public void jsFunction_stopCountdownTimer(String id) throws IOException 
    {
        super.jsFunction_stopCountdownTimer(id);
    }
    
    public void jsFunction_fireAction(String action) throws IOException 
    {
        super.jsFunction_fireAction(action);
    }

    /* Altos Only Methods */
    public void jsSet_verticalOffset(int offset) throws IOException 
    {
    	// <setKVerticalOffset>set offset="d"</setKVerticalOffset>
    	sendCommand("<setKVerticalOffset>set offset=\""+offset+"\"</setKVerticalOffset>\r\n"); 
    }

    /* Audio Out Methods */
    public Object jsGet_audioOut() throws IOException 
    {
    	// Returns null, an Integer, or a script object, exactly as the base getter does.
    	return super.jsGet_audioOut();
    }
    public void jsSet_audioOut(Object audio) throws IOException
    {
    	// Accepts the same value shapes as the base setter and throws for anything else.
    	super.jsSet_audioOut(audio);
    }
    
    public int jsGet_audioOutVolume() throws IOException 
    {
    	// Returns 0 when the reply does not match.
    	return super.jsGet_audioOutVolume();
    }
    public void jsSet_audioOutVolume (int volume) throws IOException 
    {
    	super.jsSet_audioOutVolume(volume);
    }

    public String jsGet_audioOutMode() throws IOException 
    {
    	return super.jsGet_audioOutMode();
    }
    public void jsSet_audioOutMode(String mode) throws IOException 
    {
    	super.jsSet_audioOutMode(mode);
    }

}
