/*
 * Extends the parent decoder service with a cable length setting, held as a unit (feet or meter)
 * plus a length value. The card is polled with command 0x1169. Its 0x116a reply goes through
 * messageReceived to processLengthMessage, which updates the unit, rescales the length slider and
 * puts changed values into the caller's map. User edits arrive through setParam: setLenUnit sends
 * unit changes directly, while length values go through eqParameter, which calls back
 * setParameterValue to send opcode 0x116b. checkFwVersion sets serviceVersion, which then decides
 * which parameter infos getParamInfos offers.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * <p>Title: DEC-1021 service
 * <p>Description: service for the DEC-1021 densite card
 *
 *
 */
public class MTDensiteService_47 extends MTDensiteService_56 {
    
    //length parameter
    private int unit = 0;
    /**
     * Raw length as exchanged with the card, in the current unit, as shown.
     */
    private GenericControlParameterClass eqParameter;

    
    /**
     * The length tracker starts with a maximum of 984, the feet range, to match the starting unit
     * 0. It registers this service as its listener, so accepted values come back through
     * setParameterValue.
     */
    public MTDensiteService_47() throws RemoteException
    {
        eqParameter = new GenericControlParameterClass(0, 984, 50);
        eqParameter.setListener(this); 
    }

    protected void stopCommand()
    {
        // The listener is cleared before the field is nulled, and the parent shutdown runs last.
        eqParameter.setListener(null);
        eqParameter = null;
        super.stopCommand();
    }
    
    protected void initSpecificVars()
    {
        DECODE_FILTER_MAX        = 2;
        VBI_MODE_MAX             = 3;
    }

    /**
     * Builds the lookup entries. Slot 2 is left empty here, and checkFwVersion writes slot 2 of
     * entrys with the service type chosen from the firmware version.
     */
    protected Entry[] getEntries()
    {
        initAlarms("DEC-1021");
        
        Entry tmp[] = new Entry[5];
        
        tmp[0] = new Name("DEC-1021");
        tmp[1] = new Comment("12 Bits Composite to SDI decoder");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("DEC1021_47", "Northwind Video Ltd.", "Northwind Video Ltd.", "2.00",
                    "DEC1021_47",
        "0761-9300-101 [2.0.0] (fw: " + firmware_version + ")");        
        return(tmp);
    }

    /**
     * The supported version is 2.0. Major 0 is treated as version 2, and major 1 gives
     * serviceVersion 1. Major 2 gives 2 and marks the service deprecated when the middle number is
     * above 0, e.g. 2.3. A major above 2, e.g. 3, sets serviceVersion to -1, swaps in the firmware
     * warning panel type and turns off update processing.
     */
    protected void checkFwVersion()
    {
        SUPPRTED_MAJOR = 2;
        SUPPRTED_MIDDLE = 0;
        parseVersion();
        
        if ( majorVersion == 0 ) {
            serviceVersion = 2;
            entrys[2] = new BasicServiceType("densite.DEC1021_47");
        }
        // Recognized fw versions
        else if ( SUPPRTED_MAJOR >= majorVersion ) {
            if ( majorVersion == 1 ){
                serviceVersion = 1;
            }
            else if ( majorVersion == 2 ) {
                serviceVersion = 2;
                if ( SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion ) {
                    deprecated = true;
                } 
            }
            entrys[2] = new BasicServiceType("densite.DEC1021_47");
        } else {
            serviceVersion = -1;
            entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate = false;
        }

    }

    protected String getDeviceName() {
        return("DEC-1021");
    }
    
    protected String getServiceStartMessage(){
        return "Service DEC-1021_47 Started";
    }
    
    /**
     * Appends a length query with opcode 0x1169 to the parent's command list. getReceptionOpcode
     * maps it to the reply opcode 0x116a.
     */
    protected Vector getCommands()
    {
        Vector v = super.getCommands();        
        MTDensiteCommand command = new MTDensiteCommand();
        command.message = new byte[] {0x11,0x69};
        command.upcode = 0x1169;
        command.commandType = 10;
        v.add(command);
        return v;
    }

