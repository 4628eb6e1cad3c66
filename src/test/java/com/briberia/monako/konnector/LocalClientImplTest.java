package com.briberia.monako.konnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The local client, as its README command starts it: it loads the konnector library (the stand-in
 * stubs/src/main/c/Konnector.c, built here with gcc), takes the memory it shares with the
 * konnector, and lets go of it.
 */
public class LocalClientImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 60000)
    public void connectsToTheKonnectorOfThisMachine() throws Exception {
        File jdk = new File(System.getProperty("java.home"));
        assumeTrue("the JDK's JNI headers", new File(jdk, "include/jni.h").exists());
        File library = new File(folder.getRoot(), "libKonnector.so");
        Process gcc;
        try {
            gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + jdk + "/include", "-I" + jdk + "/include/linux",
                "-o", library.getPath(), "stubs/src/main/c/Konnector.c", "-lpthread").inheritIO().start();
        } catch (java.io.IOException e) {
            assumeTrue("gcc builds the konnector stand-in", false);
            return;
        }
        assertEquals(0, gcc.waitFor());

        String java = jdk + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + folder.getRoot(), "-Dcom.briberia.native.sharedMemoryBufferSize=65536",
            LocalClientImpl.class.getName());
        builder.redirectErrorStream(true);
        Process client = builder.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = client.getInputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        assertTrue("the client ends", client.waitFor(30, TimeUnit.SECONDS));
        String output = out.toString("UTF-8");
        assertTrue(output, output.contains("Shared memory has capacity: 65536"));
        assertEquals(output, 0, client.exitValue());
    }
}
