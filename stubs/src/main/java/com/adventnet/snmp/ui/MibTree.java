/*
 * Stand-in for the SNMP library's com.adventnet.snmp.ui widgets (no registry serves them): a
 * plain MIB tree and browser panel with the members the project calls.
 */
package com.adventnet.snmp.ui;

import java.awt.BorderLayout;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.mibs.MibTrap;

/**
 * A tree of the loaded MIB modules: under each module, its top nodes with their children, then
 * its traps.
 */
public class MibTree extends JPanel {
    private static final long serialVersionUID = 1L;

    private final MibOperations mibOperations;
    private final NodeData root = new NodeData("MIBs");
    private final JTree tree = new JTree(root);
    private final Map<String, String> files = new LinkedHashMap<String, String>();

    public MibTree(MibOperations mibOperations) {
        super(new BorderLayout());
        this.mibOperations = mibOperations;
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public MibOperations getMibOperations() {
        return mibOperations;
    }

    public JTree getTree() {
        return tree;
    }

    /** Loads a MIB file and shows its module. */
    public void addMib(String file) throws FileNotFoundException, MibException, IOException {
        MibModule m = mibOperations.loadMibModule(file);
        if (m == null) {
            throw new FileNotFoundException(file);
        }
        files.put(m.getName(), file);
        NodeData mn = new NodeData(m);
        java.util.Enumeration<MibNode> e = m.getDefinedNodes();
        while (e.hasMoreElements()) {
            MibNode n = e.nextElement();
            if (n.getParent() == null || !m.getName().equals(n.getParent().getModuleName())) {
                mn.add(branch(n, m.getName()));
            }
        }
        java.util.Enumeration<MibTrap> t = m.getDefinedTraps();
        while (t.hasMoreElements()) {
            mn.add(new NodeData(t.nextElement()));
        }
        root.add(mn);
        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(root);
    }

    private NodeData branch(MibNode n, String module) {
        NodeData d = new NodeData(n);
        for (MibNode c : n.getChildList()) {
            if (module.equals(c.getModuleName()) || c.getModuleName() == null) {
                d.add(branch(c, module));
            }
        }
        return d;
    }

    /** Unloads a module and takes it off the tree. */
    public void deleteMib(String moduleName) {
        for (int i = 0; i < root.getChildCount(); i++) {
            NodeData d = (NodeData) root.getChildAt(i);
            if (d.getMibModule() != null && d.getMibModule().getName().equals(moduleName)) {
                root.remove(i);
                break;
            }
        }
        files.remove(moduleName);
        mibOperations.unloadMibModule(moduleName);
        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(root);
    }

    /** The names of the modules on the tree, separated by spaces. */
    public String getMibModules() {
        StringBuilder b = new StringBuilder();
        for (String m : files.keySet()) {
            b.append(b.length() == 0 ? "" : " ").append(m);
        }
        return b.toString();
    }

    private NodeData selected() {
        TreePath p = tree.getSelectionPath();
        return p == null ? null : (NodeData) p.getLastPathComponent();
    }

    public MibNode getSelectedMibNode() {
        NodeData d = selected();
        return d == null ? null : d.getMibNode();
    }

    public MibModule getSelectedMibModule() {
        NodeData d = selected();
        while (d != null && d.getMibModule() == null) {
            d = (NodeData) d.getParent();
        }
        return d == null ? null : d.getMibModule();
    }

    /** Selects the tree node of this MIB node and shows it. */
    public void setSelectedMibNode(MibNode node) {
        java.util.Enumeration<?> e = root.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            NodeData d = (NodeData) e.nextElement();
            if (d.getUserObject() == node) {
                TreePath p = new TreePath(d.getPath());
                tree.setSelectionPath(p);
                tree.scrollPathToVisible(p);
                return;
            }
        }
    }

    public void addTreeSelectionListener(TreeSelectionListener l) {
        tree.addTreeSelectionListener(l);
    }

    public void setCellRenderer(TreeCellRenderer r) {
        tree.setCellRenderer(r);
    }

    public TreePath getPathForLocation(int x, int y) {
        return tree.getPathForLocation(x, y);
    }
}
