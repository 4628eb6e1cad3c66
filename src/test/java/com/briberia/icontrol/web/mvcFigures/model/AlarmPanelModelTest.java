package com.briberia.icontrol.web.mvcFigures.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.URI;

import org.junit.Test;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;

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

    /**
     * A follow-runtime entry takes its kind from the alarm: a status alarm is a status entry, a
     * text alarm a text entry.
     */
    @Test
    public void statusAlarmIsAStatusEntry() throws Exception {
        AlarmDescriptor tally = new AlarmDescriptorImpl(new URI("test:cam1/tally"), "Tally",
                new String[] { "Video", "Tally" }, "test", null, AlarmDescriptor.TYPE_STATUS);
        assertEquals(AlarmPanelModel.STATUS_ALARM_TYPE, AlarmPanelModel.getTypeFromDescriptor(tally));
        AlarmDescriptor source = new AlarmDescriptorImpl(new URI("test:cam1/source"), "Source",
                new String[] { "Video", "Source" }, "test", null, AlarmDescriptor.TYPE_TEXT);
        assertEquals(AlarmPanelModel.TEXT_ALARM_TYPE, AlarmPanelModel.getTypeFromDescriptor(source));
    }
}
