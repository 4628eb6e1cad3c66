/*
 * Drives a vectorscope display on top of the shared scope renderer by picking one geometry preset
 * from a static table and exposing user settings through an inner control adaptor. The table is
 * copied once, at class load, into a map keyed by name. getCurrentPreset rebuilds a key such as
 * "v_z3a1" from the current zoom and amplitude options and looks it up in that map. The adaptor
 * returned by getControls reads and writes the inherited magnification, position, graticule and
 * trace-painter state. Setters that change a preset option or the graticule call
 * doUpdateDrawingContext after storing the new value. dispose drops the adaptor, so a later
 * getControls builds a fresh one.
 */
package com.briberia.streaming.tools.media.renderer.video.mtdigitalscope;

import com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl;
import com.briberia.streaming.tools.media.util.scope.GenericScopeSubRenderer;
import com.briberia.streaming.tools.media.util.scope.PresetEntry;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The only state of its own is a zoom option from 0 to 5 and an amplitude option of 0 or 1.
 * Everything else the adaptor reads or changes lives in GenericScopeSubRenderer.
 */
public class VectorScopeSubRenderer extends GenericScopeSubRenderer {

    /**
     * static table
     */
    private static final PresetEntry PRESETS_TABLE[] = { new PresetEntry("v_z0a0", 1024, 1000.0, 640.0, 480.0, 1.0, 640.0, 480.0),
                                                         new PresetEntry("v_z1a0", 1024, 1500.0, 640.0, 480.0, 1.5, 640.0, 480.0),
                                                         new PresetEntry("v_z2a0", 1024, 1500.0, 320.0, 720.0, 1.5, 320.0, 720.0),
                                                         new PresetEntry("v_z3a0", 1024, 1500.0, 960.0, 720.0, 1.5, 960.0, 720.0),
                                                         new PresetEntry("v_z4a0", 1024, 1500.0, 960.0, 240.0, 1.5, 960.0, 240.0),
                                                         new PresetEntry("v_z5a0", 1024, 1500.0, 320.0, 240.0, 1.5, 320.0, 240.0),
                                                         new PresetEntry("v_z0a1", 1024, 1000.0, 640.0, 480.0, 1.0, 640.0, 480.0),
                                                         new PresetEntry("v_z1a1", 1024, 1500.0, 640.0, 480.0, 1.5, 640.0, 480.0),
                                                         new PresetEntry("v_z2a1", 1024, 1500.0, 320.0, 720.0, 1.5, 320.0, 720.0),
                                                         new PresetEntry("v_z3a1", 1024, 1500.0, 960.0, 720.0, 1.5, 960.0, 720.0),
                                                         new PresetEntry("v_z4a1", 1024, 1500.0, 960.0, 240.0, 1.5, 960.0, 240.0),
                                                         new PresetEntry("v_z5a1", 1024, 1500.0, 320.0, 240.0, 1.5, 320.0, 240.0)};

    /**
     * Zoom part of the preset key. The adaptor setter only stores 0 to 5, and a value the table
     * lacks makes getCurrentPreset fall back to the first row.
     */
    protected int currZoomOption;
    /**
     * Amplitude part of the preset key, kept at 0 or 1 by setAmplOption. The a1 rows of the table
     * carry the same numbers as the matching a0 rows, so changing this alone selects a different
     * key but identical values.
     */
    private int currAmplOption;
    /**
     * Created on the first getControls call and reused afterwards, so every caller shares one
     * adaptor until dispose clears it.
     */
    private VectorControlAdaptor vectorscopeControl;

    /**
     * HaspMaps with all presets
     */
    private static HashMap hm_Presets = new HashMap();

    /**
     * Cached Class object for java.lang.Object. It is filled on the first getControlComponent call
     * and reused for the reflective setControl lookup.
     */
    static Class objectClass;


    /**
     * ctor
     */
    public VectorScopeSubRenderer() {
        super();
        super.createGraticule();

        // Installs the vectorscope trace painter that the adaptor's trace colour and intensity
        // methods act on. Zoom and amplitude both start at 0, which gives the key v_z0a0, the
        // first table row.
        currTracePainter = new AwtDigitalVectorPainter();
        currZoomOption = 0;
        currAmplOption = 0;
    }


    /*
     * See parent for details
     */
    public void dispose() {
        super.dispose();
        // Clearing the reference makes a getControls call after dispose build a new adaptor
        // instead of returning the old one.
        vectorscopeControl = null;
    }


