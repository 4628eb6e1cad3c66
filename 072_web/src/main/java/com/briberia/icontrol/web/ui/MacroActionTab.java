/*
 * Builds the action tab of a macro button dialog: a top row with the frame's group name, page
 * contribution and show controls, above two GSM alarm pickers for status and text. Each picker is
 * seeded with one descriptor from the frame, has its actions disabled and reports selections to
 * propertyChange, which can update frame.textPreview and frame.alarmDesc. When a picker is a
 * MultiGSMAlarmChooserPanel, edits to its alarm URL field call frame.updateAlarmRelatedProperties.
 * getStatusAlarms and getTextAlarms read the pickers' current selections.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.client.MultiGSMAlarmChooserPanel;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Action tab panel.
 */
public class MacroActionTab extends JPanel implements Properties,
		PropertyChangeListener, DocumentListener {

	private static final Logger log = Logger.getLogger(ActionTab.class);

	private MacroButtonPropertiesFrame frame;
	private AlarmDescriptorPicker statusAlarmPanel;
	/**
	 * Each picker stays null if the editor returns none, and the tab then shows an empty label in
	 * its place.
	 */
	private AlarmDescriptorPicker textAlarmPanel;

	public MacroActionTab(final MacroButtonPropertiesFrame parent) {

		frame = parent;
		final JPanel northPanel = new JPanel();

		GridBagLayout gridbag = new GridBagLayout();
		// One constraints object is reused for every control; its default relative grid position
		// lays all six components out in a single row.
		GridBagConstraints c = new GridBagConstraints();
		northPanel.setLayout(gridbag);
		northPanel.add(frame.groupNameLabel, c);
		c.fill = c.HORIZONTAL;
		// Only the group name field gets horizontal fill and weight, so it takes up any extra
		// width; the settings are reset before the remaining controls are added.
		c.weightx = 1.;
		northPanel.add(frame.groupName, c);
		c.fill = c.NONE;
		c.weightx = 0.0;
		northPanel.add(new JLabel("   Page contribution: "), c);
		northPanel.add(frame.contributionBox, c);
		northPanel.add(new JLabel("   Show: "), c);
		northPanel.add(frame.latchedStatus, c);
		JPanel centeredPanel = new JPanel();
		centeredPanel.setLayout(new BoxLayout(centeredPanel, BoxLayout.Y_AXIS));

		centeredPanel.add(buildStatusOnlyPanel());
		centeredPanel.add(buildTextPanel());
		setLayout(new BorderLayout());
		add(centeredPanel, BorderLayout.CENTER);
		add(northPanel, BorderLayout.NORTH);

	}

	private JComponent buildStatusOnlyPanel() {
		// An empty label is returned when no picker exists, so the vertical box still receives a
		// component.
		statusAlarmPanel = frame.editor().getMultiGSMUI();

		if (statusAlarmPanel == null)
		{
			log.warn("General Status Manager UI not found");
			return new JLabel();
		}
		statusAlarmPanel.setActionEnabled(false);
		try {
			// The frame's current descriptor is wrapped in a one-element array. If this fails, the
			// error is logged and the listener is not registered, because registration is inside
			// the try.
			AlarmDescriptor[] allAlarms = new AlarmDescriptor[1];
			allAlarms[0] = frame.alarmDesc;
			statusAlarmPanel.setAlarmDescriptors(allAlarms);
			((JComponent) statusAlarmPanel).addPropertyChangeListener(this);
		}
		catch (Exception e) {
			log.error("buildStatusOnlyPanel - Could not setAlarmDescriptors on  "
					+ frame.alarmDesc, e);
		}
		((JComponent) statusAlarmPanel).setBorder(BorderFactory
				.createTitledBorder("Status assignment"));

		// Only this picker type exposes its URL field; typing there triggers a frame recalculation
		// through insertUpdate and removeUpdate.
		if (statusAlarmPanel instanceof MultiGSMAlarmChooserPanel) {
			final JTextField alarmURL = ((MultiGSMAlarmChooserPanel) statusAlarmPanel)
					.getAlarmURL();
			alarmURL.getDocument().addDocumentListener(this);
		}

		return (JComponent) statusAlarmPanel;
	}

	private JComponent buildTextPanel() {
		textAlarmPanel = frame.editor().getMultiGSMTextUI();

		if (textAlarmPanel == null)
		{
			log.warn("General Status Manager UI not found");
			return new JLabel();
		}
		textAlarmPanel.setActionEnabled(false);
		try {
			AlarmDescriptor[] allAlarms = new AlarmDescriptor[1];
			// Seeded from frame.textAlarmDesc. Selections in the text picker still reach
			// propertyChange but never replace frame.alarmDesc.
			allAlarms[0] = frame.textAlarmDesc;
			textAlarmPanel.setAlarmDescriptors(allAlarms);

			((JComponent) textAlarmPanel).addPropertyChangeListener(this);
		}
		catch (Exception e) {
			log.error("buildStatusOnlyPanel - Could not setAlarmDescriptors on  "
					+ frame.alarmDesc, e);
		}

		((JComponent) textAlarmPanel).setBorder(BorderFactory
				.createTitledBorder("Text assignment"));
		if (textAlarmPanel instanceof MultiGSMAlarmChooserPanel) {
			final JTextField alarmURL = ((MultiGSMAlarmChooserPanel) textAlarmPanel)
					.getAlarmURL();
			alarmURL.getDocument().addDocumentListener(this);
		}
		return (JComponent) textAlarmPanel;

	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Both pickers register this listener, but only a selection in the status picker replaces
		// frame.alarmDesc. The preview changes only while it holds the placeholder. Empty arrays
		// and descriptors without a device URI leave alarmDesc unchanged.
		if (evt.getPropertyName().equals("alarmDescriptors")) {
			AlarmDescriptor[] desc = (AlarmDescriptor[]) evt.getNewValue();

			if ((frame.textPreview.getText() != null)
					&& frame.textPreview.getText().equals("Assign\ntext")
					&& desc.length > 0
					&& (desc[0].getFriendlyName(null) != null)) {
				frame.textPreview.setText(desc[0].getFriendlyName(null));
			}
			if (evt.getSource() == statusAlarmPanel
					&& desc.length > 0 && desc[0].getDeviceURI() != null) {
				frame.alarmDesc = desc[0];
			}
		} // alarmDescriptors
	}

	public AlarmDescriptor[] getStatusAlarms() {
		// Returns the status picker's live selection, which can differ from frame.alarmDesc when
		// propertyChange skipped an update.
		return statusAlarmPanel.getAlarmDescriptors();
	}

	public AlarmDescriptor[] getTextAlarms() {
		return textAlarmPanel.getAlarmDescriptors();
	}

	//called for text changes(formatinfo, italic, bold)
	public void changedUpdate(final DocumentEvent e) {
	}

	/**
	 * Both pickers' URL fields share these callbacks, so any inserted or removed text in either
	 * one recomputes the frame's alarm-related properties.
	 */
	public void insertUpdate(final DocumentEvent e) {
		frame.updateAlarmRelatedProperties();
	}

	public void removeUpdate(final DocumentEvent e) {
		frame.updateAlarmRelatedProperties();
	}

}
