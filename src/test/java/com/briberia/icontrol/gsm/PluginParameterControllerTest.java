package com.briberia.icontrol.gsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.ChoiceParameter;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.NumberParameter;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameter;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameterController;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.StringParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * A driver's parameters come back from its saved configuration: a valid value is taken, a value
 * out of range is skipped, and a missing one takes its default.
 */
public class PluginParameterControllerTest {

    @Test
    public void restoresSavedValuesAndSkipsInvalidOnes() {
        NumberParameter port = new NumberParameter();
        port.setId("port");
        port.setName("Port");
        port.setMinimum(1.0);
        port.setMaximum(65535.0);
        port.setDefaultValue(161.0);

        NumberParameter retries = new NumberParameter();
        retries.setId("retries");
        retries.setMaximum(5.0);

        StringParameter community = new StringParameter();
        community.setId("community");
        community.setDefaultValue("public");

        List<PluginParameter<?>> list = new ArrayList<PluginParameter<?>>();
        list.add(port);
        list.add(retries);
        list.add(community);

        Properties saved = new Properties();
        saved.setProperty("port", "1161");
        saved.setProperty("retries", "9");

        new PluginParameterController(list).restorePersistedParameterValues(saved, true);

        assertEquals(Double.valueOf(1161), port.getValue());
        assertNull(retries.getValue());
        assertEquals("public", community.getValue());
    }

    /** An optional choice that offers fixed values can be left empty again. */
    @Test
    public void clearsAnOptionalChoice() throws Exception {
        ChoiceParameter version = new ChoiceParameter();
        version.setId("version");
        version.setChoices("v1;v2c");
        version.setValue("v2c");

        List<PluginParameter<?>> list = new ArrayList<PluginParameter<?>>();
        list.add(version);
        new PluginParameterController(list).setParameterValue("version", "");

        assertEquals("", version.getValue());
    }
}
