package com.briberia.adapters.agent.kalypso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;

import com.briberia.adapters.agent.kalypso.core.ContributionData;
import com.briberia.adapters.agent.kalypso.core.KalypsoCore;
import com.briberia.adapters.agent.kalypso.core.KalypsoFactory;
import com.briberia.adapters.agent.kalypso.core.TallyCalculationTread;

/**
 * The Kalypso switcher: its serial tally messages, parsed as the agent parses them, light
 * the program tally of the source that the program output carries.
 */
public class KalypsoTallyTest {

    private final Map<Integer, Boolean> programTallies = new ConcurrentHashMap<Integer, Boolean>();

    private TallyCalculationTread thread;

    @After
    public void stop() {
        if (thread != null) {
            thread.shutdown();
        }
    }

    private static void message(KalypsoParser parser, int header, int... words) {
        parser.processData(header);
        parser.processData(header);
        for (int word : words) {
            parser.processData(word);
        }
    }

    private KalypsoParser start() {
        KalypsoAgent agent = new KalypsoAgent() {
            @Override
            public void setTally(int iSourceId, int iTallyId, boolean iValue) {
                if (iTallyId == 1) {
                    programTallies.put(iSourceId, iValue);
                }
            }

            @Override
            public void setOutputLabel(int iOutputNumber, int iLevel, String iValue) {
            }

            @Override
            public void setInputLabel(int iSourceId, String iValue) {
            }
        };
        // Program on output 1, preview on output 2.
        thread = new TallyCalculationTread(agent, new KalypsoCore("1", "2", 48));
        thread.start();
        return new KalypsoParser(thread, false, 9600, new ContributionData(new KalypsoFactory()));
    }

    private void sendState(KalypsoParser parser, int programSource) {
        message(parser, 0xD1, 0); // initialize
        for (int me = 1; me <= 4; me++) {
            message(parser, 0x80 | me, new int[23]);
        }
        for (int block = 1; block <= 6; block++) {
            int[] outputs = new int[10];
            if (block == 1) {
                outputs[0] = programSource; // output 1
                outputs[2] = 9; // output 2
            }
            message(parser, 0xB0 | block, outputs);
        }
        message(parser, 0xA1, 0, 0, 0);
        message(parser, 0xD2); // data consistent
    }

    private void awaitTally(int source) throws InterruptedException {
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(programTallies.get(source)); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void programOutputSourceGetsProgramTally() throws Exception {
        KalypsoParser parser = start();
        sendState(parser, 5);
        awaitTally(5);
        assertTrue("source 5 is on program", programTallies.get(5));
        assertEquals("source 9 is on preview only", Boolean.FALSE, programTallies.get(9));
    }

    @Test
    public void stateAfterOneBadPacketStillGetsProgramTally() throws Exception {
        KalypsoParser parser = start();
        message(parser, 0x85, new int[23]); // ME contribution of instance 5, which does not exist
        sendState(parser, 5);
        awaitTally(5);
        assertTrue("source 5 is on program", Boolean.TRUE.equals(programTallies.get(5)));
    }

    @Test
    public void incompleteStateLightsNothing() throws Exception {
        KalypsoParser parser = start();
        message(parser, 0xD1, 0);
        message(parser, 0xB1, 5, 0, 9, 0, 0, 0, 0, 0, 0, 0); // outputs only, no ME contribution
        message(parser, 0xD2);
        Thread.sleep(300);
        assertTrue(programTallies.isEmpty());
    }
}
