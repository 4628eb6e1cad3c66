/*
 * Builds the Driver Creator's MIB browsing pane: a vertical split with a MIB tree on top and,
 * below it, a read-only details area plus a live value viewer with a Refresh button. Selecting a
 * tree node first runs doValueChange, which fills the details text and records selectedMibNode,
 * then showSNMPData, which hands an SNMP get or walk of that node to ThreadPool.start and appends
 * the result to the viewer. Right-clicking opens a popup whose items depend on the driver
 * creator's current perspective: alarm entries for "Design", scriptlet insertion for "Script
 * Editor", plus MIB unloading in every case. Tree and MIB operations are fetched from mibHelper on
 * every use rather than stored. MIB files can be compiled and loaded from disk with
 * importMibLocal, and a remote MIB chooser is wired through createLoadRemoteMibsAction, which must
 * run before setCurrentHost.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.LeafSyntax;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.ui.MibBrowser;
import com.adventnet.snmp.ui.MibTree;
import com.adventnet.snmp.ui.NodeData;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.tools.MibBrowserHelper;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The custom MIB Browser panel for the Driver Creator utility.
 * 
 * This dialog panel displays a JPanel that contains a MIB Tree workspace where 
 * users can populate with remote MIBs, or MIBs found on their file system.
 */
public final class MIBBrowser extends JSplitPane implements MouseListener {
    private static final long serialVersionUID = 7015242835620650732L;
    private static final Logger log = Logger.getLogger( MIBBrowser.class );
    /** The ".mib" extension*/
    public static final String _MIB = ".mib";
    /** The ".cmi" extension*/
    public static final String _CMI = ".cmi";
    /** The ".cds" extension*/
    public static final String _CDS = ".cds";
    /**
     * Source of the underlying MIB browser; getMibTree, getMIBOperations and
     * createLoadRemoteMibsAction all ask it for the browser each time they are called.
     */
    private MibBrowserHelper mibHelper = new MibBrowserHelper( true );
    /**
     * Node last chosen for display and querying. doValueChange writes it on the Swing side, and
     * the Runnables passed to ThreadPool.start read it when they run, so a query reflects whatever
     * node is set at that moment.
     */
    private MibNode selectedMibNode;
    private SNMPDriverCreator driverCreator = null;
    private JEditTextArea script;
    /**
     * Shows node, trap or textual-convention details; this placeholder text is restored when the
     * tree selection is cleared.
     */
    private JTextArea detailsField = new JTextArea( "Select a MIB node" );
    /**
     * Accumulates query output: successful results are appended, while the "No HOST" and timeout
     * messages replace the whole text.
     */
    private final JTextArea oidValueViewer = new JTextArea();
    private EditorTabs designPanel;
    /**
     * Assigned only by createLoadRemoteMibsAction; setCurrentHost dereferences it, so that method
     * has to run first.
     */
    private MibBrowserHelper.RemoteMibChooser mibChooser;

