package com.briberia.icontrol.gsm.server.plugins.providers;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.gpivnode.GpiVnodeStandIn;

/**
 * GPIVnodePlugin, as its README command starts it, prints the GPI input and output counts of
 * the GPI node stand-in at the address and port its settings name.
 */
public class GPIVnodePluginTest
{
    @Test
    public void printsTheCountsOfTheNode() throws Exception
    {
        DatagramSocket s = new DatagramSocket(0);
        String port = String.valueOf(s.getLocalPort());
        s.close();
        System.setProperty("gpivnode.port", port);
        GpiVnodeStandIn node = new GpiVnodeStandIn(6, 3);
        node.start();
        try
        {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Dgpivnode.host=127.0.0.1", "-Dgpivnode.port=" + port, GPIVnodePlugin.class.getName());
            builder.redirectErrorStream(true);
            Process process = builder.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            assertTrue("the plug-in ends", process.waitFor(60, TimeUnit.SECONDS));
            String output = out.toString("UTF-8");
            assertTrue(output, output.contains("Number of GPI inputs:  6"));
            assertTrue(output, output.contains("Number of GPI outputs: 3"));
        }
        finally
        {
            node.stop();
        }
    }
}
