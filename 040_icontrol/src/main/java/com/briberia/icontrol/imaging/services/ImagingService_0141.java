/*
 * Registers a video-processor card with its lookup entries and preset directory, and extends the
 * inherited service with name-dropper and metadata presence reporting. Page 8 triggers
 * processNameDropperStatus, which publishes changes only and drives a critical alarm created in
 * addNameDropperAlarm. fillInfo, getAFDParameterInfo and getRefFormat replace choice lists: two
 * AFD-mode lists with a Forced fourth entry, an AFD list built from AFD_NAME_NORMALIZED, and a
 * field-mode list whose length depends on the reference reading. checkAFDAlarm turns afdMode,
 * keepLast_val and afdVal into the text shown by the input AFD-mode alarm.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * FDS for XVP-811i.
 * Based on Board ID: 141 
 * 
 */
public class ImagingService_0141 extends  ImagingService_0135 {
    /**
     * Last published values; -10 matches no reading (0, 1 or -1), so the first page 8 publishes
     * both.
     */
    int metaDataPres = -10;

    int nameDropperPres = -10;

    private OverallStatusSupportedAlarm logID_NameDropper;

    /**
     * @throws RemoteException
     */
    public ImagingService_0141() throws RemoteException {

    }

    /**
     * Registers the service entries and starts the protocol for this card.
     * 
     * @param reader the reader used for the incoming requests
     * @param writer the writer used for the outgoing messages
     * @param token the hardware token sent by the card
     * @param frameType the frame type of the card
     * @param frameAddress the frame address of the card
     * @param slotAddress the slot address of the card
     */
    public void init(Object reader, Object writer, String token,
            int frameType, int frameAddress, int slotAddress) {

        log.debug("XVP-811i ID 141 FOUND!");
        Entry[] temp = new Entry[] {
                new Name("XVP-811i ID 141 "),
                new Comment(
                        "HD Universal Video Processor / Cross-Converter"),
                new BasicServiceType("XVP-811i_141"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0",
                        tokenHandler.getStringFrameTypeFromMessageToken(token)
                                + " "
                                + tokenHandler
                                        .getFrameIDFromMessageToken(token),
                        String.valueOf(tokenHandler
                                .getFrameSlotFromMessageToken(token))),
                new LogicalGroup("Grp0", "Fct0"),
                     new ServiceInfo("XVP-811i_141",
                             "Example Vendor Ltd",
                             "Example Vendor Ltd", "1.00", "XVP811i", "762-9900-100")};
        
        setModuleParameters(0x20, 0x50, 5);
        serviceType = "XVP-811i_141";
        this.initAlarms(serviceType);
        this.myToken = token;
        // create the directory used when applying any preset for this service
        ParameterPresetPersistencyTool.createDirectoryForCard(token);

        MTGenProxy p = initComposedProxy(token, serviceType);

        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, p);

    }

    protected void addNameDropperAlarm(String alarmKey) {
        // Critical overall-status alarm keyed vNameDropperPres and added as a leaf of alarmGrp;
        // processNameDropperStatus dispatches to this field.
        logID_NameDropper = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vNameDropperPres", "Name Dropper",
                alarmKey, mapAccessAlarms);

        alarmGrp.addLeafAlarm(logID_NameDropper);

    }
    
    protected void fillInfo() {
        super.fillInfo();
        
        // The HD and SD AFD-mode entries get identical four-choice lists; index 3, Forced, matches
        // the afdMode values above 2 that checkAFDAlarm reports as Forced.
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[284];
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75], null, true);
        chInfo.choices[3] = new MTChoice("Forced", null, true);
        parameters.put("vAfdMode_HD_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[284];
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75], null, true);
        chInfo.choices[3] = new MTChoice("Forced", null, true);
        parameters.put("vAfdMode_SD_INFO", new MTParameter(chInfo, 22, true, 2));

    }

    protected void page8(byte[] data) {
        // The bits are read from pageBuf[8], not from the passed array.
        processNameDropperStatus();
    }

    /*
     * Updates the name dropper and Dolby metadata presence from page 8;
     * -1 marks an unknown state.
     */
    protected void processNameDropperStatus() {
        
        int tmp = 0;
        
        
        // With inStatusVal at 5 or less, bit 29 gives name-dropper presence; above 5 the state is
        // unknown (-1).
        if (inStatusVal <= 5){
            tmp = DataParser.getValueFromBitStream(pageBuf[8], 29, 1);
        }else{
            tmp = -1;
        }
        
        // Only changes are published, so repeated pages with the same bit send nothing.
        if (nameDropperPres != tmp) {

            nameDropperPres = tmp;
            // Unknown is published as IntegerParams[0]. The alarm gets -2 for unknown, 1 when the
            // bit is 0, and 0 when it is 1; for example, bit 0 publishes 0 and dispatches 1.
            addSST("vNameDropperPres", ServiceConstants.IntegerParams[tmp == -1 ? 0 : tmp]);

            dispatchAlarm(logID_NameDropper, tmp == -1 ? -2 : (tmp == 0 ? 1 : 0));

        }

        if (inStatusVal <= 5){
            // Bit 26 gives metadata presence, which is published without an alarm.
            tmp = DataParser.getValueFromBitStream(pageBuf[8], 26, 1);
        }else{
            tmp = -1;
        }
        
        if (metaDataPres != tmp) {

            metaDataPres = tmp;
            addSST("vDOLBYPres", ServiceConstants.IntegerParams[tmp == -1 ? 0 : tmp]);
        }

    }

    protected String getAFDName(int value) {
        // value must be a valid index into AFD_NAME_NORMALIZED, or the array access throws.
        return AFD_NAME_NORMALIZED[value];
    }

    protected MTParameter getAFDParameterInfo() {
        
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Default";
        chInfo.choices = new MTChoice[AFD_NAME_NORMALIZED.length];

        // Each choice pairs a name with the AFD_NAME_NORMALIZED_RCP entry at the same index, so
        // that array must be at least as long.
        for (int i = 0; i < AFD_NAME_NORMALIZED.length; ++i)
            chInfo.choices[i] = new MTChoice(AFD_NAME_NORMALIZED[i], AFD_NAME_NORMALIZED_RCP[i], true);

        return new MTParameter(chInfo, 22, true, 2);
    }
    
    public Object getRefFormat(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        
        try {
            // The item's current value picks the list: 0 or above 6 adds a fourth choice in slot
            // 3, and any other value gives three. For example, 7 gives 4 choices and 3 gives 3.
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            MTChoiceInfo chInfo = new MTChoiceInfo();
            chInfo.name = "HD/SD Additional Frame Delay";
                
            if(tmp == 0 || tmp > 6) {
                chInfo.choices = new MTChoice[4];
                chInfo.choices[3] = new MTChoice(LEX.GenericKeys[74], LEX.GenericKeys_RCP[74], true);
            } else {
                chInfo.choices = new MTChoice[3];
            }
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
            chInfo.choices[2] = new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true);
                            
            addSST("dFieldMode_INFO", new MTParameter(chInfo, 22, true, 2));
        } catch (ParameterException ex) {
            log.error("getRefFormat", ex);
        }                                                                         
        
        // A failed read is only logged; the parent's result is returned either way.
        return super.getRefFormat(item);
    }

    protected void checkAFDAlarm() {
        String newVal;
        
        // afdMode 0 and 1 give fixed manual texts, 2 is automatic (keepLast_val 1 overrides the
        // AFD name), and any other mode is Forced. afdVal outside the name table gives N/A; for
        // example, mode 2, keepLast_val 0, afdVal -1 gives "Auto - N/A".
        if( afdMode == 0) {
            
            newVal = "Manual - 4:3";
            
        } else if (afdMode == 1) {
            
           newVal = "Manual - 16:9";
           
        } else if (afdMode == 2) {

            // the AFD may be keep Last, we will have to test the last value of the downconvert AFD
            if (keepLast_val == 0x01) {
                newVal = "Auto - Keep Last";
            }else if(afdVal>= 0 &&  afdVal<AFD_NAME_NORMALIZED.length) {
                newVal = "Auto - " + AFD_NAME_NORMALIZED[afdVal];
            }else{
                newVal = "Auto - N/A";
            }
            
        }else if(afdVal>= 0 &&  afdVal<AFD_NAME_NORMALIZED.length){
            newVal = "Forced - "+AFD_NAME_NORMALIZED[afdVal];
        }else{
            newVal = "Forced - N/A";
        }
        
        dispatchAlarm(logID_inputAFDMode, newVal);
    }
}
