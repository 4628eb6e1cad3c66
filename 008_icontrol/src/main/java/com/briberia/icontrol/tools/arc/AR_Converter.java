package com.briberia.icontrol.tools.arc;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Helper class, attempting to establish a mathematical and logical relationship between
 * various AR controls provided in iControl scripts. Base class for host specific AR converters.
 * <p>
 * There are two kinds of values: 'hard' values, as received from the host (instances of Integer),
 * and 'soft' values, which are derived from them and sent to the listener.
 * <P>
 * <b>Input parameters, passed to getValues as 'hard' Integer values</b>
 * <ul>
 * <li>V_CROP_P - vertical crop
 * <li>V_POS_P - vertical position
 * <li>H_CROP_P - horizontal crop
 * <li>H_POS_P - horizontal position
 * <li>H_SIZE_P - horizontal size
 * <li>V_SIZE_P - vertical size
 * </ul>
 * <P>
 * <b>Output parameters sent to the listener when something changes</b>
 * <ul>
 * <li>V_CROP_P - indicates VCROP, as soft value
 * <li>V_CROP_P_INT - indicates VCROP, as a vcropStep multiplied integer
 * <li>V_POS_P - indicates VPOS, as integer
 * <li>H_CROP_P - indicates HCROP, as soft value
 * <li>H_CROP_P_INT - indicates HCROP, as a hcropStep multiplied integer
 * <li>H_POS_P - indicates HPOS, as integer
 * <li>H_SIZE_P - indicates HSIZE, as soft value
 * <li>H_SIZE_P_INT - indicates HSIZE, as integer multiplied by hSizeStep
 * <li>V_SIZE_P - indicates VSIZE, as soft value
 * <li>V_SIZE_P_INT - indicates VSIZE, as integer multiplied by vSizeStep
 * <li>ANA_P - indicates anamorphic, as value
 * <li>V_CENTER_P - indicating status of checkbox
 * <li>H_CENTER_P - indicating status of checkbox
 * <li>VCROP_LOCK, HCROP_LOCK, ANA_LOCK - indicating lock states
 * </ul>
 * <p>
 * Step values and maximum out and input values should be injected during the reset phase
  */
public class AR_Converter implements AR_ConverterConstants {

    /** Flags of the values changed by a command */
    public static final int H_CROP = 1;
    /**
     * Flags are distinct powers of two so a command can OR several into one result.
     */
    public static final int H_POS = 2;
    public static final int V_CROP = 4;
    public static final int V_POS = 8;
    public static final int H_SIZE = 16;
    public static final int V_SIZE = 32;
    public static final int H_CENTER = 4096;
    public static final int V_CENTER = 8192;
    public static final int ANA = 16384;
    public static final int SIDE_LBOX = 32768;
    /**
     * Same value as the "nothing changed" result of the command methods.
     */
    protected static final int INVALID = 0;

    /** Vertical crop, as received from the host. Hard value. */
    int vcrop = -1;
    /** Vertical position, as received from the host. Hard value. */
    int vpos = -1;

    /** Horizontal crop, as received from the host. Hard value. */
    int hcrop = -1;
    /** Horizontal position, as received from the host. Hard value. */
    int hpos = -1;

    /** Horizontal size, as received from the host. Hard value. */
    int hSize = -1;

    /** Vertical size, as received from the host. Hard value. */
    int vSize = -1;

    /** Current hard vcrop value */
    int vcrop_s = -1;

    /** Current hard vpos value */
    int vpos_s = -1;

    /** Current hard hcrop value */
    int hcrop_s = -1;

    /** Current hard hpos value */
    int hpos_s = -1;

    /** Current hard hsize value */
    int hSize_s = -1;

    /** Current hard vsize value */
    int vSize_s = -1;

    /** 
     * Vcrop soft value, outgoing params.
     */
    double vcrop_p = 0;

    /** 
     * VPos soft value, outgoing params.
     */
    int vpos_p = 0;

    /** 
     * Hcrop soft value, outgoing params.
     */
    double hcrop_p = 0;

    /** 
     * HPos soft value, outgoing params.
     */
    int hpos_p = 0;

    /** 
     * Hsize soft value, outgoing params.
     */
    double hSize_p = 0;

    /** 
     * Vsize soft value, outgoing params.
     */
    double vSize_p = 0;

    /** 
     * Ana soft value, outgoing params.
     */
    double ana_p = 0;

    /** 
     * Vcrop soft value for the lock case.
     */
    double vcrop_p_lock = 0;

    /** 
     * Hcrop soft value for the lock case.
     */
    double hcrop_p_lock = 0;

    /** 
     * Aspect soft value for the lock case.
     */
    double ana_p_lock = 0;

    /** 
     * Hsize soft value for the lock case.
     */
    double hSize_p_lock = 0;

    /** 
     * Vsize soft value for the lock case.
     */
    double vSize_p_lock = 0;

    /** Input horizontal resolution */
    int Hmax_IN = 0;

    /** Output horizontal resolution */
    int Hmax_OUT = 0;

    /** Input vertical resolution */
    int Vmax_IN = 0;

    /** Output vertical resolution */
    int Vmax_OUT = 0;

    /** If true, won't allow the vcrop to be changed */
    boolean lock_vcrop = false;

    /** If true, won't allow the hcrop to be changed */
    boolean lock_hcrop = false;

    /** If true, the anamorphic value is kept while the crops change */
    boolean lock_ana = false;

    /** Side letterbox lock */
    boolean lock_side_lbox = false;

    /** Status of Center box */
    boolean center_H = false;
    boolean center_V = false;

    /** Step between two consecutive VCROP values (depending on out resolution) */
    int vcropStep;
    /** Step between two consecutive HCROP values (depending on out resolution) */
    int hcropStep;

