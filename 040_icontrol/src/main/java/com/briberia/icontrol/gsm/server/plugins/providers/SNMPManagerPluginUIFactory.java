/*
 * Builds the configuration dialog for an SNMP manager plug-in: a horizontal split pane with a MIB
 * browser on the left and a JavaScript editor, with name, path and agent-host fields, on the
 * right. The private getJDialog does all the work; the public JDialogFactory overloads only create
 * an empty JDialog with the chosen owner and modality and hand it over. Configuration travels as a
 * serializable Config: it is read from the GSMServer in the role object while the dialog is built
 * and written back when OK is pressed. One MibOperations and MibTree pair is shared by the tree,
 * its popup menu, the detail fields, the import button and the OID button. Tree actions insert
 * script snippets at the editor caret, and Package turns the name and script into Java source.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.adventnet.snmp.mibs.LeafSyntax;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.mibs.MibTrap;
import com.adventnet.snmp.mibs.NotificationType;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.ui.MibTree;
import com.adventnet.snmp.ui.NodeData;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.HelpLink;
import com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.common.gui.syntax.TextAreaDefaults;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import net.java.swingfx.waitwithstyle.PerformanceInfiniteProgressPanel;
import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;
import org.mozilla.javascript.EvaluatorException;

/**
 * Jini UI factory for the plug-in configuration dialog. The public constructor sets only the title
 * and leaves pluginHandle null; the package-private one also sets the handle, which every server
 * call made by the built dialog passes along: reading the configuration, saving it on OK and
 * destroying the plug-in on Cancel.
 */
public class SNMPManagerPluginUIFactory implements JDialogFactory 
{
   
    /**
     * One static logger, shared by the factory methods and by all the anonymous listeners and
     * actions the dialog installs.
     */
    private static final Logger log = Logger.getLogger(SNMPManagerPluginUIFactory.class); 

    /**
     * Fixed serialization version identifier for the factory, so its serialized form keeps the
     * same identifier.
     */
    private static final long serialVersionUID = 28346512;
    
    
    public static final boolean USE_MIB_DATABASE = false;
    public static final boolean USE_DEBUG_MIBOPERATIONS = false;

    /**
     * Static, so it is shared by every dialog built from this class in the JVM. The Import MIB
     * task adds a file's path string only after addMib returns without throwing; being a HashSet,
     * importing the same path twice keeps a single entry.
     */
    private static Set loadedsMIBs = new HashSet();
    
    /**
     * Used as the title of every JDialog the public getJDialog overloads create; the constructors
     * replace this default.
     */
    private String title = "Please configure SNMP parameters";
    
    /**
     * Package-visible so code in the same package can read or set it; it stays null when only the
     * public constructor was used.
     */
    PluginHandle pluginHandle = null;

    /**
     * Create a factory with a custom title
     */
    public SNMPManagerPluginUIFactory(String title)
    {
        // The title is read only when a dialog is created, so changing it later affects only
        // dialogs built afterwards.
        this.title = title;
    }

    /**
     * Chains to the title constructor first, then stores the handle that the dialog's server calls
     * use.
     */
    SNMPManagerPluginUIFactory(PluginHandle pluginHandle, String title)
    {
        this(title);
        this.pluginHandle = pluginHandle;
    }


    /**
     * A null Frame owner gives Swing's shared hidden owner frame; the dialog is non-modal.
     */
    public JDialog getJDialog(Object roleObject) {
        return getJDialog( roleObject, new JDialog((Frame)null, title, false) );
    }

    /**
     * Non-modal dialog owned by another dialog; all setup is done by the private overload.
     */
    public JDialog getJDialog(Object roleObject, Dialog owner) 
    {
        return getJDialog( roleObject, new JDialog(owner, title, false) );
    }

    /**
     * Non-modal dialog owned by a frame; all setup is done by the private overload.
     */
    public JDialog getJDialog(Object roleObject, Frame owner) {
        return getJDialog( roleObject, new JDialog(owner, title, false) );
    }

