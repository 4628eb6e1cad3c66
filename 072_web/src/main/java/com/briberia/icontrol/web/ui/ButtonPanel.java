/*
 * Builds the OK, Apply and Cancel row of a PropertiesFrame. doApply copies the edits held in the
 * frame's cloned link back onto the real link. For a service Link it copies the images and
 * destination, derives the GSM ID from the destination kind, and copies the flags. For a
 * CrossPointSetFigure it copies the switcher ID, cross points and images, and computes a virtual
 * GSM ID. In both cases it then copies the clone's text and image figures and the name onto the
 * link. Cancel only disposes the frame, so edits that were not applied are lost.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.figures.CrossPointSetFigure;
import com.briberia.icontrol.web.figures.FormattedTextFigure;
import com.briberia.icontrol.web.figures.MyImageFigure;
import com.briberia.icontrol.web.model.ModelLink;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.TreeItem;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.view.DeviceLink;
import com.briberia.icontrol.web.view.Link;
import com.briberia.icontrol.web.view.LinkDestination;
import com.briberia.icontrol.web.view.PageLink;
import com.briberia.icontrol.web.view.StatusLink;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel for OK/Apply/Cancel buttons
 */
class ButtonPanel extends JPanel implements Properties {
	private static final Logger log = Logger.getLogger(ButtonPanel.class);

	PropertiesFrame frame = null;