    /** Step between two consecutive VSIZE values (depending on out resolution) */
    int vSizeStep;
    /** Step between two consecutive HSIZE values (depending on out resolution) */
    int hSizeStep;

    /** Maximum vcrop value, as hard value, depending on out resolution */
    int max_vcrop = 0;

    /** Maximum hcrop value, as hard value, depending on out resolution */
    int max_hcrop = 0;

    /** Maximum vsize value, as hard value, depending on out resolution */
    int max_vSize = 0;

    /** Maximum hsize value, as hard value, depending on out resolution */
    int max_hSize = 0;

    /** The allowed hcrop windows */
    int hcrop_window = 0;
    
    /** The pixel ratio of the input */
    double ratio = 1.0;

    /** The listener for this AR Converter. */
    AR_ConverterListener listener;

    /**
     * Sets the ratio of the input video.
     * @param r the new ratio
     */
    public void setRatio(double r) {
        // Used as a divisor in the aspect and vcrop formulas; 0 makes them infinite or NaN.
        ratio = r;
    }

    /** 
     * Sets step between two consecutive HCROP values.
     */
    public void setStep_Hcrop(int value) {
        // Setters only store values; nothing is recomputed until getValues or calculateParams
        // runs.
        hcropStep = value;
    }

    /** 
     * Sets step between two consecutive VCROP values.
     */
    public void setStep_Vcrop(int value) {
        vcropStep = value;
    }

    /** 
     * Sets the maximum allowed hcrop
     */
    public void setMax_Hcrop(int value) {
        max_hcrop = value;
    }

    /** 
     * Sets the maximum allowed vcrop
     */
    public void setMax_Vcrop(int value) {
        max_vcrop = value;
    }

    /** 
     * Sets step between two consecutive HSIZE values.
     */
    public void setStep_HSize(int value) {
        hSizeStep = value;
    }

    /** 
     * Sets step between two consecutive VSIZE values.
     */
    public void setStep_VSize(int value) {
        vSizeStep = value;
    }

    /** 
     * Sets the maximum allowed hsize
     */
    public void setMax_Hsize(int value) {
        max_hSize = value;
    }

    /** 
     * Sets the maximum allowed vsize
     */
    public void setMax_Vsize(int value) {
        max_vSize = value;
    }

    public void resetLocks() {
        if (lock_hcrop) {
        }
    }

    /**
     * Negotiates a checkbox status change.
     * Might have a cascade effect on already locked parameter.
     */
    public void setLock(Integer key) {
        HashMap update = new HashMap();
        if (key.equals(H_CROP_P)) {
            // Locking an already locked parameter is a no-op with no notification. This method
            // never turns a lock off by itself.
            if (lock_hcrop)
                return;

            // Locks act like a radio group. Locking one clears the other two further down. Before
            // that, a previously locked crop or aspect that has drifted from its snapshot is
            // restored and pushed.
            lock_hcrop = true;
            hcrop_p_lock = hcrop_p;
            
            if (lock_vcrop) {
                if (vcrop_p != vcrop_p_lock) {
                    vcrop_p = vcrop_p_lock;
                    update.put(V_CROP_P, new Double(vcrop_p));
                    update.put(V_CROP_P_INT, new Integer(vcrop_s * vcropStep));
                }
            }
            if (lock_ana) {
                if (ana_p != ana_p_lock) {
                    ana_p = ana_p_lock;
                    update.put(ANA_P, new Double(ana_p));
                }
            }
            
            lock_vcrop = false;
            lock_ana = false;
        } else
            if (key.equals(V_CROP_P)) {
                if (lock_vcrop)
                    return;

                lock_vcrop = true;
                vcrop_p_lock = vcrop_p;
                
                if (lock_hcrop) {
                    if (hcrop_p != hcrop_p_lock) {
                        hcrop_p = hcrop_p_lock;
                        update.put(H_CROP_P, new Double(hcrop_p));
                        update.put(H_CROP_P_INT, new Integer(hcrop_s * hcropStep));
                    }
                }
                if (lock_ana) {
                    if (ana_p != ana_p_lock) {
                        ana_p = ana_p_lock;
                        update.put(ANA_P, new Double(ana_p));
                    }
                }
                
                lock_hcrop = false;
                lock_ana = false;
            } else
                if (key.equals(ANA_P)) {
                    if (lock_ana)
                        return;

                    lock_ana = true;
                    ana_p_lock = ana_p;
                    
                    if (lock_hcrop) {
                        if (hcrop_p != hcrop_p_lock) {
                            hcrop_p = hcrop_p_lock;
                            update.put(H_CROP_P, new Double(hcrop_p));
                            update.put(H_CROP_P_INT, new Integer(hcrop_s * hcropStep));
                        }
                    }
                    if (lock_vcrop) {
                        if (vcrop_p != vcrop_p_lock) {
                            vcrop_p = vcrop_p_lock;
                            update.put(V_CROP_P, new Double(vcrop_p));
                            update.put(V_CROP_P_INT, new Integer(vcrop_s * vcropStep));
                        }
                    }

                    lock_hcrop = false;
                    lock_vcrop = false;
                } else {
                    // Unknown keys change nothing and send no update.
                    return;
                }

        // All three lock states are always pushed, so the listener sees the ones cleared as a side
        // effect.
        update.put(VCROP_LOCK, lock_vcrop ? Boolean.TRUE : Boolean.FALSE);
        update.put(HCROP_LOCK, lock_hcrop ? Boolean.TRUE : Boolean.FALSE);
        update.put(ANA_LOCK, lock_ana ? Boolean.TRUE : Boolean.FALSE);

        updateListener(update);
    }

