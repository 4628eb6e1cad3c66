package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {
 
    /**
     * This alarm is dispatched by _1319 when the name-dropper insertion status changes.
     */
    protected OverallStatusSupportedAlarm logID_NameDropper;

    // NOTE: Insertion parameter defined by "dNameDropInsertion"
    
    // Parameter 1
    private int namedrop_time = -1;
    private int namedrop_crawl = -1;
    private int namedrop_animation = -1;

    // Parameter 2
    private int ndStatus = -1;
    private int ndEventType = -1;    
    
    // Parameter 3
    private int ndEffType = -1;
    private GenericControlParameterClass ndEffDur;

    // Parameter 4
    private int ndPrime = -1;

    // Parameter 5
    private int shwoIDVal = -1;

    // Single ID dropdowns ...
    private int currentshowIDIdx = -1;
    /**
     * This holds ParameterMap entries and is replaced by each call to readShowIDPersistency.
     */
    protected Vector showIDPresets;

    // Parameter 6
    private int logoID = -1;
    private int logoID_Bottom = -1;
    private int logoID_Top = -1;
    private int logoID_Left = -1;
    private int logoID_Right = -1;
    private int currentLogoIDIdx = -1;
    protected Vector logoIDPresets;

    /**
     * This flag selects the _1301_2 and _1304_2 parsers over _1301 and _1304.
     */
    private boolean afd_vli_supported = false;
    
    protected boolean messageReceived(MTDensiteCommand message, java.util.HashMap exMap) {

        // Each handler is named after its opcode in hexadecimal (21 is _0015).
        switch(message.opcode) {

            case 9:
                return _0009(message,exMap);

            case 21:
                return _0015(message,exMap);

            case 96:
                return _0060(message,exMap);

            case 98:
                return _0062(message.message,exMap);

            case 113:
                return _0071(message,exMap);

            case 119:
                return _0077(message,exMap);

            case 157:
                return _009D(message,exMap);

            case 169:
                return _00A9(message,exMap);

            case 179:
                return _00B3(message,exMap);

            case 188:
                return _00BC(message,exMap);

            case 194:
                return _00C2(message,exMap);

            case 197:
                return _00C5(message,exMap);

            case 200:
                return _00C8(message,exMap);

            case 206:
                return _00CE(message,exMap);

            case 215:
                return _00D7(message,exMap);

            case 218:
                return _00DA(message,exMap);

            case 224:
                return _00E0(message,exMap);

            case 227:
                return _00E3(message,exMap);

            case 233:
                return _00E9(message,exMap);

            case 235:
                return _00EB(message,exMap);

            case 4406:
                return _1136(message,exMap);

            case 4673:
                return _1241(message,exMap);

            // Cards with AFD/VLI support use a different payload layout for this reply, and also
            // for 4868.
            case 4865:
                if(afd_vli_supported){
                    return _1301_2(message.message,exMap);
                }
                return _1301(message,exMap);

            case 4868:
                if(afd_vli_supported){
                    return _1304_2(message.message,exMap);
                }
                return _1304(message,exMap);

            case 4870:
                return _1306(message.message,exMap);

            case 4872:
                return _1308(message.message,exMap);

            case 4881:
                return _1311(message,exMap);

            case 4884:
                return _1314(message.message,exMap);

            case 4889:
                return _1319(message.message,exMap);

            case 4897:
                return _1321(message.message,exMap);

            case 4900:
                return _1324(message.message,exMap);

            case 4903:
                return _1327(message.message,exMap);

            case 4912:
                return _1330(message.message,exMap);

            case 4915:
                return _1333(message.message,exMap);

            case 4918:
                return _1336(message.message,exMap);

            case 6659:
                return _1A03(message,exMap);

            case 6663:
                return _1A07(message,exMap);

            case 6672:
                return _1A10(message,exMap);

            case 6688:
                return _1A20(message,exMap);

            case 6704:
                return _1A30(message,exMap);

            case 6720:
                return _1A40(message,exMap);

            // Returning false reports the opcode as not handled by this service.
            default:
                return false;
        }
    }


    // Maps a request opcode to the opcode of its reply, -1 if unknown
    protected int getReceptionOpcode(int opc) {


        int retVal = -1;

        switch(opc) {

            case 8:
                retVal = 9;
                break;

            case 54:
                retVal = 96;
                break;

            case 97:
                retVal = 98;
                break;

            case 112:
                retVal = 113;
                break;

            case 118:
                retVal = 119;
                break;

            case 156:
                retVal = 157;
                break;

            case 168:
                retVal = 169;
                break;

            case 178:
                retVal = 179;
                break;

            case 187:
                retVal = 188;
                break;

            case 193:
                retVal = 194;
                break;

            case 196:
                retVal = 197;
                break;

            case 199:
                retVal = 200;
                break;

            case 205:
                retVal = 206;
                break;

            case 214:
                retVal = 215;
                break;

            case 217:
                retVal = 218;
                break;

            case 223:
                retVal = 224;
                break;

            case 226:
                retVal = 227;
                break;

            case 232:
                retVal = 233;
                break;

            case 234:
                retVal = 235;
                break;

            case 4672:
                retVal = 4673;
                break;

            case 4864:
                retVal = 4865;
                break;

            case 4867:
                retVal = 4868;
                break;

            case 4869:
                retVal = 4870;
                break;

            case 4871:
                retVal = 4872;
                break;

            case 4880:
                retVal = 4881;
                break;

            case 4883:
                retVal = 4884;
                break;

            case 4888:
                retVal = 4889;
                break;

            case 4896:
                retVal = 4897;
                break;

            case 4899:
                retVal = 4900;
                break;

            case 4902:
                retVal = 4903;
                break;

            // This pair breaks the plus-one pattern. Request 4905 is answered by 4912, which
            // messageReceived hands to _1330, so both tables must be changed together.
            case 4905:
                retVal = 4912;
                break;

            case 4914:
                retVal = 4915;
                break;

            case 4917:
                retVal = 4918;
                break;

            // In this group most replies come back one below the request (6660 gets 6659). The
            // exception is 6662, which is answered by 6663.
            case 6660:
                retVal = 6659;
                break;

            case 6662:
                retVal = 6663;
                break;

            case 6673:
                retVal = 6672;
                break;

            case 6689:
                retVal = 6688;
                break;

            case 6705:
                retVal = 6704;
                break;

            case 6721:
                retVal = 6720;
                break;

        }

        return retVal;    


    }



    private boolean _1336(byte[] message, java.util.HashMap exMap) {

        // The logo ID is in bits 4-6 of byte 0, and the same byte also holds bits 8-9 of the
        // bottom side read below. This is the layout setLogoID writes into msg[2..9].
        int tmp = checkRange((message[0] >> 4) & 0x07,1,7);
        if(logoID!=tmp){
            logoID = tmp;
        }

        boolean sendDim = false; // only send dimension map if one value really changed

        // Logo ID dimensions
        tmp = getFormatSide(message, 0, 485);   // bottom
        if(logoID_Bottom!=tmp){
            logoID_Bottom = tmp;
            sendDim = true;
        }
        tmp = getFormatSide(message, 2, 485);   // top
        if(logoID_Top!=tmp){
            logoID_Top = tmp;
            sendDim = true;
        }
        tmp = getFormatSide(message, 4, 719);   // right
        if(logoID_Right!=tmp){
            logoID_Right = tmp;
            sendDim = true;
        }
        tmp = getFormatSide(message, 6, 719);   // left
        if(logoID_Left!=tmp){
            logoID_Left = tmp;
            sendDim = true;
        }
        // The dimension array order is left, top, right, bottom. It is sent only when a side
        // changed, so a change of logo ID alone does not resend it.
        if(sendDim){
            exMap.put("dLogoIDDim",new MTParameter(new int[]{logoID_Left,logoID_Top,logoID_Right,logoID_Bottom},1,true, 1));
        }

        // Preset matching waits for allDataReady, so that all reported values are known before it
        // runs.
        if(allDataReady){
            readLogoIDPersistency(exMap);
        }

        return true;
    }


    private int getFormatSide(byte[] message, int start, int maxValue) {

        // The side is a 10-bit value. Bits 0-1 of the first byte are bits 8-9, and the next byte
        // gives bits 0-7. For example, 0x01, 0x2C gives 300, which is then kept within 0..maxValue
        // by checkRange.
        int val = ((message[start] & 0x03) << 8) | (message[start+1] & 0xFF);
        return checkRange(val,0,maxValue);

    }


    /**
     * Reloads the stored logo ID presets, marks the one matching the card's values, and publishes
     * the choice list, the selected index and the preset map.
     */
    private void readLogoIDPersistency(HashMap exMap) {

        this.currentLogoIDIdx = -1;

        this.logoIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token,"LogoID");

        String[] lst=null;
        if(logoIDPresets!=null && logoIDPresets.size() > 0){
            lst =new String[logoIDPresets.size()];
            for(int i=0;i<logoIDPresets.size();i++){
                ParameterMap pm = (ParameterMap)logoIDPresets.get(i);
                if(pm.isCurrent){
                    int id,top,left,bottom,right;
                    id = ((Integer)pm.mapContents.get("dLogoID")).intValue();
                    top = ((Integer)pm.mapContents.get("dLogoTop")).intValue();
                    left = ((Integer)pm.mapContents.get("dLogoLeft")).intValue();
                    bottom = ((Integer)pm.mapContents.get("dLogoBottom")).intValue();
                    right = ((Integer)pm.mapContents.get("dLogoRight")).intValue();
                    // A preset stays current only if it was marked current before and all five
                    // stored values still equal what the card reports. Every stored preset that is
                    // marked current must contain all five keys, or unboxing a null Integer
                    // throws.
                    pm.isCurrent = id==logoID&&top==logoID_Top&&left==logoID_Left&&right==logoID_Right&&bottom==logoID_Bottom;
                    if(pm.isCurrent){
                        currentLogoIDIdx = i;
                    }

                }
                lst[i] = pm.name;
            }        }
        else{
            // When nothing is stored, or the list is empty, default presets are built with IDs
            // 1..n and written back, so later reads find them.
            lst = LOGO_ID_INITIAL_NAMES;
            logoIDPresets = new Vector();
            for(int i=0;i<lst.length;i++){
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dLogoID",new Integer(i+1));
                pm.mapContents.put("dLogoTop",DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoLeft",DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoBottom",DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoRight",DEFAULT_SHOWID_VALUE);
                logoIDPresets.add(pm);
            }
            ParameterPresetPersistencyTool.writeData(data.token, "LogoID",logoIDPresets);
        }
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Logo ID";
        // When no preset matches the card, an extra "N/A" choice is appended and selected. The
        // index can therefore equal lst.length.
        chInf.choices = new MTChoice[lst.length + ((currentLogoIDIdx==-1)?1:0)];
        for(int i=0;i<lst.length;i++){
            chInf.choices[i]=new MTChoice(lst[i],lst[i],true);
        }
        if(currentLogoIDIdx==-1){
            chInf.choices[lst.length]=new MTChoice("N/A","N/A",true);
            currentLogoIDIdx = lst.length;
        }
        // The choice is enabled only while ndEventType is 1.
        chInf.isActive = ndEventType == 1;
        exMap.put("dLogoID_INFO",new MTParameter(chInf,22,chInf.isActive, 1));
        // ServiceConstants.IntegerParams must have an entry at index lst.length, because the "N/A"
        // index can reach it.
        exMap.put("dLogoID",ServiceConstants.IntegerParams[this.currentLogoIDIdx]);
        exMap.put("dLogoIDMAP",new MTParameter(logoIDPresets,1,true, 1));

    }

    public void setLogoID(String type, Object val) {
        int v = ((Integer)val).intValue();

        if(logoIDPresets!=null){
            Iterator it = this.logoIDPresets.iterator();
            while(it.hasNext()){
                ParameterMap pm = (ParameterMap)it.next();
                pm.isCurrent = false;
            }
            // v indexes the preset list. All presets are first marked not current, so at most one
            // ends up current.
            ParameterMap pm = (ParameterMap)logoIDPresets.get(v);
            if(pm!=null){
                Integer i = (Integer)pm.mapContents.get("dLogoID");
                if(i!=null){

                    int id = ((Integer)pm.mapContents.get("dLogoID")).intValue();
                    int top = ((Integer)pm.mapContents.get("dLogoTop")).intValue();
                    int left = ((Integer)pm.mapContents.get("dLogoLeft")).intValue();
                    int bottom = ((Integer)pm.mapContents.get("dLogoBottom")).intValue();
                    int right = ((Integer)pm.mapContents.get("dLogoRight")).intValue();
                    pm.isCurrent = true;
                    // The selection is persisted before the command is sent.
                    ParameterPresetPersistencyTool.writeData(data.token, "LogoID",logoIDPresets);


                    byte[] msg = new byte[10];
                    msg[0] = 19;
                    msg[1] = 55;
                    // The ID shares this byte with bits 8-9 of bottom, as _1336 reads it. For
                    // example, id 3 and bottom 485 give msg[2] = 0x31 and msg[3] = 0xE5.
                    msg[2] = (byte)((id << 4) | ((bottom >> 8) & 0x03));
                    msg[3] = (byte)(bottom & 0xFF);
                    msg[4] = (byte)((top >> 8) & 0x03);
                    msg[5] = (byte)(top & 0xFF);
                    msg[6] = (byte)((right >> 8) & 0x03);
                    msg[7] = (byte)(right & 0xFF);
                    msg[8] = (byte)((left >> 8) & 0x03);
                    msg[9] = (byte)(left & 0xFF);
                    setCommand(4919,msg, "dLogoID", false);
                }
            }
        }
    }

    public void setLogoIDMap(String type, Object val) {
        ParameterPresetPersistencyTool.writeData(data.token, "LogoID",(Vector)val);
        // The state table is rebuilt under its own lock. The proxy is notified after the lock is
        // released.
        synchronized(ServiceStateTable){
            readLogoIDPersistency(ServiceStateTable);
        }
        notifyProxy();
    }


    /**
     * Works the same way as readLogoIDPersistency, but a preset matches only on its stored dShowID
     * value.
     */
    private void readShowIDPersistency(HashMap exMap) {

        this.currentshowIDIdx = -1;

        this.showIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token, "ShowID");
        String[] lst=null;
        if(showIDPresets!=null && showIDPresets.size() > 0){
            lst = new String[showIDPresets.size()];
            for(int i=0;i<showIDPresets.size();i++){
                ParameterMap pm = (ParameterMap)showIDPresets.get(i);
                if(pm.isCurrent){
                    int val = ((Integer)pm.mapContents.get("dShowID")).intValue();
                    pm.isCurrent = val==shwoIDVal;
                    if(pm.isCurrent){
                        currentshowIDIdx = i;
                    }


                }
                lst[i] = pm.name;
            }
        }
        else{
            lst = SHOW_ID_INITIAL_NAMES;
            showIDPresets = new Vector();
            for(int i=0;i<lst.length;i++){
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dShowID",DEFAULT_SHOWID_VALUE);
                showIDPresets.add(pm);
            }
            ParameterPresetPersistencyTool.writeData(data.token, "ShowID",showIDPresets);
        }

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "ShowID";
        chInf.choices = new MTChoice[lst.length + ((currentshowIDIdx==-1)?1:0)];
        for(int i=0;i<lst.length;i++){
            chInf.choices[i]=new MTChoice(lst[i],lst[i],true);                
        }
        if(currentshowIDIdx==-1){
            chInf.choices[lst.length]=new MTChoice("N/A","N/A",true);
            currentshowIDIdx = lst.length;
        }
        chInf.isActive = ndEventType == 1;
        exMap.put("dShowID_INFO",new MTParameter(chInf,22,chInf.isActive, 1));
        exMap.put("dShowID",ServiceConstants.IntegerParams[this.currentshowIDIdx]);
        exMap.put("dShowIDMAP",new MTParameter(showIDPresets,1,true, 1));

    }

    private boolean _1330(byte[] message, java.util.HashMap exMap) {

        // Masking with 0xFFFF removes the sign extension of a negative first byte, so the
        // big-endian value stays within 0..65535.
        this.shwoIDVal = ((message[0] << 8) | (message[1] & 0xFF)) & 0xFFFF;

        exMap.put("dShowIDVal",new MTParameter(new Integer(shwoIDVal),1,true, 1));

        if(allDataReady){
            readShowIDPersistency(exMap);
        }

        return true;
    }

    public void setShowID(String type, Object val) {

        int v = ((Integer)val).intValue();
        // An index of 8 returns at once, with nothing sent and no preset changed.
        if(v==8){
            return;
        }

        byte msg[] = new byte[4];
        msg[0] = 19;
        msg[1] = 49;

        if(showIDPresets!=null){
            Iterator it = this.showIDPresets.iterator();
            while(it.hasNext()){
                ParameterMap pm = (ParameterMap)it.next();
                pm.isCurrent = false;
            }


            ParameterMap pm = (ParameterMap)showIDPresets.get(v);
            if(pm!=null){
                Integer value = (Integer)pm.mapContents.get("dShowID");
                if(value!=null){
                    pm.isCurrent = true;
                    ParameterPresetPersistencyTool.writeData(data.token,"ShowID",showIDPresets);
                    int x = value.intValue();
                    msg[2] = (byte)((x >> 8) & 0xFF);
                    msg[3] = (byte)(x & 0xFF); 
                    setCommand(4913,msg, "dShowID", false);            
                }
            }
            // The list is reread and the proxy notified even when no command was sent, so the
            // cleared current flags are published.
            synchronized(ServiceStateTable){
                this.readShowIDPersistency(ServiceStateTable);
            }
            notifyProxy();
        }

    }

    public void setShowIDMap(String type, Object val) {
        ParameterPresetPersistencyTool.writeData(data.token,"ShowID",(Vector)val);
        synchronized(ServiceStateTable){
            this.readShowIDPersistency(ServiceStateTable);
        }
        notifyProxy();
    }

    private boolean _1333(byte[] message, java.util.HashMap exMap) {
        
        // Only the two low bits are used, kept within 0..2. The method returns true whether or not
        // the value changed.
        int val = checkRange(message[0] & 0x03, 0, 2);

        if(ndPrime!=val){
            ndPrime = val;
            exMap.put("dNameDropSysLogoPrime",ServiceConstants.IntegerParams[val]);
            return true;
        }
        return true;

    }

    public void setNamedrop_Prime(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.ndPrime, 0, 2);
        // getNewIntVal signals "nothing to send" with Integer.MAX_VALUE.
        if(v == Integer.MAX_VALUE){
            return;
        }    

        byte[] msg = new byte[3];
        msg[0] = 19;
        msg[1] = 52;
        msg[2] = (byte)v;

        setCommand(4916,msg, "dNameDropSysLogoPrime", false);

    }

    private boolean _1327(byte[] message, java.util.HashMap exMap) {

        boolean ret=false;

        // The low six bits carry the duration index plus one, which is the form sendEffectMsg
        // writes. For example, 0x4B gives index 10, and bit 6 being set gives effect type 1.
        int val = ndEffDur.getParameterValue((message[0]&0x3F)-1);
        if(val!=Integer.MAX_VALUE&&val>=0 && val <=59){
            exMap.put("dNameDropSysLogoEffDur",ServiceConstants.IntegerParams[val]);
            ret = true;
        }

        // The effect type is published only when it changes, while a valid duration is published
        // on every reply.
        val = (message[0] & 0x40)==0?0:1;
        if(ndEffType!=val){
            ndEffType = val;
            exMap.put("dNameDropSysLogoEffType",ServiceConstants.IntegerParams[val]);
            ret = true;
        }

        return ret;

    }

    public void setNamedrop_EffDur(String type, Object val) {

        ndEffDur.setParameterValue(type, (Integer)val);

    }

    public void setNamedrop_EffType(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.ndEffType, 0, 1);
        if(v == Integer.MAX_VALUE){
            return;
        }        

        sendEffectMsg(ndEffDur.getValue(),v,"dNameDropSysLogoEffType");

    }

    private void sendEffectMsg(int duration, int type, String key) {

        byte[] msg = new byte[3];
        msg[0] = 19;
        msg[1] = 40;

        msg[2] = 0;
        if(type == 0){
            msg[2] = (byte)(duration+1);
        }
        else{
            // The duration plus one must fit in six bits, because bit 6 holds the type. For
            // example, duration 10 with type 1 gives 0x4B. When the type is 0, this formula gives
            // the same byte as the branch above.
            msg[2] = (byte)((type<<6)|(duration+1));
        }

        setCommand(4904,msg, key, false);

    }

    private boolean _1324(byte[] message, java.util.HashMap exMap) {

        boolean ret=false;


        // Bits 1, 2 and 3 hold the time, crawl and animation flags, the same positions
        // sendTodayShowMsg writes.
        int tmp = (message[0] & 0x02)==0?0:1;
        if(namedrop_time!=tmp){
            namedrop_time = tmp;
            exMap.put("dNameDropTime",ServiceConstants.IntegerParams[tmp]);
            ret=true;

        }
        tmp = (message[0] & 0x04)==0?0:1;
        if(namedrop_crawl!=tmp){
            namedrop_crawl = tmp;
            exMap.put("dNameDropCrawl",ServiceConstants.IntegerParams[tmp]);
            ret=true;

        }
        tmp = (message[0] & 0x08)==0?0:1;
        if(namedrop_animation!=tmp){
            namedrop_animation = tmp;
            exMap.put("dNameDropAnimation",ServiceConstants.IntegerParams[tmp]);
            ret=true;

        }
        return ret;

    }

    private void sendTodayShowMsg(int idx,int val, String key) {

        byte[] msg = new byte[3];
        msg[0] = 19;
        msg[1] = 37;

        // The byte is rebuilt from the cached time, crawl and animation flags, and then only bit
        // idx is replaced with val. The flags must have been filled by _1324 before this is
        // called.
        msg[2] = (byte)((namedrop_animation<<3)|(namedrop_crawl<<2)|(namedrop_time<<1));
        msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, idx);

        setCommand(4901,msg, key, false);

    }

    private boolean _1319(byte[] message, java.util.HashMap exMap) {

        boolean ret = false;
        // handle alarm here
        int tmp = checkRange(message[0],0,1);
        if(this.ndStatus!=tmp){
            this.ndStatus = tmp;

            exMap.put("dNameDropInsertion",ServiceConstants.IntegerParams[ndStatus]);
            if(logID_NameDropper!=null){
                // The alarm level is the inverse of the insertion status: status 0 raises level 1.
                // It is dispatched only when the status changes and an alarm object exists.
                dispatchAlarm(logID_NameDropper, ndStatus == 0?1:0);
            }
            ret=true;
        }
        return ret;

    }



}
