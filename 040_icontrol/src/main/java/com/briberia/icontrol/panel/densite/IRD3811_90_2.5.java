package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Control panel for one card: it builds the tabs and relays widget, option and timer events to
 * device parameters through setParameter.
 */
public class IRD3811_90_2 extends MultiMenuCollapsablePanel implements IRD3801_0089Interface, 
	OptionPanelListener, TextField2.Listener, ActionListener, AFDSelectionListener, 
	MillisCountTimerClient, CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {
	
	private JTabbedPane paneOptions;
	private OptionPanel optionFS;
	private OptionPanel optionUDC;
	private OptionPanel optionANA;
	private OptionPanel optionTS;
	private OptionPanel optionDolbyE;

	//Network Settings
	protected JPanel pnlNetwordSettings;
	protected JTextField usedIPAddress;
	protected JTextField usedIPMask;
	protected JTextField usedIPGateway;
	private TextField2 txtIPAddress;
	private TextField2 txtIPMask;
	private TextField2 txtIPGateway;
	private TextField2 txtIPDestAddress;
	private TextField2 txtIPStreamPort;
	protected TextField2 txtMulticastIPAddress;
	protected String txtMulticastIP;

	private JButton btnAFDPreset;
	
	//Debug & Maintenance
	protected JPanel pnlDebug;
	private JTextArea txtDebug;
	private JButton btnClearTxtDebug;
	
	private JButton btnReboot;
	private JButton btnProfiles;
	
	//Compressed Alarms
	private AlarmsTableModel p1Model;
	private AlarmsTableModel p2Model;
	private JButton btnResetTR290;
	private JButton btnResetTR290Latch;
	
	private JTextField txtUsedRef;
	
	private JButton btnScan;
	private TextField2 txtTuner_DVB_Freq;
	
	private TextField2 txtTuner_DVB_SYMBOL_RATE;
	
	private JButton btnLoadTunetPreset;
	private JButton btnSaveTunetPreset;
	
	private TextField2 txtTUNER_ChannelName;

	public void actionPerformed(ActionEvent e) {
        // Dispatch is by source identity. Each trigger parameter is sent as Integer 1, and send
        // failures are only logged.
        if (e.getSource() == btnProfiles)
        	showProfile();
        else if (e.getSource() == btnAFDPreset)
        	showAFDDialog();
        else if (e.getSource() == btnResetTR290) {
        	try {
				setParameter("vTS_TR290_RESET_ERRORS", "SET", new Integer(1));
			} catch (Exception ex) {
				log.error("actionPerformed", ex);
			}
        }
        else if (e.getSource() == btnResetTR290Latch) {
        	// The latch reset only affects the two table models and sends nothing to the card.
        	p1Model.resetLatch();
        	p2Model.resetLatch();
        }
        else if (e.getSource() == btnScan) {
        	try {
				setParameter("dTunerScan", "SET", new Integer(1));
			} catch (Exception ex) {
				log.error("actionPerformed", ex);
			}
        }
        else if (e.getSource() == btnSaveTunetPreset) {
        	showSaveTunerDialog();
        }
        else if (e.getSource() == btnLoadTunetPreset) {
        	// Cancel or closing the dialog returns before anything is sent. The same applies to
        	// the card reset below.
        	if (JOptionPane.showConfirmDialog(this, 
					"<html><font size=3>Are you sure you want to load selected Tuner Preset?</font></html>",
					"Load Tuner Preset Confirmation", JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION)
				return;
        	try {
				setParameter("dTunerDVBS2LoadPreset", "SET", new Integer(1));
			} catch (Exception ex) {
				log.error("actionPerformed", ex);
			}
        }
        else if (e.getSource() == btnReboot) {
			if (JOptionPane.showConfirmDialog(this, 
					"<html><font size=3>Are you sure you want to reset the card?</font></html>",
					"Reset Confirmation", JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION)
				return;
			
			try {
				setParameter("dCardReset", "SET", new Integer(1));
			} catch (Exception ex) {
				log.error("actionPerformed", ex);
			}
		}
	}

	private void buildDebugPanel() {
		txtDebug = new JTextArea();
		txtDebug.setWrapStyleWord(true);
		txtDebug.setLineWrap(true);
		txtDebug.setEditable(false);
		
		JScrollPane areaScrollPane = new JScrollPane(txtDebug);
		// Both scroll bars are always shown.
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		pnlDebug.add(areaScrollPane, new MTGridLayoutConstraint(1, 0, 18, 10));
		
		JLabel lbl = new JLabel("Messages");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlDebug.add(lbl, new MTGridLayoutConstraint(0, 3, 1, 4));
		lbl.setHorizontalAlignment(JLabel.CENTER);
		
		btnClearTxtDebug  = new JButton("Clear messages");
		btnClearTxtDebug.setFont(MTBeanConstants.fnt10);
		pnlDebug.add(btnClearTxtDebug, new MTGridLayoutConstraint(0, 7, 1, 3));
		btnClearTxtDebug.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try	{
					// The local text is cleared before the device clear is sent, so it stays empty
					// even if setParameter fails.
					txtDebug.setText(null);;
					setParameter("dClearDebugMsg", "SET", null);
				} catch(Exception ex) {
					log.error("btnClearTxtDebug.actionPerformed", ex);
				}
			}
		});
	}

	
	private void processDebugMessages() {
		try {
			// Every call appends the whole buffer to txtDebug, so entries already shown are added
			// again.
			String[] l = (String[])proxy.getParameter("dALL_MSG_DEBUG");
			if (l!=null) {
				// Messages are kept in a ring buffer: start just after the last empty slot
				int idxStart = 0;
				for (int i=0;i<l.length;i++) {
					if (l[i]==null) {
						idxStart = i;
					}
				}
				// If no slot is null, idxStart stays 0 and reading begins at index 1. An empty
				// array makes the modulo divide by zero; the ArithmeticException is caught and
				// logged below.
				idxStart = (idxStart+1)%l.length;
				
				// Walk at most l.length slots, wrapping, and stop at the first null. Example:
				// ["c", null, "a", "b"] gives start 2 and prints a, b, c.
				for (int i=0;i<l.length && l[idxStart]!=null;i++) {
					txtDebug.append(new StringBuffer().append(l[idxStart]).append("\n").toString());					
					idxStart++;
					idxStart %= l.length;
				}
			}
		}
		catch (Exception ex) {
			log.error("processDebugMessages", ex);
		}
		
	}

	private void buildReferencePanel(JPanel pnl) {
		insertItem(pnl, "avRefOrigin", "avRefOrigin_INFO" , 1, 2, 5, 6, 4);

		JLabel lbl = new JLabel("Used Reference");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(6, 1, 1, 4));

		txtUsedRef = new JTextField();
		txtUsedRef.setEditable(false);
		txtUsedRef.setFont(MTBeanConstants.fnt10);
		txtUsedRef.setHorizontalAlignment(JTextField.CENTER);		
		pnl.add(txtUsedRef, new MTGridLayoutConstraint(7, 1, 1, 8));

		MTSliderH sldr = 
			(MTSliderH)insertItem(pnl, "vVTiming", "vVTiming_INFO", 9, 0, 
					2, 12, 5);

		sldr = 
			(MTSliderH)insertItem(pnl, "vHTiming", "vHTiming_INFO", 11, 0, 
					2, 12, 5);

		MTComboBox cmbFld = 
			(MTComboBox)insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 13, 0, 
					1, 7, 7);
		try {
			// Errors while styling the combo are swallowed, so the panel still builds.
			cmbFld.setCellsForComponents(3, 2);
			cmbFld.setFramed(false);
			cmbFld.setUseInset(false);
		}
		catch (Exception e) {}

	}
	protected void buildNetworkSettingsPanel2() throws Exception {
		// pnlNetwordSettings must exist before buildNetworkSettingsPanel runs, because every item
		// there is added to it.
		pnlNetwordSettings = insertTab(14, "Network Settings", 20, 10);
		buildNetworkSettingsPanel();
	}
	
	protected void buildNetworkSettingsPanel() throws Exception {
		insertItem(pnlNetwordSettings, "dEthPortStatus2", "dEthPortStatus2_INFO", 0, 2, 3, 4, 1);
		MTComboBox cmbo = (MTComboBox)insertItem(pnlNetwordSettings, "dEthMode", "dEthMode_INFO", 0, 6, 2, 3, 7);
		cmbo.setCellsForComponents(0, 1);
		cmbo.setTitle("ETH Port Direction");

		JPanel pnlIPIn = createGroupPane(pnlNetwordSettings, "IP Config", 20, 12, 3, 0, 6, 10);

		JLabel lbl = new JLabel("Current IP Address");
		lbl.setFont(MTBeanConstants.fnt10);
		usedIPAddress = new JTextField();
		usedIPAddress.setFont(MTBeanConstants.fnt10);
		usedIPAddress.setEditable(false);
		pnlIPIn.add(lbl, new MTGridLayoutConstraint(5, 6, 4, 3));
		pnlIPIn.add(usedIPAddress, new MTGridLayoutConstraint(5, 9, 4, 3));
		// Each editable field reports to selectText, which maps it to its parameter. The read-only
		// usedIP fields beside them only display values.
		txtIPAddress = new TextField2(false, 2, 3, null, "IP Address", null);
		txtIPAddress.setListener(this);
		
		pnlIPIn.add(txtIPAddress, new MTGridLayoutConstraint(5, 0, 4, 5));
		txtIPAddress.setKeyTypeColor(Color.magenta);

		
		
		lbl = new JLabel("Current Mask");
		lbl.setFont(MTBeanConstants.fnt10);
		usedIPMask = new JTextField();
		usedIPMask.setFont(MTBeanConstants.fnt10);
		usedIPMask.setEditable(false);
		pnlIPIn.add(lbl, new MTGridLayoutConstraint(10, 6, 4, 3));
		pnlIPIn.add(usedIPMask, new MTGridLayoutConstraint(10, 9, 4, 3));
		txtIPMask = new TextField2(false, 2, 3, null, "Mask", null);
		txtIPMask.setListener(this);
		pnlIPIn.add(txtIPMask, new MTGridLayoutConstraint(10, 0, 4, 5));
		txtIPMask.setKeyTypeColor(Color.magenta);
		
		
		lbl = new JLabel("Current Gateway");
		lbl.setFont(MTBeanConstants.fnt10);
		usedIPGateway = new JTextField();
		usedIPGateway.setFont(MTBeanConstants.fnt10);
		usedIPGateway.setEditable(false);
		pnlIPIn.add(lbl, new MTGridLayoutConstraint(15, 6, 4, 3));
		pnlIPIn.add(usedIPGateway, new MTGridLayoutConstraint(15, 9, 4, 3));
		txtIPGateway = new TextField2(false, 2, 3, null, "Gateway", null);
		txtIPGateway.setListener(this);
		pnlIPIn.add(txtIPGateway, new MTGridLayoutConstraint(15, 0, 4, 5));
		txtIPGateway.setKeyTypeColor(Color.magenta);

		
		JPanel pnlIPOut = createGroupPane(pnlNetwordSettings, "Streaming Configuration", 25, 12, 9, 0, 7, 10);
		txtIPDestAddress = new TextField2(false, 1, 1, null, "Unicast Address", null);
		txtIPDestAddress.setListener(this);
		pnlIPOut.add(txtIPDestAddress, new MTGridLayoutConstraint(0, 0, 4, 6));
		txtIPDestAddress.setKeyTypeColor(Color.magenta);
		
		txtIPStreamPort = new TextField2(false, 1, 1, null, "Port Number", null);
		txtIPStreamPort.setListener(this);
		pnlIPOut.add(txtIPStreamPort, new MTGridLayoutConstraint(5, 0, 4, 6));
		txtIPStreamPort.setKeyTypeColor(Color.magenta);
		
		cmbo = (MTComboBox)insertItem(pnlIPOut, "dProtocolRTP_UDP", "dProtocolRTP_UDP_INFO", 10, 0, 4, 6, 7);
		cmbo.setFramed(false);
		cmbo.setUseInset(false);
		cmbo = (MTComboBox)insertItem(pnlIPOut, "vUnicastMlticast", "vUnicastMlticast_INFO", 15, 0, 4, 6, 7);
		cmbo.setFramed(false);
		cmbo.setUseInset(false);
		
		txtMulticastIPAddress = new TextField2(false, 1, 1, null, "Multicast Address", null);
		txtMulticastIPAddress.setListener(this);
		pnlIPOut.add(txtMulticastIPAddress, new MTGridLayoutConstraint(20, 0, 4, 6));
		txtMulticastIPAddress.setKeyTypeColor(Color.magenta);
		
		JLabel lblNotes = new JLabel("IP first number range [224 To 239]");
		lblNotes.setFont(MTBeanConstants.fnt10);
		pnlIPOut.add(lblNotes, new MTGridLayoutConstraint(20, 6, 4, 6));
		
		
		JPanel pnlFEC = createGroupPane(pnlNetwordSettings, "Forward Error Correction (FEC)", 10, 12, 16, 0, 3, 10);
		cmbo = (MTComboBox)insertItem(pnlFEC, "dFecModeD", "dFecModeD_INFO", 0, 0, 4, 6, 7);
		cmbo.setFramed(false);
		cmbo.setUseInset(false);
		cmbo.setCellsForComponents(5, 3);
		cmbo = (MTComboBox)insertItem(pnlFEC, "dFecModeL", "dFecModeL_INFO", 5, 0, 4, 6, 7);
		cmbo.setFramed(false);
		cmbo.setUseInset(false);
		cmbo.setCellsForComponents(5, 3);

	}
	
	public void selectText(TextField2 source, String text) {
		if (source == txtIPAddress)
			sendIP(text, "dIPAddress", false);
		else if (source == txtIPMask)
			sendIP(text, "dIPMask", false);
		else if (source == txtIPGateway)
			sendIP(text, "dIPGateway", false);
		else if (source == txtIPDestAddress)
			sendIP(text, "dIPDestAddress", false);
		else if (source == txtIPStreamPort) {
			try	{
				// Non-numeric text throws NumberFormatException, which is logged. Ports outside 1
				// to 65535 are dropped with no message.
				int port = Integer.parseInt(text);
				if (port >= 1 && port <= 65535)
					setParameter("dIPDestPort", "SET", new Integer(port));
			} catch(Exception ex) {
				log.error("selectText StreamingPortNumber ", ex);
			}
		}
		else if (source == txtMulticastIPAddress) {
			// On failure the field is reset to the last multicast value kept in txtMulticastIP.
			if (!sendIP(text, "vMulticastAddress", true))
				txtMulticastIPAddress.setText(txtMulticastIP);
		}
		else if (source == txtTuner_DVB_Freq) {
			try {
				int val = getIntFromDouble(text);
				// A -1 result means nothing is sent.
				if (val == -1)
					return;
		      	
				// The bounds line up with the dialog text as 950.000 MHz to 950000, so the value
				// carries three decimal places of MHz.
				if (val>= 950000 && val<=2150000)
					setParameter("dDVB_S2_S_DTV_TR_FREQ", "SET", new Integer(val));
				else {
					JOptionPane.showMessageDialog(this, "Frequency range is [950.000 to 2150.000] MHz");
					txtTuner_DVB_Freq.timeout(0);
				}
		 	} catch (Exception ex) {
		 		log.error("selectText.txtTuner_DVB_Freq ", ex);
		 	}
		}
		else if (source == txtTuner_DVB_SYMBOL_RATE) {
			try {
				int val = getIntFromDouble(text);
				if (val == -1)
					return;
		      	
				setParameter("dDVB_SYMBOL_RATE", "SET", new Integer(val));
			} catch (Exception ex) {
				log.error("selectText.txtTuner_DVB_SYMBOL_RATE ", ex);
			}
		}
		else if (source == txtTUNER_ChannelName) {
			try {
				// Null names or names longer than 16 characters are ignored without telling the
				// user.
				if (text!=null && text.length()<=16)
					setParameter("dDVB_S2_S_DTV_CURR_CH_NAME", "SET", text);
			} catch (Exception ex) {
				log.error("selectText.txtTUNER_ChannelName ", ex);
			}
		}
	}	
	
	private void buildStreamingConfigurationPanel(JPanel pnlIPOut) {
	}

	/**
	 * Returns false when the text fails verifyIPAddress or setParameter throws. Nothing is sent in
	 * either case.
	 */
	protected boolean sendIP(String text, String key, boolean isMulticast)  {
		try	{
			byte[] address = verifyIPAddress(text, isMulticast); 
			if (address == null)
				return false;
			setParameter(key, "SET", address);
		} catch(Exception ex) {
			log.error("sendIP", ex);
			return false;
		}
		return true;
	}

	protected byte[] verifyIPAddress(String text, boolean isMulticast) throws Exception {
		// matches() tests the whole string, so text must be exactly four dot-separated groups of 1
		// to 3 digits. Octets are not range-checked here. A null text throws, and sendIP catches
		// that as a failure.
		if (text.matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")) {
			StringTokenizer stToken = new StringTokenizer(text, ".");
			if (stToken.countTokens() == 4) {
				int[] toSend = new int[4];
				int i = 0;
				while (stToken.hasMoreTokens())
					toSend[i++] = Integer.parseInt(stToken.nextToken());
				 
				if (isMulticast) {
					// A multicast address must start with 224 to 239, the range named on the label
					// next to the field.
					if (toSend[0] < 224 || toSend[0] > 239)
						return null;							
				}
				
				byte[] x = new byte[4];
				// The cast keeps the low 8 bits, so 200 is stored as (byte)-56 and the device gets
				// the same bit pattern.
				x[0] = (byte)toSend[0];
				x[1] = (byte)toSend[1];
				x[2] = (byte)toSend[2];
				x[3] = (byte)toSend[3];
				return x;
			}
		}
		return null;
		
	}

	private void buildOptionPanel(JPanel pnl) {
		paneOptions = new JTabbedPane();
		paneOptions.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		pnl.add(paneOptions, new MTGridLayoutConstraint(0, 0, 1, 1));
		paneOptions.setFont(MTBeanConstants.fnt10);
		
		JPanel optPnl = createTab(paneOptions, "Frame Sync", 13, 1);
		optionFS = new OptionPanel(10, 4, "Frame Sync activation",
				"IRD-38x1-OPT-FS (Frame Sync Option)."
				+"\nIRD-38x1-OPT-FS is a software option that enables the Frame Sync function on the IRD-38x1."
				+"\nFor additional details, please consult our Web site at http://www.vendor.example."
				+"\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at "
				+"+1-555-010-0199, and specify card serial number: "
				,
				"Warning: If you disable the Frame Sync option, you will need to enter the license key again to reactivate it."
				, "Frame Sync is Activated","Frame Sync is not Activated");
		// Each option panel reports back to this class as its OptionPanelListener.
		optionFS.setOptionPanelListener(this);
		optPnl.add(optionFS, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		optPnl = createTab(paneOptions, "Up/Down/Cross", 13, 1);
		optionUDC = new OptionPanel(10, 4, "Up/Down/Cross Conversion activation",
				"IRD-38x1-OPT-UDC (Up/Down/Cross Conversion Option)."
				+"\nIRD-38x1-OPT-UDC is a software option that enables the Up/Down/Cross Conversion function on the IRD-38x1."
				+"\nFor additional details, please consult our Web site at http://www.vendor.example."
				+"\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at "
				+"+1-555-010-0199, and specify card serial number: "
				,
				"Warning: If you disable the UP/DOWN Conversion option, you will need to enter the license key again to reactivate it."
				, "Up/Down/Cross Conversion is Activated","Up/Down/Cross Conversion is not Activated");
		optionUDC.setOptionPanelListener(this);
		optPnl.add(optionUDC, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		optPnl = createTab(paneOptions, "Analog Output", 13, 1);
		optionANA = new OptionPanel(10, 4, "Analog Output activation",
				"IRD-38x1-OPT-ANA (Analog Output Option)."
				+"\nIRD-38x1-OPT-ANA is a software option that enables the Analog Output on the IRD-38x1."
				+"\nFor additional details, please consult our Web site at http://www.vendor.example."
				+"\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at "
				+"+1-555-010-0199, and specify card serial number: "
				,
				"Warning: If you disable the Analog Output option, you will need to enter the license key again to reactivate it."
				, "Analog Output is Activated","Analog Output is not Activated");
		optionANA.setOptionPanelListener(this);
		optPnl.add(optionANA, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		optPnl = createTab(paneOptions, "TS Probing", 13, 1);
		optionTS = new OptionPanel(10, 4, "TS Probing activation",
				"IRD-38x1-OPT-TS (TS Probing Option)."
				+"\nIRD-38x1-OPT-TS is a software option that enables the TS Probing function on the IRD-38x1."
				+"\nFor additional details, please consult our Web site at http://www.vendor.example."
				+"\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at "
				+"+1-555-010-0199, and specify card serial number: "
				,
				"Warning: If you disable the TS Probing option, you will need to enter the license key again to reactivate it."
				, "TS Probing is Activated","TS Probing is not Activated");
		optionTS.setOptionPanelListener(this);
		optPnl.add(optionTS, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		optPnl = createTab(paneOptions, "Dolby-5.1", 13, 1);
		optionDolbyE = new OptionPanel(10, 4, "Dolby-5.1 activation",
				"IRD-38x1-OPT-DOLBY (Dolby-5.1 Option)."
				+"\nIRD-38x1-OPT-DOLBY is a software option that enables the Dolby-5.1 on the IRD-38x1."
				+"\nFor additional details, please consult our Web site at http://www.vendor.example."
				+"\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at "
				+"+1-555-010-0199, and specify card serial number: "
				,
				"Warning: If you disable the Dolby-5.1 option, you will need to enter the license key again to reactivate it."
				, "Dolby-5.1 is Activated","Dolby-5.1 is not Activated");
		optionDolbyE.setOptionPanelListener(this);
		optPnl.add(optionDolbyE, new MTGridLayoutConstraint(0, 0, 8, 1));
	}
	
	protected void setupVideoProc() {
		insertTab(6, "Video Processing", 8, 6);
		// The tab is created so the index exists, then disabled.
		pnlTabs[6].setEnabled(false);
	}
	
	private MTLabelStatus createLabelStatus(String paramID, String paramIDInfo) {
		// The label is returned even if the parameter setup throws. It is added to components only
		// when both IDs were set.
		MTLabelStatus lbl = new MTLabelStatus(true, 1, 1);
		try  {
			lbl.setParamID(paramID);
			lbl.setParamIDInfo(paramIDInfo);
			super.components.add(lbl);
		}
		catch (Exception ex)  {
			log.error("createLabelStatus", ex);
		}
		return lbl;
	}
	
}
