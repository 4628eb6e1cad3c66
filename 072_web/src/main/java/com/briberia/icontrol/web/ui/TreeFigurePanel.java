/*
 * Shows a drawing's figures and their script properties as a tree inside a dialog, and turns the
 * chosen node into a script access expression. The constructor fills the top level right away, and
 * a will-expand listener fills deeper levels on first expansion. A double-click on a leaf marks
 * the panel as accepted and disposes the owning dialog, so the caller can then read isOKed and
 * getGenerateText.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.view.GenericView;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeFigurePanel extends JPanel {

	private static final long serialVersionUID = 6181018025743177737L;

	private JTree tree;

	/**
	 * When true, the root is hidden, the drawing's own properties are left out, and the generated
	 * text gets no document prefix.
	 */
	private boolean isDocument;

	private JDialog owner;

	/**
	 * Set only by a double-click on a leaf or by setOKed; it tells the caller whether the dialog
	 * ended with a choice.
	 */
	private boolean ok = false;

	/**
	 * Builds the tree of figures and their script properties
	 */
	public TreeFigurePanel(MyStandardDrawing draw, boolean isDocument,
			JDialog diag) {
		this.isDocument = isDocument;
		owner = diag;
		
    	PropertyNode root = new PropertyNode(draw);
    	// With asksAllowsChildren true, leaf status comes from whether a node allows children, so
    	// figure nodes show as expandable before their children are loaded.
    	DefaultTreeModel model = new DefaultTreeModel(root, true);
    	
    	Iterator figures = draw.figuresSortedOnId();
    	while (figures.hasNext()) {
    		GenericView fig = (GenericView)figures.next();
    		// Figures with no script properties get no node.
    		if (fig.scriptProperties() != null && fig.scriptProperties().length > 0) { 
    		    model.insertNodeInto(new PropertyNode(fig), 
    				             root, 
    				             root.getChildCount());
    		}	
    	}
    	if (!isDocument) {
    	   Object[] props = draw.scriptProperties();
    	   for (int i=0; i<props.length; i++) {
    	      model.insertNodeInto(new PropertyNode(props[i].toString(), false), root, root.getChildCount());
    	   }
    	}
    	tree = new JTree(model);
    	if (isDocument) {
    	   tree.setRootVisible(false);	
    	}
    	tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillCollapse(TreeExpansionEvent event)
					throws ExpandVetoException {
			}

			public void treeWillExpand(TreeExpansionEvent event)
					throws ExpandVetoException {
				// children are loaded lazily on first expansion
				PropertyNode node = (PropertyNode) event.getPath()
						.getLastPathComponent();
				// A node that already has children was filled on an earlier expansion; returning
				// here keeps its entries from being added twice.
				if (node.getChildCount() != 0) {
					return;
				}
				Object[] elems = node.getFigure()
						.scriptProperties();
				for (int i = 0; i < elems.length; i++) {
					if (elems[i] instanceof GenericView) {
						if (((GenericView) elems[i]).scriptProperties() != null && ((GenericView) elems[i])
								.scriptProperties().length > 0) {
							node.add(new PropertyNode((GenericView) elems[i]));
						}
					} else {
						// Empty names get no node.
						if (elems[i].toString().equals("")) {
							continue;
						}
						node.add(new PropertyNode(elems[i].toString()));
					}
				}
				if (node.getChildCount() > 0) {
					tree.scrollPathToVisible(new TreePath(((PropertyNode) node
							.getChildAt(0)).getPath()));
				}
			}
		});

		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = tree.getRowForLocation(e.getX(), e.getY());
				// Row -1 means the press hit no row, and single clicks only select.
				if (row == -1 || e.getClickCount() < 2)
					return;
				TreePath path = tree.getPathForRow(row);
				TreeNode node = (TreeNode) path.getLastPathComponent();
				if (node.isLeaf()) {
					ok = true;
					owner.dispose();
				}
			}
		});
		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public String getGenerateText() {
		Object[] path = tree.getSelectionPath().getPath();
		StringBuffer text = new StringBuffer();
		if (!isDocument) {
			// first root
			text.append("document.");
		}
		int i;
		// Index 0 is the root, which stands for the drawing itself and so adds nothing; each
		// middle element becomes a getElementById call.
		for (i = 1; i < path.length - 1; i++) {
			text.append("getElementById(\"").append(path[i]).append("\").");
		}
		// For a path root, a, value whose nodes print as those names, with isDocument false the
		// result is document.getElementById("a").value; a non-leaf last node ends with a
		// getElementById call instead.
		if (((PropertyNode)path[i]).isLeaf()) {
			text.append(path[i]);
		} else {
			text.append("getElementById(\"").append(path[i]).append("\")");
		}
		return text.toString();
	}

	public void setOKed(boolean ok) {
		this.ok = ok;
	}

	public boolean isOKed() {
		return ok;
	}
}
