/*
 * Simulates a source of alarm changes for three test alarm descriptors. main builds a
 * BasicLocalAlarmRegistry and an AlarmPublisher over it, defines the descriptors, and calls
 * createAlarmsAndRun. That method registers them, dispatches one UNKNOWN-to-NORMAL alarm per
 * descriptor, and then enters run's endless loop of random state changes. The static status array,
 * indexed like alarms, holds the last level dispatched for each descriptor.
 */
package com.briberia.icontrol.gsm.service;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.briberia.icontrol.gsm.device.BasicLocalAlarmRegistry;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Random;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class TestRemotePublisher {

    private static final Logger log = Logger.getLogger(TestRemotePublisher.class);

    /**
     * Exclusive upper bound in milliseconds for each pause in run; each pause is drawn uniformly
     * from 0 to one less than this.
     */
    public static int MAXIMUM_SLEEP_TIME = 10000;
    public static final byte[] possibleStates = { Alarm.LEVEL_NORMAL, Alarm.LEVEL_MINOR, Alarm.LEVEL_MAJOR, Alarm.LEVEL_CRITICAL };

    static AlarmDescriptor[] alarms;
    static BasicLocalAlarmRegistry registry;
    static AlarmPublisher pub;

    /**
     * Last level dispatched for the alarm at the same index; run needs it and alarms set up by
     * createAlarmsAndRun first.
     */
    private static byte[] status;

    private static void createAlarmsAndRun() {
        // Descriptors are added to the registry before any alarm for them is dispatched.
        registry.addAlarmDescriptors(alarms);
        // create alarm for current state
        long now = System.currentTimeMillis();
        status = new byte[alarms.length];
        Alarm[] alarmEvents = new Alarm[alarms.length];
        for (int i = 0; i < alarms.length; i++) {
            // fake alarm to initialize state
            status[i] = Alarm.LEVEL_NORMAL;
            alarmEvents[i] = new AlarmImpl(
                alarms[i],
                Alarm.LEVEL_UNKNOWN,
                Alarm.LEVEL_NORMAL,
                now);
        }
        registry.dispatchAlarms(alarmEvents);

        run();
    }

    public static void run() {
        // generate random events
        Random random = new Random();
        // The loop never ends; an interrupted sleep is only logged, and the next random change
        // follows at once.
        while (true) {

            // sleep random time
            try { Thread.sleep(random.nextInt(MAXIMUM_SLEEP_TIME)); }
            catch (InterruptedException e) {
                log.debug("run - sleep interrupted", e);
            }

            // choose a random alarm
            int alarm = random.nextInt(alarms.length);

            // Choose a random new state
            byte newstatus = possibleStates[random.nextInt(possibleStates.length)];

            // skip duplicate state
            if (status[alarm] != newstatus) {
                // Only a real change is dispatched: with status[1] at NORMAL and MAJOR drawn, an
                // alarm from NORMAL to MAJOR is sent and status[1] becomes MAJOR; drawing NORMAL
                // instead sends nothing, though a dot is still printed.
                registry.dispatchAlarms(new Alarm[] {
                    new AlarmImpl(
                        alarms[alarm],
                        status[alarm],
                        newstatus,
                        System.currentTimeMillis()) });
                status[alarm] = newstatus;
            }
            System.out.print(".");
        }
    }

    public static void main(String[] args) {
        BasicConfigurator.configure();

        registry = new BasicLocalAlarmRegistry();
        // The publisher is kept only in a static field; it gets the registry at construction.
        pub = new AlarmPublisher(registry);
        try {
            alarms = new AlarmDescriptor[] {
                new AlarmDescriptorImpl(
                    new URI("test://test/1"),
                    "test 1",
                    new String[] { "test2", "subfolder" },
                    "abstractTest",
                    new URI("test://test")
                ),
                new AlarmDescriptorImpl(
                    new URI("test://test/2"),
                    "test 2",
                    new String[] { "test2", "subfolder" },
                    "abstractTest",
                    new URI("test://test")
                ),
                new AlarmDescriptorImpl(
                    new URI("test://test/3"),
                    "test 3",
                    new String[] { "test2", "subfolder" },
                    "abstractTest",
                    new URI("test://test")
                )
            };

            // Reached only if every URI parses; a URISyntaxException is logged and the program
            // ends without dispatching anything.
            createAlarmsAndRun();
        } catch (URISyntaxException e) { log.error("main", e); }
    }

}
