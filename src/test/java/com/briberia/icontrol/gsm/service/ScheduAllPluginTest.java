package com.briberia.icontrol.gsm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.icontrol.ds.Record;
import com.briberia.icontrol.ds.Table;
import com.briberia.icontrol.ds.dao.DataServiceDaoBase;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.providers.ScheduAllPlugin;
import com.briberia.icontrol.gsm.server.plugins.providers.ScheduAllPluginUIFactory.Config;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.CircuitStatusCode;
import com.briberia.icontrol.tools.XMLDBUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The ScheduALL connector, added to a running alarm server: a circuit set-up posted to its HTTP
 * port lands in its circuit table (an unknown parameter as a custom property), and a status
 * request for a circuit it does not hold is answered with the not-found code.
 */
public class ScheduAllPluginTest {

    @Test
    public void storesPostedCircuitsAndAnswersUnknownOnes() throws Exception {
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
        PluginHandle handle = null;
        GSMServer gsm = null;
        try {
            gsm = wrapper.service;
            handle = gsm.instantiatePlugin(new PluginDescriptor(ScheduAllPlugin.class.getName(), "ScheduALL connector"));

            ServerSocket s = new ServerSocket(0);
            int port = s.getLocalPort();
            s.close();
            Config config = new Config();
            config.setName("Studio1");
            config.setPort(port);
            config.setCleanupDelay(3600);
            gsm.setPluginConfiguration(handle, null, config);
            awaitSaved(handle);

            String reply = post(port, "<NMSHost><CircuitSetup><MessageType>New</MessageType>"
                + "<CircuitID>42</CircuitID><tEnd>2030/01/01 00:00:00</tEnd><Venue>Hall A</Venue>"
                + "</CircuitSetup></NMSHost>");
            assertTrue(reply, reply.contains("42"));

            Table t = DataServiceDaoBase.findTable((String) gsm.getPluginConfiguration(handle, "circuitTableId"));
            Record rec = t.getRecordByProperty("CircuitID", Integer.valueOf(42));
            assertNotNull(rec);
            assertEquals("Hall A", t.getPropertyValue(rec, "Venue"));
            assertEquals(Integer.valueOf(CircuitStatusCode.CONFIGURED.getCode()), t.getPropertyValue(rec, "StatusCode"));

            reply = post(port, "<NMSHost><CircuitSetup><MessageType>Status</MessageType>"
                + "<CircuitID>43</CircuitID></CircuitSetup></NMSHost>");
            assertTrue(reply, reply.contains("<StatusCode>" + CircuitStatusCode.FAILURE_NOT_FOUND.getCode() + "</StatusCode>"));
        } finally {
            if (handle != null) {
                gsm.destroyPlugin(handle);
            }
            wrapper.shutdown();
        }
    }

    /**
     * The server saves a plug-in's configuration in the background; waiting for it keeps a late
     * save from bringing the plug-in back after it is destroyed.
     */
    private static void awaitSaved(PluginHandle handle) throws Exception {
        String col = com.briberia.icontrol.gsm.server.core.GSMServer.XMLDB_GSM + "/providers/"
            + ScheduAllPlugin.class.getName();
        for (int i = 0; i < 100; i++) {
            org.xmldb.api.base.Resource r = org.xmldb.api.DatabaseManager.getCollection(col)
                .getResource(handle.getID());
            if (r != null && String.valueOf(r.getContent()).contains("Studio1")) {
                return;
            }
            Thread.sleep(50);
        }
        fail("configuration not saved");
    }

    private static String post(int port, String xml) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(("xmlCmd=" + URLEncoder.encode(xml, "UTF-8")).getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toString("UTF-8");
    }
}
