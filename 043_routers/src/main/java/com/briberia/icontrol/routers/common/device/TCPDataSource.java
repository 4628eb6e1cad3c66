/*
 * Connects a TCP socket as a data source and reports its health through alarms, the same way the
 * serial source does. After the connection is made, a notifier thread blocks reading one byte,
 * pushes it back and calls the listener, which reads the whole data from getInputStream. End of
 * stream or a read error marks the source invalid and closes the socket. close interrupts the
 * thread and closes the socket, which makes the blocked read throw; the thread then sees a closed
 * socket and dispatches no invalid alarm.
 */
package com.briberia.icontrol.routers.common.device;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;

public class TCPDataSource implements SerialDataSource {
    private static final Logger log = Logger.getLogger(TCPDataSource.class);

    /**
     * Gives each notifier thread a distinct name suffix.
     */
    private static int threadID = 1;

    private Socket m_socket;

    /**
     * Lets the notifier peek one byte to detect data or end of stream and then return it, so the
     * listener still reads every byte.
     */
    private PushbackInputStream m_inStream;

    private SerialDataSourceListener m_listener;

    private boolean m_valid = false;
    private AlarmDescriptor desc;

    /**
     * Created with the object but started only at the end of the constructor, after m_inStream
     * exists.
     */
    private Thread m_notificator = new Thread("TCP Data notificator-" + threadID++) {
        public void run() {
            try {
                while (true) {
                    int i = m_inStream.read();
                    // End of stream closes the socket, marks the source invalid and ends the thread.
                    if (i == -1) {
                        log.info("run - end of stream has been reached");
                        setValid(false);
                        m_socket.close();
                        return;

                    } else {
                        // If the listener reads nothing, the next read returns this same byte and
                        // the listener is called again straight away.
                        m_inStream.unread(i);

                        if (m_listener != null) {
                            m_listener.handleSerialSourceData(TCPDataSource.this);
                        }
                    }
                }
            } catch (IOException e) {
                // A socket that close() has already closed is no failure of the link.
                if (!m_socket.isClosed())
                    setValid(false);
                try {
                    m_socket.close();
                } catch (IOException ex) {
                }
            }
        }
    };

    public TCPDataSource(final String address, final String port) throws IOException {

        String hostname = InetAddress.getLocalHost().getHostName();
        try {
            desc = new AlarmDescriptorImpl(new URI("router://tcp/"+hostname+"/"+address+":"+port),"TCP port "+port+" on "+address+" from "+hostname ,new String[]{"Health monitoring", "Routers", "TCP routers"}, "TCP router", new URI("router://tcp"));
        } catch (URISyntaxException e1) {
            log.error("TCPDataSource", e1);
        }
        AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(new AlarmDescriptor[]{desc});

        int iport = 0;

        try {
            // A port that isn't a number leaves iport at 0.
            iport = Integer.parseInt(port);
        } catch (Throwable thr) {
        }

        log.info("TCPDataSource - connecting on " + address + " port " + port);

        try {
            m_socket = new Socket(address, iport);
        } catch (ConnectException e) {
            log.error("TCPDataSource - failed to connect on " + address + " port " + port);
            throw e;

        } catch (IOException e) {
            log.error("TCPDataSource - failed to connect on " + address + " port " + port, e);
            throw e;
        }

        // The stream must exist and the source be valid before the notifier starts reading.
        m_inStream = new PushbackInputStream(m_socket.getInputStream());
        setValid(true);
        m_notificator.start();
    }

    public boolean isValid() {
        return m_valid;
    }

    public void setValid(boolean valid) {
        this.m_valid = valid;
        Alarm alarm = new AlarmImpl(desc,(valid?(byte) 30:(byte) 10),(valid?(byte) 10:(byte) 30),System.currentTimeMillis());
        AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});
    }

    /**
     * A socket whose stream can't be obtained, such as a closed one, yields null instead of an
     * exception.
     */
    public OutputStream getOutputStream() {
        try {
            return m_socket.getOutputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public InputStream getInputStream() {
        return m_inStream;
    }

    public void setDataListener(SerialDataSourceListener listener) {
        m_listener = listener;
    }

    /**
     * Does not call setValid(false); the notifier's catch block checks isClosed so the deliberate
     * close raises no invalid alarm.
     */
    public void close() {
        m_notificator.interrupt();

        try {
            m_socket.close();
        }
        catch(IOException ex) {
            /* nothing to do here ex: java.net.SocketException: socket closed */
        }
        try {
            m_inStream.close();
        }
        catch(IOException ex) {
            /* nothing to do here ex: java.net.SocketException: socket closed */
        }
    }
}
