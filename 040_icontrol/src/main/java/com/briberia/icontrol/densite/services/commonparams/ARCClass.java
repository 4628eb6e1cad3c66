package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.MTParameter;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Class to hold the Aspect Ratio Info, like the Generic Param Class, this class is not, in itself a service, it
 * is designed to be incorporated to the service objects that need it.  It needs a GenericServiceXXXXXX class to
 * act as its owner.
 * N. B. all interfacing with the ARCClass object is performed through the ARCInterface interface, the class implements other
 * interfaces for lower level access, the ARCInterface shields othe instantiating classes from the majority of low level details
 */
public class ARCClass extends GenericParamClass implements ARCInterface
{
    private static final Logger log = Logger.getLogger(ARCClass.class);


    /** specification for the presets using 4:3 as the input aspect ratio */
    protected Map presetMap_4_3 = new HashMap();
    /** specification for the presets using 16:9 as the input aspect ratio */
    protected Map presetMap_16_9 = new HashMap();

    /**
     *  the aspect ratio in, one of 4:3, 16:9.
     *  N. B. stored in this format, rather than as a ratio such as
     *  1.333 or 1.77778 for ease of display.
     */
    protected int aspectRatioIn = -1;
    /** the aspect ratio out, one of 4:3, 16:9.  */
    protected int aspectRatioOut = -1;
    /**
     * the conversion preset.  Determined by the nature of the conversion,
     * one of 0, 1, 2, 3
     */
    protected int preset = -1;

    /**
     * constructor, passes owner to the parent class as well as setting up callbacks for the
     * messages concerned with aquiring aspect ratio related info
     *
     * @param owner
     */
    public ARCClass(ARCClassOwner owner) {
        super(owner);

        try {
            // These types must match the (String, Object) signature of the three callbacks named
            // below. Any exception here is only logged, so the object is still built, just without
            // those handlers.
            Class parmsType[] = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
            registerHandler2(serviceCommands, "vAspectRatioIn", "setAspectRatioInputFromUi", parmsType);
            registerHandler2(serviceCommands, "vAspectRatioOut", "setAspectRatioOutputFromUi", parmsType);
            registerHandler2(serviceCommands, "vAspectRatioPreset", "setAspectRatioPresetFromUi", parmsType);
        }
        catch (Exception ex) {
            log.error("cinit", ex);
        }


        // Runs even when handler registration failed, so the preset tables are always filled.
        initializePreset();

    }
    /**
     * Builds one table per input aspect ratio, both keyed by the same preset numbers.
     * setPresetParameters picks the table from aspectRatioIn. Any field a preset does not set
     * keeps the ARCParameters default: AFD 8, everything else 0.
     */
    protected void initializePreset(){

        // Anamorphic

        Integer oneTwo = new Integer(PRESET_ANAMORPHIC);
        ARCParameters p = new ARCParameters();
        p.setAnamorphism(0.25);
        presetMap_4_3.put(oneTwo, p);

        p = new ARCParameters();
        // Each preset has an entry in both tables. The anamorphism here has the opposite sign to
        // the 4:3 entry.
        p.setAnamorphism(-0.3333);
        presetMap_16_9.put(oneTwo, p);

        //  Side Panels/ Letter Box
        oneTwo = new Integer(PRESET_SIDEPANELS_LETTERBOX);
        p = new ARCParameters();
        p.setSidePanels(0.25);
        presetMap_4_3.put(oneTwo, p);

        p = new ARCParameters();
        p.setLetterBox(0.25);
        presetMap_16_9.put(oneTwo, p);

        // 25% Crop
        oneTwo = new Integer(PRESET_CROP_25);
        p = new ARCParameters();
        p.setTilt(62);
        p.setVCrop(0.25);
        presetMap_4_3.put(oneTwo, p);

        p = new ARCParameters();
        p.setPan(92);
        p.setHCrop(0.25);
        presetMap_16_9.put(oneTwo, p);

        // 14:9
        oneTwo = new Integer(PRESET_14_9);
        // 14:9 is the only preset built with an AFD other than the default 8; both of its tables
        // use 11.
        p = new ARCParameters(11);
        p.setSidePanels(0.1304);
        p.setVCrop(0.1371);
        p.setAnamorphism(0.0005);
        presetMap_4_3.put(oneTwo, p);

        p = new ARCParameters(11);
        p.setPan(48);
        p.setHCrop(0.1304);
        p.setLetterBox(0.1371);
        p.setAnamorphism(-0.0005);
        presetMap_16_9.put(oneTwo, p);
    }

