package com.briberia.icontrol.scripting.js;

import com.briberia.common.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/** JavaScript object for a connection to a gateway server.
 *
 */
public class Gateway extends ScriptableObject {
  private static final long serialVersionUID = 7282756041001102349L;

  private static final Logger log = Logger.getLogger(Gateway.class);
  
  /** The default port number to connect to the gateway server.
   */
  public static final int PORT = Integer.getInteger("icontrol.scripting.gateway.port",13000).intValue();

  /**
   * Milliseconds, overridable by system property; used as the connect timeout, the read timeout on
   * the command socket, and the pause before the listener relay reconnects.
   */
  public static final int TIMEOUT = Integer.getInteger("icontrol.scripting.gateway.timeout",10000).intValue();

  /** IP address of the server machine in dotted notation.
   */
  protected String ipAddress;

  /** Gateway server port for ethernet connection.
   */
  protected int port = PORT;

  private Socket socket;

  /**
   * Used both to encode outgoing commands and to decode responses; the listener relay reads it
   * once at the start of each connection.
   */
  private String encoding = "UTF-8";
  
  private Callable function;
  
  private Thread listenerThread;

  private volatile Socket listenerSocket;

  /** Create an unconnected Gateway instance
   */        
  public Gateway() {
  }
  
  public String getClassName() {
    return "Gateway";
  }

  /** Set the address of the gateway server; the connection is opened on first use.
   * @param remoteIPAddress IP address of the server machine.
   * @param remotePort Port of the gateway service, or zero for the default {@link #PORT}.
   */
  public void jsConstructor(String remoteIPAddress, int remotePort)
      throws UnknownHostException, IOException {
    // No connection is made here; getSocket connects on the first command. A port of zero keeps
    // PORT.
    this.ipAddress = remoteIPAddress;
    if(remotePort != 0) {
      this.port = remotePort;
    }
  }
  
  public String jsGet_encoding() {
    return encoding;
  }
  
  public void jsSet_encoding(String enc) {
    this.encoding = enc;
  }
  
  /**
   * Send an openID command.
   * @param id identifier string
   */
  public void jsFunction_openID(String id) throws IOException {
    sendCommand("<openID>"+id+"</openID>\r\n");
  }
  
  /**
   * A null or missing id (which the script layer passes as the text "null" or "undefined") sends
   * the bare <close/> command; any other value is wrapped in <closeID>.
   */
  public void jsFunction_close(String id) throws IOException {
    if(id == null || "null".equals(id) || "undefined".equals(id)) {
      sendCommand("<close/>\r\n");
    } else {
      sendCommand("<closeID>"+id+"</closeID>\r\n");
    }
  }
  
  /** Quit the gateway connection.
   */
  public void jsFunction_quit() throws IOException {
    socket.close();
    // Clearing the field makes the next getSocket open a fresh connection.
    socket = null;
  }
  
  /** Send an arbitrary command to the gateway.
   * @param command The command to send.
   * @exception IOException Thrown if a communication error occurs, 
   *   or if the response to the command is a <code>&lt;nack&gt;</code> message.
   */
  public void jsFunction_sendCommand(String command) throws IOException {
    sendCommand(command);
  }
  
  /** Send an arbitrary command to the gateway and return a response.
   * @param command The command to send.
   * @exception IOException Thrown if a communication error occurs.
   * @return The gateway response.
   */
  public String jsFunction_sendReceiveCommand(String command) throws IOException {
    return send(command);
  }
  
  /** Add a listener to the gateway.
   * The listener is relayed from a particular port on gateway.
   * At present, only one listener per instance is allowed.
   * @param listener The listener function.
   * @param port The port at which the gateway will relay the listeners results.
   */
  public void jsFunction_addListener(Scriptable listener, int port) {
    // The relay invokes the listener through Callable.call, so any other script object is rejected
    // here.
    if(!(listener instanceof Callable)) {
      throw new IllegalArgumentException("listener is not a function: "+listener);
    }

    this.function = (Callable) listener;
    this.listenerThread = new Thread(new ListenerRelay(this, port), "Gateway listener to "+this.ipAddress+":"+port);
    this.listenerThread.start();
  }
  
  /** Remove listeners from the gateway.
   * @param listener The instance of the listener function to be removed.
   * @param port The port on which the listener was installed.
   */
  public void jsFunction_removeListener(Scriptable listener, int port) {
    // The arguments are not used. Both fields are cleared before the interrupt and the relay socket
    // is closed, so the woken relay sees a null listenerThread and leaves its loop, and any chunk
    // still being parsed finds no function and is dropped.
    Thread th = this.listenerThread;
    this.function = null;
    this.listenerThread = null;
    if(th != null) {
      th.interrupt();
    }
    Socket ls = this.listenerSocket;
    if(ls != null) {
      try {
        ls.close();
      } catch(IOException e) {
        log.info("removeListener - failed to close socket",e);
      }
    }
  }
    
