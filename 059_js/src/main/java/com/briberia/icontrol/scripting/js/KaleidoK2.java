/*
 * Drives the K2 variant of the Kaleido device, whose layouts use the "kg2" extension. It forwards
 * the shared Kaleido commands unchanged and adds alarm-group enable and disable commands,
 * deprecated function-style layout getters, and a raw send-and-receive passthrough. It also adds a
 * metadata query that turns the device's reply into a script XML object.
 */
package com.briberia.icontrol.scripting.js;

import com.briberia.common.util.XmlUtil;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class KaleidoK2 extends Kaleido {

    private static final long serialVersionUID = 9178713754339087956L;

    private static final Logger log = Logger.getLogger(KaleidoK2.class);

	public String getClassName() {
		return "KaleidoK2";
	}	

    protected String getLayoutExtension() {
        // jsSet_layout appends ".kg2" to names without it, and jsGet_layout strips it from the
        // reply.
        return "kg2";
    }
    
    public void jsConstructor(String remoteK2) throws UnknownHostException, IOException {
        // Passes the host together with the inherited PORT to the superclass constructor.
        super.jsConstructor(remoteK2, PORT);
    }


    public void jsFunction_openID(String ipAddress) throws IOException {
        // The inherited version adds the address suffix once; this override adds nothing more.
        super.jsFunction_openID(ipAddress);
    }    

    public void jsFunction_closeID(String ipAddress) throws IOException {
        super.jsFunction_closeID(ipAddress);
    }    

    public void jsFunction_open() throws IOException {
        // The base open calls jsFunction_openID, which resolves to this class's override and then
        // to the suffixing base version.
        super.jsFunction_open();
    }    
    
    public void jsFunction_close() throws IOException {
        super.jsFunction_close();
    }   
    
    /* Additional Methods */
    public void jsFunction_setText(String address, String textValue) throws IOException {
        super.jsFunction_setText(address, textValue);
    }

    public void jsFunction_setStatus(String id, Object status, String statusMessage) throws IOException {
        // Keeps the Object parameter, so numeric status codes still reach the base mapping to OK,
        // WARNING, DISABLE or ERROR.
        super.jsFunction_setStatus(id, status, statusMessage);
    }
    
    /* Layout Methods */
    public void jsFunction_loadLayout(String layoutName) throws IOException
    {
        // Same as setting the layout property: ".kg2" is appended when it is missing.
        jsSet_layout(layoutName);
    }
    
    public void jsSet_layout(String layoutName) throws IOException 
    {
        super.jsSet_layout(layoutName);
    }

    public String jsGet_layout() throws IOException 
    {
        return super.jsGet_layout();
    }
    
    /** Deprecated, use jsGet_layout() */
    public String jsFunction_getLayout() throws IOException 
    {
        // Logs a deprecation warning on every call, then returns the same result as the layout
        // property.
        log.warn("jsFunction_getLayout - deprecated");
        return jsGet_layout();
    }
    
    /** Deprecated, use jsGet_layouts() */
    public Scriptable jsFunction_getLayouts() throws IOException
    {
        // Logs a deprecation warning on every call, then returns the same array, or null, as the
        // layouts property.
        log.warn("jsFunction_getLayouts - deprecated");
        return jsGet_layouts();
    }
    
    public Scriptable jsGet_layouts() throws IOException
    {
        return super.jsGet_layouts();
    }
    
    /* Miscellaneous Methods */
    public void jsFunction_saveLayout(String layoutName) throws IOException 
    {
        super.jsFunction_saveLayout(layoutName);
    }

    public void jsFunction_setAssignment(String channel, String monitor) throws IOException 
    {
        super.jsFunction_setAssignment(channel, monitor);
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

    public void jsFunction_enableAlarmGroup(String group) throws IOException 
    {
    	// The group name is encoded inside double quotes; disabling uses the same format under a
    	// different tag.
    	sendCommand("<setKEnableAlarmGroup>set name=\""+XmlUtil.encodeXMLAttribute(group)+"\"</setKEnableAlarmGroup>\r\n");
    }

    public void jsFunction_disableAlarmGroup(String group) throws IOException 
    {
    	sendCommand("<setKDisableAlarmGroup>set name=\""+XmlUtil.encodeXMLAttribute(group)+"\"</setKDisableAlarmGroup>\r\n");
    }
    
    public String jsFunction_sendReceiveCommand(String command) throws IOException
    {
        // Gives scripts direct access to send any command string and receive the raw reply.
        return super.jsFunction_sendReceiveCommand(command);
    }
    
    public Scriptable jsFunction_getMetadata(String inputName) throws IOException
    {
        String response = sendReceiveCommand("<getKMetaData>get dataname="+ inputName +"</getKMetaData>\r\n");
        // Only a short reply, under 12 characters, that contains "nack" counts as a refusal.
        // Example: "nack\r\n" is 6 characters and throws, while a longer reply that contains
        // "nack" is passed on as metadata.
        if (response.indexOf("nack") >= 0 && response.length() < 12)
            throw new IOException("Received response '"+response+"' for command '<getKMetaData/>'");
        // Context.enter is balanced by Context.exit in the finally block, so the context is
        // released even if the XML constructor throws.
        Context cx = Context.enter();
        try
        {
            // Calls the script XML constructor in this object's scope with the whole reply text,
            // so the reply must parse as XML.
            return cx.newObject(this, "XML", new Object[]{response});
        }
        finally
        {
            Context.exit();
        }
    }
    
    /* Audio Out Methods */
    public Object jsGet_audioOut() throws IOException 
    {
        // Returns null for a NONE reply or an unmatched reply, and otherwise an Integer or a
        // script object.
        return super.jsGet_audioOut();
    }
    public void jsSet_audioOut(Object audio) throws IOException
    {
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
        // Returns null when the reply does not match.
        return super.jsGet_audioOutMode();
    }
    public void jsSet_audioOutMode(String mode) throws IOException 
    {
        super.jsSet_audioOutMode(mode);
    }
}
