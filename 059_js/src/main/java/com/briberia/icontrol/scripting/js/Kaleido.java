/*
 * Exposes Kaleido device control to scripts by building XML-like command strings and passing them
 * to the inherited sendCommand or sendReceiveCommand. Setters and functions only send a command.
 * Getters send a query and pull the value out of the reply with DOTALL regular expressions; when
 * the reply does not match, they log a warning and return null or 0. Subclasses supply the layout
 * file extension, which jsSet_layout appends and which jsGet_layout and jsGet_layouts strip. The
 * open and close calls add a fixed suffix to the address before delegating upward.
 */
package com.briberia.icontrol.scripting.js;

import com.briberia.common.util.XmlUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

/**
 * The basic class for generic Kaleido devices.
 */

public abstract class Kaleido extends Gateway {
    
    /**
     * Shared by the getters below to log replies that match none of the expected patterns.
     */
    private static final Logger log = Logger.getLogger(Kaleido.class);
    
    /**
     * Subclasses override this with their own name.
     */
    public String getClassName() {
        return "Kaleido";
    }
    
    /**
     * Returns the extension without its dot; jsSet_layout adds the dot. It is also inserted
     * unquoted into regular expressions, so it must not contain regex metacharacters.
     */
    protected abstract String getLayoutExtension();
    
    /***************************************************************************
     * Kaleido methods.                                                     *
     **************************************************************************/
    
    public abstract void jsFunction_loadLayout(String layoutName) throws IOException;

    /**
     * The address gets the fixed suffix "_0_4_0_0" before it is passed on, so callers pass a bare
     * address.
     */
    public void jsFunction_openID(String ipAddress) throws IOException {
        super.jsFunction_openID(ipAddress + "_0_4_0_0");
    }    

    /**
     * Adds the same suffix as jsFunction_openID and hands the result to the inherited
     * jsFunction_close.
     */
    public void jsFunction_closeID(String ipAddress) throws IOException {
        super.jsFunction_close(ipAddress + "_0_4_0_0");
    }    

    /**
     * Goes through jsFunction_openID rather than the superclass, so the suffix is added here too.
     */
    public void jsFunction_open() throws IOException {
        jsFunction_openID(this.ipAddress);
    }    
    
    public void jsFunction_close() throws IOException {
        jsFunction_closeID(this.ipAddress);
    }    
    
    /* Additional Methods */
    public void jsFunction_setText(String address, String textValue) throws IOException {
    	// Both values pass through XmlUtil.encodeXMLAttribute inside double quotes, and the
    	// command ends in CRLF like every command in this class. Example: setText("a1", "Hi")
    	// sends <setKDynamicText>set address="a1" text="Hi"</setKDynamicText>.
    	sendCommand(
            "<setKDynamicText>" +
            "set address=\"" + XmlUtil.encodeXMLAttribute(address) + "\" " +
            "text=\""+ XmlUtil.encodeXMLAttribute(textValue) +"\"" +
            "</setKDynamicText>\r\n");
    }

    /**
     * statusObject must be a String or an Integer. A String is encoded and sent as it is. An
     * Integer is mapped to a fixed word. Any other type fails the Integer cast, and null does too,
     * because it is not a String.
     */
    public void jsFunction_setStatus(String id, Object statusObject, String statusMessage) throws IOException {
        String status;
        if (statusObject instanceof String) {
            status = XmlUtil.encodeXMLAttribute((String) statusObject);
        } else {
            int statusCode = ((Integer) statusObject).intValue();
            // The mapping is 10 to OK, 20 to WARNING, and -1 or -4 to DISABLE. Every other code
            // becomes ERROR, so 0 or 30 both send ERROR.
            switch (statusCode) {
            case 10:
                status = "OK";
                break;
            case 20:
                status = "WARNING";
                break;
            case -1:
            case -4:
                status = "DISABLE";
                break;
            default:
                status = "ERROR";
                break;
            }
        }
    	// status is not encoded again here: the String branch already encoded it, and the mapped
    	// words need no encoding.
    	sendCommand(
            "<setKStatusMessage>" +
            "set id=\"" + XmlUtil.encodeXMLAttribute(id) + "\" " + 
            "status=\"" + status +"\" " + 
            "message=\"" + XmlUtil.encodeXMLAttribute(statusMessage) +"\"" + 
            "</setKStatusMessage>\r\n");
    }

