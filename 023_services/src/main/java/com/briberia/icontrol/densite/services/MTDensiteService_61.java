/*
 * Adds a monitored-channel selection and two audio thresholds (no-signal and overload) to the
 * parent service, and feeds the selected channel and its signal status to an MSB adapter. Three
 * extra poll commands are added to the parent's command list. Their replies are routed by upcode
 * to handlers that clamp the value, store it and publish it into the exchange map. User changes
 * arrive through setParam. The threshold setters record a pending value and send a command, and
 * ackReception commits that value once the parent acknowledges it. processPostInit builds the
 * channel choices from moduleConf, starts the adapter and sets initFinished, which gates later
 * status pushes.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_Audio;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_61 extends MTDensiteService_253 implements MSBAdapterParent, MSBRelationInterface {

    /**
     * Built once in the static block and shared by every instance; fillExtraInfo publishes both
     * under their _INFO keys.
     */
    static MTParameter paramOvld;
    static MTParameter paramNs;
    /**
     * Created in the constructor and set to null in stopCommand, so no forwarding method may run
     * after the service has stopped.
     */
    private Audio_MSBAdapter msbAdapter;
    //----- 0 - ch 1 - ch 2 - ch1+2
    private int monitorSelectionVal = -1;
    /**
     * Last signal status handed to the adapter; checkMSBStatus compares against it to detect a
     * change.
     */
    private boolean msbStatus;
    /**
     * Values last reported by the device, -1 until the first reply, so the first reply always
     * counts as a change and is published.
     */
    private int nsTh = -1;
    private int ovTh = -1;
    /**
     * Pending values set by setNs/setOvld, or seeded from the first device reply; ackReception
     * copies them into nsTh/ovTh.
     */
    private int nsTh_s = -1;
    private int ovTh_s = -1;
    /**
     * Set in processPostInit; until then checkMSBStatus does nothing and the adapter attributes
     * are not persisted.
     */
    private boolean initFinished;

    static {
        //overload threshold: 24 dBu down to 9 dBu
        MTChoiceInfo ch = new MTChoiceInfo();
        ch.name = "Overload Threshold";
        ch.choices = new MTChoice[16];

        // Index 0 gets "24 dBu" and each later index is 1 dB lower: i=0→24, i=1→23, …, i=15→9. The
        // index is what setOvld sends.
        int i = 0;
        int dbu = 24;
        while (i < 16) {
            ch.choices[i] = new MTChoice(dbu + " dBu", null, true);
            i++;
            dbu--;
        }

        paramOvld = new MTParameter(ch, 22, true, 2);

        //no signal threshold
        ch = new MTChoiceInfo();
        ch.name = "No Signal Threshold";
        ch.choices = new MTChoice[5];
        // Five steps of 6 dB; the index 0..4 is the value setNs sends and onNoSignalThreshold
        // reads back.
        ch.choices[0] = new MTChoice("-48 dBu", null, true);
        ch.choices[1] = new MTChoice("-42 dBu", null, true);
        ch.choices[2] = new MTChoice("-36 dBu", null, true);
        ch.choices[3] = new MTChoice("-30 dBu", null, true);
        ch.choices[4] = new MTChoice("-24 dBu", null, true);

        paramNs = new MTParameter(ch, 22, true, 2);
    }

    public MTDensiteService_61() throws RemoteException {
        super();
        // The adapter receives this service as its parent, so it must be created after super() has
        // finished.
        msbAdapter = new Audio_MSBAdapter(this);
    }

    @Override
    protected String getStartServiceMessage() {
        return "Service 1023 Started";
    }

    @Override
    protected void doExtraInit() {
        super.doExtraInit();
    }

    @Override
    protected Entry[] getEntries() {
        initAlarms("ADA-1023");
        Entry[] nameE =
                {
                    new Name("ADA-1023"),
                    new Comment("Analog Audio DA With Remote Gain - MSB Compliant"),
                    new BasicServiceType("densite.ADA1023_61"),
                    new MirandaServiceStatus("OK"),
                    new ServiceInfo("ADA-1023", "Miranda Technologies Inc.",
                    "Miranda Technologies Inc.", "1.00", "ADA-1021",
                    "451-9900-309 (fw: " + firmware_version + ")")
                };
        return nameE;
    }

    @Override
    protected int getCommandCount() {
        return 8;
    }

    //add extra commands to the initial ones. To have initial first.
    @Override
    protected void fillExtraCommands(MTDensiteCommand[] initialCommands, int idx) {

        //COMMAND 1
        initialCommands[idx] = new MTDensiteCommand();
        // Adds three entries starting at idx, so the caller's array needs room for idx+3. For the
        // first two commands the upcode is the message's second byte. For the third, both bytes
        // 0x10,0x00 form upcode 0x1000.
        initialCommands[idx].message = new byte[]{0x00, (byte) 0x88};
        initialCommands[idx].upcode = 0x88;
        initialCommands[idx].commandType = 10;
        idx++;

        //COMMAND 2
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, (byte) 0x96};
        initialCommands[idx].upcode = 0x96;
        initialCommands[idx].commandType = 10;
        idx++;

        //COMMAND 3
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x10, (byte) 0x00};
        initialCommands[idx].upcode = 0x1000;
        // No idx++ here because nothing is written after the third command.
        initialCommands[idx].commandType = 10;
    }

    @Override
    protected void fillExtraInfo(HashMap x) {

        x.put("aNoSignalThreshold_INFO", paramNs);
        x.put("aOvldThreshold_INFO", paramOvld);
    }

    @Override
    //true if was allowed to be processed
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

        // Reply upcodes are those produced by getReceptionOpcode for the three extra commands; any
        // other upcode is left to the parent.
        if (message.upcode == 0x1001) {
            return onMonitorSelection(message, exMap);
        }

        if (message.upcode == 0x89) {
            return onNoSignalThreshold(message, exMap);
        }

        if (message.upcode == 0x97) {
            return onOvldThreshold(message, exMap);
        }

        return super.messageReceived(message, exMap);
    }

    @Override
    protected int getReceptionOpcode(int opc) {

        // Each reply opcode is the request opcode plus one: 0x1000→0x1001, 0x88→0x89, 0x96→0x97.
        if (opc == 0x1000) {
            return 0x1001;
        }

        if (opc == 0x88) {
            return 0x89;
        }

        if (opc == 0x96) {
            return 0x97;
        }

        return super.getReceptionOpcode(opc);
    }

    @Override
    protected boolean ackReception(HashMap exMap) {
        // lastKeySent is compared with the keys setNs and setOvld pass to setCommand. On a match,
        // the pending value is published and becomes current, and the parent's acknowledgement
        // handling is skipped.
        if (lastKeySent.equals("aNoSignalThreshold")) {
            exMap.put("aNoSignalThreshold", ServiceConstants.IntegerParams[nsTh_s]);
            nsTh = nsTh_s;

            return true;
        }

        if (lastKeySent.equals("aOvldThreshold")) {
            exMap.put("aOvldThreshold", ServiceConstants.IntegerParams[ovTh_s]);
            ovTh = ovTh_s;

            return true;
        }

        return super.ackReception(exMap);
    }

    private boolean onNoSignalThreshold(MTDensiteCommand message, HashMap exMap) {
        // The first payload byte is a signed Java byte, so 0x80..0xFF arrive negative and are
        // clamped to 0. Example: byte 7 is clamped to 4 and publishes IntegerParams[4].
        int v = (int) message.message[0];

        if (v < 0) {
            v = 0;
        }

        //n -> 0-4
        if (v > 4) {
            v = 4;
        }

        // Only a change is published and returns true. The first reply also seeds nsTh_s, so an
        // acknowledgement has a valid pending index even if setNs was never called.
        if (this.nsTh != v) {
            this.nsTh = v;

            if (nsTh_s == -1) {
                nsTh_s = nsTh;
            }

            exMap.put("aNoSignalThreshold", ServiceConstants.IntegerParams[nsTh]);

            return true;
        }

        return false;
    }

    private boolean onOvldThreshold(MTDensiteCommand message, HashMap exMap) {
        // Same flow as onNoSignalThreshold: a negative signed byte becomes 0 and the upper clamp
        // is 16.
        int v = (int) message.message[0];

        if (v < 0) {
            v = 0;
        }

        //n -> 0-16
        if (v > 16) {
            v = 16;
        }

        // Publishes only on change; the first reply also seeds ovTh_s for a later ackReception.
        if (this.ovTh != v) {
            this.ovTh = v;

            if (ovTh_s == -1) {
                ovTh_s = ovTh;
            }

            exMap.put("aOvldThreshold", ServiceConstants.IntegerParams[ovTh]);

            return true;
        }

        return false;
    }

    private boolean onMonitorSelection(MTDensiteCommand message, HashMap exMap) {
        // When moduleConf is not 1, the selection stays 0 whatever the payload, matching the
        // single-channel choice list built in processPostInit.
        int v = 0;

        if (moduleConf == 1) {
            v = (int) message.message[0];

            // Device value 3 is treated as channel 2 (index 1), and anything above 2 becomes 2.
            // Examples: 3→1, 5→2, 2→2.
            if (v == 3) {
                v = 1;
            }

            //range 0-2
            if (v > 2) {
                v = 2;
            }

        }

        //do refresh
        if (this.monitorSelectionVal != v) {

            this.monitorSelectionVal = v;
            exMap.put("aSelMntr", ServiceConstants.IntegerParams[this.monitorSelectionVal]);

            updateSrcSelection();
        }

        return true;

    }

    @Override
    protected void processMSBStatus() {
        // Not forced, so the adapter is notified only if the derived status flips.
        checkMSBStatus(false);
    }

    @Override
    public JoinManager getJoinManager() {
        return joinManager;
    }

    @Override
    public boolean isServiceInitialized() {
        return allDataReady;
    }

    @Override
    protected void processPostInit() {
        // The parent's post-init runs first; the channel choices and outputs depend on moduleConf.
        super.processPostInit();

        MTChoiceInfo ch;

        ch = new MTChoiceInfo();
        ch.name = "Channel";

        //----- only channel 1:
        if (moduleConf == 0) {
            ch.choices = new MTChoice[1];
            ch.choices[0] = new MTChoice("OUT: 1", null, true);
        } else //---- multiple:
        {
            ch.choices = new MTChoice[3];
            ch.choices[0] = new MTChoice("OUT: 1", null, true);
            ch.choices[1] = new MTChoice("OUT: 2", null, true);
            ch.choices[2] = new MTChoice("OUT: 1+2", null, true);
        }

        MTParameter paramCh = new MTParameter(ch,
                22, true, 2);

        // parameters is guarded by syncAllData.
        synchronized (syncAllData) {
            parameters.put("aSelMntr_INFO", paramCh);
        }

        //prepare msb:
        String[] outputs = new String[(moduleConf == 0)
                ? 1 : 3];

        outputs[0] = "OUT: 1";

        if (moduleConf == 1) {
            outputs[1] = "OUT: 2";
            outputs[2] = "OUT: 1+2";
        }

        msbAdapter.setData(super.data);

        // Set before the forced checkMSBStatus below, which would otherwise return without doing
        // anything.
        initFinished = true;

        //init data
        msbAdapter.initializeParameters_Data("ADA-1023", "ADA-1023", "ADA-1023",
                outputs, -1);

        // monitorSelectionVal is still -1 here if no selection reply has arrived yet.
        msbAdapter.initializeParameters_Command(this.monitorSelectionVal);
        msbAdapter.initAdapter();

        // Forced, so the adapter gets the initial status even when it equals the default false.
        checkMSBStatus(true);
    }

    private void updateSrcSelection() {

        // Skipped until the parent reports all data ready; the later forced check then carries the
        // current state.
        if (!allDataReady) {
            return;
        }

        //set current channel source.
        msbAdapter.updateChannelSource(monitorSelectionVal);

        checkMSBStatus(false);
    }

    private void processSignal() {

        if (!allDataReady) {
            return;
        }

        // Passes the status derived by checkMSBStatus.
        msbAdapter.signalStatusChanged(msbStatus);
    }

