package com.briberia.adapters.agent.sonyserialtally;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Test;

import com.briberia.adapters.agent.sonyserialtally.emulator.TableModel;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import gnu.io.SerialPort;
import gnu.io.SerialPortEventListener;

/**
 * The Sony serial tally: the agent, started as the frame starts it, handshakes with the
 * switcher side of the emulator over a serial line (a line break, then SELECT), and a tally ticked
 * in the emulator's table is dispatched as the alarm of that source's tally (30 on, 10 off).
 */
public class SonySerialTallyTest {

    private static final String BASE_URI = "agent.sony://local/sony1";

    private final Map<String, Integer> alarms = new ConcurrentHashMap<String, Integer>();

    private SonySerialTallyAgent agent;

    private SonySerialTallyAgent switcher;

    private Thread line;

    /** Whether the line carries the break the agent sends (a pty pair doesn't). */
    private boolean lineCarriesBreak;

    /** What each side writes on the serial line: the side it goes to (0 the switcher), the byte (-1: a break). */
    private final BlockingQueue<int[]> wire = new LinkedBlockingQueue<int[]>();

    private OutputStream lineTo(final int side) {
        return new OutputStream() {
            @Override
            public void write(int b) {
                wire.add(new int[] {side, b & 0xFF});
            }
        };
    }