    /* Layout Methods */
    public void jsSet_layout(String layoutName) throws IOException {
        // For the K2 subclass this is ".kg2".
        String extension = '.'+getLayoutExtension();
        // Unlike the other commands, the layout name is not wrapped in quotes.
        StringBuffer command = new StringBuffer("<setKCurrentLayout>set ");
        command.append(XmlUtil.encodeXMLAttribute(layoutName));
        // The check uses the raw name, so both "Main" and "Main.kg2" result in sending Main.kg2
        // once.
        if (!layoutName.endsWith(extension))
            command.append(extension);
        command.append("</setKCurrentLayout>\r\n");
        sendCommand(command.toString());
    }
        
    public String jsGet_layout() throws IOException 
    {
        String layout = sendReceiveCommand("<getKCurrentLayout/>\r\n");
        // match any string followed by <kCurrentLayout>, an optional name= and quote, then anything up to the layout extension, an optional quote, then the remaining string.
        String PATTERN = ".*<kCurrentLayout>(?:name=)?+[\\\"\\']?+(.*)\\." +  getLayoutExtension() + "[\\\"\\']?+<\\/kCurrentLayout>.*";
        // DOTALL lets .* run across the reply's line breaks. The capture is greedy, so it stops at
        // the last ".ext" before the closing tag. Example: with extension xml, the reply
        // <kCurrentLayout>name="Main.xml"</kCurrentLayout> yields Main.
        Pattern pattern = Pattern.compile(PATTERN, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(layout);
        if (matcher.matches())
            return matcher.group(1);
        else
        {
            // A reply without the tag, or without the extension, ends here with null.
            log.warn("jsGet_layout - no match for '"+PATTERN+"' found in reply string '" + layout+"' from Kaleido at "+ipAddress);
            return null;
        }
    }

    public Scriptable jsGet_layouts() throws IOException
    {
        String layouts = sendReceiveCommand("<getKLayoutList/>\r\n");

        String PATTERN = ".*<kLayoutList>(.*)<\\/kLayoutList>.*";
        // DOTALL is needed because the list may span several lines of the reply.
        Pattern pattern = Pattern.compile(".*<kLayoutList>(.*)<\\/kLayoutList>.*", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(layouts);

       
        if (!matcher.matches()) 
        {
            log.warn("jsGet_layouts - No match found for '.*<kLayoutList>(.*)<\\/kLayoutList>.*' in string '" +layouts+"'");
            return null;
        }
        
        // Example with extension kg2: "A.kg2 B.kg2\r\n" splits into ["A","B"], because
        // String.split drops the trailing empty piece. An empty list yields a one-element array
        // holding an empty string.
        String filenames = matcher.group(1);
        // split by the layout extension followed by any whitespace
        String[] strings = filenames.split("\\."+getLayoutExtension()+"\\s*");
        // Wraps the Java array as a script array, so scripts can index it and read its length.
        NativeArray result = new NativeArray(strings);

        return result;
    }

    /* Miscellaneous Methods */
    public void jsFunction_setAssignment(String channel, String monitor) throws IOException 
    {
        sendCommand(
            "<setKChannel>"+
            "set channelname=\""+XmlUtil.encodeXMLAttribute(channel)+"\" "+
            "monitor=\""+XmlUtil.encodeXMLAttribute(monitor)+"\""+
            "</setKChannel>\r\n");
    }

    public void jsFunction_saveLayout(String layoutName) throws IOException 
    {
        // No extension is added here, unlike jsSet_layout.
        sendCommand(
            "<setKSaveLayout>"+
            "set name=\""+XmlUtil.encodeXMLAttribute(layoutName)+"\""+
            "</setKSaveLayout>\r\n");
    }
    public void jsFunction_setCountdownTimer(String id, String preset, Object direction, Object loop) throws IOException 
    {
        // A Boolean true becomes DOWN and false becomes UP. Any other value is turned into a
        // string and encoded, so null is sent as "null".
        if (direction instanceof Boolean) direction = ((Boolean)direction).booleanValue() ? "DOWN" : "UP";
        else direction = XmlUtil.encodeXMLAttribute(String.valueOf(direction));
        // Same rule for loop: true becomes ON and false becomes OFF.
        if (loop instanceof Boolean) loop = ((Boolean)loop).booleanValue() ? "ON" : "OFF";
        else loop = XmlUtil.encodeXMLAttribute(String.valueOf(loop));
        
        sendCommand(
            "<setKTimer>"+
            "set id=\""+XmlUtil.encodeXMLAttribute(id)+"\" "+
            "preset=\""+XmlUtil.encodeXMLAttribute(preset)+"\" "+
            "direction=\""+direction+"\" "+
            "loop=\""+loop+"\""+
            "</setKTimer>\r\n");
    
    }
    public void jsFunction_resetCountdownTimer(String id) throws IOException 
    {
        // Reset, start and stop share the setKTimerTrigger command and differ only in the trigger
        // word.
        sendCommand(
            "<setKTimerTrigger>"+
            "set id=\""+XmlUtil.encodeXMLAttribute(id)+"\" "+
            "trigger=\"reset\""+
            "</setKTimerTrigger>\r\n");
    }
    public void jsFunction_startCountdownTimer(String id) throws IOException 
    {
        sendCommand(
            "<setKTimerTrigger>"+
            "set id=\""+XmlUtil.encodeXMLAttribute(id)+"\" "+
            "trigger=\"start\""+
            "</setKTimerTrigger>\r\n");
    }
    public void jsFunction_stopCountdownTimer(String id) throws IOException 
    {
        sendCommand(
            "<setKTimerTrigger>"+
            "set id=\""+XmlUtil.encodeXMLAttribute(id)+"\" "+
            "trigger=\"stop\""+
            "</setKTimerTrigger>\r\n");
    }
    public void jsFunction_fireAction(String action) throws IOException 
    {
        sendCommand(
            "<setKFireAction>"+
            "set name=\""+XmlUtil.encodeXMLAttribute(action)+"\""+
            "</setKFireAction>\r\n");
    }

    /* Audio Out Methods */
    public Object jsGet_audioOut() throws IOException 
    {
    	// <getKAudioOut/>
    	String audioOut = sendReceiveCommand("<getKAudioOut/>\r\n");
    	
    	// <kAudioOut> Type=.NONE.</kAudioOut>
    	String PATTERN_NONE = ".*<kAudioOut>Type=.NONE.<\\/kAudioOut>.*";
    	// Four reply shapes are tried in order: NONE, AUDIOCARD, EMBEDDED, STREAMING. Each
    	// unescaped '.' matches any single character, such as the quotes around values. A NONE
    	// reply returns null, the same result as an unrecognised reply; only the log line tells
    	// them apart.
    	Pattern pattern = Pattern.compile(".*<kAudioOut>Type=.NONE.<\\/kAudioOut>.*", Pattern.DOTALL);
    	Matcher matcher = pattern.matcher(audioOut);
    	if (matcher.matches())
    	    return null;
    	
    	// <kAudioOut> Type=.AUDIOCARD. Input=.(.*).</kAudioOut>
    	String PATTERN_AUDIOCARD = ".*<kAudioOut>Type=.AUDIOCARD. Input=.(.*).<\\/kAudioOut>.*";
    	pattern = Pattern.compile(".*<kAudioOut>Type=.AUDIOCARD. Input=.(.*).<\\/kAudioOut>.*", Pattern.DOTALL);
    	matcher = pattern.matcher(audioOut);
    	if (matcher.matches())
    	{
    	    // Example: <kAudioOut>Type="AUDIOCARD" Input="3"</kAudioOut> returns 3. A non-numeric
    	    // capture throws NumberFormatException.
    	    return new Integer(matcher.group(1));
    	}
    	
    	// <kAudioOut> Type=.EMBEDDED. Input=.(.*). Group=.(.*). AES=.(.*).</kAudioOut>
    	String PATTERN_EMBEDDED = ".*<kAudioOut>Type=.EMBEDDED. Input=.(.*). Group=.(.*). AES=.(.*).<\\/kAudioOut>.*";
    	pattern = Pattern.compile(".*<kAudioOut>Type=.EMBEDDED. Input=.(.*). Group=.(.*). AES=.(.*).<\\/kAudioOut>.*", Pattern.DOTALL);
    	matcher = pattern.matcher(audioOut);
    	if (matcher.matches())
    	{
    		// Each capture must parse as an integer, or NumberFormatException escapes the getter.
    		Integer input = new Integer(matcher.group(1));
    		Integer group = new Integer(matcher.group(2));
    		Integer aes = new Integer(matcher.group(3));
    		try {
				// Context.enter is paired with Context.exit in the finally block, so the thread's
				// context is released even when newObject throws. The object returned has the same
				// input, group and aes shape that jsSet_audioOut accepts.
				Context cx = Context.enter();
				Scriptable scriptable = cx.newObject(this, "Object");
				scriptable.put("input", scriptable, input);
				scriptable.put("group", scriptable, group);
				scriptable.put("aes", scriptable, aes);
				return scriptable;
			} finally {
				Context.exit();
			}
    	}

    	// <kAudioOut> Type=.STREAMING. IP=.(.*). FeedID=.(.*).</kAudioOut>
    	String PATTERN_STREAMING = ".*<kAudioOut>Type=.STREAMING. IP=.(.*). FeedID=.(.*).<\\/kAudioOut>.*";
    	pattern = Pattern.compile(".*<kAudioOut>Type=.STREAMING. IP=.(.*). FeedID=.(.*).<\\/kAudioOut>.*", Pattern.DOTALL);
    	matcher = pattern.matcher(audioOut);
    	if (matcher.matches()) {
    	    // Host and feed stay strings; no numeric parsing is done.
    	    String host = matcher.group(1);
    	    String feed = matcher.group(2);
	        
    		try {
				Context cx = Context.enter();
				Scriptable scriptable = cx.newObject(this, "Object");
				scriptable.put("host", scriptable, host);
				scriptable.put("feed", scriptable, feed);
	    		return scriptable;
			} finally {
				Context.exit();
			}
    	}
    	
    	log.warn("jsGet_audioOut - no match for expected patterns found in reply string '" + audioOut+"' from Kaleido at "+ipAddress);
    	return null;
    	
    }

    /**
     * This is the inverse of jsGet_audioOut. null sends NONE. A Number sends AUDIOCARD with its
     * intValue, so 2.7 becomes 2. A Scriptable with an aes property sends EMBEDDED, and any other
     * Scriptable sends STREAMING. All other values throw.
     */
    public void jsSet_audioOut(Object audio) throws IOException
    {
        if (audio == null) {
            sendCommand("<setKAudioOut>set Type=\"NONE\"</setKAudioOut>\r\n");
        } else if (audio instanceof Number) {
            sendCommand("<setKAudioOut>set Type=\"AUDIOCARD\" Input=\"" + ((Number) audio).intValue() +"\"</setKAudioOut>\r\n");
        } else if (audio instanceof Scriptable) {
            Scriptable object = (Scriptable) audio;
            // The presence of aes alone selects EMBEDDED. input and group must then be Numbers, or
            // the casts throw ClassCastException.
            if (object.has("aes", object)) {
                int input = ((Number)object.get("input", object)).intValue();
                int group = ((Number)object.get("group", object)).intValue();
                int aes = ((Number)object.get("aes", object)).intValue();
                sendCommand(
                    "<setKAudioOut>"+
                    "set Type=\"EMBEDDED\" " +
                    "Input=\"" + input + "\" " +
                    "Group=\"" + group +"\" " +
                    "AES=\"" + aes + "\""+
                    "</setKAudioOut>\r\n");
            } else {
                // String.valueOf lets numeric host or feed values through as text.
                String host = String.valueOf(object.get("host", object));
                String feed = String.valueOf(object.get("feed", object));
                sendCommand(
	                "<setKAudioOut>"+
	                "set Type=\"STREAMING\" "+
	                "IP=\"" + host + "\" "+
	                "FeedID=\"" + feed +"\""+
	                "</setKAudioOut>\r\n");
            }
    	} else {
    		throw new IllegalArgumentException("audioOut value must be null, a number, an object with input, group and aes properties or an object with host and feed properties.");
    	}
    }
    
    /**
     * A non-numeric capture throws NumberFormatException. An unmatched reply returns 0, which
     * callers cannot tell apart from a real volume of 0.
     */
    public int jsGet_audioOutVolume() throws IOException 
    {
    	// <getKAudioOutVolume/>
    	String volume = sendReceiveCommand("<getKAudioOutVolume/>\r\n");
    	// <kAudioOutVolume> volume=.(.*).</kAudioOutVolume>
    	String PATTERN = ".*<kAudioOutVolume>volume=.(.*).<\\/kAudioOutVolume>.*";
    	Pattern pattern = Pattern.compile(".*<kAudioOutVolume>volume=.(.*).<\\/kAudioOutVolume>.*", Pattern.DOTALL);
    	Matcher matcher = pattern.matcher(volume);   	
    	if (matcher.matches())
    	    return Integer.parseInt(matcher.group(1));
    	log.warn("jsGet_audioOutVolume - no match for '.*<kAudioOutVolume>volume=.(.*).<\\/kAudioOutVolume>.*' found in reply string '"+volume+"' from Kaleido at "+ipAddress);
    	return 0;
    }
    public void jsSet_audioOutVolume (int volume) throws IOException 
    {
    	// <setKAudioOutVolume>set volume="valueInDdB"</setKAudioOutVolume>
    	sendCommand("<setKAudioOutVolume>set volume=\""+volume+"\"</setKAudioOutVolume>\r\n"); 
    }

    /**
     * Returns the captured mode text, or null if the reply does not match.
     */
    public String jsGet_audioOutMode() throws IOException 
    {
    	// <getKAudioOutMode/>
    	String mode = sendReceiveCommand("<getKAudioOutMode/>\r\n");
    	// <kAudioOutMode> mode=.(.*).</kAudioOutMode>
    	String PATTERN = ".*<kAudioOutMode>mode=.(.*).<\\/kAudioOutMode>.*";
    	// DOTALL so that . also matches \r and \n
    	Pattern pattern = Pattern.compile(".*<kAudioOutMode>mode=.(.*).<\\/kAudioOutMode>.*", Pattern.DOTALL);
    	Matcher matcher = pattern.matcher(mode);   	
    	if (matcher.matches())
    		return matcher.group(1);
    	log.warn("jsGet_audioOutMode - no match for '.*<kAudioOutMode>mode=.(.*).<\\/kAudioOutMode>.*' found in reply string '"+mode+"' from Kaleido at "+ipAddress);
    	return null;
    }
    public void jsSet_audioOutMode(String mode) throws IOException 
    {
    	sendCommand("<setKAudioOutMode>set mode=\""+mode+"\"</setKAudioOutMode>\r\n"); 
    }

    
}
