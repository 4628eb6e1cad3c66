/*
 * Maps a card's video-processing block to named UI parameters and back. A received block (message
 * type 0) is stored whole and decoded into gains, hue, offsets, gamma correction and two mode
 * bits. These go into the caller's map only when the helper objects yield a value, and a change of
 * the mode bit also relabels and enables sliders through the owner. Incoming commands reach the
 * setter methods by reflection and hand values to the helper objects; the callbacks rebuild the
 * stored block with changed bytes overlaid and send it as one card command, so a block must arrive
 * before any setting can be sent.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Map;

import org.apache.log4j.Logger;

public  class  VideoProcClass 
        extends GenericParamClass
        implements GenericControlParameterListener, RGBGenericProcampListener
{
private static final Logger log = Logger.getLogger(VideoProcClass.class);

protected int workingFomat;
/**
 * Last block received from the card; setVideoProc copies it as the base of every outgoing command.
 */
protected byte[] videoProcBytes;

/**
 * Holds the G, B and R gains in -800..800 and derives the combined gain and saturation from them.
 */
protected RGBGenericProcampClass rgbSupport;
protected GenericControlParameterClass hueParameter;
protected GenericControlParameterClass gOffsetParameter;
protected GenericControlParameterClass bOffsetParameter;
protected GenericControlParameterClass rOffsetParameter;
protected GenericControlParameterClass gammaCorrParameter;

/**
 * -1 until the first block, so the first block always counts as a change and pushes the mode,
 * labels and enabled states.
 */
protected int videoMode = -1;
/**
 * Bit 1 of byte 12 of the last block; -1 until the first block, so it is always reported once.
 */
protected int rgbGammut = -1;


    public VideoProcClass(GenericParamClassOwner owner)
    {
    super(owner);
        // Each command key is bound to a method name taking (String, Object); vLuma and vYGain
        // both go to setLuma. A failure here is only logged, and the helper objects below are
        // still created.
        try 
        { 
            Class[] params = 
            { 
                Class.forName("java.lang.String"),
                Class.forName("java.lang.Object")
            };

        registerHandler2(serviceCommands, "vAllGain",    "setAllGain",  params);
        registerHandler2(serviceCommands, "vLuma",    "setLuma",  params);
        registerHandler2(serviceCommands, "vYGain",    "setLuma",  params);
        registerHandler2(serviceCommands, "vBGain",    "setBGain",    params);
        registerHandler2(serviceCommands, "vRGain",    "setRGain",    params);
        registerHandler2(serviceCommands, "vChroma",    "setChroma",    params);
        registerHandler2(serviceCommands, "vHue",    "setHue",    params);
        registerHandler2(serviceCommands, "vOffsetG",    "setGOffset",    params);
        registerHandler2(serviceCommands, "vOffsetB",    "setBOffset",    params);
        registerHandler2(serviceCommands, "vOffsetR",    "setROffset",    params);
        registerHandler2(serviceCommands, "vVideoMode",    "setVideoMode",    params);
        registerHandler2(serviceCommands, "dGammaCorrection",    "setGammaCorrection",    params);
        registerHandler2(serviceCommands, "vRgbGammut",    "setRgbGammut",    params);
        }
    catch(Exception ex)
        {
        log.error("cinit", ex);
        }
        
    // The -800..800 range matches the 800 offset added when decoding gains and subtracted in
    // setGBRValues.
    rgbSupport = new RGBGenericProcampClass(-800, 800);
    rgbSupport.setListener(this);
    
    // Hue works in 0..360, the card's -180..180 shifted by 180; the offsets below use 0..200 for
    // signed bytes -100..100, and gamma uses 0..8 as sent.
    hueParameter = new GenericControlParameterClass(0, 360, 25);
    hueParameter.setListener(this);
    
    gOffsetParameter = new GenericControlParameterClass(0, 200, 12);    
    gOffsetParameter.setListener(this);
    
    bOffsetParameter = new GenericControlParameterClass(0, 200, 12);    
    bOffsetParameter.setListener(this);
    
    rOffsetParameter = new GenericControlParameterClass(0, 200, 12);        
    rOffsetParameter.setListener(this);
    
    gammaCorrParameter = new GenericControlParameterClass(0, 8, 2);     
    gammaCorrParameter.setListener(this);
    
    }