    /**
     * Sets the height of the output
     * @param Vmax_OUT height
     */
    public void setVmax_OUT(int Vmax_OUT) {
        this.Vmax_OUT = Vmax_OUT;
    }

    /**
     * Sets the width of the output
     * @param Hmax_OUT width
     */
    public void setHmax_OUT(int Hmax_OUT) {
        this.Hmax_OUT = Hmax_OUT;
    }

    /**
     * Sets the height of the input
     * @param Vmax_IN height
     */
    public void setVmax_IN(int Vmax_IN) {
        this.Vmax_IN = Vmax_IN;
    }

    /**
     * Sets the width of the input
     * @param Hmax_IN width
     */
    public void setHmax_IN(int Hmax_IN) {
        this.Hmax_IN = Hmax_IN;
    }

    /**
     * Adds a listener to the converter engine, which 
     * will receive updates of 'soft' parameters.
     * @param l listener
     */
    public void setListener(AR_ConverterListener l) {
        listener = l;
    }

    /**
     * Clears the internal references
     * which were set with setListener
     */
    public void cleanup() {
        listener = null;
    }

    public void setHcropWindow(int window) {
        hcrop_window = window;
    }

    /**
     * Called when a vital parameter is updated.
     * Prepare the vital parameters for usage.
     * Also initializes the lock fields.
     */
    public void getValues(HashMap scene) {
        // Keys must be Integer and values Integer, otherwise a ClassCastException is thrown.
        // Unknown keys are ignored. Parameters missing from the map keep their previous value,
        // initially -1.
        for (Iterator it = scene.keySet().iterator(); it.hasNext();) {
            Integer key = (Integer) it.next();
            int value = ((Integer) scene.get(key)).intValue();
            if (key.equals(H_CROP_P)) {
                hcrop = value;
			} else
                if (key.equals(H_CROP_P)) {
                    hcrop = value;
                } else
                    if (key.equals(V_CROP_P)) {
                        vcrop = value;
                    } else
                        if (key.equals(H_POS_P)) {
                            hpos = value;
                        } else
                            if (key.equals(V_POS_P)) {
                                vpos = value;
                            } else
                                if (key.equals(H_SIZE_P)) {
                                    hSize = value;
                                } else
                                    if (key.equals(V_SIZE_P)) {
                                        vSize = value;
                                    }
        }
        // Always recomputes and pushes every parameter, even for an empty map.
        calculateParams();
    }

    /**
     * Ensure that the checkboxes are updated.
     */
    public void checkForCenters() {
        HashMap update = new HashMap();
        // Centred means the position equals the crop, the midpoint of 0..2 * crop. It is judged on
        // the host values, not the working copies.
        center_H = (hcrop == hpos);
        update.put(H_CENTER_P, center_H ? Boolean.TRUE : Boolean.FALSE);
        center_V = (vcrop == vpos);
        update.put(V_CENTER_P, center_V ? Boolean.TRUE : Boolean.FALSE);
        // Both boxes are pushed whether or not they changed.
        updateListener(update);
    }

    /**
     * Updates all listeners with the update map.
     * @param update the list of parameters to update
     */
    protected void updateListener(HashMap update) {
        // Without a listener, for example after cleanup, updates are dropped silently.
        if (listener != null) {
            listener.updateParameters(this, update);
        }
    }

    /**
     * Hook for checking the retrieved params.
     * To be implemented in subclasses.
     */
    protected void checkReceivedParams() {
    }

    /**
     * Method for calculating and updating internal ARC-params.
     */
    public void calculateParams() {
        HashMap update = new HashMap();
        // No checks. Just update everything.
        // *** vcrop ***
        vcrop_s = vcrop; // save the Integer hard value for later
        vcrop_p = vcrop_soft_f(vcrop);
        update.put(V_CROP_P, new Double(vcrop_p));
        update.put(V_CROP_P_INT, new Integer(vcrop * vcropStep));

        // *** hcrop ***
        hcrop_s = hcrop; // save the Integer hard value for later
        hcrop_p = hcrop_soft_f(hcrop);
        update.put(H_CROP_P, new Double(hcrop_p));
        update.put(H_CROP_P_INT, new Integer(hcrop * hcropStep));

        // *** vpos ***
        vpos_s = vpos; // save the Integer hard value for later
        vpos_p = vpos_soft_f(vpos);
        update.put(V_POS_P, new Integer(vpos_p));

        //  *** hpos ***

        hpos_s = hpos; // save the Integer hard value for later
        hpos_p = hpos_soft_f(hpos);
        update.put(H_POS_P, new Integer(hpos_p));

        //  *** hsize ***

        hSize_s = hSize;
        hSize_p = hSize_soft_f(hSize);
        update.put(H_SIZE_P, new Double(hSize_p));
        update.put(H_SIZE_P_INT, new Integer(hSize * hSizeStep));

        //  *** vsize ***

        vSize_s = vSize;
        vSize_p = vSize_soft_f(vSize);
        update.put(V_SIZE_P, new Double(vSize_p));
        update.put(V_SIZE_P_INT, new Integer(vSize * vSizeStep));

        //  *** ana ***
        double v = ana_f();
        // Aspect is 1 - (1 - hcrop_p) / ((1 - vcrop_p) * ratio). Example: hcrop 0.2, vcrop 0.1 and
        // ratio 1 give 1 - 0.8 / 0.9 = 0.111. Equal crops with ratio 1 give 0.
        ana_p = v;
        update.put(ANA_P, new Double(ana_p));

        //  *** centers ***
        if (center_H && (hcrop != hpos)) {
            center_H = false;
            update.put(H_CENTER_P, center_H ? Boolean.TRUE : Boolean.FALSE);
        }
        if (center_V && (vcrop != vpos)) {
            center_V = false;
            update.put(V_CENTER_P, center_V ? Boolean.TRUE : Boolean.FALSE);
        }

        // Runs after every soft value is recomputed, so the lock snapshots match what is pushed in
        // this same update.
        processLocks();

        updateListener(update);
    }

