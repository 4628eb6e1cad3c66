/*
 * Implements a browser-style XMLHttpRequest object for Rhino scripts on top of java.net
 * URLConnection. A script calls open to record the method, URL and credentials, may add headers
 * with setRequestHeader, and then calls send. send runs doSend either inline or on a new thread;
 * doSend opens the connection, applies headers and timeouts, writes the body, reads the status and
 * then reads the body. Every state change goes through setReadyState, which invokes the script's
 * onreadystatechange function. The response text builds up in a buffer, unless a stream listener
 * function takes it chunk by chunk, and responseXML is parsed from that text only when first asked
 * for. When pollInterval is nonzero, the async thread repeats the request until the interval is
 * set back to zero.
 */
package com.briberia.icontrol.scripting.js;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.tools.Base64;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Rhino exposes jsFunction_ methods as script functions and jsGet_/jsSet_ pairs as properties; the
 * fields hold one request's state, and open resets them when the object is reused.
 */
public class XMLHttpRequest extends ScriptableObject {
	/**
	 * Size of each read from the response, in chars when buffering and in bytes when streaming to
	 * the listener.
	 */
	private static final int BUFFER_SIZE = 1024;
		
	private static final long serialVersionUID = 413L;

	private static Logger log = Logger.getLogger(XMLHttpRequest.class);
	
    /**
     * The state values rise in the order a request passes through them, and checks such as
     * readyState < HEADERS_RECEIVED depend on that order.
     */
    public static final int UNSENT = 0; //Open() not called yet.
    public static final int OPENED = 1; //Send() not called yet.
    public static final int HEADERS_RECEIVED = 2; //Send() called, headers and status are available.
    public static final int LOADING = 3; //Downloading; responseText holds partial data.
    public static final int DONE = 4; //The operation is complete. 
    
    private URL url;
    private String httpMethod;
    /**
     * Set only when the opened connection is HTTP; urlConnection below is set on every doSend.
     */
    private transient HttpURLConnection httpURLConnection;
    private transient URLConnection urlConnection;
    private int httpStatus;
    private String httpStatusText;
    /**
     * Stays null until the first header is set; open and abort both clear it.
     */
    private Map<String,String> requestHeaders;
    private String userName;
    private String password;
    private StringBuffer responseTextBuffer;
    private Document responseXML;
    private int readyState = 0;
    private Function readyStateChangeFunction;
    private boolean asyncFlag;
    private Thread asyncThread;
    private boolean sendFlag;
    private boolean errorFlag;
    /**
     * Milliseconds for both the connect timeout and the read timeout; by URLConnection rules, 0
     * means wait indefinitely.
     */
    private int timeout = 0;
    /**
     * Milliseconds between repeated async requests; 0 means a single request.
     */
    protected int pollInterval;
    /**
     * When set, the response body goes to this function in chunks and is not buffered.
     */
    private Function mirandaStreamListener;
    /**
     * Checked between the steps of doSend, so an aborted request stops before firing further state
     * changes.
     */
    private boolean aborted;
    
    /**
     * Defines the five constants on the constructor when i is 0 and on the prototype when i is 1,
     * so both XMLHttpRequest.DONE and request.DONE work; the prototype lookup needs the class
     * already defined in this scope.
     */
    public static void defineConstants( ScriptableObject ctorScope) {
    	int attr = ScriptableObject.PERMANENT | ScriptableObject.READONLY |
                   ScriptableObject.DONTENUM;
    	for( int i = 0;i < 2;i++) {
	    	ScriptableObject scope = i == 0 ? ctorScope 
	    	              : (ScriptableObject)ScriptableObject.getClassPrototype( ctorScope, "XMLHttpRequest");

	        scope.defineProperty("UNSENT",             new Integer(UNSENT),           attr);
	        scope.defineProperty("OPENED",             new Integer(OPENED),           attr);
	        scope.defineProperty("HEADERS_RECEIVED",   new Integer(HEADERS_RECEIVED), attr);
	        scope.defineProperty("LOADING",            new Integer(LOADING),          attr);
	        scope.defineProperty("DONE",               new Integer(DONE),             attr);
    	}
    }

    /**
     * Rhino calls this for new XMLHttpRequest(); all setup happens in open.
     */
    public void jsConstructor() {
    }

    public String getClassName() {
        return "XMLHttpRequest";
    }
    
    public void jsFunction_setRequestHeader( String headerName, String value) {
    	setRequestHeader( headerName, value);
    }
    
