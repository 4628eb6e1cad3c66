/*
 * Embeds one router's MonitorWindow in the main frame and lets the user tear it off into a
 * standalone single monitor window, then drop it back. The constructor takes the router and the
 * router client's property support from the shared map, builds the window and registers a drop
 * target on the frame. Releasing the mouse on the embedded window fires OPEN_MONITOR_EVENT and
 * removes the window, unless a single monitor window with the same router name already exists. The
 * container listener then shrinks the panel and fires RESIZEWINDOW. A drop of a window for the
 * same router re-embeds it, and removeAllComponents detaches every listener at teardown.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Map;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MonitorPanel extends JPanel
{
    private static final Logger log = Logger.getLogger( MonitorPanel.class );
    private LogicalRouter m_router;
    private DropTarget m_dropTarget;
    private PropertyChangeSupport m_pcs;
    private PropertyChangeSupport m_rpcs;
    private MonitorWindow m_monitorWindow;
    private Map m_map;
    /**
     * True only between a drop that re-embedded a window and the next removal of a component from
     * this panel; read through isMonitorOwner.
     */
    private boolean m_monitorOwner = false;

    private ContainerAdapter m_containerListener = new ContainerAdapter()
    {

        public void componentRemoved( ContainerEvent e )
        {
        	MonitorPanel.this.this_componentRemoved( e );
        }

        public void componentAdded( ContainerEvent e )
        {
        	MonitorPanel.this.this_componentAdded( e );
        }
    };

    private MouseAdapter m_mouseAdapter = new MouseAdapter()
    {
        // Screen position of the monitor window captured on press, so the release handler can turn
        // the component-relative release point into screen coordinates.
        private int m_startX;
        private int m_startY;

        public void mouseReleased( MouseEvent e )
        {
            setCursor( Cursor.getDefaultCursor() );
            // Tearing off is skipped while a single monitor window with this router's name exists,
            // which leaves the embedded window in place.
            if ( !isSingleMonitorExist( SingleMonitorWindow.getInstances() ) )
            {
                Hashtable map = new Hashtable();
                map.put( "CLIENT_CLASS_NAME", Resource.getString( "SingleMonitor_ClassName" ) );
                map.put( "ROUTER_CLIENT_ROUTER_NAME", m_router.getRouterName() );
				// Example: a window at screen (300, 400) released at (50, 20) inside it gives
				// (350, 420) as MonitorPlace.
				int x = m_startX + e.getX();
				int y = m_startY + e.getY();
                map.put( "MonitorPlace", new Point( x, y ) );
                m_rpcs.firePropertyChange( "OPEN_MONITOR_EVENT", null, map );
                // Removing the window runs componentRemoved, which shrinks the panel and resets
                // m_monitorOwner.
                remove( m_monitorWindow );
            }
        }

        public void mousePressed( MouseEvent e )
        {
            if ( !isSingleMonitorExist( SingleMonitorWindow.getInstances() ) )
            {
                m_startX = m_monitorWindow.getLocationOnScreen().x;
                m_startY = m_monitorWindow.getLocationOnScreen().y;
            }
        }
    };

    private DropTargetListener m_dropListener = new DropTargetListener()
    {
        public void drop( DropTargetDropEvent event )
        {
        	MonitorPanel.this.this_drop( event );
        }

        public void dragExit( DropTargetEvent event )
        {
        	MonitorPanel.this.this_dragExit( event );
        }

        public void dropActionChanged( DropTargetDragEvent event )
        {
        	MonitorPanel.this.this_dropActionChanged( event );
        }

        public void dragOver( DropTargetDragEvent event )
        {
        	MonitorPanel.this.this_dragOver( event );
        }

        public void dragEnter( DropTargetDragEvent event )
        {
        	MonitorPanel.this.this_dragEnter( event );
        }
    };

    public MonitorPanel( MainFrame frame, Map table, PropertyChangeSupport pcs )
    {
        jbInit( frame, table, pcs );
    }

    private void jbInit( MainFrame frame, Map table, PropertyChangeSupport pcs )
    {
        m_pcs = pcs;
        // The map must hold a LogicalRouter under LOGICAL_ROUTER and a RouterClient under
        // PROPERTIES_SUPPORT, or the casts fail.
        m_router = ( LogicalRouter ) table.get( "LOGICAL_ROUTER" );
        m_map = table;
        m_rpcs = ( ( RouterClient ) m_map.get( "PROPERTIES_SUPPORT" ) )
                .getPropertyHandler();
        m_monitorWindow = new MonitorWindow( table );
        m_dropTarget = new DropTarget();
        // The drop target is set on the whole frame, not just this panel, so drops anywhere on the
        // frame reach this_drop.
        m_dropTarget.setComponent( frame );
        try
        {
            m_dropTarget.addDropTargetListener( m_dropListener );
        }
        catch ( TooManyListenersException xcpt )
        {
        	// A failed registration is only logged, and the panel then receives no drops.
        	log.error( "jbInit", xcpt );
        }
        this.setLayout( new BorderLayout() );
        // Registered before the window is added below, so that add runs componentAdded at once;
        // the 250 by 200 sizes set after the add override the 200 by 250 set there.
        this.addContainerListener( m_containerListener );
        m_monitorWindow.addMouseListener( m_mouseAdapter );
        // With no monitor yet, one is chosen from the map before the check; the window is embedded
        // only if a monitor exists afterwards.
        if ( m_monitorWindow.getMonitor() == null )
        {
            m_monitorWindow.setMonitorLevelDest( m_map );
        }
        if ( m_monitorWindow.checkMonitor() )
        {
            m_monitorWindow.checkMedia();
        }
        if ( m_monitorWindow.getMonitor() != null )
        {
            this.add( m_monitorWindow, BorderLayout.CENTER );
            this.setMinimumSize( new Dimension( 250, 200 ) );
            this.setPreferredSize( new Dimension( 250, 200 ) );
        }
        this.validate();
    }

    public void this_componentRemoved( ContainerEvent e )
    {
        if ( log.isDebugEnabled() )
            log.debug( "this_componentRemoved - " + m_pcs + " " + m_monitorOwner );
        // Narrows the panel and sends the pair {174, 335} to the listeners on m_pcs; the old value
        // 1 never equals the array, so the event is not suppressed.
        this.setMinimumSize( new Dimension( 20, 200 ) );
        this.setPreferredSize( new Dimension( 20, 200 ) );
        int[] m_resize = new int[2];
        m_resize[0] = 174;
        m_resize[1] = 335;
        m_pcs.firePropertyChange( "RESIZEWINDOW", new Integer( 1 ), m_resize );
        // Any removal, including the tear-off, ends ownership.
        m_monitorOwner = false;
    }

    public void this_componentAdded( ContainerEvent e )
    {
        // Mirrors componentRemoved: it widens the panel and sends {174, 305} with old value 2.
        this.setMinimumSize( new Dimension( 200, 250 ) );
        this.setPreferredSize( new Dimension( 200, 250 ) );
        int[] m_resize = new int[2];
        m_resize[0] = 174;
        m_resize[1] = 305;
        m_pcs.firePropertyChange( "RESIZEWINDOW", new Integer( 2 ), m_resize );
    }

    public void this_drop( DropTargetDropEvent event )
    {
        TransferableObject trans = TransferableObject.getTransferableObject();
        // Takes back a dragged window only when the shared TransferableObject holds one whose
        // router name matches this panel's; drops for other routers are ignored.
        if ( trans != null )
        {
            MonitorWindow window = ( ( MonitorWindow ) ( trans.getTransferData() ) );
            if ( window != null
                    && window.m_router.getRouterName().equals( m_router.getRouterName() ) )
            {
                // The mouse listener moves from the old window to the dropped one, so tearing off
                // works again.
                m_monitorWindow.removeMouseListener( m_mouseAdapter );
                m_monitorWindow = window;
                m_monitorWindow.addMouseListener( m_mouseAdapter );
                m_monitorWindow.setLogo();
                // A Swing component has only one parent, so this add takes the window out of the
                // single monitor window's content pane.
                this.add( m_monitorWindow, BorderLayout.CENTER );
                m_monitorOwner = true;
                // closeSingleMonitor closes that window without closing the monitor media, and its
                // cleanup clears the TransferableObject.
                SingleMonitorWindow smw = SingleMonitorWindow.getSingleMonitorWindow( m_router );
                if ( smw != null )
                {
                    smw.closeSingleMonitor();
                }
                // The event name carries the router name as a prefix, and its value is the
                // SelectedDestinations array stored in the shared map.
                m_rpcs.firePropertyChange( m_router.getRouterName()
                        + "DROP_COMPONENT_EVENT", null, m_map
                        .get( "SelectedDestinations" ) );
            }
        }
    }

    private boolean isSingleMonitorExist( Vector instance )
    {
        // A null or empty list gives false; otherwise it scans linearly for a matching router
        // name.
        if ( instance == null || instance.size() == 0 )
        {
            return false;
        }
        SingleMonitorWindow window;
        for ( int i = 0; i < instance.size(); i++ )
        {
            window = ( SingleMonitorWindow ) instance.get( i );
            if ( m_router.getRouterName().equals( window.m_router.getRouterName() ) )
            {
                return true;
            }
        }
        return false;
    }

    public void this_dragExit( DropTargetEvent event )
    {
    }

    public void this_dropActionChanged( DropTargetDragEvent event )
    {
        // Move is the accepted action on enter, over and action change; exit needs no handling.
        event.acceptDrag( DnDConstants.ACTION_MOVE );
    }

    public void this_dragOver( DropTargetDragEvent event )
    {
        event.acceptDrag( DnDConstants.ACTION_MOVE );
    }

    public void this_dragEnter( DropTargetDragEvent event )
    {
        event.acceptDrag( DnDConstants.ACTION_MOVE );
    }

    protected boolean isMonitorOwner()
    {
        return m_monitorOwner;
    }

    public void removeAllComponents()
    {
    	// Listeners are detached before their references are nulled. Call this at most once,
    	// because a second call dereferences the nulled m_dropTarget.
    	if ( m_monitorWindow != null )
    	{
    		m_monitorWindow.removeMouseListener( m_mouseAdapter );
    	}
        m_dropTarget.removeDropTargetListener( m_dropListener );
        m_dropListener = null;
        m_dropTarget.setComponent( null );
        m_dropTarget = null;
        m_mouseAdapter = null;
        m_monitorWindow = null;
        // The container listener goes before removeAll, so componentRemoved does not fire
        // RESIZEWINDOW through the already nulled m_pcs.
        this.removeContainerListener( m_containerListener );
        m_containerListener = null;
        m_rpcs = null;
        m_pcs = null;
        this.removeAll();
    }

}
