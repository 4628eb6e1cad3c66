package com.briberia.icontrol.socket;

import com.briberia.common.util.FileUtilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class ReverseConnectRelay implements Runnable
{
    private static final Logger log = Logger.getLogger(ReverseConnectRelay.class);
    public  static final int COMMAND_CREATE_RELAY            = 0xCC3A;
    public  static final int COMMAND_NEW_CONNECTION          = 0xC022;    
    public  static final int WELL_KNOWN_PORT         = Integer.getInteger("icontrol.rmi.relay.port", 12321).intValue();

    private static Map<Integer, ServerHandler> handlers = new HashMap<Integer, ServerHandler>();

    public static void main(String[] args) {
        BasicConfigurator.configure();
        new Thread(new ReverseConnectRelay(), "Reverse connect relay on port "+WELL_KNOWN_PORT).start();
    }

    public void run() {
        try {
            java.net.ServerSocket ss = new java.net.ServerSocket(WELL_KNOWN_PORT);                        
            while (true) {                
                log.info("run - awaiting connection on well known port "+WELL_KNOWN_PORT);
                Socket socket = ss.accept();
                try {                    
                    socket.setTcpNoDelay(true);	    	    
                } catch (Exception xcpt) {
                    log.warn("run", xcpt);                    
                }
                log.info("run - connection from "+socket.getRemoteSocketAddress());
                DataInputStream is  = new DataInputStream(socket.getInputStream());
                DataOutputStream os = new DataOutputStream(socket.getOutputStream());
                int command = is.readInt();
                
                ServerHandler handler = null;
                switch (command) {
                case COMMAND_NEW_CONNECTION:
                    log.info("run - command: new connection");
                    int proxyPort = is.readInt();                    
                    handler = handlers.get(proxyPort);                    
                    if (handler == null) {
                        log.info("run - need to recreate relay for port "+proxyPort);
                        handler = new ServerHandler(proxyPort);
                        handler.start();
                        handlers.put(handler.port, handler);
                    }
                    
                    if (handler != null) {
                        handler.setStreams(is, os);                        
                    }
                    break;
                case COMMAND_CREATE_RELAY:
                    log.info("run - command: create relay");
                    handler = new ServerHandler();
                    handler.start();                    
                    handlers.put(handler.port, handler);
                    log.info("run - writing port: "+handler.port);
                    os.writeInt(handler.port);
                    socket.close();
                    break;
                default:
                    log.warn("run - Ignoring unknown command: "+command);
                    break;
                }
            }
        } catch (IOException e) {
            log.fatal("run", e);
        }        
    }

    public static class ServerHandler extends Thread {        
        private int             port;
        private ServerSocket    ss;
        private DataInputStream currentInput;          // Set when the target connects back
        private DataOutputStream currentOutput;        // Set when the target connects back
        
        public ServerHandler() throws IOException {
            this(0);
        }                
        
        public ServerHandler(int proxyPort) throws IOException {
            super("ServerHandler thread");
            ss = new ServerSocket(proxyPort);  // Port == 0 --> allocate an unused port
            port = ss.getLocalPort();
            setName("ServerHandler thread on port "+port);
        }
        
        public void setStreams(DataInputStream is, DataOutputStream os) {
            currentInput = is;
            currentOutput = os;
        }
                
        public void run() {
            try {                    
                log.info("ServerHandler.run - awaiting target connection");                
                while (true) {
                    log.info("ServerHandler.run - awaiting caller connection");
                    final Socket callerSocket = ss.accept();                    
                    log.info("ServerHandler.run - caller connection from "+callerSocket.getRemoteSocketAddress());
                    try {                        
                        callerSocket.setTcpNoDelay(true);	    	    
                    } catch (Exception xcpt) {
                        log.warn("ServerHandler.run", xcpt);                    
                    }
                
                    log.info("ServerHandler.run - opening caller streams");
                    // Tell the waiting target that a caller has connected
                    currentOutput.write(0x60);
                    final InputStream callerInput = callerSocket.getInputStream();
                    OutputStream callerOutput = callerSocket.getOutputStream();                    
                    
                    log.info("ServerHandler.run - copying caller to target");
                    FileUtilities.backgroundCopy(new InputStream() {
                        public int read(byte b[], int off, int len) throws IOException
                        {
                        	log.info("read[]");
                            int read = callerInput.read(b, off, len);
                            StringBuilder trace = new StringBuilder("read[] - <");
                            for (int i=off; i < off + read; i++) trace.append(" 0x").append(Integer.toHexString(b[i]));
                            trace.append(" <");
                            log.info(trace.toString(), new Throwable());                            
                            if (read < 0) log.warn("read[] - callerInput.read() returned "+read);
                            return read;  
                        }

                        @Override
                        public int read() throws IOException
                        {
                        	log.info("read");
                            boolean doAdd = false;
                            final int byteValue = doAdd ? 0 : (callerInput.read());
                            log.info("read - <0x"+Integer.toHexString(byteValue)+"< "+doAdd);
                            return byteValue;
                        }                            
                                                
                    },currentOutput, "Background copy <<< "+callerSocket.getRemoteSocketAddress()+" <<<");
                    
                    log.info("ServerHandler.run - copying target to caller");
                    FileUtilities.backgroundCopy(new InputStream() {
                    	boolean doAdd = false;
                    	InputStream is = currentInput;
                        
                        @Override
                        public int read(byte b[], int off, int len) throws IOException
                        {
                            int read = is.read(b, off, len);
                            StringBuilder trace = new StringBuilder("read[] - >");
                            for (int i=off; i < off + read; i++) trace.append(" 0x").append(Integer.toHexString(b[i]));
                            trace.append(" >");
                            log.info(trace.toString(), new Throwable());
                            if (read < 0) log.warn("read[] - is.read() returned "+read); 
                            return read;
                        }

                        @Override
                        public int read() throws IOException
                        {
                            final int byteValue = doAdd ? 0 : (is.read());
                            log.info("read - >0x"+Integer.toHexString(byteValue)+"> "+doAdd);
                            return byteValue;
                        }                        
                    }, callerOutput, "Background copy >>> "+callerSocket.getRemoteSocketAddress()+" >>>");                        
                }
            } catch (IOException e) {
                log.error("ServerHandler.run", e);
                return;
            }
        }    
    }
}