/**
 * Fills map with slider descriptions keyed by command name plus _INFO; processVideoProc later
 * relabels and enables these entries under the same keys.
 */
public void initInfo(Map map)
{
MTSliderInfo sliderInfo = 
        new MTSliderInfo(LEX.GenericTitles[52],
                         -16d,
                         15d,
                         1,
                         5,
                         0d,
                         LEX.GenericUnits[7]
                        );

new MTParameter(sliderInfo, 21, true, 2);

MTSliderInfo slInfoLuma = 
    new MTSliderInfo(LEX.GenericTitles[109],
                     -800d,
                     800d,
                     1d,
                     25,
                     0d,
                     ""
                    );

map.put("vLuma_INFO", 
            new MTParameter(slInfoLuma, 21, true, 1));

MTSliderInfo slInfo = 
    new MTSliderInfo("Y Gain",
                     -800d,
                     800d,
                     1d,
                     25,
                     0d,
                     ""
                    );

map.put("vYGain_INFO", 
            new MTParameter(slInfo, 21, true, 1));

MTSliderInfo slInfoChroma = 
        new MTSliderInfo(LEX.GenericTitles[110],
                         -800d,
                         800d,
                         1d,
                         25,
                         0d,
                         ""
                        );

map.put("vChroma_INFO", 
            new MTParameter(slInfoChroma, 21, true, 1));
slInfoChroma.type = 3;


MTSliderInfo slInfoAllGain = 
        new MTSliderInfo(LEX.GenericTitles[111],
                         -800d,
                         800d,
                         1d,
                         25,
                         0d,
                         "");

map.put("vAllGain_INFO", 
        new MTParameter(slInfoAllGain, 21, true, 1));
slInfoAllGain.type = 3;

        MTSliderInfo slInfoCbGain = 
                new MTSliderInfo(LEX.GenericTitles[112],
                                 -800d,
                                 800d,
                                 1d,
                                 25,
                                 0d,
                                 ""
                                );

        map.put("vBGain_INFO", 
                    new MTParameter(slInfoCbGain, 21, true, 1));

        MTSliderInfo slInfoCrGain = 
                new MTSliderInfo(LEX.GenericTitles[113],
                                 -800d,
                                 800d,
                                 1d,
                                 25,
                                 0d,
                                 ""
                                );

        map.put("vRGain_INFO", 
                    new MTParameter(slInfoCrGain, 21, true, 1));

        // The slider shows -180..180 degrees, while hueParameter itself works in 0..360.
        MTSliderInfo slInfoHue = 
                new MTSliderInfo(LEX.GenericTitles[104],
                                 -180d,
                                 180d,
                                 1d,
                                 10,
                                 0d,
                                 "degrees"
                                );

        map.put("vHue_INFO", 
                    new MTParameter(slInfoHue, 21, true, 1));

// The three offset sliders span -100..100, the signed range of one block byte.
MTSliderInfo slInfoBlack_GLevel = 
        new MTSliderInfo(LEX.GenericTitles[164],
                         -100d,
                         100d,
                         1d,
                         20,
                         0d,
                         ""
                        );

map.put("vOffsetG_INFO", 
            new MTParameter(slInfoBlack_GLevel, 21, true, 1));

MTSliderInfo slInfoCb_BLevel = 
    new MTSliderInfo("Cb Level",
                     -100d,
                     100d,
                     1d,
                     20,
                     0d,
                     ""
                    );

map.put("vOffsetB_INFO", 
            new MTParameter(slInfoCb_BLevel, 21, true, 1));

MTSliderInfo slInfoCr_RLevel = 
    new MTSliderInfo("Cr Level",
                     -100d,
                     100d,
                     1d,
                     20,
                     0d,
                     ""
                    );

map.put("vOffsetR_INFO", 
            new MTParameter(slInfoCr_RLevel, 21, true, 1));

}

