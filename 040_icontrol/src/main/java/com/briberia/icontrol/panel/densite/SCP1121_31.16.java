package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.WriteOnlyProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.tools.vliparser.VLIParser;
import com.briberia.icontrol.tools.vliparser.VLIParserListener;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class SCP1121_31
	extends MTGenericPanel
	implements
		SCP1121_0031Interface,
		CustomizedTextProvider,
		CollapsablelayoutListener,
		ItemListener,
		GenericTreePopupMenuListener,
		GenericTreePopupMenuProvider,
		GenericTreeSelectionNodeListener,
		ToggleSelectionListener,
		ActionListener {

	JTabbedPane tabPanel;
	Status_Choice_Adapter adapter;
	TreeStatus treeStatus;
	MTCheckBox detectCC;
	MTSliderH sliderDurationCC;

	//////////////////////////////////////////////////////////
	//
	// Options
	//
	//////////////////////////////////////////////////////////

	JTextField txtKey;
	JButton btnEnableKey, btnDisableOption, btnClear;

	/**
	 * Option Enable/Disable processing
	 */
	void setupOptionTab() {

		// Option tab
		JPanel option = createTab(tabPanel, "Options", 4, 1);
		Font fnt8 = new Font("SansSerif", Font.PLAIN, 11);

		// Option description panel
		JPanel pnlTop = new JPanel();
		TitledBorder pnlObjBord = BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"IP Scope option",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				MTBeanConstants.fnt10,
				null);
		pnlTop.setBorder(pnlObjBord);
		pnlTop.setLayout(new BoxLayout(pnlTop, BoxLayout.X_AXIS));

		txtOption = new JTextArea();
		pnlTop.add(txtOption);
		txtOption.setFont(fnt8);
		txtOption.setWrapStyleWord(true);
		txtOption.setLineWrap(true);
		txtOption.setEditable(false);
		txtOption.setForeground(UIManager.getColor("TitledBorder.titleColor"));
		// The text area takes the panel's background and the titled-border color, so the read-only
		// description blends into the panel like a label.
		txtOption.setBackground(pnlTop.getBackground());

		// Option activation panel
		JPanel pnlBottom = new JPanel();
		pnlObjBord = BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"IP Scope activation",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				MTBeanConstants.fnt10,
				null);
		pnlBottom.setBorder(pnlObjBord);

		pnlBottom.setLayout(new BoxLayout(pnlBottom, BoxLayout.X_AXIS));
		JPanel insidePanel = new JPanel();
		pnlBottom.add(insidePanel);
		insidePanel.setLayout(new MTGridLayout(3, 4));

		// ---> Option status
		lblOptionStatus = new JLabel();
		lblOptionStatus.setFont(MTBeanConstants.fnt10);
		lblOptionStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
		lblOptionStatus.setHorizontalAlignment(JTextField.LEFT);
		insidePanel.add(lblOptionStatus, new MTGridLayoutConstraint(2, 0, 1, 4));

		// -> Button panel
		JPanel cntrlPanel = new JPanel();
		insidePanel.add(cntrlPanel, new MTGridLayoutConstraint(0, 0, 2, 4));
		// The layout is null so the absolute bounds set below position the controls. Each control
		// is placed by its bounds alone.
		cntrlPanel.setLayout(null);

		txtKey = new JTextField();
		btnEnableKey = new JButton("Enable IP Scope");
		btnDisableOption = new JButton("Disable IP Scope");
		btnClear = new JButton("Clear");

		txtKey.setFont(MTBeanConstants.fnt10);
		txtKey.setFont(MTBeanConstants.fnt10);
		btnEnableKey.setFont(MTBeanConstants.fnt10);
		btnDisableOption.setFont(MTBeanConstants.fnt10);
		btnClear.setFont(MTBeanConstants.fnt10);
		btnEnableKey.setMargin(
				new Insets(
					btnEnableKey.getMargin().top,
					0,
					btnEnableKey.getMargin().bottom,
					0));
		btnDisableOption.setMargin(
				new Insets(
					btnDisableOption.getMargin().top,
					0,
					btnDisableOption.getMargin().bottom,
					0));
		btnClear.setMargin(
				new Insets(
					btnClear.getMargin().top,
					0,
					btnClear.getMargin().bottom,
					0));

		JLabel lblEnterKey = new JLabel("Enter Key:");
		lblEnterKey.setFont(MTBeanConstants.fnt10);
		lblEnterKey.setHorizontalAlignment(JLabel.LEFT);
		lblEnterKey.setBounds(0, 0, 60, 20);
		txtKey.setBounds(65, 0, 80, 20);
		btnEnableKey.setBounds(150, 0, 100, 20);
		btnDisableOption.setBounds(260, 0, 100, 20);

		cntrlPanel.add(lblEnterKey);
		cntrlPanel.add(txtKey);
		cntrlPanel.add(btnEnableKey);
		cntrlPanel.add(btnDisableOption);

		ActionList al = new ActionList();
		btnEnableKey.addActionListener(al);
		btnDisableOption.addActionListener(al);

		// The dScopeStatus parameter is tied to adapter. Adding it to components registers it with
		// the panel's other processors.
		StatusProxyProcessor option_PP =
			new StatusProxyProcessor("dScopeStatus", adapter);
		components.add(option_PP);
		// <- Button panel

		option.add(pnlTop, new MTGridLayoutConstraint(0, 0, 3, 1));
		option.add(pnlBottom, new MTGridLayoutConstraint(3, 0, 1, 1));

	}

	int optionVal;
	JLabel lblOptionStatus;

	/**
	 * Process option value
	 */
	void processOptionVal() {
		// Zero reads as not activated and any other value as activated, but Disable is enabled
		// only for exactly 1. Any other nonzero value shows the green label with all three
		// controls disabled.
		if (optionVal == 0) {
			lblOptionStatus.setText("IP Scope is not Activated");
			lblOptionStatus.setBackground(Color.yellow);

		} else {
			lblOptionStatus.setText("IP Scope is Activated");
			lblOptionStatus.setBackground(Color.green);
		}
		// Enable and Disable are never both enabled. The key field can only be edited while the
		// option is off.
		btnDisableOption.setEnabled(optionVal == 1);
		txtKey.setEnabled(optionVal == 0);
		btnEnableKey.setEnabled(optionVal == 0);
	}

	/**
	 * Action listener for the enable and disable buttons
	 */
	class ActionList implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == btnEnableKey) {
				// The codes come from verifyKey. Only 101 sends anything to the device, and every
				// other code just shows a message.
				switch (verifyKey()) {
					case 100 :
						showErrorKeyMessage("The Licence Key must not contain spaces");
						break;

					case 101 :
						sendKey();
						break;
					case 102 :
						showErrorKeyMessage("The Licence Key must have 8 characters");
						break;
					case 103 :
						showErrorKeyMessage("Invalid Key");
						break;
				}
			} else if (ae.getSource() == btnDisableOption) {
				// Disabling needs an explicit Yes, because reactivating the option needs the
				// licence key again.
				if (showConfirmDialog()) {
					removeOption();
				}
			}
		}
	}

	class BeanValueChangeListenerImpl implements BeanValueChangeListener {

		public void valueChanged(ValueGetSupported source, int newVal) {

			if (source == detectCC) {
				checkCCDependents();
			}
			// A change to either slider only asks the status tree to repaint.
			if (source==sliderDurationCC||source==sldrDetectCCValidity ) {
				treeStatus.needRepaint();
			}
		}
	}

	private void checkCCDependents() {
		// Turning detection off clears both display boxes before disabling them, so no display
		// stays selected while detection is off.
		if (detectCC.getIntValue()==0) {
			chkDIplayCC.setSelected(false);
			chkDIplayXDS.setSelected(false);
		}
		chkDIplayCC.setEnabled(detectCC.getIntValue() != 0);
		chkDIplayXDS.setEnabled(detectCC.getIntValue() != 0);
	}

	protected void processSerialNumber(String val) {
		// Set text
		txtOption.setText(
			"SCP-1121-LS is optional software that adds Waveform Monitor and Vectorscope over IP functions to the SCP-1121 Digital video probe.\n"
				+ "The displays are created from data generated by a line scope embedded in the SCP-1121 probe, and can be viewed on a standard PC "
				+ "using the Streaming Player provided with iControl.\n"
				+ "For additional details, please consult our Web site at http://www.vendor.example.\n\n"
				+ "To activate the option on this card, please contact Northwind Video Customer Service at +1-555-010-0100, and specify probe serial number: "
				+ val);
	}

	/*
	 * Checks the entered key: 102 if it is not 8 characters long, 100 if it
	 * contains a space, 103 if it contains a non-hexadecimal character,
	 * 101 if it is valid.
	 */
	private int verifyKey() {
		String key = txtKey.getText();
		// Length is measured on the trimmed text, but the first 8 characters of the untrimmed text
		// are the ones checked. A leading space therefore gives 100 rather than 102.
		if (key != null && key.trim().length() == 8) {
			for (int i = 0; i < 8; i++) {
				char  x = key.charAt(i);
				if ( x == 32) return 100;
				// Accepts ASCII 0-9, A-F and a-f only. For example, "1a2B3c4D" returns 101 and
				// "1234567G" returns 103.
				if (!((x >= 48 && x <= 57)
					|| (x >= 65 && x <= 70)
					|| (x >= 97 && x <= 102))) return 103;
			}
		} else {
			return 102;
		}
		return 101;
	}

	private boolean showConfirmDialog() {
		return JOptionPane.showConfirmDialog(
			this,
			"<html><font size=2>"
				+ "Disable IP Scope Option?<br>"
				+ "You have to enter the Licence Key to reactivate it"
				+ "</font></html>",
			"Disable IP Scope Option",
			JOptionPane.YES_NO_OPTION)
			== JOptionPane.YES_OPTION;
	}

	private void showErrorKeyMessage(String msg) {
		JOptionPane.showMessageDialog(
			this,
			"<html><font size=2>" + msg + "</font></html>",
			"Licence Key Syntax Error",
			JOptionPane.ERROR_MESSAGE);
	}

	WriteOnlyProxyProcessor resetWriter;
	Integer ONE = new Integer(1);

	private void sendKey() {
		// Sends the field text exactly as typed, not the trimmed form used for the length check.
		resetWriter.setServiceParam("dScopeKey", "SET", txtKey.getText());
	}

	private void removeOption() {
		// Writing 1 to dScopeCancel turns the option off. The confirm dialog has already been
		// accepted before this is reached.
		resetWriter.setServiceParam("dScopeCancel", "SET", ONE);
	}

	JTextArea txtOption;

	JTextField txtVliFormat;

	JTextField txtVliAr;

	JTextField txtVliFreq;

	VLIParser vliParser;

	class VliAdapter implements VLIParserListener{
		public void informationsReady() {
			String x = vliParser.getFormat();
			// Each field falls back to "Not Available" on its own when that value is null.
			if (x!=null) {
				txtVliFormat.setText(x);
			}
			else {
				txtVliFormat.setText("Not Available");
			}
			x = vliParser.getFrequency();
			if (x!=null) {
				txtVliFreq.setText(x);
			}
			else {
				txtVliFreq.setText("Not Available");
			}
			x = vliParser.getAspectRatio();
			if (x!=null) {
				txtVliAr.setText(x);
			}
			else {
				txtVliAr.setText("Not Available");
			}
		}
		public void noInformations() {
			// No VLI data at all resets all three fields to the same fallback text.
			txtVliFormat.setText("Not Available");
			txtVliFreq.setText("Not Available");
			txtVliAr.setText("Not Available");
		}
	}

	ProfileTransferPanel profiler;

	class ProfileOwner implements ProfileOwnerWindow {
		public void profileWIndowClosed() {
			profiler = null;
		}
		public boolean isEquals(Object outgoingData, Object incomingData) {

			// Once the window has been closed, no contents are reported as equal.
			if ( profiler == null ) return false;
		
			return ProfileTransferPanel.isContentEquals(outgoingData,incomingData);
		}
	}

	private void showProfile() {
		// Allows only one profile window at a time. The field is reset to null by
		// profileWIndowClosed, which lets a new one open.
		if (profiler != null) {
			return;
		}
		try {
			MTFirmwareData fw  = (MTFirmwareData)super.proxy.getParameter( new MTFirmwareData(100));
			
			// Without firmware data, no window is created and profiler stays null.
			if (fw != null)
			{
				profiler = new ProfileTransferPanel(super.proxy,"SCP1121",true,new ProfileOwner(),fw);

				// The two arrays are parallel, so each name labels the profile ID at the same
				// index.
				profiler.setProfilesList(
					new Integer[] {
						MTProfileData.CURRENT_PROFILE, 
						MTProfileData.USER1_PROFILE, 
						MTProfileData.USER2_PROFILE, 
						MTProfileData.USER3_PROFILE, 
						MTProfileData.USER4_PROFILE, 
						MTProfileData.USER5_PROFILE
					},
					new String[] { "Current", "User1","User2","User3","User4","User5" }
				);

				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.pack();
		
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
		
	}

	MTSliderH sldrDetectCCValidity;

	JCheckBox chkDIplayCC;
	JCheckBox chkDIplayXDS;
	
}
