/*
 * Initialises a router window in two steps from property change events. The first
 * ROUTER_CLIENT_INIT_PROPERTIES_EVENT, arriving before any router name is known, supplies the name
 * and the properties. These are copied into m_hashMap together with the event source as
 * PROPERTIES_SUPPORT. After that, the only event that matters is the one named by the router name
 * plus ROUTER_CLIENT_INIT_EVENT. A non-null LogicalRouter in it is stored, and handleInit receives
 * the shared map.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.gui.RouterClientWindow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class WindowPropertyListener extends RouterClientWindow implements PropertyChangeListener
{
	private static final Logger log = Logger.getLogger( WindowPropertyListener.class );
	
    protected LogicalRouter m_router = null;
    protected String m_routerName;
    protected Map m_hashMap = new Hashtable();

    public void invoke( String property, Object oldVal, Object newVal )
    {
        firePropertyChange( property, oldVal, newVal );
    }

    public void propertyChange( PropertyChangeEvent event )
    {
        super.propertyChange( event );
        // Once the name is set, further properties events are ignored; for a router named R1 the
        // awaited event is R1ROUTER_CLIENT_INIT_EVENT.
        if ( m_routerName == null )
        {
            if ( event.getPropertyName().equals( "ROUTER_CLIENT_INIT_PROPERTIES_EVENT" ) )
            {
                Map newValueMap = ( Map ) event.getNewValue();
                m_routerName = ( String ) newValueMap.get( "ROUTER_CLIENT_ROUTER_NAME" );
                m_hashMap.putAll( newValueMap );
                m_hashMap.put( "PROPERTIES_SUPPORT", event.getSource() );
                if ( log.isDebugEnabled() )
                	log.info( "propertyChange - " + newValueMap );
            }
        }
        else
        {
            if ( event.getPropertyName().equals(
            		m_routerName + "ROUTER_CLIENT_INIT_EVENT" )
                    && event.getNewValue() != null )
            {
                setRouter( ( LogicalRouter ) event.getNewValue() );
                // Falls back to the inherited m_clientPCS when no properties event supplied a
                // source.
                if ( m_hashMap.containsKey( "PROPERTIES_SUPPORT" ) == false )
                {
                    m_hashMap.put( "PROPERTIES_SUPPORT", m_clientPCS );
                }
                handleInit( m_hashMap );
            }
        }
    }

    public void setRouter( LogicalRouter router )
    {
        m_router = router;
        // Subclasses receive the router in handleInit through this map entry.
        m_hashMap.put( "LOGICAL_ROUTER", m_router );
    }

    public abstract void handleInit( Map outputMap );
}
