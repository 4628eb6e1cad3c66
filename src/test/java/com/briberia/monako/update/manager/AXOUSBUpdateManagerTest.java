package com.briberia.monako.update.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.briberia.monako.update.manager.client.UpdateDashboardMBean;

/**
 * The AXO update, as its README command starts it (forced): the package on the stand-in USB drive
 * is installed on the card through the update scripts, and once the dashboard confirms the restart
 * (over its JMX port, as a click would), the card is restarted and the manager ends.
 */
public class AXOUSBUpdateManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 120000)
    public void installsThePackageOfTheDriveAndRestartsTheCard() throws Exception {
        assumeFalse("the dashboard needs a display", GraphicsEnvironment.isHeadless());
        File usb = new File(folder.getRoot(), "usb");
        write("usb/usr/local/k3/version", "2.1");
        write("usb/usr/local/k3/kxs.bin", "new software");
        write("cards/localhost/usr/local/k3/version", "2.0");
        File card = new File(folder.getRoot(), "cards/localhost");

        // As bin/monako does: the build copies the update scripts without their executable bit.
        for (File script : new File(getClass().getClassLoader().getResource("upgradeKXSVersion.sh").toURI())
                .getParentFile().listFiles()) {
            if (script.getName().endsWith(".sh")) {
                script.setExecutable(true);
            }
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<String>();
        command.add(java);
        command.addAll(Arrays.asList(new String(Files.readAllBytes(new File(".mvn/jvm.config").toPath()),
            StandardCharsets.UTF_8).trim().split("\\s+")));
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"),
            "-Dcom.sun.management.jmxremote.port=8087", "-Dcom.sun.management.jmxremote.authenticate=false",
            "-Dcom.sun.management.jmxremote.ssl=false", "-Djava.rmi.server.hostname=127.0.0.1",
            "-Dcom.briberia.monako.update.rootPath=" + usb,
            "-Dcom.briberia.monako.konnector.FrameModelId=6", "-Dcom.briberia.liveupdate.slotNumber=1",
            "-Dcom.briberia.monako.update.newKXSVersion=2.1",
            AXOUSBUpdateManager.class.getName(), "forced"));
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.environment().put("KALEIDO_CARDS", new File(folder.getRoot(), "cards").getPath());
        builder.redirectErrorStream(true);
        builder.redirectOutput(new File(folder.getRoot(), "manager.log"));
        Process manager = builder.start();
        try {
            File installed = new File(card, "usr/local/k3/kxs.bin");
            while (!installed.exists() && manager.isAlive()) {
                Thread.sleep(200);
            }
            assertTrue(log(), installed.exists());
            assertEquals("2.1", new String(Files.readAllBytes(new File(card, "usr/local/k3/version").toPath()),
                StandardCharsets.UTF_8).trim());

            // The restart button shows once the manager waits for it; a click before that is lost,
            // so the dashboard is clicked each second until the manager ends.
            JMXConnector jmx = JMXConnectorFactory.connect(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:8087/jmxrmi"));
            try {
                MBeanServerConnection server = jmx.getMBeanServerConnection();
                ObjectName dashboard = new ObjectName(UpdateDashboardMBean.MBEAN_NAME + 0);
                while (!manager.waitFor(1, TimeUnit.SECONDS)) {
                    server.invoke(dashboard, "confirmReboot", null, null);
                }
            } catch (java.io.IOException e) {
                // the manager ended while being clicked
            } finally {
                try {
                    jmx.close();
                } catch (java.io.IOException e) {
                    // already gone
                }
            }
            assertTrue("the manager ends", manager.waitFor(60, TimeUnit.SECONDS));
            assertEquals(log(), 0, manager.exitValue());
            assertTrue(log(), new File(card, "reboot.log").exists());
        } finally {
            manager.destroyForcibly();
        }
    }

    /** Where no dashboard answered on the card, nothing can confirm the restart: the wait for it ends. */
    @Test(timeout = 10000)
    public void theRestartWaitEndsWithoutADashboard() {
        new UpdateDashboardProxy(8087, 1000).waitForReboot();
    }

    private File write(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
        out.close();
        return file;
    }

    private String log() throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), "manager.log").toPath()), StandardCharsets.UTF_8);
    }
}