/**
 * Only the format is stored; map and maxField are not used here.
 */
public void setWorkingFormat(int format, Map map, int maxField)
{
this.workingFomat = format;
}

/**
 * Only message type 0 carries the video-processing block; any other type returns false.
 */
public boolean processMessage(int msgType, byte[] m, Map exMap)
{
if (msgType == 0)
    {
    processVideoProc(m, exMap);
    return true;
    }
return false;
}

protected void processVideoProc(byte[] m, Map exMap)
{
// The array is held, not copied, so this object sees any later change the caller makes to it.
videoProcBytes = m;

int val;

        // bit 0 of byte 12: 0 = YCbCr, 1 = RGB
        val = m[12]&1;
       
        // Labels and enabled states change only when the mode bit flips: in YCbCr mode (0) Y Gain,
        // Hue and Chroma are enabled, while in RGB mode (1) they are disabled and the other
        // sliders take G/B/R names.
        if(videoMode!=val)
            {
            videoMode = val;
            
            exMap.put("vVideoMode",
                              ServiceConstants.IntegerParams[val]);
    
            owner.changeParameterI(exMap,
                "vLuma_INFO",
                true,                                
                (videoMode == 0)?"Y Gain":"G Gain");
    
            owner.changeParameterI(exMap,
                "vBGain_INFO",
                true,                                
                (videoMode == 0)?"Cb Gain":"B Gain");
    
            owner.changeParameterI(exMap,
                "vRGain_INFO",
                true,                                
                (videoMode == 0)?"Cr Gain":"R Gain");
    
            owner.changeParameterI(exMap,
                "vOffsetG_INFO",
                true,                                
                (videoMode == 0)?"Black Offset":"G Offset");
    
            owner.changeParameterI(exMap,
                "vOffsetB_INFO",
                true,                                
                (videoMode == 0)?"Cb Offset":"B Offset");
    
            owner.changeParameterI(exMap,
                "vOffsetR_INFO",
                true,                                
                (videoMode == 0)?"Cr Offset":"R Offset");
    
            owner.changeParameterI(exMap,
                "vYGain_INFO",
                (videoMode == 0),
                null);
    
            owner.changeParameterI(exMap,
                "vHue_INFO",
                (videoMode == 0),
                null);
    
            owner.changeParameterI(exMap,
                "vChroma_INFO",
                (videoMode == 0),
                null);
            }

        // Bytes 0..5 hold G, B and R as 2-byte values in -800..800; adding 800 gives 0..1600, e.g.
        // -200 becomes 600. A null result from rgbSupport leaves the key out.
        int x = DensiteByteParser.get2BytesVal(m[0], m[1]) + 800;
MTParameter paramG = rgbSupport.getGGain(x);

if(paramG!=null)
    {
    exMap.put("vLuma", paramG);
    // Both keys get the same value because both commands route to setLuma.
    exMap.put("vYGain", paramG);
    }

    x = DensiteByteParser.get2BytesVal(m[2], m[3]) + 800;
MTParameter paramB = rgbSupport.getBGain(x);
if(paramB!=null)
    exMap.put("vBGain", paramB);

    x = DensiteByteParser.get2BytesVal(m[4], m[5]) + 800;
MTParameter paramR = rgbSupport.getRGain(x);
if(paramR!=null)
    exMap.put("vRGain", paramR);

// Saturation is recomputed only when B or R yields a value, while the all-gain is recomputed after
// every block.
if(paramB!=null || paramR!=null)
    processSat(exMap);

processAll(exMap);

// Bytes 6..7 hold hue in -180..180, e.g. -45 becomes 135. An Integer.MAX_VALUE result from the
// parameter means there is nothing to report.
val = DensiteByteParser.get2BytesVal(m[6], m[7]) + 180;

val = hueParameter.getParameterValue(val);
if(val != Integer.MAX_VALUE)
    exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));

       
