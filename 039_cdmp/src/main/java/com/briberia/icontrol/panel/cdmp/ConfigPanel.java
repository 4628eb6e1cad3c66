/*
 * Shows and edits the configuration of the currently selected input in four tabs: Analysis, Other,
 * Cycling and File configuration. ConfigData reaches the panel by two routes. inputSelected pulls
 * the selected input's data from the controller. Once setProxyConnector has registered the panel
 * as the connector's config data listener, pushed updates also arrive through
 * setConfigData(String, ConfigData), which keeps them only for the selected input. Both routes end
 * in the private setConfigData, which hides the Analysis and Other widgets when there is no data
 * and otherwise refreshes Analysis first, feeding its analysis type to Other. The file
 * configuration tab logs in only when it is first shown.
 */
package com.briberia.icontrol.panel.cdmp;

import com.briberia.icontrol.asi.ConfigData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.AnalysisConfigPanel;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.ControlInputPanel;
import com.briberia.icontrol.asi.gui.CyclingConfigPanel;
import com.briberia.icontrol.asi.gui.FTPConfigPanel;
import com.briberia.icontrol.asi.gui.OtherConfigPanel;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class ConfigPanel
	extends ControlInputPanel
	implements ProxyConnector.ConfigDataListener
{
	private static final org.apache.log4j.Logger g_Log = org.apache.log4j.Logger.getLogger(ConfigPanel.class);
	
	private ConfigData data; //input dependent

	//Panels
	private AnalysisConfigPanel m_AnalysisConfigPanel;
	private OtherConfigPanel m_OtherConfigPanel;
	private CyclingConfigPanel m_CyclingConfigPanel;
	private FTPConfigPanel m_FTPConfigPanel;

    public void setProxyConnector(CDMPController cdmpController,ProxyConnector pConnector) {
		pConnector.setConfigDataListener(this);
	}

	public void inputSelected(CDMPController controller,int input) {
		g_Log.debug("inputSelected="+input);
		ConfigData d = data;
		// The key is the input number followed by ":ConfigData", e.g. "3:ConfigData"; a null
		// result hides the widgets.
		d = (ConfigData)m_CDMPController.getParameter(input+":ConfigData");
		
		setConfigData(d);
	}

	public void setConfigData(String key, ConfigData data) {
		// Pushes for other inputs are dropped; e.g. data for input 2 while input 3 is selected is
		// ignored until that input is selected and fetched again through inputSelected.
		if (ParserTool.getInputNumber(key) == m_CDMPController.getSelectedInput()) {
			setConfigData(data);
		}
	}
	
	private void setConfigData(ConfigData d) {
		data = d;
		// With null data the sub-panels' widgets are hidden, so that the previous input's
		// configuration is not shown as this input's.
		for (Component c : m_AnalysisConfigPanel.getComponents()) c.setVisible(d != null);
		for (Component c : m_OtherConfigPanel.getComponents()) c.setVisible(d != null);
		if (d == null) {
			//No config data for this input yet
			return ;
		}

		// Analysis is refreshed first because the analysis type it returns is passed to the Other
		// panel's refresh.
		int analysisType = m_AnalysisConfigPanel.refreshInput(d,true);
		m_OtherConfigPanel.refreshInput(d,true,analysisType);
	}
	
	public ConfigPanel(final CDMPController cdmpController) {
	    super(cdmpController);
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		
		final JTabbedPane pane = new JTabbedPane();
		add(pane);
		
		m_AnalysisConfigPanel = new AnalysisConfigPanel(this);
		pane.addTab("Analysis", m_AnalysisConfigPanel);
		
		m_OtherConfigPanel = new OtherConfigPanel(this);
		pane.addTab("Other", m_OtherConfigPanel);
		
		m_CyclingConfigPanel = new CyclingConfigPanel(cdmpController);
		pane.addTab("Cycling", m_CyclingConfigPanel);
		
		m_FTPConfigPanel = new FTPConfigPanel(cdmpController);
		final JScrollPane ftpSP = new JScrollPane(m_FTPConfigPanel);
		pane.addTab("File configuration", ftpSP);
		// Log in to the file configuration only the first time its tab is shown
		pane.addChangeListener(new ChangeListener() {
			// The flag lives in this listener and is never reset, so login runs at most once per
			// panel; invokeLater defers it until the tab change has been handled.
			boolean ftpLoaded = false;
			@Override
			public void stateChanged(ChangeEvent e) {
				if (pane.getSelectedComponent() == ftpSP) {
					if (!ftpLoaded) {
						ftpLoaded = true;
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								m_FTPConfigPanel.login();
							}
						});
					}
					
				}
				 
			}
			
		});
	}

}
