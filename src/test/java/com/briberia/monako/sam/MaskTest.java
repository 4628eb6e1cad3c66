package com.briberia.monako.sam;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Mask's own check (its main with an argument) packs two six-bit fields into one value, again and
 * again, and reads them back: it prints nothing to standard error when each field keeps its value.
 */
public class MaskTest {

    @Test
    public void ownCheckFindsBothFieldsBack() {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldErr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            Mask.main(new String[] { "check" });
        } finally {
            System.setErr(oldErr);
        }
        assertEquals("", err.toString());
    }
}
