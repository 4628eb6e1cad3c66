package com.briberia.icontrol.security.gui.treeTable;

import com.briberia.icontrol.common.gui.table.MyJXTreeTable;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swing.treetable.AbstractTreeTableModel;
import org.jdesktop.swing.treetable.TreeTableModel;

/**
 * A JXTable that has an extended feature of a JXtree. 
 *
 */
public class ActionTreeTable extends MyJXTreeTable {

	/**
	 * One listener instance per table, so removeTreeMouseListener detaches exactly the one added
	 * in the constructor.
	 */
	private TreeMouseListener tml = new TreeMouseListener();

	/**
	 * Creates an ActionTreeTable
	 * @param treeTableModel The model that must be used
	 */
	public ActionTreeTable(TreeTableModel treeTableModel) {
		super(treeTableModel);
		this.addMouseListener(tml);
	}
	
    public void removeTreeMouseListener() {
        this.removeMouseListener(tml);
    }

	/**
	 * Expands all the rows below the selected one (including that one)
	 * @param row the selected row of the table.
	 */
	public void expandAll(int row) {
		// A row outside the visible range gives a null path, and expand then does nothing.
		TreePath xt = this.getTree().getPathForRow(row);
		expand(this.getTree(), xt);
	}

	/**
	 * Sets the root visible of the tree (ie.in the table).
	 * @param state
	 */
	public void setRootVisible(boolean state){
		  JTree jt = getTree();
		  jt.setRootVisible(state);
	}
	
	/**
	 * This methods gets the tree of the tabletree and then expands all nodes rooted to it
	 * @param subtree Tree that must be expaned 
	 * @param path
	 */
	private void expand(JTree subtree, TreePath path) {
		if (path == null)
			return;

		// Each node is expanded before its children, so the whole subtree under the row ends up
		// open.
		subtree.expandPath(path);

		TreeNode tn = (TreeNode) path.getLastPathComponent();
		for (int i = 0; i < tn.getChildCount(); i++) {
			expand(subtree,	path.pathByAddingChild(tn.getChildAt(i)));
		}
	}
	
	 /** Get the Tree for this treeTable */
	public JTree getTree() {
	     // The tree is the renderer of the hierarchical column; the cast assumes that renderer is
	     // a JTree.
	     return (JTree) getDefaultRenderer(AbstractTreeTableModel.hierarchicalColumnClass);
	}

	/** Return the node at the indicated row */
	public Object nodeForRow(int row) {
	     // The row must be visible; otherwise the path is null and this throws
	     // NullPointerException.
	     TreePath treePath = getTree().getPathForRow(row);
	     return treePath.getLastPathComponent();
	}
	
	/**
	 * This class listens to clicks on the tree table, selects the clicked node and
	 * shows an "Expand all" popup on a right click.
	 */
	public class TreeMouseListener extends MouseInputAdapter {

		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent iEvent) {
			Object obj = iEvent.getSource();
			
			if (obj instanceof ActionTreeTable) {
				final ActionTreeTable treeTable = (ActionTreeTable) obj;
				final JTree lActiveTree = treeTable.getTree();
				Point p = new Point((int)iEvent.getPoint().getX(),(int)iEvent.getPoint().getY());
				final int row = treeTable.rowAtPoint(p);
				ActionTreeNode  lClickedNode = null;
                // A click below the last row gives row -1 and a null path; the exception that
                // follows is caught and the click ignored.
                TreePath xt = lActiveTree.getPathForRow(row);
				try {
					// Nodes that are not ActionTreeNode are also ignored through the caught
					// ClassCastException.
					lClickedNode =  (ActionTreeNode) xt.getLastPathComponent();
                    // An already selected path is left alone so an existing multi-selection
                    // survives the click.
                    if (!lActiveTree.isPathSelected(xt)) {
                        lActiveTree.setSelectionPath(xt);
                    }                    
				}
				catch (Exception excp) {
					return;
				}
				int lClickCount = iEvent.getClickCount();
				int lModifiers = iEvent.getModifiers();

				if (lClickedNode != null) {
					// Only a single right click with no other modifier opens the popup; shift or
					// ctrl with a right click does not.
					if ((lClickCount == 1) && (lModifiers == InputEvent.BUTTON3_MASK) ) {
						javax.swing.JPopupMenu jpm = new javax.swing.JPopupMenu();
							javax.swing.JMenuItem item = new javax.swing.JMenuItem("Expand all");
							item.addActionListener(new ActionListener() {
               					 public void actionPerformed(ActionEvent e) {
							           // Expands from the row clicked when the popup opened, even
							           // if rows have shifted since.
							           treeTable.expandAll(row);        
						         }
    					    });
							
							jpm.add(item);
							jpm.show(treeTable,iEvent.getX(),iEvent.getY());
					}
					
				}
			}
		}
	}

}
