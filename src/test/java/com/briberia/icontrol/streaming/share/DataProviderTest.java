package com.briberia.icontrol.streaming.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.briberia.icontrol.streaming.encoder.EncoderDataProvider;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The encoder's data provider on loopback, asked by the data requests the encoder service sends.
 */
public class DataProviderTest {

    /** A module like the encoder's configuration module. */
    public static class Module extends AbstractInternalModuleHttp {
        String description = "first";
        HashMap multi;

        Module() {
            super("/Test/config");
        }

        protected void initDataKeySet() {
            dataKeys = new String[] { "description", "frameRate", "multipleParameters" };
        }

        protected void doProcessQuery(SSDataQuery q) throws IOException {
            q.sendMessage("HTTP/1.0 200 OK\r\nConnection: Close\r\n\r\n");
            int ret = navigateToDataItem(q, this, queryPrefix);
            q.sendMessage("error:(" + ret + ")\r\n\r\n");
        }

        public String get_exported_description() {
            return description;
        }

        public boolean set_exported_description(String v) {
            description = v;
            return true;
        }

        public boolean set_exported_frameRate(String v) {
            try {
                Float.parseFloat(v);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        public boolean set_multi_exported_multipleParameters(HashMap m) {
            multi = m;
            return true;
        }
    }

    private static EncoderDataProvider provider;
    private static Thread thread;
    private static Module module;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        provider = EncoderDataProvider.getInstance();
        provider.configure(10, port);
        module = new Module();
        module.register(provider);
        module.initialize(null);
        thread = provider.start();
        AbstractDataRequest.setDefaultServerAddress("localhost", port);
    }

    @AfterClass
    public static void stop() throws Exception {
        provider.stop();
        thread.join(5000);
    }

    @Test
    public void readsAndSetsExportedItems() throws Exception {
        Object[] data = new Object[1];
        assertEquals(0, new DataRequestGet("/Test/config/description").runQuery(data));
        assertEquals("first", ((HashMap) data[0]).get("/Test/config/description"));

        assertEquals(0, new DataRequestSet("/Test/config/description", "My preset & co").runQuery(null));
        assertEquals("My preset & co", module.description);

        HashMap m = new HashMap();
        m.put("gop", "15");
        m.put("frameRate", "29.97");
        assertEquals(0, new DataRequestSetMulti("/Test/config/multipleParameters", m).runQuery(null));
        assertEquals(m, module.multi);
    }

    @Test
    public void refusedValuesAndUnknownItems() throws Exception {
        // the module refuses a value it cannot parse
        assertEquals(AbstractInternalModuleHttp.RESULT_REFUSED,
                     new DataRequestSet("/Test/config/frameRate", "fast").runQuery(null));
        // an item the module does not export is turned away
        try {
            new DataRequestGet("/Test/config/password").runQuery(new Object[1]);
            fail("unexported item answered");
        } catch (IOException expected) {
        }
    }
}
