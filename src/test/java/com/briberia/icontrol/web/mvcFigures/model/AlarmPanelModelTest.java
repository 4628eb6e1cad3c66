package com.briberia.icontrol.web.mvcFigures.model;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * An alarm panel's entries, as its demo (AlarmPanelUI's main) adds them: an entry given twice is
 * kept once, and the entries after it follow without empty rows between them.
 */
public class AlarmPanelModelTest {

    @Test
    public void repeatedEntryLeavesNoEmptyRows() {
        AlarmPanelModel model = new AlarmPanelModel();
        model.addData(new Object[] { "LATCHED STATUS", "Video", "Simple", "Simple", "Black min" });
        assertArrayEquals(new Object[] { "LATCHED STATUS", "Video", "Simple", "Black min" }, model.getData());
    }
}
