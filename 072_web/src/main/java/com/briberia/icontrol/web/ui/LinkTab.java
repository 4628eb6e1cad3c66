/*
 * Lets the user point a service link at a page, a device or a device status by editing
 * frame.linkCloned in place. The constructor and buildChoicePanel select one of three toggle
 * buttons and a matching detail panel from the current destination type. Pressing another button
 * swaps the detail panel and installs a fresh destination object. The Browse button, handled by
 * actionPerformed, opens a page or service chooser, writes the choice into frame.addressField and
 * fires pageLinkChanged or deviceLinkChanged. propertyChange turns that event into a default name
 * while the frame's name field still holds its placeholder.
 */
package com.briberia.icontrol.web.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.DeviceLink;
import com.briberia.icontrol.web.view.Link;
import com.briberia.icontrol.web.view.PageLink;
import com.briberia.icontrol.web.view.StatusLink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 *  Tab for choosing the destination of a service link.
 */

class LinkTab extends javax.swing.JPanel implements
		java.awt.event.ActionListener, Properties, PropertyChangeListener {
	
	private static final Logger log = Logger.getLogger(LinkTab.class);

	/**
	 * Owning dialog; it supplies the link being edited, the address and name fields, the editor
	 * and the service connection.
	 */
	private ServicePropertiesFrame frame = null;
	private final ImageIcon pageIcon = new ImageIcon(this.getClass().getResource(
			"/com/briberia/icontrol/web/images/shortcutIcons/pageIcon.gif") );
	private final ImageIcon deviceIcon = new ImageIcon(this.getClass().getResource(
			"/com/briberia/icontrol/web/images/shortcutIcons/deviceIcon.gif") );
	private final ImageIcon statusIcon = new ImageIcon(this.getClass().getResource(
			"/com/briberia/icontrol/web/images/shortcutIcons/statusIcon.gif") );
	private final MyToggleButton pageButton = new MyToggleButton("Link to page",
			pageIcon);
	private final MyToggleButton deviceButton = new MyToggleButton("Link to device",
			deviceIcon);
	private final MyToggleButton statusButton = new MyToggleButton("Device status",
			statusIcon);
	private JButton browseButton = new JButton("Browse ...");
	private javax.swing.JPanel detailPanel = null;
	/**
	 * Same object as frame.linkCloned, so destination changes made here are seen by the frame
	 * without copying anything back.
	 */
	private Link serviceLinkCloned = null;

	public LinkTab(ServicePropertiesFrame frame) {
		super();
		this.frame = frame;
		setLayout(new BorderLayout());
		serviceLinkCloned = (Link) frame.linkCloned;
		this.detailPanel = new javax.swing.JPanel(new BorderLayout());
		// Detail panel codes: PageLink uses 0 and DeviceLink uses 2, which both build the
		// address-plus-Browse panel, and StatusLink uses 1, the GSM picker. Any other destination
		// type leaves the detail panel empty and no button selected.
		if (serviceLinkCloned.getDestination() instanceof PageLink) {
			detailPanel.add(buildDetailPanel(0));
			pageButton.setSelected(true);
			deviceButton.setSelected(false);
			statusButton.setSelected(false);
		}
		else if (serviceLinkCloned.getDestination() instanceof DeviceLink) {
			detailPanel.add(buildDetailPanel(2));
			pageButton.setSelected(false);
			deviceButton.setSelected(true);
			statusButton.setSelected(false);
		}
		else if (serviceLinkCloned.getDestination() instanceof StatusLink) {
			detailPanel.add(buildDetailPanel(1));
			pageButton.setSelected(false);
			deviceButton.setSelected(false);
			statusButton.setSelected(true);
		}
		// One listener serves the Browse button for both page and device links; actionPerformed
		// branches on the destination type at the moment of the click.
		browseButton.addActionListener(this);
		add(detailPanel, BorderLayout.CENTER);
		add(buildChoicePanel(), BorderLayout.WEST);
		setBorder(BorderFactory.createTitledBorder("Link details"));
	}

	private JPanel buildChoicePanel() {
		pageButton.setPreferredSize(new Dimension(85, 65));
		deviceButton.setPreferredSize(new Dimension(85, 65));
		statusButton.setPreferredSize(new Dimension(85, 65));
		// Runs after the constructor built the detail panel, so for page and device destinations
		// this affects the address field that panel just created.
		frame.addressField.setEditable(true);
		pageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//build panel if we are not alredy linked to a page
				if (!(serviceLinkCloned.getDestination() instanceof PageLink)) {
					if (detailPanel != null)
						detailPanel.removeAll();
					// buildLinkPanel runs before setDestination, so it fills the new address field
					// from the old destination's link string; the setText("") at the end of this
					// block clears that stale text.
					detailPanel.add(buildDetailPanel(0));
					// Re-adding to CENTER keeps the panel in place, and frame.pack then resizes
					// the window to fit the new detail content.
					add(detailPanel, BorderLayout.CENTER);
					frame.pack();
					detailPanel.repaint();
					serviceLinkCloned.setDestination(new PageLink());
					pageButton.setSelected(true);
					deviceButton.setSelected(false);
					statusButton.setSelected(false);
					frame.addressField.setText("");
				}
			}
		});
		deviceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//build panel if we are not alredy linked to a device
				if (!(serviceLinkCloned.getDestination() instanceof DeviceLink)) {
					if (detailPanel != null)
						detailPanel.removeAll();
					detailPanel.add(buildDetailPanel(2));
					add(detailPanel, BorderLayout.CENTER);
					frame.pack();
					detailPanel.repaint();

					serviceLinkCloned.setDestination(new DeviceLink());
					pageButton.setSelected(false);
					deviceButton.setSelected(true);
					statusButton.setSelected(false);
					frame.addressField.setText("");

				}

			}
		});
		statusButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Switching to status shows the GSM picker, which seeds itself from the modeller
				// class's GSM id rather than from the address field.
				if ((!(serviceLinkCloned.getDestination() instanceof StatusLink))
						|| serviceLinkCloned.getDestination() instanceof DeviceLink) {
					if (detailPanel != null)
						detailPanel.removeAll();
					detailPanel.add(buildDetailPanel(1));
					add(detailPanel, BorderLayout.CENTER);
					frame.pack();
					detailPanel.repaint();

					serviceLinkCloned.setDestination(new StatusLink());
					pageButton.setSelected(false);
					deviceButton.setSelected(false);
					statusButton.setSelected(true);
					frame.addressField.setText("");
				}
			}
		});

		// The group keeps at most one toggle selected on user clicks; the explicit setSelected
		// calls mirror the destination type at construction and after each switch.
		final ButtonGroup group = new ButtonGroup();
		group.add(pageButton);
		group.add(deviceButton);
		group.add(statusButton);
		if (serviceLinkCloned.getDestination() instanceof PageLink) {
			pageButton.setSelected(true);
			statusButton.setSelected(false);
			deviceButton.setSelected(false);
		}
		else if (serviceLinkCloned.getDestination() instanceof DeviceLink) //device
		{
			statusButton.setSelected(false);
			deviceButton.setSelected(true);
			pageButton.setSelected(false);
		}
		else if (serviceLinkCloned.getDestination() instanceof StatusLink) //status
		{
			deviceButton.setSelected(false);
			statusButton.setSelected(true);
			pageButton.setSelected(false);
		}
		JPanel panel = new JPanel();
		panel.setBackground(new Color(128, 128, 128));
		VerticalFlowLayout vfl = new VerticalFlowLayout(3);
		vfl.setVgap(0);
		panel.setLayout(vfl);
		panel.add(deviceButton);
		panel.add(statusButton);
		panel.add(pageButton);

		// Sets the preferred size of the whole tab, not just the choice column, before the frame
		// is packed.
		this.setPreferredSize(new Dimension(400, 300));
		return panel;
	}

	/*
	 * 0 = link 1 = status 2 = device
	 */
	private Component buildDetailPanel(int type) {

		// Codes 0 and 2 produce the same link panel, so the destination type, not the code,
		// decides what Browse opens. Code 1 falls back to a message label when the editor has no
		// GSM UI.
		switch (type) {
		case 0:
			return buildLinkPanel();
		case 1:
			Component c = buildStatusOnlyPanel();
			if (c == null) {
				return new JLabel(
						"<html>General status manager (GSM)<br> is not working properly</html>");
			}
			else {
				return c;
			}
		case 2:
			return buildLinkPanel();
		default:
			// Only 0, 1 and 2 are passed anywhere in this class.
			throw new AssertionError("LinkTab.buildDetailPanel invalid value "
					+ type);
		}
	}

	private Component buildLinkPanel() {
		// Each call replaces the frame's address field with a new one, dropping the frame's
		// reference to the field shown before.
		frame.addressField = new JTextField("");
		frame.addressField.setPreferredSize(new Dimension(150, 21));
		final String linkString = serviceLinkCloned.getDestination()
				.getLinkString();
		if (linkString != null)
			frame.addressField.setText(linkString);
		// Subscribes this tab to the pageLinkChanged and deviceLinkChanged events that
		// actionPerformed fires on it.
		addPropertyChangeListener(this);
		JPanel southPanel2 = new JPanel();
		southPanel2.setLayout(new BorderLayout());
		southPanel2.add(frame.addressField, BorderLayout.CENTER);
		southPanel2.add(browseButton, BorderLayout.EAST);
		southPanel2.setBorder(BorderFactory.createTitledBorder("Link identification"));
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new VerticalFlowLayout());
		centerPanel.add(southPanel2);
		return centerPanel;
	}

	private Component buildStatusOnlyPanel() {
		// The picker comes from the editor; a null result makes buildDetailPanel show the GSM
		// warning label instead.
		final AlarmDescriptorPicker panel = frame.editor().getMultiGSMUI();
		log.debug("buildStatusOnlyPanel - Got GSM UI");
		if (panel == null) {
			return null;
		}
		String gsmID = null;
		try {
			gsmID = serviceLinkCloned.getModellerClass().getGSMID();
			// A blank or missing GSM id clears the picker. Otherwise the id is parsed as a URI and
			// shown as the single selected descriptor.
			if (gsmID == null || gsmID.trim().equals("")) {
				panel.setAlarmDescriptors(null);
			}
			else {
				final AlarmDescriptor ad = new AlarmDescriptorImpl(new URI(gsmID));
				panel.setAlarmDescriptors(new AlarmDescriptor[] { ad });
			}
			((JComponent) panel).addPropertyChangeListener(this);
		}
		catch (Exception e) {
			// A malformed id or a picker failure is only logged. The picker is still returned, but
			// this tab is not registered on it, because registration sits inside the try.
			log.error("buildStatusOnlyPanel - Could not setAlarmDescriptors on " + gsmID,
					e);
		}
		return (Component) panel;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Names are filled in only while the name field still shows the "Assign\ntext"
		// placeholder, so a name the user typed is not overwritten.
		if (frame.nameField != null && "Assign\ntext".equals(frame.nameField.getText())) {
			if (evt.getPropertyName().equals("alarmDescriptors")) {
				AlarmDescriptor[] desc = (AlarmDescriptor[]) evt.getNewValue();
				// The first descriptor's friendly name is used; a null name leaves the field
				// unchanged.
				if (desc[0].getFriendlyName(null) != null) {
					frame.nameField.setText(desc[0].getFriendlyName(null));
				}
			}
			else if (evt.getPropertyName().equals("pageLinkChanged")) {

				frame.nameField.setText((String) evt.getNewValue());
			}
			//reset the device name field to the name of the newly selected device
			else if (evt.getPropertyName().equals("deviceLinkChanged")) {

				frame.nameField.setText((String) evt.getNewValue());
			}
		}
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		// A StatusLink destination matches neither branch, so nothing happens.
		if (serviceLinkCloned.getDestination() instanceof PageLink) {
			try {
				PagesBrowserDialog ap = new PagesBrowserDialog(frame, false);
				// The dialog is modal, so setVisible blocks until the user closes it and the
				// selection can be read right after.
				ap.setModal(true);
				ap.pack();
				ap.setLocationRelativeTo(this);
				ap.setVisible(true);
				if (ap.getSelectedValue() != null) {
					// A selection that already contains Web_pages is stored as is; any other
					// selection is prefixed with the site's pages path.
					if (ap.getSelectedValue().indexOf("Web_pages") > -1) {
						serviceLinkCloned.getDestination().setLinkString(
								ap.getSelectedValue());
						frame.addressField
								.setText(serviceLinkCloned.getDestination()
										.getLinkString());
						// The event carries the text after the last '/': "a/Web_pages/home.html"
						// gives "home.html". A string with no '/' is passed whole, because
						// lastIndexOf returns -1 and the substring starts at 0.
						firePropertyChange("pageLinkChanged", "", serviceLinkCloned.getDestination().getLinkString()
								.substring(serviceLinkCloned.getDestination().getLinkString().lastIndexOf('/') + 1));
					}
					else {
						serviceLinkCloned.getDestination().setLinkString(
								MirandaPageMaker.getSite().getPagesPath().toString()
										+ ap.getSelectedValue());
						frame.addressField
								.setText(serviceLinkCloned.getDestination()
										.getLinkString());
						firePropertyChange("pageLinkChanged", "",serviceLinkCloned.getDestination().getLinkString()
								.substring(serviceLinkCloned.getDestination().getLinkString().lastIndexOf('/') + 1));
					}
				}
			}
			catch (Exception ex) {
				// Any failure in this branch, including one from the site lookup, is logged and
				// shown to the user in an error dialog.
				log.error(
						"convertPage - error getting pages"
								+ MirandaPageMaker.getSite(), ex);
				ErrorDialog.showErrorDialog(frame, "iControlWeb",
						"Could not get pages", ex);
			}
		}
		else if (serviceLinkCloned.getDestination() instanceof DeviceLink) {
			// The selector is given every service from the frame's connection, along with the
			// current address text.
			final GenericServiceSelector selector = new GenericServiceSelector(frame,
					frame.connection.getAllServices(), frame.addressField.getText(),
					0);
			selector.setLocationRelativeTo(this);
			selector.pack();
			selector.setVisible(true);
			// Only a confirmed choice changes the field. The service's long id is stored, and the
			// caret moves to 0 so the field shows the start of the id.
			if (selector.ok) {
				frame.addressField.setText(selector.getServiceID().longId);
				frame.addressField.setCaretPosition(0);
				firePropertyChange("deviceLinkChanged", "",selector.getServiceFriendlyName());
			}
		}
	} // action performed method
} // class LinkTab