    /*
     * See parent for details
     */
    public Object[] getControls() {
        if(vectorscopeControl == null) {
            vectorscopeControl = new VectorControlAdaptor();
        }

        // Callers reach the vectorscope settings through this one-element array holding the
        // adaptor.
        return new Object[] {vectorscopeControl};
    }


    /*
     * See parent for details
     */
    protected PresetEntry getCurrentPreset() {
        // Builds the key in the same form as the table names; for example, zoom 2 and amplitude 1
        // give "v_z2a1".
        String name = new StringBuffer().append("v_z").append(currZoomOption).append("a").append(currAmplOption)
                                        .toString();
        PresetEntry pst = (PresetEntry) hm_Presets.get(name);
        // The map holds every combination of zoom 0 to 5 and amplitude 0 or 1. A miss is therefore
        // possible only when a field holds a value outside those ranges, and it then yields the
        // first row instead of null.
        if(pst == null) {
            pst = PRESETS_TABLE[0];
        }

        return pst;
    }


    protected String getGraticuleName() {
        return "BASIC DIGITAL VECTORSCOPE";
    }


    /**
     * fill the presets map from the presets table
     */
    static {
        // Static initialisers run in textual order, so PRESETS_TABLE and hm_Presets already exist
        // here. Each row is indexed by its name, and since all twelve names differ, no row
        // overwrites another.
        PresetEntry[] presets = PRESETS_TABLE;
        for(int i = 0; i < presets.length; i++) {
            hm_Presets.put(presets[i].name, presets[i]);
        }
    }


    // --------------------------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------------------------
    // INNER CLASS


    class VectorControlAdaptor implements MTDigitalScopeVectorScopeControl {

