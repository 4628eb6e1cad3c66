package com.briberia.icontrol.web.channel;

import com.briberia.icontrol.web.channel.impl.AbstractChannelResolver;

/**
 * Associates the concept of a Channel URI ({@link java.net.URI}) with the concept 
 * of an object capable of exposing and providing values for that URI.
 * 
 * These channel resolvers are intended to be provided as JavaScript resources (though implemented in Java).
 * An example of a Channel URI may be the string:
 * <BR>
 * <CODE>av://FR-CDG/DDM4/VPS/${ChannelName}/${Field}</CODE>
 * <BR>
 * In this example, the URI scheme is <CODE>av</CODE> and it is associated with a 
 * resolver that knows how to handle such schemes, such as one handling AlarmViewerPS channel URIs.
 * 
 */
public class ChannelResolverFactory {
    
    /** The key to use to get the factory class */
    private static final String RESOLVER_IMPL_KEY = "com.briberia.icontrol.web.channel.resolverImpl";
    
    /** The default class for creating the resolver */
    private static final String DEFAULT_CHANNEL_RESOLVER_IMPL = AbstractChannelResolver.class.getName();
    
    /** The resolver */
    private static ChannelResolver resolver = null;
    
    /** Private constructor */
    private ChannelResolverFactory() {
    }
    
    /**
     * Get the channel resolver
     * 
     * @return The channel resolver
     */
    public static ChannelResolver getChannelResolver() {
        
        if (resolver == null) {
            String resolverClassName = System.getProperty(RESOLVER_IMPL_KEY, 
                                                          DEFAULT_CHANNEL_RESOLVER_IMPL);
            try {
                Class factoryClass = Class.forName(resolverClassName);
                resolver = (ChannelResolver)factoryClass.newInstance();
            }
            catch (ClassNotFoundException ex) {
                throw new RuntimeException(
                        "getChannelResolver - Cannot instanciate the ChannelResolver since Class " + 
                        resolverClassName + 
                        " cannot be found", ex);
            }
            catch (InstantiationException ex) {
                throw new RuntimeException(
                        "getChannelResolver - Cannot instanciate the ChannelResolver since Class " + 
                        resolverClassName + 
                        " is not instanciable", ex);
            }
            catch (IllegalAccessException ex) {
                throw new RuntimeException(
                        "getChannelResolver - Cannot instanciate the ChannelResolver since Class " + 
                        resolverClassName + 
                        " is not accessible", ex);
            }
        }
        
        return resolver;
    }
}