    /**
     * Serves both script calls and the Authorization header from open; a null name is ignored
     * silently, while a wrong state throws.
     */
    private void setRequestHeader( String headerName, String value) {
    	if( headerName == null) return;
    	if( readyState != OPENED) throw new IllegalStateException( "Ready state must be OPENED to set a request header");
	    if(sendFlag) {
	    	throw new IllegalStateException("Request already sent");
	    }
	    String lowerHeader = headerName.toLowerCase();
	    // Proxy- and Sec- headers are dropped without error, matched without regard to case.
	    if( lowerHeader.startsWith( "proxy-") || lowerHeader.startsWith( "sec-")) {
	    	return;
	    }
	    if( requestHeaders == null) {
	    	requestHeaders = new HashMap<String,String>();
	    }

	    // a header set more than once gets its values joined
	    String previousValue = requestHeaders.get( headerName);
	    // For example, setting Accept to "a" and then to "b" stores "a, b"; keys are matched with
	    // their exact case, so "accept" and "Accept" are stored as separate entries.
	    if( previousValue == null) {
		    requestHeaders.put( headerName, value);
	    }
	    else {
		    requestHeaders.put( headerName, previousValue + ", " + value);
	    }
    }
    
    public String jsFunction_getAllResponseHeaders() {
    	// Before headers arrive, or after abort sets errorFlag, the result is an empty string.
    	if( readyState < HEADERS_RECEIVED || errorFlag) return "";
    	Map<String,List<String>> fields = urlConnection.getHeaderFields();
    	StringBuilder buf = new StringBuilder();
    	for( String field : fields.keySet()) {
			// Cookie headers are left out of the listing.
			if( "Set-Cookie".equalsIgnoreCase( field) || "Set-Cookie2".equalsIgnoreCase( field)) continue;
    		// Fields are joined by CRLF and repeated values by ", ", for example "Vary: Accept,
    		// Origin".
    		if( buf.length() > 0) buf.append( "\r\n");
    		buf.append( field).append( ": ");
    		List<String> values = fields.get( field);
    		Iterator<String> iterator = values.iterator();
    		if( iterator.hasNext()) {
    			buf.append( iterator.next());
    			while( iterator.hasNext()) {
    				buf.append( ", ").append( iterator.next());
    			}
    		}
    	}
    	return buf.toString();
    }
    
    public String jsFunction_getResponseHeader( String headerName) {
    	if( readyState < HEADERS_RECEIVED || errorFlag) return null;
    	if( "Set-Cookie".equalsIgnoreCase( headerName) || "Set-Cookie2".equalsIgnoreCase( headerName)) return null;
		return urlConnection.getHeaderField( headerName);
    }
    
    /**
     * Only valid from UNSENT; moves the request to OPENED and may add an Authorization header.
     */
    public void jsFunction_open( String httpMethod, String url, boolean asyncFlag, String userName, String password) 
    	throws MalformedURLException 
    {
    	// Cleared first so an object reused after abort can send again.
    	aborted = false;
    	if( readyState != UNSENT) throw new IllegalStateException( "already open");
    	this.httpMethod = httpMethod.toUpperCase();
    	if( "CONNECT".equals( this.httpMethod) || "TRACE".equals( this.httpMethod) || "TRACK".equals( this.httpMethod)) {
    		throw new SecurityException( "Method " + this.httpMethod + " is disallowed.");
    	}
    	this.url = new URL( url);
		this.asyncFlag = asyncFlag;
    	// Rhino converts a missing or undefined argument to the string "undefined" for a String
    	// parameter, so that value, like an empty one, means no credential.
    	if( "undefined".equals( userName) || "".equals( userName)) {
    		this.userName = null;
    	}
    	else {
    		this.userName = userName;
    	}
    	if( "undefined".equals( password) || "".equals( password)) {		
    		this.password = null;
    	}
    	else {
    		this.password = password;
    	}
    	// Per-request state is cleared before OPENED fires, so the callback sees a fresh object.
    	sendFlag = false;
    	errorFlag = false;
    	responseTextBuffer = null;
    	responseXML = null;
    	requestHeaders = null;
    	setReadyState( OPENED);
    	// Builds user:password, for example user "a" with no password gives "a:", and sends it
    	// Base64-encoded; getBytes uses the platform default charset.
    	if( this.userName == null && this.password == null) return;
    	StringBuilder credentials = new StringBuilder();
    	if( this.userName != null) credentials.append( this.userName);
    	credentials.append( ':');
    	if( this.password != null) credentials.append( this.password);
    	setRequestHeader( "Authorization", "Basic " + Base64.encode( credentials.toString().getBytes()));
    	// Clears the default Authenticator for the whole JVM, so every connection in the process
    	// is affected.
    	Authenticator.setDefault( null);
    }
    
