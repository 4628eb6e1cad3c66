/*
 * Client-side model of a router with four outputs, plus its thumbnail stream, audio meters, serial
 * ports and status flags. It caches values pushed by a remote MTGenericAccess service and sends
 * user changes back to it. Incoming values go from ProxyListener.newVal to callMethod, which looks
 * the key up in modelMethods, runs the matching private update method, and fires the event name
 * that method returns through the shared PropertyChangeSupport. Outgoing changes go through
 * sendProxyMessage as SET requests, and most cached fields change only when the service sends the
 * new value back. The constructor must fill the handler map before it builds the proxy processors,
 * and the model is finished once cleanUp runs.
 */
package com.briberia.icontrol.panel.densite.hrs1801;

import com.briberia.icontrol.beans.GenericProxyAdapter;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.ObjectProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.HRS1801_0068Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTGenericAccess;

import foxtrot.Task;
import foxtrot.Worker;

import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds every cached device value as a plain field, so getters return whatever the latest server
 * update stored. Listeners attach to the object from getPropertyChangeSupportHandler and re-read
 * the getters when an event name arrives, because events carry no old or new values. Presets,
 * salvo selection, operation mode and the data-ready flag are the only state edited locally
 * without a server round trip.
 */
public class HRSDataModel implements GenericProxyAdapter.GenericProxyAdapterListener {

    private static final Logger log = Logger.getLogger(HRSDataModel.class);

    // event notifiers
    public static final String DATA_UPDATE_EVENT = "DATA_UPDATE_EVENT";
    /**
     * Each update method returns one of these names, and callMethod fires it as the property name.
     * TH covers thumbnail settings, RALM the audio meters, MASK the two mask arrays and TIMING the
     * timing value matrix; the rest mostly use DATA_UPDATE_EVENT.
     */
    public static final String TH_UPDATE_EVENT = "TH_UPDATE_EVENT";
    public static final String RALM_UPDATE_EVENT = "RALM_UPDATE_EVENT";
    /**
     * Fired by allDataReady, and by updateRtrSize when the router size really changes.
     */
    public static final String ALL_DATA_UPDATE_EVENT = "ALL_DATA_UPDATE_EVENT";
    public static final String TITLE_UPDATE_EVENT = "TITLE_UPDATE_EVENT";
    /**
     * Raised only by updateBusConfig, after thNames has been rebuilt for the new bus config.
     */
    public static final String BUS_CONFIG_EVENT = "BUS_CONFIG_EVENT";
    public static final String MASK_UPDATE_EVENT = "MASK_UPDATE_EVENT";
    public static final String TIMING_UPDATE_EVENT = "TIMING_UPDATE_EVENT";
    public static final String ALARM_UPDATE_EVENT = "ALARM_UPDATE_EVENT";
    /**
     * Raised only by updateSERVICE_VERSION.
     */
    public static final String SERVICE_VERSION_UPDATE = "SERVICE_VERSION_UPDATE";

    /**
     * Labels placed in front of the source names to build thNames; refreshThNames copies the first
     * four when busConfig is 0 and the first three otherwise.
     */
    private static final String[] OUT_NAMES = { "Output 1", "Output 2", "Output 3", "Output 4" };

    // flags
    private boolean dataReady;

    // router size
    private int rtrSize = 1;

    // names
    private String[] srcNames;
    /**
     * Null until refreshThNames runs with srcNames set; afterwards it holds the output labels
     * first, then the source names.
     */
    private String[] thNames;
    /**
     * Placeholder names for the four outputs until updateDestNames replaces the whole array.
     */
    private String[] destNames = { "~~~~", "~~~~", "~~~~", "~~~~" };
    /**
     * Null until the service sends salvo names; getSalvoIndex, and so both rename methods, need it
     * set.
     */
    private String[] salvoNames;

    // Crosspoints
    private int[] crosspoint;
    /**
     * Pending route per output, four entries, where -1 means no source chosen; it is edited
     * locally and sent only by executePreset.
     */
    private int[] crosspointPreset;
    /**
     * Stored salvo routes, one row per salvo id, replaced whole by updateSalvos; getSalvo and
     * setSelectSalvoIndex index straight into it, so they need the dSalvos data first.
     */
    private int[][] salvoCrosspoints;
    /**
     * [output][source] flags where 1 marks an inhibited pair; read by validateInhibitPreset and by
     * setInhibitCrosspoint to choose the toggled value.
     */
    private int[][] inhibitMatrix;
    /**
     * One row per output: [0] is the mode tested by isLockProtectDisabled and [1] the mask key,
     * with -1 meaning none.
     */
    private int[][] lockProtect;
    /**
     * Local operation mode; leaving mode 2 in setOpMode clears the preset and salvo selection.
     */
    private int opMode = 0;

    // proxy
    private GenericProxyAdapter serviceProxyAdapter;
    /**
     * Remote service used for outgoing SET calls, both in sendProxyMessage and directly in
     * saveSalvo, and passed to the proxy adapter and the alarm processor.
     */
    private MTGenericAccess proxy;

    // salvo
    private int selectedSalvo = -1;

    // video stuff
    private String rtspStringThumbnail;
    /**
     * Cached thumbnail settings; each setter compares against its field and sends only when the
     * value differs.
     */
    private int thEnableVal;
    private int thFormatVal;
    private int thQualityVal;
    private int thRateVal;
    private int thVideoFormat;
    private int thChannel;
    /**
     * takeControl and takeControlSlot are set only by updateThTake and updateThSlot;
     * setTakeControl sends a request without touching them.
     */
    private int takeControl;
    private int takeControlSlot;

    // audio stuff
    private int[] meterEnabled = new int[8];
    /**
     * Single frequency setting for the meters, whose eight per-channel enable flags sit in
     * meterEnabled.
     */
    private int meterFreq;
    /**
     * Indexed by channel in getRTSP_ALM and null until rtspURL_Audio arrives.
     */
    private String[] rtspStringALM;

    // status
    private int[] inStatus;
    private int[] inRefMismatch;
    private int[] inFormats;
    private int cardHealth;
    private int[] inTimingError;
    private int[] outStatus;
    /**
     * Starts at 13 until the first avRefStatus update overwrites it.
     */
    private int refStatus = 13;
    private int userMode;
    private int localConfig;

    // options
    private String serialNumber;
    private int csStatus;
    private int rkStatus;
    private int refOrigin;
    private int ursType;
    private int csoEnabled;
    private int rkEnabled;
    /**
     * One flag per output, four entries, filled by updateRecloker_0 to updateRecloker_3.
     */
    private int[] rksEnabled = new int[4];
    /**
     * Null until the first vBypass update stores the array sent by the service.
     */
    private int[] inputBypassVal;
    private int outputTiming;

    // CS Setup
    private int[] baudRate = { 0, 0 };
    /**
     * The serial settings hold two entries each, one per port, read by the port argument of the
     * getters and filled by the matching _0 and _1 update methods.
     */
    private int[] stopBit = { 0, 0 };
    private int[] parity = { 0, 0 };
    private int[] protocol = { 0, 0 };
    /**
     * busConfig 0 gives thNames a four-label prefix; any other value gives three.
     */
    private int busConfig;
    private int audEmbed;
    private int scanInput;
    /**
     * Starts at 1 until dScanInputsStatus arrives.
     */
    private int scanInputStatus = 1;

    // interrupt matrix
    private int[] maskInputs;
    /**
     * Must be set by an update before setMaskTimings is called with more than one index, because
     * its length sizes the outgoing copy.
     */
    private int[] maskTimings;
    private int[] refMismatch;
    private int[] lock;
    private int[] timingError;
    /**
     * [row][column] timing values replaced whole by updateTimingValues, which raises
     * TIMING_UPDATE_EVENT rather than DATA_UPDATE_EVENT.
     */
    private int[][] timingValues;
    private int csError;
    private int globalIn;
    private int globalTiming;
    private int reportRefPres;
    private int reportRefMis;

