package com.briberia.icontrol.panel.densite.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The XDS panel's program description: the lines received so far, each once, in line order.
 */
public class XdsPanelTest {

    @Test
    public void descriptionShowsEachLineOnce() {
        XdsPanel panel = new XdsPanel();
        panel.displayXdsProgramDesc("Evening news", 0);
        panel.displayXdsProgramDesc("Weather", 1);

        assertEquals("Evening news\nWeather\n", panel.txtDesc.getText());
    }
}
