/*
 * Room manager for scripts on a wall head: getRoom defaults an omitted room to the head proxy's
 * current room, and the other functions delegate unchanged; setHeadProxy must be called before
 * that default is needed.
 */
package com.briberia.kaleido.app.script;

import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapters.script.js.JsRoomManager;

import org.mozilla.javascript.Scriptable;

public class JsWallRoomManager extends JsRoomManager {

    private HeadProxyMBean headProxy;

    public void setHeadProxy(HeadProxyMBean headProxy) {
        this.headProxy = headProxy;
    }

    @Override
    public String jsFunction_getRoomUUIDForFriendlyName(String friendlyName) {
        return super.jsFunction_getRoomUUIDForFriendlyName(friendlyName);
    }

    @Override
    public Scriptable jsFunction_getRoom(String roomUUID) {
        // Only getRoom applies this default; friendly-name lookup and listing pass straight
        // through.
        if("undefined".equals(roomUUID)) {
            roomUUID = headProxy.getRoomBean().getUUID();
        }
        return super.jsFunction_getRoom(roomUUID);
    }

    @Override
    public String[] jsFunction_listRoomUUIDs() {
        return super.jsFunction_listRoomUUIDs();
    }


    
}