    // dynamic formats
    private int[] outFormats = { -1, -1, -1, -1 };

    // service version
    private int serviceVersion;

    /**
     * Maps each service key String to the private update Method that handles it; it is filled once
     * in the constructor and read under its own lock in callMethod.
     */
    private HashMap modelMethods = new HashMap();
    /**
     * Source of every event the model fires; cleanUp sets it to null.
     */
    private PropertyChangeSupport pcHandler = new PropertyChangeSupport(this);

    //=================================================================
    /**
     * Constructor
     */
    //=================================================================
    public HRSDataModel(Object proxy) {
        // The cast throws ClassCastException unless the argument is an MTGenericAccess.
        this.proxy = (MTGenericAccess) proxy;

        // The handler map is filled before initProxyAdapters creates the processors and adapter,
        // so any value delivered once they exist finds its update method.
        initModelMethodsMap();

        // -1 marks an output with no known source until the first dCrosspoint update replaces this
        // array.
        crosspoint = new int[] { -1, -1, -1, -1 };
        crosspointPreset = new int[] { -1, -1, -1, -1 };

        // [0 -available/1 -disable/2-mask][mask key]
        lockProtect = new int[][] { {
                0, -1 }, {
                0, -1 }, {
                0, -1 }, {
                0, -1 } };

        // 4 * 10
        inhibitMatrix = new int[4][10];

        // Runs last because the adapter receives this model, so every field an update may touch is
        // already initialised.
        initProxyAdapters();
    }

    //=================================================================
    /**
     * Method that handle PropertyChangeListeners
     */
    //=================================================================
    public PropertyChangeSupport getPropertyChangeSupportHandler() {
        // Listeners attach here; the handler is null after cleanUp.
        return pcHandler;
    }

    public MTGenericAccess getProxy() {
        return proxy;
    }

    //=================================================================
    /**
     * ROUTER METHODS
     */
    //=================================================================

    //=================================================================
    /**
     * Method that returns the router size
     */
    //=================================================================
    public int getRouterSize() {
        // Starts at 1 and changes only through updateRtrSize.
        return rtrSize;
    }

    //=================================================================
    /**
     * Method that returns the current crosspoint matrix
     */
    //=================================================================
    public int[] getCrosspoints() {
        // Returns the stored array itself; updateCrosspoint swaps in the new array on each server
        // update instead of writing into this one, so a held reference keeps the older routes.
        return crosspoint;
    }

    //=================================================================
    /**
     * Method to set a new route to the server
     */
    //=================================================================
    public void setCrosspoint(int dest, int src) {
        // Routes only when the destination's lock/protect state allows it; a blocked request is
        // dropped with no message and no event, and the local crosspoint array changes only when
        // dCrosspoint comes back from the service.
        if (isLockProtectDisabled(dest, src)) {
            // send message to server
            sendProxyMessage("dCrosspoint", new int[] { dest, src });
        }
    }

    public boolean isLockProtectDisabled(int dst, int src) {

        // When either index is -1 no row is read and the result is true. Otherwise a mode-1 output
        // is refused, and so is a mode-2 output whose mask key is set. For example, lockProtect[2]
        // = {2, 5} gives false for output 2, while {2, -1} or {0, 5} gives true. The source value
        // is only tested against -1.
        if (dst != -1 && src != -1) {

            // check available and disabled options
            if (lockProtect[dst][0] == 1)// disabled
                return false;

            // check the masking... if mask is enabled and the current input is
            // active don't allow the change
            if (lockProtect[dst][0] == 2 && lockProtect[dst][1] != -1)
                return false;
        }

        return true;
    }

    //=================================================================
    /**
     * Method that returns the current crosspoint preset matrix
     */
    //=================================================================
    public int[] getCrosspoints_Preset() {
        return crosspointPreset;
    }

    //=================================================================
    /**
     * Method changes the crosspoint preset
     */
    //=================================================================
    public void setCrosspoint_Preset(int dest, int src) {
        // Local-only change with no server message; dest must be 0 to 3, and src a source index or
        // -1 to clear that output.
        crosspointPreset[dest] = src;
        pcHandler.firePropertyChange(DATA_UPDATE_EVENT, null, null);
    }

    //=================================================================
    /**
     * Method to return the inihibit matrix
     */
    //=================================================================
    public int[][] getInhibitMatrix() {
        return inhibitMatrix;
    }

    //=================================================================
    /**
     * Method changes an inhibit crosspoint
     */
    //=================================================================
    public void setInhibitCrosspoint(int dest, int src, int inhibitVal) {
        // The value sent is the opposite of the cached flag: 1 becomes 0 and anything else becomes
        // 1. For example, inhibitMatrix[1][3] == 0 sends {1, 3, 1}. The local matrix changes only
        // when dInhibitMode comes back.
        int v = inhibitMatrix[dest][src];
        v = (v == 1) ? 0 : 1;
        sendProxyMessage("dInhibitMode", new int[] { dest, src, v });
    }

    //=================================================================
    /**
     * Method that returns the current lock/protect matrix
     */
    //=================================================================
    public int[][] getLockProtects() {
        return lockProtect;
    }

    //=================================================================
    /**
     * Method that returns the operation mode
     */
    //=================================================================
    public int getOpMode() {
        return opMode;
    }

    //=================================================================
    /**
     * Method that set the operation mode
     */
    //=================================================================
    public void setOpMode(int mode) {

        // With the same mode nothing is reset, but the event below still fires.
        if (opMode != mode) {
            // Leaving mode 2 discards the pending preset and salvo selection; entering mode 2
            // keeps them.
            if (opMode == 2) {
                // clear prests
                selectedSalvo = -1;
                crosspointPreset = new int[] { -1, -1, -1, -1 };
            }

            opMode = mode;
        }

        // Fires even when the mode did not change. No message goes to the service, so opMode lives
        // only in this model.
        pcHandler.firePropertyChange(DATA_UPDATE_EVENT, null, null);
    }

    //=================================================================
    /**
     * Method that returns the names for the available sources
     */
    //=================================================================
    public String[] getSrcNames() {
        return srcNames;
    }

    public void setSrcName(int input, String name) {
        // The key carries the index after a colon; for example, input 5 sends "dSourceNames:5".
        // srcNames itself changes only on a later dSourceNames update.
        sendProxyMessage("dSourceNames:" + input, name);
    }

    //=================================================================
    /**
     * Method returns the set of names for thumbnail modes
     */
    //=================================================================
    public String[] getThumbnailSourceNames() {
        return thNames;
    }

    //=================================================================
    /**
     * Method changes the name of a specific out
     */
    //=================================================================
    public void setDestName(int output, String name) {
        // Same key form as setSrcName; for example, output 2 sends "dDestNames:2", and destNames
        // waits for the dDestNames update.
        sendProxyMessage("dDestNames:" + output, name);
    }

    //=================================================================
    /**
     * Method that returns the names of the outputs
     */
    //=================================================================
    public String[] getDestNames() {
        return destNames;
    }

    //=================================================================
    /**
     * Method that executes the current preset
     */
    //=================================================================
    public void executePreset() {
        // Every output's preset source must pass isLockProtectDisabled, and outputs left at -1
        // pass automatically. One blocked output cancels the whole preset, with no message and no
        // event.
        boolean ok = true;
        for (int i = 0; i < 4; i++) {
            if (!isLockProtectDisabled(i, crosspointPreset[i])) {
                ok = false;
                break;
            }
        }
        if (ok) {
            // The cast makes the int array the single val argument. sendProxyMessage logs a failed
            // send instead of throwing, so the preset and salvo selection below are reset either
            // way. The preset is replaced by a fresh array rather than cleared in place.
            sendProxyMessage("dExecutePreset", (Object) crosspointPreset);
            crosspointPreset = new int[] { -1, -1, -1, -1 };
            selectedSalvo = -1;
            pcHandler.firePropertyChange(DATA_UPDATE_EVENT, null, null);
        }
    }

