/*
 * Presents a UDP peer as a data source for the same listener model as the serial and TCP sources.
 * The constructor resolves the peer address, opens a datagram socket on a local port and starts a
 * notifier thread. That thread receives datagrams into a shared buffer, keeps only those sent from
 * the peer's address, puts a copy of each payload behind a new input stream and calls the
 * listener. Every write to the output stream is sent at once as one datagram to the peer address
 * and port. close sets the stop flag and closes the socket, which ends the blocked receive.
 */
package com.briberia.icontrol.routers.common.device;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class UDPDataSource implements SerialDataSource {
    private final static Logger log = Logger.getLogger(UDPDataSource.class);

    private AlarmDescriptor desc;
    private DatagramSocket m_socket;
    private SerialDataSourceListener m_listener;
    private boolean m_valid = false;
    private ByteArrayInputStream m_inStream;
    private ByteArrayOutputStream m_outStream;

    /**
     * Receive buffer; a datagram longer than it is cut to its length by receive.
     */
    private final byte[] message = new byte[1060];
    private int iport;
    private InetAddress inetAddress;
    /**
     * Volatile because close writes it on the caller's thread while the notifier thread reads it.
     */
    private volatile boolean stop = false;

    public UDPDataSource(final String address, final String port) throws IOException {

        String hostname = InetAddress.getLocalHost().getHostName();
        try {
            desc = new AlarmDescriptorImpl(new URI("router://udp/"+hostname+"/"+address+":"+port),"UDP port "+port+" on "+address+" from "+hostname ,new String[]{"Health monitoring", "Routers", "UDP routers"}, "UDP router", new URI("router://udp"));
        } catch (URISyntaxException e1) {
            log.error("UDPDataSource", e1);
        }
        AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(new AlarmDescriptor[]{desc});

        iport = 0;

        try {
            // A port that isn't a number is logged and iport stays 0, which every outgoing
            // datagram then uses.
            iport = Integer.parseInt(port);

            if(log.isInfoEnabled()) {
                log.info("UDPDataSource - iport: " + iport);
            }
        } catch (Throwable thr) {
            log.error("UDPDataSource - ", thr);
        }

        try {
            // Resolved once; the same address filters incoming datagrams and is the destination of
            // outgoing ones.
            inetAddress = InetAddress.getByName(address);
            if(log.isDebugEnabled()) {
                log.debug("UDPDataSource - inetAddress: " + inetAddress);
            }
        }
        catch(Throwable thr) {
            log.error("UDPDataSource - ", thr);
            // With an unresolvable address the source cannot be used, so construction fails.
            throw new IOException("UDPDataSource - cannot resolve address " + address);
        }


        log.info("UDPDataSource - connecting on " + address + " port " + port);

        try {
            // The local port is chosen by the system; the peer must answer to it for receive to
            // see anything.
            m_socket = new DatagramSocket(); // Note: not bound to the remote port
        } catch (ConnectException e) {
            log.error("UDPDataSource - failed to connect on " + address + " port " + port);
            throw e;

        } catch (IOException e) {
            log.error("UDPDataSource - failed to connect on " + address + " port " + port, e);
            throw e;
        }

        // Does no buffering: each write becomes one datagram.
        m_outStream = new MyByteArrayOutputStream();
 
        // Wraps the still-unfilled receive buffer until the first accepted datagram replaces this
        // stream.
        m_inStream = new ByteArrayInputStream(message);
        setValid(true);
        m_notificator.start();
    }

    /**
     * Field initializers run before the constructor body, so this thread exists when the
     * constructor starts it.
     */
    private Thread m_notificator = new Thread() {
        public void run() {
            try {
                while (!stop) {
       
                    // A new packet each time gives receive the full buffer length, since receive
                    // sets a packet's length to the size of the last datagram.
                    DatagramPacket packet = new DatagramPacket( message,message.length);
                    m_socket.receive(packet); // hangs here and waits for UDP data
                    // Only the sender's address is compared, not its port; a datagram from any
                    // other host is dropped and logged at debug level.
                    if(packet.getAddress().equals(inetAddress)) {
                        // Copies the payload, because the next receive overwrites the shared
                        // message buffer.
                        byte[] data = org.apache.commons.lang.ArrayUtils.subarray(packet.getData(), packet.getOffset(), packet.getLength());
                        // getInputStream now returns this stream, so the listener reads exactly
                        // the bytes of this datagram.
                        m_inStream = new ByteArrayInputStream(data);
                        if (m_listener != null) {
                            m_listener.handleSerialSourceData(UDPDataSource.this);
                        }
                    }
                    else {
                        if(log.isDebugEnabled()) {
                            log.debug("run - skipping udp packet coming from address: " +packet.getAddress());
                        }
                    }
                }
            } 
	    catch (IOException e) {
                // Also reached when close() closes the socket; the stop flag then keeps the error
                // out of the log.
                m_socket.close();
                if (!stop)
                    log.error("run - ", e);
            }
        }
    };

    public void close() {
        // Set before the socket is closed, so the exception this causes in the notifier is not
        // logged as an error.
        stop = true;
        m_notificator.interrupt();
        m_socket.close();

        try {
            m_inStream.close();
            m_outStream.close();
        }
        catch(IOException ex) {
            /* nothing to do here ex: java.net.SocketException: socket closed */
        }
    }

    public InputStream getInputStream() {
        return m_inStream;
    }

    public OutputStream getOutputStream() {
        return m_outStream;
    }

    public boolean isValid() {
        return m_valid;
    }

    public void setDataListener(SerialDataSourceListener listener) {
        m_listener = listener;
    }

    public void setValid(boolean valid) {
        this.m_valid = valid;
        Alarm alarm = new AlarmImpl(desc,(valid?(byte) 30:(byte) 10),(valid?(byte) 10:(byte) 30),System.currentTimeMillis());
        AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});
    }

    class MyByteArrayOutputStream extends ByteArrayOutputStream {

        /**
         * Sends the given buffer as one datagram to the remote address and port.
         */
        @Override
        public void write(byte[] b) throws IOException {
            // Sends the whole array as one datagram and lets an IOException propagate.
            DatagramPacket packet = new DatagramPacket( b, b.length, inetAddress, iport);
            m_socket.send(packet);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            try {
                // Sends bytes off to off+len as one datagram; the send failure is wrapped in
                // RuntimeException because this signature declares no IOException.
                m_socket.send(new DatagramPacket(b, off, len, inetAddress, iport));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void write(int b) {
            // A single byte becomes a datagram of its own.
            write(new byte[]{(byte) b}, 0, 1);
        }
    }
}