    public void jsFunction_send( Object body) throws IOException {
    	if( readyState != OPENED) throw new IllegalStateException( "Ready state must be OPENED to send.");
	    if( sendFlag) throw new IllegalStateException("Request already sent.");
	    // Unwraps Java objects that Rhino wrapped, so a DOM Document passed from script is
	    // recognised below.
	    if( body instanceof Wrapper) body = ((Wrapper)body).unwrap();
	    // Any body given with GET or HEAD is discarded.
	    if( "GET".equals( httpMethod) || "HEAD".equals( httpMethod)) {
	    	body = null;
	    }
	    if( body instanceof Document) {
		    // A default Content-Type is added only if none is set; the lookup uses the exact key
		    // "Content-Type".
		    if( requestHeaders == null || requestHeaders.get( "Content-Type") == null) {
			    jsFunction_setRequestHeader( "Content-Type", "application/xml;charset=UTF-8");
		    }
	    }
	    else if( body instanceof String) {
		    if( requestHeaders == null || requestHeaders.get( "Content-Type") == null) {
			    jsFunction_setRequestHeader( "Content-Type", "text/plain;charset=UTF-8");
		    }
	    }
	    // content is never null; an empty string stands for no body, and connect and sendRequest
	    // write it only for POST.
	    final String content = body == null ? "" : body instanceof Document ? serialize( (Document)body) : body.toString();
	    if( asyncFlag) {
	    	// sendFlag is set only on the async path.
	    	sendFlag = true;
			// The master is captured on the calling thread and pushed onto the worker for the
			// whole loop, then popped in finally.
			final Master master = JSUtils.getCurrentMaster();

			Runnable r = 
		        new Runnable() {
		        	public void run() {
		        		try {
		        			JSUtils.pushMaster( master);
		        			// Each pass sends once, turning a FileNotFoundException into 404 and
		        			// any other IOException into 504 with DONE; pollInterval is checked
		        			// again after the sleep so that a zero set during the sleep stops it
		        			// before another request.
		        			while( true) {
		        				try {
		        					doSend( content);
		        				} catch( FileNotFoundException xcpt) {
		        					httpStatus = 404;
		        					httpStatusText = "Not found - " + xcpt.getMessage();
		        					setReadyState( DONE);
		        				} catch( IOException xcpt) {
		        					httpStatus = 504;
		        					httpStatusText = "Time-out - " + xcpt.getMessage();
		        					setReadyState( DONE);
		        				}
		        				if( pollInterval == 0) break;
		        				try {
		        					Thread.sleep( pollInterval);
		        				} catch( InterruptedException xcpt) {
		        					log.info( "jsFunction_send.<Runnable>.run - sleep interrupted", xcpt);
		        					break;
		        				}
		        				if( pollInterval == 0) break;
		        			}
		        		} finally {
		        			JSUtils.popMaster();
		        		}
		        	}
		        };
		    asyncThread = new Thread(r,"XMLHttpRequest send async");
		    asyncThread.start();
		    // The registered Destroyable zeroes pollInterval, which ends the polling loop after
		    // its current pass.
		    if( pollInterval != 0) JSUtils.addSlave( new Destroyable() {
		    	public void destroy() {
		    		pollInterval = 0;
		    	}
		    });
	    }
	    else {
			// The synchronous path maps I/O errors the same way; other exceptions reach the
			// script.
			try {
				doSend( content);
			} catch( FileNotFoundException xcpt) {
				httpStatus = 404;
				httpStatusText = "Not found - " + xcpt.getMessage();
				setReadyState( DONE);
			} catch( IOException xcpt) {
				log.warn( "jsFunction_send", xcpt);
				httpStatus = 504;
				httpStatusText = "Time-out - " + xcpt.getMessage();
				setReadyState( DONE);
			}
		}
    }
    
