package com.briberia.icontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.briberia.common.comm.FakeCommDriver;

/**
 * The service starter: it reads a configuration of aliases, services and serial ports, skips
 * the lines it can't use, and builds each service through its constructor.
 */
public class ServiceStarterTest {

    /** The services the starter built, as "protocol name extras". */
    static final List<String> started = new ArrayList<String>();

    public static class EchoService {
        public EchoService(String proto, String name) {
            started.add(proto + " " + name);
        }

        public EchoService(String proto, String name, String[] extra) {
            started.add(proto + " " + name + " " + Arrays.asList(extra));
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startsTheServicesOfItsConfiguration() throws Exception {
        File config = tmp.newFile("services.cfg");
        FileWriter w = new FileWriter(config);
        w.write("alias, echo, " + EchoService.class.getName() + "\n"
                + "alias, ghost, com.example.NoSuchService\n"
                + "service, echo, first, tcp\n"
                + "service, ghost, second, tcp\n"
                + "service, echo, third, serial, CP7585_1, 9600\n"
                + "service, echo, first, udp\n"
                + "serial_port, CP7585_1\n");
        w.close();

        FakeCommDriver.init();
        assertTrue(ServiceStarter.processFile(config.getPath()));
        ServiceStarter.startServices();

        // the unknown class and the second "first" are skipped, the rest start
        assertEquals(2, started.size());
        assertTrue(started.contains("tcp first"));
        assertTrue(started.contains("serial third [CP7585_1, 9600]"));

        // the serial port line registered a port of the fake driver: its device answers
        CommPort port = CommPortIdentifier.getPortIdentifier("CP7585_1").open("test", 1000);
        try {
            OutputStream out = port.getOutputStream();
            out.write("hello\n".getBytes());
            BufferedReader in = new BufferedReader(new InputStreamReader(port.getInputStream()));
            String line = null;
            for (int i = 0; i < 50 && line == null; i++) {
                Thread.sleep(100);
                if (port.getInputStream().available() > 0) {
                    line = in.readLine();
                }
            }
            assertEquals("hello", line);
        } finally {
            port.close();
        }
    }
}
