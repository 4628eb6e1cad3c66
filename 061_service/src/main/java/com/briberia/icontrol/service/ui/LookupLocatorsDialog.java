/*
 * Shows and edits the lookup locators that a Jini service joins, working through the service's
 * JoinAdmin proxy. Each constructor stores the proxy and the name, then builds the content in
 * jbInit; a null proxy gets a plain label instead of the editor. The Add and Remove buttons send
 * changes to the remote admin through addItems or removeItems. After each change, resetListModel
 * reloads the list from the service, so the list shows the remote state rather than local edits.
 * The messages, the loading step and the add and remove steps are protected so that subclasses can
 * override them.
 */
package com.briberia.icontrol.service.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.jini.admin.JoinAdmin;
import net.jini.core.discovery.LookupLocator;

import org.apache.log4j.Logger;

public class LookupLocatorsDialog extends JDialog {

	private static final long serialVersionUID = -1227718222046209190L;

	private static final Logger log = Logger
			.getLogger(LookupLocatorsDialog.class);

	private BorderLayout borderLayout1 = new BorderLayout();

	private JoinAdmin jadmin;

	private String serviceName;

	private JList listBox;
	private JScrollPane sp;
	/**
	 * Holds only the LookupLocator objects that initListModel loads, which lets removeItems cast
	 * the selected values back to that type.
	 */
	protected DefaultListModel model = new DefaultListModel();
	/**
	 * Stays empty and is attached to the list while the real model is cleared and refilled.
	 */
	private DefaultListModel dummyModel = new DefaultListModel();
	private JButton addButton;
	private JButton removeButton;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            the owner frame of this dialog
	 * @param jadmin
	 *            the JoinAdmin proxy
	 * @param serviceName
	 *            the service name
	 */
	public LookupLocatorsDialog(Frame owner, JoinAdmin jadmin,
			String serviceName) {
		super(owner);
		this.jadmin = jadmin;
		this.serviceName = serviceName;
		// A failure here is logged at info level only, and the dialog keeps whatever content was
		// already added.
		try {
			jbInit();
		} catch (Exception e) {
			// ignore this
			log.info("<init> - in jbInit()", e);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            the owner dialog of this dialog
	 * @param jadmin
	 *            the JoinAdmin proxy
	 * @param serviceName
	 *            the service name
	 */
	public LookupLocatorsDialog(Dialog owner, JoinAdmin jadmin,
			String serviceName) {
		super(owner);
		this.jadmin = jadmin;
		this.serviceName = serviceName;
		try {
			jbInit();
		} catch (Exception e) {
			// ignore this
			log.info("<init> - in jbInit()", e);
		}
	}

	private void jbInit() throws Exception {

		this.getContentPane().setLayout(borderLayout1);
		setResizable(true);
		setTitle(" Joining Locators : " + serviceName);
		// With a null proxy getUI never runs, so listBox, sp and the buttons stay null.
		if (jadmin != null) {
			setContentPanel(getUI());
		} else {
			setContentPanel(new JLabel("This service is not administrable"));
		}

	}

	/** Set the content panel to the given component */
	public void setContentPanel(JComponent contentPanel) {
		getContentPane().removeAll();
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		pack();
	}

	/** Return the main UI component */
	public JComponent getUI() {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());

		listBox = new JList(model);
		listBox.setFixedCellHeight(20);
		sp = new JScrollPane(listBox);
		p.add(sp, BorderLayout.CENTER);
		// Has to come after listBox is assigned, because resetListModel works on it.
		resetListModel();

		JPanel buttonPanel = new JPanel();
		addButton = new JButton("Add");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				String result = JOptionPane.showInputDialog(
						LookupLocatorsDialog.this, getAddMessage());
				if (result != null) {
					StringTokenizer st = new StringTokenizer(result);
					String[] tokens = new String[st.countTokens()];
					for (int i = 0; i < tokens.length; i++)
						tokens[i] = st.nextToken().trim();

					addItems(tokens);
					resetListModel();
					sp.validate();
				}
			}
		});
		buttonPanel.add(addButton);
		removeButton = new JButton("Remove");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				Object[] selected = listBox.getSelectedValues();
				if (selected == null || selected.length == 0) {
					JOptionPane.showMessageDialog(LookupLocatorsDialog.this,
							"No items are selected", "Warning",
							JOptionPane.WARNING_MESSAGE);
				} else {
					int result = JOptionPane.showConfirmDialog(
							LookupLocatorsDialog.this, getRemoveMessage(selected),
							"Query", JOptionPane.YES_NO_OPTION);
					if (result == JOptionPane.YES_OPTION) {
						removeItems(selected);
						resetListModel();
						sp.validate();
					}
				}
			}
		});
		buttonPanel.add(removeButton);
		p.add(buttonPanel, BorderLayout.SOUTH);

		return p;
	}

	private void resetListModel() {
		// Swapping in the empty model detaches the list while the real model is rebuilt, and the
		// real model is put back once it is full.
		listBox.setModel(dummyModel);
		model.removeAllElements();
		initListModel();
		listBox.setModel(model);
		listBox.clearSelection();
		listBox.ensureIndexIsVisible(0);
		listBox.repaint();
		listBox.revalidate();
	}

	/**
	 * Initialize the element model with particular set of elements
	 */
	protected void initListModel() {
		try {
			// If this remote call fails, the error is only logged and the list stays empty,
			// because the model was already cleared.
			LookupLocator[] locs = jadmin.getLookupLocators();
			for (int i = 0; i < locs.length; i++) {
				model.addElement(locs[i]);
			}
		} catch (Exception e) {
			log.error("initListModel", e);
		}

	}

	/**
	 * Returns a message that is shown when the "Add" button is pressed
	 */
	protected String getAddMessage() {
		return "Enter a new locator's URL";
	}

	/**
	 * Returns a message that is shown when the "Remove" button is pressed
	 */
	protected String getRemoveMessage(Object[] items) {
		StringBuffer msg = new StringBuffer();
		// The caller passes at least one item, since items[0] is read without a check; for two
		// items A and B the text is "Remove these locators: A, B".
		if (items.length > 1) {
			msg.append("Remove these locators: ");
		} else {
			msg.append("Remove a locator: ");
		}
		msg.append(items[0].toString());
		for (int i = 1; i < items.length; i++) {
			msg.append(", ").append(items[i].toString());
		}
		return msg.toString();
	}

	/**
	 * Add the given items to the element model
	 */
	protected void addItems(String[] names) {
		LookupLocator[] locs = new LookupLocator[names.length];
		// A single malformed entry shows a warning and stops the whole batch, so no locator is
		// sent; the caller still reloads the list afterwards.
		for (int i = 0; i < names.length; i++) {
			try {
				locs[i] = new LookupLocator(names[i]);
			} catch (MalformedURLException e) {
				JOptionPane.showMessageDialog(LookupLocatorsDialog.this,
						"Malformed URL: " + names[i], "Warning",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		try {
			// A RemoteException is only logged and the user gets no message, but the reload that
			// follows shows whether the change took effect.
			jadmin.addLookupLocators(locs);
		} catch (RemoteException e) {
			log.error("addItems", e);
		}
	}

	/**
	 * Remove the given items from the element model
	 */
	protected void removeItems(Object[] items) {
		LookupLocator[] locs = new LookupLocator[items.length];
		for (int i = 0; i < locs.length; i++) {
			// The cast holds because the list model is only ever filled with LookupLocator
			// objects.
			locs[i] = (LookupLocator) items[i];
		}

		try {
			jadmin.removeLookupLocators(locs);
		} catch (RemoteException e) {
			log.error("removeItems", e);
		}
	}

}
