/*
 * Shows and edits the lookup locators that a Jini service joins, by calling the service's
 * JoinAdmin from a Swing dialog. Construction builds the content: a list with Add and Remove
 * buttons when an admin is given, or a plain label when it is null. Each Add or Remove sends the
 * change to the admin, then rebuilds the list by asking the admin again, so the list shows what
 * the service reports rather than local edits. Subclasses can override the list filling, the
 * prompts and the add and remove steps.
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

/**
 * This class presents Jini joining locator controls for administerable Jini services.
 * 
 */
public class LookupLocatorsDialog extends JDialog 
{
	private static final long serialVersionUID = -1227718222046209190L;
	private final static Logger log = Logger.getLogger(LookupLocatorsDialog.class);

	private BorderLayout borderLayout1 = new BorderLayout();
	private JoinAdmin jadmin;
	private String serviceName;
  private JList listBox;
  private JScrollPane scrollPane;
  /**
   * Holds the locators shown; it is emptied and refilled on every reset.
   */
  protected DefaultListModel model = new DefaultListModel();
  /**
   * Stays empty; it is shown only while the real model is being refilled.
   */
  private DefaultListModel dummyModel = new DefaultListModel();
  private JButton addButton, removeButton;

  public LookupLocatorsDialog(Frame owner, JoinAdmin jadmin, String serviceName) 
  {
		super(owner);
		this.jadmin = jadmin;
		this.serviceName = serviceName;
		// A failure while building the content is only logged, so the dialog may open without it.
		try {
			jbInit();
		} catch(Exception e) {
			log.info("<init> - in jbInit()", e);
		}
	}
	public LookupLocatorsDialog(Dialog owner, JoinAdmin jadmin, String serviceName) 
	{
		super(owner);
		this.jadmin = jadmin;
		this.serviceName = serviceName;
		try {
			jbInit();
		} catch(Exception e) {
			log.info("<init> - in jbInit()", e);
		}
	}

	private void jbInit() throws Exception 
	{
		getContentPane().setLayout(borderLayout1);
		setResizable(true);
		setTitle(" Joining Locators : "+serviceName);
		if(jadmin != null) {
			setContentPanel(getUI());
		} else {
			setContentPanel(new JLabel("This service is not administrable"));
		}
	}

  public void setContentPanel(JComponent ui)
  {
	  // Clearing first means a later call replaces the content instead of adding beside it.
	  getContentPane().removeAll();
	  getContentPane().add(ui, BorderLayout.CENTER);
	  pack();
  }
  
	public JComponent getUI()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		listBox = new JList(model);
		listBox.setFixedCellHeight(20);
		scrollPane = new JScrollPane(listBox);
		panel.add(scrollPane, BorderLayout.CENTER);
		// Must come after listBox is created, since the reset uses it.
		resetListModel();
		JPanel bpanel = new JPanel();
		addButton = new JButton("Add");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String in = JOptionPane.showInputDialog(LookupLocatorsDialog.this, getAddMessage());
				if(in != null) {
					StringTokenizer tok = new StringTokenizer(in);
					String[] inputs = new String[tok.countTokens()];
					for(int i=0; i<inputs.length; i++)
						inputs[i] = tok.nextToken().trim();
					addItems(inputs);
					resetListModel();
					scrollPane.validate();
				}
			}
		});
		bpanel.add(addButton);
		removeButton = new JButton("Remove");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Selected objects come back in list order.
				Object[] sel = listBox.getSelectedValues();
				if(sel == null || sel.length == 0) {
					JOptionPane.showMessageDialog(LookupLocatorsDialog.this, 
						"No items are selected", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				int d = JOptionPane.showConfirmDialog(LookupLocatorsDialog.this, 
					getRemoveMessage(sel), "Query", JOptionPane.YES_NO_OPTION);
				if(d == JOptionPane.YES_OPTION) {
					removeItems(sel);
					resetListModel();
					scrollPane.validate();
				}
			}
		});
		bpanel.add(removeButton);
		panel.add(bpanel, BorderLayout.SOUTH);
		return panel;
	}

	private void resetListModel()
	{
		// detach the real model while it is being refilled
		listBox.setModel(dummyModel);
		// Without this, each refill would append a second copy of every locator.
		model.removeAllElements();
		initListModel();
		listBox.setModel(model);
		// Old selection indices no longer refer to the same items after a refill.
		listBox.clearSelection();
		listBox.ensureIndexIsVisible(0);
		listBox.repaint();
		listBox.revalidate();
	}

	protected void initListModel()
	{
		try {
			// If the remote call fails, the error is logged and the list stays empty.
			LookupLocator[] locs = jadmin.getLookupLocators();
			for(int i=0; i<locs.length; i++)
				model.addElement(locs[i]);
		} catch(Exception ex) {
			log.error("initListModel", ex);
		}
	}

  protected String getAddMessage()
  {
		return "Enter a new locator's URL";
  }
    
  protected String getRemoveMessage(Object[] obj)
  {
		StringBuffer str = new StringBuffer();
		// With one selection X the text is "Remove a locator: X"; with X and Y it is "Remove these
		// locators: X, Y". The caller ensures at least one item.
		if(obj.length > 1)
			str.append("Remove these locators: ");
		else
			str.append("Remove a locator: ");
		str.append(obj[0].toString());
		for(int i=1; i<obj.length; i++)
			str.append(", ").append(obj[i].toString());
		return str.toString();
  }
  
  protected void addItems(String[] locators)
  {
		LookupLocator[] locs = new LookupLocator[locators.length];
		// Every string is parsed before anything is sent, so one malformed URL stops the whole
		// batch and nothing is added.
		for(int i=0; i<locators.length; i++) {
		  try {
				locs[i] = new LookupLocator(locators[i]);
		  } catch(MalformedURLException ex) {
		  	JOptionPane.showMessageDialog(LookupLocatorsDialog.this, 
		  		"Malformed URL: "+locators[i], "Warning", JOptionPane.WARNING_MESSAGE);
		  	return;
		  }
		}
		try {
	 		jadmin.addLookupLocators(locs);
		} catch(RemoteException ex) {
			// A remote failure is only logged; the refresh that follows shows the service's real
			// list.
			log.error("addItems", ex);
		}
  }

  protected void removeItems(Object[] items)
  {
		LookupLocator[] locs = new LookupLocator[items.length];
		for(int i=0; i<items.length; i++)
			locs[i] = (LookupLocator)items[i];
		try {
	 		jadmin.removeLookupLocators(locs);
		} catch(RemoteException ex) {
			log.error("removeItems", ex);
		}
  }
}