	/**
	 * Constructor
	 * 
	 * @param frame
	 *            handle to the properties frame
	 */
	public ButtonPanel(final PropertiesFrame frame) {
		this.frame = frame;

		JButton applyButton = new JButton("Apply");

		JButton okButton = new JButton("OK");
		okButton.setDefaultCapable(true);
		// Makes Enter in the frame trigger OK.
		frame.getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton("Cancel");

		// Cancel button
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});

		// OK button
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The frame is disposed even if doApply failed.
				doApply();
				frame.dispose();
			}
		});

		// Apply button
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doApply();
			}
		});

		// Arrange buttons
		JPanel panel = new JPanel();
		panel.add(okButton);
		panel.add(applyButton);
		panel.add(cancelButton);
		add(panel);
	}

	/**
	 * Gets the tree item mapping the miranda address space
	 */
	private TreeItem getTreeItem(Map map, String mirandaID) {
		// Linear scan under the map's lock; returns the first item whose long ID matches, so with
		// duplicates the map's iteration order decides, and it returns null when nothing matches.
		synchronized(map) {
			for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
				Object key = iterator.next();
				TreeItem ti = (TreeItem) map.get(key);
				if (ti.mirandaID != null) {
					if (ti.mirandaID.longId.equals(mirandaID)) {
						return ti;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Apply changes
	 * 
	 */
	private void doApply() {
		String name;
		try {
			// Update the text figure
			frame.linkCloned.getTextFigure().displayBox(frame.link.getTextFigure().displayBox());
			frame.linkCloned.getImageFigure().displayBox(frame.link.getImageFigure().displayBox());

			if (frame.link instanceof Link) {
				Link serviceLink = (Link) frame.link;
				Link serviceLinkCloned = (Link) frame.linkCloned;

				// Apply the link images
				serviceLink.setImageOfError(serviceLinkCloned.getImageOfError());
				serviceLink.setImageOfWarning(serviceLinkCloned.getImageOfWarning());
				serviceLink.setImageOfOK(serviceLinkCloned.getImageOfOK());
				// After apply, the figure shows the OK image.
				serviceLink.getImageFigure().setImage(serviceLinkCloned.getImageOfOK());
				serviceLink.setImageOfDisable(serviceLinkCloned.getImageOfDisable());

				// Update the address for this
				serviceLink.setDestination((LinkDestination) serviceLinkCloned.getDestination().clone());

				/**
				 * Update virtual identifier
				 */
				ModelLink modelLink = serviceLink.getModellerClass();

				// A Link is assumed to be edited in a ServicePropertiesFrame; any other frame type
				// makes the cast throw, and the outer catch handles it.
				ServicePropertiesFrame serviceFrame = (ServicePropertiesFrame) frame;

				if (serviceLink.getDestination() instanceof DeviceLink) {
					// The address field's text becomes both the destination string and the key of
					// the tree lookup.
					String mirandaLongID = serviceFrame.addressField.getText();

					serviceLink.getDestination().setLinkString(mirandaLongID);

					// We try to map
					Map allServices = serviceFrame.connection.getAllServices();
					TreeItem ti = getTreeItem(allServices, mirandaLongID);
					if (ti != null) {
						// The GSM ID comes from the matched item's overall alarm URI; with no
						// match the previous GSM ID is kept and only a warning is logged.
						String gsmID = ti.overallAlarm.alarmURI.toString();
						modelLink.setGSMID(gsmID);
					} else {
						log.warn("doApply - can't find a tree item matching miranda long id " + mirandaLongID);
					}
				} else if (serviceLink.getDestination() instanceof PageLink) {
					serviceLink.getDestination().setLinkString(serviceFrame.addressField.getText());

					// same virtual alarm name - converted to URI
					try {
						modelLink.setGSMID("virtualAlarm://" + URLEncoder.encode(serviceFrame.addressField.getText(), "UTF-8"));
					} catch (Exception ex) {
						log.error("doApply - Could not encode " + serviceFrame.addressField.getText(), ex);
						modelLink.setGSMID(null);
					}
				} else if (serviceLink.getDestination() instanceof StatusLink) {
					// Uses the first alarm descriptor's URI; with no multi-GSM UI or no
					// descriptors, the GSM ID is left unchanged.
					if (frame.editor().getMultiGSMUI() != null) {
						AlarmDescriptor[] alarms = null;

						try {
							alarms = frame.editor().getMultiGSMUI().getAlarmDescriptors();
						} catch (NullPointerException ex) {
							log.warn("doApply", ex);
						}
						if (alarms != null && alarms.length > 0 && alarms[0] != null) {
							URI uri = (alarms == null ? null : alarms[0].getURI());
							modelLink.setGSMID(uri.toString());
						}
					}
				}

				log.info("doApply - modelLink.getGSMID()=" + modelLink.getGSMID());

				// These flags and the application fields are applied for every destination kind.
				serviceLink.set2GlobalStatus(serviceFrame.boxBelong.isSelected());
				modelLink.setLatched(serviceFrame.boxLatched.getSelectedIndex());
				modelLink.setApp2Load(serviceFrame.appField.getText());
				modelLink.setAppArgs(serviceFrame.argsField.getText());
			} else if (frame.link instanceof CrossPointSetFigure) {
				CrossPointSetFigure cpSet = (CrossPointSetFigure) frame.link;
				CrossPointSetFigure cpSetCloned = (CrossPointSetFigure) frame.linkCloned;

				// The switcher ID and cross points are set before the virtual address is computed,
				// so whatever it reads from cpSet is already updated.
				cpSet.setSwitcherID(((CPSPropertiesFrame) frame).tfID.getText());
				cpSet.setAllCrossPoints(((CPSPropertiesFrame) frame).allCPs);

				// Set various images
				cpSet.setImageNotResponding(cpSetCloned.getImageNotResponding());
				cpSet.setImageNotSelected(cpSetCloned.getImageNotSelected());
				cpSet.setImageSelected(cpSetCloned.getImageSelected());

				// Set the current image
				cpSet.getImageFigure().setImage(cpSet.getImageSelected());

				// Sets the virtual reference
				try {
					cpSet.setGSMID(Utils.getVirtualAddress(cpSet));
				} catch (Exception ex) {
					log.error("actionPerformed - Could not set GSM ID", ex);
					ErrorDialog.showErrorDialog(frame, "iControlWeb", "Could not set GSM reference", ex);
					// On failure the GSM ID is emptied and a dialog shown, but the rest of the
					// apply continues.
					cpSet.setGSMID("");
				}
			}

			// Apply new configured text
			frame.link.setTextFigure((FormattedTextFigure) frame.linkCloned.getTextFigure().clone());
			frame.link.setImageFigure((MyImageFigure) frame.linkCloned.getImageFigure().clone());
			name = frame.nameField.getText();
			// An empty name becomes a single space, e.g. "" gives " "; names made only of spaces
			// are kept as they are.
			if (name.equals("")) {
				name = " ";
			}

			/**
			 * Repaint the object
			 */
			frame.link.getTextFigure().setText(name);
			frame.link.reDraw();
		} catch (Exception ex) {
			// Changes applied before the exception stay in place; the link is redrawn, the frame
			// is closed, and then the view's damage check runs.
			log.error("actionPerformed - Apply failed", ex);
			ErrorDialog.showErrorDialog(frame, "iControlWeb", "Could not finish apply", ex);

			frame.link.reDraw();
			frame.dispose();

			// Run the damage check after closing the frame
			frame.view().checkDamage();
		}
	}
}
