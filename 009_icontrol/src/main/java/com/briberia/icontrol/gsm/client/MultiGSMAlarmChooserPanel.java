/*
 * Shows a read-only alarm name and an editable URI field, plus a "..." button that opens a
 * multi-GSM alarm browser dialog. The first descriptor picked there replaces the panel's
 * descriptor. getAlarmDescriptors trusts the URI text: if it differs from the stored descriptor's
 * URI, a new descriptor is parsed from the text. setAlarmDescriptors updates both fields and fires
 * an "alarmDescriptors" property change. Most methods assert that they run on the Swing event
 * thread.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * A MultiGSMAlarmChooserPanel is a panel that allows a user to choose a single
 * alarm selected in a GSM by browsing through different GSMs and different
 * alarm trees.
 * 
 */
public class MultiGSMAlarmChooserPanel extends JPanel implements
	AlarmDescriptorPicker {

    private static final long serialVersionUID = 300L;
    private static final Logger log = Logger
	.getLogger(MultiGSMAlarmChooserPanel.class);

    /**
     * The descriptor last set through setAlarmDescriptors; the user may since have edited the URI
     * field away from it.
     */
    AlarmDescriptor alarmDescriptor;
    AlarmDescriptor selectedAlarmDescriptor;

    final JTextField alarmURL = new JTextField("");
    final JTextField alarmName = new JTextField("none selected");

    /**
     * Kept so that dispose can close the most recently opened browser.
     */
    private JDialog alarmBrowserDialog = null;

    public MultiGSMAlarmChooserPanel() {
	createPanel();
    }

    public boolean isActionEnabled() {
	return false;
    }

    public void setActionEnabled(boolean enabled) {
    }

    private void createPanel() {
	assert SwingUtilities.isEventDispatchThread();
	alarmName.setEditable(false);

	setLayout(new GridBagLayout());
	GridBagConstraints gc = new GridBagConstraints();
	gc.insets = new Insets(5, 5, 5, 5);
	gc.gridx = 0;
	gc.gridy = 0;
	add(new JLabel("Alarm"), gc);
	gc.gridx++;
	gc.weightx = 1.0;
	gc.gridwidth = 2;
	gc.fill = GridBagConstraints.HORIZONTAL;
	add(alarmName, gc);

	gc.gridwidth = 1;
	gc.weightx = 0;
	gc.gridx = 0;
	gc.gridy++;
	gc.fill = GridBagConstraints.NONE;
	add(new JLabel("URI"), gc);
	gc.gridx++;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1.0;
	add(alarmURL, gc);

	gc.weightx = 0.0;
	gc.fill = GridBagConstraints.NONE;
	JButton browseButton = new JButton("...");
	browseButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		try {
		    // The current URI text is passed so the browser can try to preselect that alarm.
		    AlarmDescriptor newAlarm = openAlarmBrowserDialog(
			    (Window) getTopLevelAncestor(), true, alarmURL.getText());
		    // A null result (cancelled or nothing picked) keeps the current alarm.
		    if (newAlarm != null) {
			setAlarmDescriptors(new AlarmDescriptor[] { newAlarm });
		    }
		} catch (Exception xcpt) {
		    // Any exception while opening or reading the browser is reported with the same no-GSM
		    // message.
		    log.error("createPanel.browseButtonListener", xcpt);
		    JOptionPane.showMessageDialog(getTopLevelAncestor(),
		    	"There is no general status manager service available.\nMake sure GSM is configured properly and has been started, and then try again in a few minutes.");
		}
	    }
	});
	gc.gridx++;
	add(browseButton, gc);
    }

    public AlarmDescriptor openAlarmBrowserDialog(Window owner, boolean modal,
	    String defaultURI) {
	assert SwingUtilities.isEventDispatchThread();

	// Open MultiGSM Alarm Browser
	alarmBrowserDialog = (owner instanceof Frame) ? new MultiGSMAlarmBrowserDialog(
		(Frame) owner, modal, defaultURI)
		: new MultiGSMAlarmBrowserDialog((Dialog) owner, modal, defaultURI);
	alarmBrowserDialog.pack();
	// For a modal dialog setVisible blocks until it closes, so the read below sees the user's
	// choice; a non-modal dialog returns at once.
	alarmBrowserDialog.setVisible(true);

	// Return selected alarm
	AlarmDescriptor[] alarmDescriptors = ((AlarmDescriptorPicker) alarmBrowserDialog)
		.getAlarmDescriptors();
	// Only the first of several picked descriptors is kept.
	return (alarmDescriptors != null && alarmDescriptors.length > 0) ? alarmDescriptors[0]
		: null;
    }

    public AlarmDescriptor[] getAlarmDescriptors() {
	assert SwingUtilities.isEventDispatchThread();
	// The colour is reset on each call; red marks an empty or unparsable URI.
	alarmURL.setForeground(UIManager.getColor("TextField.foreground"));
	String textFieldAlarmURI = alarmURL.getText();
	if (textFieldAlarmURI == null || textFieldAlarmURI.trim().length() == 0) {
	    alarmURL.setForeground(Color.RED);
	    return new AlarmDescriptor[0];
	}
	// Example: if the stored descriptor's URI is "a" and the user typed "b", a new descriptor is
	// parsed from "b"; if the text is still "a", the stored descriptor with its friendly name is
	// returned.
	if (alarmDescriptor == null
		|| !textFieldAlarmURI.equals(alarmDescriptor.getURI()
			.toString())) {
	    try {
		return new AlarmDescriptor[] { new AlarmDescriptorImpl(
			textFieldAlarmURI) };
	    } catch (URISyntaxException e) {
		log
			.warn("getAlarmDescriptors - invalid URI entered by user: "
				+ textFieldAlarmURI + "; returning empty array.");
		alarmURL.setForeground(Color.RED);
		return new AlarmDescriptor[0];
	    }
	}
	return new AlarmDescriptor[] { alarmDescriptor };
    }

    public void setAlarmDescriptors(AlarmDescriptor alarms[]) {
	assert SwingUtilities.isEventDispatchThread();
	// The old value goes through getAlarmDescriptors, so it reflects the field's text and may turn
	// the field red.
	AlarmDescriptor[] oldValue = (AlarmDescriptor[]) getAlarmDescriptors();

	// A null first element clears everything, just like an empty or null array.
	if (alarms == null || alarms.length == 0 || alarms[0] == null) {
	    alarmDescriptor = null;
	    alarmURL.setText("");
	    alarmName.setText("");
	} else {
	    alarmDescriptor = alarms[0];
	    alarmName.setText(alarmDescriptor.getFriendlyName(null));
	    alarmURL.setText(alarmDescriptor.getURI().toString());
	}
	// getAlarmDescriptors returns a new array on each call, and arrays compare by identity, so
	// this event fires on every call, even when nothing changed.
	firePropertyChange("alarmDescriptors", oldValue,
		(AlarmDescriptor[]) getAlarmDescriptors());
    }

    public void dispose() {
	try {
	    // Only the last browser opened is disposed; any failure is logged, not thrown.
	    if (alarmBrowserDialog!=null) { alarmBrowserDialog.dispose(); }
	} catch (Exception e) {
	    log.error("dispose - failed", e);
	}
    }

    /**
     * Hands out the field itself, so callers can read or change the URI text directly.
     */
    public JTextField getAlarmURL() {
	return alarmURL;
    }
}