    /**
     * call back method for message vAspectRatioIn
     * 0 = 4:3
     * 1= 16:9
     * parameter is decremented if type is "DEC", incremented if type is "INC" otherwise
     * it is set to value.  Only parameter permissable is checked.
     * @param type
     * @param val
     */
    public void setAspectRatioInputFromUi(String type, Object val){

        // val must be an Integer, or this throws ClassCastException; a null type throws
        // NullPointerException. Any type other than inc/dec treats val as the absolute value.
        // Example: val 0 with "inc" gives 1 (16:9), but val 1 with "inc" gives 2, which is
        // rejected. It does not wrap around.
        int v = ((Integer)val).intValue();
        if (type.equalsIgnoreCase("inc"))
             v++;
        else if (type.equalsIgnoreCase("dec"))
                v--;

        // An invalid value changes nothing and sends nothing to the owner.
        if (v != ASPECT_RATIO_4_3 && v != ASPECT_RATIO_16_9)
            log.error("setAspectRatioInputFromUi - received invalid aspect ratio :" + v);
        else {
            // The field is updated before the owner is told, so the owner can read the new value
            // through getAspectRatioIn.
            aspectRatioIn = v;
            ((ARCClassOwner)owner).setARCMessage(this, "vAspectRatioIn");
        }
    }
    /**
     * call back method for message vAspectRatioOut
     * 0 = 4:3
     * 1= 16:9
     * parameter is decremented if type is "DEC", incremented if type is "INC".  Only valid
     * parameter value (0, 1) is set .
     * @param type
     * @param val
     */
    public void setAspectRatioOutputFromUi(String type, Object val){
        int v = ((Integer)val).intValue();
        if (type.equalsIgnoreCase("inc"))
             v++;
        else if (type.equalsIgnoreCase("dec"))
                v--;

        if (v != ASPECT_RATIO_4_3 && v != ASPECT_RATIO_16_9)
            log.error("setAspectRatioOutputFromUi - received invalid aspect ratio :" + v);
        else {
            aspectRatioOut = v;
            ((ARCClassOwner)owner).setARCMessage(this, "vAspectRatioOut");
        }
    }
    /**
     * call back method for message vAspectRatioPreset
     * 0 = Anamorphic
     * 1= Side Panels/Letter Box
     * 2= 25% Crop
     * 3= 14:9
     * parameter is decremented if type is "DEC", incremented if type is "INC".  Only valid
     * parameter value (0, 1, 2, 3) is set if it is incremented/decremented
     * @param type
     * @param val
     */
    public void setAspectRatioPresetFromUi(String type, Object val){
        int v = ((Integer)val).intValue();
        if (type.equalsIgnoreCase("inc"))
             v++;
        else if (type.equalsIgnoreCase("dec"))
                v--;

        // This range check assumes the preset constants run without gaps from PRESET_ANAMORPHIC to
        // PRESET_14_9.
        if (v < PRESET_ANAMORPHIC || v > PRESET_14_9)
            log.error("setAspectRatioPresetFromUi - received invalid preset : " + v);
        else{
            preset = v;
            ((ARCClassOwner)owner).setARCMessage(this, "vAspectRatioPreset");
        }
    }

