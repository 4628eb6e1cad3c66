package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class StatusBar extends JPanel {
	
	private static final long serialVersionUID = 6458377069687286379L;
	
	/** The label used to display the currently opened Configuration File. */
	private JLabel configFileName				= null;
	
	/** The label used to display the status message. */
	private JLabel statusMessage				= null;
	
	/** used to set the lable for config file name. */
	private static final String FILE_TEXT 		= " Currently opened file name: ";
	
	/** <code>DIVIDER_LOCATION</code> used to set the DIVIDER_LOCATION for the split pane */
	private static final int DIVIDER_LOCATION 	= 512;
	
	public StatusBar() {
				
		// A single space rather than empty text, so the label keeps a text height before any file
		// is set.
		configFileName = new JLabel(" ");
		statusMessage = new JLabel("");
		
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, configFileName, statusMessage);
		// The file name gets the left 512 pixels; a divider size of 0 hides the divider so it
		// cannot be dragged.
		splitPane.setDividerLocation(DIVIDER_LOCATION);
		splitPane.setDividerSize(0);
		
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);		
		
	} // End of public StatusBar().

	public final JLabel getConfigFileName() {
		return configFileName;
	} // End of public JLabel getConfigFileName().
	
	public final void setConfigFileName(String configFileNameString) {
		// The name follows the fixed prefix, e.g. " Currently opened file name: a.js".
		configFileName.setText(FILE_TEXT + configFileNameString);
	} // End of public void setConfigFileName(String configFileNameString).
	
	public final void setStatusMessage(String message) {
		statusMessage.setText(message);
	} // End of setStatusMessage(String message).
	
} // End of public class StatusBar extends JPanel.