    /**
     * With serviceVersion -1, only the firmware warning infos are returned. Otherwise the unit
     * choice and the length slider are added to the parent's map, plus the freeze type choice from
     * serviceVersion 2 up. dLenUnit is seeded from the current unit, where index 0 is feet and 1
     * is meter.
     */
    protected HashMap getParamInfos()
    {
        if(serviceVersion == -1)
            return getFirwareWarningInfos();
        
        HashMap x = super.getParamInfos();
        // the length unit and length parameters
        MTChoiceInfo chInf;
        MTSliderInfo slInfo;

        chInf         = new MTChoiceInfo();
        chInf.name    = "Unit";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Feet", "FEET", true);
        chInf.choices[1] = new MTChoice("Meter", "METR", true);
        
        x.put("dLenUnit_INFO",new MTParameter(chInf, 22,true, 2));
        x.put("dLenUnit",ServiceConstants.IntegerParams[unit]);
        
        // The slider starts on the feet range, 0 to 984 in steps of 3. processLengthMessage
        // switches it to 0 to 300 in steps of 1 for meters.
        slInfo = new MTSliderInfo("Length",0d,984d,3d,30,0,"feet");
        x.put("dLen_INFO",new MTParameter(slInfo, 21,true, 2));
        
        if ( serviceVersion >= 2 ) {
            // the freeze type parameter
            chInf = new MTChoiceInfo();
            chInf.name    = LEX.GenericTitles[57];
            chInf.choices = new MTChoice[4];
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[81],LEX.GenericKeys_RCP[81],true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
            chInf.choices[2] = new MTChoice(LEX.GenericKeys[83],LEX.GenericKeys_RCP[83],true);
            chInf.choices[3] = new MTChoice(LEX.GenericKeys[343],"PASS",true);
            x.put("vFrzType_INFO",new MTParameter(chInf, 22,true, 2));
        }
        return(x);
    }
    
