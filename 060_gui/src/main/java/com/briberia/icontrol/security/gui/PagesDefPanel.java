/*
 * Shows a tree table of web resources against the default domain's visible roles so their
 * permissions can be edited, and commits or drops those edits on request. The constructor fetches
 * the domain and roles, showing an error dialog and rethrowing on failure. It then builds a
 * MultiResourceActionModel rooted at the site's host address, wraps it in an ActionTreeTable and
 * lays it out under a domain label. Model changes reach the single listener set by
 * setChangeListener as events whose source is this panel. Redraw requests from the model are
 * queued on the Swing event thread. commitChanges and dropChanges walk the role collection and act
 * only on roles that report a modification.
 */
package com.briberia.icontrol.security.gui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.directory.Role;
import com.briberia.icontrol.security.gui.treeTable.ActionTreeTable;
import com.briberia.icontrol.security.gui.treeTable.AppserverNode;
import com.briberia.icontrol.security.gui.treeTable.MultiResourceActionModel;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.AbstractTreeTableModel;

public class PagesDefPanel extends JPanel
implements MultiResourceActionModel.TreeTableRedrawListener,
Changeable, ChangeListener {

	// Log4j logger
	private static final Logger log =
		Logger.getLogger(PagesDefPanel.class);

	// GUI components
	private Collection 			roles;
	private MultiResourceActionModel 		model;
	private ActionTreeTable 		 treeTable;
	private JLabel 				domainSelection;
	private ChangeListener 		changeListener = null;
	

	//Constructor
	public PagesDefPanel(DirectoryManager dirMan, MirandaPageMaker mpm) throws Exception {

		// Construction is refused when no WebPrivilegeManager instance exists.
		WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
		if (wpm == null)  {
			throw new Exception("Cannot obtain WebPrivilegeManager instance");
		}
		Domain domain = null;
		
		try {
			domain = dirMan.getDefaultDomain();
		} catch (Exception e) {
			log.error("Could not get domain", e);
			PrivilegeDeniedErrorDialog.showErrorDialog(mpm, "Error", "Cannot open access control panel. Could not get domain.", e);
			// The exception is rethrown after the dialog so the caller never receives a partly
			// built panel.
			throw e;
		}
		
		try
		{
			// The same collection is given to the model and later walked by commitChanges and
			// dropChanges.
			roles= domain.getVisibleRoles();
		}
		catch (DirectoryException de)
		{
			log.error("Could not get roles from directory", de);
			ErrorDialog.showErrorDialog(
					mpm,
					"Error",
					"Could not get roles from directory.",
					de);
			throw de;
		}
		

		URL path = new URL("http",  InetAddress.getByName(MirandaPageMaker.getSite().getLocation().getHost()).getHostAddress(), "/icw/sites/");
		
		
		AppserverNode root = new AppserverNode(path.getHost(), null, null, false);
		root.setUserObject(path);
		root.setAllowsChildren(true);
		model = new MultiResourceActionModel();
		model.setRoot(root);
		// the listener is informed when the model is modified
		model.setChangeListener(this);
		
		model.setData(domain,
				roles,
				null,
				dirMan, 
				null,
				"Default"
		);
		
		// The model calls redraw on this panel when the table must be repainted.
		model.setTreeTableRedrawListener(this);

		treeTable = new ActionTreeTable(model) {

			public Component prepareRenderer(
					TableCellRenderer renderer,
					final int row,
					final int column
			) {

				Component c = super.prepareRenderer(renderer, row, column);

				return c;
			}
		};
		
		treeTable.setRootVisible(false);
		treeTable.setShowsRootHandles(true);
		// With auto-resize off, columns keep their preferred widths, and a wider table gets a
		// horizontal scroll bar.
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		treeTable.getTableHeader().setReorderingAllowed(false);

		// tweak for proper initial column width settings
		JTree renderer = (JTree) treeTable.getDefaultRenderer(AbstractTreeTableModel.hierarchicalColumnClass);
		// Column 0 starts as wide as the tree renderer's preferred width, so the initially visible
		// node labels fit.
		treeTable.getColumnModel().getColumn(0).setPreferredWidth(renderer.getPreferredSize().width);

		// listener that adjusts the column width when a tree node is expanded
		renderer.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent event) {}
			public void treeExpanded(TreeExpansionEvent event) {
				JTree renderer = (JTree) event.getSource();
				int colW = treeTable.getColumnModel().getColumn(0).getPreferredWidth();
				int renW = renderer.getPreferredSize().width;
				// The column only grows: at width 150, expanding to a renderer width of 220 sets
				// 220, and collapsing later leaves it at 220.
				if (renW>=colW) treeTable.getColumnModel().getColumn(0).setPreferredWidth(renW);
			}
		});
		
		
		JPanel panel = this;
		panel.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		// Row 0 holds the label and the domain path, and only the path column takes extra width.
		// Row 1 holds the scroll pane, which spans both columns and fills the remaining space.
		gbc.gridy = 0;
		gbc.insets = new Insets(10,20,10,20); 
		gbc.weightx = 0.0;
		JLabel label = new JLabel("Domain:");
		panel.add(label,gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		domainSelection = new JLabel(domain.getPath());
		panel.add(domainSelection,gbc);
		gbc.gridy = gbc.gridy + 1;
		gbc.gridx = 0;
		gbc.gridwidth = 2; 
		gbc.weighty = 1.0;

		gbc.fill = GridBagConstraints.BOTH;
		
		JScrollPane jsp = new JScrollPane(treeTable);

		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	
		panel.add(jsp, gbc);
		
		setBorder(BorderFactory.createTitledBorder("Resources"));
		treeTable.expandAll(0);
	}

	
	public Collection getRoles() {
		return roles;
	}
	

	public void setChangeListener(ChangeListener cl) {
		this.changeListener=cl;
	}

	public boolean wasModified() 
	{
		if (model == null)  
		{
			return false;
		}
		return model.wasModified();
	}
	
	/**
	 * Commits all changes of the modified roles.
	 * 
	 * @return        Always true.
	 */

	public boolean commitChanges() throws DirectoryException {
		Role r;
		// A DirectoryException from one role's commit ends the loop, so roles later in the
		// iteration stay uncommitted.
		Iterator i= roles.iterator();
		
		while(i.hasNext()) {
			r = (Role) i.next();
			
			if (r.wasModified()) {
				r.commit();
			}
		}
		
		return true;
	}

	 /* Drops all changes. 
	 */
	public void dropChanges()  {
		Role r;
		Iterator i = roles.iterator();

		while (i.hasNext())  {
			r = (Role) i.next();
			if (r.wasModified()) {
				// Only permission changes are dropped, and roles without modifications are left
				// untouched.
				r.dropPermissionChanges();
			}
		}
	}
	
	public void stateChanged(ChangeEvent e) 
	{
		// if the model was changed then notify the panel listener
		if ((e.getSource() == model) && (changeListener != null)) 
		{
			// The listener gets this panel, not the model, as the event source.
			changeListener.stateChanged(new ChangeEvent(this));
		} 
	}
	
	public static ResourceIdentifier makeResource(String type, URL urlOfResource)
	{
		// Returns null both when no instance exists and when makeResource throws, so callers
		// cannot tell these cases apart.
		WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
		if (wpm == null)  {
			return null;
		}
		
		try
		{
			return wpm.makeResource(type, urlOfResource);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public void redraw()
	{
		if (treeTable != null)
		{
			// invokeLater queues the revalidate and repaint on the Swing event thread, whatever
			// thread called redraw.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					treeTable.revalidate();
					treeTable.repaint();
				}
			});
		}
	}
}
