package com.briberia.icontrol.web.channel;

import org.mozilla.javascript.Scriptable;

/**
 * Defines how a channel URI defined by a {@link com.briberia.icontrol.web.channel.Channelizable}
 * is handled/resolved. 
 * <BR><BR>
 * The <CODE>attach</CODE> and <CODE>update</CODE> methods in this interface take a 
 * {@link org.mozilla.javascript.Scriptable} object as an input parameter. This scriptable
 * is responsible for providing the JavaScript context in which values and properties
 * obtained from the underlying mechanism are exposed to a Scriptable property.
 * 
 */
public interface ChannelResolver {
    
    /**
     * Request that the channel associated with the input channelizable and the channel URI
     * associated with it be attached to this resolver so that we are then able to resolve URIs
     * for it. The input Scriptable should be used to define scriptable properties that are later
     * associated with the channels being attached.
     * 
     * @param channelizable The channelizable that wants to be attached
     * @param jScope The JavaScript object that we may use to set attached properties
     */
    public void attach(Channelizable channelizable, Scriptable jScope);
    
    /**
     * Detach the input Channelizable
     * 
     * @param channelizable The channelizable that we want to detach
     */
    public void detach(Channelizable channelizable);
    
    /**
     * Called by a channelizable to request that its value be updated. This is only performed
     * if the channelizable is (a) currently attached and (b) it uses a channel URI that is compatible
     * with the type handled by this resolver. 
     * 
     * @param channelizable The channelizable that we want to update
     * @param jScope The JavaScript object that we may use to obtain attached properties
     */
    public void update(Channelizable channelizable, Scriptable jScope);
}
