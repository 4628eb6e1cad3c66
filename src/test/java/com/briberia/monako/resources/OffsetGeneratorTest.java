package com.briberia.monako.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The offset generator writes the video, audio and DVB entities of the partial card model, their
 * offsets running on from one section to the next.
 */
public class OffsetGeneratorTest {

    @Test
    public void writesTheEntitiesWithRunningOffsets() throws Exception {
        File out = new File("card_75_0_0_partial.xml");
        try {
            OffsetGenerator.main(new String[0]);
            List<String> entities = new ArrayList<String>();
            for (String line : Files.readAllLines(out.toPath(), StandardCharsets.UTF_8)) {
                if (line.contains("<entity ")) {
                    entities.add(line);
                }
            }
            assertEquals(128 + 1024 + 128, entities.size());
            assertTrue(entities.get(0), entities.get(0).contains("id=\"av1\"") && entities.get(0).contains("offset=\"128\"") && entities.get(0).contains("signal=\"0\""));
            assertTrue(entities.get(128), entities.get(128).contains("id=\"au1\"") && entities.get(128).contains("offset=\"65664\""));
            String last = entities.get(entities.size() - 1);
            assertTrue(last, last.contains("id=\"dv128\"") && last.contains("offset=\"98559\"") && last.contains("signal=\"127\""));
        } finally {
            out.delete();
        }
    }
}
