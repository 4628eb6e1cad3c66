package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.CustomInfo;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

/**
 * Utility class that pushes directory node metadata to the log plugins of the
 * GSM servers and caches the metadata of services found through the lookup.
 */
public class MetaDataUtils
{

    private static final Logger log = Logger.getLogger( MetaDataUtils.class );

    /**
     * A single listener serves all the static methods. Its cache stays empty until one of the
     * setLocationsFile methods has been called.
     */
    private static MetaDataUpdateListener instance = new MetaDataUpdateListener();

    private MetaDataUtils() { }

    /**
     * Updates the metadata on the metadata enabled GSM servers.
     * @param dn the directory node with the latest metadata information.
     */
    public static void updateMetaData( DirectoryNode dn )
    {
        GSMAggregator agg = GSMAggregator.getInstance();
        Collection services = agg.getGSMServiceItems();

        // Boolean.getBoolean reads a JVM system property, and only the text "true" (any case)
        // selects the local-only path. If the property is absent or has any other value, every
        // metadata enabled server is updated.
        boolean updateLocalGSMOnly = Boolean.getBoolean( "icontrol.update.metadata.local.gsm.only" );

        try
        {
            if( updateLocalGSMOnly )
            {
                //update the local GSM only.
                GSMServer gsm = getLocalGSM( agg );

                // If the local host cannot be resolved, or the aggregator has no GSM at that
                // address, nothing is updated and nothing is logged here.
                if( gsm != null )
                {
                    log.info( "updateMetaData - update local GSM only" );
                    updateMetaData( gsm, agg, dn );
                }
            } else
            {
                //update all metadata enabled devices. Default behaviour.

                Iterator iter = services.iterator();

                while( iter.hasNext() )
                {
                    ServiceItem item = ( ServiceItem )iter.next();
                    GSMServer gsm = ( GSMServer )item.service;
                    PluginHandle plugin = agg.getLogPluginHandle( gsm, null );

                    // A server is updated only if it has a log plugin and that plugin answers
                    // "metadata-enabled" with Boolean TRUE.
                    if( plugin != null && isMetaDataEnabledLogPlugin( gsm, plugin ) )
                    {
                        log.info( "updateMetaData - update local GSM - " + dn.name );
                        try
                        {
                            updateMetaData( gsm, agg, dn );
                        }catch( RemoteException updateException )
                        {
                            log.error( "updateMetaData - failed for " + dn.name, updateException );
                        }
                    }
                }
            }
        }catch( RemoteException remoteException )
        {
            log.error( "Problem getting PluginConfiguration" , remoteException );
        }
    }

    /**
     * Returns the GSM server running at the local host address.
     * @param agg the aggregator to look the GSM server up in
     * @return the local GSM, or null if the local address cannot be resolved
     * @throws RemoteException
     */
    private static GSMServer getLocalGSM( GSMAggregator agg ) throws RemoteException
    {
        GSMServer gsm = null;

        try
        {
            InetAddress addr = java.net.InetAddress.getLocalHost();

            // Get IP Address
            String ipAddr = addr.getHostAddress();
            gsm = agg.getGSMServer( ipAddr );
        }catch( UnknownHostException unknownHostException )
        {
            log.error( "ip address exception" ,unknownHostException );
        }

        return gsm;
    }

    /**
     * Creates the metadataupdate request that needs to be forwarded to the GSM server.
     * @param dn the directory node data to be sent an update with.
     * @return the metadata update that can be sent over to the GSM server.
     */
    private static MetaDataUpdate createMetaDataUpdate( DirectoryNode dn )
    {
        // This is the creation time in milliseconds since the epoch, and it becomes the first
        // value of the metadata.
        long now = System.currentTimeMillis();
        String uri = dn.id.toString();
        String label = dn.name;
        String type = dn.type;
        String shortLabel = dn.shortLabel;
        String source = dn.sourceID;
        String comments = dn.comments ;
        String frame = dn.frame;
        String rack = dn.rack;

        String slot = null;

        // String.valueOf on a null reference gives the text "null", so an absent slot is kept as a
        // real null instead.
        if( dn.slot != null )
        {
            slot = String.valueOf(dn.slot);
        }

        String customInfo = dn.customInfo;

        Long nowLong = new Long ( now );
        MetaDataValues metaData = new MetaDataValues( nowLong, uri, type, label, shortLabel, source, comments, frame, rack, slot, customInfo);

        MetaDataUpdate metaDataUpdate = new MetaDataUpdate();
        metaDataUpdate.metaDataQuery  = metaData;

        return metaDataUpdate;
    }

