/*
 * Drives a waveform display on top of the shared scope renderer by choosing one of nine geometry
 * presets, keyed by a zoom option from 0 to 2 and a parade option from 0 to 2. User settings are
 * exposed through an inner control adaptor. The parade option is never set directly:
 * computeParadeOption derives it from the painter's display-option bits, once at construction and
 * again on each setDisplayOption call. getCurrentPreset turns the two options into a key such as
 * "w_z1p2" and looks it up in a map filled once from the static table. The adaptor writes the
 * inherited magnification, position and graticule state and forwards trace settings to the
 * painter, casting currTracePainter for every waveform-specific call.
 */
package com.briberia.streaming.tools.media.renderer.video.mtdigitalscope;

import com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl;
import com.briberia.streaming.tools.media.util.scope.GenericScopeSubRenderer;
import com.briberia.streaming.tools.media.util.scope.PresetEntry;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The trace painter must stay an AwtDigitalWaveformPainter. The constructor and several adaptor
 * methods cast currTracePainter to that type and would throw ClassCastException otherwise.
 */
public class WaveformSubRenderer extends GenericScopeSubRenderer {

    /**
     * static table
     */
    private static final PresetEntry PRESETS_TABLE[] = {new PresetEntry("w_z0p0", 1024, 1100.0, 1100.0, 652.0, 700.0, 1.155, 0.559, 262.0, 700.0),
                                                        new PresetEntry("w_z1p0", 1024, 1100.0, 2200.0, 652.0, 1200.0, 1.155, 1.118, 262.0, 1200.0),
                                                        new PresetEntry("w_z2p0", 1024, 1100.0, 2200.0, 652.0, 350.0, 1.155, 1.118, 262.0, 350.0),
                                                        new PresetEntry("w_z0p1", 1024, 1100.0, 1100.0, 652.0, 700.0, 0.578, 0.559, 185.0, 700.0),
                                                        new PresetEntry("w_z1p1", 1024, 1100.0, 2200.0, 652.0, 1200.0, 0.578, 1.118, 185.0, 1200.0),
                                                        new PresetEntry("w_z2p1", 1024, 1100.0, 2200.0, 652.0, 350.0, 0.578, 1.118, 185.0, 350.0),
                                                        new PresetEntry("w_z0p2", 1024, 1100.0, 1100.0, 652.0, 700.0, 0.385, 0.559, 185.0, 700.0),
                                                        new PresetEntry("w_z1p2", 1024, 1100.0, 2200.0, 652.0, 1200.0, 0.385, 1.118, 185.0, 1200.0),
                                                        new PresetEntry("w_z2p2", 1024, 1100.0, 2200.0, 652.0, 350.0, 0.385, 1.118, 185.0, 350.0)};

    /**
     * Zoom part of the preset key, which setZoomOption keeps at 0 to 2. getCurrentPreset falls
     * back to the first row for any value the table lacks.
     */
    protected int currZoomOption;
    /**
     * Parade part of the preset key, always 0 to 2 as computeParadeOption produces it. It is
     * cached so setDisplayOption can tell whether the preset key changed.
     */
    private int currParadeOption;
    /**
     * Created on the first getControls call and shared until dispose clears it.
     */
    private WaveformControlAdaptor waveformControl;

    /**
     * HaspMaps with all presets
     */
    private static HashMap hm_Presets = new HashMap();

    /**
     * Cached Class for java.lang.Object, used by getControlComponent's reflective lookup. It is a
     * separate static field from the one of the same name in the vectorscope class.
     */
    static Class objectClass;


    /**
     * ctor
     */
    public WaveformSubRenderer() {
        super();
        super.createGraticule();

        // The painter is assigned before the parade option is computed, because that computation
        // reads the painter's current display option.
        currTracePainter = new AwtDigitalWaveformPainter();
        currZoomOption = 0;  //default zoom factor
        // Deriving the parade option from the painter's own starting display option keeps the
        // initial preset key in step with the painter.
        currParadeOption = computeParadeOption(((AwtDigitalWaveformPainter) currTracePainter).getDisplayOption());
    }


    /*
     * See parent for details
     */
    public void dispose() {
        super.dispose();
        // After dispose, getControls returns a new adaptor rather than the old one.
        waveformControl = null;
    }


    /*
     * See parent for details
     */
    public Object[] getControls() {
        if(waveformControl == null) {
            waveformControl = new WaveformControlAdaptor();
        }

        return new Object[] {waveformControl};
    }


