package com.briberia.icontrol.common.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Asks the user whether he wants to automatically log on
 * to this client as the current user from now on.
 */
public class AutoLoginDialog
    extends JDialog
{
    /**
     * Starts at 0, the same code as OK. Closing the window through its frame sets it to 2, the Cancel code.
     */
    private int answer;
    private JCheckBox autoLoginEnabledCB;
    private String currentUser;
    
    
    /**
     * Create an <code>AutoLoginDialog</code> for attaching to
     * <code>owner</code> frame and asking whether the user 
     * <code>currentUser</code> should be automatically logged
     * on from now on.
     * 
     * @param owner The frame that this dialog will be attached to.
     * @param currentUser The user that just logged in to this 
     * client.
     */
    public AutoLoginDialog( JFrame owner, String currentUser )
    {
        super( owner );
        // Modal, so setVisible blocks until a button or the window close disposes the dialog. Call
        // setAutologinEnabled before showing, and read the answers afterwards.
        setModal( true );
        
        // Must be set before initComponents, because the checkbox text includes the user name.
        if ( currentUser == null )
            this.currentUser = "No User";
        else
            this.currentUser = currentUser;
        
        initComponents();

        setLocationRelativeTo( owner );
    }


    /**
     * Get whether the user requested auto logon on this client.
     * 
     * @return <code>true</code> if auto login is requested, 
     * <code>false</code> otherwise.
     */
    public boolean getAutologinEnabled()
    {
        return autoLoginEnabledCB.isSelected();
    }
    
    
    /**
     * Returns the answer code as specified by the user via one of the 
     * provided buttons.  
     * 
     * @return <code>0</code> for OK, <code>2</code> for Cancel.
     */
    public int getAnswer()
    {
        return this.answer;
    }
    
    
    /**
     * Set whether this dialog should start with <code>Auto Login Enabled</code> 
     * set or not.
     * 
     * @param val <code>true</code> if <code>Auto Login Enabled</code> 
     * is to default to requested, <code>false</code> otherwise.
     */
    public void setAutologinEnabled( boolean val )
    {
        autoLoginEnabledCB.setSelected( val );
    }


    private void initComponents()
    {
        // GUI components:
        JPanel topPanel = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.top = 5;
        gbc.insets.bottom = 5;
        gbc.insets.left = 10;
        gbc.insets.right = 10;
        
        autoLoginEnabledCB = new JCheckBox( "Auto log on as " + currentUser + " from now on" );
        gbc.gridx = 0;
        // gridy defaults to RELATIVE (-1), so incrementing it gives row 0.
        gbc.gridy++;
        topPanel.add( autoLoginEnabledCB, gbc );
        
        
        JPanel bottomPanel = new JPanel( new FlowLayout() );
        JButton okButton = new JButton( "OK" );
        JButton cancelButton = new JButton( "Cancel" );
        bottomPanel.add( okButton );
        bottomPanel.add( cancelButton );

        
        
        // Set up rest of dialog:
        setTitle( "Auto Login" );

        addWindowListener( new WindowAdapter() 
        {
            public void windowClosing( WindowEvent evt ) 
            {
                answer = 2;
                dispose();
            }
        } );
        
        okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                dispose();
                // Set after dispose. The caller's setVisible returns only after this handler
                // finishes, so it sees the value.
                answer = 0;
            }
        } );
        
        cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                dispose();
                answer = 2;
            }
        } );
        
        getContentPane().add( topPanel, BorderLayout.CENTER );
        getContentPane().add( bottomPanel, BorderLayout.SOUTH );
        pack();        
    }

}