    public void jsFunction_abort() {
    	// Setting aborted makes doSend return before its remaining setReadyState calls; the worker
    	// is interrupted so it leaves any poll sleep.
    	aborted = true;
    	if( asyncThread != null) {
    		asyncThread.interrupt();
    	}
    	responseTextBuffer = null;
    	requestHeaders = null;
    	errorFlag = true;
    	// If a request was in flight and not yet done, DONE fires once; readyState then drops to
    	// UNSENT without a further callback.
    	if(( readyState >= HEADERS_RECEIVED) || sendFlag) {
    		if( readyState != DONE) {
    			sendFlag = false;
    			setReadyState( DONE);
    		}
    	}
    	readyState = UNSENT;
    }
    
    public int jsGet_readyState() {
    	return readyState;
    }
    
    public String jsGet_responseText() {
    	if( readyState < LOADING) {
    		return "";
    	}
    	return getResponseText();
    }
    
    /**
     * Parsed from the response text on first access, then wrapped for script by Context.javaToJS.
     */
    public Object jsGet_responseXML() {
    	if( readyState != DONE) return null;
    	return Context.javaToJS( getResponseXML(), this);
    }
    
    public void jsSet_pollInterval( int interval) {
    	pollInterval = interval;
    }
    
    public int jsGet_pollInterval() {
    	return pollInterval;
    }
    
    public void jsSet_mirandaStreamListener( Function f) {
    	mirandaStreamListener = f;
    }
    
    public Function jsGet_mirandaStreamListener() {
    	return mirandaStreamListener;
    }
    
    /**
     * Parse failures are rethrown unchecked, so they reach the script through the responseXML
     * getter.
     */
    private void convertResponse2DOM() {
        try {
        	setResponseXML(XmlUtil.parseText(jsGet_responseText()));
        } catch (SAXException e) {
			throw new RuntimeException("ex: "+e,e);
        } catch (IOException e) {
			throw new RuntimeException("ex: "+e,e);
        } catch (ParserConfigurationException e) {
			throw new RuntimeException("ex: "+e,e);
        }
    }
    
    public int jsGet_status() {
    	if( readyState < HEADERS_RECEIVED || errorFlag) return 0;
    	return httpStatus;
    }
    
    public String jsGet_statusText() {
    	if( readyState < HEADERS_RECEIVED || errorFlag) return "";
    	return httpStatusText;
    }
    
    public Function jsGet_onreadystatechange() {
    	return readyStateChangeFunction;
    }
    
    public void jsSet_onreadystatechange(Function function) {
    	readyStateChangeFunction = function;
    }
    
    public void jsSet_timeout( int timeout) {
    	this.timeout = timeout;
    }
    
    public int jsGet_timeout() {
    	return timeout;
    }
    
    /**
     * Headers and timeouts must be set before urlConnection.connect(), because URLConnection
     * rejects request properties after connecting; for HEAD only the status is read.
     */
    private void doSend( String content) throws IOException {
		connect( content);
    	setRequestHeaders();
		urlConnection.setConnectTimeout( timeout);
		urlConnection.setReadTimeout( timeout);
		urlConnection.connect();
		sendRequest( content);
		if( aborted) return;
    	if( !"HEAD".equals( httpMethod)) {
    		readResponse();
    	}
		if( aborted) return;
		setReadyState( DONE);
    }
    
    /**
     * Non-HTTP URLs get only caching turned off; for HTTP, output is enabled for POST or a
     * non-empty body, matching the check in sendRequest.
     */
    private void connect( String content) throws IOException {
		urlConnection = url.openConnection();
		if( urlConnection instanceof HttpURLConnection) {
			httpURLConnection = (HttpURLConnection)urlConnection;
			httpURLConnection.setAllowUserInteraction( true);
			httpURLConnection.setRequestMethod( httpMethod);
			if( "POST".equals( httpMethod) || content.length() > 0) httpURLConnection.setDoOutput( true);
			if( "POST".equals( httpMethod) || "GET".equals( httpMethod)) httpURLConnection.setDoInput( true);
		}
		urlConnection.setUseCaches( false);
    }
    
    private void setRequestHeaders() {
    	if( requestHeaders == null) return;
    	Iterator<String> i = requestHeaders.keySet().iterator();
    	while( i.hasNext()) {
    		String header = i.next();
    		String value = requestHeaders.get( header);
    		urlConnection.setRequestProperty( header, value);
    	}
    }
    
