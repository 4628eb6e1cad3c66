/*
 * Emulates a video distribution card as a service that watches three status fields in one module
 * page: global error, global warning and video presence. The constructor sets the identity strings
 * and page layout, then builds the alarm group; fillParamsParameters and fillInfo describe each
 * field and its display states. Each notification stores the incoming frame in pageBuf, compares
 * every field against the previous frame, reads the changed ones through getParam into
 * ServiceStateTable and notifies the proxies. Reading video presence also drives the critical
 * alarm keyed vPresIn whenever the value changes.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * This class emulates SDA-121i Card with ID = 83. <br>
 * 
 *  
 */
public class ImagingService_0083 extends ImagingCardService implements SDA121i_0083Interface {

    /**
     * Last video-presence value read; -1 means none yet, so the first real reading differs and
     * dispatches the alarm.
     */
    private int videoPresence_val = -1;

    /**
     * Critical alarm for video presence; it uses the same key as the vPresIn parameter and is a
     * leaf of alarmGrp.
     */
    private OverallStatusSupportedAlarm logID_Error;

    /**
     * True until the first notification has been processed; while it is set, every field is read
     * whether or not it changed, so clients get a full initial state.
     */
    private boolean neverCalled = true;

    /**
     * The identity and page layout are set before the alarm handler and the alarms are created;
     * initAlarms fills alarmGrp, which getServiceDataObject later publishes.
     */
    public ImagingService_0083() throws RemoteException {
        super();

        initializeServicParam();

        createServiceAlarmHandler();
        initAlarms();
    }

    /**
     * The presence alarm's factory call is given mapAccessAlarms, while the LED alarm is created
     * inline, added to the group and put into mapAccessAlarms by hand under its own key.
     */
    private void initAlarms() {
        String device = "SDA-121i_83";
        logID_Error = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", LEX.GenericLogTitles[0],
                device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_Error);
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.imaging.services.ImagingCardService#initializeServicParam()
     */
    protected void initializeServicParam() {
        // MAX_NUM_PAGES must be set before params is allocated from it below. The parent call
        // comes last so it works from these values.
        jini_name = "SDA121i ID 83";
        jini_comment = "Digital Video Distribution Amplifier";
        jini_bst = "SDA-121i_83";
        jini_serviceVersion = "1.00";
        jini_wo = "065-9900-402";
        MAX_NUM_PAGES = 1;
        MAX_NUM_BITS = 16;
        SETUP_TIME = 1;

        params = new HashMap[MAX_NUM_PAGES];
        infoStatic = new HashMap();

        super.initializeServicParam();
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.imaging.services.ImagingCardService#fillParamsParameters()
     */
    protected void fillParamsParameters() {
        // Each entry names the getter that getParam runs for its key: avError and avWarning use
        // the generic integer reader, while vPresIn uses getVideoPresence so the alarm follows it.
        params[0] = new HashMap();

        //general (global) status and witness lights
        params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
        params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
        params[0].put("vPresIn", new pItem("vPresIn", "getVideoPresence", null, 0, 12, 12, 0, 1, 0));
    }

    /**
     * Each status parameter gets two display states under its key plus _INFO. The first state is
     * shared, and the second takes a third argument of 3 for error and presence and 2 for warning.
     */
    protected void fillInfo() {
        //status
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[0];
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status[1] = new MTStatus(LEX.GenericKeys[1], LEX.GenericKeys[2], 3);
        stInfo.status = status;
        infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[1];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status[1] = new MTStatus(LEX.GenericKeys[3], LEX.GenericKeys[4], 2);
        stInfo.status = status;
        infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[2];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status[1] = new MTStatus(LEX.GenericKeys[5], LEX.GenericKeys[6], 3);
        stInfo.status = status;
        infoStatic.put("vPresIn_INFO", new MTParameter(stInfo, 23, true, 1));
    }

    /**
     * This method is called when a notification packet from
     * the module arrives. It will make a loop through all params and detect which of 
     * them is changed (by comparing new and previous received buffer).
     * 
     * After that it will execute a proper function for gather info from a buffer
     * and store it into the ServiceStateTable
     * 
     * When all params are detected and processed the notifyProxyListeners() is called
     * to notify ALL proxies of this service that the data change has occurred.
     * 
     */
    public void notificationFromTheModule(java.lang.String token, byte data[], int messagetype) {
        Object obj = null;
        pItem pi;
        boolean updateClient = false;

        // Holds a copy of the previous frame, taken before pageBuf is overwritten, so each field
        // can be compared old against new.
        byte[] currentPage = new byte[10];
        int pageID = 0;

        // Cleared so that only values gathered from this frame are sent to the proxies.
        ServiceStateTable.clear();

        // Keep current frame locally
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

        // update current frame
        synchronized (pageBuf) {
            // The new frame is written under the pageBuf lock, so readers that synchronise on it
            // see either the old frame or the new one.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        Iterator it = params[pageID].values().iterator();

        while (it.hasNext()) {
            pi = (pItem) it.next();
            //Check for changes; on change (or on the first call) call the corresponding getter

            int shift = pi.msb - pi.lsb + 1;
            // shift is the field width in bits; equal lsb and msb give a one-bit field. The raw
            // value is read at the same offset from both frames.
            if ((DataParser.getValueFromBitStream(data, pi.lsb, shift) != DataParser.getValueFromBitStream(currentPage, pi.lsb, shift))
                    || neverCalled)
                obj = getParam(pi.key);
            else
                continue;

            // A null result, for example from a getter that hit a ParameterException, is left out
            // of the table.
            if ((obj != null)) {
                ServiceStateTable.put(pi.key, obj);
                updateClient = true;
            }
        }
        // Cleared only after the loop, so every field was read on the first pass.
        neverCalled = false;

        // Proxies are notified only when at least one value was stored.
        if (updateClient)
            notifyProxyListeners();
        else if (ServiceStateTable.size() != 0)
            notifyProxyListeners();
    }

    /**
     * Reads the field through doGet. Only when the value differs from the last one seen does it
     * record the value and pass it to dispatchAlarm. If doGet throws ParameterException, it
     * returns null and leaves both the cache and the alarm unchanged.
     */
    public Object getVideoPresence(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (videoPresence_val != stat) {
                videoPresence_val = stat;
                dispatchAlarm(logID_Error, stat);
            }
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);

        } catch (ParameterException ex) {

            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Adds the alarm group to the parent's map under dServiceAlarmGroup; a null map from the
     * parent is returned unchanged.
     */
    public Object getServiceDataObject() {
        HashMap map = (HashMap) super.getServiceDataObject();
        if (map != null) {
            map.put("dServiceAlarmGroup", alarmGrp);

        }
        return map;
    }

}
