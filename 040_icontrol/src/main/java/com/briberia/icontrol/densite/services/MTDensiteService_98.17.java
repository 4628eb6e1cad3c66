package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MTDensiteService_98 
extends 
    MTDensiteCardService2
implements 
    NameDropperKeys,
    FRS1801_0098Interface,
    MSBRelationInterface,
    RGBGenericProcampListener,
    MTRawDataProducer,
    MSBAdapterParent,
    GenericControlParameterListener

{

    private int[] namedrop_time = { -1, -1 };
    private int[] namedrop_crawl = { -1, -1 };
    private int[] namedrop_animation = { -1, -1 };

    /**
     * The -1 starting values differ from any reported value, so the first report for each channel
     * always reaches exMap.
     */
    private int[] ndEffType = { -1, -1 };
    private GenericControlParameterClass[] ndEffDur;
    
    private int [] ndPrime = {-1, -1};


/** chan1, chan2 */
    private int shwoIDVal[] = { -1, -1};
    protected Vector showIDPresets;
    
    protected Vector logoIDPresets;

    public void setNamedrop_Animation(int idx, String type, Object val){
        // Integer.MAX_VALUE from getNewIntVal means there is no value to send. Valid values here
        // are 0..1.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), namedrop_animation[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendTodayShowMsg(idx, 3, v, NAMEDROP_ANIMATION[idx]);
    }

    private void sendTodayShowMsg(int idxGPI, int idx, int val, String key){
        byte [] msg = new byte[4];
        msg[0] = 0x13;
        msg[1] = 0x25;
        msg[2] = (byte) idxGPI;        
        // Packs the current animation, crawl and time flags into bits 3, 2 and 1, then line 62
        // overwrites the bit at position idx with the new value.
        msg[3] = (byte)((namedrop_animation[idxGPI] << 3) | (namedrop_crawl[idxGPI] << 2) | (namedrop_time[idxGPI] <<1));
        msg[3] = DensiteByteParser.insertBitInByte(msg[3],val, idx);
        setCommand(0x1325, msg, key, false);
    }

    // effect duration and type report
    private boolean _1327(byte[] payload, HashMap exMap){
        boolean ret = false;
        int val;
        // Only the low bit picks the channel, so idx is always 0 or 1.
        int idx = payload[0] & 1;

        // Duration is the low 6 bits, sent one-based, so 1 is subtracted before lookup; only
        // results 0..59 are reported. For example, 0x45 gives duration 4.
        val = ndEffDur[idx].getParameterValue((payload[1] & 0x3f) - 1);
        if(val!= Integer.MAX_VALUE && val>=0 && val<=59){
            exMap.put(NAMEDROP_SYSLOGO_EFFECT_DURATION[idx],ServiceConstants.IntegerParams[val]);
            ret = true;
        }

        // effect
        val = (payload[1] & 0x40) == 0 ? 0 : 1;
        if(ndEffType[idx] != val){
        ndEffType[idx] = val;
        exMap.put( NAMEDROP_SYSLOGO_EFFECT_TYPE[idx], ServiceConstants.IntegerParams[val]);
        ret = true;
        }
        return ret;

    }

    public void setNamedrop_EffDur_0(String type, Object val){
        setNamedrop_EffDur(0,type,val);
    }
    public void setNamedrop_EffDur_1(String type, Object val){
        setNamedrop_EffDur(1,type,val);
    }
    private void setNamedrop_EffDur(int idx, String type, Object val){
        ndEffDur[idx].setParameterValue(type, ((Integer)val));
    }


    public void setNamedrop_EffType_0(String type, Object val){
        setNamedrop_EffType(0,type,val);
    }
    public void setNamedrop_EffType_1(String type, Object val){
        setNamedrop_EffType(1,type,val);
    }
    private void setNamedrop_EffType(int idx, String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndEffType[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendEffectMsg(idx, ndEffDur[idx].getValue(), v, NAMEDROP_SYSLOGO_EFFECT_TYPE[idx]);
    }
    private void sendEffectMsg(int idx, int duration, int type, String key){
        byte [] msg = new byte[4];
        msg[0] = 0x13;
        msg[1] = 0x28;
        msg[2] = (byte) idx;        
        msg[3] = 0;

        if(type ==0){  //normal
            // This mirrors the _1327 layout: duration+1 goes in the low bits and the type in bit
            // 6. For example, duration 4 with type 1 gives 0x45.
            msg[3] = (byte)(duration+1);
        }else {
            msg[3] = (byte)((type<<6) | (duration+1)) ;
        }
        setCommand(0x1328, msg, key, false);
    }

    // prime report
    private boolean _1333(byte[] payload, HashMap exMap){
        int idx = payload[0] & 1;
        // Prime lives in the low 2 bits and is held to 0..2.
        int val = checkRange(payload[1] & 0x03, 0, 2);
        if( ndPrime[idx] != val){
            ndPrime[idx] = val;
            exMap.put(NAMEDROP_SYSLOGO_PRIME[idx], ServiceConstants.IntegerParams[val]);
            return true;
        }
        return true;
    }

    public void setNamedrop_Prime_0(String type, Object val){
        setNamedrop_Prime(0,type,val);
    }
    public void setNamedrop_Prime_1(String type, Object val){
        setNamedrop_Prime(1,type,val);
    }

    private void setNamedrop_Prime(int idx, String type, Object val){
        // Prime accepts 0..2, matching the range reported in _1333.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndPrime[idx], 0, 2);
        if (v == Integer.MAX_VALUE)
            return;
        byte [] msg = new byte[4];
        msg[0] = 0x13;
        msg[1] = 0x34;
        msg[2] = (byte) idx;
        msg[3] =  (byte) v;
        setCommand(0x1334, msg, NAMEDROP_SYSLOGO_PRIME[idx], false);
        
    }    

    // show ID value report
    private boolean _1330(byte[] payload, HashMap exMap) {
        int idx = payload[0] & 1;
        //2 bytes, 16 bit value
        shwoIDVal[idx] = (((payload[1] <<8) | (payload[2] & 0xff)) & 0xFFFF);
        exMap.put(SHOW_ID_VAL[idx],   new MTParameter(new Integer(shwoIDVal[idx]), 1, true, 1));

        // Persisted presets are merged into the report only once all data is ready.
        if ( allDataReady ){
            readShowIDPersistency(exMap, idx, true);
        }
        return true;
    }

    public void setShowID_0(String type, Object val) {
        setShowID(0, type, val);
    }
    public void setShowID_1(String type, Object val) {
        setShowID(1, type, val);
    }
    private void setShowID(int idx, String type, Object val) {
        // The value is used as an index into the preset list, not as the show ID itself.
        int v = (Integer) val;
        byte [] msg = new byte[5];
        msg[0] = 0x13;
        msg[1] = 0x31;
        msg[2] = (byte) idx;

        // Every preset loses its current flag before the chosen one is marked. If the chosen entry
        // has no value, no preset stays current and nothing is sent.
        if ( showIDPresets != null) {
            Iterator it = showIDPresets.iterator();
            while ( it.hasNext()) {
                ParameterMap pm = (ParameterMap) it.next();
                pm.isCurrent = false;
            }

            ParameterMap pm = (ParameterMap) showIDPresets.get(v);
            if ( pm != null) {
                Integer value = (Integer) pm.mapContents.get("dShowIDPreset");
                if ( value != null) {
                    pm.isCurrent = true;
                    // The presets are stored with the new current flag before the command goes
                    // out.
                    ParameterPresetPersistencyTool.writeData(data.token, "ShowID", showIDPresets);
                    int x = value.intValue();
                    msg[3] = (byte)((x >> 8 ) &0xff);
                    msg[4] = (byte)(x & 0xff);
                    setCommand(0x1331, msg, SHOW_ID[idx], false);
                }
            }

            // The shared state table is locked while the persisted show ID data is reloaded into
            // it, and then the proxy is notified.
            synchronized (ServiceStateTable) {
                readShowIDPersistency(ServiceStateTable, idx, true);
            }
            notifyProxy();
        }
    }

    public void setLogoID_0(String type, Object val) {
        setLogoID(0, type, val);
    }
    public void setLogoID_1(String type, Object val) {
        setLogoID(1, type, val);
    }
    public void setLogoID(int idx, String type, Object val) {
        // Logo presets carry the id plus four coordinates. Each coordinate is packed into 10 bits.
        int v = (Integer) val;
        if (logoIDPresets != null) {
            Iterator it = logoIDPresets.iterator();
            while (it.hasNext()) {
                ParameterMap pm = (ParameterMap) it.next();
                pm.isCurrent = false;
            }

            ParameterMap pm = (ParameterMap) logoIDPresets.get(v);
            if (pm != null) {
                Integer idInteger = (Integer) pm.mapContents.get("dLogoIDPreset");
                if (idInteger != null) {
                    int id = ((Integer) pm.mapContents.get("dLogoIDPreset")).intValue();
                    int top = ((Integer) pm.mapContents.get("dLogoTop")).intValue();
                    int left = ((Integer) pm.mapContents.get("dLogoLeft")).intValue();
                    int bottom = ((Integer) pm.mapContents.get("dLogoBottom")).intValue();
                    int right = ((Integer) pm.mapContents.get("dLogoRight")).intValue();

                    pm.isCurrent = true;
                    ParameterPresetPersistencyTool.writeData(data.token, "LogoID", logoIDPresets);

                    byte[] msg = new byte[11];
                    msg[0] = 0x13;
                    msg[1] = 0x37;
                    msg[2] = (byte) idx;
                    // The id goes in the upper nibble. Each coordinate is 10 bits, sent as its top
                    // 2 bits and then its low byte, so bottom 576 becomes 0x02, 0x40.
                    msg[3] = (byte) ((id << 4) | ((bottom >> 8) & 0x3));
                    msg[4] = (byte) (bottom & 0xff);
                    msg[5] = (byte) ((top >> 8) & 0x3);
                    msg[6] = (byte) (top & 0xff);
                    msg[7] = (byte) ((right >> 8) & 0x3);
                    msg[8] = (byte) (right & 0xff);
                    msg[9] = (byte) ((left >> 8) & 0x3);
                    msg[10] = (byte) (left & 0xff);

                    setCommand(0x1337, msg, LOGO_ID[idx], false);
                }
            }
        }
    }
}