    //=================================================================
    /**
     * Method that clears the current preset
     */
    //=================================================================
    public void clearPreset() {
        // A fresh array is assigned, so a reference obtained earlier from getCrosspoints_Preset
        // keeps the previous values.
        crosspointPreset = new int[] { -1, -1, -1, -1 };
        selectedSalvo = -1;
        pcHandler.firePropertyChange(DATA_UPDATE_EVENT, null, null);
    }

    //=================================================================
    /**
     * Method that locks an output
     */
    //=================================================================
    public void lock(int dest, int mode) {
        // Sent as the pair {dest, mode}; lockProtect changes only when dLockProtectMode comes
        // back.
        sendProxyMessage("dLockProtectMode", new int[] { dest, mode });
    }

    //=================================================================
    /**
     * SALVOS
     */
    //=================================================================
    public String[] getSalvoNames() {
        return salvoNames;
    }

    //=================================================================
    /**
     * Method that returns a specified salvo
     */
    //=================================================================
    public int[] getSalvo(int sID) {
        // sID must be a valid row of salvoCrosspoints, which stays null until the first dSalvos
        // update.
        return salvoCrosspoints[sID];
    }

    public void changeSalvoName(String name) throws Exception {
        // Renames the salvo held in selectedSalvo, so setSelectSalvoIndex should run first. A name
        // already in salvoNames, compared exactly with equals, is refused with an Exception before
        // anything is sent.
        if (getSalvoIndex(name) != -1)
            throw new Exception("Salve name already exists");
        sendProxyMessage("dDSalvoNames:" + selectedSalvo, name);
    }

    public void setSalvoName(int idx, String name) throws Exception {
        // Same duplicate check as changeSalvoName but for an explicit index; for example, idx 3
        // sends the key "dDSalvoNames:3".
        if (getSalvoIndex(name) != -1)
            throw new Exception("Salve name already exists");
        sendProxyMessage("dDSalvoNames:" + idx, name);
    }

    //=================================================================
    /**
     * Method that executes an specific salvo index (sID)
     */
    //=================================================================
    public void executeSalvo(int idx) {
        // The salvo runs on the service side. Locally only the preset is reset while selectedSalvo
        // is kept, and listeners get DATA_UPDATE_EVENT.
        sendProxyMessage("dExecuteSalvo", new Integer(idx));
        crosspointPreset = new int[] { -1, -1, -1, -1 };
        pcHandler.firePropertyChange(DATA_UPDATE_EVENT, null, null);
    }

    //=================================================================
    /**
     * Method that returns the salvo selected index
     */
    //=================================================================
    public int getSelectSalvoIndex() {
        return selectedSalvo;
    }

    //=================================================================
    /**
     * Method that sets the salvo selected index
     */
    //=================================================================
    public void setSelectSalvoIndex(int sID) {
        // No event is fired here, so the caller refreshes its own view. A non -1 id loads that
        // salvo's row from salvoCrosspoints as the preset, which needs the dSalvos data to have
        // arrived.
        selectedSalvo = sID;
        if (selectedSalvo == -1) {
            crosspointPreset = new int[] { -1, -1, -1, -1 };
        } else
            crosspointPreset = salvoCrosspoints[sID];
    }

    //=================================================================
    /**
     * Method that stores the salvo
     */
    //=================================================================
    public void saveSalvo(int sID, int[] cpSalvo) {
        // Builds a five-entry message from the first four routes of cpSalvo followed by the salvo
        // id. For example, cpSalvo {3, 0, -1, 7} with sID 2 sends {3, 0, -1, 7, 2}. cpSalvo must
        // hold at least four entries, or arraycopy throws an exception this catch does not cover.
        try {
            int[] msg = new int[5];
            System.arraycopy(cpSalvo, 0, msg, 0, 4);
            msg[4] = sID;
            // Called directly on the caller's thread rather than through sendProxyMessage, so this
            // remote call blocks wherever saveSalvo is invoked and only a RemoteException is
            // logged.
            proxy.setParameter("dSalvos", "SET", msg);
        } catch (RemoteException rex) {
            log.error("saveSalvo", rex);
        }
    }

    //=================================================================
    /**
     * Method that removes a salvo
     */
    //=================================================================
    public void removeSalvo(int sID) {
        // -1 is ignored. Otherwise the service is told to clear the salvo, and the local selection
        // and preset reset without firing an event.
        if (sID != -1) {
            sendProxyMessage("dClearSalvo", new Integer(sID));
            selectedSalvo = -1;
            crosspointPreset = new int[] { -1, -1, -1, -1 };
        }
    }

    //=================================================================
    /**
     * Method that validate the preset against the IHIBIT DATA
     */
    //=================================================================
    public boolean validateInhibitPreset() {
        boolean ok = true;
        for (int i = 0; i < 4; i++) {
            // Outputs with no preset source (-1) are skipped, and any chosen source flagged 1 in
            // inhibitMatrix fails the whole preset. For example, preset {2, -1, -1, -1} with
            // inhibitMatrix[0][2] == 1 returns false. Preset sources must be within the row
            // length, ten in the initial matrix.
            if (crosspointPreset[i] != -1 && inhibitMatrix[i][crosspointPreset[i]] == 1) {
                ok = false;
                break;
            }
        }
        return ok;
    }

    //=================================================================
    /**
     * THUMBNAIL METHODS
     */
    //=================================================================
    public String getRTSP_Th() {
        return rtspStringThumbnail;
    }

    public int getEnable_Th() {
        return thEnableVal;
    }

    public int getFormat_Th() {
        return thFormatVal;
    }

    public int getQuality_Th() {
        return thQualityVal;
    }

    public int getRate_Th() {
        return thRateVal;
    }

    public int getThChannel() {
        return thChannel;
    }

    public void setEnable_Th(int val) {
        // Each thumbnail setter sends only when the value differs from the cached one, so
        // repeating the current setting sends nothing. The cache itself changes when the matching
        // vThumb_ or thSource update returns.
        if (thEnableVal != val)
            sendProxyMessage("vThumb_M", new Integer(val));
    }

    public void setFormat_Th(int val) {
        if (thFormatVal != val)
            sendProxyMessage("vThumb_F", new Integer(val));
    }

    public void setQuality_Th(int val) {
        if (thQualityVal != val)
            sendProxyMessage("vThumb_Q", new Integer(val));
    }

    public void setRate_Th(int val) {
        if (thRateVal != val)
            sendProxyMessage("vThumb_R", new Integer(val));
    }

    public void setChannel_Th(int val) {
        if (thChannel != val)
            sendProxyMessage("thSource", new Integer(val));
    }

    public int getThumbnailVideoFormat() {
        return thVideoFormat;
    }

    //=================================================================
    /**
     * Method that returns the id of the card that is taking the control of
     * thumbnail
     */
    //=================================================================
    public int getTakeControl() {
        return takeControl;
    }

    public int getTakeControlSlot() {
        return takeControlSlot;
    }

    public void setTakeControl(int val) {
        // Always sent, unlike the thumbnail setters; the cached take-control fields wait for
        // dTakeStreamCtrl and dTakeStreamCtrlSlot updates.
        sendProxyMessage("dTakeStreamCtrl", new Integer(val));
    }

    //=================================================================
    /**
     * METER METHODS
     */
    //=================================================================
    public int getMeterEnabled(int ch) {
        // ch indexes the eight-entry meterEnabled array, 0 to 7.
        return meterEnabled[ch];
    }

    public int getMeterFreq() {
        return meterFreq;
    }

