package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

public class IRD3811_90_2 extends MultiMenuCollapsablePanel
	implements
		IRD3801_0089Interface,
		OptionPanelListener,
		TextField2.Listener,
		ActionListener,
		AFDSelectionListener,
		MillisCountTimerClient,
		CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {

	private ImageIcon imgLock;

	protected String[] programs;
	private int decodedProgram;
	private int[] mCA_DECRIPTION_LIST_tmp;
	protected Map mPMT_CA_MAP;

	private JTable caListTable;
	private CamInterface camInterfacePanel;
	private TextField2 txtTUNER_ChannelName;

	private boolean camModuleCreated;
	private boolean activateClicked;
	private String[] mDVBCI_MMI_REPORT;
	private SaveTunerPresetPanel tunerPresetPanel;
	private Object mDVBCI_MMI_REPORT_PIN;
	private Color serviceSelectedColor;

	private static final int[] ISO_CHARSET_ID;

	private void resizeJTable() {
		// Keeps the first column at 20 pixels at most.
		caListTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		caListTable.getColumnModel().getColumn(0).setMaxWidth(20);
	}

	private void processMMI() {
		if (mDVBCI_MMI_REPORT == null) {
			camInterfacePanel.lblMainTitle.setText("");
			camInterfacePanel.lblSubtitle.setText("");
			camInterfacePanel.lblBottom.setText("");
			camInterfacePanel.lstCommands.setListData(new String[0]);
			camInterfacePanel.btnBack.setEnabled(false);
			camInterfacePanel.btnExit.setEnabled(false);
		} else {
			camInterfacePanel.btnBack.setEnabled(true);
			camInterfacePanel.btnExit.setEnabled(true);
			// Report layout: entry 0 is the title, 1 the subtitle, 2 the bottom text, and every
			// entry from 3 on is a menu choice.
			if (mDVBCI_MMI_REPORT.length > 0) {
				camInterfacePanel.lblMainTitle.setText(mDVBCI_MMI_REPORT[0]);
				if (mDVBCI_MMI_REPORT.length > 1) {
					camInterfacePanel.lblSubtitle.setText(mDVBCI_MMI_REPORT[1]);
					if (mDVBCI_MMI_REPORT.length > 2) {
						camInterfacePanel.lblBottom.setText(mDVBCI_MMI_REPORT[2]);
						int s = mDVBCI_MMI_REPORT.length - 3;
						if (s>0) {
							String[] xx = new String[s];
							System.arraycopy(mDVBCI_MMI_REPORT, 3, xx, 0, s);
							camInterfacePanel.lstCommands.setListData(xx);
						}
					}
										
				}
			}
		}
		if (mDVBCI_MMI_REPORT_PIN != null) {
			if (mDVBCI_MMI_REPORT_PIN instanceof Object[]) {
				try {
					Object[] obj = (Object[]) mDVBCI_MMI_REPORT_PIN;
					int slot = ((Integer) obj[0]).intValue();
					int pin_length = ((Integer) obj[1]).intValue();
					byte[] b = (byte[]) obj[2];
					String msg = null;
					if (b[0] >= 0 && b[0] <= 5) {
						byte[] nb = new byte[b.length - 1];
						System.arraycopy(b, 1, nb, 0, nb.length);
						// A selector byte of 0 to 5 picks an ISO_CHARSET_ID entry and is stripped;
						// any other first byte decodes the whole buffer as ISO-8859-1. An empty
						// buffer or a wrongly typed element throws and is only logged.
						msg = new String(nb, "ISO-8859-" + ISO_CHARSET_ID[b[0]]);
					} else {
						msg = new String(b, "ISO-8859-1");
					}
					String pin = null;
					pin = (String) JOptionPane.showInputDialog(this, msg,"Enter PIN", 
																JOptionPane.PLAIN_MESSAGE, 
																null, 
																null, 
																"");				
				
					// Cancel or an empty entry sends nothing, and a PIN goes to the CAM only after
					// the user confirms with OK.
					if (pin != null && pin.length() > 0) {				
						int o = JOptionPane.showConfirmDialog(this, 
								"ARE YOU SURE THAT YOU WANT TO SEND THE PIN " +
								"'" + pin + "' TO THE CAM?");
						if (o == JOptionPane.OK_OPTION) {				
							setParameter("dDvbciMmiReportPIN", "SET", pin);
						}
					}
				} catch (Exception ex) {
					log.error("processMMI", ex);
				}
			}
		}

	}

	public void process_DVBCI_MMI_REPORT(Object val) {

		ArrayList list = parseNames((byte[]) val);
		mDVBCI_MMI_REPORT = new String[list.size()];
		list.toArray(mDVBCI_MMI_REPORT);
		// The report is stored even when the CAM panel doesn't exist yet. Timer 2 is the wait that
		// send_DVBCI started, so a reply stops it and hides the warning.
		if (camModuleCreated) {
			processMMI();
			MillisCountTimer.stopCount(this, 2);
			camInterfacePanel.lblWarning.setVisible(false);
		}
	}

	// The first byte selects the character table: 0..5 for an ISO-8859 variant,
	// 0x11 for UTF-16, anything else is plain ISO-8859-1 text.
	protected static String toText(byte[] b) {
		try {
			// With a selector of 0 to 5 the text ends at the first zero byte after it, and a
			// buffer with no zero byte gives "". Example: {2, 'A', 'B', 0} gives "AB" in charset
			// ISO-8859-ISO_CHARSET_ID[2].
			if (b[0] >= 0 && b[0] <= 5) {
				for (int i=1; i<b.length; i++) {
					if (b[i] == 0) {
						if (i > 1) {
							byte[] bb = new byte[i-1];
							System.arraycopy(b, 1, bb, 0, i-1);
							return new String(bb, "ISO-8859-" + ISO_CHARSET_ID[b[0]]);
						} else {
							return "";
						}
					}
				}
				return "";				
			} else if (b[0] == 0x11) {
				byte[] nb = new byte[b.length - 1];
				System.arraycopy(b, 1, nb, 0, nb.length);				
				return new String(nb, "UTF-16");
			} else {
				// Bytes of 0x80 and above are negative here, so they always end up in this branch.
				// Text ends at the first zero byte, or runs to the end if there is none.
				for (int i=0; i<b.length; i++) {
					if (b[i] == 0) {
						if (i > 0) {
							byte[] bb = new byte[i];
							System.arraycopy(b, 0, bb, 0, i);					
							return new String(bb, "ISO-8859-1");
						} else {
							return "";
						}
					}
				}	
				return new String(b, "ISO-8859-1");
			}
		} catch (Exception ex) {
			log.error("parseNames", ex);
			return "";
		}
	}

	// Splits a buffer of zero-terminated strings.
	private ArrayList parseNames(byte[] x) {
		ArrayList lst = new ArrayList();
		int st = 0;
		for (int i=0; i<x.length; i++) {
			if (x[i] == 0) {
				if (i == st) {
					lst.add(new String());
				} else {
					byte[] b = new byte[i - st];
					System.arraycopy(x, st, b, 0, i - st);
					lst.add(toText(b));
				}
				st = i + 1;
			}
		}
		return lst;
	}

	public void process_DVBCI_MMI_REPORT_CLOSE(Object val) {
		// Only the value 1 closes the menu. It clears both the menu and any pending PIN request.
		if (((Integer) val).intValue() == 1) {
			mDVBCI_MMI_REPORT = null;
			mDVBCI_MMI_REPORT_PIN = null;
			if (camModuleCreated) {
				processMMI();
				MillisCountTimer.stopCount(this, 2);
				camInterfacePanel.lblWarning.setVisible(false);
			}
		}
	}

	class ComboBoxRenderer extends JLabel implements ListCellRenderer {
		public ComboBoxRenderer() {
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			if (value instanceof String) {
				String s = value.toString();
				if (s.length() == 0) {
					showText(this, null);
					return this;
				}
				Object[] text = getDisplayText(value.toString());
				showText(this, text);
			}
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// An index of -1 (the closed combo) keeps the text from value. List rows are redrawn
			// from programs[index] only once the program list, the CA list and the PMT map are all
			// present.
			if (value != null && index >= 0 && programs != null
					&& programs.length > index && mCA_DECRIPTION_LIST_tmp != null
					&& mPMT_CA_MAP != null) {
				Object[] text = getDisplayText(programs[index]);
				showText(this, text);
			}
			return this;
		}

		// Returns the text and, for a scrambled service, the lock icon.
		Object[] getDisplayText(String text) {
			// Entries are "id:name". A name with another ':' yields null, so the cell is blank,
			// and an id that is not a decimal integer makes parseInt throw.
			String[] id_name = text.split(":");
			if (id_name != null && id_name.length == 2 && mPMT_CA_MAP != null) {
				int id = Integer.parseInt(id_name[0]);
				Integer valInteger = (Integer) mPMT_CA_MAP.get(new Integer(id));
				if (valInteger != null) {
					// The lock icon appears only when the service's CA id has a name in LEX.
					int ca = valInteger;
					String caName = LEX.getCA_Name(ca);
					if (caName != null) {
						return new Object[] {text, imgLock};
					}
					return new Object[] {text, null};
				}
				return new Object[] {text, null};
			}
			return null;
		}

		void showText(JLabel lbl, Object[] xx) {
			if (xx != null) {
				if (xx[1] == null) {
					lbl.setText("      " + xx[0].toString());
					lbl.setIcon(null);
				} else {
					lbl.setText(xx[0].toString());
					lbl.setIcon((ImageIcon) xx[1]);
				}
			} else {
				lbl.setText(null);
				lbl.setIcon(null);
			}
		}
	}

	class SaveTunerPresetDialog extends JDialog {
		public SaveTunerPresetDialog(Component c, String title, boolean modal, SaveTunerPresetPanel chooserPane) {
			super(JOptionPane.getFrameForComponent(c), title, modal);
			Container contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(chooserPane);
			applyComponentOrientation((c == null ? getRootPane() : c).getComponentOrientation());
			setLocationRelativeTo(c);
			pack();
		}
	}

	class SaveTunerPresetPanel extends JPanel implements ActionListener {
		JComboBox cmboPresets;
		JTextField txtPreset;
		JButton btnOK;
		JButton btnExit;
		SaveTunerPresetDialog dialog;

		SaveTunerPresetPanel() {
			setLayout(new MTGridLayout(11, 10));

			JLabel lbl = new JLabel("Preset to save to:");
			lbl.setHorizontalAlignment(JLabel.RIGHT);
			lbl.setFont(MTBeanConstants.fnt10);
			add(lbl, new MTGridLayoutConstraint(2, 0, 2, 3));
			cmboPresets = new JComboBox();
			cmboPresets.setFont(MTBeanConstants.fnt10);
			add(cmboPresets, new MTGridLayoutConstraint(2, 3, 2, 7));

			lbl = new JLabel("New name:");
			lbl.setHorizontalAlignment(JLabel.RIGHT);
			lbl.setFont(MTBeanConstants.fnt10);
			add(lbl, new MTGridLayoutConstraint(5, 0, 2, 3));
			// The field starts with the current channel name, so leaving it unchanged saves the
			// preset without renaming the channel.
			txtPreset = new JTextField(txtTUNER_ChannelName.getTextField().getText());
			txtPreset.setFont(MTBeanConstants.fnt10);
			add(txtPreset, new MTGridLayoutConstraint(5, 3, 2, 7));

			btnOK = new JButton("OK");
			btnOK.setFont(MTBeanConstants.fnt10);
			add(btnOK, new MTGridLayoutConstraint(8, 2, 2, 3));
			btnOK.addActionListener(this);
			btnExit = new JButton("Cancel");
			btnExit.setFont(MTBeanConstants.fnt10);
			add(btnExit, new MTGridLayoutConstraint(8, 6, 2, 3));
			btnExit.addActionListener(this);

			// Combo order follows the preset choices, and the selected index is what gets sent as
			// the preset number. If this lookup fails the combo stays empty and OK would send -1.
			try {
				if (proxy != null) {
					MTParameter p = (MTParameter) proxy.getParameter("dTunerDVBS2Presets_INFO");
					if (p != null) {
						MTChoiceInfo info = (MTChoiceInfo) p.getValue();
						for (int i=0; i<info.choices.length; i++) {
							cmboPresets.addItem(info.choices[i].label);
						}
					}
				}
			} catch (Exception ex) {
				IRD3811_90_2.log.error("SaveTunerPresetPanel.cinit", ex);
			}
		}

		void showDialog(Component parent) {
			dialog = new SaveTunerPresetDialog(parent, "Tuner Preset Save", true, this);
			dialog.setSize(300, 150);
			dialog.setResizable(false);
			// The dialog is modal, so this call blocks until the dialog closes.
			dialog.setVisible(true);
			parent = null;
			dialog = null;
		}

		public void cleanUp() {
			btnExit.removeActionListener(this);
			btnOK.removeActionListener(this);
			if (dialog != null) {
				dialog.dispose();
				dialog = null;
			}
		}

		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == btnExit) {
				cleanUp();
			} else if (ae.getSource() == btnOK) {
				try {
					String txt = txtPreset.getText();
					if (txt != null) {
						txt = txt.trim();
						if (txt.length() > 0) {
							String currentTxt = txtTUNER_ChannelName.getTextField().getText().trim();
							if (currentTxt != null) {
								if (!txt.equals(currentTxt)) {
									// The limit applies to the trimmed name.
									if (txt.length() <= 16) {
										// The name and the preset slot are set before the save
										// trigger, so the save uses both.
										setParameter("dDVB_S2_S_DTV_CURR_CH_NAME", "SET", txt);
										setParameter("dTunerDVBS2Presets", "SET",
												new Integer(cmboPresets.getSelectedIndex()));
										setParameter("dTunerDVBS2SavePreset", "SET", new Integer(1));
									} else {
										showInfo("Preset name should not exceed 16 characters.");
									}
								} else {
									setParameter("dTunerDVBS2Presets", "SET",
											new Integer(cmboPresets.getSelectedIndex()));
									setParameter("dTunerDVBS2SavePreset", "SET", new Integer(1));
								}
							}
						} else {
							showInfo("Empty name is invalid.");
						}
					} else {
						showInfo("Empty name is invalid.");
					}
				} catch (Exception ex) {
					IRD3811_90_2.log.error("actionPerformed.OK", ex);
				} finally {
					// The dialog closes in every case, even after an invalid-name message.
					cleanUp();
				}
			}
		}

		void showInfo(String txt) {
			JOptionPane.showMessageDialog(this, txt);
		}
	}

	class CamInterface extends JPanel implements ActionListener {
		JButton btnActivate;
		JButton btnBack;
		JButton btnExit;

		JLabel lblMainTitle;
		JLabel lblSubtitle;
		JTextArea lblBottom;
		JList lstCommands;
		JLabel lblWarning;

		void cleanUp() {
			if (btnActivate != null)
				btnActivate.removeActionListener(this);
			if (btnBack != null)
				btnBack.removeActionListener(this);
			if (btnExit != null)
				btnExit.removeActionListener(this);
		}

		CamInterface() {
			setLayout(new MTGridLayout(7, 13));

			btnActivate = new JButton("Activate");
			btnActivate.setFont(MTBeanConstants.fnt10);
			btnActivate.addActionListener(this);
			add(btnActivate, new MTGridLayoutConstraint(4, 0, 1, 3));
			btnBack = new JButton("Back");
			btnBack.setFont(MTBeanConstants.fnt10);
			btnBack.addActionListener(this);
			add(btnBack, new MTGridLayoutConstraint(4, 3, 1, 2));
			btnExit = new JButton("Exit");
			btnExit.setFont(MTBeanConstants.fnt10);
			btnExit.addActionListener(this);
			add(btnExit, new MTGridLayoutConstraint(5, 0, 1, 2));

			lblMainTitle = new JLabel("");
			lblMainTitle.setFont(MTBeanConstants.fnt12);
			add(lblMainTitle, new MTGridLayoutConstraint(0, 0, 1, 13));

			lblSubtitle = new JLabel("");
			lblSubtitle.setFont(MTBeanConstants.fnt12);
			add(lblSubtitle, new MTGridLayoutConstraint(1, 0, 1, 13));

			lblBottom = new JTextArea();
			lblBottom.setEditable(false);
			lblBottom.setWrapStyleWord(true);
			lblBottom.setLineWrap(true);
			lblBottom.setFont(MTBeanConstants.fnt10);
			JScrollPane bottomSB = new JScrollPane(lblBottom);
			bottomSB.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			add(bottomSB, new MTGridLayoutConstraint(2, 0, 2, 5));

			lblWarning = new JLabel("Please wait!..");
			lblWarning.setForeground(Color.BLUE);
			add(lblWarning,
					new MTGridLayoutConstraint(6, 0, 1, 4));
			lblWarning.setVisible(false);

			lstCommands = new JList();
			lstCommands.setFont(MTBeanConstants.fnt10);
			lstCommands.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					int idx = lstCommands.getSelectedIndex();
					if (idx >=0 ) {
						activateClicked = false;
						// Menu choices are sent 1-based, because choice 0 is what Back sends.
						send_DVBCI(new int[] {1, idx + 1});
					}
				}
			});
			JScrollPane areaScrollPane = new JScrollPane(lstCommands);
			areaScrollPane
					.setVerticalScrollBarPolicy(
							JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			areaScrollPane
					.setHorizontalScrollBarPolicy(
							JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			add(areaScrollPane,
					new MTGridLayoutConstraint(2, 5, 5, 8));
		}

		public void actionPerformed(ActionEvent e) {

			if (e.getSource() == btnActivate) {
				// Only Activate sets this flag, so reset_DVBCI_Set resends (with value 1) only for
				// an Activate that timed out.
				activateClicked = true;
				send_DVBCI(new Integer(0));
			} else if (e.getSource() == btnBack) {
				activateClicked = false;
				send_DVBCI(new int[] {1, 0});
			} else if (e.getSource() == btnExit) {
				activateClicked = false;
				send_DVBCI(new Integer(2));
			}
		}

		private void send_DVBCI(Object val) {
			try {
				lblWarning.setText("Please wait!..");
				lblWarning.setVisible(true);
				setParameter("dDvbciMmiCmd", "SET", val);
				// Timer 2 runs for 10000 ms and keeps the warning shown until a report or a close
				// arrives.
				MillisCountTimer.startCount(IRD3811_90_2.this, 2, 10000);
			} catch (Exception ex) {
				IRD3811_90_2.log.error("send_DVBCI", ex);
			}
		}

	}

	class ProgrmListingTableRenderer extends JLabel implements TableCellRenderer {
		ProgrmListingTableRenderer() {
			setFont(MTBeanConstants.fnt10);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			setText((String) value);
			setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			if (isValidCAList() && programs != null) {
				// The row indexes programs directly, so programs needs at least as many entries as
				// the table has rows.
				String[] id_name = programs[row].split(":");
				if (id_name != null && id_name.length == 2) {
					int id = Integer.parseInt(id_name[0]);
					if (id == decodedProgram) {
						setForeground(serviceSelectedColor);
					}
				}
			}
			return this;
		}
	}

	private void reset_DVBCI_Set() {
		if (camModuleCreated) {
			// The warning label stays visible and now shows the timeout text.
			camInterfacePanel.lblWarning.setText("CAM Timeout.");
			if (activateClicked) {
				activateClicked = false;
				camInterfacePanel.send_DVBCI(new Integer(1));
			}
		}
	}

	private void showSaveTunerDialog() {
		tunerPresetPanel = new SaveTunerPresetPanel();
		tunerPresetPanel.showDialog(this);
		// This runs after the modal dialog returns. cleanUp can run again after OK or Cancel
		// because it checks dialog for null.
		if (tunerPresetPanel != null) {
			tunerPresetPanel.cleanUp();
			tunerPresetPanel = null;
		}
	}

}
