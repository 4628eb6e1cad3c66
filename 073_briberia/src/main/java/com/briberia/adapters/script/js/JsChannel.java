/*
 * Wraps one channel bean for scripts, answering level lookups by id with Level script objects
 * built in the current scope, or null when the channel has no such item.
 */
package com.briberia.adapters.script.js;

import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class represents the property / method abstraction of the
 * ChannelBean.
 *
 */
public class JsChannel extends ScriptableObject {

    private ChannelBean channel;

    /**
     * @param channel to set
     */
    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public Scriptable jsFunction_getLevel(String levelID)  {
        // setChannel must have run first; with no bean set this dereference fails before any level
        // is looked up.
        ChannelItemBean item = channel.getChannelItem(levelID);
        if (item != null) {
            // Context.enter and exit are paired so newObject has a current context; the cast
            // relies on "Level" being registered as the JsLevel class in this scope.
            Context cx = Context.enter();
            try {
                JsLevel level = (JsLevel) cx.newObject(this, "Level");
                level.setChannelItemBean(item);
                return level;
            } finally {
                Context.exit();
            }
        }
        return null;
    }

    public String getClassName() {
		return "Channel";
	}
}
