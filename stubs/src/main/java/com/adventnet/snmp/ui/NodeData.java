/*
 * Stand-in for the SNMP library's com.adventnet.snmp.ui widgets (no registry serves them): a
 * plain MIB tree and browser panel with the members the project calls.
 */
package com.adventnet.snmp.ui;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;

/** A node of a MibTree: it holds a MibModule, MibNode, MibTrap or MibTC. */
public class NodeData extends DefaultMutableTreeNode {
    private static final long serialVersionUID = 1L;

    public NodeData(Object userObject) {
        super(userObject);
    }

    /** The MIB node of this tree node, null for a module, trap or convention. */
    @Override
    public MibNode getUserObject() {
        return userObject instanceof MibNode ? (MibNode) userObject : null;
    }

    public MibNode getMibNode() {
        return getUserObject();
    }

    public MibModule getMibModule() {
        return userObject instanceof MibModule ? (MibModule) userObject : null;
    }

    public MibTrap getMibTrap() {
        return userObject instanceof MibTrap ? (MibTrap) userObject : null;
    }

    public MibTC getMibTC() {
        return userObject instanceof MibTC ? (MibTC) userObject : null;
    }

    public Icon getExpandedIcon() {
        return isLeaf() ? UIManager.getIcon("Tree.leafIcon") : UIManager.getIcon("Tree.openIcon");
    }

    public Icon getCollapsedIcon() {
        return isLeaf() ? UIManager.getIcon("Tree.leafIcon") : UIManager.getIcon("Tree.closedIcon");
    }

    public Font getFont() {
        Font f = UIManager.getFont("Tree.font");
        return f == null ? new Font("Dialog", Font.PLAIN, 12) : f;
    }

    @Override
    public String toString() {
        return String.valueOf(userObject);
    }
}
