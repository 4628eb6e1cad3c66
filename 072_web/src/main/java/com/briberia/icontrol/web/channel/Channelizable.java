package com.briberia.icontrol.web.channel;

import java.beans.PropertyChangeListener;
import java.net.URI;

/**
 * Defines an object that may reference a channel (see {@link java.net.URI}),
 * and, when attached and managed by a {@link com.briberia.icontrol.web.channel.ChannelResolver}, may 
 * have its value updated.
 * <BR><BR>
 * It is intended that any number of channel handlers may be implemented which can provide values for new
 * connected device channels or other objects. An example of a channel URI may be the following.
 * <BR><BR>
 * <CODE>av://FR-CDG/DDM4/VPS/${ChannelName}/${Field}</CODE>
 * <BR><BR>
 * In this example, the channel URI scheme is the AlarmViewerPS channel type (av://), which in
 * turn implies that the handler for this type knows how to interpret and handle these URIs
 * for us by connecting to the PS. There may be any number of different types which handle
 * different channel types since the channel URI defines the scheme (according to the URI definition).
 *
 */
public interface Channelizable {
    
    /** The channel URI changed property */
    public static final String CHANNEL_URI_PROPERTY = "channelURI";
    
    /**
     * Get the channel URI associated with the channelizable. The channel URI may be in an
     * arbitrary form but must be further defined in a {@link com.briberia.icontrol.web.channel.ChannelResolver}.
     * 
     * @return The channel URI (may be <CODE>null</CODE>)
     */
    public URI getChannelURI();
    
    /**
     * Add the specified listener to those watching this channelizable 
     *
     * @param listener The listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) ;
    
    /**
     * Remove the specified listener from those watching this channelizable 
     *
     * @param listener The listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) ;
    
    /**
     * Set a level value for the specified URI. This will typically be called in
     * response to the object being notified that some URI has changed.
     * <BR><BR>
     * As an example of where this might be used, the underlying value for an
     * object may be provided by a polling task that periodically obtains
     * a value based on an associated URI (a channel uri). This value then needs 
     * to be passed into this object (by means of this method) and fired (along
     * with some other notification) to the underlying view object to update itself.
     *  
     * @param uri The URI
     * @param value The value
     */
    public void setLevelValue(String uri, String value); 
}
