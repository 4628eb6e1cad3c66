package com.briberia.icontrol.gsm.service;

import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.tools.XMLDBUtilities;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The alarm server as the Solo start runs it (new ServiceWrapper() in a thread, behind the
 * licence check of main): it keeps its alarm tree in the XML:DB store under the base that the
 * settings name and offers the plug-ins of its catalogue.
 */
public class ServiceWrapperTest {

    @Test
    public void startsWithItsStoreAndPluginCatalogue() throws Exception {
        System.setProperty("icontrol.xmldb.driver", "com.briberia.icontrol.gsm.server.core.xmldb.DatabaseImpl");
        if (System.getProperty("icontrol.xmldb.base") == null) {
            File dir = Files.createTempDirectory("gsm-xmldb").toFile();
            System.setProperty("icontrol.xmldb.base", "xmldb:iControl://" + dir.getAbsolutePath());
        }
        // The store opens once per virtual machine, at the base the first alarm server read.
        File base = new File(XMLDBUtilities.XMLDB_BASE.substring(XMLDBUtilities.XMLDB_PROTOCOL.length()));
        System.setProperty("icontrol.gsm.jsClasses", "bin/conf/jsClasses.conf");
        System.setProperty("icontrol.gsm.userPlugins", new File(base, "gsmUserPlugins.xml").getPath());
        System.setProperty("icontrol.gsm.service.join.disableMulticast", "true");

        ServiceWrapper wrapper = new ServiceWrapper();
        Thread thread = new Thread(wrapper, "GSM service thread");
        thread.setDaemon(true);
        thread.start();
        try {
            List<String> providers = new ArrayList<String>();
            for (PluginDescriptor desc : wrapper.service.getAlarmProviderPluginDescriptors()) {
                providers.add(desc.getClassName());
            }
            assertTrue(providers.toString(), providers.contains(
                "com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin"));
            assertTrue(new File(base, "db/miranda/gsm").isDirectory());
        } finally {
            wrapper.shutdown();
        }
    }
}
