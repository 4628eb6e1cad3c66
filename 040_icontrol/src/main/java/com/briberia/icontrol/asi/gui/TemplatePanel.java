/*
 * Shows the template results text of the selected input in a scrolling text area. Selecting an
 * input requests the "<input>:MPEG:TemplateResults" parameter. Results arriving through the
 * ProxyConnector listener replace the text only when their key belongs to the selected input. A
 * transport stream change clears the text and requests the results again.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.client.ProxyConnector;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class TemplatePanel extends ControlInputPanel implements ProxyConnector.TemplateResultsListener {
	private static final Logger log = Logger.getLogger(CustomEventsPanel.class);
	
	JTextArea m_TemplateResults = new JTextArea();
	JScrollPane m_ScrollPane = new JScrollPane(m_TemplateResults);
	
	public TemplatePanel(CDMPController cdmpController) {
		super(cdmpController);
		
		setLayout(new BorderLayout());
		add(m_ScrollPane, BorderLayout.CENTER);
	}

	public void setProxyConnector(CDMPController cdmpController, ProxyConnector pConnector) {
		// pConnector must not be null, since it is used here without a check.
		pConnector.setTemplateResultsListener(this);
	}

	public void inputSelected(CDMPController cdmpController, int input) {
		m_CDMPController.setGetParameter(input + ":MPEG:TemplateResults");
	}
	
	public void setTemplateResults(String key, String data) {
		
		int io = ParserTool.getInputNumber(key); 
		// Ignores results for any input other than the selected one.
		if (io != m_CDMPController.getSelectedInput())
			return;
	
		log.debug("setTemplateResults\n" + data);
		m_TemplateResults.setText(data);		
	}

	public void tsChanged(CDMPController controller, IOData oldIOData, IOData newIOData) {
		log.debug("tsChanged - " + oldIOData + " " + newIOData);
		
		String key = m_CDMPController.getSelectedInput() + ":MPEG:TemplateResults";
		m_TemplateResults.setText("");
		m_CDMPController.setGetParameter(key);
	}
}