    /**
     * Delivers the line's bytes in order, as each side's serial port hands them on (a break as the
     * port's break-interrupt event). The two sides run on two machines, so each has its own
     * exchange layer flags: the switcher answers once it has received the break, the agent never.
     */
    private Thread deliver() {
        Thread t = new Thread("serial line") {
            @Override
            public void run() {
                boolean switcherAnswers = false;
                try {
                    while (true) {
                        int[] b = wire.take();
                        SonySerialTallyAgent receiver = b[0] == 0 ? switcher : agent;
                        AsynchronousExchangeLayer.ackDataComingFromSerialPort = b[0] == 0 && switcherAnswers;
                        if (b[1] < 0) {
                            receiver.breakReceived();
                            switcherAnswers = AsynchronousExchangeLayer.ackDataComingFromSerialPort;
                        } else {
                            receiver.dataAvaillable(new ByteArrayInputStream(new byte[] {(byte) b[1]}));
                        }
                    }
                } catch (InterruptedException ex) {
                    // line closed
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** The agent's serial port: a break that it sends goes down the line, where the line carries it. */
    private final class LinePort extends SerialPort {
        public void sendBreak(int millis) {
            if (lineCarriesBreak) {
                wire.add(new int[] {0, -1});
            }
        }

        public void setSerialPortParams(int a0, int a1, int a2, int a3) { }
        public int getBaudRate() { return 0; }
        public int getDataBits() { return 0; }
        public int getStopBits() { return 0; }
        public int getParity() { return 0; }
        public void setFlowControlMode(int a0) { }
        public int getFlowControlMode() { return 0; }
        public boolean isDTR() { return false; }
        public void setDTR(boolean a0) { }
        public void setRTS(boolean a0) { }
        public boolean isCTS() { return false; }
        public boolean isDSR() { return false; }
        public boolean isCD() { return false; }
        public boolean isRI() { return false; }
        public boolean isRTS() { return false; }
        public void addEventListener(SerialPortEventListener a0) { }
        public void removeEventListener() { }
        public void notifyOnDataAvailable(boolean a0) { }
        public void notifyOnOutputEmpty(boolean a0) { }
        public void notifyOnCTS(boolean a0) { }
        public void notifyOnDSR(boolean a0) { }
        public void notifyOnRingIndicator(boolean a0) { }
        public void notifyOnCarrierDetect(boolean a0) { }
        public void notifyOnOverrunError(boolean a0) { }
        public void notifyOnParityError(boolean a0) { }
        public void notifyOnFramingError(boolean a0) { }
        public void notifyOnBreakInterrupt(boolean a0) { }
        public byte getParityErrorChar() { return 0; }
        public boolean setParityErrorChar(byte a0) { return false; }
        public byte getEndOfInputChar() { return 0; }
        public boolean setEndOfInputChar(byte a0) { return false; }
        public boolean setUARTType(String a0, boolean a1) { return false; }
        public String getUARTType() { return null; }
        public boolean setBaudBase(int a0) { return false; }
        public int getBaudBase() { return 0; }
        public boolean setDivisor(int a0) { return false; }
        public int getDivisor() { return 0; }
        public boolean setLowLatency() { return false; }
        public boolean getLowLatency() { return false; }
        public boolean setCallOutHangup(boolean a0) { return false; }
        public boolean getCallOutHangup() { return false; }
        public void enableReceiveFraming(int a0) { }
        public void disableReceiveFraming() { }
        public boolean isReceiveFramingEnabled() { return false; }
        public int getReceiveFramingByte() { return 0; }
        public void disableReceiveTimeout() { }
        public void enableReceiveTimeout(int a0) { }
        public boolean isReceiveTimeoutEnabled() { return false; }
        public int getReceiveTimeout() { return 0; }
        public void enableReceiveThreshold(int a0) { }
        public void disableReceiveThreshold() { }
        public int getReceiveThreshold() { return 0; }
        public boolean isReceiveThresholdEnabled() { return false; }
        public void setInputBufferSize(int a0) { }
        public int getInputBufferSize() { return 0; }
        public void setOutputBufferSize(int a0) { }
        public int getOutputBufferSize() { return 0; }
        public InputStream getInputStream() { return null; }
        public OutputStream getOutputStream() { return null; }
    }

    @After
    public void stop() {
        ProtocolLayer.emulateSwitcher = false;
        SonySerialTallyAgent.dontDispatchAlarm = false;
        AsynchronousExchangeLayer.bypassAckSemaphore = false;
        if (agent != null) {
            agent.stop();
        }
        if (switcher != null) {
            switcher.stop();
        }
        if (line != null) {
            line.interrupt();
        }
        AsynchronousExchangeLayer.ackDataComingFromSerialPort = false;
    }

    /** Starts the emulator's switcher side and the agent, joined by the line; returns the emulator's table. */
    private TableModel startBoth() throws Exception {
        final OutputStream agentOut = lineTo(0);
        final OutputStream switcherOut = lineTo(1);

        // The switcher side, as the emulator's main builds it: the agent in switcher mode, no alarms.
        SonySerialTallyAgent.dontDispatchAlarm = true;
        ProtocolLayer.emulateSwitcher = true;
        switcher = new SonySerialTallyAgent() {
            @Override
            protected OutputStream getOutputStream() {
                return switcherOut;
            }
        };
        switcher.start(new String[] {"simulation=true", "deviceUid=123", "baseURI=SonyTestCase"});
        ProtocolLayer.emulateSwitcher = false;
        SonySerialTallyAgent.dontDispatchAlarm = false;

        final LinePort port = new LinePort();
        agent = new SonySerialTallyAgent() {
            @Override
            public AlarmDispatcher getAlarmDispatcher() {
                return new AlarmDispatcher() {
                    public void dispatch(String uri, int state) {
                        alarms.put(uri, state);
                    }

                    public void dispatch(String uri, String text) {
                    }

                    public void dispatch(String uri, int state, String text) {
                        alarms.put(uri, state);
                    }

                    public void dispatch(String uri, String name, int state, String text, String[] path,
                            String deviceClass, String deviceURI, int type) {
                        alarms.put(uri, state);
                    }

                    public void dispatchAlarms(Alarm[] list) {
                    }

                    public void unregister(String baseURI) {
                    }

                    public void poke() {
                    }
                };
            }

            @Override
            protected OutputStream getOutputStream() {
                return agentOut;
            }

            @Override
            public SerialPort getSerialPort() {
                return port;
            }
        };
        agent.start(new String[] {"simulation=true", "deviceUid=sony1", "baseURI=" + BASE_URI});
        line = deliver();
        return new TableModel(switcher.getProtocolLayer());
    }

    /**
     * Ticks a tally in the emulator's table; the emulator sends without waiting for an ACK (a flag
     * that the agent's exchange layer shares here, so tick only while the agent isn't sending).
     */
    private static void tick(TableModel table, int source, String column) {
        AsynchronousExchangeLayer.bypassAckSemaphore = true;
        table.setValueAt(Boolean.TRUE, source - 1, table.findColumn(column));
        AsynchronousExchangeLayer.bypassAckSemaphore = false;
    }

    @Test
    public void tallyTickedOnTheEmulatorIsDispatchedByTheAgent() throws Exception {
        lineCarriesBreak = true;
        TableModel table = startBoth();
        for (int i = 0; i < 200 && agent.getState() != ProtocolState.PROVISIONED; i++) {
            Thread.sleep(50);
        }
        assertEquals(ProtocolState.PROVISIONED, agent.getState());

        tick(table, 3, TableModel.R1);

        URIGenerator uris = URIGenerator.getInstance();
        String on = uris.getURI(BASE_URI, 3, 0, URIGenerator.TALLY);
        for (int i = 0; i < 100 && !Integer.valueOf(30).equals(alarms.get(on)); i++) {
            Thread.sleep(20);
        }
        assertEquals("source 3, GP1 red", Integer.valueOf(30), alarms.get(on));
        assertEquals("source 4 stays off", Integer.valueOf(10), alarms.get(uris.getURI(BASE_URI, 4, 0, URIGenerator.TALLY)));
        assertEquals("GP1 green of source 3 stays off", Integer.valueOf(10), alarms.get(uris.getURI(BASE_URI, 3, 1, URIGenerator.TALLY)));
    }

    @Test
    public void withoutTheBreakTheSwitcherDoesNotAnswerAndTalliesAreIgnored() throws Exception {
        lineCarriesBreak = false;
        TableModel table = startBoth();
        Thread.sleep(300);
        tick(table, 3, TableModel.R1);
        Thread.sleep(300);

        assertEquals(ProtocolState.IDLE, agent.getState());
        assertEquals("source 3, GP1 red", Integer.valueOf(10),
                alarms.get(URIGenerator.getInstance().getURI(BASE_URI, 3, 0, URIGenerator.TALLY)));
    }
}
