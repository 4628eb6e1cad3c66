package com.briberia.monako.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The resources generator writes each of its 29 model files as the merge of its base under SAM/
 * and the patches laid on it: card_1_0_0.xml is card 1 of card_1_1_0.xml at the patch's version,
 * and card_8_0_0.xml is that one card under the id its patch gives it (merge:matcher="TAG").
 */
public class ResourcesGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mergesTheBaseAndItsPatchesIntoEachFile() throws Exception {
        File log = new File("resources-generator.log");
        try {
            ResourcesGenerator.main(new String[] { folder.getRoot().getPath() });
        } finally {
            log.delete();
        }
        File[] files = folder.getRoot().listFiles();
        assertEquals(29, files.length);
        for (File file : files) {
            assertTrue(file.getName(), file.length() > 0);
        }
        String card = new String(Files.readAllBytes(new File(folder.getRoot(), "card_1_0_0.xml").toPath()),
            StandardCharsets.UTF_8);
        assertTrue(card, card.contains("<entity id=\"av1\"") && card.contains("majorVersion=\"0\""));
        String card8 = new String(Files.readAllBytes(new File(folder.getRoot(), "card_8_0_0.xml").toPath()),
            StandardCharsets.UTF_8);
        assertTrue(card8, card8.indexOf("<card ") == card8.lastIndexOf("<card ") && card8.contains("<card id=\"8\""));
    }
}