  /** Actually send the command to the server, confirm ACK or throw exception if NACK
   * @param command command text
   * @exception IOException Thrown if a communication error occurs,
   *   or if the response to the command is a <code>&lt;nack&gt;</code> message.
   */
  protected void sendCommand(String command) throws IOException {
    String response = send(command);
    // Any response containing "nack" anywhere fails the command, e.g. "<nack/>\r\n". An empty
    // response passes.
    if (response.indexOf("nack") >= 0) {
      throw new IOException("Received response '"+response+"' for command '"+command+"'");
    }          
  }
  
  /** Actually send a command to the server, wait for response and return it
   * @param command command text
   * @exception IOException Thrown if a communication error occurs.
   */
  protected String sendReceiveCommand(String command) throws IOException {
    return send(command);
  }
  
  /** Get the socket for communication with the Gateway server. 
   * Create a new instance if one is not already created. 
   * To override a previous instance and create a new one, quit() must be called first. 
   * @return The socket. It should not be closed by the client.
   * @exception IOException Thrown if an error occurs.
   */  
  protected Socket getSocket() throws IOException {
    // With no address set, nothing is connected and null is returned.
    if(this.socket == null && this.ipAddress != null) {
      this.socket = new Socket();
      try {
      log.info("getSocket - "+this.ipAddress+":"+this.port);
      this.socket.connect(new InetSocketAddress(this.ipAddress,this.port),TIMEOUT);
      } catch(IOException e) {
        // Closes and clears the half-made socket so the next call starts over instead of reusing
        // an unconnected one.
        jsFunction_quit();
        throw e;
      }
      // From here a read that waits more than TIMEOUT ms throws SocketTimeoutException instead of
      // blocking.
      this.socket.setSoTimeout(TIMEOUT);
    }  
    return this.socket;
  }   
  
  private String send(String command) throws IOException {
    Socket socket = getSocket();
    OutputStream os = socket.getOutputStream();
    os.write(command.getBytes(this.encoding));
    os.flush();
    InputStream is = socket.getInputStream();
    int c;
    InputStreamReader reader = new InputStreamReader(is,this.encoding);
    StringBuilder response;
    int attempt = 0;
    boolean DEBUG = log.isDebugEnabled();
    do {
      response = new StringBuilder();
      do {
        c = reader.read();
        if(c == -1) {
          jsFunction_quit();
          throw new IOException("send - connection closed for command '"+command+"'");
        }
        if(DEBUG) log.debug("send - received "+c+" ("+(char) c+")");
        response.append((char) c);
      } while(c != '\n' && c != -1);
      // Lines under 3 characters, such as a bare "\r\n", are skipped. Every line after the first
      // waits 10 ms. The tenth line read returns "" without being checked. An interrupt ends the
      // loop and returns the short line as it is.
      if (attempt++ > 0) {
        if (attempt == 10) {
          log.error("send - no valid response for command '"+command+"'; aborting");
          return "";
        }
        try {
          Thread.sleep(10);
        } catch (InterruptedException xcpt) {
          log.warn("send - interrupted", xcpt);
          break;
        }        
      }
    } while(response.length() < 3); // ignore any bad response
    return response.toString();
  }
  
  /** Relay listener callbacks from the gateway.
   */
  protected static class ListenerRelay implements Runnable {
    private static final Logger log = Logger.getLogger(ListenerRelay.class);
    
    private Gateway owner;
    private int port;

    /** Constructor.
     * @param port The port number on the gateway server from which
     *   the listener callbacks will be relayed.
     */
    public ListenerRelay(Gateway owner, int port) {
      this.owner = owner;
      this.port = port;
    }
    
    public void run() {
      doInputLoop();
    }
    
