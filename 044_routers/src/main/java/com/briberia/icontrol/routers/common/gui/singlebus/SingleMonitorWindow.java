/*
 * Shows one router's monitor in its own window. The inherited property handling calls handleInit
 * with the shared map once the router is known. handleInit places the window on screen and builds
 * a MonitorWindow, then either shows it and registers this window in the static s_instance list or
 * shows an error label. getSingleMonitorWindow and MonitorPanel use that list to find a window by
 * router name. Closing removes the window from the list and clears TransferableObject, and
 * closeSingleMonitor does this without closing the monitor media.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.exceptions.MonitorExistException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeSupport;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class SingleMonitorWindow extends WindowPropertyListener
{
	private static final long serialVersionUID = 4230853570107635753L;
	private static final Logger log = Logger.getLogger( SingleMonitorWindow.class );
    /**
     * Hides the inherited m_router; handleInit fills it from the map's LOGICAL_ROUTER entry.
     */
    protected LogicalRouter m_router;
    private PropertyChangeSupport m_rpcs;
    public MonitorWindow m_monitorWindow;
    private Map m_map;
    /**
     * True by default, so an ordinary close also closes the monitor media; closeSingleMonitor
     * clears it first.
     */
    private boolean m_closeMediaClass;
    
    /**
     * False after the first handleInit, so a later call tears down the previous content before
     * rebuilding.
     */
    private boolean m_firstInit;
    
    private JPanel m_extMonitorPanel;
    
    private JLabel m_label = new JLabel();

    /**
     * Holds each window whose monitor check passed, until it is closed or re-initialised.
     */
    protected static Vector s_instance;
    static
    {
        s_instance = new Vector();
    }

    /**
     * Returns the first registered window whose router name matches, or null.
     */
    public static SingleMonitorWindow getSingleMonitorWindow( LogicalRouter router )
    {
        for ( int i = 0; i < s_instance.size(); i++ )
        {
            SingleMonitorWindow window = ( SingleMonitorWindow ) s_instance.get( i );
            if ( router.getRouterName().equals( window.m_router.getRouterName() ) )
            {
                return window;
            }
        }
        return null;
    }

    public SingleMonitorWindow() throws MonitorExistException
    {
    	m_firstInit = true;
    	m_extMonitorPanel = new JPanel();
        jbInit();
    }

    private void jbInit()
    {
        
        m_closeMediaClass = true;
        Container contentPane = getContentPane();
        contentPane = this.getContentPane();
        contentPane.setLayout( new BorderLayout() );
        // Null layout, so the label keeps its absolute bounds inside the error panel.
        m_extMonitorPanel.setLayout( null );
        m_extMonitorPanel.setBounds( 0, 0, 176, 144 );
        m_label.setBounds( 0, 110, 176, 50 );
        m_label.setHorizontalAlignment( SwingConstants.CENTER );
        m_label.setVerticalAlignment( SwingConstants.CENTER );
        m_label.setFont( new Font( "Dialog", Font.ITALIC, 16 ) );
        m_extMonitorPanel.add( m_label );
        this.setSize( 212, 335 );
        this.setResizeMask( 0 );
    }

    public void closeSingleMonitor()
    {
        m_closeMediaClass = false;
        closeWindow( null );
            
    }

    public void closeWindow( ActionEvent event )
    {
        
        // Without a router, handleInit returned early and built nothing, so only the modal list
        // and visibility are handled.
        if ( m_router != null )
        {
            if ( m_closeMediaClass == true )
            {
                m_monitorWindow.closeMonitorMedia();
            }
            removeAllComponents();
        }
        // Removes this window from the inherited modal list at most once.
        for ( int i = 0; i < m_modals.size(); i++ )
        {
            if ( m_modals.get( i ).equals( this ) )
            {
                m_modals.remove( this );
                break;
            }
        }
        this.setVisible( false );
        
        super.closeWindow( event );
        
    }

    public void handleInit( Map map )
    {
        m_map = map;
        m_router = ( LogicalRouter ) map.get( "LOGICAL_ROUTER" );
        if ( m_router == null )
        {
            // handleInit returns here before anything is built or shown.
            return;
        }
        if ( m_firstInit == false )
        {
        	// On a repeated init the previous content is cleared, RE_INIT_EVENT is fired and this
        	// window leaves the instance list.
        	prepareForReInit();	
        }
        m_rpcs = ( ( RouterClient ) map.get( "PROPERTIES_SUPPORT" ) )
                .getPropertyHandler();
        // The chosen destination, 0 when the map gives none, is stored as a one-element array
        // under SelectedDestinations; MonitorPanel sends that array with its drop event.
        int[] dest = new int[1];
        if ( map.get( "ROUTER_CLIENT_SET_DESTINATION" ) != null )
        {
            dest[0] = ( ( Integer ) map.get( "ROUTER_CLIENT_SET_DESTINATION" ) ).intValue();
        }
        else
        {
            dest[0] = 0;
        }
        map.put( "SelectedDestinations", dest );
        setTitle( m_router.getRouterName() );
        
        JMenuBar menuBar = getJMenuBar();
        if ( menuBar != null )
        {
            menuBar.remove( m_statusMenu );
            menuBar.remove( m_newMenu );
            menuBar.remove( m_soundMenu );
            menuBar.remove( m_configureMenu );
            menuBar.remove( m_helpMenu );            
        }
        
        Point point = ( Point ) map.get( "MonitorPlace" );
        Dimension dim = this.getToolkit().getScreenSize();
        // Clamps the requested place and changes the map's Point in place. On a 1280 by 1024
        // screen, (1200, 1000) becomes (1070, 714), and (100, 2) becomes (5, 5). The left check
        // follows the right one, so on a narrow screen it wins.
        if ( point != null )
        {
            if ( point.x + 206 > dim.width )
            {
                point.x = dim.width - 210;
            }
            if ( point.x - 206 < 0 )
            {
                point.x = 5;
            }
            if ( point.y + 305 > dim.height )
            {
                point.y = dim.height - 310;
            }
            if ( point.y - 5 < 0 )
            {
                point.y = 5;
            }
            this.setLocation( point );            
        }
        m_monitorWindow = new MonitorWindow( map );
        // The window is rebuilt after a re-init if the destination count or the first level's
        // labels differ between the current router and the new window's router.
        if ( destChanged() )
        {
        	prepareForReInit();		
            m_monitorWindow = new MonitorWindow( map );
        }
        // A MonitoringOutput under MONITOR_STARTUP_ID is set on the window when the window has no
        // monitor or a different one.
        MonitoringOutput monitor = getUpdateMonitor( m_map );
        if ( monitor != null )
        {
            if ( m_monitorWindow.getMonitor() == null )
            {
                m_monitorWindow.setMonitorLevelDest( m_map );
            }
            else if ( monitor.equals( m_monitorWindow.getMonitor() ) == false )
            {
                m_monitorWindow.setMonitorLevelDest( m_map );
            }
        }
        // Only a passing window joins s_instance, so a failed one is not found by
        // getSingleMonitorWindow, and MonitorPanel may tear off again.
        if ( m_monitorWindow.checkMonitor() )
        {
        	m_monitorWindow.removeLogo();
            this.getContentPane().add( m_monitorWindow );
            m_monitorWindow.checkMedia();
            m_monitorWindow.setSelectedItem( 0 );
            m_monitorWindow.setBackgroundSourceColor( Color.red );
            s_instance.add( this );
        }
        else
        {
        	log.warn( "handleInit - monitor error" );
            m_label.setText( Resource.getString( "MONITOR_ERROR" ) );
            this.getContentPane().add( m_extMonitorPanel );
            m_extMonitorPanel.revalidate();
        }
        // The attach request is fired in both cases and passes this window.
        m_rpcs.firePropertyChange( "ROUTER_CLIENT_MONITOR_REQUEST_ATTACH_EVENT",
                null, this );
        this.setVisible( true );
        m_firstInit = false;
    }

    private MonitoringOutput getUpdateMonitor( Map map )
    {
        Object obj = m_map.get( "MONITOR_STARTUP_ID" );
        if ( obj != null && obj instanceof MonitoringOutput )
        {
            return ( MonitoringOutput ) obj;
        }
        return null;
    }

    public static Vector getInstances()
    {
        return s_instance;
    }

    protected void removeMonitor()
    {
        Container contentPane = getContentPane();
        // Swaps the monitor for the error panel, which shows the cancel text.
        contentPane.remove( m_monitorWindow );
        m_label.setText( Resource.getString( "MONITOR_CANCEL" ) );
        contentPane.add( m_extMonitorPanel );
        m_extMonitorPanel.revalidate();
        repaint();
    }

    public void removeAllComponents()
    {
        this.getContentPane().removeAll();
        m_monitorWindow = null;
        m_rpcs = null;
        s_instance.remove( this );
        // Clearing TransferableObject lets the next drag create a fresh holder for another window.
        TransferableObject.setToNull();
    }

    public void prepareForReInit()
    {
    	this.getContentPane().removeAll();
        m_rpcs.firePropertyChange( "RE_INIT_EVENT", null, m_map );
        s_instance.remove( this );		
    }
    
    private boolean destChanged()
    {
    	if ( m_monitorWindow.m_router.getNumberOfDestinations() != m_router.getNumberOfDestinations() )
    	{
    		return true;
    	}
    	// Both label arrays are read with the current router's first level id, and only up to the
    	// current router's label count.
    	String[] currentLabels = m_router.getDestLabels( m_router.getLevelIds()[0] );
    	String[] monitorDest = m_monitorWindow.m_router.getDestLabels( m_router.getLevelIds()[0] );
    	for ( int i = 0; i < currentLabels.length; i++ )
    	{
    		if ( currentLabels[i].equals( monitorDest[i] ) == false )
    		{
    			return true;
    		}
    	}
    	return false;
    }

}