    public int getAspectRatioIn(){
        return aspectRatioIn;
    }
    /** sets aspect ratio , and puts parameter in param group */
    public void setAspectRatioIn(int aspectRatioIn, Map exMap){
        if (log.isDebugEnabled())
            log.debug("setAspectRatioIn - aspect changed to " + aspectRatioIn);
        this.aspectRatioIn = aspectRatioIn;

        // Unlike the UI callbacks, this setter neither validates the value nor notifies the owner.
        // It only records the parameter in exMap, which must not be null.
        exMap.put("vAspectRatioIn", new MTParameter(new Integer(this.aspectRatioIn), 1, true, 1));

    }
    public int getAspectRatioOut(){
        return aspectRatioOut;
    }
    /** sets aspect ratio , and puts parameter in param group */
    public void setAspectRatioOut(int aspectRatioOut, Map exMap){
        if (log.isDebugEnabled())
            log.debug("setAspectRatioOut - aspect changed to " + aspectRatioOut);
        this.aspectRatioOut = aspectRatioOut;
        exMap.put("vAspectRatioOut", new MTParameter(new Integer(this.aspectRatioOut), 1, true, 1));

    }
    public int getPreset(){
        return preset;
    }
    /** sets preset , and puts parameter in param group */
    public void setPreset(int preset, Map exMap){
        if (log.isDebugEnabled())
            log.debug("setPreset - preset changed to " + preset);
        this.preset = preset;
        exMap.put("vAspectRatioPreset", new MTParameter(new Integer(this.preset), 1, true, 1));
        // The preset parameters depend on the aspect ratios at the time of this call, so set both
        // ratios first. Changing a ratio later does not resend the preset parameters.
        setPresetParameters(preset, exMap);
    }

    protected  void setPresetParameters(int preset, Map exMap){
        // it is only valid to set the parameters if aspects in / out different, must be using a converter
        if (aspectRatioOut != aspectRatioIn) {
            // Any input other than 4:3, including the initial -1, selects the 16:9 table. Example:
            // in = -1 and out = 0 differ, so the 16:9 table is used. When both are still -1,
            // nothing is sent.
            Map currentMap = aspectRatioIn == ASPECT_RATIO_4_3 ? presetMap_4_3 : presetMap_16_9;
            ARCParameters p = (ARCParameters) currentMap.get(new Integer(preset));
            // An unknown preset number adds nothing to exMap.
            if (p != null) {
                exMap.put("dAFDValueSMPTE", new MTParameter(new Integer(p.getAfd()), 1, true, 1));
                exMap.put("vVpos_IC", new MTParameter(new Integer(p.getTilt()), 1, true, 1));
                exMap.put("vHpos_IC", new MTParameter(new Integer(p.getPan()), 1, true, 1));
                exMap.put("vVcrop", new MTParameter(new Double(p.getVCrop()), 3, true, 1));
                exMap.put("vHcrop", new MTParameter(new Double(p.getHCrop()), 3, true, 1));
                exMap.put("vHSize", new MTParameter(new Double(p.getSidePanels()), 3, true, 1));
                exMap.put("vVSize", new MTParameter(new Double(p.getLetterBox()), 3, true, 1));
                exMap.put("vAna", new MTParameter(new Double(p.getAnamorphism()), 3, true, 1));

            }
        }
    }
    /**
     * Holds one preset's converter settings. The defaults are AFD 8 and zero for every size, crop
     * and position, so each preset only sets the values that differ.
     */
    protected class ARCParameters {
        protected int afd = 8;
        protected double vCrop = 0.0;
        protected double hCrop = 0.0;
        protected int tilt = 0;
        protected int pan = 0;
        protected double sidePanels = 0.0;
        protected double letterBox = 0.0;
        protected double anamorphism = 0.0;

        public ARCParameters(){
        }
        public ARCParameters(int afd){
            this.afd = afd;
        }

        public int getAfd() {
            return afd;
        }

        public void setAfd(int afd) {
            this.afd = afd;
        }

        public double getVCrop() {
            return vCrop;
        }

        public void setVCrop(double v) {
            vCrop = v;
        }

        public double getHCrop() {
            return hCrop;
        }

        public void setHCrop(double v) {
            hCrop = v;
        }

        public int getTilt() {
            return tilt;
        }

        public void setTilt(int tilt) {
            this.tilt = tilt;
        }

        public int getPan() {
            return pan;
        }

        public void setPan(int pan) {
            this.pan = pan;
        }

        public double getSidePanels() {
            return sidePanels;
        }

        public void setSidePanels(double sidePanels) {
            this.sidePanels = sidePanels;
        }

        public double getLetterBox() {
            return letterBox;
        }

        public void setLetterBox(double letterBox) {
            this.letterBox = letterBox;
        }

        public double getAnamorphism() {
            return anamorphism;
        }

        public void setAnamorphism(double anamorphism) {
            this.anamorphism = anamorphism;
        }
    }



}