    /**
     * Update the Metadata for the given DN..
     * @param gsm The GSM to update
     * @param agg The GSM Aggreagator (required for PluginHandle)
     * @param dn The DirectoryNode holding the Metadata to update
     * @throws RemoteException
     */
    private static void updateMetaData ( GSMServer gsm , GSMAggregator agg  , DirectoryNode dn )
            throws RemoteException
    {
        // The plugin is looked up again because the local-only path reaches here without checking
        // it.
        PluginHandle plugin = agg.getLogPluginHandle( gsm, null );

        if( plugin != null )
        {
            MetaDataUpdate metaDataUpdate = createMetaDataUpdate( dn ) ;

            // The request is sent through getPluginConfiguration and the reply is cast back to
            // MetaDataUpdate. Only a result that is an Exception is acted on, by logging it.
            metaDataUpdate = ( MetaDataUpdate )gsm.getPluginConfiguration( plugin, metaDataUpdate );

            if( metaDataUpdate.result instanceof Exception )
            {
                log.error( "updateMetaData - result " + dn.name, ( Exception )metaDataUpdate.result );
            }
        } else
        {
            log.info( "updateMetaData - No plugin for - " + dn.name );
        }
    }

    /**
     * Is this a metadata enabled plugin?
     * The aggregator itself is never considered metadata enabled.
     * @param gsm the GSM server hosting the plugin
     * @param plugin the log plugin to query
     * @return true if the plugin reports metadata as enabled
     */
    private static boolean isMetaDataEnabledLogPlugin( GSMServer gsm, PluginHandle plugin )
    {
        if( gsm != null && !(gsm instanceof GSMAggregator ) )
        {
            try
            {
                Object value = gsm.getPluginConfiguration( plugin, "metadata-enabled" );
                // A null reply or a non-Boolean reply counts as disabled.
                return Boolean.TRUE.equals(value);
            } catch(Exception x) {
                log.warn( "isMetaDataGSM - failed to check scheduling support", x);
                return false;
            }
        } else
        {
            return false;
        }
    }

    public static void setLocationsFile(URL url)
    {
        instance.setLocationsFile( url );
    }

    public static void setLocationsFile(String ip)
    {
        instance.setLocationsFile( ip );
    }

    public static MetaDataValues getMetaDataByDeviceURI(String deviceUri)
    {
        return instance.getMetaDataByDeviceURI( deviceUri );
    }

    /**
     * Listens to the services found through the jini lookup and caches
     * their metadata by device URI.
     */
    static class MetaDataUpdateListener implements MTNotifyInterfaceExt
    {
        /** The jini lookup*/
        private MTLookupLocatorExt mtLookup;

        /** The map holding the metadata information*/
        private Map metaDataMap = Collections.synchronizedMap(new LinkedHashMap());

        protected MetaDataUpdateListener() {}


        /**
         * To retrieve the DeviceMetaData required for a certain device.
         * @param deviceUri The URI for the device
         * @return the cached metadata, or null if none is known
         */
        public MetaDataValues getMetaDataByDeviceURI( String deviceUri )
        {
            // The key is the longId text. The result is null for a URI that no added or changed
            // service has reported.
            return (MetaDataValues)metaDataMap.get(deviceUri);
        }

        /**
         * To provide the MetaDataUtils with the locations file from an URL.
         * @param url
         */
        public void setLocationsFile( URL url )
        {
            try
            {
                // A template of all nulls matches every service. Services are only cached later if
                // they carry a long id.
                ServiceTemplate st = new ServiceTemplate( null, null, null );
                // A later call replaces the stored locator.
                this.mtLookup = new MTLookupLocatorExt( st, this, url );
            }catch( IOException ex )
            {
                log.error( "setLocationsFile - " ,ex );
            }
        }

        /**
         * To provide the MetaDataUtils with the lookup location from an IP.
         * @param ip The main IP
         */
        public void setLocationsFile( String ip )
        {
            try
            {
                ServiceTemplate st = new ServiceTemplate( null, null, null );
                this.mtLookup = new MTLookupLocatorExt( st, this, ip );
            }catch( IOException ex )
            {
                log.error( "setLocationsFile - " ,ex );
            }

        }