    /**
     * Format -1 builds the full three-choice info. Any other format reuses the stored
     * vDecodingFilter_INFO and only toggles availability: choice 0 is off only for format 16, and
     * choice 2 is on only for format 13. So format 13 enables choices 0 and 2, while format 16
     * disables both and leaves choice 1 as it was.
     */
    protected MTParameter getDecodingFilter_I(int format) {
        if ( format == -1 ) {
            // Decoding Filter (Input Specific)
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name    = LEX.GenericTitles[92];
            chInf.choices = new MTChoice[3];
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[138],LEX.GenericKeys_RCP[138],true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[243],LEX.GenericKeys_RCP[243],true);
            chInf.choices[2] = new MTChoice(LEX.GenericKeys[140],LEX.GenericKeys_RCP[140],true);              
            return new MTParameter(chInf,22, true, 2);
        }
        else {
            // The returned parameter is the object held in parameters, so these toggles change the
            // stored info as well.
            MTParameter param = (MTParameter)parameters.get("vDecodingFilter_INFO");
            MTChoiceInfo info = (MTChoiceInfo)(param.getValue());
            info.choices[0].active = format != 16;
            info.choices[2].active = format == 13;
            return param;
        }        
    }

    protected void checkDecoderFormat(int tmpInFormat, HashMap exMap){
        // Rebuilds the filter info only when the input format enters or leaves 16 or 13, the two
        // formats that change choice availability. For example, 13 to 5 triggers it, but 5 to 7
        // does not. inputFormat is only read here.
        if((inputFormat != 16 && tmpInFormat == 16)
                || (inputFormat == 16 && tmpInFormat != 16)
                || (inputFormat != 13 && tmpInFormat == 13)
                || (inputFormat == 13 && tmpInFormat != 13)) {
            exMap.put("vDecodingFilter_INFO",getDecodingFilter_I(tmpInFormat));
        }        
    }
    
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
        boolean messageReceived;
        
        // The length reply 0x116a is handled here and every other opcode goes to the parent, all
        // while holding the service lock.
        synchronized(this) {
            
            switch(message.upcode)
            {
                case 0x116a:
                    return ( processLengthMessage(message, exMap) );
                default:
                    messageReceived = super.messageReceived(message, exMap);
            }
        }
        
        return(messageReceived);
    }

    protected int getReceptionOpcode(int opc) {
        switch(opc)
        {
            case 0x1169:
                return 0x116a;
            default:
                return super.getReceptionOpcode(opc);        
        }        
    }

    /**
     * Reply layout: byte 0 is the unit, bytes 1 and 2 are the length. A unit change updates the
     * slider and eqParameter's max before the length is read, so the length is handled under the
     * new unit. Returns true when either the unit or the length produced an update.
     */
    private boolean processLengthMessage(MTDensiteCommand message, HashMap exMap)
    {
        boolean ret = false;
        int val = checkRange(message.message[0],0,1);
        
        if ( unit != val ) {
            ret  = true;
            unit = val;
             // update length slider parameters
            MTParameter param = (MTParameter)parameters.get("dLen_INFO");
            if ( param != null ) {
                MTSliderInfo info = (MTSliderInfo)param.getValue();
                if ( info != null ) {
                    info.max  = ( unit == 0 ) ? 984d : 300d;
                    info.step = ( unit == 0 ) ? 3d : 1d;
                    info.unit = ( unit == 0 ) ? "feet" : "meter";
                    
                    exMap.put("dLen_INFO",param);
                }
            }
            eqParameter.setMax(unit == 0 ? 984 : 300);
            exMap.put("dLenUnit",ServiceConstants.IntegerParams[unit]);
           }

        val = getVal(message.message[1],message.message[2]);
        // When eqParameter returns Integer.MAX_VALUE, nothing is published; any other value goes
        // out as dLen.
        val = eqParameter.getParameterValue(val);
        
        if ( val != Integer.MAX_VALUE ) {
            ret = true;
            // The raw value is already in the current unit.
            exMap.put("dLen",new MTParameter(new Integer(val),1,true,1));
        }
        return(ret);
    }


    /**
     * Routes the unit and length IDs to this class and everything else to the parent.
     */
    protected void setParam(Object paramID, String type, Object val)
    {
        if(paramID.equals("dLenUnit")) {
            setLenUnit(type,val);
        } else if(paramID.equals("dLen")) {
            setLen(type,val);
        } else {
            super.setParam(paramID, type, val);
        }
    }

    /**
     * Gets the new unit from DensiteByteParser and stops if it yields Integer.MAX_VALUE. The
     * current length is converted by a factor of 3 before sending: to feet, 100 becomes 300; to
     * meter, 300 becomes 100, and 301 also gives 100 because of integer division. The message is
     * 0x11 0x6b, the unit, then the length high byte and low byte.
     */
    public void setLenUnit(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),unit,0,1);
        if ( v == Integer.MAX_VALUE )
            return;
        
        int tmp = eqParameter.getValue();
        tmp = v == 0 ? tmp * 3 : tmp/3;
        byte[] msg = new byte[5];
        msg[0] = 0x11;
        msg[1] = 0x6b;
        msg[2] = (byte)v;        
        msg[3] = (byte)(tmp >> 8);
        msg[4] = (byte)(tmp & 0xff);
        
        setCommand(0x116b,msg,"vWssCC",false);
    }

    /**
     * Hands the shown length, already raw in either unit, to eqParameter. eqParameter then calls
     * back into setParameterValue.
     */
    public void setLen(String type, Object val) {
        eqParameter.setParameterValue(type,((Integer)val).intValue());
    }

    /**
     * Callback from eqParameter. It sends the length with the current unit in the same five-byte
     * 0x116b layout as setLenUnit, with the two length bytes filled by setBytes. Calls from any
     * other source go to the parent.
     */
    public void setParameterValue(GenericControlParameterClass source,int val){
        if ( source == eqParameter ) {
            byte[] x = new byte[2];

            setBytes(val,x);
            byte[] msg = new byte[5];
            msg[0] = 0x11;
            msg[1] = 0x6b;
            msg[2] = (byte)unit;
            msg[3] = x[0];
            msg[4] = x[1];
            showMessage("setLen", msg);
            // send the length value
            setCommand(0x116b, msg, "vHue",false);
        }
        else
            super.setParameterValue(source, val);
    }
}