    /*
     * See parent for details
     */
    protected PresetEntry getCurrentPreset() {
        // Uses the same key format as the table names; for example, zoom 2 with parade 1 gives
        // "w_z2p1".
        String name = new StringBuffer().append("w_z").append(currZoomOption).append("p").append(currParadeOption)
                                        .toString();
        PresetEntry pst = (PresetEntry) hm_Presets.get(name);
        // Every parade value computeParadeOption returns has rows for zooms 0 to 2. A miss
        // therefore needs currZoomOption outside that range, and the first row is used then.
        if(pst == null) {
            pst = PRESETS_TABLE[0];
        }

        return pst;
    }


    protected String getGraticuleName() {
        return "BASIC DIGITAL WAVEFORM";
    }


    // parade option: 0 when the parade bit (8) is off, otherwise the number of set bits among 1, 2 and 4, minus one
    private int computeParadeOption(int display_option) {
        int newParadeOption;
        // Without bit 8 the lower bits are ignored, so 7 maps to 0 just as 0 does.
        if((display_option & 8) == 0) {
            newParadeOption = 0;
        } else {
            // Counts the channel bits 1, 2 and 4 when bit 8 is set. For example, 15 (8+4+2+1)
            // counts 3 and gives 2, 9 (8+1) counts 1 and gives 0, and 11 (8+2+1) counts 2 and
            // gives 1.
            int n = 0;
            if((display_option & 1) != 0) {
                ++n;
            }
            if((display_option & 2) != 0) {
                ++n;
            }
            if((display_option & 4) != 0) {
                ++n;
            }
            // With bit 8 set and no channel bit, n is 0. That case is held at 0 rather than -1, so
            // the result stays within the table's parade range.
            newParadeOption = (n == 0) ? 0 : (n - 1);
        }
        return newParadeOption;
    }


    /**
     * fill the presets map from the presets table
     */
    static {
        // Static initialisers run in textual order, so PRESETS_TABLE and hm_Presets already exist
        // here. Each of the nine distinct names becomes its own key.
        PresetEntry[] presets = PRESETS_TABLE;
        for(int i = 0; i < presets.length; i++) {
            hm_Presets.put(presets[i].name, presets[i]);
        }
    }


    // --------------------------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------------------------
    // INNER CLASS


