/*
 * Maps a display, identified by frame name and head ID, to the logical ID of the head bean
 * configured for it in the room definitions. A lazily created singleton loads every layer head of
 * every room's heads into a map keyed "frameName/headId" and, as an observer bound to the room
 * DAO, rebuilds that map whenever the DAO notifies it. Lookups from a HeadInfo always use the
 * local frame name from NativeInfo and yield -1 when nothing matches.
 */
package com.briberia.kaleido.app.util;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayLogicalIdResolver implements Observer {

    private static final Log log = LogFactory.getLog(DisplayLogicalIdResolver.class);

    /**
     * Key to layer head; rebuilt wholesale by reloadConfig, with a later layer head replacing an
     * earlier one under the same key.
     */
    private final Map<String, HeadBean.LayerHead> heads = new HashMap<>();

    private BeanDAO<RoomBean> roomDao;

    private static DisplayLogicalIdResolver displayLogicalIdResolver;

    public synchronized static DisplayLogicalIdResolver getInstance() {
        if (displayLogicalIdResolver == null) {
            displayLogicalIdResolver = new DisplayLogicalIdResolver();
        }
        return displayLogicalIdResolver;
    }

    private DisplayLogicalIdResolver() {

        // The listener is bound before the first load; if the DAO cannot be obtained or loading
        // fails, the error is logged and the map stays empty, so every lookup returns -1.
        try {
            roomDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
            roomDao.bindDAOListener(this);

            reloadConfig();
        } catch (Exception e) {
            log.error("Unable to load the room definition.", e);
        }
    }

    /**
     * Reloads the head configuration when the room definitions change.
     */
    public void update(Observable o, Object arg) {

        reloadConfig();
    }

    private String getKey(String frameName, int slotNumber, int headNumber) {

        int headId = HeadBean.getHeadID(slotNumber, headNumber);

        return getKey(frameName, headId);
    }

    private String getKey(String frameName, int headId) {
        // A blank frame name falls back to the local frame name, so a layer head with no frame
        // matches lookups on this machine; e.g. frame "F1" and head ID 5 give "F1/5".
        if (StringUtils.isBlank(frameName)) {
            frameName = NativeInfo.getFrameName();
        }
        return frameName + "/" + headId;
    }

    private synchronized void reloadConfig() {
        // Cleared first so heads removed from the rooms disappear; if getAllBeans fails, the map
        // is left empty.
        heads.clear();
        try {
            List<RoomBean> rooms = roomDao.getAllBeans();

            for (RoomBean room : rooms) {
                for (HeadBean head : room.getHeads()) {
                    for (HeadBean.LayerHead layerHead : head.listLayerHeads()) {

                        String key = getKey(layerHead.getFrameName(), layerHead.getSlotNumber(), layerHead.getHeadNumber());
                        heads.put(key, layerHead);
                    }
                }
            }
        } catch (DAOException e) {
            log.error("Unable to load the room definition.", e);
        }
    }

    private int getDisplayLogicalId(String frameName, int headId) {
        
        try {
            // A missing key or a null head bean raises NullPointerException, which is mapped to
            // -1.
            return heads.get(getKey(frameName, headId)).getHeadBean().getLogicalID();
        } catch (NullPointerException e) {
            return -1;
        }
    }

    public int getDisplayLogicalId(HeadInfo headInfo) {

        if (headInfo == null) {
            return -1;
        }

        return getDisplayLogicalId(NativeInfo.getFrameName(), headInfo.getHeadID());
    }
}
