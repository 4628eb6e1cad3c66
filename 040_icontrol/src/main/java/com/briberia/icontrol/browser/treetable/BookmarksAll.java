/*
 * Holds the same kind of services as Bookmarks but as a flat list, with each NodeEntry placed
 * directly under the root, and exposes that list as a Swing TableModel. Rows are the root's
 * children in tree order; column 0 returns the node itself and the other columns are delegated to
 * the BookmarksGeneralModel with that node. A listener on the tree model turns every tree event
 * into a whole-table TableModelEvent, so addNode, removeNode, removeAllNodes and reload all
 * refresh any registered table. mServiceIDTable keeps one entry per service ID, as in Bookmarks.
 */
package com.briberia.icontrol.browser.treetable;

import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.browser.navigation.MTGroupNode;
import com.briberia.icontrol.browser.util.BrowserUtils;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import net.jini.core.lookup.ServiceID;

public class BookmarksAll implements TableModel
    {
    private DefaultMutableTreeNode         root;
    private BookmarksGeneralModel model;
    private Hashtable  mServiceIDTable = new Hashtable();
    /**
     * Table listeners; being a set, a listener added twice is told only once, and in no set order.
     */
    private Set listeners = new HashSet();

    public BookmarksAll(String name)
        {
        root = new MTGroupNode(name);
        model = new BookmarksGeneralModel();
        model.setRoot(root);
        model.addTreeModelListener(new TreeModelListener()
            {
            private void fireTableChanged()
                {
                Iterator iter=listeners.iterator();
                while(iter.hasNext())
                    {
                    TableModelListener listener = (TableModelListener)iter.next();
                    // A fresh event carrying only the source tells the table that anything may
                    // have changed, whatever the tree event held.
                    listener.tableChanged(new TableModelEvent(BookmarksAll.this));
                    }
                }

            public void treeNodesChanged(TreeModelEvent event)
                {
                fireTableChanged();
                }
            public void treeNodesInserted(TreeModelEvent event)
                {
                fireTableChanged();
                }
            public void treeNodesRemoved(TreeModelEvent event)
                {
                fireTableChanged();
                }
            public void treeStructureChanged(TreeModelEvent event)
                {
                fireTableChanged();
                }
            });
        }

    public BookmarksGeneralModel getModel()
        {
        return model;
        }

    /**
     * Ignores FrameService types and replaces any entry with the same service ID, then inserts the
     * new entry under the root at the place getChildPlace gives, or last if that place is
     * negative.
     */
    public void addNode(DirectoryNode iNode)
        {
        if(iNode.type!=null&&iNode.type.startsWith("FrameService"))
            return;

        NodeEntry lOldNode = (NodeEntry)mServiceIDTable.remove(iNode.getServiceID());
        if(lOldNode != null)
        {
        lOldNode.clean();
        model.removeNodeFromParent(lOldNode);
        }
        NodeEntry lTreeNode = new NodeEntry(iNode, model);
        mServiceIDTable.put(iNode.getServiceID(), lTreeNode);

        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)model.getRoot();
        int index = BrowserUtils.getChildPlace(parent,lTreeNode);
        model.insertNodeInto(lTreeNode,parent,(index>=0)?index:model.getChildCount(parent));
        model.nodeChanged(lTreeNode);
    }

    public void removeNode(ServiceID iServiceID)
        {
        MTDeviceNode lTreeNode = (MTDeviceNode) mServiceIDTable.remove(iServiceID);
        if(lTreeNode != null)
            {
            lTreeNode.clean();
            model.removeNodeFromParent(lTreeNode);
            model.nodeChanged(lTreeNode);
            }
        }

    public void removeAllNodes()
        {
        Enumeration elements = mServiceIDTable.elements();
        while (elements.hasMoreElements())
            {
            MTDeviceNode node = (MTDeviceNode)elements.nextElement();
            node.clean();
            }
        mServiceIDTable.clear();
        while(root.getChildCount()!=0)
            model.removeNodeFromParent((MutableTreeNode)root.getChildAt(0));
        }

    public void changeNode(DirectoryNode iNode)
        {
        NodeEntry nodeEntry = (NodeEntry)mServiceIDTable.get(iNode.getServiceID());
        if(nodeEntry ==null)
            return;

        addNode(iNode);
        }

    public void reload()
        {
        // Rebuilds the tree from the root; the resulting structure event reaches table listeners
        // through the tree listener set up in the constructor.
        model.reload();
        }

    public void addTableModelListener(TableModelListener listener)
        {
        listeners.add(listener);
        }
    public Class getColumnClass(int columnIndex)
        {
        // Column 0 reports DefaultMutableTreeNode instead of the model's tree-column class,
        // matching getValueAt, which hands back the node for that column.
        if(columnIndex == 0)
            return DefaultMutableTreeNode.class;
        return model.getColumnClass(columnIndex);
        }
    public int getColumnCount()
        {
        return model.getColumnCount();
        }
    public String getColumnName(int columnIndex)
        {
        return model.getColumnName(columnIndex);
        }
    public int getRowCount()
        {
        // Only direct children of the root count as rows, which fits addNode, as it never nests
        // entries.
        return root.getChildCount();
        }
    public Object getValueAt(int rowIndex, int columnIndex)
        {
        if(columnIndex == 0)
            return root.getChildAt(rowIndex);
        // Row 2, column 4 passes the root's third child to the model, which answers for its
        // COL_SOURCE_ID column.
        return model.getValueAt(root.getChildAt(rowIndex), columnIndex);
        }
    public boolean isCellEditable(int rowIndex, int columnIndex)
        {
        return model.isCellEditable(root.getChildAt(rowIndex), columnIndex);
        }
    public void removeTableModelListener(TableModelListener listener)
        {
        listeners.remove(listener);
        }
    public void setValueAt(Object value, int rowIndex, int columnIndex)
        {
        // Edits go to the model for the row's node; whether a cell may take them is decided by
        // isCellEditable.
        model.setValueAt(value, root.getChildAt(rowIndex), columnIndex);
        }

    }