       /*
        * (non-Javadoc)
        * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#getAmplOption()
        */
       public int getAmplOption() {
           // The switch returns 0 and 1 unchanged and reports any other stored value as 0.
           int retVal = 0;
           switch(currAmplOption) {
               case 0:
                   retVal = 0;
                   break;
               case 1:
                   retVal = 1;
                   break;
           }
           return retVal;
       }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#getMag()
         */
        public double getMag() {
            // setMag writes the same factor to both horizontal and vertical, so the horizontal
            // factor alone stands for the magnification.
            return userHMagFactor;
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#getPos(double[])
         */
        public void getPos(double[] pos) {
            // The caller supplies the array. It needs at least two slots, horizontal shift first,
            // or this throws ArrayIndexOutOfBoundsException.
            pos[ 0 ] = userPosShiftX;
            pos[ 1 ] = userPosShiftY;
        }



        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#getZoomOption()
         */
        public int getZoomOption() {
            // Values 0 to 5 pass through unchanged, and anything else is reported as 0.
            int retVal = 0;
            switch(currZoomOption) {
                case 0:
                    retVal = 0;
                    break;
                case 1:
                    retVal = 1;
                    break;
                case 2:
                    retVal = 2;
                    break;
                case 3:
                    retVal = 3;
                    break;
                case 4:
                    retVal = 4;
                    break;
                case 5:
                    retVal = 5;
                    break;
            }
            return retVal;
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#getGraticuleColor()
         */
        public Color getGraticuleColor() {
            return gratColor;
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#getTraceColor()
         */
        public Color getTraceColor() {
            return currTracePainter.getColor();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#getGraticuleIntensity()
         */
        public float getGraticuleIntensity() {
            return gratColorIntensity;
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#getTraceIntensity()
         */
        public float getTraceIntensity() {
            return currTracePainter.getColorIntensity();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#resetPos()
         */
        public void resetPos() {
            // The derived trace values are recomputed right after the user position is cleared,
            // the same pairing setMag and setPos use after storing new values.
            resetUserPosSettings();
            recomputeFinalTraceValues();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#setAmplOption(int)
         */
        public void setAmplOption(int ampl_option) {
            // Only 0 and 1 are accepted. Any other value throws before currAmplOption changes, so
            // the stored option always names keys present in the table.
            switch(ampl_option) {
                case 0:
                    currAmplOption = 0;
                    break;
                case 1:
                    currAmplOption = 1;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid amplitude option");
            }
            // Runs only after the new option is stored, so anything it reads through
            // getCurrentPreset sees the new key.
            doUpdateDrawingContext();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#setMag(double)
         */
        public void setMag(double magFactor) {
            //update internal, user magnification factors
            userHMagFactor = userVMagFactor = magFactor;

            //recompute final, magnification factors
            recomputeFinalTraceValues();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#setPos(double, double)
         */
        public void setPos(double hShift, double vShift) {
            //update internal, user ouput position shift
            userPosShiftX = hShift;
            // Both shifts are stored before the single recompute below, so it works from the
            // complete new position.
            userPosShiftY = vShift;

            //recompute final, output position shift, values
            recomputeFinalTraceValues();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#setZoomOption(int)
         */
        public void setZoomOption(int zoom_option) {
            // Accepts 0 to 5, the zoom indices present in the table. Any other value throws and
            // leaves currZoomOption unchanged.
            switch(zoom_option) {
                case 0:
                    currZoomOption = 0;
                    break;
                case 1:
                    currZoomOption = 1;
                    break;
                case 2:
                    currZoomOption = 2;
                    break;
                case 3:
                    currZoomOption = 3;
                    break;
                case 4:
                    currZoomOption = 4;
                    break;
                case 5:
                    currZoomOption = 5;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid zoom option");
            }
            doUpdateDrawingContext();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#setGraticuleIntensity(float)
         */
        public void setGraticuleIntensity(float i) {
            // The check is inclusive, so 0.0 and 1.0 are accepted. A rejected value leaves the
            // stored intensity as it was.
            if((i < 0.0f) || (i > 1.0f)) {
                throw new IllegalArgumentException("Graticule intensity out of range");
            }

            gratColorIntensity = i;
            // The graticule painter may not exist yet. When it does, both colour and intensity are
            // pushed to it, so it holds the current pair even though only one changed.
            if(currGratPainter != null) {
                currGratPainter.setColor(gratColor);
                currGratPainter.setColorIntensity(gratColorIntensity);
            }
            // Unlike the trace setters, the graticule setters end with a drawing-context update.
            doUpdateDrawingContext();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#setGraticuleColor(java.awt.Color)
         */
        public void setGraticuleColor(Color color) {
            // A null colour throws before gratColor changes, so neither the field nor the painter
            // receives null from here.
            if(color == null) {
                throw new IllegalArgumentException("Input color can not be null");
            }

            gratColor = color;
            if(currGratPainter != null) {
                currGratPainter.setColor(gratColor);
                currGratPainter.setColorIntensity(gratColorIntensity);
            }
            doUpdateDrawingContext();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#setTraceColor(java.awt.Color)
         */
        public void setTraceColor(Color color) {
            // Passed straight to the trace painter, with no check and no drawing-context update.
            currTracePainter.setColor(color);
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#setTraceIntensity(float)
         */
        public void setTraceIntensity(float i) {
            // Uses the same inclusive 0 to 1 check as the graticule intensity. The value is kept
            // only in the painter, and no drawing-context update follows.
            if((i < 0.0f) || (i > 1.0f)) {
                throw new IllegalArgumentException("Trace intensity out of range");
            }

            currTracePainter.setColorIntensity(i);
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl#getControlComponent()
         */
        public Component getControlComponent() {
            try {
                // getClass() returns the adaptor's own inner class, named like
                // ...mtdigitalscope.VectorScopeSubRenderer$VectorControlAdaptor. Cutting just
                // after the last dot keeps the package prefix with its trailing dot.
                String classOb1_Name = getClass().getName();
                int idx = classOb1_Name.lastIndexOf('.') + 1;
                String pkgName = classOb1_Name.substring(0, idx);
                // The debug UI is looked up in that same package under the name
                // AAA_Tester_VectorScopeDebugUI.
                String className = new StringBuffer().append(pkgName).append("AAA_Tester_VectorScopeDebugUI").toString();

                Class cls = Class.forName(className);
                Object obj = cls.newInstance();
                // setControl is resolved with a single Object parameter, and the adaptor itself is
                // passed as that argument.
                Method mtd = cls.getMethod("setControl", (objectClass == null) ? (objectClass = classForName("java.lang.Object")) : objectClass);
                mtd.invoke(obj, new Object[] {this});
                // A loaded class that is not an AWT Component yields null. Any Exception from
                // loading, instantiating or invoking is caught below and also yields null.
                return (obj instanceof Component) ? (Component) obj : null;
            } catch(Exception e) {
                return null;
            }
        }
    }


    /**
     * Loads a class by name and rethrows a missing class as NoClassDefFoundError, with the
     * ClassNotFoundException as its cause, so callers handle no checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }

} //end class
