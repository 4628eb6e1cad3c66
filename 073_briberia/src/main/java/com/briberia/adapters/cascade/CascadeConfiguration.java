package com.briberia.adapters.cascade;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.config.spi.HardwareHeadManager;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.federation.FederationBean;
import com.briberia.monako.data.bean.federation.FrameBean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps the federation and room configuration and resolves local heads, frame addresses
 * and cascade properties from it. The data is reloaded whenever the federation or room DAO
 * notifies a change.
 */
public class CascadeConfiguration
{
    /**
     * The class's single instance is built when the class loads, so its constructor runs the DAO
     * lookups and the first load at that moment.
     */
    private static final Log log = LogFactory.getLog(CascadeConfiguration.class);

    private final BeanDAO<FederationBean> federationDAO;
    FederationBean federationBean;

    private final BeanDAO<RoomBean> roomDAO;
    private List<RoomBean> rooms = new ArrayList<RoomBean>();

    /**
     * This map has its own lock, so the color setter and getter work without the instance lock
     * that guards rooms and federationBean.
     */
    private final Map<Integer,Color> colors = Collections.synchronizedMap(new HashMap<Integer,Color>());

    private static CascadeConfiguration cascadeConfiguration = new CascadeConfiguration();

    public static CascadeConfiguration getInstance() {
        return cascadeConfiguration;
    }

