package com.briberia.icontrol.iautils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The uninstall step removes the file that the install step recorded, and only that file.
 */
public class UninstallDeleteFileTest {

    @Test
    public void removesTheRecordedFileButNotALongerName() throws Exception {
        File dir = Files.createTempDirectory("uninstall").toFile();
        File exe = new File(dir, "appweb32.exe");
        File backup = new File(dir, "appweb32.exe.bak");
        assertTrue(exe.createNewFile());
        assertTrue(backup.createNewFile());

        // what the install step wrote to its log: the path of the file to remove
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        new DataOutputStream(log).writeUTF(dir.getPath() + "/appweb32.exe");
        final DataInput logInput = new DataInputStream(new ByteArrayInputStream(log.toByteArray()));
        new UninstallDeleteFile().uninstall(new UninstallerProxy() {
            public DataInput getLogInput() {
                return logInput;
            }
        });

        assertFalse("the recorded file is removed", exe.exists());
        assertTrue("a file whose name only starts like it stays", backup.exists());
        backup.delete();
        dir.delete();
    }
}