// Bytes 8..10 are signed offsets; the byte is sign-extended before adding, so -20 becomes 80 in
// 0..200.
val = m[8] + 100;
val = gOffsetParameter.getParameterValue(val);
if(val != Integer.MAX_VALUE)
        exMap.put("vOffsetG", new MTParameter(new Integer(val), 1, true, 1));


val = m[9] + 100;
val = bOffsetParameter.getParameterValue(val);
if(val != Integer.MAX_VALUE)
        exMap.put("vOffsetB", new MTParameter(new Integer(val), 1, true, 1));

val = m[10] + 100;
val = rOffsetParameter.getParameterValue(val);
if(val != Integer.MAX_VALUE)
        exMap.put("vOffsetR", new MTParameter(new Integer(val), 1, true, 1));

// Gamma in byte 11 is used unshifted, and values outside 0..8 are ignored.
val =  m[11];
if(val >= 0 &&
    val <= 8)
    {
    val = gammaCorrParameter.getParameterValue(val);

    if(val != Integer.MAX_VALUE)
            exMap.put("dGammaCorrection", new MTParameter(new Integer(val), 1, true, 1));
    }

// Bit 1 of byte 12 gives the gamut flag, which is reported only when it changes.
val = ((m[12])>>1)&1;

if(rgbGammut != val)
    {
    rgbGammut = val;
    
    exMap.put("vRgbGammut",
                                  ServiceConstants.IntegerParams[val]);
    }

}

protected void processSat(Map exMap)
{
    // Gets updated chroma slider info from rgbSupport using the owner's current parameters; the
    // info is stored only when non-null, the saturation value always.
    MTParameter param = rgbSupport.getSatIinfo(owner.getParameters(), "vChroma_INFO");
    if(param!=null)
        exMap.put("vChroma_INFO", param);

    param = rgbSupport.getSat();
    exMap.put("vChroma", param);

}

protected void processAll(Map exMap)
{
    // Same pattern as processSat, for the combined gain slider and its value.
    MTParameter param = rgbSupport.getAllInfo(owner.getParameters(), "vAllGain_INFO");
    if(param!=null)
        exMap.put("vAllGain_INFO", param);

    param = rgbSupport.getAll();
    exMap.put("vAllGain", param);

}

    /**
     * Gain setters only forward to rgbSupport; nothing is sent directly from these methods.
     */
    public void setAllGain(String type, Object val)
    {
        rgbSupport.setAll(type, val);
    }
    
    public void setLuma(String type, Object val)
    {
        rgbSupport.setGGain(type, val);
    }

    public void setBGain(String type, Object val)
    {
        rgbSupport.setBGain(type, val);
    }
    
    public void setRGain(String type, Object val)
    {
        rgbSupport.setRGain(type, val);
    }

    public void setChroma(String type, Object val)
    {       
        rgbSupport.setSat(type, val);
    }
 
    public void setHue(String type, Object val)
    {
        // val must be an Integer or the cast throws; setParameterValue below routes hueParameter
        // callbacks to setHue(int).
        hueParameter.setParameterValue(type, ((Integer)val).intValue());
        }

    public void setHue(int val)
        {
        // Converts 0..360 back to -180..180, e.g. 200 sends 20. Index 8 is block byte 6 plus the
        // 2-byte header.
        byte[] x = DensiteByteParser.set2BytesVal(val - 180);

        setVideoProc(x, 8, "vHue");
    }
 
    public void setGOffset(String type, Object val)
        {
        gOffsetParameter.setParameterValue(type, ((Integer)val).intValue());
            }

    public void setBOffset(String type, Object val)
        {
        bOffsetParameter.setParameterValue(type, ((Integer)val).intValue());
    }
 
    public void setROffset(String type, Object val)
        {
        rOffsetParameter.setParameterValue(type, ((Integer)val).intValue());
        }
 

    public void setOffset(int byteIdx, int val, String key)
    {
        // Undoes the +100 shift, e.g. 80 is sent as -20.
        setVideoProc(new byte[]{(byte)(val - 100)}, byteIdx, key);           
    }
 