        public void serviceAdded( ServiceItem si, String ip )
        {
            createOrUpdateMetaData( si );
        }

        public void serviceChanged( ServiceItem si, String ip )
        {
            createOrUpdateMetaData( si );
        }

        public void serviceRemoved( ServiceID sid, String ip )
        {
            //cached metadata is kept
        }

        private void createOrUpdateMetaData( ServiceItem si )
        {
            MetaDataValues metaDataQuery = createMetaDataQuery( si );

            // A service without a MirandaLongID entry is never cached. A later service with the
            // same URI replaces the earlier values whole, with no merging of fields.
            if( metaDataQuery.getUri() != null )
            {
                metaDataMap.put( metaDataQuery.getUri(), metaDataQuery );

                if( log.isInfoEnabled() )
                {
                    log.info( "createOrUpdateMetaData - service added or modified = " + metaDataQuery.getUri() );
                }
            }
        }


        /**
         * Builds the metadata from the attributes of the service.
         * All fields could potentially have no data ...
         * @param si The serviceItem with details from the producer.
         * @return the MetaDataValues object. Could be empty.
         */
        private MetaDataValues createMetaDataQuery( ServiceItem si )
        {
            MetaDataValues metaDataQuery = new MetaDataValues ();

            Entry [] entry = si.attributeSets;

            for( int k=0; k< entry.length; k++ )
            {
                if( entry[k] != null )
                {
                    if( entry[k] instanceof Name)
                    {
                        metaDataQuery.setLabel( (((Name)entry[k]).name));
                    } else if( entry[k] instanceof BasicServiceType )
                    {
                        metaDataQuery.setType( ( ( BasicServiceType ) entry[ k ] ).type) ;
                    } else
                    {
                        try
                        {
                            String simpleName = entry[k].getClass().getName();
                            // Entries are matched by the last part of the class name, so
                            // "x.y.ShortLabel" gives "ShortLabel", whatever package the class is
                            // in. Their fields are then read by public field name.
                            simpleName = simpleName.substring( simpleName.lastIndexOf( '.' ) + 1 );

                            if( simpleName.equals( "MirandaLongID" ) )
                            {
                                metaDataQuery.setUri(entry[k].getClass().getField( "longId" ).get( entry[k] ).toString() );
                            } else if( simpleName.equals( "ShortLabel" ) )
                            {
                                Field f = entry[ k ].getClass().getField( "shortLabel" );
                                metaDataQuery.setShortLabel( f.get( entry[ k ] ).toString() );
                            } else if( simpleName.equals( "SourceID" ) )
                            {
                                Field f = entry[ k ].getClass().getField( "sourceID" );
                                metaDataQuery.setSource( f.get( entry[ k ] ).toString() );
                            } else if( simpleName.equals( "PhysicalGroup" ) )
                            {
                                // Rack, frame and slot are read in that order. If a later field is
                                // missing, the values already set are kept and the rest are
                                // skipped.
                                Field f = entry[ k ].getClass().getField( "rack" );
                                String value = f.get( entry[ k ] ).toString();
                                metaDataQuery.setRack( value );

                                f = entry[ k ].getClass().getField( "frame" );
                                value = f.get( entry[ k ] ).toString();
                                metaDataQuery.setFrame( value );

                                f = entry[ k ].getClass().getField( "slot" );
                                value = f.get( entry[ k ] ).toString();
                                metaDataQuery.setSlot( value );
                            } else if( entry[ k ] instanceof Comment )
                            {
                                metaDataQuery.setComments( ( ( Comment ) entry[ k ] ).comment );
                            } else if( entry[ k ] instanceof CustomInfo )
                            {
                                metaDataQuery.setCustomInfo( ( ( CustomInfo ) entry [ k ] ).info );
                            } else
                            {
                                log.info( "getDefinedMetaData - not handled: " + entry[ k ] );
                            }
                        }catch(IllegalAccessException ie)
                        {
                            //inaccessible fields are skipped
                        }catch( NoSuchFieldException nsfe )
                        {
                            //entries without the expected field are skipped
                        }catch( NullPointerException npe )
                        {
                            //entries with an unset field are skipped
                        }
                    }
                }
            }
            return metaDataQuery;
        }
    }
}
