/*
 * Wraps an AlarmTreePanel in a dialog that picks alarm descriptors, built either from a GSMServer
 * or from a Jini ServiceItem whose service is cast to GSMServer. OK and Cancel are appended to the
 * panel's button row. OK copies the tree selection into selectedAlarmDescriptors before disposing,
 * and getAlarmDescriptors returns that as the picker result. Cancel disposes and keeps the earlier
 * value. Because closing disposes the dialog, windowClosed runs and calls treePanel.clean on every
 * exit path.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.service.ServiceHost;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.jini.core.lookup.ServiceItem;

/**
 * A <tt>JDialog</tt> containing an <tt>AlarmTreePanel</tt>
 */
public class AlarmTreeDialog extends JDialog implements AlarmDescriptorPicker
{
  private static final long serialVersionUID = 8316544413765112625L;
  public static final String TITLE = "Alarm Browser";

	private AlarmTreePanel treePanel;
	
	/**
	 * Stays null until OK is pressed or setAlarmDescriptors gets a non-empty array.
	 */
	AlarmDescriptor[] selectedAlarmDescriptors;
	
	public AlarmTreeDialog( GSMServer gsm, Frame owner, boolean modal ) throws RemoteException {
		super( owner, TITLE, modal );
		initialize( gsm );
	}
  
  public AlarmTreeDialog( GSMServer gsm, Dialog owner, boolean modal ) throws RemoteException {
    super( owner, TITLE, modal );
    initialize( gsm );
  }
  
  public AlarmTreeDialog(ServiceItem si, Frame owner, boolean modal)
    throws RemoteException
  {
    super( owner, TITLE, modal );
    initialize( si );
  }
  
  public AlarmTreeDialog(ServiceItem si, Dialog owner, boolean modal)
    throws RemoteException
  {
    super( owner, TITLE, modal );
    initialize( si );
  }

	private void initialize( GSMServer gsm ) throws RemoteException {
    initialize( null, gsm );
  }
  
  private void initialize( ServiceItem si ) throws RemoteException {
    // The service item must not be null, because its service field is read directly.
    initialize( si, (GSMServer)si.service );
  }
  
  private void initialize( ServiceItem si, GSMServer gsm ) throws RemoteException
  {
    // The dialog must be built on the event dispatch thread; this is checked only when assertions
    // are enabled.
    assert (SwingUtilities.isEventDispatchThread());

    if (si != null) {
      // try to get an address for the service item
      for (int i=0; i < si.attributeSets.length; i++) {
        if (si.attributeSets[i] instanceof ServiceHost) {
          ServiceHost sh = (ServiceHost)si.attributeSets[i];
          setTitle( TITLE + " - " + sh.address );
          break;
        }
      }      
    }
    
    // Disposing on close makes windowClosed fire, which releases the panel's resources.
    setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
    
    // Built from the service item when there is one, so the panel keeps that item for later
    // plug-in configuration.
    treePanel = si == null ? new AlarmTreePanel( gsm ) : new AlarmTreePanel( si );
    
		getContentPane().add( treePanel );

    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        treePanel.clean();
      }
    });
    
    final JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          // Read before dispose, because dispose triggers clean on the panel.
          selectedAlarmDescriptors = treePanel.getSelectedAlarmDescriptors();
          dispose();
      }
    });
    // The strut sets the dialog's own buttons apart from the panel's buttons.
    treePanel.topButtons.add(Box.createHorizontalStrut(32));
    treePanel.topButtons.add(okButton);
    
    final JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          dispose();
      }
    });
    treePanel.topButtons.add(cancelButton);
	}

  public AlarmDescriptor[] getAlarmDescriptors() { 
     return selectedAlarmDescriptors; 
  }
  public void setAlarmDescriptors( AlarmDescriptor[] descriptors ) {
     // Null or empty input is ignored, so an earlier selection survives.
     if ( descriptors != null && descriptors.length > 0 ) selectedAlarmDescriptors = descriptors;
  }
  /**
   * Does nothing, and isActionEnabled always reports false.
   */
  public void setActionEnabled( boolean enabled ) {}
  public boolean isActionEnabled() { return false; }
  public void expandPath(AlarmDescriptor ad)
  {
    treePanel.expandPath(ad);
  }
}