public void setVideoMode(String type, Object val)
{
        // getNewIntVal derives the new 0..1 mode from type, val and the current mode;
        // Integer.MAX_VALUE means nothing to send.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), videoMode, 0, 1);
        
        if(v == Integer.MAX_VALUE)
            return;

        // The current gamut stays in bit 1, e.g. mode 1 with gamut 1 gives 3, written at index 14,
        // which is block byte 12.
        setVideoProc(new byte[]{(byte)(v | (rgbGammut << 1))}, 14, "vVideoMode");        
        
}

    public void setGammaCorrection(String type, Object val)
        {
        gammaCorrParameter.setParameterValue(type, ((Integer)val).intValue());
    }

public void setRgbGammut(String type, Object val)
{
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rgbGammut, 0, 1);
        
        if(v == Integer.MAX_VALUE)
            return;

        // The current mode stays in bit 0 and the new gamut goes to bit 1, e.g. mode 0 with gamut
        // 1 gives 2.
        setVideoProc(new byte[]{(byte)(videoMode | (v << 1))}, 14, "vRgbGammut");        
        
}

// Gains are given in 0..1600 and sent to the card as -800..800
public void setGBRValues(int g, int b, int r)
{
 byte[] msg = new byte[6];
 
 // e.g. g of 1000 becomes 200. The six bytes overlay from index 2, which is block bytes 0..5, in
 // the G, B, R order processVideoProc reads them.
 byte[] x = DensiteByteParser.set2BytesVal(g - 800);

 msg[0] = x[0];
 msg[1] = x[1];

    x = DensiteByteParser.set2BytesVal(b - 800);

 msg[2] = x[0];
 msg[3] = x[1];

 x = DensiteByteParser.set2BytesVal(r - 800);

 msg[4] = x[0];
 msg[5] = x[1];

setVideoProc(msg, 2, "vAllGain");

}

// Sends the last received block with the given bytes replaced; idxInitial counts the 2-byte header
protected void setVideoProc( byte[] m, int idxInitial, String key)
{
// The two leading bytes are a fixed header, so block byte i sits at index i+2. If no block has
// been received, videoProcBytes is null and this throws NullPointerException.
byte[] msg = new byte[videoProcBytes.length + 2];
msg[0] = 16;
msg[1] = 52;
System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
// Overwrites m.length bytes from idxInitial; all other settings are resent with their last
// received values.
System.arraycopy(m, 0, msg, idxInitial, m.length);

owner.setCardCommand(this, 
                     4148, 
                     msg, 
                     key, 
                     false);
}

/**
 * Listener callback: identity comparison picks the parameter that fired. Offsets map to indexes
 * 10..12 (block bytes 8..10) and gamma to 13 (block byte 11), and an unknown source is ignored.
 */
public void setParameterValue(GenericControlParameterClass source, int val)
{
    if(hueParameter == source)
        setHue(val);
    else
        if(gOffsetParameter == source)
            setOffset(10, val, "vOffsetG");
        else
            if(bOffsetParameter == source)
                setOffset(11, val, "vOffsetB");
            else
                if(rOffsetParameter == source)
                    setOffset(12, val, "vOffsetR");
                else
                    if(gammaCorrParameter == source)                
                        setVideoProc(new byte[]{(byte)val}, 13, "dGammaCorrection");
}

/**
 * Detaches this object from each helper's listener and drops the references; any setter or message
 * call made afterwards would hit null fields.
 */
public void cleanUp()
{
    owner = null;
    rgbSupport.setListener(null);
    rgbSupport = null;
    hueParameter.setListener(null);
    hueParameter = null;
    gOffsetParameter.setListener(null);
    gOffsetParameter = null;
    bOffsetParameter.setListener(null);
    bOffsetParameter = null;
    rOffsetParameter.setListener(null);
    rOffsetParameter = null;
    gammaCorrParameter.setListener(null);
    gammaCorrParameter = null;    
}

}