    public void setMeterEnabled(int ch, int val) {
        // The per-channel key comes from IC_StringKeys.METER_ENABLED, the same array
        // initProxyAdapters and initModelMethodsMap use, so the echoed value reaches
        // updateRalm_ch.
        sendProxyMessage(IC_StringKeys.METER_ENABLED[ch], new Integer(val));
    }

    public void setMeterFreq(int val) {
        sendProxyMessage("aMeter_freq", new Integer(val));
    }

    public String getRTSP_ALM(int ch) {
        return rtspStringALM[ch];
    }

    //=================================================================
    /**
     * Perform cleanup operations
     */
    //=================================================================
    public void cleanUp() {
        // Stops the adapter that delivers values, then drops the event support. Every event-firing
        // method dereferences pcHandler, so the model must not be used afterwards.
        serviceProxyAdapter.stop();
        pcHandler = null;
    }

    //=================================================================
    /**
     * STATUS METHODS
     */
    //=================================================================

    //=================================================================
    /**
     * Method that indicates that all data was initialized
     */
    //=================================================================
    public void allDataReady() {
        // The flag is never cleared in this class; listeners get ALL_DATA_UPDATE_EVENT to reload
        // everything.
        dataReady = true;
        pcHandler.firePropertyChange(ALL_DATA_UPDATE_EVENT, null, null);
    }

    public boolean isDataReady() {
        return dataReady;
    }

    //=================================================================
    /**
     * Method returns the current status of the inputs
     */
    //=================================================================
    public int[] getInputStatus() {
        // Null until avStatusIn arrives, like the other status arrays that come only from server
        // updates.
        return inStatus;
    }

    //=================================================================
    /**
     * Method returns the current formats of the inputs
     */
    //=================================================================
    public int[] getInputFormats() {
        return inFormats;
    }

    //=================================================================
    /**
     * Method returns the current status of the outputs
     */
    //=================================================================
    public int[] getOutputStatus() {
        return outStatus;
    }

    //=================================================================
    /**
     * Method returns the status of the local config
     */
    //=================================================================
    public int getLocalConfig() {
        return localConfig;
    }

    //=================================================================
    /**
     * Method returns the current status of the reference input
     */
    //=================================================================
    public int getRefStatus() {
        return refStatus;
    }

    //=================================================================
    /**
     * Method that returns the user mode
     */
    //=================================================================
    public int getUser() {
        return userMode;
    }

    //=================================================================
    /**
     * Method that sets the user mode
     */
    //=================================================================
    public void setUserMode(int uMode) {
        sendProxyMessage("dUserMode", new Integer(uMode));
    }

    //=================================================================
    /**
     * Method that loads the user configuration
     */
    //=================================================================
    public void loadUser() {
        sendProxyMessage("dLoadConfig", new Integer(1)); // any value
    }

    //=================================================================
    /**
     * Method that saves the user configuration
     */
    //=================================================================
    public void saveUser() {
        sendProxyMessage("dSaveConfig", new Integer(1)); // any value
    }

    //=================================================================
    /**
     * Method that loads the factory configuration
     */
    //=================================================================
    public void loadFactory() {
        sendProxyMessage("dLoadFactory", new Integer(1)); // any value
    }

    //=================================================================
    /**
     * OPTIONS
     */
    //=================================================================
    public void setCSOptionKey(String key) {
        sendProxyMessage("dCleanSwitchKeys", key);
    }

