package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMServer;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListModel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

/**
 * Utility for selecting AlarmDescriptor from a panel
 */
public class MultiGSMAlarmBrowserPanel
        extends MultiGSMServiceUIPanel
        implements AlarmDescriptorPicker
{

    private static final long serialVersionUID = 8667109075927477947L;

    private static final Logger log = Logger.getLogger( MultiGSMAlarmBrowserPanel.class );

    AlarmDescriptor[] selectedAlarmDescriptors;

    private JDialog owner;

    private boolean disableButtons;

    /**
     * Creates the MultiGSMAlarmBrowserPanel with the given owner  and the
     * given URI in a defaultnode.
     * @param owner the owner of the panel
     * @param disableButtons true if the OK and Cancel buttons should be left out
     * @param defaultURI_ the URI (if any) of a default node
     */
    public MultiGSMAlarmBrowserPanel( JDialog owner, boolean disableButtons, String defaultURI_ )
    {
        this.owner = owner;

        if( owner != null )
        {
            // The owner's close also triggers clean, so the panel stops its updates however the
            // dialog is closed.
            owner.addWindowListener( new WindowAdapter() {

                public void windowClosed( WindowEvent e )
                {
                    clean();
                }
            } );
        }

        this.disableButtons = disableButtons;

        // gsmList comes from the superclass and is read here after its constructor has run. A
        // default URI is only applied when at least one GSM is listed.
        if( gsmList.getModel().getSize() > 0 ) //if we actually found some GSMs
        {
            if( defaultURI_ != null && !defaultURI_.equals( "" ) )
                setDefaultURI( defaultURI_ );
        }
    }

    /**
     * Fetches the Alarm Tree UI.
     *  @param si the ServiceItem for the UI.
     *  @return  a component representing the UI, or null if there is none.
     */
    protected JComponent getServiceUIComponent( ServiceItem si )
    {
        return getAlarmTree( si );
    }

    /**
     *
     * @param si the service to get a UI for
     * @return the UI for the service
     */
    private JComponent getAlarmTree( ServiceItem si )
    {
        JComponent alarmTreeComponent = null;
        MarshalledObject alarmTreeFactory = getAlarmTreeFactory( si );

        if( alarmTreeFactory != null )
        {
            try
            {
                JComponentFactory factory = ( JComponentFactory )getAlarmTreeFactory( si ).get();
                alarmTreeComponent = factory.getJComponent( si );

                // A JLabel from the factory gets no buttons. Any other component is cast to
                // AlarmTree by initializeAlarmTree.
                if( !( alarmTreeComponent instanceof JLabel ) )
                {
                    initializeAlarmTree( alarmTreeComponent );
                }
            }catch( ClassNotFoundException cnfe )
            {
                log.error( "getAlarmTree" , cnfe );
            }catch( IOException ioe )
            {
                log.error( "getAlarmTree" , ioe );
            }
        }
        return alarmTreeComponent;
    }

    /**
     * @return the currently selected alarm tree
     */
    private AlarmTree getCurrentAlarmTree()
    {
        if( currentServiceUI instanceof AlarmTree )
        {
            return ( AlarmTree )currentServiceUI;
        }
        else
        {
            return null;
        }
    }

    /**
     * Add OK and Cancel buttons to the AlarmTree unless <b>disableButtons</b> is set
     * @param alarmTreeComponent the alarm tree to decorate with buttons.
     */
    private void initializeAlarmTree( JComponent alarmTreeComponent )
    {
        AlarmTree alarmTree = ( AlarmTree )alarmTreeComponent;

        // buttons
        if(!disableButtons)
        {
            JPanel topButtons = alarmTree.getButtonsPanel();
    
            // A 32 pixel gap separates the existing buttons from OK and Cancel.
            topButtons.add( Box.createHorizontalStrut( 32 ) );
    
            //OK button
            JButton okButton = new JButton( "OK" );
            okButton.addActionListener( new ActionListener() {
    
                public void actionPerformed( ActionEvent e )
                {
                    AlarmTree alarmTree = getCurrentAlarmTree();
                    if( alarmTree != null )
                    {
                        AlarmDescriptor[] selections = null;
                        try
                        {
                            // new method (multiple selections)
                            selections = alarmTree.getSelectedAlarmDescriptors();
                        }catch (Throwable x) {
                            //fall back to the single selection method
                            log.warn("initializeAlarmTree - " + x + " - using legacy method");
                            AlarmDescriptor d = alarmTree.getSelectedAlarmDescriptor();
                            // A missing single selection becomes an empty array, not null.
                            selections = (d == null ? new AlarmDescriptor[0] : new AlarmDescriptor[] { d });
                        }
                        MultiGSMAlarmBrowserPanel.this.selectedAlarmDescriptors = selections;
                    }
                    // The panel disposes even when there is no current tree, and in that case the
                    // previous selection is kept.
                    dispose();
                }
            } );
            topButtons.add( okButton );
    
            //Cancel button
            JButton cancelButton = new JButton( "Cancel" );
            cancelButton.addActionListener( new ActionListener() {
    
                public void actionPerformed( ActionEvent e )
                {
                    // Cancel leaves any earlier selection as it was.
                    dispose();
                }
            } );
            topButtons.add( cancelButton );
        }
    }

    /**
     * Find the Alarm Tree UI factory, if any
     * @param si the service item that perhaps has one
     * @return the factory if found or else null
     */
    private MarshalledObject getAlarmTreeFactory( ServiceItem si )
    {
        Entry [] entry = si.attributeSets;

        for( int i = 0; i < entry.length; i++ )
        {

            if( entry[ i ] instanceof UIDescriptor )
            {
                UIDescriptor uiDesc = ( UIDescriptor )entry[ i ];

                // The role must match exactly, and the first matching descriptor wins.
                if( uiDesc.role.equals( "com.briberia.icontrol.gsm.AlarmTreeRole" ) )
                {
                    return uiDesc.factory;
                }
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.client.AlarmDescriptorPicker#getAlarmDescriptors()
     */
    public AlarmDescriptor[] getAlarmDescriptors()
    {
        if (selectedAlarmDescriptors == null) {
            return new AlarmDescriptor[0];
        }
        return selectedAlarmDescriptors;
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.client.AlarmDescriptorPicker#setAlarmDescriptors(
     * com.briberia.icontrol.gsm.common.AlarmDescriptor[])
     */
    public void setAlarmDescriptors(AlarmDescriptor[] descriptors)
    {
        // An empty array is stored as null, so the getter hands back a fresh empty array.
        if (descriptors == null || descriptors.length == 0) {
            this.selectedAlarmDescriptors = null;
        }
        else {
            this.selectedAlarmDescriptors = descriptors;
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.client.AlarmDescriptorPicker#setActionEnabled(boolean)
     */
    public void setActionEnabled(boolean enabled)
    { //TODO implement
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.client.AlarmDescriptorPicker#isActionEnabled()
     */
    public boolean isActionEnabled()
    { //TODO implement
        return false;
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.client.MultiGSMServiceUIPanel#dispose()
     */
    public void dispose()
    {
        clean();

        if( owner != null )
        {
            owner.dispose();
            // The owner is cleared so a second dispose does not dispose it again. clean still runs
            // on every call.
            owner = null;
        }
    }

    /**
     * Sets the default node to the node
     * represented by the given URI
     * @param aURI The URI for the default node
     */
    public void setDefaultURI( String aURI )
    {
        if( aURI != null && !aURI.equals( "" ) )
        {
            try
            {
                // If the URI is malformed, no GSM is queried at all.
                AlarmDescriptor scrollTo = new AlarmDescriptorImpl( aURI );

                ListModel model = gsmList.getModel();

                for( int i = 0; i < model.getSize(); i++ )
                {
                    GSMDiscovery.GSMEntry entry = ( GSMDiscovery.GSMEntry )model.getElementAt( i );
                    final ServiceItem si = entry.serviceItem;

                    AlarmProducer.SubscriptionResult s;

                    try
                    {
                        // Worker.post runs the remote call off the event thread while still
                        // dispatching UI events, and it returns the task's result or rethrows its
                        // exception.
                        s = (AlarmProducer.SubscriptionResult)Worker.post( new Task() {
                            public Object run() throws RemoteException
                            {
                                // Each GSM is asked in list order to activate the target
                                // descriptor. The first one whose first status has a state other
                                // than -3 is used.
                                return ( (GSMServer)si.service ).activateAlarms(
                                        null, new AlarmDescriptor[]{ scrollTo },
                                        null );
                            }
                        } );
                    }catch(Exception remote)
                    {
                        log.error("setDefaultURI - error scrolling to node in tree: bad GSM", remote);
                        continue;
                    }

                    Alarm[] currentStatus = s.currentStatus;

                    /*
                     * We have found the GSM we seek
                     */
                    if( currentStatus != null && currentStatus[ 0 ] != null
                            && currentStatus[ 0 ].getState() != -3 )
                    {
                        //select it and get list
                        gsmList.setSelectedValue( entry, true );

                        //get the deepest node that exists
                        AlarmDescriptor resolvedScrollTo = currentStatus[ 0 ].getDescriptor();

                        //get current alarm tree
                        Object t = getCurrentAlarmTree();

                        if( t != null )
                        {
                            Class alarmTreePanelClass = t.getClass();

                            try
                            {
                                // Both methods are found by name and must be public. Any failure
                                // is logged, and the search stops anyway, since only the first
                                // matching GSM is tried.
                                Method expandPath = alarmTreePanelClass.getMethod( "expandPath",
                                        AlarmDescriptor.class );
                                expandPath.invoke( t, resolvedScrollTo );

                                Method setURIText = alarmTreePanelClass.getMethod( "setURIText",
                                        String.class );
                                setURIText.invoke( t, aURI );

                                return;
                            }catch( Exception xcpt )
                            {
                                log.warn( "setDefaultURI - could not select alarm", xcpt );
                                return;
                            }
                        }
                        else
                        {
                            log.warn( "setDefaultURI - Lost the tree!" );
                            return;
                        }
                    }
                }
            }catch( URISyntaxException uriExc )
            {
                log.error( "setDefaultURI - error scrolling to node in tree: bad URI: " + aURI );
            }
        }
    }
}
