package com.briberia.adapters.script.js;

import com.briberia.monako.data.bean.channel.ChannelItemBean;

import org.mozilla.javascript.ScriptableObject;

/**
 * Script class "Level" that wraps one channel item.
 */
public class JsLevel extends ScriptableObject {
	private ChannelItemBean channelItemBean;	
	
	/**
	 * Sets the channelItemBean.
	 * 
	 * @param channelItemBean
	 */
    public void setChannelItemBean(ChannelItemBean channelItemBean) {
        this.channelItemBean = channelItemBean;
    }	
    
    //
    // The following methods define the native JavaScript Level class.
    //

    /**
     * Returns the uri of this Level.
     * 
     * @return the uri of this Level
     */
    public String jsGet_uri() {
    	// Returns the item's value. setChannelItemBean must have been called first.
    	return channelItemBean.getValue(); 	
    }
    
    /**
     * {@inheritDoc}
     */
    public String getClassName() {
        return "Level";
    }
}
