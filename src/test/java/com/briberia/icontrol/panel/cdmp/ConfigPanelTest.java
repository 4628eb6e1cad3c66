package com.briberia.icontrol.panel.cdmp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Test;

import com.briberia.icontrol.asi.ConfigData;
import com.briberia.icontrol.asi.gui.CDMPController;

/**
 * The configuration tab of the CDMP panel, as inputs are selected.
 */
public class ConfigPanelTest {

	/**
	 * An input with no config data yet must not go on showing the previous input's settings.
	 */
	@Test
	public void inputWithoutDataDoesNotShowPreviousInputsConfig() {
		CDMPController controller = new CDMPController();
		ConfigPanel panel = new ConfigPanel(controller);
		JPanel analysis = (JPanel) ((JTabbedPane) panel.getComponent(0)).getComponentAt(0);
		ConfigData data = new ConfigData();
		data.analysis_type = "ATSC";
		panel.setConfigData("0:ConfigData", data);
		for (Component c : analysis.getComponents()) {
			assertTrue(c.isVisible());
		}

		// No proxy is connected, so input 2 has no config data.
		panel.inputSelected(controller, 2);
		for (Component c : analysis.getComponents()) {
			assertFalse("the previous input's settings still shown", c.isVisible());
		}
	}
}
