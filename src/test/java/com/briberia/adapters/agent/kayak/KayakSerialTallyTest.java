package com.briberia.adapters.agent.kayak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Test;

import com.briberia.adapters.agent.kayak.common.SerialHandle;
import com.briberia.adapters.agent.kayak.common.Source;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import gnu.io.SerialPort;

/**
 * The Kayak serial tally: the agent, started as the frame starts it, handshakes with the
 * switcher side of the emulator over a serial line, and a tally that the emulator sets reaches
 * the agent and is dispatched as the alarm of that source's tally (30 on, 10 off).
 */
public class KayakSerialTallyTest {

    private static final String BASE_URI = "agent.kayak://local/kayak1";

    private final Map<String, Integer> alarms = new ConcurrentHashMap<String, Integer>();

    private KayakAgent agent;

    private ProtocolLayer switcher;

    private AsynchronousExchangeLayer switcherExchange;

    private Thread toAgent;

    private Thread toSwitcher;

    /** One direction of the serial line: the bytes written are delivered in order on a thread. */
    private static final class Line extends OutputStream {
        final BlockingQueue<Integer> bytes = new LinkedBlockingQueue<Integer>();

        @Override
        public void write(int b) {
            bytes.add(b & 0xFF);
        }
    }

    private static Thread deliver(final Line line, final Receiver receiver) {
        Thread t = new Thread("serial line") {
            @Override
            public void run() {
                try {
                    while (true) {
                        receiver.receive(line.bytes.take());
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

    private interface Receiver {
        void receive(int b);
    }

    @After
    public void stop() {
        ProtocolLayer.emulateSwitcher = false;
        if (agent != null) {
            agent.stop();
        }
        if (switcher != null) {
            switcher.stop();
            switcherExchange.stop();
        }
        if (toAgent != null) {
            toAgent.interrupt();
            toSwitcher.interrupt();
        }
    }

    @Test
    public void tallySetOnTheEmulatorIsDispatchedByTheAgent() throws Exception {
        final Line agentOut = new Line();
        final Line switcherOut = new Line();

        agent = new KayakAgent() {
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
        };

        // The switcher side, as the emulator builds it: its protocol layer answers, it doesn't
        // handshake.
        ProtocolLayer.emulateSwitcher = true;
        switcherExchange = new AsynchronousExchangeLayer(new SerialHandle() {
            public void sendRawData(int data) {
                switcherOut.write(data);
            }

            public void flushRawData() {
            }

            public SerialPort getSerialPort() {
                return null;
            }
        }, null);
        switcher = new ProtocolLayer(new DataCache("KayakTestCase", null), switcherExchange);
        ProtocolLayer.emulateSwitcher = false;

        toSwitcher = deliver(agentOut, new Receiver() {
            public void receive(int b) {
                switcherExchange.processRawData(b);
            }
        });
        // The bytes from the switcher reach the agent as the serial port's data-available event
        // hands them on.
        toAgent = deliver(switcherOut, new Receiver() {
            public void receive(int b) {
                agent.dataAvaillable(new ByteArrayInputStream(new byte[] {(byte) b}));
            }
        });

        agent.start(new String[] {"simulation=true", "deviceUid=kayak1", "baseURI=" + BASE_URI});
        for (int i = 0; i < 100 && agent.getState() != ProtocolState.PROVISIONED; i++) {
            Thread.sleep(50);
        }
        assertEquals(ProtocolState.PROVISIONED, agent.getState());

        switcher.sendTallyOutResponse(3, 1, 0, true);

        URIGenerator uris = URIGenerator.getInstance();
        String on = uris.getURI(BASE_URI, 3, 1, "TALLY0");
        for (int i = 0; i < 100 && alarms.get(on) == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("source 3, tally system 1, red", Integer.valueOf(30), alarms.get(on));
        assertEquals("source 4 stays off", Integer.valueOf(10), alarms.get(uris.getURI(BASE_URI, 4, 1, "TALLY0")));
        assertEquals("another color of source 3 isn't sent", null, alarms.get(uris.getURI(BASE_URI, 3, 1, "TALLY1")));
    }

    @Test
    public void aNewLongNameStaysChangedWhenTheShortNameIsSetAgainUnchanged() throws Exception {
        Source source = new Source((AlarmDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AlarmDispatcher.class}, (proxy, method, args) -> null), BASE_URI, 3, null);
        source.setLongName("CAMERA1");
        source.setShortName("CAM1");
        source.clearChange();

        source.setLongName("CAMERA2");
        source.setShortName("CAM1");
        assertTrue("the long name's change is still to be reported", source.isChanged());
    }
}
