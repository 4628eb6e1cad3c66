/*
 * Extends the inherited script navigator for a wall head: where a script leaves a room, fullscreen
 * target or audio output as the string "undefined", the methods fill it in from the head proxy and
 * then either delegate to the superclass or call the fullscreen helper or audio-out manager
 * directly. The head proxy supplies the current room UUID and last user hash, and must be set
 * through setHeadProxy before any defaulting method runs, since each one dereferences it. Every
 * audio-output default goes through retrieveAudioOutUri, which resolves the output assigned to the
 * last user in the current room.
 */
package com.briberia.kaleido.app.script;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.util.FullScreenHelper;
import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.adapters.agent.audioout.util.AudioOutFactory;
import com.briberia.adapters.script.js.JsKXNavigator;
import com.briberia.adapters.security.SecurityProviderFactory;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.NotFoundException;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JsWallNavigator extends JsKXNavigator {

    private static Log log = LogFactory.getLog(JsWallNavigator.class);

    /**
     * Source of the current room and the last user hash; null until setHeadProxy is called, so
     * defaulting calls fail with NullPointerException before then.
     */
    private HeadProxyMBean headProxy;

    /**
     * Name reported to the script engine for this host class.
     */
    @Override
    public String getClassName() {
        return "WallNavigator";
    }

    public void setHeadProxy(HeadProxyMBean headProxy) {
        this.headProxy = headProxy;
    }

    @Override
    public void jsFunction_assignChannel(String widget, String channelURI, String roomUUID) throws Exception {
        // An omitted room arrives as "undefined" and is replaced with the head proxy's current
        // room UUID, so a call without a room targets the room this head is in.
        if ("undefined".equals(roomUUID)) {
            roomUUID = headProxy.getRoomBean().getUUID();
        }
        super.jsFunction_assignChannel(widget, channelURI, roomUUID);
    }
    
    /**
     * Read from the head proxy on each call, so it follows room changes.
     */
    public String jsFunction_getCurrentRoomUUID() {
        return headProxy.getRoomBean().getUUID();
    }
    
    @Override
    public void jsFunction_log(String message, String level) {
        super.jsFunction_log(message, level);
    }
    
    /**
     * Unlike assignChannel, no room default is applied here; the arguments reach the superclass
     * unchanged.
     */
    @Override
    public void jsFunction_loadDocument(String roomUUID, String aLayoutToLoad) throws Exception {
        super.jsFunction_loadDocument(roomUUID, aLayoutToLoad);
    }

    @Override
    public void jsFunction_connectCrosspoint(String uri, int level, int source, int destination) {
        super.jsFunction_connectCrosspoint(uri, level, source, destination);
    }
    
    @Override
    public void jsFunction_showFullscreen(String channelURI_or_roomUUID, 
            String fullscreenZoneUUID, 
            String fullscreenLayoutUrlString, 
            String channelURIString) throws Exception {
        
        // Only when zone, layout URL and channel are all given does the superclass handle the
        // call; if any one is "undefined", the fallback shows fullscreen in the current room
        // instead.
        if (!"undefined".equals(fullscreenZoneUUID) && !"undefined".equals(fullscreenLayoutUrlString) && !"undefined".equals(channelURIString)) {
            super.jsFunction_showFullscreen(channelURI_or_roomUUID, fullscreenZoneUUID, fullscreenLayoutUrlString, channelURIString);
            
        } else {
            // In the fallback the first argument is read only as a channel URI; blank or the text
            // "null" leaves chURI null, which is passed on to the helper as is.
            String channelURI = channelURI_or_roomUUID;
            try {
                URI chURI = null;
                if (StringUtils.isNotBlank(channelURI) && !channelURI.equals("null")) {
                    chURI = new URI(channelURI);
                }
                // The room here always comes from the head proxy, never from the first argument.
                FullScreenHelper.getInstance().dispatchShowFullscreen(headProxy.getRoomBean().getUUID(), chURI,headProxy.getLastUserHash());
            } catch(ServiceException e) {
                log.warn("cannot connect to Layout MBean server  ", e);
            } catch(NotFoundException e) {
                log.warn("dispatchShowFullscreen - cannot dispatch the show fullscreen because of NotFoundException ", e);
            } catch(VroomException e) {
                log.error("dispatchShowFullscreen - cannot dispatch the show fullscreen to the LayoutManager ", e);
            } catch (URISyntaxException ex) {
                log.warn("The channel '" + channelURI +"' is not a valid URI.");
            }
        }
        
    }
    
    @Override
    public void jsFunction_hideFullscreen(String roomUUID, String fullscreenZoneUUID) throws Exception {
        // If either argument is "undefined", the hide is dispatched for the head proxy's current
        // room with a null channel, not for the room given.
        if (!"undefined".equals(roomUUID) && !"undefined".equals(fullscreenZoneUUID)) {
            super.jsFunction_hideFullscreen(roomUUID, fullscreenZoneUUID);  
            
        } else {
            FullScreenHelper.getInstance().dispatchHideFullscreen(headProxy.getRoomBean().getUUID(),null,headProxy.getLastUserHash());
            
        }
        
    }

    @Override
    public void jsFunction_connectAudioOut(String sourceUri, String audioOutURI, String audioOutURI2) {
        // A blank source is logged as an error and the call returns before any output is looked up
        // or changed.
        if (StringUtils.isBlank(sourceUri)) {
            String message = "Could not assign audio source: Audio source unavailable or channel not selected.";
            log.error(message);
            return;
        }
        if ("undefined".equals(audioOutURI)) {
            // The looked-up output can be null if the lookup fails.
            audioOutURI = this.retrieveAudioOutUri();
        }
        
        // With a second output given the superclass connects both; otherwise only the single
        // resolved output is assigned here.
        if (!"undefined".equals(audioOutURI2)) {
            super.jsFunction_connectAudioOut(sourceUri, audioOutURI, audioOutURI2);
        } else {
            // A null output, for instance after a failed lookup, makes this call a silent no-op.
            if (audioOutURI != null) {
                try {
                    AudioOutManagerMBean manager = AudioOutFactory.getInstance();
                    manager.assignAudioOut(sourceUri, audioOutURI);
                } catch (Throwable e) {
                    log.warn("Could not assign audio source " + sourceUri + " to " + audioOutURI);
                }
            }
        }
    }
    
    @Override
    public String jsFunction_getAudioMode(String audioOutURI) {
        
        // Same defaulting rule as the other audio methods: an omitted output becomes the current
        // user's output in the current room, possibly null, before delegation.
        if ("undefined".equals(audioOutURI)) {
            audioOutURI = this.retrieveAudioOutUri();
        }
        return super.jsFunction_getAudioMode(audioOutURI);
    }
    
    @Override
    public void jsFunction_setAudioMode(String audioMode, String audioOutURI) {
        
        if ("undefined".equals(audioOutURI)) {
            audioOutURI = this.retrieveAudioOutUri();
        }
        super.jsFunction_setAudioMode(audioMode, audioOutURI);
    }
    
    @Override
    public double jsFunction_setAudioVolume(boolean relative, double increment, String audioOutURI) {
        
        // The relative flag and increment reach the superclass unchanged; only the output URI is
        // defaulted.
        if ("undefined".equals(audioOutURI)) {
            audioOutURI = this.retrieveAudioOutUri();
        }
        return super.jsFunction_setAudioVolume(relative, increment, audioOutURI);
    }
    
    @Override
    public double jsFunction_getAudioVolume(String audioOutURI) {
        
        if ("undefined".equals(audioOutURI)) {
            audioOutURI = this.retrieveAudioOutUri();
        }
        return super.jsFunction_getAudioVolume(audioOutURI);
    }
    
    private String retrieveAudioOutUri() {
        // The user is found through the security provider from the last user hash; when no uid
        // comes back, the name "Admin" is used for the lookup instead.
        int userHash = headProxy.getLastUserHash();
        String userUid = SecurityProviderFactory.getInstance().getUserUid(userHash);
        String roomUUID = headProxy.getRoomBean().getUUID();
        
        if (userUid == null) {
            userUid = "Admin";
        }
        
        try {
            // Any Throwable from the factory or the lookup is logged and becomes a null return.
            AudioOutManagerMBean manager = AudioOutFactory.getInstance();
            String audioOutURI = manager.getOutputUriForUserInRoom(userUid, roomUUID);
            
            return audioOutURI;
        } catch (Throwable e) {
            log.warn("Could not retrieve the audioOutURI of user " + userUid + " in room " + roomUUID);
        }
        
        return null;
    }

    /**
     * The room UUID is passed through as given, so an "undefined" room reaches the superclass
     * unchanged.
     */
    @Override
    public void jsFunction_setVideoBorderColorFromChannel(String compositeName, String channelName, String colorLevelName, String roomUUID) {
        
        super.jsFunction_setVideoBorderColorFromChannel(compositeName, channelName, colorLevelName, roomUUID);
    }

    @Override
    public void jsFunction_setVideoBorderColor(String compositeName, String color, String roomUUID) {
        
        super.jsFunction_setVideoBorderColor(compositeName, color, roomUUID);
    }
    
}
