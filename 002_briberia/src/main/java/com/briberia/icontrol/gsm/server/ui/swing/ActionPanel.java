/*
 * Shows, in a Swing list, the alarm-consumer plug-ins (actions) held by a GSM server and lets the
 * user add, configure, remove and refresh them. When alarm descriptors are given, updateActionList
 * lists the actions shared by every one of those alarms first, then a separator label, then the
 * server's global actions. With null descriptors only global actions appear and Add is disabled.
 * Every server call runs inside a Foxtrot Worker.post task, so the calling event-dispatch thread
 * waits for the result while Swing keeps handling events. Adding goes from openNewActionDialog
 * through selectListValue and openNewPluginConfigurator to openPluginConfigurator, which opens the
 * plug-in's own Swing UI and then reloads the list.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JDialogFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.log4j.Logger;

public class ActionPanel extends JPanel {

	private static final long serialVersionUID = 4334257280375226059L;

	private static final Logger log = Logger.getLogger( ActionPanel.class );
    
    /**
     * Holds the PluginHandle entries shown in the list, plus at most one HTML String used as a
     * separator before the global actions; the handlers below ignore any entry that is not a
     * PluginHandle.
     */
    private final DefaultListModel actionListModel = new DefaultListModel();
    
    /**
     * Number of alarm-specific actions at the top of the list; entries at higher indexes are the
     * separator and the global actions. Reset and recounted by each updateActionList.
     */
    private int actionCountForSpecificAlarm = 0;
	/**
	 * Set while the New Action dialog is open; dispose closes it if it is still set.
	 */
	private JDialog m_newActionDialog = null;
	private JDialog m_pluginDialog = null;
	private JFrame m_pluginFrame = null;
	/**
	 * Remote server proxy used for every plug-in query and change; it may be null, which the
	 * global-action query checks for.
	 */
	private final GSMServer gsm;
	private final ServiceItem m_serviceItem;
    /**
     * Alarms whose actions are shown; null means only global actions are shown. Replaced by each
     * updateActionList call.
     */
    private AlarmDescriptor[] alarmDescriptors = null;

	protected final JButton addActionButton = new JButton( "Add..." );
	
    /**
     * Fields are assigned before init because init's listeners and its deferred list load read
     * them.
     */
    public ActionPanel(AlarmDescriptor[] in_alarmDesc, GSMServer in_gsm, ServiceItem in_serviceItem ) {
		gsm = in_gsm;
		m_serviceItem = in_serviceItem;
        alarmDescriptors = in_alarmDesc;
		init();
	}

	private void init() {
		final JButton removeActionButton = new JButton( "Remove..." );
		final JButton editActionButton = new JButton( "Edit..." );
        final JList actionsList = new JList( actionListModel );
        actionsList.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Stays null when no regular plug-in is selected or the lookup fails, which
				// disables both buttons. FALSE enables Remove only. TRUE, returned as soon as any
				// selected regular plug-in offers a Swing UI factory, also enables Edit.
				Boolean enabled = null;
				try {
					enabled = (Boolean)Worker.post( new Task() {
						public Object run() throws Exception {
							Object[] values = actionsList.getSelectedValues();
							Boolean value = null;
							for ( int i = 0; i < values.length; ++i ) {
								if ( ( values[ i ] instanceof PluginHandle ) &&
									 isRegularPlugin( ( PluginHandle )values[ i ] ) ) {
									value = Boolean.FALSE;

		                        	PluginHandle handle = (PluginHandle)values[ i ];
		                        	final MarshalledObject marshalledUIFactory =
		                        		gsm.getPluginUIFactory( handle, "javax.swing" );
		                        	// Unmarshalling yields the factory; a non-null factory means
		                        	// the plug-in has a UI that Edit can open.
		                        	Object factory = marshalledUIFactory.get();
		                        	if ( factory != null ) {
		                        		return Boolean.TRUE;
		                        	}
								}
							}
							return value;
						}
					} );
				} catch ( Exception e1 ) {
					log.error( "init.providerListSelectionListener", e1 );
				}
				removeActionButton.setEnabled( enabled != null );
				// The identity comparison works because the task returns the Boolean.TRUE constant
				// itself.
				editActionButton.setEnabled( enabled == Boolean.TRUE );
			}
		} );
        actionsList.setCellRenderer( PluginCellRenderer.getInstance() );
        
        setBorder( BorderFactory.createTitledBorder( alarmDescriptors == null ? "Global actions" : "Actions" ) );
		setLayout( new GridBagLayout() );
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.insets = new Insets( 5, 5, 5, 5 );
		gc2.gridwidth = GridBagConstraints.REMAINDER;
		gc2.gridx = 0;
		gc2.gridy = 0;
		// The list spans the whole row and takes all extra space; the weights are reset to 0
		// afterwards so the button row keeps its preferred size.
		gc2.fill = GridBagConstraints.BOTH;
		gc2.weightx = 1;
		gc2.weighty = 1;
		JScrollPane scrollPane = new JScrollPane( actionsList );
		this.add( scrollPane, gc2 );
		gc2.weightx = 0;
		gc2.weighty = 0;
		// Actions can only be attached to specific alarms when there are some; updateActionList
		// applies this rule again whenever the alarms change.
		addActionButton.setEnabled( alarmDescriptors != null );
		addActionButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	try {
                	openNewActionDialog( (Window)getTopLevelAncestor(), false );
            	} catch ( RemoteException xcpt ) {
            		log.error( "init.addActionButtonListener", xcpt );
            	}
            }
        } );
		gc2.fill = GridBagConstraints.NONE;
		gc2.gridwidth = 1;
		gc2.gridy++;
        List<JButton> buttonList = new ArrayList<JButton>();
        // Add is placed only if alarms were given at construction; enableAddButton and
        // updateActionList still change its enabled state later.
        if ( alarmDescriptors != null ) {
        	buttonList.add( addActionButton );
        }
		JButton addGlobalActionButton = new JButton( "Add global..." );
		addGlobalActionButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	try {
                	openNewActionDialog( (Window)getTopLevelAncestor(), true );
            	} catch ( Exception xcpt ) {
            		log.error( "init.addGlobalActionButtonListener", xcpt );
            		ErrorDialog.showErrorDialog( ( Window )getTopLevelAncestor(),
            			"Could not add new global action",
            			"An error occurred while trying to create a new global action", xcpt );
            	}
            }
        } );
        gc2.gridx++;
        buttonList.add( addGlobalActionButton );
		removeActionButton.setEnabled( false );
		removeActionButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Empty selections and the separator string are ignored, as are transient plug-ins
            	// below.
            	final Object selectedAction = actionsList.getSelectedValue();
            	if ( ( selectedAction == null ) || !( selectedAction instanceof PluginHandle ) ) {
            		return;
            	}
            	if ( !isRegularPlugin( ( PluginHandle )selectedAction ) ) {
            		// Transient plug-ins cannot be removed.
            		return;
            	}
            	// The confirmation is parented to this panel's window so it appears over it.
            	Window win = SwingUtilities.windowForComponent( ActionPanel.this );
            	if ( JOptionPane.showConfirmDialog( win,
            		"Are you sure you want to remove this plug-in instance?",
            		"Confirmation", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
                	try {
                    	// Destruction runs off the event thread. The list is reloaded only after
                    	// it returns, so a failure skips the reload.
                    	Worker.post( new Task() {
                    		public Object run() throws RemoteException {
                    			gsm.destroyPlugin( ( PluginHandle )selectedAction );
                    			return null;
                    		}
                    	} );
                    	updateActionList( alarmDescriptors );
                	} catch ( Exception e1 ) {
                		log.error( "init.removeActionButtonListener - destroying plug-in", e1 );
                	}
            	}
            }
        } );
		gc2.gridx++;
        buttonList.add( removeActionButton );
		editActionButton.setEnabled( false );
		editActionButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				final PluginUIRoleObject uiObject = new PluginUIRoleObject();
				uiObject.serviceItem = m_serviceItem;
				// Example: with 3 specific actions at indexes 0–2, the separator sits at 3 and the
				// global actions start at 4, so index 4 > 3 opens the UI with null alarms. With no
				// alarms the count is 0 and the alarms are null either way.
				final int selectedIndex = actionsList.getSelectedIndex();
				// If the selected item is below the specific alarm actions, this means
				// that it is a "global alarm" action.
				if ( selectedIndex > actionCountForSpecificAlarm ) {
					uiObject.alarms = null;
				} else {
					uiObject.alarms = alarmDescriptors;
				}
				Object handle = actionsList.getSelectedValue();
				if ( handle == null ) {
					return;
				}
				if ( !( handle instanceof PluginHandle ) ) {
					return;
				}
				// Transient plug-ins are not opened for editing.
				if ( isRegularPlugin( ( PluginHandle )handle ) ) {
					openPluginConfigurator( uiObject, ( Window )getTopLevelAncestor(), ( PluginHandle )handle, gsm );
				}
			}
		} );
		gc2.gridx++;
        buttonList.add( editActionButton );
		JButton refreshButton = new JButton( "Refresh" );
		refreshButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	updateActionList( alarmDescriptors );
            }
        } );
		gc2.gridx++;
        buttonList.add( refreshButton );
        JButton[] buttons = ( JButton[] )( JButton[] )buttonList.toArray( new JButton[ buttonList.size() ] );
		// Default constraints keep the button grid at its preferred size, centred in its cell
		// below the list, which ended its row with REMAINDER.
		super.add( DialogUtils.createButtonGrid( buttons ), new GridBagConstraints() );
		// The first load is deferred to the event dispatch thread, as updateActionList asserts,
		// and runs after construction has finished.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				updateActionList( alarmDescriptors );
			}
		} );
	}
	

	/**
	 * Lets a containing view turn Add on or off; the next updateActionList resets it from the
	 * alarm descriptors.
	 */
	public void enableAddButton( boolean in_bEnabled ) {
		this.addActionButton.setEnabled( in_bEnabled );
	}

	/**
	 * The owner must be a Frame or a Dialog, since it is cast to one of them. The dialog is modal,
	 * so setVisible blocks until it closes; after that the field is cleared and the list reloaded.
	 * A RemoteException while fetching descriptors is rethrown; other failures are only logged.
	 */
	protected void openNewActionDialog( final Window owner, final boolean global ) throws RemoteException {
		assert SwingUtilities.isEventDispatchThread();
		if ( owner instanceof Frame ) {
			m_newActionDialog = new JDialog( ( Frame )owner, "New Action", true );
		} else {
			m_newActionDialog = new JDialog( ( Dialog )owner, "New Action", true );
		}
		Container dialog = m_newActionDialog.getContentPane();
		dialog.setLayout( new BoxLayout( dialog, BoxLayout.Y_AXIS ) );
		( ( JPanel )dialog ).setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		PluginDescriptor[] alarmConsumerPluginDescriptors = null;
		try {
			alarmConsumerPluginDescriptors = ( PluginDescriptor[] )Worker.post( new Task() {
				public Object run() throws RemoteException {
					return gsm.getAlarmConsumerPluginDescriptors();
					}
			} );
		} catch ( RemoteException xcpt ) {
			throw xcpt;
		} catch ( Exception xcpt ) {
			log.error( "openNewActionDialog - could not get plug-in descriptors", xcpt );
		}
		final JList consumerPlugins = new JList( alarmConsumerPluginDescriptors );
		consumerPlugins.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		consumerPlugins.setCellRenderer( PluginCellRenderer.getInstance() );
		// Preselecting the first plug-in lets New... work without a click.
		if ( consumerPlugins.getModel().getSize() > 0 ) {
			consumerPlugins.setSelectedIndex( 0 );
		}
		consumerPlugins.addMouseListener( new MouseAdapter() {
            public void mouseClicked( MouseEvent e ) {
            	if ( e.getClickCount() == 2 ) {
            		selectListValue( consumerPlugins, owner, global );
            	}
            }
		} );
		// Both ways of choosing a plug-in, double-click and New..., are disabled when no service
		// item was supplied.
		consumerPlugins.setEnabled( m_serviceItem != null );
		dialog.add( new JScrollPane( consumerPlugins ) );
		JPanel buttonPanel = new JPanel();
		JButton newVirtualAlarmButton = new JButton( "New..." );
		newVirtualAlarmButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
            	selectListValue( consumerPlugins, owner, global );
            }
		} );
		newVirtualAlarmButton.setEnabled( m_serviceItem != null );
		buttonPanel.add( newVirtualAlarmButton );
		JButton closeButton = new JButton( "Close" );
		closeButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
            	closeNewActionDialog();
            }
		} );
		buttonPanel.add( closeButton );
		dialog.add( buttonPanel );
		m_newActionDialog.pack();
		m_newActionDialog.setLocationRelativeTo( owner );
		m_newActionDialog.setVisible( true );
		m_newActionDialog = null;
		updateActionList( alarmDescriptors );
	}

	/**
	 * Call only while the dialog is open, because the field is dereferenced without a null check.
	 */
	void closeNewActionDialog() {
    	m_newActionDialog.dispose();
    	m_newActionDialog = null;
	}


	/**
	 * Null alarms make the new plug-in global; otherwise it gets this panel's alarms. The New
	 * Action dialog closes only once openNewPluginConfigurator returns, which for a dialog UI is
	 * after the user closes it.
	 */
	private void selectListValue(final JList consumerPlugins, final Window owner, boolean global ) {
		final PluginUIRoleObject uiObject = new PluginUIRoleObject();
		uiObject.serviceItem = m_serviceItem;
		uiObject.alarms = global ? null : alarmDescriptors;
		openNewPluginConfigurator( uiObject, owner, ( PluginDescriptor )consumerPlugins.getSelectedValue(), gsm );
		closeNewActionDialog();
	}


	private void openNewPluginConfigurator( final PluginUIRoleObject uiRoleObject, final Window owner, final PluginDescriptor desc, final GSMServer in_gsm ) {
		assert SwingUtilities.isEventDispatchThread();
		try {
			uiRoleObject.alreadySaved = false;
			// Instantiation runs on a worker thread; if it fails, the error is logged and no UI
			// opens.
			final PluginHandle handle = ( PluginHandle )Worker.post( new Task() {
				public Object run() throws RemoteException {
					return in_gsm.instantiatePlugin( desc );
				}
			} );
			openPluginConfigurator( uiRoleObject, owner, handle, in_gsm );
		} catch ( Exception e ) {
			log.error( "openNewPluginConfigurator", e );
		}
	}

	
	/**
     * @param in_alarmDesc the alarm descriptor to filter the actions on
     */
    public void updateActionList(final AlarmDescriptor[] in_alarmDesc) {
        // Must run on the event dispatch thread because it clears and refills the Swing model.
        assert SwingUtilities.isEventDispatchThread();
        actionListModel.clear();
        this.alarmDescriptors = in_alarmDesc;
        addActionButton.setEnabled( this.alarmDescriptors != null );
        actionCountForSpecificAlarm = 0;
        /* Retrieve the actions that are specific to the alarmDescriptor objects. We make the assumption
         * that all the alarms handled by this widget exhibit the same actions. */
        if ( ( in_alarmDesc != null ) && ( in_alarmDesc.length > 0 ) ) {
	        try {
	        	final PluginHandle[] actions = ( PluginHandle[] )Worker.post( new Task() {
					public Object run() throws RemoteException {
						PluginHandle[] handles = gsm.getAlarmConsumerPlugins( in_alarmDesc[ 0 ] );
						// count tracks how many entries in handles are still non-null; dropped
						// entries are nulled in place rather than removed.
						int count = handles.length;
						/* Only return actions that all alarms handled by this widget all have in
						 * common. In other words, perform an intersection of all the action
						 * lists.*/
						for ( int i = 1; i < in_alarmDesc.length; ++i ) {
							PluginHandle[] otherHandles = gsm.getAlarmConsumerPlugins( in_alarmDesc[ i ] );
							for ( int idx = 0; idx < handles.length; ++idx ) {
								if ( handles[ idx ] != null ) {
									boolean found = false;
									for ( int idx2 = 0; idx2 < otherHandles.length; ++idx2 ) {
										if ( handles[ idx ].equals( otherHandles[ idx2 ] ) ) {
											found = true;
											break;
										}
									}
									if ( !found ) {
										handles[ idx ] = null;
										--count;
									}
								}
							}
						}
						// Example: A has [p1,p2,p3], B has [p2,p4] and C has [p2,p3]. B nulls p1
						// and p3 (count 3→1) and C keeps p2, so [p2] is returned. When nothing
						// survives, null is returned and no specific actions are listed.
						if ( count <= 0 ) {
							return null;
						}
						final PluginHandle[] returnedHandles = new PluginHandle[ count ];
						int j = 0;
						// Compacts the surviving handles, keeping the order of the first alarm's
						// list.
						for ( int i = 0; i < handles.length && j < count; ++i ) {
							if ( handles[ i ] != null ) {
								returnedHandles[ j++ ] = handles[ i ];
							}
						}
						return returnedHandles;
					}
				} );
	        	if ( actions != null ) {
	        		// Records how many top entries are alarm-specific, which the Edit button
	        		// relies on.
	        		actionCountForSpecificAlarm = actions.length;
		        	for ( int i = 0; i < actions.length; ++i ) {
		        		actionListModel.addElement( actions[ i ] );
		        	}
	        	}
	        } catch ( Exception xcpt ) {
	        	log.error( "updateActionList - alarm-specific actions", xcpt );
	        }
        }
        try {
        	final PluginHandle[] actions = ( PluginHandle[] )Worker.post( new Task() {
				public Object run() throws RemoteException {
					if ( gsm == null ) {
						log.warn( "updateActionList.<anonymous Task>.run - GSM proxy is null (probably could not be deserialized) - could not get list of global actions" );
						return null; 
					}
					// The null alarm selects the global actions.
					return gsm.getAlarmConsumerPlugins( null );
				}
			} );
        	if ( ( actions != null ) && ( actions.length > 0 ) ) {
        		// When alarms are shown, separate the global actions from the specific ones.
	        	if ( in_alarmDesc != null ) {
	        		// The separator is added even for an empty alarm array, but only when at least
	        		// one global action exists.
	        		actionListModel.addElement( "<html><i>\u2015\u2015\u2015\u2015\u2015 Global actions \u2015\u2015\u2015\u2015\u2015</i></html>" );
	        	}
	        	for ( int i = 0; i < actions.length; ++i ) {
	        		actionListModel.addElement( actions[ i ] );
	        	}
        	}
        } catch ( Exception xcpt ) {
        	log.error( "updateActionList - global actions", xcpt );
        }
    }

	/**
	 * Fetches the plug-in's Swing UI factory off the event thread and shows what it builds. A
	 * JDialogFactory gives a modal dialog that is shown and then disposed here; a JFrameFactory
	 * gives a non-modal frame kept in m_pluginFrame. The list is reloaded whenever a factory was
	 * found. Returns m_pluginDialog, which after a frame UI or a failure is whatever an earlier
	 * call left there, possibly null.
	 */
	public JDialog openPluginConfigurator( final PluginUIRoleObject uiRoleObject, Window owner, final PluginHandle handle, final GSMServer in_gsm ) {
		assert SwingUtilities.isEventDispatchThread();
        try {
        	Object factoryObject = Worker.post( new Task() {
        		public Object run() throws RemoteException, IOException, ClassNotFoundException {
                	final MarshalledObject marshalledUIFactory = in_gsm.getPluginUIFactory( handle, "javax.swing" );
                	Object factoryObject = marshalledUIFactory.get();
                	return factoryObject;
        		}
        	} );
        	if ( factoryObject != null ) {
				if ( factoryObject instanceof JDialogFactory ) {
					JDialogFactory dialogFactory = ( JDialogFactory )factoryObject;
					// The owner's type picks the getJDialog overload, so it must be a Frame or a
					// Dialog.
					m_pluginDialog = ( owner instanceof Frame )
					    ? dialogFactory.getJDialog( uiRoleObject, ( Frame )owner, true ) :
					        dialogFactory.getJDialog( uiRoleObject, ( Dialog )owner, true );
					showWindow(m_pluginDialog, owner);
					// Reached only after the modal dialog closes, since setVisible blocks for
					// modal windows.
					m_pluginDialog.dispose();
				} else if ( factoryObject instanceof JFrameFactory ) {
					JFrameFactory frameFactory = ( JFrameFactory )factoryObject;
					m_pluginFrame = frameFactory.getJFrame( uiRoleObject );
					// A null owner centres the frame on the screen; the call returns at once
					// because a frame is not modal.
					showWindow(m_pluginFrame, null);
				} else {
					JOptionPane.showMessageDialog(owner,
						"The plug-in provided an unsupported user interface component (" +
							factoryObject.getClass() + ").",
						"A Problem Occurred", JOptionPane.ERROR_MESSAGE);
					log.error( "openPluginConfigurator - unknown UI factory " + factoryObject.getClass() );
				}
	        	// Update the action list in case the user changed things.
	        	updateActionList( alarmDescriptors );
        	}
        } catch ( Exception e ) {
        	log.error( "openPluginConfigurator", e );
        }
		return m_pluginDialog;
	}


	/**
	 * Sizes the window to its contents, centres it on the owner (or on the screen when owner is
	 * null) and shows it. For a modal dialog the call blocks until the dialog is closed.
	 */
	public static void showWindow(Window win, Window owner ) {
		win.pack();
		win.setLocationRelativeTo( owner );
		win.setVisible( true );
	}

	/**
	 * This method is called to release any resources created by this panel.
	 */
	public void dispose() {
		// Disposes any windows this panel still references; a failure is logged rather than
		// thrown.
		try {
			if ( m_newActionDialog != null ) {
				m_newActionDialog.dispose();
			}
			if ( m_pluginDialog != null ) {
				m_pluginDialog.dispose();
			}
			if ( m_pluginFrame != null ) {
				m_pluginFrame.dispose();
			}
		} catch (Exception e) {
			log.error( "dispose - failed", e );
		}
	}

	/**
	 * Returns whether the handle denotes a non-transient plug-in.
	 */
	protected boolean isRegularPlugin( final PluginHandle handle ) {
		if ( handle == null ) {
			return false;
		}
		// Example: the ID "transient:42" gives false, and so do a null handle or a null ID.
		final String id = handle.getID();
		return ( id != null ) && !id.startsWith( "transient:" );
	}
}