    private void doInputLoop() {
      // The relay connects to the same host as commands, but on the listener port given to
      // addListener.
      String ipAddress = this.owner.ipAddress;
      if(ipAddress == null) {
        return;
      }
      Socket socket;
      InputStream is;
      do {
        socket = new Socket();
        this.owner.listenerSocket = socket;
        if(this.owner.listenerThread == null) {
          break;
        }
        try {
          log.info("doInputLoop - "+ipAddress+":"+this.port);
          socket.connect(new InetSocketAddress(ipAddress,this.port),TIMEOUT);
          is    = socket.getInputStream();
          processInput(is);
        } catch(IOException e) {
          log.error("doInputLoop", e);
        } finally {
          log.info("doInputLoop - closing socket");
          try {
            socket.close();
          } catch(IOException x) {
            log.info("doInputLoop - failed to close socket",x);
          }
        }
        // Runs after every connection, whether it ended or failed, so the relay reconnects after
        // TIMEOUT ms. An interrupt ends the sleep early so the loop condition is checked at once.
        try {
          // restart if it fails
          Thread.sleep(TIMEOUT);
        } catch(InterruptedException x) {
          log.info("doInputLoop - stopping");
        }
      } while (this.owner.listenerThread != null);
    }
    
    /** Receive and process input from the gateway server.
     * @exception IOException Thrown if a communication error occurs.
     */
    protected void processInput(InputStream is) throws IOException {
      String xml;
      StringBuilder strbuf = new StringBuilder();
      int count;
      Reader reader = new InputStreamReader(is,owner.encoding);
      char[] buf = new char[500];
      while(true) {
        count = reader.read(buf);
        if(count < 0) {
          log.info("processInput - stream closed");
          return;
        }
        // The buffer carries over between reads, so a chunk split across reads is completed by a
        // later one. The inner loop then delivers every complete chunk before reading again.
        strbuf.append(buf,0,count);
        
        while(true) {
          if(log.isDebugEnabled()) {
            log.debug("processInput - text:\n"+new String(buf));
          }
          xml = parseContent(strbuf);
          if(log.isDebugEnabled()) {
            log.debug("processInput - content:\n"+xml);
          }
          if(xml == null) { // need more data
            break;
          }
  
          sendToListener(xml);
        }        
      }
    }

    /** Parse strbuf for the first complete xml chunk: either a self-closing tag,
     * or a beginning tag up to the first end tag having the same name.
     * @param strbuf The input stream buffer.
     * @return The parsed content which is a chunk of xml. Return null not sufficient data.
     */
    protected String parseContent(StringBuilder strbuf) {
      String content = null;
      String text = strbuf.toString();
      
      // the regex selects a beginning tag; group 3 holds a closing '/'
      // if the tag is self-closing
      final String regexBegin = "(<(\\w+)\\s*?[^<>/]*?(/?)>)";
      Matcher matcher = Pattern.compile(regexBegin).matcher(text);
      boolean found = matcher.find();
      if(!found) {
        return null;
      }
      String slash = matcher.group(3);
      if(slash != null && slash.trim().length() > 0) { // self-closing tag such as <foo/>
        content = matcher.group(1);
        goNext(strbuf,matcher);
        return content;
      }
      String tag = matcher.group(2);
      
      // the first part of the regex is the top level beginning tag
      // the second part selects from the first occurence of the beginning
      // tag to the first occurence of the end tag which matches the beginning tag
      final String regexFull = "(<"+tag+"\\b.*?>.*?</"+tag+">)";
      matcher = Pattern.compile(regexFull,Pattern.DOTALL).matcher(text);
      found = matcher.find();
      if(found) { // the end tag was found
        content = matcher.group(1);
        goNext(strbuf,matcher);
      }
      return content;
    }
    
    /** Remove the used portion of the buffer.
     */
    private void goNext(StringBuilder strbuf,Matcher matcher) {
      // Everything up to the end of the chunk is dropped, including text before it. E.g. for
      // "<a/>\n<b>" the end is 4, leaving "\n<b>".
      int nextStart = matcher.end(1);
      String str = strbuf.toString();
      strbuf.setLength(0);
      strbuf.append(str.substring(nextStart));
    }
    
    /** Send content to the listener function.
     */
    private void sendToListener(String content) {
      Callable f = this.owner.function;
      if(f == null) { // removed
        return;
      }
      
      Object param;
      // Read on each call. When true, the chunk is parsed by XmlUtil, and a parse failure falls
      // back to the raw string.
      if(Boolean.getBoolean("icontrol.scripting.gateway.sendXmlToListener")) {
        try {
          param = XmlUtil.parseText(content);
        } catch(Exception e) {
          log.error("sendToListener",e);
          param = content;
        }
      } else {
        param = content;
      }
      // Binds a Rhino context to this relay thread for the call. The exit is in finally so a
      // throwing listener does not leave it entered.
      Context cx = Context.enter();
      try {
        f.call(cx, this.owner, this.owner, new Object[]{param});
      } finally {
        Context.exit();
      }
    }
  }
}
