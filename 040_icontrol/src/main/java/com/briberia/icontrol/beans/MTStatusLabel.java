/*
 * Shows a status as a text message on a coloured background next to a description, with an
 * optional titled etched frame. processAllData reads the status-info parameter through the
 * inherited proxy to fill parallel arrays of messages and colour codes. It then reads the integer
 * value parameter, which selects the entry to show. processUpdate rereads only that value. Each
 * layout setter ends in initComponents, which discards and recreates all child components, so the
 * shown text is lost until the next update.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Implementation of the bean Status, colored labels
 *
 */
public class MTStatusLabel extends ProxyProcessorImplPanel {

	private JLabel lblStatus;

	private JLabel lblDescription;

	/**
	 * These equal the SwingConstants alignment values, so setHPosition passes them straight to
	 * JLabel.setHorizontalAlignment.
	 */
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int CENTER = 0;
	private int position = LEFT;

	private Font fnt = MTBeanConstants.fnt10;

	public MTStatusLabel() {
		initComponents();
	}

	public void setHPosition(int x) {
		// Any other value is ignored and keeps the current alignment.
		if (x == LEFT || x == RIGHT || x == CENTER) {
			position = x;
			lblStatus.setHorizontalAlignment(position);
		}
	}

	public void setFont_V(Font f) {
		fnt = f;
		initComponents();
	}

