/*
 * Shows a privilege-denied error as a message plus a grid listing the user, action, resource type
 * and resource name taken from the exception. init chooses the layout. For a
 * PrivilegeDeniedException it builds the grid with getFormattedInfoComponent, puts it in the
 * scroll pane, sets the message and hides panel2BeHidden; any other throwable goes to the
 * superclass init.
 */
package com.briberia.icontrol.common.gui;

import com.briberia.icontrol.security.PrivilegeDeniedException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PrivilegeDeniedErrorPane extends ErrorReportPane
{
  private static final long serialVersionUID = -8765240592023617836L;
  private static final Logger log = Logger.getLogger(PrivilegeDeniedErrorPane.class);

  /**
 * Constructor
 * 
 * @param msg
 * @param t
 */
  public PrivilegeDeniedErrorPane(String msg, PrivilegeDeniedException t)
  {
    super(msg, t);
  }

  /**
   * Generates part of the message to display: a panel listing the available
   * details of the denied privilege.
   * 
   * @param pde
   * @return A JPanel with the privilege details.
   */
  public static JComponent getFormattedInfoComponent(PrivilegeDeniedException pde)
  {
    // Logs the exception with its stack trace at info level each time the panel is built.
    log.info("getFormattedInfoComponent - Privilege denied", pde);
	  
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    
    gbc.gridx = 0;
    gbc.gridy = 0;
    // The heading spans the three columns used by the detail rows below.
    gbc.gridwidth = 3;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.WEST;
    JLabel label = new JLabel("Permission denied");
    panel.add(label, gbc);
    
    // labels and values are parallel arrays: entry i of one names entry i of the other.
    String[] labels = new String[] {
        "User",
        "Action",
        "Resource type",
        "Resource name" };
    String[] values = new String[] {
    		pde.getUserID(),
    		pde.getAction(),
    		pde.getResType(),
    		pde.getResName() };
    
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    for ( int i=0; i < labels.length; i++ ) {
    	// Null details are skipped, and gridy advances only for shown rows, so the rows stay
    	// contiguous. With a null resource type, "Resource name" lands on row 3 instead of 4.
    	if ( values[i] != null ) {
    		gbc.gridx = 0;
    		label = new JLabel( labels[i] );
    		panel.add( label, gbc );
    		gbc.gridx++;
    		label = new JLabel(":");
    		panel.add( label, gbc );
    		gbc.gridx++;
    		label = new JLabel( values[i] );
    		panel.add( label, gbc );
    		gbc.gridy++;
    	}
    }
    
    return( panel );
  }

  /**
   * Initializes the GUI-components
   * 
   * @param msg
   * @param t
   */
  protected void init(String msg, Throwable t)
  {
	  // Anything that is not a PrivilegeDeniedException gets the inherited layout, so the cast
	  // below cannot fail.
	  if ( !(t instanceof PrivilegeDeniedException) ) {
		  super.init(msg,t);
		  return;
	  }
	  
	  PrivilegeDeniedException pde = (PrivilegeDeniedException)t;
	  
    // Runs the inherited component setup before scrollPane, msgPanel and panel2BeHidden are used
    // below.
    initComponents();
    
    scrollPane.setViewportView(getFormattedInfoComponent(pde));
    msgPanel.setText(msg);
    panel2BeHidden.setVisible(false);
  }

  
}
