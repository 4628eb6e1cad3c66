package com.briberia.icontrol.tools;

import com.briberia.icontrol.jiniLookup.BrowserLookup;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.LookupCache;

import org.apache.log4j.Logger;

public class ServiceTypeLookupLocatorHelper
{
    private static final Logger log = Logger.getLogger(ServiceTypeLookupLocatorHelper.class);

    /**
     * Return all Nodes of the given Card type.
     * 
     * @param cardName name of a card type 
     * @return a collection of DirectoryNodes
     */
    public static Collection getDirectoryNodes(String cardName)
    {
        // A set, so DirectoryNodes that compare equal are reported once.
        Set nodes = new HashSet();
        LookupCache cache = LookupCacheManager.getCache();
        // A null template with the maximum count returns every item currently in the cache.
        ServiceItem serviceItems[] = cache.lookup( null, Integer.MAX_VALUE );
        for ( int i = 0; i < serviceItems.length; i++ )
        {
            DirectoryNode iNode = BrowserLookup.constructDirectoryNode( serviceItems[ i ] );
            if ( iNode != null && iNode.type != null )
            {
                String type = iNode.type;
                // Only the first prefix segment is removed, so "densite.X.Y" becomes "X.Y".
                if ( type.startsWith( "densite." ) )
                {
                    type = type.substring( type.indexOf('.') +1, type.length() );
                }
                log.info("Card Name is " + type);
                // This is a prefix match: a cardName of "AB" also matches type "ABC".
                if ( iNode.getServiceID() != null && iNode.id != null
                        && type.startsWith(cardName))
                {
                    nodes.add( iNode );
                }
            }
        }
        return nodes;
    }
    
    
    /**
     * Return the Node with the given long id.
     * 
     * @param longID long id of the node
     * @return the matching DirectoryNode, or null if none is found
     */
    public static DirectoryNode getDirectoryNode(String longID)
    {
        LookupCache cache = LookupCacheManager.getCache();
        ServiceItem serviceItems[] = cache.lookup( null, Integer.MAX_VALUE );
        for ( int i = 0; i < serviceItems.length; i++ )
        {
            DirectoryNode iNode = BrowserLookup.constructDirectoryNode( serviceItems[ i ] );
            // Nodes without a type are skipped even if their long ID matches. The first match in
            // cache order is returned.
            if ( iNode != null && iNode.type != null )
            {
                if ( iNode.getServiceID() != null && iNode.id != null
                        && iNode.id.longId.equals(longID) )
                {
                    return iNode;
                }
            }
        }
        return null;
    }

    /**
     * Return all service items whose service is of the given type.
     * @param typeClass 
     * @return a collection of ServiceItems
     */
    public static synchronized Collection getNodes( Class typeClass )
    {
        LookupCache cache = LookupCacheManager.getCache();
        ServiceItem serviceItems[] = cache.lookup( null, Integer.MAX_VALUE );
        ArrayList al = new ArrayList();
        for ( int i = 0; i < serviceItems.length; i++ )
        {
            ServiceItem si = serviceItems[ i ];
            // Null items and items with no proxy are skipped.
            if ( si != null && si.service != null && typeClass.isInstance( si.service ) )
            {
                al.add( si );
            }
        }
        return al;
    }
}
