/*
 * Stand-in for the SNMP library's com.adventnet.snmp.ui widgets (no registry serves them): a
 * plain MIB tree and browser panel with the members the project calls.
 */
package com.adventnet.snmp.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;

/**
 * A MIB browser panel: a menu bar (File, Edit, Help), a tool bar, the MIB tree and the text of
 * the selected node, with a target to ask for the node's value.
 */
public class MibBrowser extends JPanel {
    private static final long serialVersionUID = 1L;
    private static String confDir = "conf";

    private MibTree mibTree;
    private MibOperations mibOperations;
    private final JMenuBar menuBar = new JMenuBar();
    private final ToolBar toolBar = new ToolBar();
    private final JTextArea text = new JTextArea(12, 40);
    private final SnmpTarget target = new SnmpTarget();
    private final JPanel north = new JPanel(new BorderLayout());
    private boolean debug;

    public MibBrowser(MibTree mibTree) {
        super(new BorderLayout());
        this.mibTree = mibTree;
        this.mibOperations = mibTree.getMibOperations();
        target.setMibOperations(mibOperations);
        text.setEditable(false);
        JMenu file = new JMenu("File");
        JMenuItem open = new JMenuItem("Open MIB...");
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser c = new JFileChooser();
                if (c.showOpenDialog(MibBrowser.this) == JFileChooser.APPROVE_OPTION) {
                    setMibModules(c.getSelectedFile().getPath());
                }
            }
        });
        file.add(open);
        menuBar.add(file);
        JMenu edit = new JMenu("Edit");
        JMenuItem get = new JMenuItem("Get");
        get.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getSelected();
            }
        });
        edit.add(get);
        menuBar.add(edit);
        JMenu ops = new JMenu("Operations");
        menuBar.add(ops);
        menuBar.add(new JMenu("Help"));
        toolBar.addButton("Open", null, "Open MIB", 0);
        toolBar.addButton("Get", null, "SNMP Get", 1);
        toolBar.addButton("Help", null, "Open Help", 2);
        north.add(menuBar, BorderLayout.NORTH);
        north.add(toolBar, BorderLayout.SOUTH);
        add(north, BorderLayout.NORTH);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mibTree, new JScrollPane(text)), BorderLayout.CENTER);
        mibTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                MibNode n = MibBrowser.this.mibTree.getSelectedMibNode();
                text.setText(n == null ? "" : n.getOIDString() + "\n" + n.getNumberedOIDString() + "\n"
                        + (n.getSyntax() == null ? "" : "Syntax: " + n.getSyntax() + "\n")
                        + "Access: " + n.printAccess() + "\nStatus: " + n.printStatus() + "\n\n" + n.printDescription());
            }
        });
    }

    private void getSelected() {
        MibNode n = mibTree.getSelectedMibNode();
        if (n != null) {
            target.setObjectID(n.getNumberedOIDString() + (n.isScalar() ? ".0" : ""));
            String v = target.snmpGet();
            text.append("\n" + n.getLabel() + " = " + (v == null ? target.getErrorString() : v));
        }
    }

    public static void setConfDir(String dir) {
        confDir = dir;
    }

    public static String getConfDir() {
        return confDir;
    }

    public MibTree getMibTree() { return mibTree; }
    public MibOperations getMibOperations() { return mibOperations; }

    public void setMibOperations(MibOperations mibOperations) {
        this.mibOperations = mibOperations;
        target.setMibOperations(mibOperations);
    }

    public JMenuBar getMenuBar() { return menuBar; }
    public ToolBar getToolBar() { return toolBar; }

    public void setMenuBarVisible(boolean visible) {
        menuBar.setVisible(visible);
    }

    public void setDebug(boolean debug) { this.debug = debug; }
    public boolean getDebug() { return debug; }

    /** The database options of the library's browser: there is no MIB database here. */
    public void hideJdbc(boolean hide) {
    }

    public String getTargetHost() { return target.getTargetHost(); }
    public void setTargetHost(String host) { target.setTargetHost(host); }
    public int getTargetPort() { return target.getTargetPort(); }
    public void setTargetPort(int port) { target.setTargetPort(port); }
    public String getCommunity() { return target.getCommunity(); }
    public void setCommunity(String community) { target.setCommunity(community); }

    public void setMibPath(String path) {
        mibOperations.setMibPath(path);
    }

    /** Loads the MIB files of a list separated by spaces into the tree. */
    public void setMibModules(String names) {
        StringTokenizer st = new StringTokenizer(names, " ");
        while (st.hasMoreTokens()) {
            String f = st.nextToken();
            try {
                mibTree.addMib(f);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error loading MIB", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void cleanUp() {
        target.releaseResources();
    }
}
