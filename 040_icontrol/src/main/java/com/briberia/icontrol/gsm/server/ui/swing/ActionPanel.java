/*
 * Shows, in a titled panel, the plug-in handles a GSM server runs when alarms are raised: first
 * those shared by every alarm in the current selection, then the global ones after a separator
 * row. Each remote call goes through foxtrot's Worker.post, which runs it on a worker thread while
 * the event thread keeps dispatching, yet hands the result or exception back to the caller in
 * line. The buttons create a plug-in through a picker dialog, destroy the selected one, open its
 * Swing configurator obtained from a server-side UI factory, or reload the list; the add, remove
 * and refresh paths end in updateActionList. Windows opened here are kept in fields so that
 * dispose can close any still open.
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

/**
 * A panel that holds the actions that are triggered by a given alarm
 * or a list of alarms (a panel that controls which plug-ins should be
 * called when one of the given alarms is raised).
 */
public class ActionPanel extends JPanel
{
    private static final long serialVersionUID = 4334257280375226059L;

    private static final Logger log = Logger.getLogger
            (ActionPanel.class);

    /**
     * Holds PluginHandle entries and, when both alarm-specific and global actions are shown, one
     * HTML String used as a separator row; every handler checks instanceof PluginHandle so the
     * separator is never acted on.
     */
    private final DefaultListModel actionListModel =
            new DefaultListModel();
    /**
     * Number of alarm-specific entries at the top of the list; the separator, if present, sits at
     * exactly this index, which is how the edit handler tells global entries apart.
     */
    private int actionCountForSpecificAlarm = 0;
    /**
     * Non-null while the modal "New action" picker is open, so closeNewActionDialog and dispose
     * can reach it.
     */
    private JDialog m_newActionDialog =
            null;
    private JDialog m_pluginDialog =
            null;
    /**
     * Plug-in frames are not modal, so the last one is kept here to be closed by dispose.
     */
    private JFrame m_pluginFrame =
            null;
    private final GSMServer gsm;
    private final ServiceItem m_serviceItem;
    /**
     * Null means the panel shows only global actions, which also disables the alarm-specific Add
     * button.
     */
    private AlarmDescriptor[] alarmDescriptors =
            null;
    /**
     * Kept as a field so enableAddButton and updateActionList can toggle it after construction.
     */
    protected final JButton addActionButton =
            new JButton( "Add..." );


    /**
     * Creates a new instance of ActionPanel.
     *
     * @param in_alarmDesc  the alarm descriptor for which the list of
     *                      actions should be displayed (if null, the global
     *                      list of actions will be displayed).
     * @param in_gsm        a reference to the GSM server.
     * @param in_serviceItem the service item the UI of which is being edited.
     */
    public ActionPanel( final AlarmDescriptor[] in_alarmDesc,
                        final GSMServer in_gsm,
                        final ServiceItem in_serviceItem )
    {
        gsm = in_gsm;
        m_serviceItem = in_serviceItem; // may be null

        alarmDescriptors = in_alarmDesc; // may be null
        // init reads alarmDescriptors to choose the border title and whether the Add button is
        // placed, so the fields must be set first.
        init();
    }