	private void initComponents() {

		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// The framed variant is built with larger insets than the unframed one, and only it gets a
		// title border from updateTitle.
		if (isFramed) {
			outInsetPanel = new InsetPanel(15, 5, 10, 5);
		} else {
			outInsetPanel = new InsetPanel(0, 0, 0, 0);
		}
		outInsetPanel.setLayout(new BoxLayout(outInsetPanel, BoxLayout.X_AXIS));
		add(outInsetPanel);

		JPanel contents = new JPanel();
		outInsetPanel.add(contents);

		// updateTitle sets the border on outInsetPanel, so it must run after that panel is created
		// above.
		updateTitle();
		lblDescription = new JLabel();
		lblDescription.setFont(fnt);
		lblDescription.setHorizontalAlignment(LEFT);

		lblStatus = new JLabel();
		lblStatus.setFont(fnt);
		lblStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));

		contents.setLayout(new BoxLayout(contents, BoxLayout.X_AXIS));
		InsetPanel insetPanel = new InsetPanel(0, 1, 0, 1);
		// The grid is as wide as both cell counts together; the description starts at cell 0 and
		// the coloured panel starts at cellsForLabel.
		insetPanel.setLayout(new MTGridLayout(1, cellsForLabel + cellsForRLabel));
		contents.add(insetPanel);

		insetPanel.add(lblDescription, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));

		coloredPanel = new JPanel();
		coloredPanel.setLayout(new BorderLayout());
		// The status colour is painted on this panel behind the label, so updateLabel changes the
		// panel background and not the label.
		coloredPanel.add(lblStatus);
		insetPanel.add(coloredPanel, new MTGridLayoutConstraint(0, cellsForLabel, 1, cellsForRLabel));
	}

	private void updateTitle() {
		if (!isFramed)
			return;

		// A null or blank title gives an empty caption; otherwise the trimmed title is padded with
		// one space on each side, so "  Pump " becomes " Pump ".
		String t = "";
		if (title != null) {
			if (title.trim().length() != 0) {
				t = " " + title.trim() + " ";
			}
		}
		outInsetPanel.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				t,
				TitledBorder.LEADING,
				TitledBorder.TOP,
				MTBeanConstants.fnt10,
				MetalLookAndFeel.getControlTextColor()));

	}

	public java.lang.String getTitle() {
		return title;
	}

	public void setTitle(java.lang.String title) throws PropertyVetoException {

		java.lang.String oldTitle = this.title;
		fireVetoableChange("title", oldTitle, title);

		this.title = title;

		// Without a frame updateTitle does nothing, but the stored title is still applied when
		// setFramed(true) rebuilds the panel.
		updateTitle();

		firePropertyChange("title", oldTitle, title);
	}

	public java.lang.String getDescription() {
		return description;
	}

	public void setDescription(java.lang.String description) throws PropertyVetoException {
		java.lang.String oldDescription = this.description;
		fireVetoableChange("description", oldDescription, description);
		this.description = description;
		firePropertyChange("description", oldDescription, description);
		// The description text goes into the status label, where the next status message
		// overwrites it.
		lblStatus.setText(description);
	};

	public java.lang.String getParamID() {
		return paramID;
	}

	public void setParamID(java.lang.String paramID) throws PropertyVetoException {
		java.lang.String oldParamID = this.paramID;
		fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
		firePropertyChange("paramID", oldParamID, paramID);
	}

	public java.lang.String getParamIDInfo() {
		return paramIDStatusInfo;
	}

	public void setParamIDInfo(java.lang.String paramIDStatusInfo) throws PropertyVetoException {
		java.lang.String oldParamIDStatusInfo = this.paramIDStatusInfo;
		fireVetoableChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
		this.paramIDStatusInfo = paramIDStatusInfo;
		firePropertyChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
	}

	public java.lang.String[] getLabels() {
		return labels;
	}

	public void setLabels(java.lang.String[] labels) throws PropertyVetoException {
		java.lang.String[] oldLabels = this.labels;
		fireVetoableChange("labels", oldLabels, labels);
		// Only the messages change here and colors keeps its length, so the two arrays can differ
		// until the next status-info read.
		this.labels = labels;
		firePropertyChange("labels", oldLabels, labels);
	}

	/**
	 * Gets the isFramed property (boolean) value.
	 *
	 * @return The isFramed property value.
	 * @see #setFramed
	 */
	public boolean isFramed() {
		return isFramed;
	}

	/**
	 * Sets the isFramed property (boolean) value.
	 *
	 * @param isFramed The new value for the property.
	 * @see #isFramed
	 */
	public void setFramed(boolean isFramed) throws java.beans.PropertyVetoException {
		boolean oldIsFramed = this.isFramed;
		fireVetoableChange("isFramed", oldIsFramed, isFramed);
		this.isFramed = isFramed;
		firePropertyChange(
			"isFramed",
			Boolean.valueOf(oldIsFramed),
			Boolean.valueOf(isFramed));

		initComponents();
	}

	public void setCellsForComponents(int forLabel, int forRLabel) {
		cellsForLabel = forLabel;
		cellsForRLabel = forRLabel;
		initComponents();
	}

	private void updateValue() {
		MTParameter param = null;
		try {
			param = (MTParameter)proxy.getParameter(paramID);
			// 1: integer parameter
			if ((param != null)
				&& (param.getType() == 1)) {
				int x = ((Integer)param.getValue()).intValue();
				// The range check uses the message count; a value outside it keeps the current
				// message and colour.
				if (x >= 0 && x < labels.length) {
					index = x;
					updateLabel();
				}
			}
		} catch (RemoteException ex) {
		}
		;
	}

	private void updateAll() {
		MTParameter param = null;
		try {
			param = (MTParameter)proxy.getParameter(paramIDStatusInfo);
			// 23: status info parameter
			if ((param != null) && (param.getType() == 23)) {
				theInfo = (MTStatusInfo)param.getValue();
				lblDescription.setText(theInfo.name);

				description = theInfo.name;

				labels = new String[theInfo.status.length];
				colors = new int[theInfo.status.length];
				for (int i = 0; i < theInfo.status.length; i++) {
					labels[i] = theInfo.status[i].message;
					colors[i] = theInfo.status[i].status;
				}
			}
			// The value is reread even when the info parameter is missing or of another type, but
			// not after a RemoteException, which jumps to the empty catch.
			updateValue();
		} catch (RemoteException ex) {
		}
		;
	}

	private void updateLabel() {
		lblStatus.setText(labels[index]);
		// Example: after setLabels with three messages and the default colours {1, 3}, index 2
		// shows its message but keeps the previous background. Codes -1 and 0 use the gray def, 1
		// green, 2 yellow and 3 red; other codes leave the background unchanged.
		if (index < colors.length) switch (colors[index]) {
			case -1 :
				coloredPanel.setBackground(def);
				break;
			case 0 :
				coloredPanel.setBackground(def);
				break;
			case 1 :
				coloredPanel.setBackground(Color.green);
				break;
			case 2 :
				coloredPanel.setBackground(Color.yellow);
				break;
			case 3 :
				coloredPanel.setBackground(Color.red);
				break;
		}
	}

	public boolean isProxyRequired() {
		return true;
	}

	public void processAllData() {
		updateAll();
	}

	public void processUpdate(String id) {
		updateValue();
	}

	/**
	 * Defaults used until status info arrives: "OK" on green for value 0 and "ERROR" on red for
	 * value 1.
	 */
	private String[] labels = { "OK", "ERROR" };
	private int[] colors = { 1, 3 };
	private int index;

	private String paramID = "STATUSVAL";
	private String paramIDStatusInfo = "STATUSINFO";

	private Color def = new Color(0xCC, 0xCC, 0xCC);

	private MTStatusInfo theInfo;

	private String description = "Status";

	/**
	 * Grid cell counts for the description and the status panel, set together by
	 * setCellsForComponents.
	 */
	int cellsForLabel = 0;
	int cellsForRLabel = 1;

	/**
	 * Holds value of property isFramed.
	 */
	private boolean isFramed = false;
	private java.lang.String title = null;
	private InsetPanel outInsetPanel;
	private JPanel coloredPanel;
	private boolean beanEnabled = true;
	public void killIt() {
	}
	public void setBeanEnabled(boolean t) {
		beanEnabled = t;
		// Enabling rereads everything from the proxy first; disabling only greys the labels.
		if (beanEnabled)
			processAllData();
		lblStatus.setEnabled(t);
		lblDescription.setEnabled(t);
	}
}
