package com.briberia.icontrol.routers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.routers.common.FrameTypeImpl;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.config.StaticRouterConfigParser;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.client.ConfigClientRMI;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxyInterface;
import com.briberia.icontrol.routers.configurator.service.ConfigMain;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;

import org.junit.Test;

/**
 * The configurator service as ConfigMain starts it (behind its licence check, which the refusing
 * licence stand-in fails) and its RMI client: the client takes the router data, edits the levels
 * of the logical router and hands the data back; the service saves it next to the configuration
 * and runs it.
 */
public class RouterConfiguratorTest {

    @Test
    public void editedLevelsAreSavedAndRun() throws Exception {
        System.setProperty("java.security.policy", new File("bin/conf/policy.all").getAbsolutePath());
        // the service joins the lookup of this machine only, not those that multicast finds
        System.setProperty("icontrol.services.unicast", "127.0.0.1");
        File dir = Files.createTempDirectory("routers").toFile();
        File config = new File(dir, "routers.xml");
        Files.copy(new File("bin/conf/routers.xml").toPath(), config.toPath(), StandardCopyOption.REPLACE_EXISTING);

        RouterManager manager = RouterManager.getInstance();
        // as the class path scan does for the driver jars
        new com.briberia.icontrol.routers.utahrcp3.Registrator().register();
        new com.briberia.icontrol.routers.dummy.Registrator().register();
        manager.updateAvailableDrivers();
        manager.stop();
        try {
            LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        } catch (ExportException alreadyThere) {
            // the RMI registry of this machine
        }
        ConfigMain service = new ConfigMain();
        service.init(config.getPath());
        manager.startConfigSaver(config.getPath());
        ConfigClientRMI client = new ConfigClientRMI("Router Manager", "127.0.0.1");
        client.init();
        try {
            // the proxy is found first; the service hands it the data afterwards
            for (int i = 0; i < 100 && (client.getConfigManager() == null
                    || client.getConfigManager().getRouterManagerData() == null); i++) {
                Thread.sleep(100);
            }
            ConfigProxyInterface proxy = client.getConfigManager();
            assertNotNull("the client does not find the service", proxy);
            RouterManagerData data = proxy.getRouterManagerData();
            assertNotNull("the service hands the client no data", data);
            LogicalRouterData studio = data.getLogicalRouter("Studio");
            assertEquals(2, studio.getLevels().size());
            studio.removeLevel(studio.getLevel("Audio"));
            LogicalLevelData video = studio.getLevel("Video");
            video.setLevelName("Program");
            proxy.setRouterManagerData(data);

            String saved = new String(Files.readAllBytes(new File(dir, "routers.xml_static").toPath()), "UTF-8");
            assertTrue(saved.contains("<llevel id=\"1\" name=\"Program\""));
            assertFalse(saved.contains("<llevel id=\"2\""));
            assertTrue("no backup of the former configuration", new File(dir, "routers.xml.bak").exists());
            LogicalRouter running = manager.getLogicalRouter("Studio");
            assertNotNull(running);
            assertEquals(1, running.getLevelIds().length);
        } finally {
            client.stop();
            service.stop();
            for (File file : dir.listFiles()) {
                file.delete();
            }
            dir.delete();
        }
    }

    @Test
    public void aConfigChangeIsSavedByTheSaver() throws Exception {
        File dir = Files.createTempDirectory("routers").toFile();
        RouterManager manager = RouterManager.getInstance();
        manager.startConfigSaver(new File(dir, "routers.xml").getPath());
        try {
            // the saver is waiting when the change comes
            Thread.sleep(500);
            manager.configChanged();
            File saved = new File(dir, "routers.xml_dyn");
            for (int i = 0; i < 50 && !saved.exists(); i++) {
                Thread.sleep(100);
            }
            assertTrue("the change is not saved", saved.exists());
        } finally {
            manager.stopConfigSaver();
            for (File file : dir.listFiles()) {
                file.delete();
            }
            dir.delete();
        }
    }

    @Test
    public void aLevelWithoutAFreeSourceKeepsNone() throws Exception {
        new com.briberia.icontrol.routers.dummy.Registrator().register();
        RouterManager.getInstance().updateAvailableDrivers();
        File config = File.createTempFile("routers", ".xml_static");
        try {
            Files.write(config.toPath(), ("<ROUTER name=\"Router Manager\">"
                    + "<FRAME_TYPE frameid=\"Video 2x2\" sources=\"2\" destinations=\"2\"/>"
                    + "<PHYSICAL_ROUTER name=\"Emulated\" class=\"Emulator\"><PORT type=\"none\"/>"
                    + "<PLEVEL type=\"Video 2x2\" name=\"Video\" id=\"1\" frameid=\"0\"><PFREESOURCE id=\"1\"/>"
                    + "<PSOURCE id=\"0\" name=\"Cam 1\"/><PSOURCE id=\"1\" name=\"Cam 2\"/><PDEST id=\"0\" name=\"Mon 1\"/></PLEVEL>"
                    + "<PLEVEL type=\"Video 2x2\" name=\"Audio\" id=\"2\" frameid=\"0\">"
                    + "<PSOURCE id=\"0\" name=\"Mic 1\"/><PDEST id=\"0\" name=\"Spk 1\"/></PLEVEL>"
                    + "</PHYSICAL_ROUTER></ROUTER>").getBytes("UTF-8"));
            StaticRouterConfigParser parser = new StaticRouterConfigParser();
            parser.doParse(config.getPath());
            assertEquals(1, parser.getRouterManagerData().getPhysicalLevel(1).getFreeSourceId());
            assertEquals(-1, parser.getRouterManagerData().getPhysicalLevel(2).getFreeSourceId());
        } finally {
            config.delete();
        }
    }

    @Test
    public void aFrameTypeNamedWithAnAmpersandIsReadBack() throws Exception {
        File dir = Files.createTempDirectory("routers").toFile();
        File config = new File(dir, "routers.xml_static");
        try {
            RouterManagerData data = new RouterManagerData("Router Manager");
            data.addFrameType(new FrameTypeImpl("R&D", 16, 16, 0));
            data.saveConfig(config.getPath());

            StaticRouterConfigParser parser = new StaticRouterConfigParser();
            parser.doParse(config.getPath());
            assertNotNull(parser.getRouterManagerData().getFrameType("R&D"));
        } finally {
            for (File file : dir.listFiles()) {
                file.delete();
            }
            dir.delete();
        }
    }
}