    /**
     * Builds the list, its selection listener, the button row, and the handlers that wire each
     * button to the server calls below; the first fill of the list is deferred to the event queue.
     */
    private void init()
    {
        final JButton removeActionButton =
                new JButton( "Remove..." );
        final JButton editActionButton =
                new JButton( "Edit..." );

        final JList actionsList =
                new JList( actionListModel );
        actionsList.getSelectionModel().addListSelectionListener(
                new ListSelectionListener()
                {
                    public void valueChanged( ListSelectionEvent e )
                    {
                        // Tri-state result: null when no handle is selected or the check failed,
                        // FALSE when handles are selected but none offers a Swing UI, TRUE when
                        // one does.
                        Boolean enabled = null;
                        try
                        {
                            enabled =
                                    (Boolean) Worker.post(
                                            new Task()
                                            {
                                                public Object run() throws Exception
                                                {
                                                    final Object[] values =
                                                            actionsList.getSelectedValues();
                                                    Boolean value = null;
                                                    // Non-handle entries such as the separator are
                                                    // skipped; the first handle whose server returns a
                                                    // non-null "javax.swing" UI factory ends the loop
                                                    // with TRUE, otherwise the result stays FALSE if any
                                                    // handle was seen, or null if none was.
                                                    for( int i = 0; i < values.length; i++ )
                                                    {
                                                        if( values[ i ] instanceof PluginHandle )
                                                        {
                                                            value = Boolean.FALSE;
                                                            final PluginHandle handle =
                                                                    (PluginHandle) values[ i ];
                                                            final MarshalledObject marshalledUIFactory =
                                                                    gsm.getPluginUIFactory(
                                                                            handle,
                                                                            "javax.swing" );
                                                            final Object factory =
                                                                    marshalledUIFactory.get();
                                                            if( factory != null )
                                                            {
                                                                return Boolean.TRUE;
                                                            }
                                                        }
                                                    }
                                                    return value;
                                                }
                                            } );
                        }
                        catch( final Exception e2 )
                        {
                            // On failure enabled stays null, so both buttons below end up
                            // disabled.
                            log.error( "init.providerListSelectionListener",
                                       e2 );
                        }
                        // Remove only needs some handle to be selected, while Edit also needs a
                        // Swing configurator to exist.
                        removeActionButton.setEnabled(
                                enabled != null );
                        // The task returns the Boolean.TRUE constant itself, so this identity
                        // comparison matches exactly the "has UI" case.
                        editActionButton.setEnabled(
                                enabled == Boolean.TRUE );
                    }
                } );
        actionsList.setCellRenderer( PluginCellRenderer.getInstance() );

        // A null alarm array means only global actions can appear, which the title reflects.
        this.setBorder( javax.swing.BorderFactory.createTitledBorder(
                alarmDescriptors == null ? "Global actions" : "Actions"
        ) );

        // The list occupies the first row and takes all extra space through fill BOTH and weight
        // 1.
        this.setLayout( new GridBagLayout() );
        final GridBagConstraints gc =
                new GridBagConstraints();
        gc.insets = new Insets( 5, 5, 5, 5 );
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        final JScrollPane scrollPane =
                new JScrollPane( actionsList );
        add( scrollPane,
             gc );

        gc.weightx = 0;
        gc.weighty = 0;
        // Adding an alarm-specific action needs alarms to attach it to.
        addActionButton.setEnabled(
                alarmDescriptors != null );
        addActionButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        try
                        {
                            // The picker is modal, so this call blocks until it closes and then
                            // refreshes the list itself.
                            openNewActionDialog(
                                    (Window) getTopLevelAncestor(),
                                    false );
                        }
                        catch( RemoteException xcpt )
                        {
                            log.error( "init.addActionButtonListener",
                                       xcpt );
                        }
                    }
                } );
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = 1;
        gc.gridy++;
        final ArrayList buttonList =
                new ArrayList();
        // The Add button joins the grid only when the panel was built with alarms; it is still
        // created so enableAddButton can work in either case.
        if( alarmDescriptors != null )
            buttonList.add( addActionButton );
        final JButton addGlobalActionButton =
                new JButton( "Add global..." );
        addGlobalActionButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        try
                        {
                            openNewActionDialog(
                                    (Window) getTopLevelAncestor(),
                                    true );
                        }
                        catch( Exception xcpt )
                        {
                            log.error( "init.addGlobalActionButtonListener",
                                       xcpt );
                            // Unlike the alarm-specific Add handler, which only logs, this one
                            // also shows the failure to the user.
                            ErrorDialog.showErrorDialog(
                                    (Window) getTopLevelAncestor(),
                                    "Could not add new global action",
                                    "An error occured while trying to create a " +
                                    "new global action",
                                    xcpt );
                        }
                    }
                } );
        gc.gridx++;
        buttonList.add( addGlobalActionButton );

        removeActionButton.setEnabled(
                false );
        removeActionButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        final Object selectedAction =
                                actionsList.getSelectedValue();
                        // Empty selection or the separator String gives nothing to destroy; with
                        // several rows selected only the first one is destroyed.
                        if( selectedAction == null || !(selectedAction instanceof
                                                        PluginHandle) ) // should not happen (button should be disabled)
                            return;

                        // The confirmation is owned by whatever window currently contains this
                        // panel.
                        final Window win =
                                SwingUtilities.windowForComponent(
                                        ActionPanel.this );
                        final int selectedOption =
                                javax.swing.JOptionPane.showConfirmDialog(
                                        win,
                                        "Are you sure you want to destroy " +
                                        "this plug-in instance?",
                                        "Confirmation",
                                        javax.swing.JOptionPane.YES_NO_OPTION );
                        if( selectedOption == JOptionPane.YES_OPTION )
                        {
                            try
                            {
                                // The destroy call runs off the event thread; if it throws, the
                                // refresh below is skipped and only the log records it.
                                Worker.post(
                                        new Task()
                                        {
                                            public Object run() throws RemoteException
                                            {
                                                gsm.destroyPlugin(
                                                        (PluginHandle) selectedAction );
                                                return null;
                                            }
                                        } );
                                updateActionList(
                                        alarmDescriptors );
                            }
                            catch( Exception xcpt )
                            {
                                log.error( "init.removeActionButtonListener - destroying " +
                                           "plug-in",
                                           xcpt );
                            }
                        }
                    }
                } );
        gc.gridx++;
        buttonList.add( removeActionButton );

        editActionButton.setEnabled( false );
        editActionButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        final PluginUIRoleObject uiObject =
                                new PluginUIRoleObject();
                        uiObject.serviceItem = m_serviceItem;
                        final int selectedIndex =
                                actionsList.getSelectedIndex();
                        // Example: two alarm-specific actions at indices 0 and 1, separator at 2,
                        // first global at 3; 3 > 2 so the configurator gets no alarms. With no
                        // alarms the count is 0 and no separator exists, so index 0 takes the else
                        // branch, but alarmDescriptors is null there anyway.
                        if( selectedIndex > actionCountForSpecificAlarm )
                            uiObject.alarms = null; // global action
                        else
                            uiObject.alarms = alarmDescriptors;
                        final Object handle =
                                actionsList.getSelectedValue();
                        // The separator String is ignored so only real handles reach the
                        // configurator.
                        if( handle != null && handle instanceof PluginHandle )
                        {
                            openPluginConfigurator(
                                    uiObject,
                                    (Window) ActionPanel.this.getTopLevelAncestor(),
                                    (PluginHandle) handle,
                                    gsm );
                        }
                    }
                } );
        gc.gridx++;
        buttonList.add( editActionButton );

        final JButton refreshButton =
                new JButton( "Refresh" );
        refreshButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        updateActionList(
                                alarmDescriptors );
                    }
                } );
        gc.gridx++;
        buttonList.add( refreshButton );

        // Button order is Add (if alarms were given), Add global, Remove, Edit, Refresh.
        final JButton[] buttons =
                (JButton[]) buttonList.toArray( new JButton[ buttonList.size() ] );
        // The button grid gets default constraints, so it keeps its natural size instead of
        // stretching with the list.
        super.add( DialogUtils.createButtonGrid( buttons ),
                   new GridBagConstraints() );

        // fill the list once the panel has been set up
        SwingUtilities.invokeLater(
                new Runnable()
                {
                    // Running later on the event thread lets the constructor be called from any
                    // thread, as updateActionList asserts it is on the event thread.
                    public void run()
                    {
                        updateActionList(
                                alarmDescriptors );
                    }
                } );
    }


    /**
     * Any later updateActionList call resets this to whether alarms are set.
     */
    public void enableAddButton( boolean in_bEnabled )
    {
        addActionButton.setEnabled( in_bEnabled );
    }


    /**
     * Opens a modal picker listing the alarm-consumer plug-in types the server offers; choosing
     * one instantiates it and opens its configurator, attached to the current alarms or, when
     * global is true, to none. RemoteException from fetching the types propagates to the caller.
     */
    protected void openNewActionDialog( final Window owner,
                                        final boolean global ) throws RemoteException
    {
        // Swing components are built and Worker.post is used here, so the event thread is
        // required; the check only runs with assertions enabled.
        assert SwingUtilities.isEventDispatchThread();
        // JDialog needs a typed owner, so any owner that is not a Frame is cast to Dialog.
        if( owner instanceof Frame )
            m_newActionDialog =
                    new JDialog( (Frame) owner,
                                 "New action",
                                 true );
        else
            m_newActionDialog =
                    new JDialog( (Dialog) owner,
                                 "New action",
                                 true );
        final Container dialog =
                m_newActionDialog.getContentPane();
        dialog.setLayout( new BoxLayout( dialog,
                                         BoxLayout.Y_AXIS ) );
        ((JPanel) dialog).setBorder(
                BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        // Stays null if the fetch fails with anything other than RemoteException.
        PluginDescriptor[] alarmConsumerPluginDescriptors =
                null;
        try
        {
            alarmConsumerPluginDescriptors =
                    (PluginDescriptor[]) Worker.post(
                            new Task()
                            {
                                public Object run() throws RemoteException
                                {
                                    return gsm.getAlarmConsumerPluginDescriptors();
                                }
                            } );
        }
        catch( RemoteException xcpt )
        {
            // RemoteException goes to the caller; any other failure is only logged and the dialog
            // is still built with the array left null.
            throw xcpt;
        }
        catch( Exception xcpt )
        {
            log.error( "openNewActionDialog - could not get plug-in descriptors",
                       xcpt );
        }

        final JList consumerPlugins =
                new JList( alarmConsumerPluginDescriptors );
        consumerPlugins.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION );
        consumerPlugins.setCellRenderer( PluginCellRenderer.getInstance() );
        // Preselecting the first type lets "New..." act without the user clicking a row first.
        if( consumerPlugins.getModel().getSize() > 0 )
            consumerPlugins.setSelectedIndex( 0 );
        consumerPlugins.addMouseListener(
                new MouseAdapter()
                {
                    @Override
                    public void mouseClicked( MouseEvent e )
                    {
                        // A double click acts like pressing "New..." on the clicked row.
                        if( e.getClickCount() == 2 )
                        {
                            selectListValue( consumerPlugins,
                                             owner,
                                             global );
                        }
                    }
                } );
        // The plug-in role object needs the service item, so without one nothing can be chosen.
        consumerPlugins.setEnabled( m_serviceItem != null );
        dialog.add( new JScrollPane( consumerPlugins ) );

        final JPanel buttonPanel =
                new JPanel();
        final JButton newVirtualAlarmButton =
                new JButton( "New..." );
        newVirtualAlarmButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        selectListValue( consumerPlugins,
                                         owner,
                                         global );
                    }
                } );
        newVirtualAlarmButton.setEnabled( m_serviceItem != null ); // enable only if a service item has been provided
        buttonPanel.add( newVirtualAlarmButton );

        final JButton closeButton =
                new JButton( "Close" );
        closeButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        closeNewActionDialog();
                    }
                } );
        buttonPanel.add( closeButton );

        dialog.add( buttonPanel );
        m_newActionDialog.pack();
        m_newActionDialog.setLocationRelativeTo(
                owner );
        // The dialog is modal, so this blocks until closeNewActionDialog or the user closes it.
        m_newActionDialog.setVisible( true );
        // Cleared again here because closing through the window frame does not go through
        // closeNewActionDialog.
        m_newActionDialog = null;

        // Refreshing here lets a plug-in created from the picker appear without a manual refresh.
        updateActionList(
                alarmDescriptors );
    }


    /**
     * Only valid while the picker is open, as the field is dereferenced without a null check.
     */
    void closeNewActionDialog()
    {
        m_newActionDialog.dispose();
        m_newActionDialog = null;
    }


    /**
     * Builds the role object for the chosen plug-in type, runs its configurator, and only after
     * that returns closes the picker.
     */
    private void selectListValue( final JList consumerPlugins,
                                  final Window owner,
                                  final boolean global )
    {
        final PluginUIRoleObject uiObject =
                new PluginUIRoleObject();
        uiObject.serviceItem = m_serviceItem;
        // A null alarm array in the role object marks the new plug-in as a global action.
        uiObject.alarms = global ? null : alarmDescriptors;
        openNewPluginConfigurator(
                uiObject,
                owner,
                (PluginDescriptor) consumerPlugins.getSelectedValue(),
                gsm );
        // Reached after a modal configurator has closed, or at once when the plug-in opened a
        // non-modal frame.
        closeNewActionDialog();
    }


    /**
     * Asks the server to create a plug-in instance from the descriptor, then opens the
     * configurator for the resulting handle; failures are only logged.
     */
    private void openNewPluginConfigurator( final PluginUIRoleObject uiRoleObject,
                                            final Window owner,
                                            final PluginDescriptor desc,
                                            final GSMServer in_gsm )
    {
        assert SwingUtilities.isEventDispatchThread();

        try
        {
            // Marks the role object as describing a plug-in that has not been saved yet.
            uiRoleObject.alreadySaved = false;

            final PluginHandle handle =
                    (PluginHandle) Worker.post(
                            new Task()
                            {
                                public Object run() throws RemoteException
                                {
                                    return in_gsm.instantiatePlugin( desc );
                                }
                            } );

            // Now that we have the PluginHandle, open the plug-in configurator normally
            openPluginConfigurator(
                    uiRoleObject,
                    owner,
                    handle,
                    in_gsm );
        }
        catch( Exception e )
        {
            log.error( "openNewPluginConfigurator",
                       e );
        }
    }


    /**
     * Updates the list of actions. Only the alarm-specific actions associated
     * with in_alarmDesc are updated. The global alarm actions too are updated.
     * The two lists are separated by a line if the list of global actions is
     * not empty.
     *
     * @param in_alarmDesc the alarms whose common actions are listed (may be null).
     */
    public void updateActionList( final AlarmDescriptor[] in_alarmDesc )
    {
        // Clears and refills the model in order: alarm-specific handles, then the separator if
        // needed, then global handles; also resets the alarm state and the Add button, so it must
        // run on the event thread.
        assert SwingUtilities.isEventDispatchThread();

        actionListModel.clear();
        PluginHandle[] actions;

        alarmDescriptors = in_alarmDesc; // may be null
        addActionButton.setEnabled(
                alarmDescriptors != null );
        // Reset before any fetch so a failed or empty lookup leaves the edit index logic treating
        // nothing as alarm-specific.
        actionCountForSpecificAlarm = 0;

        // An empty alarm array skips the specific section but still counts as non-null for the
        // separator below.
        if( in_alarmDesc != null && in_alarmDesc.length > 0 )
        {
            try
            {
                actions = (PluginHandle[]) Worker.post(
                        new Task()
                        {
                            public Object run() throws RemoteException
                            {
                                // Starts from the first alarm's handles and nulls out every one
                                // that another alarm lacks, leaving the intersection; count tracks
                                // how many remain.
                                final PluginHandle[] handles =
                                        gsm.getAlarmConsumerPlugins( in_alarmDesc[ 0 ] );
                                int count = handles.length;
                                // now find out which of these handles are common with all the AlarmDescriptor objects in in_alarmDesc
                                // remove the handle if the handle is not in one (or more) of the getAlarmConsumerPlugin() lists
                                for( int i = 1; i < in_alarmDesc.length; i++ )
                                {
                                    final PluginHandle[] otherHandles =
                                            gsm.getAlarmConsumerPlugins( in_alarmDesc[ i ] );
                                    // Example: alarm A gives [p1,p2,p3], B gives [p2,p3], C gives
                                    // [p3]; after B p1 is nulled and count is 2, after C p2 is
                                    // nulled and count is 1, so [p3] is returned.
                                    for( int idx = 0; idx < handles.length; idx++ )
                                    {
                                        if( handles[ idx ] != null )
                                        {
                                            // make sure the current handle is also in otherHandles
                                            int idx2 = 0;
                                            for( idx2 = 0; idx2 < otherHandles.length; idx2++ )
                                            {
                                                if( handles[ idx ].equals( otherHandles[ idx2 ] ) )
                                                    break;
                                            }
                                            // The inner loop ran to the end without a match by
                                            // equals, so this handle is not shared.
                                            if( idx2 >= otherHandles.length )
                                            {
                                                // handle[idx] is not in the otherHandles array
                                                handles[ idx ] = null;
                                                count--;
                                            }
                                        }
                                    }
                                }

                                // No shared handles gives null, which the caller treats as nothing
                                // to add.
                                if( count <= 0 )
                                    return null;

                                // Compacts the surviving non-null handles into an array of exactly
                                // count elements, keeping their original order.
                                final PluginHandle[] returnedHandles =
                                        new PluginHandle[ count ];
                                int j = 0;
                                for( int i = 0; i < handles.length; i++ )
                                    if( handles[ i ] != null )
                                        returnedHandles[ j++ ] = handles[ i ];
                                return returnedHandles;
                            }
                        } );
                if( actions != null )
                {
                    // Recorded so the edit handler can tell these entries from the globals listed
                    // after them.
                    actionCountForSpecificAlarm = actions.length;
                    for( int i = 0; i < actions.length; i++ )
                        actionListModel.addElement( actions[ i ] );
                }
            }
            catch( Exception xcpt )
            {
                log.error( "updateActionList - alarm-specific actions",
                           xcpt );
            }
        }

        // Global actions are fetched even if the alarm-specific fetch failed, since that failure
        // was caught above.
        try
        {
            actions = (PluginHandle[]) Worker.post(
                    new Task()
                    {
                        public Object run() throws RemoteException
                        {
                            if( gsm == null )
                            {
                                // may happen if the GSMServer proxy
                                // failed to be deserialized
                                log.warn( "updateActionList.<anonymous Task>.run - " +
                                          "GSM proxy is null (probably could not be " +
                                          "deserialized) - could not get list of global " +
                                          "actions" );
                                return null;
                            }
                            // A null alarm asks the server for the global actions.
                            return gsm.getAlarmConsumerPlugins( null );
                        }
                    } );
            if( actions != null && actions.length > 0 )
            {
                // The separator appears only when an alarm array was given and globals exist; the
                // edit handler's index check relies on it sitting at index
                // actionCountForSpecificAlarm.
                if( in_alarmDesc != null )
                    actionListModel.addElement( "<html><i>――――― Global actions " +
                                                "―――――</i></html>" );
                for( int i = 0; i < actions.length; i++ )
                    actionListModel.addElement( actions[ i ] );
            }
        }
        catch( Exception xcpt )
        {
            log.error( "updateActionList - global actions",
                       xcpt );
        } // catch()
    } // updateActionList()


    /**
     * @param uiRoleObject  a plug-in configurator object.
     * @param owner         the owning window.
     * @param handle        the plug-in handle.
     * @param in_gsm        the GSM instance.
     * @return the Swing dialog if returned by the plug-in.
     */
    public JDialog openPluginConfigurator( final PluginUIRoleObject uiRoleObject,
                                           final Window owner,
                                           final PluginHandle handle,
                                           final GSMServer in_gsm )
    {
        // Fetches the plug-in's Swing UI factory from the server, unmarshals it off the event
        // thread, and shows either a modal dialog or a frame depending on the factory type; any
        // other type gets an error message, and every exception is logged and swallowed.
        assert SwingUtilities.isEventDispatchThread();

        try
        {
            final Object factoryObject = Worker.post( new Task()
            {
                public Object run() throws RemoteException, IOException, ClassNotFoundException
                {
                    final MarshalledObject marshalledUIFactory =
                            in_gsm.getPluginUIFactory( handle,
                                                       "javax.swing" );
                    return marshalledUIFactory.get();
                }
            } );
            if( factoryObject != null )
            {
                if( factoryObject instanceof JDialogFactory )
                {
                    final JDialogFactory dialogFactory =
                            (JDialogFactory) factoryObject;
                    // The dialog factory needs a typed owner, so any owner that is not a Frame is
                    // treated as a Dialog; the dialog is requested as modal.
                    m_pluginDialog = owner instanceof Frame ? dialogFactory.getJDialog(
                            uiRoleObject,
                            (Frame) owner,
                            true )
                            : dialogFactory
                            .getJDialog(
                                    uiRoleObject,
                                    (java.awt.Dialog)
                                            owner,
                                    true );
                    // The dialog is modal, so this returns only after it closes, and it is
                    // disposed right away.
                    showWindow(
                            m_pluginDialog,
                            owner );
                    m_pluginDialog.dispose();
                }
                else if( factoryObject instanceof JFrameFactory )
                {
                    final JFrameFactory frameFactory =
                            (JFrameFactory) factoryObject;
                    // A frame has no owner and is not modal, so showWindow returns at once and the
                    // frame stays open, referenced for dispose.
                    m_pluginFrame = frameFactory.getJFrame(
                            uiRoleObject );
                    showWindow(
                            m_pluginFrame,
                            null );
                }
                else
                {
                    // Only dialog and frame factories are handled, so the user is told and the
                    // class is logged.
                    JOptionPane.showMessageDialog(
                            owner,
                            "The plug-in provided an unsupported user interface component (" +
                            factoryObject.getClass() + ").",
                            "A problem has occurred",
                            JOptionPane.ERROR_MESSAGE );
                    log.error( "openPluginConfigurator - unknown UI factory " +
                               factoryObject.getClass() );
                }
            }
        }
        catch( Exception e )
        {
            log.error( "openPluginConfigurator",
                       e );
        }
        // Returns the field rather than a local, so after a dialog-factory path the caller gets
        // the dialog already disposed above; the edit and creation paths here ignore the result.
        return m_pluginDialog;
    }


    /**
     * Sizes the window, positions it relative to the owner (a null owner centres it on the
     * screen), and shows it; for a modal dialog this blocks until it closes.
     */
    public static void showWindow( final Window win,
                                   final Window owner )
    {
        win.pack();
        win.setLocationRelativeTo( owner );
        win.setVisible( true );
    }


    /**
     * Closes any picker, plug-in dialog or plug-in frame still referenced; a failure is logged
     * rather than thrown.
     */
    public void dispose()
    {
        try
        {
            if( m_newActionDialog != null )
                m_newActionDialog.dispose();
            if( m_pluginDialog != null )
                m_pluginDialog.dispose();
            if( m_pluginFrame != null )
                m_pluginFrame.dispose();
        }
        catch( Exception e )
        {
            log.error( "dispose - failed", e );
        }
    }
}