    /**
     * Same as the Dialog-owner overload, but with the caller's modality.
     */
    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) 
    {
        return getJDialog( roleObject, new JDialog(owner, title, modal) );
    }

    /**
     * Same as the Frame-owner overload, but with the caller's modality.
     */
    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) 
    {
        return getJDialog( roleObject, new JDialog(owner, title, modal) );
    }

    
    /**
     * Fills the given empty dialog with all components and listeners, then packs it and returns it
     * without showing it. roleObject must be a PluginUIRoleObject whose service item's service is
     * a GSMServer, otherwise the casts below throw ClassCastException. Everything built here is
     * captured by the anonymous listeners, so each dialog keeps its own tree, editor and fields.
     */
    private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) 
    {
        // get ui role
        final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
        // get server
        final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;
        
        // build a progress pane
        final PerformanceInfiniteProgressPanel progressPane = 
            new PerformanceInfiniteProgressPanel(false);// not centered
        // The glass pane covers the whole dialog; the OK handler makes it visible while the
        // configuration is being saved and hides it again in its finally block.
        dialogWindow.setGlassPane(progressPane);
        
        // A RemoteException is only logged and leaves config null, so the defaults below are used;
        // the cast throws ClassCastException if the server returns some other type.
        Config config = null;
        try 
        {   // get current configuration
            config = (Config)gsm.getPluginConfiguration(pluginHandle, null);
        } catch (RemoteException xcpt) { // only possible if the server 
                                // is experiencing problems with communication
            log.error(
                "getJDialog - getting plug-in configuration", xcpt);
        }
        // if not yet set, get a config object with defaults
        if( config == null )
            config = new Config();
        
        // A fresh MibOperations per dialog; the tree works on it, and the import button reads its
        // module count after importing.
        final MibOperations mibOps = new MibOperations();
        // Tells the MIB library to load MIBs from their compiled form.
        mibOps.setLoadFromCompiledMibs(true);
        // The tree wraps mibOps; addMib and deleteMib on it are what the import button and the
        // Unload menu item call.
        final MibTree mibTree = new MibTree(mibOps);
        
        //
        // make text editor for scripts
        //
        TextAreaDefaults.getDefaults().document = new SyntaxDocument();
        
        // Created before the tree listeners because the popup menu items and the OID button insert
        // text into this editor at its caret.
        final JEditTextArea script = new JEditTextArea();
        
        //
        // build components for mib view
        //

        mibTree.getTree().setCellRenderer(new MIBTreeCellRenderer());
        
        // place a mouse listener on the tree to popup
        // a menu on right click
        mibTree.getTree().addMouseListener(new MouseAdapter(){
            // Re-installs a new tooltip renderer on every click, before the button test, then goes
            // on only for BUTTON3 clicks that land on a non-root row.
            public void mouseClicked(MouseEvent e) {
                JTree  tree = (JTree) e.getSource(); 
                // Runs for any mouse button, so even a left click re-applies the
                // MIBTreeCellRenderer.
                tree.setCellRenderer(new MIBTreeCellRenderer());
                int button = e.getButton();
                // BUTTON3 is the secondary (usually right) mouse button; other buttons end here.
                if( button != MouseEvent.BUTTON3 )
                    return;
                // get location of click
                int x = e.getX(), y = e.getY();
                
                // getPathForLocation returns null when the click is not on any row, for example in
                // empty space below the last node.
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if( path == null )
                    return;
                // ignore clicks on the root
                int pl = path.getPathCount();
                // A path count of 1 is the root alone; a click on a first-level node gives 2, so
                // only deeper clicks open the menu.
                if( pl <= 1 )
                    return;
                // get node data (from which userObject, a MIBNode can be gotten)
                final NodeData treeNode = (NodeData)path.getLastPathComponent();
                
                // Logs the whole path, from the root to the clicked node.
                log.info( "mouseClicked - RIGHT click on " + path );
                
                // make popup for right click
                JPopupMenu menu = new JPopupMenu("Options");
                // add an unload action
                menu.add(new AbstractAction("Unload MIB"){
                    // deleteMib receives the module name of the clicked node, so unloading any
                    // node removes the whole module containing it. The item is added even when the
                    // node has no MibNode; choosing it then does nothing. A failure is logged and
                    // shown in an error dialog owned by this dialog.
                    public void actionPerformed(ActionEvent event) {
                        MibNode node = treeNode.getUserObject();
                        if( node != null )
                        {   // unload MIB module associated with node
                            try 
                            {
                                mibTree.deleteMib( node.getModuleName() ); 
                            } catch (Exception xcpt) {
                                log.error(
                                    "mouseClicked.<unload MIB action>" +
                                        ".actionPerformed", xcpt );
                                // warn user of failure
                                ErrorDialog.showErrorDialog(
                                    dialogWindow, 
                                    "Error unloading MIB", 
                                    xcpt.getMessage(), xcpt);
                            }
                        }
                    }});
                
                // add an OID getter if allowed
                if( treeNode.getUserObject() != null )
                {
                    // The separator and both script getter items are added only for nodes that
                    // carry a MibNode.
                    menu.add(new JSeparator());
                    // add an OID getter action
                    menu.add(new AbstractAction("Script OID getter"){
                        // Builds one line that declares a variable holding the node's OID. For a
                        // node labelled ifNumber in module IF-MIB, it inserts "var ifNumberOID =
                        // snmp.getOID('IF-MIB', 'ifNumber'); // " followed by the node's numbered
                        // OID string and a newline.
                        public void actionPerformed(ActionEvent event) {
                            MibNode node = treeNode.getUserObject();
                            if( node != null )
                            {
                                try {
                                    // The label is used unchanged as part of a JavaScript
                                    // identifier, and the trailing newline makes repeated
                                    // insertions land on separate lines.
                                    String scriptlet = 
                                        "var " + node.getLabel() + "OID" + 
                                        " = snmp.getOID('" +
                                        node.getModuleName() + "', '" +
                                        node.getLabel() + "'); // " + 
                                        node.getNumberedOIDString() + '\n';
                                    // Inserts at the caret without replacing any selection; a
                                    // BadLocationException is only logged, and the script is then
                                    // left unchanged.
                                    SyntaxDocument doc = script.getDocument();
                                    doc.insertString(
                                        script.getCaretPosition(), 
                                        scriptlet, null);
                                } catch (BadLocationException xcpt) {
                                    log.error(
                                        "getJDialog." +
                                            "<Script OID getter menu>" + 
                                            ".actionPerformed", xcpt );
                                }
                            }
                        }});
                    // add an variable getter action
                    menu.add(new AbstractAction("Script variable getter"){
                        // Same as the OID getter, but the variable gets the value through
                        // snmp.get: for ifNumber in IF-MIB the line is "var ifNumber =
                        // snmp.get('IF-MIB', 'ifNumber'); // " plus the numbered OID string.
                        public void actionPerformed(ActionEvent event) {
                            MibNode node = treeNode.getUserObject();
                            if( node != null )
                            {
                                try {
                                    // The variable name is the bare label, with no OID suffix, so
                                    // it can't collide with a variable made by the OID getter for
                                    // the same node.
                                    String scriptlet = 
                                        "var " + node.getLabel() + 
                                        " = snmp.get('" +
                                        node.getModuleName() + "', '" +
                                        node.getLabel() + "'); // " + 
                                        node.getNumberedOIDString() + '\n';
                                    // Same insertion at the caret as the OID getter uses.
                                    SyntaxDocument doc = script.getDocument();
                                    doc.insertString(
                                        script.getCaretPosition(), 
                                        scriptlet, null);
                                } catch (BadLocationException xcpt) {
                                    log.error(
                                        "getJDialog." +
                                            "<Script variable getter menu>" + 
                                            ".actionPerformed", xcpt );
                                }
                            }
                        }});
                }
                // x and y are relative to the tree, which is also the component the menu is shown
                // on.
                menu.show((Component)e.getSource(), x, y);

            }});

        // load MIBs from list in a background thread
        ThreadPool.start(new Runnable(){

            // Passed to ThreadPool.start, so getJDialog does not wait for it, and whatever
            // loadMIBs does to the tree happens on a pool thread rather than the event thread.
            public void run() {
                loadMIBs( mibTree, uiObject );
                
            }}, "Loading MIBs from list");
        
        // build a text area in which to put description of MIB nodes
        // selected in the tree
        final JTextArea    descriptionField = new JTextArea();
        // build a text field in which to put syntax 
        final JTextField syntaxLabel = new JTextField();
        // build a text field in which to put status
        final JTextField statusLabel = new JTextField();
        // build a text field in which to put access 
        final JTextField accessLabel = new JTextField();
        // build a text field in which to put reference 
        final JTextField referenceLabel = new JTextField();
        // build a text field in which to put index 
        final JTextField indexLabel = new JTextField();
        // build a text field in which to put oid
        final JTextField oidLabel = new JTextField();
        
        // All six detail fields are read-only; only the tree selection listener writes them.
        syntaxLabel.setEditable(false);
        statusLabel.setEditable(false);
        accessLabel.setEditable(false);
        referenceLabel.setEditable(false);
        indexLabel.setEditable(false);
        oidLabel.setEditable(false);
        
        // make description read only too
        descriptionField.setEditable(false);
        // wrap description in a scroll pane
        JScrollPane    descriptionPane = new JScrollPane(descriptionField);
        // scroll vertically as needed
        descriptionPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // scroll horizontally as needed
        descriptionPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Preferred size of the scrolled description area inside the detail grid.
        descriptionPane.setPreferredSize(new Dimension( 420, 160 ));
        
        // add selection listener to update description, syntax etc.
        // to reflect selected MIB node.
        mibTree.addTreeSelectionListener( new TreeSelectionListener(){
            // Reads the selected MibNode on each selection change and fills the seven detail
            // widgets from it; when nothing is selected, or the node has no MibNode, all seven are
            // cleared.
            public void valueChanged(TreeSelectionEvent e) {
                MibNode node = mibTree.getSelectedMibNode();
                if( node != null )
                {
                    // set description field to description of node
                    descriptionField.setText(node.printDescription());
                    // get label for type
                    LeafSyntax    syntax = node.getSyntax();
                    // A node without a syntax shows an empty field instead of "null".
                    syntaxLabel.setText(syntax != null ? 
                        syntax.toString() : "");
                    // printStatus can throw ArrayIndexOutOfBoundsException; it is caught so that
                    // the status shows empty and the remaining fields are still filled.
                    try {
                        // attempt to get status
                        statusLabel.setText(node.printStatus());
                    } catch (ArrayIndexOutOfBoundsException xcpt) {
                        statusLabel.setText("");
                    }
                    // get access
                    accessLabel.setText(node.printAccess());
                    // get reference
                    referenceLabel.setText(node.printReference());
                    // get index
                    indexLabel.setText(String.valueOf(node.isIndex()));
                    // get oid
                    oidLabel.setText(node.getOIDString());
                }else
                {
                    // Clears every field so no detail of a previous selection remains on screen.
                    descriptionField.setText("");
                    syntaxLabel.setText("");
                    statusLabel.setText("");
                    accessLabel.setText("");
                    referenceLabel.setText("");
                    indexLabel.setText("");
                    oidLabel.setText("");
                }
            }
            }); 
        
        // add a button to import another MIB
        JButton addMIBButton = new JButton("Import MIB ...");
        
        // Lets the user pick several MIB files and imports each one into the tree, one after
        // another, through a separate Foxtrot task per file.
        addMIBButton.addActionListener( new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                // Multi-selection is on, the MIB filter is chosen first, and the "All files"
                // filter stays available in the chooser.
                JFileChooser chooser = new JFileChooser();
                chooser.setMultiSelectionEnabled( true );
                chooser.setAcceptAllFileFilterUsed(true);
                chooser.setFileFilter( new MIBFileFilter() );
                // Modal open dialog owned by the configuration dialog; anything but APPROVE_OPTION
                // imports nothing.
                int n = chooser.showOpenDialog(dialogWindow);
                if (n == JFileChooser.APPROVE_OPTION) 
                {   // process the user's selection
                    // Each file gets its own Worker.post, so files are imported in selection
                    // order; a failure on one file shows its own error and the loop goes on with
                    // the next.
                    File[] files = chooser.getSelectedFiles();
                    for( int i=0; i<files.length; i++ )
                    {
                        final File file = files[i];
                        try 
                        {
                            // Foxtrot runs the task away from the event thread and returns only
                            // when it ends, while events keep being dispatched, so the UI stays
                            // responsive during long MIB parses.
                            Worker.post(new Task(){
                                public Object run() {
                                    String fileString = file.toString();
                                    log.info( "Adding: " + fileString );
                                    try 
                                    {
                                        // The path is recorded only after addMib succeeds, so a
                                        // failed import is never added to loadedsMIBs.
                                        mibTree.addMib(fileString);
                                        loadedsMIBs.add(fileString);
                                    } catch (Exception e) {
                                        log.error( 
                                            "getJDialog." +
                                            "<addMIBButton action listener>" +
                                            ".actionPerformed" + 
                                            ".<Task>.run - " + fileString, e);
                                        ErrorDialog.showErrorDialog(
                                            dialogWindow, 
                                            "Error importing MIB", 
                                            e.getMessage(), e);
                                    }
                                    // The task's result is not used by the caller.
                                    return null;
                                }
                            });
                        } catch (Exception xcpt) {
                            // Catches anything Worker.post itself throws for this file; the task's
                            // own exceptions were already handled inside run.
                            log.error( 
                                "getJDialog." +
                                "<addMIBButton action listener>" +
                                ".actionPerformed", xcpt);
                        }
                    }
                    // Logs the total number of loaded modules once, after all selected files have
                    // been handled.
                    log.info(
                        "getJDialog." +
                        "<addMIBButton action listener>" +
                        ".actionPerformed - Module count: " + 
                        mibOps.getModuleSize() );
                }
            }});
        
        // Detail grid: labels in even columns with weightx 0 and value fields in odd columns with
        // weightx 1, so any extra width goes to the values.
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new GridBagLayout()); 
        GridBagConstraints gc = new GridBagConstraints();
        
        // fill BOTH and ipadx 5 are set once here and stay in effect for every later cell of this
        // panel, since the same constraints object is reused.
        gc.gridx = 0; gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.ipadx = 5;
        gc.weightx = 0;
        fieldPanel.add( new JLabel("Syntax: "), gc );
        gc.gridx = 1; gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        fieldPanel.add( syntaxLabel, gc );
        gc.gridx = 2; gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 0;
        fieldPanel.add( new JLabel("Status: "), gc );
        gc.gridx = 3; gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        fieldPanel.add( statusLabel, gc );

        gc.gridx = 0; gc.gridy = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 0;
        fieldPanel.add( new JLabel("Access: "), gc );
        gc.gridx = 1; gc.gridy = 1;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        fieldPanel.add( accessLabel, gc );
        gc.gridx = 2; gc.gridy = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 0;
        fieldPanel.add( new JLabel("Reference: "), gc );
        gc.gridx = 3; gc.gridy = 1;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        fieldPanel.add( referenceLabel, gc );

        gc.gridx = 0; gc.gridy = 2;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 0;
        fieldPanel.add( new JLabel("Index: "), gc );
        gc.gridx = 1; gc.gridy = 2;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        // Row 2 has a single pair, so the index field spans columns 1 to 3.
        gc.gridwidth = 3;
        fieldPanel.add( indexLabel, gc );

        gc.gridx = 0; gc.gridy = 3;
        // Resets the span to 1; without it the OID button would also take three columns.
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 0;
        // The button is also the row's label; clicking it copies the OID into the script.
        JButton oidButton = new JButton("Object ID: ");
        // wire button so oid's text is copied into script
        oidButton.addActionListener(new ActionListener(){

            // Inserts the selected node's numbered OID string at the script caret; with no MibNode
            // selected nothing happens.
            public void actionPerformed(ActionEvent e) {
                MibNode node = mibTree.getSelectedMibNode();
                if( node != null )
                {
                    try 
                    {
                        script.getDocument().insertString(
                            script.getCaretPosition(), 
                            node.getNumberedOIDString() , null);
                    } catch (BadLocationException xcpt) {
                        log.error("getJDialog.<OID button>.actionPerformed",
                            xcpt);
                    }
                }
            }});
        // Placed in column 0 of row 3, like the labels of the rows above.
        fieldPanel.add( oidButton, gc );
        gc.gridx = 1; gc.gridy = 3;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        // The OID field spans the three value columns, like the index field.
        gc.gridwidth = 3;
        fieldPanel.add( oidLabel, gc );
              

        
        gc.gridx = 0; gc.gridy = 4;
        // Explicitly 0 for the label cell, so only the description cell gets vertical weight.
        gc.weighty = 0;
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 0;
        fieldPanel.add( new JLabel("Description: "), gc );
        gc.gridx = 1; gc.gridy = 4;
        // REMAINDER makes the description the last cell of its row, and weighty 1 gives it all the
        // extra height of the panel.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        gc.weighty = 1;
        fieldPanel.add( descriptionPane, gc );

        // fixed size so that wrapping description 
        // cooperates with layout manager
        fieldPanel.setPreferredSize( new Dimension( 480, 240 ));
        
        // Stacks the detail grid above the Import MIB button, inside an etched border.
        JPanel mibViewPanel = new JPanel();
        mibViewPanel.setLayout( new BoxLayout( 
            mibViewPanel, BoxLayout.Y_AXIS ));
        
        mibViewPanel.add( fieldPanel );
        mibViewPanel.add( addMIBButton );
        mibViewPanel.setBorder(BorderFactory.createEtchedBorder());
        
        // Left side of the split: the tree on top, the node details and import button below it.
        JPanel browsingPanel = new JPanel();
        browsingPanel.setLayout( new BoxLayout(
            browsingPanel, BoxLayout.Y_AXIS ));
        browsingPanel.add( mibTree );
        browsingPanel.add( mibViewPanel );
        
        //
        // Editable options for scripts
        //
        
        JPanel editPanel = new JPanel();
        // The edit panel is a separate grid laid out with fresh constraints, so nothing set for
        // the detail grid carries over.
        editPanel.setLayout(new GridBagLayout()); 
        // A new GridBagConstraints, so no fill, ipadx or weight from the detail grid leaks into
        // this panel.
        gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        // The editor cell spans the whole row and takes all extra space, since it is the only cell
        // with nonzero weights.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        
        //
        // Script component;
        //
        
        script.setTabSize(3);
        // JavaScript token marking for syntax highlighting of the editor text.
        script.setTokenMarker(new JavaScriptTokenMarker());
        // Shows the stored script, or the Config default when the server returned no
        // configuration.
        script.setText(config.script);
        
        // Asks for keyboard focus each time the editor is added under a new ancestor, such as when
        // the dialog is built and shown.
        script.addAncestorListener(new AncestorListener(){

            public void ancestorAdded(AncestorEvent event) {
                // request focus on script panel when contained by an ancestor
                script.requestFocus();
            }

            public void ancestorRemoved(AncestorEvent event) {}

            public void ancestorMoved(AncestorEvent event) {}});
        
        
        editPanel.add( 
            new JEditTextAreaPanel(script),
            gc);
        
        // Weights and fill go back to 0 and NONE so the field rows below keep their natural height
        // and only the editor grows.
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        
        // add fields for name, path and ip address
        JTextField pathField = new JTextField(
            AlarmImpl.pathToString(config.path));
        
        // skip a line
        gc.gridy++;
        // A 15-pixel vertical gap between the editor and the field rows.
        editPanel.add(Box.createVerticalStrut(15), gc);

        // Each following row puts a right-aligned label in column 0 and a horizontally filled
        // field in column 1; gridx++ and gridx-- switch between these two columns.
        gc.gridwidth = 1;
        gc.gridy++;
        gc.anchor = GridBagConstraints.EAST;
        editPanel.add(new JLabel("Name: "), gc);
        // Filled with the stored name; its document listener decides whether OK is enabled.
        JTextField nameField = new JTextField(config.name);
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridx++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        editPanel.add(nameField, gc);
        gc.fill = GridBagConstraints.NONE;
        
        gc.gridy++;
        // Back to column 0 for the next row's label.
        gc.gridx--;
        gc.anchor = GridBagConstraints.EAST;
        editPanel.add(new JLabel("Path: "), gc);
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridx++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        editPanel.add(pathField, gc);
        gc.fill = GridBagConstraints.NONE;
        
        gc.gridy++;
        // Back to column 0 for the agent-host label.
        gc.gridx--;
        gc.anchor = GridBagConstraints.EAST;
        editPanel.add(new JLabel("Agent host: "), gc);
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridx++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Final because the OK handler reads it when building the new Config.
        final JTextField agentHostField = new JTextField(
                config.ipAddress);
        editPanel.add(agentHostField, gc);
        gc.fill = GridBagConstraints.NONE;
        
        //
        // ok button
        //
        
        final JButton okButton = new JButton("OK");
        // add a document listener to update ok label
        nameField.getDocument().addDocumentListener(new DocumentListener(){
            // Insertions and removals are both handled by changedUpdate, so every edit re-checks
            // the name.
            public void insertUpdate(DocumentEvent e) { changedUpdate(e); }
            public void removeUpdate(DocumentEvent e) { changedUpdate(e); }
            public void changedUpdate(DocumentEvent e) 
            {
                // OK is enabled only while the trimmed name has at least one character; for
                // example, a name of three spaces disables it.
                okButton.setEnabled( nameField.getText().trim().length() > 0 );
            }});
        // Sets the starting state from the stored name; afterwards every edit of the name field
        // decides it.
        okButton.setEnabled( config.name != null );
        // wire action to place represented data into server
        okButton.addActionListener( new ActionListener(){
            // Builds a new Config from the four edited values and saves it on the server; only
            // after the save returns without an exception is the dialog disposed.
            public void actionPerformed(ActionEvent e) {
                // show progress pane
                progressPane.setVisible(true);
                // create a new config object
                final Config    newConfig = new Config();
                // Only name, path, agent host and script come from the dialog; snmpCommunity,
                // snmpAgentPort and snmpVersion keep Config's defaults, because there are no
                // fields for them.
                newConfig.name = nameField.getText();
                // Converts the path text back into the String array that pathToString turned into
                // text when the field was filled.
                newConfig.path = AlarmImpl.stringToPath(
                                    pathField.getText());
                // The agent host is taken as typed, without any check.
                newConfig.ipAddress = agentHostField.getText();
                newConfig.script = script.getText();
                try {

                    // Worker.post blocks this handler until the server call ends while events keep
                    // being dispatched, so the glass pane can paint. Any exception the call throws
                    // is rethrown here, skipping dispose and reaching one of the catch blocks.
                    Worker.post(new Task(){
                        public Object run() throws RemoteException {
                            // set server config
                            gsm.setPluginConfiguration(
                                pluginHandle, null, newConfig);
                            return null;
                        }});
                    // hide window if no exception thrown
                    dialogWindow.dispose();
                } 
                catch (EvaluatorException xcpt) 
                {   // Probably a script compilation exception
                    log.error("getJDialog.okButtonAction - applying configuration", 
                        xcpt);
                    ErrorDialog.showErrorDialog(dialogWindow,
                                "JavaScript error", 
                                xcpt.details() + 
                                " while evaluating onInit event handler\n"
                                + "on line " + xcpt.lineNumber() + 
                                ", column " + xcpt.columnNumber() + ":\n" +
                                xcpt.lineSource(), xcpt);
                }
                catch (Exception xcpt) {
                    // log exception details
                    log.error("getJDialog.okButtonAction - applying configuration", 
                        xcpt);
                    // Notify failure to save config
                    ErrorDialog.showErrorDialog(dialogWindow,
                                "An error occured", 
                                "An error occured while saving configuration", 
                                xcpt);
                    
                }finally
                {
                    // hide progress pane
                    progressPane.setVisible(false);
                }
            }});

      
        //
        // Cancel button
        //
        
        // add a cancel button for danger-free cancelling
        final JButton cancelButton = new JButton("Cancel");
        // close window on cancel
        cancelButton.addActionListener( new ActionListener(){
            // Always closes the dialog; the server's plug-in is destroyed only when the role
            // object says the configuration was not already saved, and a RemoteException from that
            // call is only logged.
            public void actionPerformed(ActionEvent e) {
                // dispose ui
                dialogWindow.dispose();
                // if admin component hasn't saved config, 
                // destroy plug-in handle
                if( ! uiObject.alreadySaved )
                {
                    try {
                        // destroy plug-in handle
                        gsm.destroyPlugin(pluginHandle);
                    } catch (RemoteException xcpt) {
                        // debug destroy plug-in exception
                        log.error(
                            "getJDialog.cancelButtonListener" + 
                            ".actionPerformed - destroying plugin", xcpt);
                    }
                }
            }});

        // Holds, from left to right: OK, Cancel, the help link, the syntax check button and
        // Package.
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        // The manual is looked up as a class-path resource by its absolute path and opened through
        // the help link; the last argument is passed along to the link.
        HelpLink helpLink = new HelpLink(
            "JavaScript help", dialogWindow, (ImageIcon)null, 
            this.getClass().getResource(
                "/com/briberia/icontrol/gsm/server/core/js" +
                "/GSMScriptingManual.html"),
            "SNMP manager plugin");
        
        buttonPanel.add(helpLink);
        
        // Both calls are static: the first builds the syntax check button, and the second gives
        // CheckJavaScriptSyntax this dialog's editor to check.
        buttonPanel.add(CheckJavaScriptSyntax.buildCheckJS());
        CheckJavaScriptSyntax.setTextArea(script);
        
        // add a button to package the plugin (generate source
        // for a Java plugin)
        JButton packageButton = new JButton(new AbstractAction("Package..."){

            // Requires a non-blank plug-in name, asks for a target directory until the user
            // settles on a file, then writes a generated Java source file named after the plug-in.
            public void actionPerformed(ActionEvent e) 
            {   // get plugin name from name field
                // The raw name is used later, not its trimmed form, so leading or trailing spaces
                // end up in the file and class names.
                String  name = nameField.getText();
                // validate name
                if( name == null || name.trim().length() == 0 )
                {   // Warn user that a plugin name must be given
                    JOptionPane.showMessageDialog(
                        dialogWindow, 
                        "Please enter a name for the plug-in and try again.", 
                        "Plug-in name required", JOptionPane.ERROR_MESSAGE);
                    // bailout
                    return;
                }
                // prepare a file chooser
                JFileChooser    fc = new JFileChooser();
                
                // Only a directory is chosen; the file name comes from the plug-in name, so name
                // Router gives RouterPlugin.java in that directory.
                fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
                // Starting from NO_OPTION makes the loop run at least once, and answering No to
                // overwriting sets NO_OPTION again, so the chooser reopens.
                int retVal = JOptionPane.NO_OPTION;
                File file= null;
                while( retVal == JOptionPane.NO_OPTION )
                {
                    // Cancelling the chooser abandons packaging without writing anything.
                    if( fc.showSaveDialog(dialogWindow) == JFileChooser.CANCEL_OPTION )
                        return;
                    File directory = fc.getSelectedFile();
                    // The file name is the raw plug-in name with "Plugin.java" appended.
                    file = new File( directory, name + "Plugin.java" );
                    // An existing file needs confirmation: Yes ends the loop and the file is
                    // overwritten, No reopens the chooser, and Cancel or closing the dialog stops
                    // packaging.
                    if( file.exists() )
                    {   // confirm that an existing file 
                        // with the same name can be overwritten
                        retVal = JOptionPane.showConfirmDialog(
                            dialogWindow,  
                            "A file with the same name already exists." +
                            "Do you want to replace it?", 
                            "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION);
                        // CLOSED_OPTION is returned when the confirmation dialog is closed without
                        // choosing any button.
                        if( retVal == JOptionPane.CANCEL_OPTION || retVal == JOptionPane.CLOSED_OPTION )
                            return;
                        // if not confirmed, ask again for destination source 
                    }else
                        // a new file needs no confirmation
                        retVal = JOptionPane.YES_OPTION;
                }
                // At this point we have the file to save the source into
                // Generate the source
                String source =  
                    "/*\n" + 
                    " * Generated by GSM SNMP SDK on " + new Date() + "\n" +
                    " * as " + file + "\n" +
                    " */\n" + // closer
                    "package com.briberia.icontrol.gsm.server.plugins.providers.snmp;\n" +
                    "\n" + 
                    "import org.mozilla.javascript.Function;\n" +
                    "\n" +
                    // 
                    // class
                    // 
                    "\n" +
                    "public class " + name + "Plugin extends BasePlugin {\n" +
                    "\n" +
                    // 
                    // declare a plug-in name
                    // 
                    "   public static final String PLUGIN_NAME = \"" + name +
                    "\";\n" + // closer
                    "\n" +
                    // 
                    // put script content
                    // 
                    "   public static final String " + "SCRIPT" + " =\n" +
                    "      \"" + 
                    escape(script.getText()) + // escaped content
                    "\";\n\n" + // closer
                    // 
                    // compiled script function
                    // 
                    "\n" +
                    "   static Function function = compileScript(SCRIPT, PLUGIN_NAME);\n" +
                    "\n" +
                    // 
                    // accessor for the compiled function
                    // 
                    "\n" +
                    "   protected Function getFunction() {\n" + 
                    "      return function;\n" + 
                    "   }\n" +
                    // close class definition
                    "}\n";
                
                // write source to file
                try 
                {
                    // Writes the generated class: it declares PLUGIN_NAME, the escaped script as
                    // the SCRIPT constant, and a static Function compiled once from SCRIPT through
                    // compileScript in the class initializer. FileWriter uses the platform's
                    // default character encoding.
                    FileWriter  fw = new FileWriter(file);
                    fw.write(source);
                    fw.flush();
                    fw.close();
                } catch (IOException xcpt) {
                    // An IOException is only logged; no message is shown to the user.
                    log.error("getJDialog.<AbstractAction>.actionPerformed", 
                        xcpt);
                }
                
            }
            
            /**
             * Escape backslashes, tabs, quotes and line breaks of the
             * script so it fits in a Java string literal
             * @param in the script text
             */
            public String escape( String in )
            {
                // Backslashes are doubled first, so the backslashes added by the later
                // replacements are not doubled again. Each newline becomes an escaped newline that
                // closes the literal, followed by a plus sign, a line break and an opening quote,
                // so every script line is its own concatenated literal. For example, a="x"
                // followed by a new line and b becomes a=\"x\"\n" + and then, on the next line,
                // "b.
                return
                    in.replaceAll( "\\\\", "\\\\\\\\" ).
                       replaceAll( "\t", "\\\\t" ).
                       replaceAll( "\"", "\\\\\"" ).
                       replaceAll( "\n", "\\\\n\" +\n      \"" );
            }
        });
        
        // Package is the last button in the row.
        buttonPanel.add(packageButton);

        // Back to column 0, one row below the agent host, with the button row spanning both
        // columns.
        gc.gridx--;
        gc.gridy++;
        gc.gridwidth = 2;
        editPanel.add(buttonPanel, gc);


        //
        // Build top level split panel
        //
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
            browsingPanel, editPanel);
        // One-touch arrows let either side be collapsed with a single click.
        splitPane.setOneTouchExpandable(true);
        // The split pane is the dialog's only content; the progress glass pane sits above it.
        dialogWindow.getContentPane().add(splitPane);
        
        // set size for content
        dialogWindow.pack();
        // The dialog is packed but not shown; the caller decides when to make it visible.
        return dialogWindow;
    }

    /**
     * Hook for preloading MIBs onto the tree; currently loads nothing.
     * @param tree the tree on which the MIBs would be loaded
     * @param uiObject contains the ui parameters
     */
    private void loadMIBs(MibTree tree, PluginUIRoleObject uiObject) {
    }

    /**
     * A file extension filter for selecting MIBS
     */
    public class MIBFileFilter extends FileFilter {

        /**
         * Directories always pass so the user can browse into them, and names without any dot pass
         * too, such as RFC1213-MIB. Other names pass only when they end in .mib, .txt or .my,
         * matched on the lowercased name, so IF-MIB.MY passes while notes.doc is hidden.
         */
        public boolean accept(File f) 
        {
            if( f.isDirectory() )
                return true;
            String fname = f.getName().toLowerCase();
            // Any dot counts here, so a name like v2.backup has a dot and still has to match one
            // of the three extensions.
            if( fname.indexOf('.') < 0 )
                return true;
            return fname.endsWith(".mib") || fname.endsWith(".txt") 
                || fname.endsWith(".my"); 
        }


        /**
         * Text shown for this filter in the file chooser's filter list.
         */
        public String getDescription() {
            return "MIB files (.mib, .txt, .my)";
        }
    }

    /**
     * Tree cell renderer that prints tool tips. I.e. text that is 
     * not fully shown will be seen on mouse hover
     */
    public class MIBTreeCellRenderer 
        extends JLabel 
        implements TreeCellRenderer {
        
        /**
         * One JLabel serves every cell, so each call sets every property that differs between
         * cells: text, tooltip, icon, font and colours. setOpaque(true) is needed for the
         * background colour to be painted at all.
         */
        public Component getTreeCellRendererComponent(
              JTree  tree,
              Object value,
              boolean   selected,
              boolean   expanded,
              boolean   leaf,
              int   row,
              boolean   hasFocus) {

            // The cast only works on trees whose nodes are NodeData, such as the one inside
            // MibTree.
            NodeData    nodedata = (NodeData)value;
            String   s = nodedata.toString();
            setText(s);
            // set tool tip
            setToolTipText(s);

            // The icon follows the node's expanded state, using the icons NodeData supplies.
            if (expanded) {
              setIcon(nodedata.getExpandedIcon());
            } else {
              setIcon(nodedata.getCollapsedIcon());
            }

            // The font also comes from the node.
            setFont(nodedata.getFont());
            setOpaque(true);
            // Selected rows use the look-and-feel's tree selection colours; other rows use the
            // tree's own colours.
            if (selected) {
              setBackground(
                UIManager.getColor("Tree.selectionBackground"));
              setForeground(
                UIManager.getColor("Tree.selectionForeground"));
            } else {
              setBackground(tree.getBackground());
              setForeground(tree.getForeground());
            }

            // Returns the same label instance on every call.
            return this;
    }} 
    
    /*
     * Debugging wrapper that logs calls to MibOperations
     */
    
    public class MyMibOperations extends MibOperations
    {
        /**
         * Each instance has its own logger reference under this inner class's category, which
         * hides the factory's static logger inside this class.
         */
        private final Logger log = 
            Logger.getLogger(MyMibOperations.class);
        /**
         * The superclass constructor runs first, then the construction is logged.
         */
        public MyMibOperations() {
            super();
            log.info("<init>");
        }

        public void addChecks(byte[] checks, byte parsingLevel)
        {
            log.info("addChecks");
            super.addChecks(checks, parsingLevel);
        }
        
        public void addLabel(String label)
        {
            log.info("addLabel");
            super.addLabel(label);
        }
        
        public void createCompiledMibs(String path) throws MibException,
        IOException,
        FileNotFoundException
        {
            log.info("createCompiledMibs");
            super.createCompiledMibs(path);
        }
        
        public SnmpVarBind createVariableBinding(String name,String[] indexes,
                String value)
        throws IllegalArgumentException,SnmpException
        {
            log.info("createVariableBinding");
            return super.createVariableBinding(name,indexes,value);
        }
        
        public void enableDisplayHint(boolean enable)
        {
            log.info("enableDisplayHint");
            super.enableDisplayHint(enable);
        }
        
        public String encodeInstanceString(Vector names,Vector values)
        throws NumberFormatException
        {
            log.info("encodeInstanceString");
            return super.encodeInstanceString(names,values);
        }
        
        /**
         * Logs the parsing level it was asked for before delegating.
         */
        public byte[] getChecks(byte parsingLevel)
        {
            log.info("getChecks - " + parsingLevel);
            return super.getChecks(parsingLevel);
        }
        
        public byte getDatabaseName()
        {
            log.info("addChecks");
            return super.getDatabaseName();
        }
        
        public Vector getErrorMessages(String moduleName)
        {
            log.info("getErrorMessages");
            return super.getErrorMessages(moduleName);
        }
        
        /**
         * Calls super first so the log line can include the returned vector of module names.
         */
        public Vector getErrorModuleNames()
        {
            Vector errorModuleNames = super.getErrorModuleNames();
            log.info("getErrorModuleNames - " + errorModuleNames);
            return errorModuleNames;
        }
        
        public String getErrorString(SnmpPDU pdu)
        {
            log.info("getErrorString");
            return super.getErrorString(pdu);
        }
        
        public boolean getIgnoreSpecificControlCodes()
        {
            log.info("getIgnoreSpecificControlCodes");
            return super.getIgnoreSpecificControlCodes();
        }
        
        public byte getImportsParsingLevel()
        {
            log.info("getImportsParsingLevel");
            return super.getImportsParsingLevel();
        }
        
        public String getInstanceString(SnmpOID oid,MibNode node)
        {
            log.info("getInstanceString");
            return super.getInstanceString(oid,node);
        }
        
        public String getInstanceString(SnmpOID oid)
        {
            log.info("getInstanceString");
            return super.getInstanceString(oid);
        }
        
        public LeafSyntax getLeafSyntax(SnmpOID oid)
        {
            log.info("getLeafSyntax");
            return super.getLeafSyntax(oid);
        }
        
        public MibModule getMibModule(MibNode node)
        {
            // Logs the node through its toString before delegating.
            log.info("getMibModule - node=" + node);
            return super.getMibModule(node);
        }
        
        public MibModule getMibModule(String moduleName)
        {
            // Logs the requested module name before delegating.
            log.info("getMibModule - String=" + moduleName);
            return super.getMibModule(moduleName);
        }
        
        public Enumeration getMibModuleNames()
        {
            log.info("getMibModuleNames");
            return super.getMibModuleNames();
        }
        
        public Enumeration getMibModules()
        {
            log.info("getMibModules");
            return super.getMibModules();
        }
        
        public MibNode getMibNode(SnmpOID oid)
        {
            log.info("getMibNode");
            return super.getMibNode(oid);
        }
        
        public MibNode getMibNode(String moduleName,String label)
        {
            log.info("getMibNode");
            return super.getMibNode(moduleName,label);
        }
        
        public MibNode getMibNode(String label)
        {
            log.info("getMibNode");
            return super.getMibNode(label);
        }
        
        public MibNode getMibNode(Vector names)
        {
            log.info("getMibNode");
            return super.getMibNode(names);
        }
        
        public String getMibPath()
        {
            log.info("getMibPath");
            return super.getMibPath();
        }
        
        public MibTrap getMibTrap(SnmpOID oid,int genericTrap,int specificTrap)
        {
            log.info("getMibTrap");
            return super.getMibTrap(oid,genericTrap,specificTrap);
        }
        
        public String getModuleNameDefinition(String filename)
        throws MibException,IOException,FileNotFoundException
        {
            log.info("getModuleNameDefinition");
            return super.getModuleNameDefinition(filename);
        }
        
        public String[] getModuleNameDefinitions(String filename)
        throws FileNotFoundException,MibException,IOException
        {
            // Calls super first; if parsing the file throws, nothing is logged and the exception
            // goes straight to the caller. Otherwise the file name and the returned names are
            // logged as a list.
            String[] moduleNameDefinitions = 
                super.getModuleNameDefinitions(filename);
            log.info("getModuleNameDefinitions - " + filename + 
                    " - " + Arrays.asList(moduleNameDefinitions));
            return moduleNameDefinitions;
        }
        
        public int getModuleSize()
        {
            log.info("getModuleSize");
            return super.getModuleSize();
        }
        
        public String getMultipleRevision()
        {
            // Calls super first so the returned revision string can be logged.
            String revisions = super.getMultipleRevision();
            log.info("getMultipleRevision - " + revisions);
            return revisions;
        }
        
        public MibNode getNearestNode(SnmpOID oid)
        {
            log.info("getNearestNode");
            return super.getNearestNode(oid);
        }
        
        public Vector getNodesFromNames(Vector names)
        {
            log.info("getNodesFromNames");
            return super.getNodesFromNames(names);
        }
        
        public Vector getNodesFromString(String nodeString)
        {
            log.info("getNodesFromString");
            return super.getNodesFromString(nodeString);
        }
        
        public NotificationType getNotificationType(SnmpOID oid)
        {
            log.info("getNotificationType");
            return super.getNotificationType(oid);
        }
        
        public boolean getOverwriteCMI()
        {
            log.info("getOverwriteCMI");
            return super.getOverwriteCMI();
        }
        
        public byte getParsingLevel()
        {
            log.info("getParsingLevel");
            return super.getParsingLevel();
        }
        
        public String getSerializedMibFileName()
        {
            log.info("getSerializedMibFileName");
            return super.getSerializedMibFileName();
        }
        
        public SnmpOID getSnmpOID(String name)
        {
            log.info("getSnmpOID");
            return super.getSnmpOID(name);
        }
        
        public LeafSyntax getSyntaxByName(String name)
        {
            log.info("getSyntaxByName");
            return super.getSyntaxByName(name);
        }
        
        public boolean getThrowFileNotFound()
        {
            log.info("getThrowFileNotFound");
            return super.getThrowFileNotFound();
        }
        
        /**
         * Only the method name is logged; none of the four arguments appear in the log.
         */
        public void initJdbcParams(String driver,String url,String user,
                String password)
        throws MibException
        {
            log.info("initJdbcParams");
            super.initJdbcParams(driver,url,user,password);
        }
        
        public boolean isDBConnected()
        {
            log.info("isDBConnected");
            return super.isDBConnected();
        }
        
        public boolean isDisplayHintEnabled()
        {
            log.info("isDisplayHintEnabled");
            return super.isDisplayHintEnabled();
        }
        
        public boolean isLoadFromCompiledMibs()
        {
            log.info("isLoadFromCompiledMibs");
            return super.isLoadFromCompiledMibs();
        }
        
        public boolean isLoadFromDatabase()
        {
            log.info("isLoadFromDatabase");
            return super.isLoadFromDatabase();
        }
        
        public boolean isLoadFromSerializedMibs()
        {
            log.info("isLoadFromSerializedMibs");
            return super.isLoadFromSerializedMibs();
        }
        
        public boolean isMultipleRevision()
        {
            // Calls super first so the returned flag appears in the log line.
            boolean mr = super.isMultipleRevision();
            log.info("isMultipleRevision - " + mr);
            return mr;
        }
        
        public boolean isOverwriteCMI()
        {
            log.info("isOverwriteCMI");
            return super.isOverwriteCMI();
        }
        
        public boolean isOverwriteDatabase()
        {
            log.info("isOverwriteDatabase");
            return super.isOverwriteDatabase();
        }
        
        public boolean isOverwriteSerializedMibs()
        {
            log.info("isOverwriteSerializedMibs");
            return super.isOverwriteSerializedMibs();
        }
        
        public boolean isReadDesc()
        {
            log.info("isReadDesc");
            return super.isReadDesc();
        }
        
        public boolean isSerializeMibs()
        {
            // Calls super first so the returned flag appears in the log line.
            boolean b = super.isSerializeMibs();
            log.info("isSerializeMibs - " + b);
            return b;
        }
        
        public boolean isShowImportedIndex()
        {
            log.info("isShowImportedIndex");
            return super.isShowImportedIndex();
        }
        
        /**
         * Stays synchronized, so calls on the same instance are serialized; it logs the applet and
         * URL before loading.
         */
        public synchronized MibModule loadMibModule(Applet applet,URL url)
        throws MibException,IOException,FileNotFoundException
        {
            log.info("loadMibModule(" + applet + ", " + url + ")");
            return super.loadMibModule(applet,url);
        }
        
        public MibModule loadMibModule(String module)
        throws MibException,IOException,FileNotFoundException
        {
            // Logs the requested module string before loading it.
            log.info("loadMibModule(" + module + ")");
            return super.loadMibModule(module);
        }
        
        public void loadMibModules(Applet applet,String modules)
        throws MibException,IOException,FileNotFoundException
        {
            log.info("loadMibModules(Applet,String)");
            super.loadMibModules(applet,modules);
        }
        
        public void loadMibModules(String modules)
        throws MibException,IOException,FileNotFoundException
        {
            log.info("loadMibModules(String)");
            super.loadMibModules(modules);
        }
        
        public void registerParsingLevel(byte parsingLevel,byte[] checks)
        {
            log.info("registerParsingLevel");
            super.registerParsingLevel(parsingLevel,checks);
        }
        
        public void removeChecks(byte[] checks,byte parsingLevel)
        {
            log.info("removeChecks");
            super.removeChecks(checks,parsingLevel);
        }
        
        public void setDatabaseName(byte databaseName)
        {
            log.info("setDatabaseName");
            super.setDatabaseName(databaseName);
        }
        
        public void setDebug(boolean debug)
        {
            log.info("setDebug");
            super.setDebug(debug);
        }
        
        public void setIgnoreSpecificControlCodes(boolean ignore)
        {
            log.info("setIgnoreSpecificControlCodes");
            super.setIgnoreSpecificControlCodes(ignore);
        }
        
        public void setImportsParsingLevel(byte parsingLevel)
        {
            log.info("setImportsParsingLevel");
            super.setImportsParsingLevel(parsingLevel);
        }
        
        public void setLoadFromCompiledMibs(boolean loadFromCompiledMibs)
        {
            log.info("setLoadFromCompiledMibs");
            super.setLoadFromCompiledMibs(loadFromCompiledMibs);
        }
        
        public void setLoadFromDatabase(boolean loadFromDatabase)
        {
            log.info("setLoadFromDatabase");
            super.setLoadFromDatabase(loadFromDatabase);
        }
        
        public void setLoadFromSerializedMibs(boolean loadFromSerializedMibs)
        {
            log.info("setLoadFromSerializedMibs");
            super.setLoadFromSerializedMibs(loadFromSerializedMibs);
        }
        
        public void setMibFileExtension(String extension)
        {
            log.info("setMibFileExtension");
            super.setMibFileExtension(extension);
        }
        
        public void setMibPath(String path)
        {
            log.info("setMibPath");
            super.setMibPath(path);
        }
        
        public void setMultipleRevision(String revision)
        {
            log.info("setMultipleRevision");
            super.setMultipleRevision(revision);
        }
        
        public void setOverwriteCMI(boolean overwrite)
        {
            log.info("setOverwriteCMI");
            super.setOverwriteCMI(overwrite);
        }
        
        public void setOverwriteDatabase(boolean overwrite)
        {
            log.info("setOverwriteDatabase");
            super.setOverwriteDatabase(overwrite);
        }
        
        public void setOverwriteSerializedMibs(boolean overwrite)
        {
            log.info("setOverwriteSerializedMibs");
            super.setOverwriteSerializedMibs(overwrite);
        }
        
        public void setParsingLevel(byte parsingLevel)
        {
            log.info("setParsingLevel");
            super.setParsingLevel(parsingLevel);
        }
        
        public void setReadDesc(boolean readDesc)
        {
            log.info("setParsingLevel");
            super.setReadDesc(readDesc);
        }
        
        public void setSerializedMibFileName(String fileName)
        {
            log.info("setSerializedMibFileName");
            super.setSerializedMibFileName(fileName);
        }
        
        public void setSerializeMibs(boolean serialize)
        {
            log.info("setSerializeMibs");
            super.setSerializeMibs(serialize);
        }
        
        public void setShowImportedIndex(boolean show)
        {
            log.info("setShowImportedIndex");
            super.setShowImportedIndex(show);
        }
        
        public void setThrowFileNotFound(boolean throwFileNotFound)
        {
            log.info("setShowImportedIndex");
            super.setThrowFileNotFound(throwFileNotFound);
        }
        
        public String toByteString(SnmpPDU pdu)
        {
            log.info("toByteString");
            return super.toByteString(pdu);
        }
        
        public String toByteString(SnmpVar var,SnmpOID oid)
        {
            log.info("toByteString");
            return super.toByteString(var,oid);
        }
        
        public String toByteString(SnmpVarBind varBind)
        {
            log.info("toByteString");
            return super.toByteString(varBind);
        }
        
        public String toShortString(SnmpOID oid)
        {
            log.info("toShortString");
            return super.toShortString(oid);
        }
        
        public String toString(SnmpOID oid)
        {
            log.info("toString");
            return super.toString(oid);
        }
        
        public String toString(SnmpPDU pdu)
        {
            log.info("toString");
            return super.toString(pdu);
        }
        
        public String toString(SnmpVar var,SnmpOID oid)
        {
            log.info("toString");
            return super.toString(var,oid);
        }
        
        public String toString(SnmpVarBind varBind)
        {
            log.info("toString");
            return super.toString(varBind);
        }
        
        public String toTagString(SnmpVarBind varBind)
        {
            log.info("toTagString");
            return super.toTagString(varBind);
        }
        
        public void unloadAllMibModules()
        {
            log.info("unloadAllMibModules");
            super.unloadAllMibModules();
        }
        
        public boolean unloadMibModule(MibModule module)
        {
            log.info("unloadMibModule");
            return super.unloadMibModule(module);
        }
        
        public MibModule unloadMibModule(String moduleName)
        {
            log.info("unloadMibModule");
            return super.unloadMibModule(moduleName);
        }
        
        public String varBindsToString(SnmpPDU pdu)
        {
            log.info("varBindsToString");
            // Last logging override; like the others it returns the superclass result unchanged.
            return super.varBindsToString(pdu);
        }
        
    }

    /**
     * Configuration used by the admin configuration UI
     */
    public static class Config implements Serializable
    {

        /**
         * A fixed version identifier, so Config objects serialized before keep deserializing as
         * long as the field layout stays compatible.
         */
        private static final long serialVersionUID = -5591665252072942834L;
        /**
         * Empty by default, which the OK button's document listener treats as a missing name once
         * the field is edited.
         */
        public String name = "";
        /**
         * No default script; a fresh configuration gives the editor whatever setText makes of the
         * null value.
         */
        public String script;
        /**
         * Array form of the path; AlarmImpl.pathToString and AlarmImpl.stringToPath convert it to
         * and from the text field.
         */
        public String path[] = null;
        /**
         * Default agent host shown in the Agent host field of a new configuration.
         */
        public String ipAddress = "snmp-agent.example";
        
        /**
         * The dialog has no fields for this value or for the two below, so every save made through
         * OK writes these defaults.
         */
        public String snmpCommunity = "public";
        /**
         * 161 is the standard SNMP agent port.
         */
        public int snmpAgentPort = 161;
        /**
         * Default protocol version string of a new configuration.
         */
        public String snmpVersion = "v1";
    }
}