    /**
     * Increments a parameter.
     */
    public void inc(Integer who) {
        // Keys that match no parameter are ignored.
        if (who.equals(H_CROP_P)) {
            processCommand(inc_hcrop());
        } else if (who.equals(V_CROP_P)) {
            processCommand(inc_vcrop());
        } else if (who.equals(H_POS_P)) {
            processCommand(inc_hpos());
        } else if (who.equals(V_POS_P)) {
            processCommand(inc_vpos());
        } else if (who.equals(H_SIZE_P)) {
            processCommand(inc_hsize());
        } else if (who.equals(V_SIZE_P)) {
            processCommand(inc_vsize());
        } else if (who.equals(ANA_P)) {
            processCommand(inc_ana());
        }
    }

    /**
     * Decrements a parameter.
     */
    public void dec(Integer who) {
        if (who.equals(H_CROP_P)) {
            processCommand(dec_hcrop());
        } else if (who.equals(V_CROP_P)) {
            processCommand(dec_vcrop());
        } else if (who.equals(H_POS_P)) {
            processCommand(dec_hpos());
        } else if (who.equals(V_POS_P)) {
            processCommand(dec_vpos());
        } else if (who.equals(H_SIZE_P)) {
            processCommand(dec_hsize());
        } else if (who.equals(V_SIZE_P)) {
            processCommand(dec_vsize());
        } else if (who.equals(ANA_P)) {
            processCommand(dec_ana());
        }
    }

    /**
     * Sets the absolute value of a parameter.
     */
    public void set(Integer who, double val) {
        if (who.equals(H_CROP_P)) {
            processCommand(set_hcrop(val));
        } else if (who.equals(V_CROP_P)) {
            processCommand(set_vcrop(val));
        } else if (who.equals(H_POS_P)) {
            // Positions are whole hard steps; the cast truncates toward zero, so 7.9 becomes 7.
            processCommand(set_hpos((int) val));
        } else if (who.equals(V_POS_P)) {
            processCommand(set_vpos((int) val));
        } else if (who.equals(H_SIZE_P)) {
            // The base size methods return 0, so size commands change nothing unless a subclass
            // overrides them.
            processCommand(set_hsize(val));
        } else if (who.equals(V_SIZE_P)) {
            processCommand(set_vsize(val));
        } else if (who.equals(ANA_P)) {
            processCommand(set_ana(val));
        }

    }

    public void setCenter_V(boolean b) {
        processCommand(set_centerV(b));
    }

    public void setCenter_H(boolean b) {
        processCommand(set_centerH(b));
    }

    /**
     * Processes a command, sent by an increment/decrement/set.
     * Those commands return an int value made of the H_CROP, H_POS, ... flags,
     * which determines the updated fields.
     * <p>
     * The returned integer is parsed for all the flags that are set,
     * invoking the listener for the updated 'soft' values.
     */
    private void processCommand(int commandType) {
        // 0 means no parameter changed, so the listener is not called.
        if (commandType == 0)
            return;
        if (commandType == 0)
            return;

        HashMap update = new HashMap();

        // Each flag is tested on its own, so one command can push several parameters. For example,
        // an hcrop decrement can also push a clamped H_POS.
        if ((commandType & H_CROP) == H_CROP) {
            update.put(H_CROP_P, new Double(hcrop_p));
            // Integer form is hard value times step. Example: hcrop_s 12 with step 4 gives 48.
            update.put(H_CROP_P_INT, new Integer(hcrop_s * hcropStep));
        }

        if ((commandType & H_POS) == H_POS) {
            // Position is pushed from the hard value. Example: hpos_s 10 with step 4 gives 20.
            update.put(H_POS_P, new Integer(hpos_s * hcropStep / 2));
        }

        if ((commandType & V_CROP) == V_CROP) {
            update.put(V_CROP_P, new Double(vcrop_p));
            update.put(V_CROP_P_INT, new Integer(vcrop_s * vcropStep));
        }

        if ((commandType & V_POS) == V_POS) {
            update.put(V_POS_P, new Integer(vpos_s * vcropStep / 2));
        }

        if ((commandType & H_SIZE) == H_SIZE) {
            update.put(H_SIZE_P, new Double(hSize_p));
            update.put(H_SIZE_P_INT, new Integer(hSize_s * hSizeStep));
        }

        if ((commandType & V_SIZE) == V_SIZE) {
            update.put(V_SIZE_P, new Double(vSize_p));
            update.put(V_SIZE_P_INT, new Integer(vSize_s * vSizeStep));
        }

        if ((commandType & ANA) == ANA) {
            update.put(ANA_P, new Double(ana_p));
        }

        if ((commandType & H_CENTER) == H_CENTER) {
            update.put(H_CENTER_P, center_H ? Boolean.TRUE : Boolean.FALSE);
        }

        if ((commandType & V_CENTER) == V_CENTER) {
            update.put(V_CENTER_P, center_V ? Boolean.TRUE : Boolean.FALSE);
        }

        updateListener(update);
    }

    /**
     * Increments horizontal crop, if allowed by locks and by limits.
     * Does the preparations for a hcrop increment command, by checking if 
     * the command is indeed allowed.
     */
    protected int inc_hcrop() {
        // Refused while hcrop is locked or already at max_hcrop; 0 then means nothing changed.
        if ((!lock_hcrop) && (hcrop_s + 1) <= max_hcrop) {
            if (!isIncHCrop()) {
                return 0;
            }

            int returned = 0;
            hcrop_s++;
            returned |= H_CROP;
            returned |= process_hcrop();
            return returned;
        }

        return 0;
    }

