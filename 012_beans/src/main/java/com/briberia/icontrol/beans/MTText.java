/*
 * A Swing bean that shows a label and a text field tied to two proxy parameters: paramID holds the
 * text value and paramIDInfo holds the label name and the editable flag. Pressing Enter filters
 * the text, sends it with setParameter, turns the field red and starts a 2000 ms count. A timeout,
 * a lost focus or a proxy update then reads the value back through updateValue, which restores the
 * normal colour. processAllData refreshes the info and then the value, while processUpdate
 * refreshes only the value and then notifies changeListener. initComponents rebuilds the whole
 * panel, so the font, frame and cell setters create a new label and field and attach fresh
 * listeners.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The MTText class is a ProxyProcessorImplPanel that contains a label and a
 * TextField. It also provide a BeanValueChangeListener interface that can be
 * used to be notified about proxy update.
 **/
public class MTText extends ProxyProcessorImplPanel implements
		ValueGetSupported, MillisCountTimerClient {

	/**
	 * These values equal the SwingConstants alignment codes, so setHPosition can pass them
	 * straight to JTextField.setHorizontalAlignment.
	 */
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int CENTER = 0;

	/**
	 * Field position Initialized to LEFT
	 */

	private int position = LEFT;

	/**
	 * Field fnt == MTBeanConstants.fnt10
	 */

	private Font fnt = MTBeanConstants.fnt10;

	/**
	 * Listener notified when the value is updated from the proxy.
	 */

	BeanValueChangeListener changeListener;

	public MTText() {
		// killIt makes the matching unregister call.
		MillisCountTimer.register(this, 1);
		initComponents();
	}

	/**
	 * Integer values are not supported; always returns -1.
	 */

	public int getIntValue() {
		return -1;
	}

	/**
	 * Returns the current text of the text field.
	 */

	public String getStringValue() {
		return txtValue.getText();
	}

	/**
	 * Sets the listener notified on proxy updates.
	 * 
	 * @param _l
	 *            changeListener
	 */

	public void setBeanValueChangeListener(BeanValueChangeListener _l) {
		changeListener = _l;
	}

	/**
	 * Sets txtValue position.
	 * 
	 * @param x
	 *            horizontal alignment constant
	 */

	public void setHPosition(int x) {
		// Any other value is ignored, leaving both position and the field's alignment unchanged.
		if ((x == LEFT) || (x == RIGHT) || (x == CENTER)) {
			position = x;
			txtValue.setHorizontalAlignment(position);
		}
	}

	/**
	 * Sets fnt.
	 * 
	 * @param f
	 *            fnt
	 */

	public void setFont_V(Font f) {
		fnt = f;
		// The whole panel is rebuilt because fnt is applied only when the text field is created.
		this.initComponents();
	}

	/**
	 * Initializes the bean.
	 */

	private void initComponents() {

		// Removing everything first stops repeated rebuilds from stacking a second copy of the
		// contents.
		this.removeAll();
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// A framed panel gets a 15-pixel top inset to make room for the titled border that
		// updateTitle draws.
		if (isFramed) {
			outInsetPanel = new InsetPanel(15, 5, 5, 5);
		} else {
			outInsetPanel = new InsetPanel(0, 0, 0, 0);
		}
		outInsetPanel.setLayout(new BoxLayout(outInsetPanel, BoxLayout.X_AXIS));
		this.add(outInsetPanel);

		JPanel contents = new JPanel();
		outInsetPanel.add(contents);
		// This call needs outInsetPanel, so it must come after that panel is created.
		this.updateTitle();

		{
			lblDescription = new JLabel(description);
			lblDescription.setFont(MTBeanConstants.fnt10);
			lblDescription.setHorizontalAlignment(JLabel.LEFT);

			txtValue = new JTextField();
			txtValue.setFont(fnt);
		}

		{
			contents.setLayout(new BoxLayout(contents, BoxLayout.X_AXIS));
			InsetPanel insetPanel = new InsetPanel(0, 1, 0, 1);
			// The grid is one row of cellsForLabel + cellsForRLabel columns, with the label
			// starting at column 0 and the field at column cellsForLabel; with the defaults 1 and
			// 1 that gives two columns, the label in 0 and the field in 1.
			insetPanel.setLayout(new MTGridLayout(1, cellsForLabel
					+ cellsForRLabel));
			contents.add(insetPanel);
			insetPanel.add(lblDescription, new MTGridLayoutConstraint(0, 0, 1,
					cellsForLabel));
			insetPanel.add(txtValue, new MTGridLayoutConstraint(0, cellsForLabel, 1,
					cellsForRLabel));
		}

		txtValue.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					setParameter(paramID, "SET",
							processText(txtValue.getText()));
					// Red marks a value that has been sent but not yet read back; the timeout in
					// startTimer triggers that read-back.
					txtValue.setForeground(Color.RED);
					startTimer();
				} catch (Exception e) {
					// If processText or setParameter throws, the colour and the timer stay as they
					// were.
					processProxySetException(e);
				}
			}
		});

		txtValue.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent ime) {
				txtFocusLost();
			}
		});

		txtValue.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent ke) {
				txtKeyTyped();
			}
		});
	}

	private void txtFocusLost() {
		// Edits that were never sent are overwritten by the proxy value when focus leaves the
		// field.
		txtValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		updateValue();
	}

	private void txtKeyTyped() {
		// Magenta marks text that has been typed but not yet sent.
		txtValue.setForeground(Color.magenta);
	}

	private void startTimer() {
		// Index 0 is the count that updateAllData stops with stopCount(this, 0).
		MillisCountTimer.startCount(this, 0, 2000);
	}

	/*
	 * Replace all the invalid chars of the passed string, with space
	 */

	private String convert(String x) {

		// A null or empty input gives an empty string.
		if ((x == null) || x.equals("")) {
			return "";
		}

		StringBuffer sb = new StringBuffer();

		char c;

		for (int i = 0; i < x.length(); i++) {
			c = x.charAt(i);
			// Printable ASCII from space to '~' is kept and every other char becomes a space, so
			// the length stays the same; "A\tB" becomes "A B".
			sb.append((c >= ' ') && (c <= '~') ? c : ' ');
		}

		return sb.toString();
	}

	private String processText(String s) {

		// With filtering off, the text is sent as is, with no truncation either.
		if (!filtrate) {
			return s;
		}

		// The text is cut to charNumber chars, which is 4 by default, so "ABCDEF" becomes "ABCD".
		if (s.length() > charNumber) {
			s = s.substring(0, charNumber);
		}

		char conversion[] = s.toCharArray();

		for (int h = 0; h < s.length(); h++) {

			// Acute and grave e/a are folded to plain letters, and any other char outside 32..127
			// becomes a space; with the defaults "Café!" is cut to "Café" and sent as "Cafe".
			switch (conversion[h]) {

			case 'é':
			case 'è':
				conversion[h] = 'e';
				break;

			case 'É':
			case 'È':
				conversion[h] = 'E';
				break;

			case 'à':
			case 'á':
				conversion[h] = 'a';
				break;

			case 'À':
			case 'Á':
				conversion[h] = 'A';
				break;

			default:
				if (!((conversion[h] >= ' ') && (conversion[h] <= 127))) {
					conversion[h] = ' ';
				}

			}
		}

		return new String(conversion);
	}

	private void updateTitle() {
		// Only the framed layout carries a titled border.
		if (!isFramed) {
			return;
		}
		String t = "";

		// A null or blank title gives a border with empty text; any other title is trimmed and
		// padded with one space on each side.
		if ((title != null) && (title.trim().length() != 0)) {
			t = " " + title.trim() + " ";
		}

		// In TitledBorder, 4 is LEADING justification and 2 is the TOP position.
		outInsetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), t, 4,
				2, MTBeanConstants.fnt10,
				MetalLookAndFeel.getControlTextColor()));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) throws java.beans.PropertyVetoException {
		String oldTitle = this.title;
		// The veto is fired before assignment, so a vetoed title leaves both the field and the
		// border unchanged.
		fireVetoableChange("title", oldTitle, title);
		this.title = title;
		updateTitle();
		firePropertyChange("title", oldTitle, title);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description)
			throws java.beans.PropertyVetoException {
		String oldDescription = this.description;
		fireVetoableChange("description", oldDescription, description);
		this.description = description;
		firePropertyChange("description", oldDescription, description);

		// The label is updated only after the veto check has passed.
		lblDescription.setText(description);
	}

	public String getParamID() {
		return paramID;
	}

	public void setParamID(String paramID) throws java.beans.PropertyVetoException {
		String oldParamID = this.paramID;
		fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
		firePropertyChange("paramID", oldParamID, paramID);
	}

	public String getParamIDInfo() {
		return paramIDInfo;
	}

	public void setParamIDInfo(String paramIDInfo) throws java.beans.PropertyVetoException {
		String oldParamIDInfo = this.paramIDInfo;
		fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
		this.paramIDInfo = paramIDInfo;
		firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
	}

	/**
	 * Getter for property isFramed.
	 * 
	 * @return Value of property isFramed.
	 */

	public boolean isFramed() {
		return this.isFramed;
	}

	/**
	 * Setter for property isFramed.
	 * 
	 * @param isFramed
	 *            New value of property isFramed.
	 * 
	 */

	public void setFramed(boolean isFramed) throws java.beans.PropertyVetoException {
		boolean oldIsFramed = this.isFramed;
		fireVetoableChange("isFramed", oldIsFramed, isFramed);
		this.isFramed = isFramed;
		firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean
				.valueOf(isFramed));
		// The panel is rebuilt because the inset sizes and the border depend on isFramed.
		initComponents();
	}

	/**
	 * setCellsForComponents
	 * 
	 * @param forLabel
	 *            int
	 * @param forRLabel
	 *            int
	 */

	public void setCellsForComponents(int forLabel, int forRLabel) {
		cellsForLabel = forLabel;
		cellsForRLabel = forRLabel;
		initComponents();
	}

	private void updateAllData() {
		// Stopping count 0 cancels any pending read-back timeout.
		MillisCountTimer.stopCount(this, 0);
		try {
			MTParameter param = (MTParameter) proxy.getParameter(paramIDInfo);
			if (param != null) {
				// Only type 24 carries an MTParamInfo; its enabled flag sets editability and its
				// name replaces the description.
				if (param.getType() == 24) {

					txtValue.setEditable(param.isEnabled());
					MTParamInfo info = (MTParamInfo) param.getValue();
					if (!description.equals(info.name)) {
						description = info.name;
						lblDescription.setText(description);
					}
				}
			}
		} catch (RemoteException ex) {

		}
	}

	private void updateValue() {
		try {
			MTParameter param = (MTParameter) proxy.getParameter(paramID);
			if (param != null) {
				// Only a type 4 value is shown; it passes through convert, and its arrival ends
				// the red or magenta state.
				if (param.getType() == 4) {

					txtValue.setText(convert((String) param.getValue()));
					txtValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
				}
			}
		} catch (RemoteException ex) {
		}
	}

	public boolean isProxyRequired() {
		return true;
	}

	public void processAllData() {
		// The info is read before the value so the label and editability are set first.
		updateAllData();
		updateValue();
	}

	public void processUpdate(String id) {
		updateValue();

		if (changeListener != null) {
			// Listeners are notified after the field has been refreshed, so getStringValue already
			// returns the new text.
			changeListener.valueChanged(this, 1);
		}
	}

	boolean activated = true;

	public void killIt() {
		MillisCountTimer.unregister(this);
		// isActive reports false from this point on.
		activated = false;
	}

	public void timeout(int idx) {
		// The index is ignored; every timeout re-reads the value from the proxy.
		this.getInitialVal();
	}

	public void getInitialVal() {
		updateValue();
	}

	public boolean isActive() {
		return activated;
	}

	// variables

	private JLabel lblDescription;
	private JTextField txtValue;
	private String description = "Name:";
	private String paramID = "LABELVAL";
	private String paramIDInfo = "LABELINFO";
	int cellsForLabel = 1;
	int cellsForRLabel = 1;
	private boolean isFramed = false;
	private String title = null;

	private InsetPanel outInsetPanel;

	private int charNumber = 4;
	private boolean filtrate = true;

	public void setBeanEnabled(boolean t) {
		// does nothing
	}

	public void setCharNumber(int n) {
		charNumber = n;
	}

	public void setFiltration(boolean b) {
		filtrate = b;
	}

	public void setEditable(boolean b) {
		// updateAllData can override this with the info parameter's enabled flag.
		txtValue.setEditable(b);
	}

}