    /**
     * Constructor for the MIB browser dialog.
     * by default it has the MIB tree in the top panel and the detailed information
     * about the selected MIB node in the bottom panal.
     *
     * @param driverCreator the reference to the driver creator dialog being displayed
     */
    public MIBBrowser( SNMPDriverCreator driverCreator, final EditorTabs localDesignPanel ) {
        // A vertical split puts the tree in the top component and the details panel in the bottom
        // one, as added at the end of this constructor.
        super( JSplitPane.VERTICAL_SPLIT );
        
        // The cast applies to the height before the integer math, so a 500-pixel preferred height
        // gives 500*3/5 = 300 and 501 also gives 300, leaving the tree about three fifths of the
        // pane.
        setDividerLocation((int) driverCreator.getMainDialog().getPreferredSize().getHeight() * 3 / 5);
        
        designPanel = localDesignPanel;
        this.driverCreator = driverCreator;
        // the tree
        getMibTree().getTree().addMouseListener( this );
        // text field for node details
        detailsField.setEditable( false );
        // doValueChange must run before showSNMPData so selectedMibNode already points at the new
        // node when the query is handed off.
        getMibTree().addTreeSelectionListener( new TreeSelectionListener() {
           public void valueChanged( TreeSelectionEvent e ) {
              doValueChange();
              showSNMPData();
           }
        } );
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout( new GridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();
        // REMAINDER places each added component on its own row, and equal weights make the details
        // scroll pane and the viewer panel share the spare height.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        JComponent oidValueViewer = createOidValueViewerPanel();
        fieldPanel.add( new JScrollPane(detailsField), gc );
        fieldPanel.add( oidValueViewer, gc );
        // The tree component comes from mibHelper's browser rather than being built here, so this
        // pane only hosts it.
        add( getMibTree(), JSplitPane.TOP );
        add( fieldPanel, JSplitPane.BOTTOM );
     }

    /**
     * Builds the panel holding the Refresh button and the scrolling viewer; the button repeats the
     * same get or walk that showSNMPData starts on selection, for the current selectedMibNode.
     */
    private JComponent createOidValueViewerPanel() {
        JPanel oidValueGetter = new JPanel();
        oidValueGetter.setLayout( new GridBagLayout() );
        oidValueViewer.setEditable( false );
        oidValueViewer.setRows( 6 );
        // Uses the Unicode right arrow between name and value only when the viewer's font can draw
        // it, otherwise falls back to " >> ".
        String ARROW_GLYPH =
                oidValueViewer.getFont().canDisplay('\u2192') ?
                " \u2192 " : " >> ";
        JButton snmpGet = new JButton("Refresh");
        snmpGet.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                // The whole query, including all network calls and viewer updates, is wrapped in a
                // Runnable and given to ThreadPool.start with a descriptive label.
                ThreadPool.start(
                    new Runnable() {
                        public void run() {
                            StringBuffer snmpGetResult = new StringBuffer();
                            // Nothing to query without a selected MIB node
                            if ( selectedMibNode == null ) {
                                return;
                            }
                            // The target host is read from the toolbar at click time, so editing
                            // the address takes effect on the next Refresh without reselecting the
                            // node.
                            String host = driverCreator.getToolbarManager().getIPAddress();
                            if ( StringUtils.isBlank(host) ) {
                                snmpGetResult.append( "No HOST specified.\n\n" );
                                oidValueViewer.setText( snmpGetResult.toString() );
                                return;
                            }
                            int port = driverCreator.getPort();
                            // Used only in the scalar branch below; the table walk never sets a
                            // community on its target.
                            String readCommunity = "public";
                            // Builds the dotted numeric OID from the node's integer array, e.g.
                            // {1,3,6,1,2,1,1,1} becomes ".1.3.6.1.2.1.1.1"; an empty array yields
                            // an empty string.
                            StringBuffer oidStrng = new StringBuffer();
                            int[] oid = selectedMibNode.getOID();
                            for( int i = 0 ; i < oid.length ; i++ ) {
                                oidStrng.append( '.' ).append( oid[i] );
                            }
                            snmpGetResult.append( "Sent get request to " ).append( host.trim() ).append( ':' ).
                                    append( port ).append( '\n' );
                            // Non-scalar nodes are walked with get-next from the node's OID plus
                            // ".0" until a returned OID leaves the node's subtree; scalars get one
                            // plain get of instance ".0".
                            if ( selectedMibNode.isScalar() == false ) {
                                SnmpOID snmpOid = null;
                                SnmpTarget target = new SnmpTarget();
                                target.setTargetHost( host );
                                target.setTargetPort( port );
                                target.setObjectID( oidStrng.toString()+".0");
                                // The first get-next finds the first instance after the starting
                                // OID; a null binding is reported as a timeout and the method ends
                                // without appending.
                                SnmpVarBind vb = target.snmpGetNextVariableBinding();
                                if ( vb == null ) {
                                    snmpGetResult.append( "Request failed: Request timed out to " ).
                                            append( host );
                                    oidValueViewer.setText( snmpGetResult.toString() );
                                    // Moves the caret to the last character so the scroll pane
                                    // shows the newest message.
                                    oidValueViewer.setCaretPosition( oidValueViewer.getText().length() -1 );
                                    return;
                                }
                                // The target is pointed at the discovered instance so the
                                // following snmpGet fetches that instance's value.
                                snmpOid = vb.getObjectID();
                                target.setObjectID( snmpOid.toString() );
                                // Strips the base OID text to leave the instance suffix, e.g. base
                                // ".1.3.6.1.2.1.2.2.1.2" and returned ".1.3.6.1.2.1.2.2.1.2.3"
                                // leave ".3", shown after the node label.
                                String index = snmpOid.toString().replaceAll( oidStrng.toString(),"") ;
                                // If the very first get-next already lands outside the node's
                                // subtree, the table holds no instances, so a placeholder line is
                                // written and the loop below does not run.
                                if(SnmpTarget.isInSubTree( new SnmpOID( oidStrng.toString() ),snmpOid )){
                                        snmpGetResult.append(selectedMibNode.getLabel()).append( index ).append( ARROW_GLYPH ).append( target.snmpGet() ).append('\n' );
                                } else {
                                    snmpGetResult.append(selectedMibNode.getLabel()).append( index ).append( ARROW_GLYPH ).append(  "No data in this sub-tree.\n" );
                                }
                                // Each pass advances one instance with get-next from the last OID,
                                // stops on a null binding or when the next OID falls outside the
                                // subtree, and otherwise appends label, index and the value read
                                // by a separate get.
                                while ( SnmpTarget.isInSubTree( new SnmpOID( oidStrng.toString() ),snmpOid ) ) {
                                    SnmpTarget tg = new SnmpTarget();
                                    tg.setTargetHost( host );
                                    target.setObjectID( snmpOid.toString() );
                                    vb = target.snmpGetNextVariableBinding();
                                    if ( vb == null ) {
                                        break;
                                    }
                                    snmpOid = vb.getObjectID();
                                    target.setObjectID( snmpOid.toString() );
                                    // This check runs before anything is appended, so the first
                                    // OID past the subtree is never printed.
                                    if(SnmpTarget.isInSubTree( new SnmpOID( oidStrng.toString() ),snmpOid )== false ) {
                                        break;
                                    }
                                    index = snmpOid.toString().replaceAll( oidStrng.toString(),"" );
                                    snmpGetResult.append(selectedMibNode.getLabel()).append( index ).append( ARROW_GLYPH ).
                                            append( target.snmpGet() ).append( '\n' );

                                }
                            } else {
                                SnmpTarget target = new SnmpTarget();
                                // Only the scalar request sets a timeout of 1 and the community
                                // string; the walk above uses the SnmpTarget defaults.
                                target.setTimeout(1);
                                target.setObjectID( oidStrng.toString()+".0");
                                target.setTargetHost( host );
                                target.setTargetPort( port );
                                target.setCommunity( readCommunity );
                                // A null result is treated as a timeout: the viewer text is
                                // replaced with the failure message and nothing is appended.
                                String data = target.snmpGet();
                                if ( data == null ) {
                                    snmpGetResult.append( "Request failed: Request timed out to " ).
                                            append( host );
                                    oidValueViewer.setText( snmpGetResult.toString() );
                                    oidValueViewer.setCaretPosition( oidValueViewer.getText().length() -1 );
                                    return;
                                } else {
                                    snmpGetResult.append( selectedMibNode.getLabel() ).append(".0").
                                            append( ARROW_GLYPH ).append( data ).append( '\n' );
                                }
                            }
                            // A blank line separates this result block from the next one appended
                            // to the viewer.
                            snmpGetResult.append( '\n' );
                            oidValueViewer.append( snmpGetResult.toString() );
                            oidValueViewer.setCaretPosition( oidValueViewer.getText().length() -1 );
                        }
                    }, "Performing SNMP get operation in Driver Creator" );
            }
        } );
        // Row 0 holds the Refresh button at its natural size with a 2-pixel top and bottom inset.
        GridBagConstraints c = new GridBagConstraints();
        Insets insets = new Insets(2, 0, 2, 0);
        c.gridx = 0;
        c.insets = insets;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        oidValueGetter.add( snmpGet, c );
        // Row 1 holds the viewer scroll pane spanning 9 columns and 4 rows; its weight of 2 in
        // both directions gives it all spare space in this panel.
        c.gridx = 0;
        c.gridy = 1;
        c.insets = insets;
        c.gridheight = 4;
        c.gridwidth = 9;
        c.weightx = 2.0;
        c.weighty = 2.0;
        c.fill = GridBagConstraints.BOTH;
        oidValueGetter.add(new JScrollPane(oidValueViewer), c);
        return oidValueGetter;
     }

    /**
     * Rebuilds detailsField for the current tree selection and updates selectedMibNode, choosing
     * among leaf nodes, traps, textual conventions, other nodes and an empty selection.
     */
    private void doValueChange() {
        String description;
        MibNode node = getMibTree().getSelectedMibNode();
        // Leaf nodes get the full summary and always become selectedMibNode; anything else falls
        // through to the NodeData inspection below.
        if (node != null && node.isLeaf()) {
            description = MibBrowserHelper.cleanDescription(node.printDescription());
            // A null cleaned description is logged and replaced with an empty string so the
            // summary never prints "null" for it.
            if (description == null) {
                log.info( "doValueChange - null description?");
                description = "";
            }
            LeafSyntax syntax = node.getSyntax();
            String access = node.printAccess();
            selectedMibNode = node;
            StringBuilder summary = new StringBuilder();
            if (access != null) {
               summary.append( access ).append( ' ' );
            }
            // The syntax is printed only when it has an equivalent name; when the printed syntax
            // differs from that name, the name follows in parentheses, e.g. syntax "X" with
            // equivalent "Y" gives "X (Y) ".
            if (syntax != null && syntax.getEquivname() != null) {
               summary.append( syntax );
               if (! syntax.toString().equals( syntax.getEquivname() )) {
                  summary.append( " (" ).append( syntax.getEquivname() ).append( ')' );
                }
                summary.append( ' ' );
            }

            // Index columns are tagged so the summary shows which objects identify table rows.
            if (node.isIndex()) {
               summary.append( "index " );
            }
            // Any status other than "current", including null, is appended in parentheses; a
            // current node shows none.
            if (! "current".equals( node.getStatus() )){
                summary.append( " (" ).append( node.getStatus() ).append( ')' );
            }
            summary.append( '\n' );

            if (syntax != null) {
                LeafSyntax leafSyntax = syntax.getSyntax();
                if (leafSyntax != null) {
                    // Removes as many leading characters as the syntax name has from its
                    // description, leaving only constraint details, e.g. description "INTEGER
                    // (1..10)" with name "INTEGER" leaves " (1..10)"; an empty remainder adds no
                    // Syntax line.
                    String details = leafSyntax.getDescription().substring(leafSyntax.getName().length());
                    if (details.length() > 0) {
                        summary.append( "Syntax:" ).append( details ).append( '\n' );
                    }
                }
            }
            // Ends the summary with the node's OID string and then the cleaned description, each
            // on its own line.
            summary.append( node.getOIDString() );
            summary.append( '\n' );
            summary.append( description );
            // Sets a preferred size of 6 rows by 46 columns before the text is set; the caret then
            // returns to the start so the first line is visible.
            detailsField.setRows( 6 );
            detailsField.setColumns( 46 );
            detailsField.setText( summary.toString() );
            detailsField.setCaretPosition( 0 );
        } else {
            // Non-leaf or missing nodes are handled through the tree's raw selection path, whose
            // last component is cast to the browser's NodeData.
            TreePath selectionPath = getMibTree().getTree().getSelectionPath();
            if (selectionPath != null) {
                NodeData data = (NodeData) selectionPath.getLastPathComponent();
                MibTrap trap = data.getMibTrap();
                // A trap shows its name, enterprise, variables and description, and its user
                // object becomes selectedMibNode, which may be null.
                if (trap != null) {
                    description= MibBrowserHelper.cleanDescription(trap.getDescription());
                    detailsField.setText( "Trap: " + trap.getName() + "\nEnterprise: " + trap.getEnterpriseString() + "\nVariables: " + trap.getVariables() + '\n' + description );
                    detailsField.setCaretPosition( 0 );
                    selectedMibNode = data.getUserObject();
                    return;
                }
                // Textual conventions and other nodes update only the text; selectedMibNode keeps
                // its previous value in both branches.
                MibTC tc = data.getMibTC();
                if (tc != null) {
                    description= MibBrowserHelper.cleanDescription(tc.getTCDescription());
                    String tcSyntax = "";
                    LeafSyntax leafSyntax = tc.getSyntax();
                    if (leafSyntax != null) {
                        // Same prefix-stripping as for leaf syntax: only the part of the
                        // description after the syntax name is shown, and only if non-empty.
                        String details = leafSyntax.getDescription().substring(leafSyntax.getName().length());
                        if (details.length() > 0) {
                            tcSyntax = "Syntax:" + details + '\n';
                        }
                    }
                    detailsField.setText( "Textual convention " + tc + '\n' + tcSyntax + description );
                } else {
                    // A NodeData with no user object leaves both the text and selectedMibNode
                    // unchanged.
                    MibNode userNode = data.getUserObject();
                    if (userNode == null){
                        return;
                    }
                    description= MibBrowserHelper.cleanDescription(userNode.getDescription());
                    // Prints macro type and node name, then its objects when present, followed by
                    // the OID string and description on separate lines.
                    detailsField.setText(userNode.getMacroType()+' '+String.valueOf(userNode) + (userNode.getObjects() != null ? " " + userNode.getObjects() : "")
                                        + '\n' + userNode.getOIDString()+'\n' + description);
                }
            } else {
                // With no selection the placeholder returns and selectedMibNode is cleared, so any
                // later query exits immediately.
                detailsField.setText( "Select a MIB node" );
                selectedMibNode = null;
            }
        }
    }

    /**
     * Perform a synchronous SNMP Get on a itilty thread.
     */
    public void showSNMPData() {
        // Chosen on the calling thread, before the query is handed off, from the viewer font's
        // ability to draw the Unicode arrow.
        String ARROW_GLYPH =
                oidValueViewer.getFont().canDisplay('\u2192') ?
                " \u2192 " : " >> ";
            // The Runnable below performs the same lookup, walk and formatting as the Refresh
            // button and is started on every tree selection change.
            ThreadPool.start(
                    new Runnable() {
                        public void run() {
        StringBuffer snmpGetResult = new StringBuffer();
        // Nothing to query without a selected MIB node
        if ( selectedMibNode == null ) {
            return;
        }
        // Host and port are read before the blank-host check here, whereas the Refresh handler
        // checks the host before reading the port; the message below prints the host untrimmed.
        String host = driverCreator.getToolbarManager().getIPAddress();
        int port = driverCreator.getPort();
        String readCommunity = "public";
        if ( StringUtils.isBlank(host) ) {
            snmpGetResult.append( "No HOST specified.\n\n" );
            oidValueViewer.setText( snmpGetResult.toString() );
            return;
        }
        StringBuffer oidStrng = new StringBuffer();
        int[] oid = selectedMibNode.getOID();
        for( int i = 0 ; i < oid.length ; i++ ) {
            oidStrng.append( '.' ).append( oid[i] );
        }
        snmpGetResult.append( "Sent get request to " ).append( host ).append( ':' ).
                append( port ).append( '\n' );
        // Non-scalar nodes are walked instance by instance with get-next until the subtree ends;
        // scalars receive one get of ".0" with timeout 1 and the "public" community.
        if ( selectedMibNode.isScalar() == false ) {
            SnmpOID snmpOid = null;
            SnmpTarget target = new SnmpTarget();
            target.setTargetHost( host );
            target.setObjectID(oidStrng+".0");
            target.setTargetPort( port );
            //get the next snmp agent data if scalar false
            SnmpVarBind vb = target.snmpGetNextVariableBinding();
            if ( vb == null ) {
                snmpGetResult.append( "Request failed: Request timed out to " ).
                        append( host );
                oidValueViewer.setText( snmpGetResult.toString() );
                oidValueViewer.setCaretPosition( oidValueViewer.getText().length() -1 );
                return;
            }
            snmpOid = vb.getObjectID();
            target.setObjectID( snmpOid.toString() );
            //get the index
            String index = snmpOid.toString().replaceAll( oidStrng.toString(),"") ;
            if(SnmpTarget.isInSubTree( new SnmpOID( oidStrng.toString() ),snmpOid )){
                    snmpGetResult.append(selectedMibNode.getLabel()).append( index ).append( ARROW_GLYPH ).append( target.snmpGet() ).append('\n' );
            } else {
                snmpGetResult.append(selectedMibNode.getLabel()).append( index ).append( ARROW_GLYPH ).append(  "No data in this sub-tree.\n" );
            }
            // Loop ends on a null get-next result or on the first OID outside the node's subtree,
            // and that out-of-subtree OID is never printed.
            while ( SnmpTarget.isInSubTree( new SnmpOID( oidStrng.toString() ),snmpOid ) ) {
                SnmpTarget tg = new SnmpTarget();
                tg.setTargetHost( host );
                target.setObjectID( snmpOid.toString() );
                vb = target.snmpGetNextVariableBinding();
                if ( vb == null ) {
                    break;
                }
                snmpOid = vb.getObjectID();
                target.setObjectID( snmpOid.toString() );
                if(SnmpTarget.isInSubTree( new SnmpOID( oidStrng.toString() ),snmpOid )== false ) {
                    break;
                }
                //get the index
                index = snmpOid.toString().replaceAll( oidStrng.toString(),"" );
                snmpGetResult.append(selectedMibNode.getLabel()).append( index ).append( ARROW_GLYPH ).
                        append( target.snmpGet() ).append( '\n' );

            }
        } else {
            // A null value from this single get replaces the viewer text with a timeout message
            // instead of appending a result.
            SnmpTarget target = new SnmpTarget();
            target.setTimeout(1);
            target.setObjectID( oidStrng.toString()+".0");
            target.setTargetHost( host );
            target.setTargetPort( port );
            target.setCommunity( readCommunity );
            String data = target.snmpGet();
            if ( data == null ) {
                snmpGetResult.append( "Request failed: Request timed out to " ).
                        append( host );
                oidValueViewer.setText( snmpGetResult.toString() );
                oidValueViewer.setCaretPosition( oidValueViewer.getText().length() -1 );
                return;
            } else {
                snmpGetResult.append( selectedMibNode.getLabel() ).append(".0").
                        append( ARROW_GLYPH ).append( data ).append( '\n' );
            }
        }
        snmpGetResult.append( '\n' );
        // Successful results are appended, so earlier query output stays above the new block until
        // a failure message replaces it.
        oidValueViewer.append( snmpGetResult.toString() );
        oidValueViewer.setCaretPosition( oidValueViewer.getText().length() -1 );
            }}, "SNMP get operation in Driver Creator on selected a MIB node.");
    }

    /**
     * method to import the MIB to the local MIB table.
     */
    public void importMibLocal() {
        // Does nothing when the MIB operations or the tree cannot be obtained from mibHelper.
        if ( ( getMIBOperations() == null ) || ( getMibTree() == null ) ) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        // Several files can be chosen at once; the MIB filter is preselected while the accept-all
        // filter stays available.
        chooser.setMultiSelectionEnabled( true );
        chooser.setAcceptAllFileFilterUsed(true);
        chooser.setFileFilter(new MibBrowserHelper.MIBFileFilter());
        int returnVal = chooser.showOpenDialog(driverCreator.getMainDialog());
        if ( returnVal == JFileChooser.APPROVE_OPTION ) {
            File[] files = chooser.getSelectedFiles();

            // Files are processed one at a time in the order returned by the chooser.
            for( int i = 0; i < files.length; i++ ) {
                final File file = files[i];
                try {
                    // Foxtrot's Worker.post runs the task off the event thread and returns when it
                    // completes, so each file is fully handled before the next one starts.
                    Worker.post( new Task() {
                        public Object run() {
                            String fileString = file.toString();
                            log.info( "importMibLocal.<Task>.run - Adding: " + fileString );
                            try {
                                // Compile, add to the tree and register with the driver creator
                                // happen in that order; compileMIB only logs its own MibException
                                // or IOException, so loading into the tree is still attempted
                                // after a failed compile.
                                compileMIB( fileString );
                                getMibTree().addMib( fileString);
                                // Register the MIB file with the driver creator.
                                driverCreator.addMIB( fileString );
                            } catch(Exception ex) {
                                log.error("importMibLocal.<Task>.run - " + fileString, ex);
                                // Failures from adding to the tree or registering are logged and
                                // shown in an error dialog, and the loop continues with the next
                                // file.
                                ErrorDialog.showErrorDialog(driverCreator.getMainDialog(),
                                        "Error Importing MIB", ex.getMessage(), ex);
                            }
                             return null;
                        }} );
                } catch(Exception xcpt){
                    log.error("importMibLocal",xcpt);
                }
           }
           // Logged once after all selected files have been processed, reporting how many modules
           // the MIB operations now hold.
           log.info("importMibLocal - Module count: "+getMIBOperations().getModuleSize());
        }
        return;
    }

    /**
     * Get the MIB Opeation
     * @return the MIB operations.
     */
    public MibOperations getMIBOperations() {
        // The address comes from driverCreator each call and port 161 is passed to mibHelper, so a
        // changed application-server address is picked up on the next call.
        return mibHelper.getBrowser( driverCreator.getAppServerIP(), 161, true ).getMibOperations();
    }

    /**
     * Get the Mib Tree
     * @return the MIB tree
     */
    public MibTree getMibTree() {
        // Fetches the tree the same way as getMIBOperations, so both refer to the same browser for
        // the current application-server address.
        return mibHelper.getBrowser( driverCreator.getAppServerIP(), 161, true ).getMibTree();
    }

   /**
    * Errors from compiling are logged here and not rethrown, so callers continue as if compilation
    * had succeeded.
    */
   private void compileMIB( String mibFileName ) {
       try {
           getMIBOperations().createCompiledMibs( mibFileName );
       } catch ( MibException e ) {
           log.error("compileMIB", e);
       } catch ( IOException e ) {
           log.error("compileMIB", e);
       }
   }

  //TreeCellRenderer implementation for the MibTree
    /**
     * Cell renderer for the custom MIB tree.
     */
    public static class MIBTreeCellRenderer extends JLabel implements  TreeCellRenderer {
        /**
         * Renders tree rows with the icons and font carried by each NodeData; installed by
         * mouseClicked on every right-click.
         */
        private static final long serialVersionUID = -1299613764933150972L;

        public MIBTreeCellRenderer() {
    }

    public final Component getTreeCellRendererComponent( JTree tree,
                                                         Object value,
                                                         boolean isSelected,
                                                         boolean isExpanded,
                                                         boolean isLeaf,
                                                         int row,
                                                         boolean hasFocus ) {

            // Every tree value is assumed to be a NodeData; its toString supplies both the label
            // and the tooltip.
            NodeData nodedata = ( NodeData ) value;
            String s = nodedata.toString();
            setText( s );
            setToolTipText( s );
            // Chooses the expanded or collapsed icon from the node's own pair according to the
            // row's current state.
            if ( isExpanded ) {
                setIcon( nodedata.getExpandedIcon() );
            } else {
                setIcon( nodedata.getCollapsedIcon() );
            }
            setFont( nodedata.getFont() );
            // Opaque so the background colours set below are actually painted behind the label.
            setOpaque( true );
            // Selected rows take the look-and-feel selection colours; others copy the tree's
            // colours so the label blends with it.
            if ( isSelected ) {
                setBackground( UIManager.getColor( "Tree.selectionBackground" ) );
                setForeground( UIManager.getColor( "Tree.selectionForeground" ) );
            } else {
                setBackground( tree.getBackground() );
                setForeground( tree.getForeground() );
            }
            return this;
        }

    }
    /**
     * Loads the given MIB path straight into the tree with no compile step or driver-creator
     * registration, and lets addMib's exceptions propagate.
     */
    public void setMibTreePath(String mibTreePath) throws FileNotFoundException, MibException, IOException{
        getMibTree().addMib( mibTreePath);
    }

    /**
     * Whenever a Mouse button cklick in the MIB Tree window.
     * @param e the mouse click event.
     */
    public void mouseClicked( MouseEvent e ) {
        // Only the third mouse button opens the popup; every other click is ignored here.
        if ( e.getButton() == MouseEvent.BUTTON3 ) {
           JTree tree = (JTree) e.getSource();
            // A fresh renderer is installed on the clicked tree each time the popup is requested.
            tree.setCellRenderer(new MIBTreeCellRenderer());
           int x = e.getX();
           int y = e.getY();
           // Is this a tree path?
           TreePath path = tree.getPathForLocation(e.getX(), e.getY());
           // Clicks outside any row, or on the root (path length 1), produce no menu.
           if ( path == null ) return;
           // Do we have a node path ???
           int pathLength = path.getPathCount();
           if (pathLength <= 1) return;
           final NodeData treeNode = ( NodeData ) path.getLastPathComponent();
            final JPopupMenu mainMenu = new JPopupMenu("Options");
            final JMenu addToTableMenu = new JMenu("Add to table");
            final JMenu addToScriptMenu = new JMenu("Add to script");
            // If any of the nodes do not fit the add selection to the table then we need to disable it.
            boolean noneAvailable = false;
            // Menu actions work on every selected path, not just the one clicked, so
            // multi-selections become several alarms.
            final TreePath[] nodes = getMibTree().getTree().getSelectionPaths();
            final List<MibNode> selectedNodes = new ArrayList<MibNode>();
            if(nodes == null) {
                log.info( "mouseClicked - null selectionPaths");
                return;
            }
            // Collects the user object of each selected row; rows without one add null to the
            // list.
            for ( int i = 0; i < nodes.length; i++ ) {
               NodeData data = ((NodeData) nodes[i].getLastPathComponent());
               MibNode node = data.getUserObject();
               selectedNodes.add(node);
            }
            // A missing or non-leaf selectedMibNode disables both submenus; noneAvailable also
            // disables the alarm action built below.
            if (selectedMibNode == null || !selectedMibNode.isLeaf()) {
                noneAvailable = true;
                addToTableMenu.setEnabled(false);
                addToScriptMenu.setEnabled(false);
            }

           // In the Design perspective only the table submenu is usable, and its alarm item is
           // added only when the clicked row has a user object.
           if ((driverCreator.getCurrentPerspectiveName().equals("Design") )) {
              addToScriptMenu.setEnabled(false);
              if( treeNode.getUserObject() != null ) {
                  // ChoiceFormat picks the label from the selection size: 1 gives "Add as an
                  // alarm", 3 gives "Add as 3 alarms", and 0, being below the first limit, also
                  // gives "an alarm".
                  String menuOption = MessageFormat.format( "Add as {0,choice,1#an alarm|1<{0} alarms}", new Object[] { Integer.valueOf( selectedNodes.size()) } );
                  final AbstractAction addAlarmAction = new AbstractAction( menuOption ) {
                         private static final long serialVersionUID = -582331017991981079L;

                         public void actionPerformed( ActionEvent event ) {
                             // A single selection calls addAlarm with false; larger selections
                             // call it once per node with true.
                             if(selectedNodes.size() == 1){
                                 designPanel.addAlarm( selectedNodes.get(0), false);
                             } else  {
                                for(MibNode mibNode: selectedNodes ) {
                                    designPanel.addAlarm( mibNode, true);
                                }
                             }
                         }
                     };
                  addToTableMenu.add(addAlarmAction);
                  if(noneAvailable) {
                      addAlarmAction.setEnabled(false);
                  }
              }

           }
            // In the Script Editor perspective the table submenu is disabled and two scriptlet
            // inserters are offered for the clicked row's node.
            if(treeNode.getUserObject() != null && (driverCreator.getCurrentPerspectiveName().equals("Script Editor"))) {
                addToTableMenu.setEnabled(false);
                addToScriptMenu.add( new AbstractAction("Script OID getter") {
                        private static final long serialVersionUID = 2086009523603287974L;

                        public void actionPerformed( ActionEvent event ) {
                             // The editor is looked up when the item is chosen, not when the menu
                             // opens, and stored in script; with no editor an error dialog is
                             // shown.
                             ScriptEditorPanel p = MIBBrowser.this.driverCreator.getScriptEditorPanel();
                             script = p.getScriptEditor();
                             if ( script == null ) {
                                 JOptionPane.showMessageDialog( p, "No editor is currently loaded", "Error",
                                         JOptionPane.ERROR_MESSAGE );
                                 return;
                             }

                             MibNode node = treeNode.getUserObject();
                             if ( node != null ) {
                                 try {
                                     // Inserts at the caret a line like "var sysDescrOID =
                                     // snmp.getOID('SNMPv2-MIB', 'sysDescr'); // " followed by the
                                     // numbered OID and a newline.
                                     String scriptlet = "var " + node.getLabel() + "OID = snmp.getOID('" +
                                                node.getModuleName() + "', '" +
                                                node.getLabel() + "'); // " +
                                                node.getNumberedOIDString() + '\n';
                                     SyntaxDocument doc  = script.getDocument();
                                     doc.insertString( script.getCaretPosition(), scriptlet, null);
                                 } catch( BadLocationException xcpt) {
                                     log.error("getJDialog.<Script OID getter menu>.actionPerformed", xcpt);
                                 }
                             }
                         }
                     });
                addToScriptMenu.add( new AbstractAction("Script variable getter") {
                        private static final long serialVersionUID = 4098406133797498118L;

                        public void actionPerformed( ActionEvent event ) {
                            MibNode node = treeNode.getUserObject();
                            ScriptEditorPanel p = MIBBrowser.this.driverCreator.getScriptEditorPanel();
                             script = p.getScriptEditor();
                             if ( script == null ) {
                                 JOptionPane.showMessageDialog( p, "No editor is currently loaded", "Error",
                                         JOptionPane.ERROR_MESSAGE );
                                 return;
                             }

                            if ( node != null ) {
                                try {
                                    // Same pattern as the OID getter but the variable is named
                                    // after the label alone and calls snmp.get, e.g. "var sysDescr
                                    // = snmp.get('SNMPv2-MIB', 'sysDescr'); // " plus the numbered
                                    // OID.
                                    String scriptlet = "var " + node.getLabel() + " = snmp.get('" +
                                        node.getModuleName() + "', '" +
                                        node.getLabel() + "'); // " +
                                        node.getNumberedOIDString() + '\n';
                                    SyntaxDocument doc  = script.getDocument();
                                    // A BadLocationException from the insert is only logged; the
                                    // editor is left unchanged.
                                    doc.insertString( script.getCaretPosition(), scriptlet, null);
                                } catch( BadLocationException xcpt) {
                                     log.error("getJDialog.<Script variable getter menu>.actionPerformed", xcpt);
                                 }
                            }
                        }
                    });
            }
            // Offered in every perspective; it unloads the module selected in the tree, not
            // necessarily the one owning the clicked row.
            AbstractAction actionUnloadMib = new AbstractAction("Unload MIB") {
                    private static final long serialVersionUID = 6509157197995023165L;

                    public void actionPerformed( ActionEvent e ) {
                        unloadSelectedMIB();
                    }
                };
            // Reapplies the disabled state after the perspective branches so both submenus stay
            // off for a non-leaf or missing selection.
            if(noneAvailable){
                addToTableMenu.setEnabled(false);
                addToScriptMenu.setEnabled(false);
            }
            mainMenu.add( actionUnloadMib );
            mainMenu.add( new JSeparator());
            mainMenu.add(addToTableMenu );
            mainMenu.add(addToScriptMenu );
            // The popup is anchored at the click coordinates recorded before any menu building.
            mainMenu.show((Component) e.getSource(), x, y);
        }
    }
    /**
     * Unloads the currently selected MIB module from the MIB tree panel
     */
    private void unloadSelectedMIB() {
        // Uses the tree's own selected module; with none selected nothing happens, and deletion
        // errors are logged and shown in a dialog over the tree.
        MibModule node = getMibTree().getSelectedMibModule();
        if ( node != null ) {
            try {
                getMibTree().deleteMib(node.getName());
            } catch( Exception xcpt) {
                log.error("mouseClicked.<unload MIB action>.actionPerformed", xcpt );
                JOptionPane.showMessageDialog( this.getMibTree(), xcpt.getMessage(), "Error Unloading MIB",  JOptionPane.ERROR_MESSAGE );
            }
       }
    }

    /**
     * The remaining MouseListener callbacks are required by the interface and do nothing; only
     * mouseClicked reacts.
     */
    public void mouseEntered( MouseEvent e ) {}

    public void mouseExited( MouseEvent e ) {}

    public void mousePressed( MouseEvent e ) {}

    public void mouseReleased( MouseEvent e ) {}

    /**
     * Create the LoadRemoteMibsActionused to display the remote MIB chooser
     * @param appServerIP the application server address the MIB browser is bound to
     * @return LoadRemoteMibsActionused to display the remote MIB chooser
     */
    public MibBrowserHelper.LoadRemoteMibsAction createLoadRemoteMibsAction(String appServerIP) {
        // Builds the chooser around the browser for the given address on port 161, keeps it in
        // mibChooser for setCurrentHost, and returns an action tied to that same chooser.
        MibBrowser mibBrowser = mibHelper.getBrowser(appServerIP, 161, true);
        mibChooser = mibHelper.new RemoteMibChooser(mibBrowser);
        return mibHelper.new LoadRemoteMibsAction(mibBrowser,mibChooser);
    }

    /**
     * Set the current host for the remote mib tree browser.
     * @param ip the IP address.
     */
    public void setCurrentHost( final String ip ) {
        // Requires createLoadRemoteMibsAction to have run first, since mibChooser is null until
        // then.
        mibChooser.setCurrentHost( ip );
    }
}
