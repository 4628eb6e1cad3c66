/*
 * Moves the tree nodes saved in the navigation pane under a target node. The constructor enables
 * the action only when saved nodes exist, and only then records the target node and its path.
 * actionPerformed checks the "editGroups" permission, drops duplicate folders through
 * BrowserUtils, and sends each saved group or device to the matching addElement overload. It then
 * clears the saved list. An empty group is moved straight in BookmarksGeneralModel. A non-empty
 * group or a device is moved by rewriting the Jini LogicalPath lookup attribute of each device
 * involved.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.common.util.GeneralPathRep;
import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.browser.navigation.MTGroupNode;
import com.briberia.icontrol.browser.treetable.BookmarksGeneralModel;
import com.briberia.icontrol.browser.util.BrowserUtils;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.LogicalPath;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.jini.admin.Administrable;
import net.jini.admin.JoinAdmin;
import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;

/**
 * Covers the raw Vector of saved nodes returned by the navigation pane.
 */
@SuppressWarnings("unchecked")
public class PasteLogicalNodeAction extends AbstractAction
{
	private static final long serialVersionUID = -4715540595374541014L;
	private static final Logger log = Logger.getLogger(PasteLogicalNodeAction.class);	
	
	/**
	 * Stays null when the action was built with nothing saved; the action is then disabled, so
	 * actionPerformed is not expected to run.
	 */
	private DefaultMutableTreeNode targetNode;
	private GeneralPathRep targetPath;

	/**
	 * Enabled only when there are saved selected nodes to paste.
	 */
	public PasteLogicalNodeAction(DefaultMutableTreeNode targetNode)
	{
		super("Paste");
		if (MTInstanceRepository.getInstance().mNavigationPane.getSavedSelectedTreeNodes().isEmpty())
		{
			setEnabled(false);
		}
		else
		{
			setEnabled(true);
			this.targetNode = targetNode;
			// The root-to-target node path, used as the base logical path when renaming the
			// contents of a moved non-empty group.
			targetPath = new GeneralPathRep(targetNode.getPath());				
		}
	}

	/**
	 * Paste the selected artifact(s)
	 */
	public void actionPerformed (ActionEvent e)
	{
		PrivilegeManager pm = PrivilegeManager.getInstance();
		MTInstanceRepository ir = MTInstanceRepository.getInstance();

		try {
			pm.checkDomainPermission("editGroups");
		} catch (PrivilegeDeniedException pde) {
			//Invoke the Error dialog.
			PrivilegeDeniedErrorDialog.showErrorDialog(
					ir.mMainWindow,
					"Error",
					"Cannot edit groups. Permission denied.", pde);

			return;
		}

		Vector nodesToAdd = MTInstanceRepository.getInstance().mNavigationPane
				.getSavedSelectedTreeNodes();

		// Make sure folder does not already exist
		// before moving/pasting folders
		boolean isDuplicate = BrowserUtils.doFoldersExist(nodesToAdd);

		// Clashing folders are removed from the list in place before the loop, so only the rest
		// are pasted; the message at the end reports that some were skipped.
		if (isDuplicate)
			BrowserUtils.removeDuplicateFolders(nodesToAdd);

		for (int i = 0; i < nodesToAdd.size(); i++)
		{

			Object nodeToAdd = nodesToAdd.get(i);

			// Saved nodes of any other type are ignored.
			if (nodeToAdd instanceof MTGroupNode)
				addElement((MTGroupNode) nodeToAdd);
			else if (nodeToAdd instanceof MTDeviceNode)
				addElement((MTDeviceNode) nodeToAdd);

		}

		// Once the list is empty, a Paste action built later starts disabled.
		MTInstanceRepository.getInstance().mNavigationPane
				.clearSavedSelectedTreeNodes();

		if (isDuplicate)

			JOptionPane
					.showMessageDialog(MTInstanceRepository.getInstance().mMainWindow,
							"A folder with the same name already exists.\nUnable to move all folders.");

	}

	/**
	 * Adds the group Element to the given folder.
	 * 
	 * @param group2Drop
	 */
	private void addElement(MTGroupNode group2Drop)
	{

		BookmarksGeneralModel bookmarksModel = MTInstanceRepository.getInstance().mNavigationPane.model;

		// An empty group is moved in the model alone. A group with children is only removed from
		// the model and is not inserted under targetNode. That removal happens only when
		// renameAllPaths reports that every device in the group was administrable; otherwise the
		// group stays where it was.
		if (group2Drop.getChildCount() == 0) {

			// Position under targetNode that BrowserUtils computes from the group's display name.
			int rank = BrowserUtils.getGroupRank(
						group2Drop.toString(), targetNode);

			bookmarksModel.removeNodeFromParent(group2Drop);
			bookmarksModel.insertNodeInto(group2Drop, targetNode, rank);
			bookmarksModel.nodeChanged(group2Drop);
		}
		else
		{
			// When a group node has children, we need to make sure all its sub-
			// groups and devices have their logical paths modified.
			if( renameAllPaths( group2Drop, targetPath ) )
			{
				// Removing group from navigation pane since the logical path
				// has been modified.
				bookmarksModel.removeNodeFromParent(group2Drop);
				bookmarksModel.nodeChanged(group2Drop);
			}
		}
					
	}

