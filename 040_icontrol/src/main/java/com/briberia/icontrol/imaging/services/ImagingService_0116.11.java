package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTParameter;
import java.util.Vector;

/**
 * Maps one changed imaging parameter to the list of KeyValues to send back. The service keeps the
 * crops, output size, letter box and anamorphism consistent, using outputAr and the two lock
 * fields. All sizes are stored in hardware units and converted to ratios for the arithmetic.
 */
public class ImagingService_0116
    extends MTGenImagingService
    implements QDC801i_0116Interface {
    /**
     * Output aspect-ratio mode. With 0 the letter box is kept up to date
     * and the lock policies apply; otherwise only the anamorphism follows.
     */
    private int outputAr = 1;
    /**
     * Current crops and output size in hardware units. They are only written after a proposed
     * change has passed its range check.
     */
    private int inHCrop = 0;
    private int inVCrop = 0;
    private int outWidth = 0;
    private int outHeight = 0;
    /**
     * The size of one hardware step of the vertical and the
     * horizontal input crop.
     */
    private int inVcropStep = 2;
    private int inHcropStep = 4;
    /**
     * The current anamorphism and letter box ratios.
     */
    private double anamorphism = 0.0;
    private double letterBox = 0.0;
    /**
     * The max values.
     */
    private int outVmax = 576;
    private int inHmax = 1920;
    private int inVmax = 1;
    /**
     * At 4 of 720 per unit, 45 units gives a width ratio of 1 - 180/720 = 0.75.
     */
    private int maxOutWidth = 45;
    /**
     * At 2 of outVmax 576 per unit, 72 units gives a height ratio of 1 - 144/576 = 0.75, the same
     * as minOutHeight.
     */
    private int maxOutHeight = 72;
    private int maxInHcrop = 0;
    private int maxInVcrop = 0;
    /**
     * The 3 min values.
     */
    private double minOutHeight = 0.75;
    private double minInWidth = 0.75;
    private double minInHeight = 0.75;
    /**
     * 0 the output height follows an anamorphism change
     * otherwise the input crops follow it
     */
    private int letterBoxLock = 0;
    /**
     * 0 the anamorphism follows a size change
     * 1 the anamorphism is kept and the other sizes follow
     */
    private int anamorphismLock = 1;
    /**
     * A small class that mantain a relationship
     * between a string, a value (Integer or Double) and a parameter
     * id.
     */
    private class KeyValue {
        /**
         * The parameter id of the key, e.g. 2 for the output height or 1024 for the anamorphism.
         */
        int type;
        Object value;
        String key;
        KeyValue(String _key, Object _value, int _type) {
            type = _type;
            key = _key;
            value = _value;
        }
        /**
         * Return a MTParameter according to the parameters
         * saved.
         * @return MTParameter
         */
        MTParameter getValue() {
            // Integer values get the second argument 1, and every other value, null included, gets
            // 3. Neither key nor type goes into the MTParameter.
            if (value instanceof Integer)
                return new MTParameter(value,
                                       1,
                                       true,
                                       2);
            else
                return new MTParameter(value,
                                       3,
                                       true,
                                       2);
        }
    }
    /**
     * Compute the letter box ratio from the output width and
     * height passed as hardware units.
     * @param w the width in output unit.
     * @param h the height in output unit.
     * @return double the ratio, never below 0;
     */
    private double computeLetterBox(int w, int h) {
        // Example: w 0 gives wo 1.0, and h 57 gives ho 1 - 114/576 = 0.802, so lb = 0.198,
        // reported as 19.8.
        double wo = hardwareToPercent(1, w);
        double ho = hardwareToPercent(2, h);
        double lb = (wo - ho) / wo;
        // An output taller than it is wide has no letter box, so the ratio is clamped at 0 instead
        // of going negative.
        if (lb < 0.0) return 0.0;
        else return lb;
    }
    /**
     * Compute the needed height of the output to obtain the
     * given lb.
     * @param lb the value requested for the letterBox.
     * @return the value in Units for the output height. -1
     * if it is out of bounds.
     */
    private int computeOutHeightFromLetterBox(double lb) {
        double wo = hardwareToPercent(1, outWidth);
        // Example: wo 1.0 and lb 0.2 give ho 0.8. That becomes 57 units at outVmax 576 (57.6
        // truncated). The bounds check happens before conversion, so -1 is the only sign of a
        // rejected lb.
        double ho = wo * (1 - lb);
        /**
         * Check if the ho is out of bounds.
         */
        if (ho < minOutHeight || ho > 1)
            return -1;
        /**
         * Compute the int hardware value and return
         * it.
         */
        else
            return percentToHardware(2, ho);
    }
    /**
     * Convert a hardware value to a ratio.
     * @param valueId int
     * @param value int
     * @return double
     */
    private double hardwareToPercent(int valueId, int value) {
        // The output ids count units removed from full size, so 0 units is ratio 1.0. Ids 256 and
        // 512 give the fraction of the input left after the crop.
        switch (valueId) {
            case 1: //output width
                return 1.0 - value * 4.0 / 720.0;
            case 2: //output height
                return 1.0 - (value * 2.0 /
                              (double) outVmax);
            case 16: //vertical input
                return (value * inVcropStep * 1.0) /
                    (double) inVmax;
            case 32: //horizontal input
                return (value * inHcropStep * 1.0) / inHmax;
            case 256: //width left by the horizontal input crop
                // Example: 120 units with step 4 and inHmax 1920 give 1 - 480/1920 = 0.75.
                return 1 - (value * inHcropStep * 1.0) / inHmax;
            case 512: //height left by the vertical input crop
                return 1 - (value * inVcropStep * 1.0) / inVmax;
            default:
                // An unknown id yields 0.0, not an error, and callers get no signal of it.
                return 0.0;
        }
    }
    /**
     * Convert a ratio to a hardware value.
     * @param valueId int
     * @param percent double
     * @return int
     */
    private int percentToHardware(int valueId, double percent) {
        // The int cast truncates toward zero, so converting a ratio and back can land up to one
        // unit short of the requested ratio.
        switch (valueId) {
            case 1: //output width
                return (int) (720 *
                              (1 - percent) / 4);
            case 2: //output height
                // Example: ratio 0.8 gives 576 * 0.2 / 2 = 57.6, stored as 57.
                return (int) (outVmax * (1 - percent) / 2);
            case 16: //vertical input
                return (int) (percent * inVmax /
                              (inVcropStep * 1.0));
            case 32: //horizontal input
                return (int) (percent * inHmax /
                              (inHcropStep * 1.0));
            case 256: //horizontal input crop
                return (int) (inHmax * (1 - percent) /
                              (inHcropStep * 1.0));
            case 512: //vertical input crop
                return (int) (inVmax * (1 - percent) /
                              (inVcropStep * 1.0));
            default:
                // Callers must not store -1 as a size, because it only flags an unknown id.
                return -1; //unknown id
        }
    }
    /**
     * This method compute all the need stuff to return the KeyValue needed to
     * implement the correct semantichs for the system. If only 1 value has to
     * be modified, only one keyValue is passed, otherwise more values are
     * passed at one time. This depend only the aspect locking policy.
     * @param parameterId the id of the changed parameter.
     * @param intValue its new hardware value.
     * @param forceAna let the anamorphism change even if it is locked.
     * @return Vector the KeyValues selected by the analysis.
     */
    private Vector computeSystemReaction(int parameterId,
                                         int intValue, boolean forceAna) {
        //the current values
        double wi_b = hardwareToPercent(256,
                                        inHCrop);
        // The _b ratios are taken before any field is written, so assignments inside a branch
        // never feed back into the formulas of that branch.
        double hi_b = hardwareToPercent(512, inVCrop);
        double wo_b = hardwareToPercent(1, outWidth);
        double ho_b = hardwareToPercent(2, outHeight);
        double ana_b = anamorphism;
        //The KeyValues to return
        Vector keyval = new Vector();
        /**
         * Switch on the output aspect-ratio mode.
         */
        if (outputAr == 0) {
            /**
             * Switch on the parameter that has been changed
             */
            switch (parameterId) {
                // A letter box change arrives as an output height in hardware units, so both ids
                // go through the same path.
                case 2: //output height
                case 2048: { //letter box -----------------------
                    double ho_a = hardwareToPercent(2,
                        intValue);
                    /**
                     * This is the standard situation, where anamorphism is locked
                     * and so you get OUT_HEIGHT, IN_HCROP and IN_VCROP.
                     */
                    if (anamorphismLock == 1 && !forceAna) {
                        double hi_a;
                        // With the anamorphism locked, the horizontal input crop absorbs the new
                        // output height first.
                        double wi_a = computeInWidth(hi_b,
                                                     wo_b,
                                                     ho_a,
                                                     ana_b);
                        // Nothing is written until the ratio is in range, so a rejected proposal
                        // leaves the state untouched.
                        if (wi_a >= minInWidth && wi_a <= 1) {
                            outHeight = intValue;
                            inHCrop = percentToHardware(256,
                                wi_a);
                            letterBox = computeLetterBox(outWidth, outHeight);
                            // The reported height counts down from maxOutHeight, e.g. outHeight 57
                            // is sent as 15.
                            keyval.add(new KeyValue("vHeightOut",
                                                    new Integer(maxOutHeight -
                                outHeight),
                                                    2));
                            keyval.add(new KeyValue("vHCropIn",
                                                    new Integer(inHCrop),
                                                    32));
                            // Ratios are reported as percentages, e.g. 0.198 is sent as 19.8.
                            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(letterBox * 100),
                                    2048));
                            return keyval;
                        }
                        else if (anamorphismLock == 1 && !forceAna) {
                            // This runs only when the horizontal crop could not take the change;
                            // the vertical crop is tried instead. The output height changes, so
                            // the letter box is recomputed here as well.
                            hi_a = computeInHeight(wi_b,
                                                   wo_b,
                                                   ho_a,
                                                   ana_b);
                            if (hi_a >= minInHeight && hi_a <= 1) {
                                outHeight = intValue;
                                inVCrop = percentToHardware(512, hi_a);
                                letterBox = computeLetterBox(outWidth, outHeight);
                                keyval.add(new KeyValue("vHeightOut",
                                                        new Integer(maxOutHeight -
                                    outHeight),
                                                        2));
                                keyval.add(new KeyValue("vLetterBoxOut",
                                        new Double(letterBox * 100),
                                        2048));
                                keyval.add(new KeyValue("vVCropIn",
                                                        new Integer(inVCrop),
                                                        16));
                                return keyval;
                            }
                        }
                    }
                    /**
                     * This is the situation where the anamorphism is unlocked
                     * or forced to change.
                     */
                    if (anamorphismLock == 0 || forceAna) {
                        // The new height is taken without a range check, and the anamorphism is
                        // recomputed from the unchanged input crops.
                        outHeight = intValue;
                        letterBox = computeLetterBox(outWidth, outHeight);
                        anamorphism = computeAnamorphism(wi_b,
                                                         hi_b,
                                                         wo_b,
                                                         ho_a);
                        keyval.add(new KeyValue("vHeightOut",
                            new Integer(maxOutHeight - outHeight),
                                                2));
                        keyval.add(new KeyValue("vLetterBoxOut",
                                                new Double(letterBox * 100),
                                                2048));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                    // Reached only when the anamorphism is locked and neither crop fits. The empty
                    // vector means the change was refused.
                    break;
                }
                case 32: { //horizontal input crop -----------------------
                    double wi_a = hardwareToPercent(256,
                                                    intValue);
                    /**
                     * This is the default policy where the anamorphism is locked, so, from
                     * the IN_WIDTH it is possible to compute the OUT_HEIGTH, and so with
                     * the IN_HCROP and the value OUT_HEIGTH.
                     */
                    if (anamorphismLock == 1 && !forceAna) {
                        double ho_a;
                        // Keeping the anamorphism means the output height must follow the new
                        // input width.
                        ho_a = computeOutHeight(wi_a,
                                                hi_b,
                                                wo_b,
                                                ana_b);
                        if (ho_a >= minOutHeight && ho_a <= 1) {
                            inHCrop = intValue;
                            outHeight = percentToHardware(2, ho_a);
                            letterBox = computeLetterBox(outWidth, outHeight);
                            keyval.add(new KeyValue("vHCropIn",
                                                    new Integer(inHCrop),
                                                    32));
                            keyval.add(new KeyValue("vHeightOut",
                                                    new Integer(maxOutHeight -
                                outHeight),
                                                    2));
                            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
                            return keyval;
                        }
                        else if (anamorphismLock == 1 && !forceAna) {
                            // ho_a now holds an input height ratio, so it is checked against
                            // minInHeight. The output is unchanged, so no letter box entry is
                            // sent.
                            ho_a = computeInHeight(wi_a,
                                                   wo_b,
                                                   ho_b,
                                                   ana_b);
                            if (ho_a >= minInHeight && ho_a <= 1) {
                                inHCrop = intValue;
                                inVCrop = percentToHardware(512, ho_a);
                                keyval.add(new KeyValue("vVCropIn",
                                                        new Integer(inVCrop),
                                                        16));
                                keyval.add(new KeyValue("vHCropIn",
                                                        new Integer(inHCrop),
                                                        32));
                                return keyval;
                            }
                        }
                    }
                    /**
                     * This is the situation where the anamorphism is unlocked
                     * or forced to change.
                     */
                    if (anamorphismLock == 0 || forceAna) {
                        // With the anamorphism unlocked the output stays put, so the letter box
                        // does not change.
                        inHCrop = intValue;
                        anamorphism = computeAnamorphism(wi_a,
                                                         hi_b,
                                                         wo_b,
                                                         ho_b);
                        keyval.add(new KeyValue("vHCropIn",
                                                new Integer(inHCrop),
                                                32));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                    }
                    // When locked and no fit is found, keyval is still empty here.
                    break;
                }
                case 16: { //vertical input crop -----------------------
                    double hi_a = hardwareToPercent(512,
                                                    intValue);
                    /**
                     * This is the default policy where the anamorphism is locked, so, from
                     * the IN_VCROP it is possible to compute the OUT_HEIGTH, and so with
                     * the IN_VCROP and the value OUT_HEIGTH we can update all the parameters.
                     */
                    if (anamorphismLock == 1 && !forceAna) {
                        double ho_a;
                        // Mirror of the horizontal crop case: the output height absorbs the change
                        // first.
                        ho_a = computeOutHeight(wi_b,
                                                hi_a,
                                                wo_b,
                                                ana_b);
                        /**
                         * if the given configuration oh output are legal.
                         */
                        if (ho_a >= minOutHeight && ho_a <= 1) {
                            inVCrop = intValue;
                            outHeight = percentToHardware(2, ho_a);
                            letterBox = computeLetterBox(outWidth, outHeight);
                            keyval.add(new KeyValue("vVCropIn",
                                                    new Integer(inVCrop),
                                                    16));
                            keyval.add(new KeyValue("vHeightOut",
                                                    new Integer(maxOutHeight -
                                outHeight),
                                                    2));
                            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
                            return keyval;
                        }
                        else if (anamorphismLock == 1 && !forceAna) {
                            // Fallback: the horizontal crop absorbs the change instead, and the
                            // output and letter box stay as they are.
                            double wi_a = computeInWidth(hi_a,
                                                         wo_b,
                                                         ho_b,
                                                         ana_b);
                            if (wi_a >= minInWidth && wi_a <= 1) {
                                inVCrop = intValue;
                                inHCrop = percentToHardware(256,
                                    wi_a);
                                keyval.add(new KeyValue("vVCropIn",
                                                        new Integer(inVCrop),
                                                        16));
                                keyval.add(new KeyValue("vHCropIn",
                                                        new Integer(inHCrop),
                                                        32));
                                return keyval;
                            }
                        }
                    }
                    /**
                     * This is the situation where the anamorphism is unlocked
                     * or forced to change.
                     */
                    if (anamorphismLock == 0 || forceAna) {
                        inVCrop = intValue;
                        anamorphism = computeAnamorphism(wi_b,
                                                         hi_a,
                                                         wo_b,
                                                         ho_b);
                        keyval.add(new KeyValue("vVCropIn",
                                                new Integer(inVCrop),
                                                16));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                    }
                    break;
                }
                case 1: { //output width
                    // An output width change is always accepted, whatever the locks, and moves
                    // both the letter box and the anamorphism.
                    double wo_a = hardwareToPercent(1,
                                                    intValue);
                    /**
                     * The letter box and the anamorphism follow the new
                     * output width.
                     */
                    outWidth = intValue;
                    letterBox = computeLetterBox(outWidth, outHeight);
                    anamorphism = computeAnamorphism(wi_b,
                                                     hi_b,
                                                     wo_a,
                                                     ho_b);
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vLetterBoxOut",
                                            new Double(letterBox * 100),
                                            2048));
                    keyval.add(new KeyValue("vAnamorphism",
                                            new Double(anamorphism * 100),
                                            1024));
                    return keyval;
                }
            }
        }
        else {
            // With outputAr other than 0, every change is accepted without range checks, only the
            // anamorphism follows, and letterBox is neither updated nor reported. Id 2048 and
            // unknown ids return an empty vector.
            switch (parameterId) {
                case 16: { //vertical input crop -----------------------
                    double hi_a = hardwareToPercent(512,
                                                    intValue);
                    // Order against the field write does not matter, because the formula only
                    // reads locals.
                    anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
                    inVCrop = intValue;
                    keyval.add(new KeyValue("vVCropIn",
                                            new Integer(inVCrop),
                                            16));
                    keyval.add(new KeyValue("vAnamorphism",
                                            new Double(anamorphism * 100),
                                            1024));
                    return keyval;
                }
                case 32: { //horizontal input crop -----------------------
                    double wi_a = hardwareToPercent(256,
                                                    intValue);
                    anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
                    inHCrop = intValue;
                    keyval.add(new KeyValue("vHCropIn",
                                            new Integer(inHCrop),
                                            32));
                    keyval.add(new KeyValue("vAnamorphism",
                                            new Double(anamorphism * 100),
                                            1024));
                    return keyval;
                }
                case 2: { //output height -----------------------
                    double ho_a = hardwareToPercent(2,
                                                    intValue);
                    anamorphism = computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
                    outHeight = intValue;
                    keyval.add(new KeyValue("vHeightOut",
                                            new Integer(maxOutHeight -
                                                        outHeight),
                                            2));
                    keyval.add(new KeyValue("vAnamorphism",
                                            new Double(anamorphism * 100),
                                            1024));
                    return keyval;
                }
                case 1: { //output width
                    double wo_a = hardwareToPercent(1,
                                                    intValue);
                    anamorphism = computeAnamorphism(wi_b, hi_b, wo_a, ho_b);
                    outWidth = intValue;
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vAnamorphism",
                                            new Double(anamorphism * 100),
                                            1024));
                    return keyval;
                }
            }
        }
        // Unknown ids and refused locked changes end here with an empty vector.
        return keyval;
    }
    /**
     * This method compute all the need stuff to return the KeyValue needed to
     * implement the correct semantichs for the system when the anamorphism is
     * set, decreased or increased. This depend only the aspect locking policy.
     * @param type "SET", "DEC" or "INC".
     * @param value the new anamorphism for "SET".
     * @return Vector the KeyValues selected by the analysis.
     */
    private Vector computeSystemReaction(String type, double value) {
        //The temporary values
        double hi_a, hi_b;
        double wi_a, wi_b;
        double ho_a, ho_b;
        double wo_b;
        int hcrop;
        int vcrop;
        //This will be the return value
        Vector keyval = new Vector();
        //the current values
        wi_b = hardwareToPercent(256, inHCrop);
        // Snapshot of the current ratios, taken before any field is written.
        hi_b = hardwareToPercent(512, inVCrop);
        wo_b = hardwareToPercent(1, outWidth);
        ho_b = hardwareToPercent(2, outHeight);
        if (outputAr == 0) {
            // The match is exact and case sensitive, and a null type throws NullPointerException.
            // Any other string falls through to the report at the end.
            if (type.compareTo("SET") == 0) {
                //set
                if (letterBoxLock == 0) {
                    //first try to change the output height
                    ho_a = value;
                    // The requested value is passed in the anamorphism slot, and the returned ho_a
                    // is the output height that gives it.
                    ho_a = computeOutHeight(wi_b, hi_b, wo_b, ho_a);
                    if (ho_a < minOutHeight || ho_a > 1) {
                        ; //Do nothing. Return the original value---------------------------
                    }
                    else {
                        outHeight = percentToHardware(2, ho_a);
                        letterBox = computeLetterBox(outWidth, outHeight);
                        // The stored anamorphism is the requested value, not one recomputed from
                        // the truncated hardware units, so the two can differ slightly.
                        anamorphism = value;
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHeightOut",
                                                new Integer(maxOutHeight -
                            outHeight),
                                                2));
                        keyval.add(new KeyValue("vLetterBoxOut",
                                                new Double(100 * letterBox),
                                                2048));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
                else {
                    wi_a = value;
                    // With the letter box locked, the output is kept and the horizontal input crop
                    // is solved for instead.
                    wi_a = computeInWidth(hi_b, wo_b, ho_b, wi_a);
                    if (wi_a < minInWidth || wi_a > 1) {
                        ; //Do nothing. Return the original value---------------------------
                    }
                    else {
                        inHCrop = percentToHardware(256, wi_a);
                        anamorphism = value;
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHCropIn",
                                                new Integer(inHCrop),
                                                32));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                    //Try to change the vInputCrop
                    hi_a = value;
                    // Reached only when the horizontal crop could not give the value; the vertical
                    // input crop is tried next.
                    hi_a = computeInHeight(wi_b, wo_b, ho_b, hi_a);
                    if (hi_a < minInHeight || hi_a > 1) {
                        ; //DO nothing.return the orginal value-----------------------------------
                    }
                    else {
                        inVCrop = percentToHardware(512, hi_a);
                        anamorphism = value;
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vVCropIn",
                                                new Integer(inVCrop),
                                                16));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
            }
            else if (type.compareTo("DEC") == 0) { //-----------------------
                // hcrop holds the output height here. One unit less means a taller output ratio.
                if (letterBoxLock == 0) {
                    //try to augment the height
                    hcrop = outHeight - 1;
                    // Only the hardware floor of 0 is checked. The ratio bounds are not applied to
                    // single steps.
                    if (hcrop >= 0) {
                        ho_a = hardwareToPercent(2, hcrop);
                        outHeight = hcrop;
                        letterBox = computeLetterBox(outWidth, outHeight);
                        anamorphism = computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHeightOut",
                                                new Integer(maxOutHeight -
                            outHeight),
                                                2));
                        keyval.add(new KeyValue("vLetterBoxOut",
                                                new Double(100 * letterBox),
                                                2048));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
                else {
                    //try to lower the hCropIn
                    hcrop = inHCrop - 1;
                    // Lowering the horizontal crop by one unit widens the input.
                    if (hcrop >= 0) {
                        wi_a = hardwareToPercent(256, hcrop);
                        inHCrop = hcrop;
                        anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHCropIn",
                                                new Integer(inHCrop),
                                                32));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                    //try to raise the vCrop
                    vcrop = inVCrop + 1;
                    // Bounded by maxInVcrop as it stands; when the bound is not above inVCrop, DEC
                    // changes nothing on this path.
                    if (vcrop <= maxInVcrop) {
                        hi_a = hardwareToPercent(512, vcrop);
                        inVCrop = vcrop;
                        anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vVCropIn",
                                                new Integer(inVCrop),
                                                16));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
            }
            else if (type.compareTo("INC") == 0) { //-----------------------
                if (letterBoxLock == 0) {
                    //try to reduce the height
                    hcrop = outHeight + 1;
                    // The bound maxOutHeight 72 keeps the height ratio at or above 0.75 with
                    // outVmax 576.
                    if (hcrop <= maxOutHeight) {
                        ho_a = hardwareToPercent(2, hcrop);
                        outHeight = hcrop;
                        letterBox = computeLetterBox(outWidth, outHeight);
                        anamorphism = computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHeightOut",
                                                new Integer(maxOutHeight -
                            outHeight),
                                                2));
                        keyval.add(new KeyValue("vLetterBoxOut",
                                                new Double(100 * letterBox),
                                                2048));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
                else {
                    //try to raise the hCropIn
                    hcrop = inHCrop + 1;
                    // Bounded by maxInHcrop; when that fails, the else below falls back to the
                    // vertical crop.
                    if (hcrop <= maxInHcrop) {
                        wi_a = hardwareToPercent(256, hcrop);
                        inHCrop = hcrop;
                        anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHCropIn",
                                                new Integer(inHCrop),
                                                32));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                    else
                        //try to lower the vCrop
                        hcrop = inVCrop - 1;
                    // This if sits outside the else. It is still reached only after the else ran,
                    // because the success branch above returns; keep that return.
                    if (hcrop >= 0) {
                        hi_a = hardwareToPercent(512, hcrop);
                        inVCrop = hcrop;
                        anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vVCropIn",
                                                new Integer(inVCrop),
                                                16));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
            }
        }
        //Nothing changed: report the current anamorphism
        keyval.add(new KeyValue("vAnamorphism", new Double(anamorphism * 100),
                                1024));
        // Every path of this method adds vAnamorphism, so the result is never empty, unlike the
        // int variant. With outputAr other than 0, every type ends here with no change.
        return keyval;
    }
    /**
     * Return the output width and height (and, with outputAr 0, the
     * recomputed letter box) for the given id.
     * @param paramId int
     * @return Vector
     */
    private Vector forceSystemReaction(int paramId) {
        // Sends the current output size back without changing any size. Only the letter box may be
        // recomputed.
        Vector keyval = new Vector();
        if (outputAr == 0) {
            switch (paramId) {
                // The three ids give the same entries in this mode; the letter box is refreshed
                // from the stored sizes first.
                case 4096:
                case 8192:
                    letterBox = computeLetterBox(outWidth, outHeight);
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vHeightOut",
                                            new Integer(maxOutHeight -
                        outHeight),
                                            2));
                    keyval.add(new KeyValue("vLetterBoxOut",
                                            new Double(100 * letterBox),
                                            2048));
                    break;
                case 16384:
                    letterBox = computeLetterBox(outWidth, outHeight);
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vHeightOut",
                                            new Integer(maxOutHeight -
                        outHeight),
                                            2));
                    keyval.add(new KeyValue("vLetterBoxOut",
                                            new Double(100 * letterBox),
                                            2048));
                    break;
            }
        }
        else {
            // With outputAr other than 0, the letter box is left untouched and not reported.
            switch (paramId) {
                case 4096:
                case 8192:
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vHeightOut",
                                            new Integer(maxOutHeight -
                        outHeight),
                                            2));
                    break;
                case 16384:
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vHeightOut",
                                            new Integer(maxOutHeight -
                        outHeight),
                                            2));
                    break;
            }
        }
        // Ids other than 4096, 8192 and 16384 return an empty vector.
        return keyval;
    }
}