    public void setRKOptionKey(String key) {
        sendProxyMessage("dReclockerKeys", key);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    //=================================================================
    /**
     * Method that returns the status of the Clean Switch Option
     */
    //=================================================================
    public int getCSOptionStatus() {
        return csStatus;
    }

    //=================================================================
    /**
     * Method that returns the status of the ReClocker Option
     */
    //=================================================================
    public int getRKOptionStatus() {
        return rkStatus;
    }

    //=================================================================
    /**
     * Ref Origin
     */
    //=================================================================
    public int getRefOrigin() {
        return refOrigin;
    }

    //=================================================================
    /**
     * Urs Type
     */
    //=================================================================
    public int getURSType() {
        return ursType;
    }

    //=================================================================
    /**
     * Method for setting the ref Origin value
     */
    //=================================================================
    public void setRefOrigin(int val) {
        sendProxyMessage("avRefOrigin", new Integer(val));
    }

    //=================================================================
    /**
     * Method for setting the Urs Type
     */
    //=================================================================
    public void setURSType(int val) {
        sendProxyMessage("dUrsType", new Integer(val));
    }

    //=================================================================
    /**
     * Modes
     */
    //=================================================================

    //=================================================================
    /**
     * Method to return the CS Option
     */
    //=================================================================
    public int getCSOEnabled() {
        return csoEnabled;
    }

    //=================================================================
    /**
     * Method to return the RK Option
     */
    //=================================================================
    public int getRKEnabled() {
        return rkEnabled;
    }

    //=================================================================
    /**
     * Method that returns the ReClocker value for a specific out
     */
    //=================================================================
    public int getRKEnabled(int output) {
        // output is 0 to 3, matching the four-entry rksEnabled array.
        return rksEnabled[output];
    }

    //=================================================================
    /**
     * Method that sets the CS Option on/off
     */
    //=================================================================
    public void setCSOEnabled(int val) {
        sendProxyMessage("vCSOEnabled", new Integer(val));
    }

    //=================================================================
    /**
     * Method that sets the RK Option on/off
     */
    //=================================================================
    public void setRKEnabled(int val) {
        sendProxyMessage("vReclockerEnabled", new Integer(val));
    }

    public void setRKEnabled(int output, int val) {
        // The per-output key comes from HRS1801_0068Interface.RECLOCKER_OUTPUTS, the same keys
        // that feed updateRecloker_0 to updateRecloker_3.
        sendProxyMessage(HRS1801_0068Interface.RECLOCKER_OUTPUTS[output], new Integer(val));
    }

    //=================================================================
    /**
     * Inputs
     */
    //=================================================================

    //=================================================================
    /**
     * Returns the current bypass mode for the inputs
     */
    //=================================================================
    public int[] getInputBypassMode() {
        return inputBypassVal;
    }

    //=================================================================
    /**
     * Set the input bypass mode
     */
    //=================================================================
    public void setInputBypassMode(int input, int val) {
        // Sent as the pair {input, val}, while updates arrive as the whole inputBypassVal array.
        sendProxyMessage("vBypass", new int[] { input, val });
    }

    //=================================================================
    /**
     * Globals
     */
    //=================================================================

    //=================================================================
    /**
     * Method that returns the current Output Timing
     */
    //=================================================================
    public int getOutputTiming() {
        return outputTiming;
    }

    //=================================================================
    /**
     * Set the output timing
     */
    //=================================================================
    public void setOutputTiming(int val) {
        sendProxyMessage("vVTiming", new Integer(val));
    }

    //=================================================================
    /**
     * Method that returns the baud rate for the port
     */
    //=================================================================
    public int getBaudRate(int port) {
        // port is 0 or 1; each value reads 0 until its _0 or _1 update arrives.
        return baudRate[port];
    }

    //=================================================================
    /**
     * Method to set the baud rate for the port
     */
    //=================================================================
    public void setBaudRate(int port, int val) {
        // The port picks the key from BAUD_RATE_KEY, the same key routed to updateBR_0 or
        // updateBR_1; stop bit, parity and protocol follow the same pattern.
        sendProxyMessage(HRS1801_0068Interface.BAUD_RATE_KEY[port], new Integer(val));
    }

    //=================================================================
    /**
     * Method that returns the stop bit for the port
     */
    //=================================================================
    public int getStopBit(int port) {
        return stopBit[port];
    }

    //=================================================================
    /**
     * Method to set the stop bit for the port
     */
    //=================================================================
    public void setStopBit(int port, int val) {
        sendProxyMessage(HRS1801_0068Interface.STOP_BIT_KEY[port], new Integer(val));
    }

    //=================================================================
    /**
     * Method that returns the parity for the port
     */
    //=================================================================
    public int getParity(int port) {
        return parity[port];
    }

    //=================================================================
    /**
     * Method to set the parity for the port
     */
    //=================================================================
    public void setParity(int port, int val) {
        sendProxyMessage(HRS1801_0068Interface.PARITY_KEY[port], new Integer(val));
    }

    //=================================================================
    /**
     * Method that returns the protocol for the port
     */
    //=================================================================
    public int getProtocol(int port) {
        return protocol[port];
    }

    //=================================================================
    /**
     * Method to set the protocol for the port
     */
    //=================================================================
    public void setProtocol(int port, int val) {
        sendProxyMessage(HRS1801_0068Interface.PROTOCOL_KEY[port], new Integer(val));
    }

    //=================================================================
    /**
     * Method that returns the current bus config value
     */
    //=================================================================
    public int getBusConfig() {
        return busConfig;
    }

    //=================================================================
    /**
     * Method to set the bus config value
     */
    //=================================================================
    public void setBusConfig(int val) {
        // A changed value returns through updateBusConfig, which also rebuilds thNames.
        sendProxyMessage("dBusConfig", new Integer(val));
    }

    //=================================================================
    /**
     * Method that returns the current audio embed value
     */
    //=================================================================
    public int getAudioEmbed() {
        return audEmbed;
    }

    //=================================================================
    /**
     * Method to set the audio embed value
     */
    //=================================================================
    public void setAudioEmbed(int val) {
        sendProxyMessage("vAUDInsert", new Integer(val));
    }

    //=================================================================
    /**
     * Method that returns the CS error flag
     */
    //=================================================================
    public int getCSError() {
        return csError;
    }

    //=================================================================
    /**
     * SCAN INPUTS
     */
    //=================================================================

    //=================================================================
    /**
     * Get the scan input value
     */
    //=================================================================
    public int getScanInput() {
        return scanInput;
    }

    //=================================================================
    /**
     * Set the scan input value
     */
    //=================================================================
    public void setScanInput(int val) {
        sendProxyMessage("dScanInputs", new Integer(val));
    }

    //=================================================================
    /**
     * Get the current status for the Scan Input
     */
    //=================================================================
    public int getScanInputStatus() {
        return scanInputStatus;
    }

    //=================================================================
    /**
     * Mask Inputs
     */
    //=================================================================
    public int[] getMaskInputs() {
        return maskInputs;
    }

    //=================================================================
    /**
     * Sets the mask input value for the given inputs
     */
    //=================================================================
    public void setMaskInputs(int[] idx, int val) {

        int[] tmp;

        // Two message shapes. With more than one index, a copy of the whole maskInputs array with
        // each listed entry set to val is sent. With one index, the pair {index, val} is sent. For
        // example, maskInputs {0, 0, 0, 0}, idx {1, 3} and val 1 send {0, 1, 0, 1}, while idx {2}
        // and val 1 send {2, 1}. idx must hold at least one entry, and the multi-index form needs
        // maskInputs already set.
        if (idx.length > 1) {
            tmp = new int[maskInputs.length];
            // Copied so the cached array stays as the service sent it until dMaskInputs comes
            // back.
            System.arraycopy(maskInputs, 0, tmp, 0, maskInputs.length);
            for (int i = 0; i < idx.length; i++) {
                tmp[idx[i]] = val;
            }
        } else {
            tmp = new int[] { idx[0], val };
        }

        sendProxyMessage("dMaskInputs", tmp);
    }

    //=================================================================
    /**
     * Sets the mask input value for all inputs
     */
    //=================================================================
    public void setMaskInputs(boolean val) {
        // The boolean form sends a third shape: a one-entry array holding 1 or 0.
        sendProxyMessage("dMaskInputs", new int[] { ((val) ? 1 : 0) });
    }

    //=================================================================
    /**
     * Mask Timing
     */
    //=================================================================
    public int[] getMaskTiming() {
        return maskTimings;
    }

    //=================================================================
    /**
     * Sets the mask timing value for the given inputs
     */
    //=================================================================
    public void setMaskTimings(int[] idx, int val) {

        int[] tmp;

        // Same two shapes as setMaskInputs, built from maskTimings and sent under dMaskTiming.
        if (idx.length > 1) {
            tmp = new int[maskTimings.length];
            System.arraycopy(maskTimings, 0, tmp, 0, maskTimings.length);
            for (int i = 0; i < idx.length; i++) {
                tmp[idx[i]] = val;
            }
        } else {
            tmp = new int[] { idx[0], val };
        }
        sendProxyMessage("dMaskTiming", tmp);
    }

    //=================================================================
    /**
     * Sets the mask timing value for all inputs
     */
    //=================================================================
    public void setMaskTimings(boolean val) {
        // One-entry array of 1 or 0, as in the boolean setMaskInputs.
        sendProxyMessage("dMaskTiming", new int[] { ((val) ? 1 : 0) });
    }

    //=================================================================
    /**
     * Ref Mismatch
     */
    //=================================================================
    public int[] getRefMismatch() {
        return refMismatch;
    }

    //=================================================================
    /**
     * Lock Presence
     */
    //=================================================================
    public int[] getLockPresence() {
        return lock;
    }

    //=================================================================
    /**
     * Timing Error Flags
     */
    //=================================================================
    public int[] getTimingError() {
        return timingError;
    }

    //=================================================================
    /**
     * Timing values
     */
    //=================================================================
    public int[][] getTimingValues() {
        return timingValues;
    }

    //=================================================================
    /**
     * Card Health
     */
    //=================================================================
    public int getHealthVal() {
        return cardHealth;
    }

    //=================================================================
    /**
     * In Error Flag
     */
    //=================================================================
    public int getGlobalInError() {
        return globalIn;
    }

    //=================================================================
    /**
     * Timing Global Error
     */
    //=================================================================
    public int getGlobalTimingError() {
        return globalTiming;
    }

    //=================================================================
    /**
     * Ref Presence Report
     */
    //=================================================================
    public int getRefPresenceReport() {
        return reportRefPres;
    }

    //=================================================================
    /**
     * Set for the Ref Presence error report
     */
    //=================================================================
    public void setRefPresenceReport(int val) {
        sendProxyMessage("avRefPres", new Integer(val));
    }

    //=================================================================
    /**
     * Ref Mismatch Report
     */
    //=================================================================
    public int getRefMismatchReport() {
        return reportRefMis;
    }

    //=================================================================
    /**
     * Set for the Ref Mismatch error report
     */
    //=================================================================
    public void setRefMismatchReport(int val) {
        sendProxyMessage("vRefMismatch2", new Integer(val));
    }

    //=================================================================
    /**
     * Method for getting the formats for each output
     */
    //=================================================================
    public int[] getOutputFormats() {
        return outFormats;
    }

    public void setOutputFormats(int out, int format) {
        // out 0 to 3 picks the key in FORMATS_OUTPUTS; outFormats keeps -1 for an output until its
        // updateFORMATS_OUTPUTS_n runs.
        sendProxyMessage(HRS1801_0068Interface.FORMATS_OUTPUTS[out], new Integer(format));
    }

    public int getServiceVersion() {
        return serviceVersion;
    }

    //=================================================================
    /**
     * PROXY METHODS
     */
    //=================================================================

    //=================================================================
    /**
     * Initialize the proxy adapter beans
     */
    //=================================================================
    private void initProxyAdapters() {

        // Collects one processor per service key. A value reaches the model only when its key has
        // both a processor here and a registerHandler entry in initModelMethodsMap; otherwise
        // callMethod drops it.
        Vector adapterBeans = new Vector();

        // One listener instance is shared by every processor and passes each value on to
        // callMethod by key.
        ProxyListener adapter = new ProxyListener();

        GenericProxyProcessor pp;

        pp = new GenericProxyProcessor("dRouterSize", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dCrosspoint", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dInhibitMode", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dLockProtectMode", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dOpMode", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dSourceNames", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dDestNames", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dSalvos", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dDSalvoNames", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("rtspURL_Thumb", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dTakeStreamCtrl", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dTakeStreamCtrlSlot", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vThumb_M", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vThumb_F", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vThumb_Q", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vThumb_R", adapter);

        adapterBeans.add(pp);
        // Eight meter channels, matching updateRalm_0 to updateRalm_7 registered in
        // initModelMethodsMap.
        for (int i = 0; i < 8; i++) {
            pp = new GenericProxyProcessor(IC_StringKeys.METER_ENABLED[i], adapter);
            adapterBeans.add(pp);
        }

        pp = new GenericProxyProcessor("aMeter_freq", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("rtspURL_Audio", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("thSource", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("avStatusIn", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vOutputSt", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("avRefStatus", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dUserMode", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("serialNumber", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dCleanSwitchStatus", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dReclockerStatus", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("avRefOrigin", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dUrsType", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vCSOEnabled", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vReclockerEnabled", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vVTiming", adapter);
        adapterBeans.add(pp);

        // Four reclocker outputs, matching the four updateRecloker wrappers.
        for (int i = 0; i < 4; i++) {
            pp = new GenericProxyProcessor(HRS1801_0068Interface.RECLOCKER_OUTPUTS[i], adapter);
            adapterBeans.add(pp);
        }

        pp = new GenericProxyProcessor("vBypass", adapter);
        adapterBeans.add(pp);

        // Two serial ports with four settings each, giving eight processors.
        for (int i = 0; i < 2; i++) {
            pp = new GenericProxyProcessor(HRS1801_0068Interface.BAUD_RATE_KEY[i], adapter);
            adapterBeans.add(pp);

            pp = new GenericProxyProcessor(HRS1801_0068Interface.STOP_BIT_KEY[i], adapter);
            adapterBeans.add(pp);

            pp = new GenericProxyProcessor(HRS1801_0068Interface.PARITY_KEY[i], adapter);
            adapterBeans.add(pp);

            pp = new GenericProxyProcessor(HRS1801_0068Interface.PROTOCOL_KEY[i], adapter);
            adapterBeans.add(pp);
        }

        pp = new GenericProxyProcessor("dLocalConfig", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dBusConfig", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vAUDInsert", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dCleanSwitchError", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dThVidFormat", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dScanInputs", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dScanInputsStatus", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dMaskInputs", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("dMaskTiming", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("avRefMis", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("aLockInAll", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vErrorTiming", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vTimingValue", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vInFormats", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vCardHealth", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vGobalInErr", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vGobalTimingErr", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("avRefPres", adapter);
        adapterBeans.add(pp);

        pp = new GenericProxyProcessor("vRefMismatch2", adapter);
        adapterBeans.add(pp);

        // The alarm key uses ObjectProxyProcessor instead and is the only processor given the
        // proxy directly, through setProxy below.
        ObjectProxyProcessor alarmPP = new ObjectProxyProcessor("rAlarmCmdsKey", adapter);
        adapterBeans.add(alarmPP);

        // Four output-format keys, matching updateFORMATS_OUTPUTS_0 to updateFORMATS_OUTPUTS_3.
        for (int i = 0; i < 4; i++) {
            pp = new GenericProxyProcessor(HRS1801_0068Interface.FORMATS_OUTPUTS[i], adapter);
            adapterBeans.add(pp);
        }

        // add service version proxy
        pp = new GenericProxyProcessor("dServiceVersion", adapter);
        adapterBeans.add(pp);

        // The alarm processor gets the proxy before the adapter is built.
        alarmPP.setProxy(this.proxy);

        // Built last with the full list and this model; cleanUp later stops it.
        serviceProxyAdapter = new GenericProxyAdapter(proxy, adapterBeans, this);

    }

    //=================================================================
    /**
     * Send message to proxy
     */
    //=================================================================
    private void sendProxyMessage(final String key, final Object val) {
        // Runs setParameter(key, "SET", val) inside a foxtrot Task. Worker.post runs it on a
        // worker thread and returns only when it finishes, keeping the Swing event queue pumping
        // when called from it. Any failure, remote or not, is logged and swallowed, so callers
        // cannot tell a send failed and their follow-up steps still run.
        try {
            Worker.post(new Task() {
                public Object run() throws Exception {
                    proxy.setParameter(key, "SET", val);
                    return null;
                }
            });
        } catch (Exception rex) {
            log.error("sendProxyMessage", rex);
        }
    }

    private int getSalvoIndex(String name) {
        // Linear exact match with equals, so comparison is case-sensitive; returns the first
        // matching index or -1. salvoNames must be set and hold no null entry.
        for (int i = 0; i < salvoNames.length; i++)
            if (salvoNames[i].equals(name))
                return i;

        return -1;
    }

    //=================================================================
    /**
     * Method that uses reflection to register a key for the new val handling
     */
    //=================================================================
    private void initModelMethodsMap() {
        try {

            // Every handler takes a single Object parameter, and getDeclaredMethod needs these
            // exact parameter types.
            Class[] params = new Class[1];
            params[0] = Class.forName("java.lang.Object");

            // Each call pairs a service key with a private method name. A misspelled name throws
            // NoSuchMethodException, which ends the whole try block, so every registration after
            // it is skipped. Names are used exactly as they stand, such as upateRefMismatch, so
            // renaming a method means changing its string here too.
            registerHandler("dCrosspoint", "updateCrosspoint", params);
            registerHandler("avStatusIn", "updateInputStatus", params);
            registerHandler("vOutputSt", "updateOutputStatus", params);
            registerHandler("avRefStatus", "updateRefStatus", params);
            registerHandler("dCleanSwitchError", "updateCSError", params);
            registerHandler("dThVidFormat", "updateThFormat", params);

            registerHandler("dInhibitMode", "updateInhibitMode", params);
            registerHandler("dLockProtectMode", "updateLockProtectMode", params);
            registerHandler("vCSOEnabled", "updateCSOEnabled", params);
            registerHandler("vReclockerEnabled", "updateReclocker", params);
            registerHandler("vVTiming", "updateVertTiming", params);
            registerHandler(HRS1801_0068Interface.RECLOCKER_OUTPUTS[0], "updateRecloker_0", params);
            registerHandler(HRS1801_0068Interface.RECLOCKER_OUTPUTS[1], "updateRecloker_1", params);
            registerHandler(HRS1801_0068Interface.RECLOCKER_OUTPUTS[2], "updateRecloker_2", params);
            registerHandler(HRS1801_0068Interface.RECLOCKER_OUTPUTS[3], "updateRecloker_3", params);
            registerHandler("vBypass", "updateBypass", params);

            registerHandler("vThumb_M", "updateTh_E", params);
            registerHandler("vThumb_F", "updateTh_F", params);
            registerHandler("vThumb_Q", "updateTh_Q", params);
            registerHandler("vThumb_R", "updateTh_R", params);
            registerHandler("thSource", "updateTh_SRC", params);

            for (int i = 0; i < 8; i++) {
                // Builds the names updateRalm_0 to updateRalm_7 from the loop index.
                registerHandler(IC_StringKeys.METER_ENABLED[i], "updateRalm_" + i, params);

            }
            registerHandler("aMeter_freq", "updateRalmFreq", params);

            registerHandler("dSalvos", "updateSalvos", params);
            registerHandler("dLocalConfig", "updateLocalConfig", params);
            registerHandler("dUserMode", "updateUserMode", params);
            registerHandler("avRefOrigin", "updateRefOrigin", params);
            registerHandler("dUrsType", "updateURS", params);
            registerHandler("dBusConfig", "updateBusConfig", params);
            registerHandler("vAUDInsert", "updateAudInsert", params);

            registerHandler("dSourceNames", "updateSrcNames", params);
            registerHandler("dDestNames", "updateDestNames", params);
            registerHandler("dDSalvoNames", "updateSalvosNames", params);

            registerHandler("rtspURL_Thumb", "updateRTSP_TH", params);
            registerHandler("dTakeStreamCtrl", "updateThTake", params);
            registerHandler("dTakeStreamCtrlSlot", "updateThSlot", params);
            registerHandler("rtspURL_Audio", "updateRTSP_RALM", params);

            registerHandler("serialNumber", "updateSerialNumber", params);
            registerHandler("dCleanSwitchStatus", "updateCSStatus", params);
            registerHandler("dReclockerStatus", "updateReclokerStatus", params);

            registerHandler("dRouterSize", "updateRtrSize", params);

            registerHandler(HRS1801_0068Interface.BAUD_RATE_KEY[0], "updateBR_0", params);
            registerHandler(HRS1801_0068Interface.BAUD_RATE_KEY[1], "updateBR_1", params);
            registerHandler(HRS1801_0068Interface.STOP_BIT_KEY[0], "updateStopBit_0", params);
            registerHandler(HRS1801_0068Interface.STOP_BIT_KEY[1], "updateStopBit_1", params);
            registerHandler(HRS1801_0068Interface.PARITY_KEY[0], "updateParity_0", params);
            registerHandler(HRS1801_0068Interface.PARITY_KEY[1], "updateParity_1", params);
            registerHandler(HRS1801_0068Interface.PROTOCOL_KEY[0], "updateProtocol_0", params);
            registerHandler(HRS1801_0068Interface.PROTOCOL_KEY[1], "updateProtocol_1", params);

            registerHandler("dScanInputs", "updateScanInput", params);
            registerHandler("dScanInputsStatus", "updateScanInputStatus", params);
            registerHandler("dMaskInputs", "updateMaskInputs", params);
            registerHandler("dMaskTiming", "updateMaskTimings", params);

            registerHandler("avRefMis", "upateRefMismatch", params);
            registerHandler("aLockInAll", "updateLockPresence", params);
            registerHandler("vErrorTiming", "updateTimingError", params);
            registerHandler("vTimingValue", "updateTimingValues", params);

            registerHandler("vInFormats", "updateInFormats", params);
            registerHandler("vCardHealth", "updateCardHealth", params);
            registerHandler("vGobalInErr", "updateGlobalInError", params);
            registerHandler("vGobalTimingErr", "updateGlobalTimingError", params);
            registerHandler("avRefPres", "updateRefPresReport", params);
            registerHandler("vRefMismatch2", "updateRefMisReport", params);

            registerHandler("rAlarmCmdsKey", "updateAlarmCommand", params);

            for (int i = 0; i < 4; i++) {
                // Builds the names updateFORMATS_OUTPUTS_0 to updateFORMATS_OUTPUTS_3 the same
                // way.
                registerHandler(HRS1801_0068Interface.FORMATS_OUTPUTS[i], "updateFORMATS_OUTPUTS_" + i, params);
            }

            // service version
            registerHandler("dServiceVersion", "updateSERVICE_VERSION", params);
        } catch (Exception ex) {
            // Logged only; the constructor goes on with whatever handlers were registered before
            // the failure.
            log.error("initModelMethodsMap", ex);
        }
    }

    //=================================================================
    /**
     * PROXY UPDATE METHODS
     */
    //=================================================================

    private String updateSERVICE_VERSION(Object val) {
        // As in every int handler, val must be an Integer; any other type throws
        // ClassCastException, which callMethod logs, and then no event fires.
        serviceVersion = ((Integer) val).intValue();
        return SERVICE_VERSION_UPDATE;
    }

    private String updateFORMATS_OUTPUTS_0(Object val) {
        // The per-index wrappers exist because the reflection map binds each key to a one-argument
        // method; each wrapper fixes the output index for updateFORMATS_OUTPUTS.
        return updateFORMATS_OUTPUTS(0, val);
    }

    private String updateFORMATS_OUTPUTS_1(Object val) {
        return updateFORMATS_OUTPUTS(1, val);
    }

    private String updateFORMATS_OUTPUTS_2(Object val) {
        return updateFORMATS_OUTPUTS(2, val);
    }

    private String updateFORMATS_OUTPUTS_3(Object val) {
        return updateFORMATS_OUTPUTS(3, val);
    }

    private String updateFORMATS_OUTPUTS(int idx, Object val) {
        // idx is 0 to 3, matching the four-entry outFormats array.
        outFormats[idx] = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateCrosspoint(Object val) {
        // Replaces the array reference rather than copying into it, as all array handlers do, so
        // whatever the service sends, including null, goes straight to the getters.
        crosspoint = (int[]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateInputStatus(Object val) {
        inStatus = (int[]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateOutputStatus(Object val) {
        outStatus = (int[]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateRefStatus(Object val) {
        refStatus = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateCSError(Object val) {
        csError = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateThFormat(Object val) {
        thVideoFormat = ((Integer) val).intValue();
        return TH_UPDATE_EVENT;
    }

    private String updateInhibitMode(Object val) {
        inhibitMatrix = (int[][]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateLockProtectMode(Object val) {
        lockProtect = (int[][]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateCSOEnabled(Object val) {
        csoEnabled = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateReclocker(Object val) {
        rkEnabled = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateVertTiming(Object val) {
        outputTiming = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateRecloker_0(Object val) {
        // Wrapper that binds output 0, like the other updateRecloker_n methods below.
        return updateRecloker(0, ((Integer) val).intValue());
    }

    private String updateRecloker_1(Object val) {
        return updateRecloker(1, ((Integer) val).intValue());
    }

    private String updateRecloker_2(Object val) {
        return updateRecloker(2, ((Integer) val).intValue());
    }

    private String updateRecloker_3(Object val) {
        return updateRecloker(3, ((Integer) val).intValue());
    }

    private String updateRecloker(int idx, int v) {
        rksEnabled[idx] = v;
        return DATA_UPDATE_EVENT;
    }

    private String updateBypass(Object val) {
        inputBypassVal = (int[]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateTh_E(Object val) {
        thEnableVal = ((Integer) val).intValue();
        return TH_UPDATE_EVENT;
    }

    private String updateTh_F(Object val) {
        thFormatVal = ((Integer) val).intValue();
        return TH_UPDATE_EVENT;
    }

    private String updateTh_Q(Object val) {
        thQualityVal = ((Integer) val).intValue();
        return TH_UPDATE_EVENT;
    }

    private String updateTh_R(Object val) {
        thRateVal = ((Integer) val).intValue();
        return TH_UPDATE_EVENT;
    }

    private String updateTh_SRC(Object val) {
        thChannel = ((Integer) val).intValue();
        return TH_UPDATE_EVENT;
    }

    private String updateRalm_0(Object val) {
        // Wrapper that binds meter channel 0; the seven siblings bind channels 1 to 7.
        return updateRalm(0, ((Integer) val).intValue());
    }

    private String updateRalm_1(Object val) {
        return updateRalm(1, ((Integer) val).intValue());
    }

    private String updateRalm_2(Object val) {
        return updateRalm(2, ((Integer) val).intValue());
    }

    private String updateRalm_3(Object val) {
        return updateRalm(3, ((Integer) val).intValue());
    }

    private String updateRalm_4(Object val) {
        return updateRalm(4, ((Integer) val).intValue());
    }

    private String updateRalm_5(Object val) {
        return updateRalm(5, ((Integer) val).intValue());
    }

    private String updateRalm_6(Object val) {
        return updateRalm(6, ((Integer) val).intValue());
    }

    private String updateRalm_7(Object val) {
        return updateRalm(7, ((Integer) val).intValue());
    }

    private String updateRalm(int idx, int v) {
        meterEnabled[idx] = v;
        return RALM_UPDATE_EVENT;
    }

    private String updateRalmFreq(Object val) {
        meterFreq = ((Integer) val).intValue();
        return RALM_UPDATE_EVENT;
    }

    private String updateSalvos(Object val) {
        salvoCrosspoints = (int[][]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateLocalConfig(Object val) {
        localConfig = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateUserMode(Object val) {
        userMode = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateRefOrigin(Object val) {
        refOrigin = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateURS(Object val) {
        ursType = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateBusConfig(Object val) {
        busConfig = ((Integer) val).intValue();
        // thNames depends on busConfig through its three- or four-label prefix, so it is rebuilt
        // before listeners hear BUS_CONFIG_EVENT.
        refreshThNames(false);
        return BUS_CONFIG_EVENT;
    }

    private String updateAudInsert(Object val) {
        audEmbed = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateSrcNames(Object val) {
        srcNames = (String[]) val;
        // Rebuilds thNames from the whole new list; only a router-size change produces the trimmed
        // form.
        refreshThNames(false);
        return TITLE_UPDATE_EVENT;
    }

    private synchronized void refreshThNames(boolean allData) {
        // Does nothing while srcNames is null, leaving thNames as it was. Synchronized on the
        // model because source-name, bus-config and router-size updates all rebuild the same
        // array.
        if (srcNames != null) {
            // add 3 or 4 to name index for Thumb sources names...
            int add = (busConfig == 0) ? 4 : 3;
            // refresh th name according to busConfig type
            if (allData) {
                // With allData, the list is cut to ten sources per router-size unit when enough
                // names exist. For example, rtrSize 2, busConfig 0 and 30 source names give 24
                // entries: Output 1 to Output 4, then the first 20 names.
                int numOfInputs = rtrSize * 10;
                if (numOfInputs <= srcNames.length) {
                    thNames =
                        new String[numOfInputs + add];
                    System.arraycopy(OUT_NAMES, 0, thNames, 0, add);
                    System.arraycopy(srcNames, 0, thNames, add, numOfInputs);
                    return;
                }
            }

            // Used otherwise, and also when srcNames is shorter than rtrSize * 10; every source
            // name is kept. For example, busConfig 1 with 10 names gives 13 entries: Output 1 to
            // Output 3, then all 10 names.
            thNames =
                new String[srcNames.length + add];
            System.arraycopy(OUT_NAMES, 0, thNames, 0, add);
            System.arraycopy(srcNames, 0, thNames, add, srcNames.length);
        }

    }

    private String updateDestNames(Object val) {
        destNames = (String[]) val;
        return TITLE_UPDATE_EVENT;
    }

    private String updateSalvosNames(Object val) {
        salvoNames = (String[]) val;
        return TITLE_UPDATE_EVENT;
    }

    private String updateRTSP_TH(Object val) {
        rtspStringThumbnail = (String) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateThTake(Object val) {
        takeControl = ((Integer) val).intValue();
        return TH_UPDATE_EVENT;
    }

    private String updateThSlot(Object val) {
        takeControlSlot = ((Integer) val).intValue();
        return TH_UPDATE_EVENT;
    }

    private String updateRTSP_RALM(Object val) {
        rtspStringALM = (String[]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateSerialNumber(Object val) {
        serialNumber = (String) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateCSStatus(Object val) {
        csStatus = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateReclokerStatus(Object val) {
        rkStatus = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateRtrSize(Object val) {
        int x = ((Integer) val).intValue();
        // An unchanged size returns null, so callMethod fires nothing. A new size trims thNames
        // and raises ALL_DATA_UPDATE_EVENT; for example, going from 1 to 2 with 30 names and
        // busConfig 0 leaves 24 thumbnail names.
        if (rtrSize != x) {
            rtrSize = x;
            refreshThNames(true);
            return ALL_DATA_UPDATE_EVENT;
        }
        return null;
    }

    private String updateBR_0(Object val) {
        baudRate[0] = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateBR_1(Object val) {
        baudRate[1] = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateStopBit_0(Object val) {
        stopBit[0] = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateStopBit_1(Object val) {
        stopBit[1] = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateParity_0(Object val) {
        parity[0] = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateParity_1(Object val) {
        parity[1] = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateProtocol_0(Object val) {
        protocol[0] = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateProtocol_1(Object val) {
        protocol[1] = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateScanInput(Object val) {
        scanInput = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateScanInputStatus(Object val) {
        scanInputStatus = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateMaskInputs(Object val) {
        // Both mask handlers raise MASK_UPDATE_EVENT, and the stored arrays become the base for
        // the next multi-index mask send.
        maskInputs = (int[]) val;
        return MASK_UPDATE_EVENT;
    }

    private String updateMaskTimings(Object val) {
        maskTimings = (int[]) val;
        return MASK_UPDATE_EVENT;
    }

    private String upateRefMismatch(Object val) {
        refMismatch = (int[]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateLockPresence(Object val) {
        lock = (int[]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateTimingError(Object val) {
        timingError = (int[]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateTimingValues(Object val) {
        timingValues = (int[][]) val;
        return TIMING_UPDATE_EVENT;
    }

    private String updateInFormats(Object val) {
        inFormats = (int[]) val;
        return DATA_UPDATE_EVENT;
    }

    private String updateCardHealth(Object val) {
        cardHealth = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateGlobalInError(Object val) {
        globalIn = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateGlobalTimingError(Object val) {
        globalTiming = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateRefPresReport(Object val) {
        reportRefPres = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateRefMisReport(Object val) {
        reportRefMis = ((Integer) val).intValue();
        return DATA_UPDATE_EVENT;
    }

    private String updateAlarmCommand(Object val) {
        // The value is not stored; only ALARM_UPDATE_EVENT is raised.
        return ALARM_UPDATE_EVENT;
    }

    //=================================================================
    /**
     * General new values update method (reflection call)
     */
    //=================================================================
    private void callMethod(String key, Object val) {
        // Keys with no registered handler are ignored. Lookup and invoke run under the
        // modelMethods lock, so handlers reached through callMethod never run at the same time,
        // and the event is fired after the lock is released.
        String updateEvent = null;
        synchronized (modelMethods) {
            Object x = modelMethods.get(key);
            if (x != null) {
                Method m = (Method) x;

                try {
                    // The private handlers can be invoked without setAccessible because invoke is
                    // called from inside this class. Any exception, including a failed cast inside
                    // a handler, is logged and leaves updateEvent null.
                    updateEvent = (String) m.invoke(this, new Object[] { val });
                } catch (Exception e) {
                    log.error("newVal", e);
                }
            }
        }

        if (updateEvent != null) {
            // Passing null for both values always fires, because PropertyChangeSupport skips only
            // events whose old and new values are equal and non-null.
            pcHandler.firePropertyChange(updateEvent, null, null);
        }
    }

    //=================================================================
    /**
     * Register a method to be called when newVal function is used
     */
    //=================================================================
    protected void registerHandler(String key, String methodName, Class[] params) throws NoSuchMethodException {
        // getDeclaredMethod searches the runtime class and sees only methods that class declares
        // itself, so on a subclass the private handlers here would not be found. A second
        // registration with the same key replaces the earlier method.
        Method method = this.getClass().getDeclaredMethod(methodName, params);
        modelMethods.put(key, method);
    }

    //=================================================================
    /**
     * PROXY LISTENER IMPLEMENTATION
     */
    //=================================================================
    class ProxyListener implements ProxyProcessorListener {

        //=================================================================
        /**
         * Value from server
         */
        //=================================================================
        public void newVal(String key, Object val) {
            // A null key is dropped before it reaches callMethod.
            if (key != null) {
                callMethod(key, val);
            }
        }

        //=================================================================
        /**
         * INFO from an object
         */
        //=================================================================
        public void newInfo(String key, Object val) {
        }

    }

}
