package com.briberia.adapter.vroom.util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import org.apache.commons.lang.StringUtils;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapters.security.SecurityProviderFactory;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;

/**
 * Shows and hides the fullscreen layout of a user in a room, through the wall's layout manager.
 * The user's fullscreen zone is the one its preference "fullscreenZone" names, else the first
 * fullscreen zone of the room; the layout shown is the zone's first fullscreen layout.
 */
public final class FullScreenHelper {

    public static final String ZONE_PREFERENCE = "fullscreenZone";

    private static final FullScreenHelper INSTANCE = new FullScreenHelper();

    private FullScreenHelper() {
    }

    public static FullScreenHelper getInstance() {
        return INSTANCE;
    }

    /** The UUID of the user's fullscreen zone in that room. */
    public String getZoneUUID(String roomUUID, int userHash) throws NotFoundException {
        String userUid = SecurityProviderFactory.getInstance().getUserUid(userHash);
        if (userUid != null) {
            try {
                UserRoomContext context = SecurityProviderFactory.getInstance().getUserRoomContext(userUid, roomUUID);
                String zone = context.lookupPreference(ZONE_PREFERENCE);
                if (StringUtils.isNotBlank(zone)) {
                    return zone;
                }
            } catch (NotFoundException e) {
                // an unknown user takes the room's zone
            }
        }
        try {
            for (FullscreenZoneBean zone : DAOManager.getFactory().getBeanDAO(BeanClassEnum.FULLSCREEN_ZONE).getAllBeans()) {
                if (StringUtils.equals(roomUUID, zone.getRoomUUID())) {
                    return zone.getUUID();
                }
            }
        } catch (Exception e) {
            throw new NotFoundException("no fullscreen zone for room " + roomUUID + ": " + e.getMessage());
        }
        throw new NotFoundException("no fullscreen zone for room " + roomUUID);
    }

    /** Shows the channel fullscreen, in the user's zone, with the zone's first fullscreen layout. */
    public void dispatchShowFullscreen(String roomUUID, URI channelURI, int userHash)
            throws ServiceException, NotFoundException, VroomException {
        String zoneUUID = getZoneUUID(roomUUID, userHash);
        String[] layouts = VroomConnector.getInstance().getLayoutManager().getFullScreenLayoutListFromZone(zoneUUID);
        if (layouts == null || layouts.length == 0) {
            throw new NotFoundException("no fullscreen layout for zone " + zoneUUID);
        }
        try {
            VroomConnector.getInstance().getLayoutManager().showFullscreen(new URL(layouts[0]), zoneUUID, channelURI,
                roomUUID);
        } catch (MalformedURLException e) {
            throw new NotFoundException("fullscreen layout is no URL: " + layouts[0]);
        }
    }

    /** Hides the fullscreen of that zone, or of the user's zone when none is given. */
    public void dispatchHideFullscreen(String roomUUID, String zoneUUID, int userHash)
            throws ServiceException, NotFoundException, VroomException {
        String zone = zoneUUID != null ? zoneUUID : getZoneUUID(roomUUID, userHash);
        VroomConnector.getInstance().getLayoutManager().hideFullscreen(zone, roomUUID);
    }
}