    /**
     * Decrements horizontal crop, if allowed by locks and by limits.
     * Does the preparations for a hcrop decrement command, 
     * by checking if the command is indeed allowed.
     */
    protected int dec_hcrop() {
        // Refused while hcrop is locked or already at 0.
        if ((!lock_hcrop) && (hcrop_s - 1) >= 0) {
            if (!isDecHCrop()) {
                return 0;
            }

            int returned = 0;
            hcrop_s--;
            returned |= H_CROP;
            returned |= process_hcrop();

            // Shrinking hcrop shrinks the hpos range, so hpos is clamped. When centred,
            // process_hcrop has already moved hpos to the centre.
            if (!center_H) {
                returned |= checkPos_H();
            }
            return returned;
        }

        return 0;
    }

    /**
     * Checks if the command is allowed by ANA.
     */
    protected boolean isIncHCrop() {
        if (lock_ana) {
            // With the aspect locked, a larger hcrop forces a larger vcrop (see vcrop_f), so the
            // step is refused once vcrop has no room left.
            if (vcrop_s == max_vcrop) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the command is allowed by ANA.
     */
    protected boolean isDecHCrop() {
        if (lock_ana) {
            // With the aspect locked, a smaller hcrop forces a smaller vcrop, so the step is
            // refused once vcrop is already 0.
            if (vcrop_s == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the HPos parameter after an update invoked by HCROP.
     * Will resize the hpos parameter if it's crossing the new hcrop limit
     */
    protected int checkPos_H() {
        // Range is 0..2 * hcrop_s. Example: hcrop_s 5 and hpos_s 12 clamp to 10.
        if (hpos_s > hcrop_s * 2) {
            hpos_s = (hcrop_s * 2);
            hpos_p = hpos_soft_f(hpos_s);
            return H_POS;
        }
        return 0;
    }

    /**
     * Method for dragging in Hcrop slider.
     * What we do here is we increase value if val is greater than current,
     * and decrease it otherwise, applying the base methods step by step.
     * @param val Double expressing new desired hcrop value.
     */
    protected int set_hcrop(double val) {
        // Exact double comparison; any difference starts the walk.
        if (val == hcrop_p)
            return 0;

        int returned = 0;
        boolean ok = true;
        // Walks one hard step at a time until the soft value reaches or passes val, or a step is
        // refused. Dragging right can end up to one step above val, and dragging left up to one
        // step below. Flags from every step are ORed, so each touched parameter is pushed once.
        if (val > hcrop_p) { // Ok, dragging right
            while (ok && (val > hcrop_p)) {
                int res = inc_hcrop();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        } else { // Ok, dragging left.
            while (ok && (val < hcrop_p)) {
                int res = dec_hcrop();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        }
        return returned;
    }

    /**
     * Updates all parameters (inc/dec/set) depending on internal state.
     * Depending on the lock status, queries the aspect function, or on the
     * vcrop function to determine 'soft' aspect, or vcrop.
     * Called every time 'hard' value is updated.
     */
    protected int process_hcrop() {
        int returned = 0;
        hcrop_p = hcrop_soft_f(hcrop_s);
        // Vcrop locked: hcrop drives the aspect. Aspect locked: hcrop drives vcrop. With neither
        // lock set, only hcrop and centring change, and ana_p is not recomputed here.
        if (lock_vcrop) { // Store the real aspect
            ana_p = ana_f(hcrop_p, vcrop_p, 0, 0);
            returned |= ANA;
        } else if (lock_ana) { // store the vcrop 'hard' value and ask for a push, that 
            //is, only if hard values ARE changed
            vcrop_p = vcrop_f(ana_p_lock, hcrop_p, 0, 0);
            // vcrop_p keeps the exact value derived from the locked aspect, but the hard value is
            // rounded up to a whole step. V_CROP and the position follow-up are only flagged when
            // that rounded step actually changes.
            int new_VcropInt = vcrop_hard_f(vcrop_p);
            if (vcrop_s != new_VcropInt) {
                vcrop_s = new_VcropInt;
                returned |= V_CROP;
                // When vcrop moves, vpos must stay inside 0..2 * vcrop_s. Centring re-centres it;
                // otherwise it is clamped.
                if (center_V) {
                    returned |= maintainCenter_V();
                } else {
                    returned |= checkPos_V();
                }
            }
        }
        if (center_H) {
            returned |= maintainCenter_H();
        }
        return returned;
    }

    /**
     * Must be called if centerH is on.
     * Keeps hpos centered on the current hcrop.
     */
    protected int maintainCenter_H() {
        // Midpoint of the 0..2 * hcrop_s range.
        hpos_s = hcrop_s;
        hpos_p = hpos_soft_f(hpos_s);
        return H_POS;
    }

    /**
     * Increments horizontal position, if allowed by limits.
     * Clears the horizontal center state.
     **/
    protected int inc_hpos() {
        // Upper bound is 2 * hcrop_s. Any manual move clears centring, and H_CENTER is returned so
        // the unchecked box is pushed.
        if (hpos_s >= hcrop_s * 2) {
            return 0;
        }
        hpos_s++;
        hpos_p = hpos_soft_f(hpos_s);
        center_H = false;
        return (H_POS | H_CENTER);
    }

    /**
     * Decrements horizontal position, if allowed by limits.
     * Clears the horizontal center state.
     **/
    protected int dec_hpos() {
        // Lower bound is 0; manual moves clear centring as in inc_hpos.
        if (hpos_s <= 0) {
            return 0;
        }
        hpos_s--;
        hpos_p = hpos_soft_f(hpos_s);
        center_H = false;
        return (H_POS | H_CENTER);
    }

    /**
     * Method for dragging in a horizontal position slider.
     * What we do here is we increase value if val is greater than current,
     * and decrease it otherwise, applying the base methods step by step.
     * @param val Integer expressing new desired hpos value.
     */
    protected int set_hpos(int val) {
        if (val == hpos_s)
            return 0;
        int returned = 0;
        boolean ok = true;
        // Walks one hard step at a time, stopping at val or at the first refused step. Every step
        // clears centring.
        if (val > hpos_s) { // Ok, dragging right
            while (ok && (val > hpos_s)) {
                int res = inc_hpos();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        } else { // Ok, dragging left.
            while (ok && (val < hpos_s)) {
                int res = dec_hpos();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        }
        return returned;
    }

    /**
     * Increments vertical crop, if allowed by locks and by limits.
     * Does the preparations for a vcrop increment command, by checking if the command is indeed allowed.
     */
    protected int inc_vcrop() {
        // Refused while vcrop is locked or already at max_vcrop.
        if (!lock_vcrop && (vcrop_s + 1) <= max_vcrop) {
            if (!isIncVCrop())
                return 0;
            int returned = 0;
            vcrop_s++;
            returned |= V_CROP;
            returned |= process_vcrop();
            return returned;
        }
        return 0;
    }

    /**
     * Decrements vertical crop, if allowed by locks and by limits.
     * Does the preparations for a vcrop decrement command, by checking if the command is indeed allowed.
     */
    protected int dec_vcrop() {
        // Refused while vcrop is locked or already at 0.
        if (!lock_vcrop && (vcrop_s - 1) >= 0) {
            if (!isDecVCrop())
                return 0;
            int returned = 0;
            vcrop_s--;
            returned |= V_CROP;
            returned |= process_vcrop();
            // Same clamp for vpos after vcrop shrinks; the centred case was handled in
            // process_vcrop.
            if (!center_V) {
                returned |= checkPos_V();
            }
            return returned;
        }

        return 0;
    }

    /**
     * Checks if the command is allowed by ANA.
     */
    protected boolean isIncVCrop() {
        if (lock_ana) {
            if (hcrop_s - max_hcrop == hcrop_window) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the command is allowed by ANA.
     */
    protected boolean isDecVCrop() {
        if (lock_ana) {
            // With the aspect locked, a smaller vcrop forces a smaller hcrop, so the step is
            // refused once hcrop is already 0.
            if (hcrop_s == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Assures that the vpos parameter is still ok, after a vcrop update has been issued.
     */
    protected int checkPos_V() {
        // Range is 0..2 * vcrop_s. Example: vcrop_s 5 and vpos_s 12 clamp to 10.
        if (vpos_s > vcrop_s * 2) {
            vpos_s = (vcrop_s * 2);
            vpos_p = vpos_soft_f(vpos_s);
            return V_POS;
        }
        return 0;
    }

    /**
     * More or less like set_hcrop.
     * @param val Double expressing new desired vcrop value.
     */
    protected int set_vcrop(double val) {
        if (val == vcrop_p)
            return 0;

        int returned = 0;
        boolean ok = true;
        if (val > vcrop_p) { // Ok, dragging right
            while (ok && (val > vcrop_p)) {
                int res = inc_vcrop();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        } else { // Ok, dragging left.
            while (ok && (val < vcrop_p)) {
                int res = dec_vcrop();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        }
        return returned;
    }

    /**
     * Updates all parameters (inc/dec/set) depending on internal state.
     * Depending on the lock status, queries the aspect function, or on 
     * the hcrop function to determine 'soft' aspect, or hcrop.
     * Updates center parameters if necessary.
     */
    protected int process_vcrop() {
        int returned = 0;
        vcrop_p = vcrop_soft_f(vcrop_s);
        // Mirror of process_hcrop. Hcrop locked: vcrop drives the aspect. Aspect locked: vcrop
        // drives hcrop.
        if (lock_hcrop) { // Store the real aspect
            ana_p = ana_f(hcrop_p, vcrop_p, 0, 0);
            returned |= ANA;
        } else if (lock_ana) { // store the hcrop 'hard' value and ask for a push, that 
            //is, only if hard values ARE changed	
            hcrop_p = hcrop_f(ana_p_lock, vcrop_p, 0, 0);
            // hcrop_p was just derived as 1 - (1 - ana) * (1 - vcrop) * ratio, which inverts the
            // aspect formula; e.g. 0.111 and 0.1 give 0.2. A negative result has no hard
            // counterpart, so hcrop_s and hpos are left as they are.
            if (!(hcrop_p < 0)) {
                int new_HcropInt = hcrop_hard_f(hcrop_p);
                if (hcrop_s != new_HcropInt) {
                    hcrop_s = new_HcropInt;
                    returned |= H_CROP;
                    if (center_H) {
                        returned |= maintainCenter_H();
                    } else {
                        returned |= checkPos_H();
                    }

                }
            }
        }
        if (center_V) {
            returned |= maintainCenter_V();
        }

        return returned;
    }

    /**
     * Must be called if CenterV is on.
     * Keeps vpos centered on the current vcrop.
     */
    protected int maintainCenter_V() {
        // Midpoint of the 0..2 * vcrop_s range.
        vpos_s = vcrop_s;
        vpos_p = vpos_soft_f(vpos_s);
        return V_POS;
    }

    /**
     * Increments vertical position, if allowed by limits.
     * Clears the vertical center state.
     */
    protected int inc_vpos() {
        // Upper bound is 2 * vcrop_s. Manual moves clear centring, and V_CENTER is returned so the
        // box is pushed.
        if (vpos_s >= vcrop_s * 2) {
            return 0;
        }
        vpos_s++;
        vpos_p = vpos_soft_f(vpos_s);
        center_V = false;
        return (V_POS | V_CENTER);
    }

    /**
     * Decrements vertical position, if allowed by limits.
     * Clears the vertical center state.
     */
    protected int dec_vpos() {
        // Lower bound is 0; manual moves clear centring as in inc_vpos.
        if (vpos_s <= 0) {
            return 0;
        }
        vpos_s--;
        vpos_p = vpos_soft_f(vpos_s);
        center_V = false;
        return (V_POS | V_CENTER);
    }

    /**
     * Method for dragging in vpos slider.
     * What we do here is we increase value if val is greater than current,
     * and decrease it otherwise, applying the base methods step by step.
     * Updates center_V if necessary.
     * @param val Integer expressing new desired vpos value.
     */
    protected int set_vpos(int val) {
        if (val == vpos_s)
            return 0;
        int returned = 0;
        boolean ok = true;
        // Same walk as set_hpos, within 0..2 * vcrop_s.
        if (val > vpos_s) { // Ok, dragging right
            while (ok && (val > vpos_s)) {
                int res = inc_vpos();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        } else { // Ok, dragging left.
            while (ok && (val < vpos_s)) {
                int res = dec_vpos();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        }
        return returned;
    }

    /**
     * Increments horizontal size. Base class does nothing.
     */
    protected int inc_hsize() {
        return 0;
    }

    /**
     * Decrements horizontal size. Base class does nothing.
     */
    protected int dec_hsize() {
        return 0;
    }

    /**
     * More or less like set_hcrop.
     * @param val Double expressing new desired hSize value.
     */
    protected int set_hsize(double val) {
        if (val == hSize_p)
            return 0;
        int returned = 0;
        boolean ok = true;
        if (val > hSize_p) { // Ok, dragging right
            while (ok && (val > hSize_p)) {
                int res = inc_hsize();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        } else { // Ok, dragging left.
            while (ok && (val < hSize_p)) {
                int res = dec_hsize();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        }
        return returned;
    }

    /**
     * Increments vertical size. Base class does nothing.
     */
    protected int inc_vsize() {
        return 0;
    }

    /**
     * Decrements vertical size. Base class does nothing.
     */
    protected int dec_vsize() {
        return 0;
    }

    /**
     * More or less like set_hcrop.
     * @param val Double expressing new desired vSize value.
     */
    protected int set_vsize(double val) {
        if (val == vSize_p)
            return 0;
        int returned = 0;
        boolean ok = true;
        if (val > vSize_p) { // Ok, dragging right
            while (ok && (val > vSize_p)) {
                int res = inc_vsize();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        } else { // Ok, dragging left.
            while (ok && (val < vSize_p)) {
                int res = dec_vsize();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        }
        return returned;
    }

    /**
     * Increments ana parameter. 
     * Does the preparations for a ana increment command.
     * If Vcrop is locked, invokes inc_hcrop.
     * If Hcrop is locked, invokes dec_vcrop.
     * Else does nothing.
     */
    protected int inc_ana() {
        // Vcrop locked: the aspect rises with hcrop. Hcrop locked: it rises as vcrop falls. With
        // the aspect locked or no lock set, 0 is returned, which ends set_ana at once.
        if (lock_vcrop) {
            return inc_hcrop();
        } else if (lock_hcrop) {
            return dec_vcrop();
        }
        return 0;
    }

    /**
     * Decrements ana parameter. 
     * Does the preparations for a ana decrement command.
     * If Vcrop is locked, invokes dec_hcrop.
     * If Hcrop is locked, invokes inc_vcrop.
     * Else does nothing.
     */
    protected int dec_ana() {
        // Reverse of inc_ana: hcrop down with vcrop locked, or vcrop up with hcrop locked.
        if (lock_vcrop) {
            return dec_hcrop();
        } else if (lock_hcrop) {
            return inc_vcrop();
        }
        return 0;
    }

    /**
     * More or less like set_hcrop.
     * @param val Double expressing new ana value.
     */
    protected int set_ana(double val) {
        if (val == ana_p)
            return 0;

        int returned = 0;
        boolean ok = true;
        // Relies on each inc_ana or dec_ana step moving ana_p. process_hcrop and process_vcrop
        // recompute it only under the crop locks that inc_ana uses.
        if (val > ana_p) { // Ok, dragging right
            while (ok && (val > ana_p)) {
                int res = inc_ana();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        } else { // Ok, dragging left.
            while (ok && (val < ana_p)) {
                int res = dec_ana();
                if (res != 0) {
                    returned |= res;
                } else {
                    ok = false;
                }
            }
        }
        return returned;
    }

    /**
     * Sets the state of the horizontal center flag and updates the 
     * state of the hosting checkbox, if any.
     * When turned on, recenters hpos.
     * If the state is already the desired, does nothing.
     * @param _centerH desired state for center_H.
     */
    protected int set_centerH(boolean _centerH) {
        if (center_H != _centerH) {
            center_H = _centerH;
            // Turning centring on moves hpos to the midpoint; turning it off leaves hpos where it
            // is.
            if (_centerH) {
                // if turning on centerH, move hpos to the center of hcrop.
                return (H_CENTER) | maintainCenter_H();
            } else {
                return H_CENTER;
            }
        }
        return 0;
    }

    protected int set_centerV(boolean _centerV) {
        if (center_V != _centerV) {
            center_V = _centerV;
            // Turning centring on moves vpos to the midpoint; turning it off leaves vpos where it
            // is.
            if (_centerV) {
                // if turning on centerV, move vpos to the center of vcrop.
                return (V_CENTER) | maintainCenter_V();
            } else {
                return V_CENTER;
            }
        }
        return 0;
    }

    /**
     * Base method for converting "hard" VCROP into "soft" VCROP, to be 
     * sent to listener.
     */
    protected double vcrop_soft_f(int x) {
        // The leading 1.0 forces double arithmetic before the division, so the fraction is not
        // truncated to 0. Example: hard 10, step 4, height 1080 gives 40 / 1080 = 0.037.
        return 1.0 * x * vcropStep / Vmax_IN;
    }

    /**
     * Base method for converting "soft" VCROP into "hard" VCROP, in regard to vcropStep.
     */
    protected int vcrop_hard_f(double x) {
        // Rounds up, so any fractional soft value maps to the next hard step. Example: 0.04 * 1080
        // / 4 = 10.8 gives 11.
        return (int) Math.ceil(x * Vmax_IN / vcropStep);
    }

    /**
     * Base method for converting "hard" VPOS into "soft" VPOS, to be 
     * sent to listener.
     */
    protected int vpos_soft_f(int xi) {
        // vcropStep / 2 is an integer division done first. Step 4 maps hard 10 to 20, while step 5
        // also maps to 20 (10 * 2).
        return xi * (vcropStep / 2);
    }

    /**
     * Base method for converting "soft" VPOS into "hard" VPOS, in regard to vcropStep.
     */
    protected int vpos_hard_f(int x) {
        // Inverse of vpos_soft_f for even steps. Example: 20 with step 4 gives 10.
        return 2 * x / vcropStep;
    }

    /**
     * Base method for converting "hard" HCROP into "soft" HCROP, to be 
     * sent to listener.
     */
    protected double hcrop_soft_f(int xi) {
        return 1.0 * xi * hcropStep / Hmax_IN;
    }

    /**
     * Base method for converting "soft" HCROP into "hard" HCROP, in regard to hcropStep.
     */
    protected int hcrop_hard_f(double x) {
        // Rounds up like vcrop_hard_f. Example: 0.2 * 1920 / 8 = 48.
        return (int) Math.ceil(x * Hmax_IN / hcropStep);
    }

    /**
     * Base method for converting "hard" HPOS into "soft" HPOS, to be 
     * sent to listener.
     */
    protected int hpos_soft_f(int xi) {
        // hcropStep / 2 is an integer division done first. Step 4 maps hard 10 to 20. Hard
        // positions run from 0 to 2 * hcrop_s, so hcrop_s itself is the centre.
        return xi * (hcropStep / 2);
    }

    /**
     * Base method for converting "soft" HPOS into "hard" HPOS, in regard to hcropStep.
     */
    protected int hpos_hard_f(int x) {
        // Inverse of hpos_soft_f for even steps. Example: 20 with step 4 gives 10.
        return 2 * x / hcropStep;
    }

    /**
     * Base method for converting "hard" HSIZE into "soft" HSIZE, to be 
     * sent to listener. Base implementation is a nop.
     */
    protected double hSize_soft_f(int x) {
        // Base sizes stay 0 and are pushed as 0.
        return 0;
    }

    /**
     * Base method for converting "soft" HSIZE into "hard" HSIZE.
     * Base implementation is a nop.
     */
    protected int hSize_hard_f(double x) {
        return 0;
    }

    /**
     * Base method for converting "hard" VSIZE into "soft" VSIZE, to be 
     * sent to listener. Base implementation is a nop.
     */
    protected double vSize_soft_f(int x) {
        return 0;
    }

    /**
     * Base method for converting "soft" VSIZE into "hard" VSIZE.
     * Base implementation is a nop.
     */
    protected int vSize_hard_f(double x) {
        return 0;
    }

    /**
     * Base method for converting vcrop_p, hcrop_p into ana_p.
     */
    protected double ana_f() {
        // the proper way to compute Aspect
        return 1 - (1-hcrop_p)/((1-vcrop_p)*ratio);
        
    }

    /**
     * Base method for converting four 'soft' params into ana_p.
     * Only hcrop_p (x1) and vcrop_p (x2) are used.
     */
    protected double ana_f(double x1, double x2, double x3, double x4) {
        // the proper way to compute Aspect
        return 1 - (1-x1)/((1-x2)*ratio);
    }

    /**
     * Base method for converting ana_p, hcrop_p, hsize_p, vsize_p into vcrop_p.
     * Only ana_p (x1) and hcrop_p (x2) are used.
     */
    protected double vcrop_f(double x1, double x2, double x3, double x4) {
        // Inverse of the aspect formula solved for vcrop, with x1 as the aspect and x2 as hcrop.
        // Example with ratio 1: aspect 0.111 and hcrop 0.2 give 1 - 0.8 / 0.889 = 0.1. An aspect
        // of 1 or a ratio of 0 divides by zero, which yields an infinite or NaN double rather than
        // an exception.
        return 1 - (1-x2)/((1-x1)*ratio);
    }

    /**
     * Base method for converting ana_p, hcrop, vcrop, vsize into hsize.
     * For base class, it's empty.
     */
    protected double hSize_f(double x1, double x2, double x3, double x4) {
        return 0;
    }

    /**
     * Base method for converting ana_p, vcrop_p, hsize_p, vsize_p into hcrop_p.
     * Only ana_p (x1) and vcrop_p (x2) are used.
     */
    protected double hcrop_f(double x1, double x2, double x3, double x4) {
        // the proper way to compute Aspect
        return 1 - ((1-x1)*(1-x2)*ratio);
    }

    /**
     * Base method for converting ana_p, hcrop, vcrop, hsize into vsize.
     * For base class, it's empty.
     */
    protected double vSize_f(double x1, double x2, double x3, double x4) {
        return 0;
    }

    /**
     * Stores the current soft values as the lock values.
     */
    protected void processLocks() {
        ana_p_lock = ana_p;
        hcrop_p_lock = hcrop_p;
        vcrop_p_lock = vcrop_p;
    }
}