//------------- MSB Related START
    @Override
    public void setRelationListener(MSBRelationListener r) {
        //forward.
        msbAdapter.setRelationListener(r);
    }

    @Override
    public String getToken() {
        return msbAdapter.getToken();
    }

    @Override
    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }

    @Override
    public MSBRelationCommand getMSBRelationCommand(HashMap extraDataMap) {
        return msbAdapter.getMSBRelationCommand(extraDataMap);
    }

    @Override
    //return modifications to be publish on the frame level.
    public HashMap setMSBRelationCommand(MSBRelationCommand c) {

        // The command must be the audio type; any other type throws ClassCastException.
        int src = ((MSBRelationCommand_Audio) c).getChannelSource();

        // Echoes of the current source, and sources outside 0..2, go to the adapter unchanged. A
        // real change sends the same 0x1002 set command that setMonitoring uses and returns null.
        // The published selection changes only when onMonitorSelection later sees the new value.
        if (src == this.monitorSelectionVal || ((src < 0) || (src > 2))) {
            //this is either due to 'ours' feedback (same src...)
            //or out of range source.
            return msbAdapter.setMSBRelationCommand(c);

        }

        //setting command. we will be using
        //==> source: 0 - < 1 >| 1 -  < 2 >| 2 - <1+2>

        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[2] = (byte) src;

        setCommand(0x1002, msg, "aSelMntr", false);

        return null;
    }

