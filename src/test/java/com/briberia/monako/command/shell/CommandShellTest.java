package com.briberia.monako.command.shell;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The command shell, as its README command starts it, in batch mode on a macro file: it runs the
 * pseudo-codes through the local command processor (on the fake konnector) and refuses an
 * unknown command.
 */
public class CommandShellTest {

    @Test
    public void runsTheCommandsOfAMacroFileAndRefusesAnUnknownOne() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
            "-Dcom.briberia.konnector.UseFakeKonnector=true", CommandShell.class.getName(),
            "MACRO", new File("src/test/resources/command/leds.bsh").getAbsolutePath());
        builder.redirectErrorStream(true);
        Process process = builder.start();
        process.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        assertTrue("the shell stops", process.waitFor(60, TimeUnit.SECONDS));
        String output = out.toString("UTF-8");
        assertTrue(output, output.contains("Echo: ENABLE_LED 3 1 2 1 0"));
        assertTrue(output, output.contains("Echo: DISABLE_LED 3 1"));
        assertTrue(output, output.contains("Unknown command: FOO"));
    }
}