	/**
	 * Adds the DeviceService Element to the given folder.
	 *  
	 * @param service
	 */
	private void addElement(MTDeviceNode service)
	{
		Object adminRoot = null;
		JoinAdmin jadmin = null;
		DirectoryNode node = service.getDirectoryNode();

		Object proxy = node.getProxy();
		if (proxy instanceof Administrable)
		{
			try
			{
				// If getting the admin object fails, the error is logged and jadmin stays null.
				adminRoot = ((Administrable)proxy).getAdmin();
				jadmin = (JoinAdmin)adminRoot;
			}
			catch (Exception exc)
			{
				log.error("addElement", exc);
			}
			
			final JoinAdmin localJadmin = jadmin;

			try
			{
				// Pasting onto a device leaf changes nothing.
				if ((targetNode.isLeaf()) && (targetNode instanceof MTDeviceNode))
				{
					return;
				}
				
				// The device's new logical path is the target node's tree path as rendered by
				// GeneralPathRep.
				GeneralPathRep logicalPath = new GeneralPathRep( new TreePath( targetNode.getPath() ) );		
				
				Entry[] allE = localJadmin.getLookupAttributes();
				Entry[] oldE = new Entry[1];
				Entry[] newE = new Entry[1];
				boolean change = false;
				boolean isNew = true;

				// Every lookup attribute is scanned; when several are LogicalPath entries, the
				// last one sets oldE and newE.
				for (int i = 0; i < allE.length; i++)
				{
					String name1 = allE[i].getClass().getName();
					name1 = name1.substring(name1.lastIndexOf('.') + 1);

					if (allE[i] instanceof LogicalPath)
					{
						isNew = false;
						oldE[0] = allE[i];
						newE[0] = allE[i];
						
						if (!allE[i].equals(logicalPath))
						{
							newE[0] = new LogicalPath(logicalPath.toString());
							change = true;
						}
					}
				}
				// With no LogicalPath attribute yet, one is added, with a null old set. Otherwise
				// the existing one is replaced only when it differs.
				if (isNew)
				{
					Entry path[] = { new LogicalPath(logicalPath.toString()) };
					MTInstanceRepository.getInstance().mReferenceDBManager.updateServiceInfo(localJadmin,null, path);
				}
				else
				{
					if (change)
					{
						MTInstanceRepository.getInstance().mReferenceDBManager.updateServiceInfo(localJadmin, oldE, newE);
					}	
				}

			}
			catch (Exception e)
			{
				log.error("addElement", e);
			}

		}
		else
		{
			// warn that the service cannot be administered
			JOptionPane.showMessageDialog(MTInstanceRepository.getInstance().mMainWindow,
							"The Service is not Administrable",
							"iControl Navigator",						
							JOptionPane.WARNING_MESSAGE);					
		}
			
	}

	/**
	 * Recursively rename all logical paths to the given base path.
	 * 
	 * @param node
	 * @param newLogicalPath
	 */
	private boolean renameAllPaths (DefaultMutableTreeNode node,
			GeneralPathRep newLogicalPath)
	{
		boolean notRemoved = true;

		// Each group passes a clone of the base path, extended with its own user object, to its
		// children. So devices in group B dropped under path P receive P extended with B, and
		// devices in C nested inside B receive P extended with B and then C.
		if( node instanceof MTGroupNode )
		{
			for (int j = 0; j < node.getChildCount(); j++)
			{
				DefaultMutableTreeNode sibblingNode = (DefaultMutableTreeNode) node
						.getChildAt( j );

				// The clone keeps one child's extension from building up in the path given to the
				// next child.
				GeneralPathRep tmp = ( GeneralPathRep ) newLogicalPath.clone();
				tmp.addPath( ( String ) node.getUserObject() );
				
				// A false result from any descendant makes the whole call false.
				if ( !renameAllPaths( sibblingNode, tmp ) )
					notRemoved = false;
				
			}		
		}
		else if( node instanceof MTDeviceNode )
		{	
			final DirectoryNode service = ( (MTDeviceNode ) node).getDirectoryNode();
			JoinAdmin jadmin = null;
			
			if( service.getProxy() instanceof Administrable )
			{
				try
				{
					Object adminRoot = ( (Administrable ) service.getProxy() ).getAdmin();
					jadmin = (JoinAdmin) adminRoot;
				}
				catch (Exception exc)
				{
					log.error("renameAllPaths", exc);
				}

				final JoinAdmin localJadmin = jadmin;

				try
				{
					Entry [] allE = localJadmin.getLookupAttributes();
					for( int i = 0; i < allE.length; i++)
					{	
						final Entry [] oldE = new Entry[1];
						oldE[0] = allE[i];
						
						if( oldE[0] instanceof LogicalPath )
						{
							final Entry [] newE = new Entry[1];
							newE[0] = new LogicalPath( newLogicalPath.toString() );
							
							// The attribute change is deferred to the event thread, so the return
							// value does not show whether the remote update worked; failures are
							// only logged at debug level.
							SwingUtilities.invokeLater(

									new Runnable()
									{
										public void run()
										{
											try
											{
												localJadmin.modifyLookupAttributes( oldE, newE);
											}
											catch (Exception re)
											{
												log.debug("renameAllPaths.<Runnable>.run", re);
											}
										}
									}
								);	
						}
					}
				}
				catch (Exception e)
				{
					log.error("renameAllPaths", e);
				}
			}
			else
			{
				log.debug("renameAllPaths - " + service.name + " is not administrable");
				// A device that is not administrable returns false, which keeps the caller from
				// removing the group.
				notRemoved = false;
			}			
		}

		// True when every device reached is administrable, including a subtree that has no devices
		// at all.
		return notRemoved;
	}

}
