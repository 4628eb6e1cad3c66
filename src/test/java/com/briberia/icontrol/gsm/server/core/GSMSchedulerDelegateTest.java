package com.briberia.icontrol.gsm.server.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.server.scheduling.ScheduleOpModeAction;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.ScheduleRequest;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;

/**
 * The alarm server's schedule store, as the Solo runs it (local alarms only). A schedule entry
 * reaches the server as the schedule editor sends it; its end is saved by the "Scheduler" thread,
 * which need not be in the thread group that first loaded the actions.
 */
public class GSMSchedulerDelegateTest {

    @Test
    public void anEntrySavedFromAnotherThreadGroupHoldsNoGSMServer() throws Exception {
        System.setProperty("com.briberia.icontrol.gsm.server.core.localOnly", "true");
        System.setProperty("icontrol.xmldb.driver", "com.briberia.icontrol.gsm.server.core.xmldb.DatabaseImpl");
        File base = Files.createTempDirectory("gsm-schedules").toFile();
        System.setProperty("icontrol.xmldb.base", "xmldb:iControl://" + base.getAbsolutePath());
        System.setProperty("icontrol.gsm.jsClasses", "bin/conf/jsClasses.conf");
        System.setProperty("icontrol.gsm.userPlugins", new File(base, "gsmUserPlugins.xml").getPath());

        GSMServer server = new GSMServer();
        final GSMSchedulerDelegate scheduler = (GSMSchedulerDelegate) server.schedulerDelegate;

        // a mode schedule of a minute, an hour from now, as the schedule editor sends it
        AlarmDescriptor[] alarms = { new AlarmDescriptorImpl(new URI("test://test/1"), "test 1",
            new String[] { "Test alarms" }, null, null) };
        ScheduleEntry entry = new ScheduleEntry(new ScheduleOpModeAction(null, alarms, OpMode.MODE_MAINTENANCE, true));
        entry.setPeerAction(new ScheduleOpModeAction(null, alarms, OpMode.MODE_MAINTENANCE, false));
        entry.setName("maintenance");
        entry.setSubjects(alarms);
        entry.setStartDate(new Date(System.currentTimeMillis() + 3600000L));
        entry.setDuration(60000L);
        ScheduleRequest req = new ScheduleRequest();
        req.command = "update";
        req.entry = entry;
        server.getPluginConfiguration(null, req);
        assertFalse(String.valueOf(req.result), req.result instanceof Exception);

        Thread saver = new Thread(new ThreadGroup("scheduler"), new Runnable() {
            public void run() {
                scheduler.saveSchedules();
            }
        }, "Scheduler");
        saver.setDaemon(true);
        saver.start();
        saver.join(60000L);
        assertFalse("the save does not end", saver.isAlive());

        String stored = scheduler.persister.load();
        assertTrue(stored, stored.contains("maintenance"));
        assertFalse(stored, stored.contains("GSMServer"));
    }
}