    /**
     * getResponseCode blocks until the status line arrives; non-HTTP connections get a fixed 200
     * "OK".
     */
    private void sendRequest( String content) throws IOException {
    	if( urlConnection instanceof HttpURLConnection) {
	    	if( "POST".equals( httpMethod) || content.length() > 0) {
				OutputStreamWriter out = new OutputStreamWriter( httpURLConnection.getOutputStream(), "UTF-8");
				out.write( content);
				out.flush();
				out.close();
			}
			httpStatus = httpURLConnection.getResponseCode();
	        httpStatusText = httpURLConnection.getResponseMessage();
		} 
    	else {
        	httpStatus = 200;
        	httpStatusText = "OK";
		}
		if( aborted) return;
		setReadyState( HEADERS_RECEIVED);
    }
    
    /**
     * For an HTTP error status, getInputStream throws, and the error stream is used so the error
     * body stays readable; if there is none, LOADING never fires.
     */
    private void readResponse() throws IOException {
    	InputStream is;
    	try {
    		is = urlConnection.getInputStream();
    	} catch( IOException xcpt) {
            if( !(urlConnection instanceof HttpURLConnection)) return;
    	    is = ((HttpURLConnection) urlConnection).getErrorStream();
    	    if( is == null) return;
    	}
		try {
	    	// Reset before LOADING fires so callbacks read only this response.
	    	responseTextBuffer = new StringBuffer();
	    	responseXML = null;
			setReadyState( LOADING);
			byte[] buffer = new byte[BUFFER_SIZE];
			int i;
	    	if( mirandaStreamListener == null) {
    			try {
	                // Decoded with the charset from Content-Type; a SocketException ends reading
	                // but keeps the partial text.
	                InputStreamReader reader = new InputStreamReader( is, getResponseCharset());
	                char[] chars = new char[BUFFER_SIZE];
	                while (( i = reader.read( chars)) != -1) {
	                	responseTextBuffer.append( chars, 0, i);
	            	}
    			} catch( SocketException xcpt) {
    				log.debug( "readResponse", xcpt);
    			}
	    	}
	    	else {
				// Each chunk of up to 1024 bytes is decoded with the platform default charset and
				// passed as the single argument; responseTextBuffer stays empty here.
				Context cx = Context.enter();
				try {
		            while (( i = is.read( buffer)) != -1) {
		            	mirandaStreamListener.call( cx, this, this, new Object[]{new String( buffer, 0, i)});
		        	}
				} finally {
					Context.exit();
				}
	    	}
		} finally {
			// The stream is closed on every path, including listener exceptions.
			is.close();
		}
    }

	/**
	 * null until a body read has started; the responseText getter hides this behind readyState.
	 */
	public String getResponseText() {
		return responseTextBuffer == null ? null : responseTextBuffer.toString();
	}

	public Document getResponseXML() {
		if( responseXML == null && getResponseText() != null)   convertResponse2DOM();
		return responseXML;
	}

	protected void setResponseXML(Document responseXML) {
		this.responseXML = responseXML;
    }

	/**
	 * Uses the default identity transformer; its errors become IOException so send handles them
	 * like network failures.
	 */
	private static String serialize( Document document) throws IOException {
		try {
			StringWriter writer = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform( new DOMSource( document), new StreamResult( writer));
			return writer.toString();
		} catch( TransformerException xcpt) {
			throw new IOException( "serialize - " + xcpt.getMessage());
		}
	}

	/**
	 * For example, text/html; charset="UTF-8" yields UTF-8; with no charset parameter, the
	 * platform default is used.
	 */
	private String getResponseCharset() {
		String contentType = urlConnection.getContentType();
		if( contentType != null) {
			for( String param : contentType.split( ";")) {
				param = param.trim();
				if( param.toLowerCase().startsWith( "charset=")) {
					return param.substring( "charset=".length()).replace( "\"", "").trim();
				}
			}
		}
		return Charset.defaultCharset().name();
	}

	/**
	 * Every state change notifies the script, even when the value is unchanged.
	 */
	private void setReadyState( int readyState) {
		this.readyState = readyState;
		callOnReadyStateChange();
	}
	
	/**
	 * Runs on whichever thread changed state, possibly the async worker, so it enters its own
	 * Context; exceptions from the callback are logged and do not stop the request.
	 */
	private void callOnReadyStateChange() {
		if( readyStateChangeFunction != null) {
			Context cx = Context.enter();
			try {
				readyStateChangeFunction.call( cx, this, this, new Object[]{});
			} catch( Throwable xcpt) {
				log.warn( "callOnReadyStateChange", xcpt);
			} finally {
				Context.exit();
			}
		}
	}
}
