/*
 * Placeholder panel: setupTab adds a tab to the given tabbed pane and fills it with a titled,
 * read-only, word-wrapped notice that the feature is not enabled. initComponents is empty, so
 * setupTab alone builds the content.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.MTGenericPanel;

import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class FeatureDisabledPanel extends MTGenericPanel {

	
	public void initComponents() {

	}
	
	public JPanel setupTab(JTabbedPane tabPanel, String panelName) {
		JPanel videoPanel = createTab(tabPanel, 
									panelName, 
									2,
									1);
		
		// Despite the name fnt8, this is an 11-point plain SansSerif font.
		Font fnt8 = new Font("SansSerif", Font.PLAIN, 11);		
		
		JPanel pnlTop = new JPanel();		
		// The border title appends " Options" to the tab name, so "Video" gives "Video Options".
		TitledBorder topBorder = new TitledBorder(new EtchedBorder(), panelName + " Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor());
		pnlTop.setBorder(topBorder);
		pnlTop.setLayout(new BoxLayout(pnlTop, BoxLayout.X_AXIS));
		JTextArea txtOption = new JTextArea();
    	txtOption.setText("This feature is not enabled in iControl Solo");
    	txtOption.setFont(fnt8);
    	txtOption.setWrapStyleWord(true);
    	txtOption.setLineWrap(true);
    	txtOption.setEditable(false);
    	// Matching the panel background makes the read-only text area look like a label.
    	txtOption.setBackground(pnlTop.getBackground());
    	pnlTop.add(txtOption);
		// The notice sits at the origin with the same 2 by 1 extent that was passed to createTab.
		videoPanel.add(pnlTop,
				new MTGridLayoutConstraint(0, 0, 2, 1));
	    return videoPanel;		
	}
	
}
