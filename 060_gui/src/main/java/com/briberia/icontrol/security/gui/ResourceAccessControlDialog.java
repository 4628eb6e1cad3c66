/*
 * Modal dialog for editing which actions each role may perform on one directory resource.
 * setResource fills the read-only type, ID and domain fields, loads the domain's visible roles and
 * action set, and hands them to a ResourceActionSelectionModel shown in an ActionTreeTable. The
 * model calls back through redraw when the table needs repainting. OK commits every modified role
 * and resets the privilege caches, Cancel drops their pending changes, and answer records which
 * way the dialog was closed.
 */
package com.briberia.icontrol.security.gui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.directory.ActionSet;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.directory.Role;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.gui.treeTable.ActionTreeTable;
import com.briberia.icontrol.security.gui.treeTable.ResourceActionSelectionModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ResourceAccessControlDialog extends JDialog implements ResourceActionSelectionModel.TreeTableRedrawListener {
	
	private static final Logger log = Logger.getLogger(ResourceAccessControlDialog.class);
	/**
	 * Null until setResource runs; commitChanges and dropChanges iterate it, so they need
	 * setResource to have run first, which the constructor does.
	 */
	private Collection roles = null;
	/**
	 * Set to JOptionPane.OK_OPTION or CANCEL_OPTION when the dialog closes, for the caller to read
	 * through getAnswer.
	 */
	private int answer;
	private JTextField resTypeTF;
	private JTextField resNameTF;
	private JTextField domainTF;
	private JCheckBox resourceEnabledCB;
	private ResourceActionSelectionModel rasm;
	private ActionTreeTable actionTreeTable;
	
	/**
	 * Called by the selection model; updateUI is queued with invokeLater so the repaint happens on
	 * the Swing event thread, after the current event.
	 */
	public void redraw() {
		if(actionTreeTable!=null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					actionTreeTable.updateUI();
				}
			});
		}
	}

	// constructor
	public ResourceAccessControlDialog(Frame owner, DirectoryManager dirMan, Resource res) throws DirectoryException {
		super(owner);
		// dialog is modal - blocks other windows
		setModal(true);
		// Must run before setResource, which writes into the text fields, model and table created
		// here.
		initComponents();
		setResource(dirMan, res);
		// Comes after the pack in setResource, so this fixed 900 by 620 size replaces the packed
		// size.
		setSize(900, 620);
	}
	
	public void setResource(DirectoryManager dirMan, Resource res) throws DirectoryException {
		resTypeTF.setText(res.getType());
		resNameTF.setText(res.getName());
		domainTF.setText(res.getDomainPath());
		
		Domain domain = dirMan.getDomain(res.getDomainPath());
		roles = domain.getVisibleRoles();
		ActionSet as = domain.getActionSet(res);		

		// The model gets its data before it is installed in the table, so the table is first built
		// from the filled model.
		rasm.setData(roles, res, as);
		actionTreeTable.setTreeTableModel(rasm);
		rasm.setTreeTableRedrawListener(this);
		
		// The table is refreshed both before and after expandAll so it matches the new model at
		// each step.
		actionTreeTable.updateUI();
		actionTreeTable.expandAll(0);
		actionTreeTable.updateUI();
		this.pack();
	}
	
	/**
	 * commitChanges does not touch this checkbox; the caller reads it after the dialog closes.
	 */
	public boolean getResourceEnabled() {
		return resourceEnabledCB.isSelected();
	}
	
	public int getAnswer() {
		return answer;
	}
	
	public void setResourceEnabled(boolean val) {
		resourceEnabledCB.setSelected(val);
	}
	
	// initialize graphics controls
    private void initComponents() {
		JPanel topPanel = new JPanel(new GridBagLayout());
    	
		JLabel resTypeLabel = new JLabel("Resource type:"); 
		resTypeTF = new JTextField();
		resTypeTF.setEditable(false);
		
		JLabel resNameLabel = new JLabel("Resource ID:"); 
		resNameTF = new JTextField();
		resNameTF.setEditable(false);
		
    	JLabel subdomainLabel = new JLabel("Domain:"); 
    	domainTF = new JTextField();
    	domainTF.setEditable(false);

    	// One constraints object is reused for every cell and changed between adds; GridBagLayout
    	// copies the constraints on each add, so later changes do not affect cells already added.
    	GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.top = 5;
		gbc.insets.bottom = 5;
		gbc.insets.left = 10;
		gbc.insets.right = 10;
		gbc.weighty = 0.0;

		topPanel.add(resTypeLabel, gbc);
		gbc.gridx = 1;
		topPanel.add(resTypeTF, gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		topPanel.add(resNameLabel, gbc);
		gbc.gridx = 1;
		topPanel.add(resNameTF, gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		topPanel.add(subdomainLabel, gbc);
		gbc.gridx = 1;
		// Only the domain row sets weightx to 1, so column 1 takes the spare width; it is reset
		// straight after.
		gbc.weightx = 1.0;
		topPanel.add(domainTF, gbc);
		gbc.weightx = 0.0;
			
		resourceEnabledCB = new JCheckBox("Access control enabled");
		gbc.gridx = 0;
		gbc.gridy++;
		// gridwidth stays 2 for the scroll pane added below, so both the checkbox and the tree
		// table span both columns.
		gbc.gridwidth = 2;
		topPanel.add(resourceEnabledCB, gbc);
			

		gbc.gridy++;
		// With weighty 1 only on the table row, the tree table takes all the spare height.
		gbc.weighty = 1.0;
		
		rasm = new ResourceActionSelectionModel();
		actionTreeTable = new ActionTreeTable(rasm);
		actionTreeTable.setRootVisible(false);
		rasm.setTreeTableRedrawListener(this);
		JScrollPane jsp = new JScrollPane(actionTreeTable);
		topPanel.add(jsp, gbc);
				
		// **** bottom panel
		JPanel bottomPanel = new JPanel(new FlowLayout());
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		bottomPanel.add(okButton);
		bottomPanel.add(cancelButton);
			
		// ***** finish
		this.setTitle("Access Control " );
	    addWindowListener(new WindowAdapter() {
	      public void windowClosing(WindowEvent evt) {
	        // Closing the window neither commits nor drops role changes, and it answers Cancel.
	        dispose();
	        answer = JOptionPane.CANCEL_OPTION;
	      }
	    });
	    
	    okButton.addActionListener(new ActionListener() {
		    // send answer and commit changes
		    public void actionPerformed(ActionEvent evt) {
		    	try {
		    		// On a failed commit the error is shown and the dialog stays open.
		    		commitChanges();
		    		// Caches are reset only after every modified role has committed without an
		    		// exception.
		    		PrivilegeManager.getInstance().resetCaches();
		    	} catch (DirectoryException de) {
		    		ErrorDialog.showErrorDialog(SwingUtilities.getWindowAncestor((Component)evt.getSource()), "Error", "Could not commit data to directory.", de);
		    		return;
		    	}
		    	dispose();
		    	answer = JOptionPane.OK_OPTION;
		    }
    	});
    			
		cancelButton.addActionListener(new ActionListener() {
			// discard changes
			public void actionPerformed(ActionEvent evt) {
				// Pending role changes are dropped only after the dialog has been disposed.
				dispose();
				dropChanges();
				answer = JOptionPane.CANCEL_OPTION;
			}
		});
    		
    	getContentPane().add(topPanel, BorderLayout.CENTER);
    	getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    	pack();
	}
	
	/**
	 * Commits only roles whose wasModified is true. It stops at the first DirectoryException, so
	 * roles reached earlier stay committed and the rest stay pending.
	 */
	public void commitChanges() throws DirectoryException {
		Role role;
		Iterator it = roles.iterator();
		while(it.hasNext())
		{
			role = (Role)it.next();
			if (role.wasModified()) {
				role.commit();
			}
		}
	}
	
	/**
	 * Reverts pending permission changes on each modified role, leaving unmodified roles as they
	 * are.
	 */
	public void dropChanges() {
		Role role;
		Iterator it = roles.iterator();
		while(it.hasNext())
		{
			role = (Role)it.next();
			if (role.wasModified()) {
				role.dropPermissionChanges();
			}
		}
	}

}
