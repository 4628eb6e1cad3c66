/*
 * Non-modal dialog that shows, in two read-only fields, the user id and default domain path taken
 * from the PrivilegeManager singleton. The constructor builds the layout and then fills the
 * fields; OK and the window's close box both dispose it, and calling fill again refreshes the
 * values.
 */
package com.briberia.icontrol.common.gui.dialogs;

import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.security.PrivilegeManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows to the user, low level access control information
 * like: logged in username and default domain that this 
 * application is running in.
 */
public class AccessControlInfoDialog
    extends JDialog
{
    private JTextField uidTF;
    private JTextField domainTF;
    
    
    /**
     * Create an <code>AccessControlInfoDialog</code> for attaching to
     * <code>owner</code> frame.
     * 
     * @param owner The frame that this dialog will be attached to.
     */
    public AccessControlInfoDialog( JFrame owner )
    {
        super( owner );
        // The caller keeps running while the dialog is shown.
        setModal( false );
        
        initComponents();
        // Runs after initComponents because it writes into the text fields created there.
        fill();
        
        // Runs after the pack in initComponents, so centring uses the final size.
        setLocationRelativeTo( owner );
    }


    private void initComponents()
    {
        // GUI components:
        JPanel topPanel = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object is reused for all four cells; only gridx and gridy change,
        // placing labels in column 0 and values in column 1 of rows 0 and 1.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets.top = 5;
        gbc.insets.bottom = 5;
        gbc.insets.left = 10;
        gbc.insets.right = 10;
        
        JLabel label = new JLabel( "Logged in as:" );
        topPanel.add( label, gbc );
        gbc.gridx = 1;
        uidTF = new JTextField( 20 );
        uidTF.setEditable( false );
        topPanel.add( uidTF, gbc );
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        label = new JLabel( "Application runs in domain:" );
        topPanel.add( label, gbc );
        gbc.gridx = 1;
        domainTF = new JTextField( 20 );
        domainTF.setEditable( false );
        topPanel.add( domainTF, gbc );
        
        
        JPanel bottomPanel = new JPanel( new FlowLayout() );
        JButton okButton = new JButton( "OK" );
        bottomPanel.add( okButton );

        
        
        // Set up rest of dialog:
        setTitle( "Access Control Information" );

        // Both ways of closing only dispose the dialog; no result is recorded.
        addWindowListener( new WindowAdapter() 
        {
            public void windowClosing( WindowEvent evt ) 
            {
                dispose();
            }
        } );
        
        okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                dispose();
            }
        } );

        getContentPane().add( topPanel, BorderLayout.CENTER );
        getContentPane().add( bottomPanel, BorderLayout.SOUTH );
        pack();        
    }

    
    /**
     * Populate with users current log in information.
     * 
     */
    public void fill()
    {
        PrivilegeManager pm = PrivilegeManager.getInstance();
        String uid = pm.getUID();
        // A null user id is shown as "No User"; the domain path gets no such fallback.
        if ( uid == null )
            uid = "No User";
        DirectoryManager dm = pm.getDirectoryManager();
        String domain = dm.getDefaultDomainPath();
        
        uidTF.setText( uid );
        domainTF.setText( domain );
    }
    
}