//---> start persistence
    @Override
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }

    //!!! when overriding this, BE CAREFUL to call ALWAYS super!
    @Override
    protected boolean writeServiceAttributes(PersistentData pd) {

        // Adapter attributes are written only after post-init; the parent is always called.
        if (initFinished) {
            msbAdapter.writeServiceAttributes(pd);
        }

        return super.writeServiceAttributes(pd);
    }

    @Override
    public void stopCommand() {

        // The adapter is cleaned up and released before the parent stops.
        msbAdapter.cleanUp();
        msbAdapter = null;

        super.stopCommand();
    }

//------------- MSB Related STOP
    //here we will do an 'OR', its ok.
    private void checkMSBStatus(boolean forceIt) {

        if (!initFinished) {
            return;
        }

        // The signal status is derived from the selection. Selection 0 uses msbStatus1 and
        // selection 1 uses msbStatus2. Any other value (2, or -1 before the first reply) gives 1
        // if either status is 1. Example: selection 2 with status1=0 and status2=1 gives v=1.
        int v = 0;

        if (monitorSelectionVal == 0) {
            v = msbStatus1;
        }
        else if (monitorSelectionVal == 1) {
            v = msbStatus2;
        } //this is "one"
        else {
            v = (msbStatus1 == 1) || (msbStatus2 == 1) ? 1 : 0;
        }

        // Acts only when the stored boolean disagrees with v, or when forced. Example: msbStatus
        // true and v 0 sets msbStatus to false and notifies the adapter.
        if (((msbStatus && (v == 0)) || (!msbStatus && (v == 1))) || forceIt) {
            msbStatus = (v == 1);
            processSignal();
        }
    }

    @Override
    protected void setParam(Object paramID, String type, Object val) {

        // A null id is ignored and not passed to the parent.
        if (paramID == null) {
            return;
        }

        if (paramID.equals("aSelMntr")) {
            setMonitoring(val, type);
        } else if (paramID.equals("aOvldThreshold")) {
            setOvld(val, type);

        } else if (paramID.equals("aNoSignalThreshold")) {
            setNs(val, type);
        } //default.
        else {
            super.setParam(paramID, type, val);
        }
    }

    private void setMonitoring(Object val, String type) {

        // The upper bound is 0 on single-channel modules, so only channel 1 can be chosen;
        // otherwise it is 0..2. An Integer.MAX_VALUE result aborts without sending.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.monitorSelectionVal, 0,
                moduleConf == 0 ? 0 : 2);

        if (v == Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x02;
        // Nothing is stored as pending here; the selection changes only through
        // onMonitorSelection.
        msg[2] = (byte) v;

        //here we go:
        setCommand(0x1002, msg, "aSelMntr", false);

    }

    private void setOvld(Object val, String type) {
        // Range 0..15 matches the sixteen overload choices.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.ovTh, 0, 15);

        if (v == Integer.MAX_VALUE) {
            return;
        }

        // Recorded before sending so ackReception can publish and commit it.
        ovTh_s = v;

        byte[] msg = new byte[3];
        msg[0] = 0x0;
        msg[1] = (byte) 0x98;
        msg[2] = (byte) v;

        //here we go
        setCommand(0x98, msg, "aOvldThreshold", false);
    }

    private void setNs(Object val, String type) {

        // Range 0..4 matches the five no-signal choices.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.nsTh, 0, 4);

        if (v == Integer.MAX_VALUE) {
            return;
        }

        // Recorded before sending so ackReception can publish and commit it.
        nsTh_s = v;

        byte[] msg = new byte[3];
        msg[0] = 0x0;
        msg[1] = (byte) 0x8A;
        msg[2] = (byte) v;

        //here we go
        setCommand(0x8A, msg, "aNoSignalThreshold", false);

    }
}