    private CascadeConfiguration()
    {
        this.federationDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FEDERATION_BEAN);
        this.roomDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);

        // Listeners are bound before the first load, so a change notified after this point
        // triggers a reload rather than being missed.
        registerListeners();
        loadData();
    }

    private void registerListeners() {
        federationDAO.bindDAOListener(new Observer() {
            public void update(Observable o, Object arg) {
                loadData();
            }
        });
        roomDAO.bindDAOListener(new Observer() {
            public void update(Observable o, Object arg) {
                loadData();
            }
        });
    }

    /**
     * Synchronized so that a reload cannot interleave with the lookups below, which hold the same
     * lock while they iterate rooms.
     */
    private synchronized void loadData(){
        this.log.debug("Loading data...");
        try {
            // State is reset first. If a retrieval throws, the lookups see no federation, and an
            // empty room list if the room load failed.
            federationBean = null;
            rooms.clear();

            try {
                // A missing federation bean is a normal state. getFrameIp then returns null for
                // every frame.
                federationBean = federationDAO.retrieve("FederationBeanSingleton");
                log.debug("Federation bean loaded.");
            }
            catch (NotFoundException e)
            {
                log.debug("Federation bean not found, system not in cluster.");
            }

            rooms = new ArrayList<RoomBean>(roomDAO.getAllBeans());
            log.debug("Room beans loaded: count="+rooms.size());
        } catch (Exception e) {
            this.log.error("Unable to load data.", e);
        }
    }

    public synchronized int getDisplayLogicalId(int headId){
        HeadBean head = getHeadBean(headId);
        if(head==null) {
            // -1 is returned when no room holds this head on the local frame.
            return -1; // UNASSIGNED
        }

        return head.getLogicalID();
    }

    /**
     * Rooms are scanned in list order and the first room holding the head on the local frame wins.
     * Returns null when none does.
     */
    public synchronized HeadBean getHeadBean(int headId){
        for (RoomBean room : rooms) {
            HeadBean head = room.getHeadFromAnyLayer(headId, NativeInfo.getFrameName());
            if (null != head) {
                return head;
            }
        }
          
        if (log.isDebugEnabled()) {
            log.debug("HeadBean not found (it is not assigned to any room): " +
                "FrameName=" + NativeInfo.getFrameName() + ", headId=" + headId);
        }
        return null;
    }

    /**
     * Scan all the rooms to find the one containing the HeadBean
     * @param headId
     * @return room uuid, or null if no room contains the head
     */
    public synchronized String getRoomUuid(int headId){
        // The head is looked up on the local frame first. The room match is then made by
        // membership in that room's head list.
        HeadBean display = getHeadBean(headId);

        for(RoomBean room:rooms){
            if(room.getHeads().contains(display)){
                return room.getUUID();
            }
        }
        return null;
    }


    /**
     * Scan through all of the rooms.  Find the one corresponding
     * to the given room uuid.  Then find the HeadBean corresponding to the display logical ID provided,
     * and return the local head ID.
     * @param roomUuid
     * @param displayLogicalId
     * @return headId, or -1 if it cannot be resolved
     */
    public synchronized int getLocalHeadId(String roomUuid, int displayLogicalId){
        // Gives the head id of the first layer that is both assigned and on the local frame. It
        // logs and returns -1 when the room UUID, the logical id or such a layer is not found.
        for(RoomBean room:rooms){
            if(StringUtils.equals(room.getUUID(), roomUuid)){
                HeadBean head = room.getHeadByLogicalId(displayLogicalId);
                if(head!=null){
                    for(HeadBean.LayerHead layerHead:head.listLayerHeads()){
                        if(layerHead.isAssigned() && layerHead.isLocalFrame()){
                            return layerHead.getHeadId();
                        }
                    }
                }
            }
        }

        log.error("Unable to resolve HeadId: roomUuid="+roomUuid+", displayLogicalId="+displayLogicalId);
        return -1;
    }

    /**
     * Scan through all of the rooms.  Find the one corresponding
     * to the given room uuid.  Then find the HeadBean corresponding to the display logical ID provided,
     * and return the local HeadNumber.
     * @param roomUuid
     * @param displayLogicalId
     * @return headNumber, or -1 if it cannot be resolved
     */
    public synchronized int getLocalHeadNumber(String roomUuid, int displayLogicalId){

        // Same search as getLocalHeadId, but it returns the head number.
        for(RoomBean room:rooms){
            if(StringUtils.equals(room.getUUID(), roomUuid)){
                HeadBean head = room.getHeadByLogicalId(displayLogicalId);
                if(head!=null){
                    for(HeadBean.LayerHead layerHead:head.listLayerHeads()){
                        if(layerHead.isAssigned() && layerHead.isLocalFrame()){
                            return layerHead.getHeadNumber();
                        }
                    }
                }
            }
        }

        log.error("Unable to resolve HeadNumber: roomUuid="+roomUuid+", displayLogicalId="+displayLogicalId);
        return -1;
    }

    public synchronized String getCardIp(String frameName, int slotNumber)
    {
        // The slot number is ignored; the frame address is used for every card
        return getFrameIp(frameName);
    }

    public synchronized String getFrameIp(String frameName)
    {
        // A null name, no federation, or an unknown frame each give null rather than an exception.
        if (frameName == null)
        {
            return null;
        }
        if (federationBean == null)
        {
            return null;
        }
        FrameBean frame = federationBean.getFrame(frameName);
        if (frame == null)
        {
            return null;
        }
        return frame.getIpAddress();
    }

    public synchronized boolean shouldHaveDVIPassthroughBackground(int headId){

        String localFrameName = NativeInfo.getFrameName();
        // The first room holding the head decides the answer.
        for(RoomBean room:rooms) {
            HeadBean headBean = room.getHeadFromAnyLayer(headId, localFrameName);
            if (null == headBean) { continue; }

            // Every layer except the last one gets the passthrough background
            boolean isLastLayer = !headBean.checkIfLastLayer(headId, localFrameName);
            
            return isLastLayer;
         }
        // Head not found in any room: say that it is a DVIPassThrough
        return true;
    }

    public synchronized boolean shouldAllowDashBoard(int headId){
        String localFrameName = NativeInfo.getFrameName();

        for(RoomBean room:rooms) {
            HeadBean headBean = room.getHeadFromAnyLayer(headId, localFrameName);
            if (null == headBean) {
                continue;
            }
            // A head that is not cascaded always gets the dashboard. A cascaded head gets it only
            // on its first layer.
            if (!headBean.isCascade()) {return true;}

            boolean isFirstLayer = headBean.checkIfFirstLayer(headId, localFrameName);

            return isFirstLayer;
        }
        // Head not found in any room: say that it is a DashBoard
        return true;
    }

    public synchronized boolean isCascade(int headId){
        String localFrameName = NativeInfo.getFrameName();

        for(RoomBean room:rooms) {
            HeadBean headBean = room.getHeadFromAnyLayer(headId, localFrameName);
            if (null == headBean) {
                continue;
            }

            return headBean.isCascade();
        }
        // Head not found in any room: say that it is not cascade
        return false;
    }

    public void setBackgroundColor(int headId, Color color){
        this.colors.put(headId, color);
    }

    public Color getBackgroundColor(int headId){
        return this.colors.get(headId);
    }

    /**
     * A passthrough head always uses the DVI background key. Otherwise the stored color is used,
     * or black if none was set.
     */
    public synchronized Color getCascadeZoneUIBackgroundColor(int slotNumber, int headNumber){
        int headId = HeadBean.getHeadID(slotNumber, headNumber);

        if(CascadeConfiguration.getInstance().shouldHaveDVIPassthroughBackground(headId)){
            return HardwareHeadManager.getInstance(slotNumber, headNumber).getHeadConfig().getDVIBackgroundKey();
        }

        Color color = colors.get(headId);
        if(color!=null){
            return color;
        }

        return Color.BLACK;
    }
}