    class WaveformControlAdaptor implements MTDigitalScopeWaveformControl {

        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getDisplayOption()
         */
        public int getDisplayOption() {
            // Reads the display option back from the painter, which is where setDisplayOption
            // stores it. This class keeps only the derived parade option.
            return ((AwtDigitalWaveformPainter) currTracePainter).getDisplayOption();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getHMag()
         */
        public double getHMag() {
            // Horizontal and vertical magnification are separate here, set by setHMag and setVMag
            // respectively.
            return userHMagFactor;
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getPbPrOFFSET()
         */
        public int getPbPrOFFSET() {
            // The Pb/Pr offset option is held only by the painter. setPbPrOFFSETOption lets only 0
            // or 1 reach it from this adaptor.
            return ((AwtDigitalWaveformPainter) currTracePainter).getPbPrOFFSETOption();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getPos(double[])
         */
        public void getPos(double[] pos) {
            // The caller supplies the array. It needs at least two slots, horizontal shift first,
            // or this throws ArrayIndexOutOfBoundsException.
            pos[ 0 ] = userPosShiftX;
            pos[ 1 ] = userPosShiftY;
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getGraticuleIntensity()
         */
        public float getGraticuleIntensity() {
            return gratColorIntensity;
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getGraticuleColor()
         */
        public Color getGraticuleColor() {
            return gratColor;
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getTraceIntensity()
         */
        public float getTraceIntensity() {
            return currTracePainter.getColorIntensity();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getTraceColors()
         */
        public Color[] getTraceColors() {
            // Returns whatever the painter reports. From this adaptor, setTraceColors only passes
            // it arrays of exactly three colours.
            return currTracePainter.getColors();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getVMag()
         */
        public double getVMag() {
            return userVMagFactor;
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getZoomOption()
         */
        public int getZoomOption() {
            // Values 0 to 2 pass through unchanged, and anything else is reported as 0.
            int zoomOption;
            switch(currZoomOption) {
                case 0:
                    zoomOption = 0;
                    break;
                case 1:
                    zoomOption = 1;
                    break;
                case 2:
                    zoomOption = 2;
                    break;
                default:
                    zoomOption = 0;
            }
            return zoomOption;
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#resetPos()
         */
        public void resetPos() {
            // The derived trace values are recomputed straight after the user position is cleared,
            // as in setHMag, setVMag and setPos.
            resetUserPosSettings();
            recomputeFinalTraceValues();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#setDisplayOption(int)
         */
        public void setDisplayOption(int display_option) {
            // The parade option is recomputed first, so a drawing-context update runs only when
            // its value changes. Going from 9 to 11 (parade 0 to 1) updates, while going from 7 to
            // 0 (parade 0 both times) does not. The painter receives display_option afterwards in
            // every case.
            int newParadeOption = computeParadeOption(display_option);
            if(newParadeOption != currParadeOption) {
                currParadeOption = newParadeOption;
                doUpdateDrawingContext();
            }
            ((AwtDigitalWaveformPainter) currTracePainter).setDisplayOption(display_option);
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#setHMag(double)
         */
        public void setHMag(double magFactor) {
            //update internal, user magnification factor
            userHMagFactor = magFactor;

            //recompute final, magnification factors
            recomputeFinalTraceValues();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#setPbPrOFFSETOption(int)
         */
        public void setPbPrOFFSETOption(int offset_option) {
            // Only 0 and 1 reach the painter, and other values throw. No drawing-context update
            // follows in either case.
            switch(offset_option) {
                case 0:
                case 1:
                    ((AwtDigitalWaveformPainter) currTracePainter).setPbPrOFFSETOption(offset_option);
                    break;
                default:
                    throw new IllegalArgumentException("Invalid Pb/Pr offset option");
            }
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#setPos(double, double)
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
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#setGraticuleIntensity(float)
         */
        public void setGraticuleIntensity(float i) {
            // The check is inclusive, so 0.0 and 1.0 are accepted. A rejected value leaves the
            // stored intensity untouched.
            if((i < 0.0f) || (i > 1.0f)) {
                throw new IllegalArgumentException("Graticule intensity out of range");
            }

            gratColorIntensity = i;
            // The graticule painter may not exist yet. When it does, both colour and intensity are
            // reapplied, so it holds the current pair even though only one changed.
            if(currGratPainter != null) {
                currGratPainter.setColor(gratColor);
                currGratPainter.setColorIntensity(gratColorIntensity);
            }
            doUpdateDrawingContext();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#setGraticuleColor(java.awt.Color)
         */
        public void setGraticuleColor(Color color) {
            // A null colour throws before gratColor or the painter is touched.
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
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#setVMag(double)
         */
        public void setVMag(double magFactor) {
            //update internal, user magnification factor
            userVMagFactor = magFactor;

            //recompute final, magnification factors
            recomputeFinalTraceValues();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#setZoomOption(int)
         */
        public void setZoomOption(int zoom_option) {
            // Accepts 0 to 2, the zoom indices in the table, and throws otherwise without changing
            // currZoomOption. The update below then reads the new value.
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
                default:
                    throw new IllegalArgumentException("Invalid zoom option");
            }
            doUpdateDrawingContext();
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#setTraceIntensity(float)
         */
        public void setTraceIntensity(float i) {
            // Uses an inclusive 0 to 1 check. The value is kept only in the painter, and no
            // drawing-context update follows.
            if((i < 0.0f) || (i > 1.0f)) {
                throw new IllegalArgumentException("Trace intensity out of range");
            }

            currTracePainter.setColorIntensity(i);
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#setTraceColors(java.awt.Color[])
         */
        public void setTraceColors(Color[] colors) {
            // Exactly three colours are required. A null array or one of any other length throws
            // before the painter is touched.
            if((colors == null) || (colors.length != 3)) {
                throw new IllegalArgumentException("Invalid input colors array");
            }

            currTracePainter.setColors(colors);
        }


        /*
         * (non-Javadoc)
         * @see com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl#getControlComponent()
         */
        public Component getControlComponent() {
            try {
                // getClass() is the inner adaptor class, named like
                // ...mtdigitalscope.WaveformSubRenderer$WaveformControlAdaptor. The substring
                // keeps the package prefix with its trailing dot.
                String classOb1_Name = getClass().getName();
                int idx = classOb1_Name.lastIndexOf('.') + 1;
                String pkgName = classOb1_Name.substring(0, idx);
                // Looks for AAA_Tester_WaveformSubRendererDebugUI in the adaptor's own package.
                String className = new StringBuffer().append(pkgName).append("AAA_Tester_WaveformSubRendererDebugUI").toString();
                Class cls = Class.forName(className);
                Object obj = cls.newInstance();
                // Resolves setControl with one Object parameter, filling the cached objectClass on
                // first use.
                Method mtd = cls.getMethod("setControl", (objectClass == null) ? (objectClass = classForName("java.lang.Object")) : objectClass);
                mtd.invoke(obj, new Object[] {this});
                // A loaded class that is not an AWT Component yields null. Any Exception from the
                // reflective steps is caught below and also yields null.
                return (obj instanceof Component) ? (Component) obj : null;
            } catch(Exception e) {
                return null;
            }
        }
    }


    /**
     * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError
     * carrying it as cause, so callers handle no checked exception.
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

}
