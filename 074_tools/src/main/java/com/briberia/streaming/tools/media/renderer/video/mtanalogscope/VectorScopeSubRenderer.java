/*
 * Draws a vectorscope trace for NTSC or PAL video on top of the generic scope renderer. Each
 * process call compares the source's video format with the current one and, on a change, swaps in
 * that format's preset table, calculator, graticule name and control adaptor. It then runs the
 * calculator over the input samples into the hold buffer. A preset is looked up from a key built
 * from the zoom, amplitude and setup options, and recomputeFinalTraceValues folds it together with
 * screen zoom, user magnification, pan and rotation into a 3x3 matrix for the trace painter. The
 * inner adaptor classes read and change these settings for listeners; option setters refresh the
 * whole drawing context, while pan, rotation and magnification setters only rebuild the matrix.
 */
package com.briberia.streaming.tools.media.renderer.video.mtanalogscope;

import com.briberia.streaming.tools.media.controls.MTAnalogPALScopeVectorScopeControl;
import com.briberia.streaming.tools.media.controls.MTAnalogScopeVectorScopeControl;
import com.briberia.streaming.tools.media.util.scope.GenericScopeSubRenderer;
import com.briberia.streaming.tools.media.util.scope.PresetEntry;
import com.briberia.streaming.tools.media.util.scope.SourceInfo;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class VectorScopeSubRenderer extends GenericScopeSubRenderer{
	private static final Logger log = Logger.getLogger(VectorScopeSubRenderer.class);

/* --------------------------------------------------------------- */

	private static final PresetEntry[] 		PRESETS_TABLE_NTSC 	 = {

		new PresetEntry("v_z0a0s0", 1024, 1000.0, 640.0, 510.0, 0.6523, 640.0, 510.0),
		new PresetEntry("v_z1a0s0", 1024, 1500.0, 640.0, 510.0, 0.9785, 640.0, 510.0),
		new PresetEntry("v_z2a0s0", 1024, 1500.0, 320.0, 750.0, 0.9785, 320.0, 750.0),
		new PresetEntry("v_z3a0s0", 1024, 1500.0, 960.0, 750.0, 0.9785, 960.0, 750.0),
		new PresetEntry("v_z4a0s0", 1024, 1500.0, 960.0, 270.0, 0.9785, 960.0, 270.0),
		new PresetEntry("v_z5a0s0", 1024, 1500.0, 320.0, 270.0, 0.9785, 320.0, 270.0),

		new PresetEntry("v_z0a0s1", 1024, 1000.0, 640.0, 510.0, 0.6050, 640.0, 510.0),
		new PresetEntry("v_z1a0s1", 1024, 1500.0, 640.0, 510.0, 0.9075, 640.0, 510.0),
		new PresetEntry("v_z2a0s1", 1024, 1500.0, 320.0, 750.0, 0.9075, 320.0, 750.0),
		new PresetEntry("v_z3a0s1", 1024, 1500.0, 960.0, 750.0, 0.9075, 960.0, 750.0),
		new PresetEntry("v_z4a0s1", 1024, 1500.0, 960.0, 270.0, 0.9075, 960.0, 270.0),
		new PresetEntry("v_z5a0s1", 1024, 1500.0, 320.0, 270.0, 0.9075, 320.0, 270.0),

		new PresetEntry("v_z0a1s0", 1024, 1000.0, 640.0, 510.0, 0.4906, 640.0, 510.0),
		new PresetEntry("v_z1a1s0", 1024, 1500.0, 640.0, 510.0, 0.7359, 640.0, 510.0),
		new PresetEntry("v_z2a1s0", 1024, 1500.0, 320.0, 750.0, 0.7359, 320.0, 750.0),
		new PresetEntry("v_z3a1s0", 1024, 1500.0, 960.0, 750.0, 0.7359, 960.0, 750.0),
		new PresetEntry("v_z4a1s0", 1024, 1500.0, 960.0, 270.0, 0.7359, 960.0, 270.0),
		new PresetEntry("v_z5a1s0", 1024, 1500.0, 320.0, 270.0, 0.7359, 320.0, 270.0),

		new PresetEntry("v_z0a1s1", 1024, 1000.0, 640.0, 510.0, 0.4554, 640.0, 510.0),
		new PresetEntry("v_z1a1s1", 1024, 1500.0, 640.0, 510.0, 0.6831, 640.0, 510.0),
		new PresetEntry("v_z2a1s1", 1024, 1500.0, 320.0, 750.0, 0.6831, 320.0, 750.0),
		new PresetEntry("v_z3a1s1", 1024, 1500.0, 960.0, 750.0, 0.6831, 960.0, 750.0),
		new PresetEntry("v_z4a1s1", 1024, 1500.0, 960.0, 270.0, 0.6831, 960.0, 270.0),
		new PresetEntry("v_z5a1s1", 1024, 1500.0, 320.0, 270.0, 0.6831, 320.0, 270.0)
		
	};

	/**
	 * Holds the same 24 keys as the NTSC table (zoom 0 to 5, amplitude 0 to 1, setup 0 to 1). Here
	 * every s1 row repeats its s0 row, so in PAL the setup option picks an entry with identical
	 * values, while in NTSC s1 gives smaller values than s0.
	 */
	private static final PresetEntry[] 		PRESETS_TABLE_PAL 	 = {

		new PresetEntry("v_z0a0s0", 1024, 1000.0, 640.0, 510.0, 0.6302, 640.0, 510.0),
		new PresetEntry("v_z1a0s0", 1024, 1500.0, 640.0, 510.0, 0.9453, 640.0, 510.0),
		new PresetEntry("v_z2a0s0", 1024, 1500.0, 320.0, 750.0, 0.9453, 320.0, 750.0),
		new PresetEntry("v_z3a0s0", 1024, 1500.0, 960.0, 750.0, 0.9453, 960.0, 750.0),
		new PresetEntry("v_z4a0s0", 1024, 1500.0, 960.0, 270.0, 0.9453, 960.0, 270.0),
		new PresetEntry("v_z5a0s0", 1024, 1500.0, 320.0, 270.0, 0.9453, 320.0, 270.0),

		new PresetEntry("v_z0a0s1", 1024, 1000.0, 640.0, 510.0, 0.6302, 640.0, 510.0),
		new PresetEntry("v_z1a0s1", 1024, 1500.0, 640.0, 510.0, 0.9453, 640.0, 510.0),
		new PresetEntry("v_z2a0s1", 1024, 1500.0, 320.0, 750.0, 0.9453, 320.0, 750.0),
		new PresetEntry("v_z3a0s1", 1024, 1500.0, 960.0, 750.0, 0.9453, 960.0, 750.0),
		new PresetEntry("v_z4a0s1", 1024, 1500.0, 960.0, 270.0, 0.9453, 960.0, 270.0),
		new PresetEntry("v_z5a0s1", 1024, 1500.0, 320.0, 270.0, 0.9453, 320.0, 270.0),

		new PresetEntry("v_z0a1s0", 1024, 1000.0, 640.0, 510.0, 0.4738, 640.0, 510.0),
		new PresetEntry("v_z1a1s0", 1024, 1500.0, 640.0, 510.0, 0.7107, 640.0, 510.0),
		new PresetEntry("v_z2a1s0", 1024, 1500.0, 320.0, 750.0, 0.7107, 320.0, 750.0),
		new PresetEntry("v_z3a1s0", 1024, 1500.0, 960.0, 750.0, 0.7107, 960.0, 750.0),
		new PresetEntry("v_z4a1s0", 1024, 1500.0, 960.0, 270.0, 0.7107, 960.0, 270.0),
		new PresetEntry("v_z5a1s0", 1024, 1500.0, 320.0, 270.0, 0.7107, 320.0, 270.0),

		new PresetEntry("v_z0a1s1", 1024, 1000.0, 640.0, 510.0, 0.4738, 640.0, 510.0),
		new PresetEntry("v_z1a1s1", 1024, 1500.0, 640.0, 510.0, 0.7107, 640.0, 510.0),
		new PresetEntry("v_z2a1s1", 1024, 1500.0, 320.0, 750.0, 0.7107, 320.0, 750.0),
		new PresetEntry("v_z3a1s1", 1024, 1500.0, 960.0, 750.0, 0.7107, 960.0, 750.0),
		new PresetEntry("v_z4a1s1", 1024, 1500.0, 960.0, 270.0, 0.7107, 960.0, 270.0),
		new PresetEntry("v_z5a1s1", 1024, 1500.0, 320.0, 270.0, 0.7107, 320.0, 270.0)

	};

/* --------------------------------------------------------------- */

	private VectorScopeCalculator			currVSCalculator;

/* --------------------------------------------------------------- */

	private double										userRotDegree		= 0.00;

/* -------------------------------------------------------------- */

	private PresetEntry[]									PRESETS_TABLE;

// attributes below define current state of the renderer
	private int												currVideoFormat;
	private String											currGraticuleName;
	/**
	 * Zoom holds 0 to 5, amplitude and setup hold 0 or 1; the adaptor setters reject anything
	 * else, so every combination has a key in both tables.
	 */
	private int												currZoomOption;
	private int												currAmplOption;
	private int												currSetupOption;
	
/* --------------------------------------------------------------- */

	/* 3x3 transform matrix for the trace, recomputed in recomputeFinalTraceValues */
	private double[]									 _final_trace_vector_mat3x3	= {
			0, 0, 0,
			0, 0, 0,
			0, 0, 0
		};

/* --------------------------------------------------------------- */

	private VectorControlAdaptor			myControl;

	/**
	 * This map belongs to each instance. A format change in an instance rebuilds it from that
	 * instance's table.
	 */
	private HashMap<String, PresetEntry>	hm_Presets;
	/**
	 * Builds a new map instead of clearing the old one; entries are keyed by name, so a repeated
	 * name would keep the later entry.
	 */
	private void resetPresetsHashMap( PresetEntry[] _ptab ) {
		hm_Presets = new HashMap<String, PresetEntry>();
		for( int i=0; i<_ptab.length; ++i )
			hm_Presets.put(_ptab[i].name, _ptab[i]);
	}

	/* default constructor - basic settings */
	public VectorScopeSubRenderer() {
		// The options are set before videoFormatChanged so that its closing doUpdateDrawingContext
		// sees the defaults, which make the key v_z0a0s0.
		currZoomOption = 0;
		currAmplOption = 0;
		currSetupOption = 0;
		// The painter has to exist before videoFormatChanged, because recomputeFinalTraceValues
		// only hands it the matrix when it is non-null.
		currTracePainter = new AwtVectorScopePainter();
		// Called explicitly because currVideoFormat already starts at 0, so process would never
		// see format 0 as a change and the NTSC calculator and presets would never be set up.
		videoFormatChanged(0);
	}

	/**
	 * After dispose getControls returns an empty array, and process clears the hold buffer and
	 * logs a warning until a format change creates a new calculator.
	 */
	public void dispose() {
		super.dispose();
		currVSCalculator = null;
		myControl = null;
	}

	public Object[] getControls() {
		if( myControl == null )
			return new Object[] {};
		return new Object[] { myControl };
	}

// =======================================================
// =======================================================

	public void process(SourceInfo sourceInfo, int[] inData, int inLength) {
		// first of all, do CHECK for format change
		int thisVideoFormat = sourceInfo.getVideoFormat();
		// currVideoFormat is written only by the initAttributes methods, so this comparison is
		// what triggers the full reset of presets, graticule and user pan and rotation.
		if( thisVideoFormat != currVideoFormat )
			videoFormatChanged( thisVideoFormat );
		if( currVSCalculator != null ) {
			holdBuffer = currVSCalculator.calculateVectorScope(sourceInfo, inData, inLength);
			// The stored length is the input sample count, not a length taken from the
			// calculator's result.
			holdBufferLen = inLength;
		}
		else {
			// With no calculator the hold buffer is cleared, so nothing is left to draw for this
			// call.
			holdBuffer = null;
			holdBufferLen = 0;
			log.warn("[process] Source video format not supported");
		}
	}

// =======================================================
// =======================================================

	/* this method is set as protected to be called from superclass * */
	protected PresetEntry getCurrentPreset() {
		// For example zoom 2, amplitude 1 and setup 0 give "v_z2a1s0". Because the setters limit
		// the range, the fallback to the table's first entry (v_z0a0s0) is reached only when the
		// map lacks the key.
		String name = "v_z" +currZoomOption + "a" +currAmplOption + "s" +currSetupOption;
		PresetEntry pst = hm_Presets.get(name);
		if( pst == null )
			pst = PRESETS_TABLE[0];
		return pst;
	}

	protected String getGraticuleName() {
		return currGraticuleName;
	}

	/* this method is called by super class (for ie user pan postion stuff) * */
	protected void recomputeFinalTraceValues() {
		// userRotDegree is in degrees; Math.cos and Math.sin take radians.
		final double cos_rot = Math.cos(Math.toRadians(userRotDegree));
		final double sin_rot = Math.sin(Math.toRadians(userRotDegree));
		final double hZ = (currPreset.trace.hZoom)*(screenZoomFactor)*(userHMagFactor);
		// The vertical scale also uses userHMagFactor; setMag always sets userVMagFactor to the
		// same value, so the result matches.
		final double vZ = (currPreset.trace.vZoom)*(screenZoomFactor)*(userHMagFactor);
		// The matrix maps a trace point (u, v) to x = hZ*cos*u + vZ*sin*v + shiftX and y =
		// hZ*sin*u - vZ*cos*v + shiftY. At 0 degrees this is x = hZ*u + shiftX and y = -vZ*v +
		// shiftY; at 90 degrees it becomes x = vZ*v + shiftX and y = hZ*u + shiftY.
		_final_trace_vector_mat3x3[0] = hZ * cos_rot;
		_final_trace_vector_mat3x3[1] = vZ * sin_rot;
		// The preset shift is scaled by screen zoom only; the user pan is added afterwards in
		// screen units, so magnification does not move the centre.
		_final_trace_vector_mat3x3[2] = (currPreset.trace.hShift)*(screenZoomFactor) + userPosShiftX;
		_final_trace_vector_mat3x3[3] = hZ * sin_rot;
		// The negated term flips the vertical axis, because AWT screen y grows downward.
		_final_trace_vector_mat3x3[4] =-vZ * cos_rot;
		_final_trace_vector_mat3x3[5] = (currPreset.trace.vShift)*(screenZoomFactor) + userPosShiftY;
		// A fixed bottom row of 0, 0, 1 keeps the transform affine.
		_final_trace_vector_mat3x3[6] = 0;
		_final_trace_vector_mat3x3[7] = 0;
		_final_trace_vector_mat3x3[8] = 1;
		if( currTracePainter != null )
			currTracePainter.setTransform(_final_trace_vector_mat3x3);
	}

	/**
	 * Clears only the angle; callers must rebuild the matrix themselves, as resetRot does and as
	 * videoFormatChanged does through doUpdateDrawingContext.
	 */
	private void resetUserRotSettings() {
		userRotDegree = 0.00;
	}

	/* change video format this renderer is displaying: 0 is NTSC, 1 is PAL;
		anything else falls back to NTSC settings without a calculator */
	private void videoFormatChanged( int newFormat ) {
		// 1 selects PAL and 0 selects NTSC; any other value gets NTSC settings with no calculator.
		switch( newFormat ) {
		case 1:
			initAttributes_PAL();
			break;
		case 0:
			initAttributes_NTSC();
			break;
		default:
			initAttributes_null();
			break;
		}
		// Runs after the init method so the graticule is created while currGraticuleName and
		// PRESETS_TABLE already hold the new format's values.
		super.createGraticule();
		// The map must be rebuilt from the new table, or getCurrentPreset would keep returning the
		// previous format's entries.
		resetPresetsHashMap(PRESETS_TABLE);
		// Pan and rotation go back to their defaults on each format change, but the zoom,
		// amplitude and setup options are kept.
		resetUserPosSettings();
		resetUserRotSettings();
		doUpdateDrawingContext();
	}

	private void initAttributes_NTSC() {
		currVideoFormat = 0;
		PRESETS_TABLE = PRESETS_TABLE_NTSC;
		currGraticuleName = "BASIC NTSC VECTORSCOPE";
		currVSCalculator = new NTSCVectorScopeCalculator();
		// A new adaptor replaces the old one on each format change. An adaptor obtained earlier is
		// an inner instance of this same renderer, so calls through it still change this
		// renderer's state.
		myControl = new VectorControlAdaptor();
	}

	private void initAttributes_PAL() {
		currVideoFormat = 1;
		PRESETS_TABLE = PRESETS_TABLE_PAL;
		currGraticuleName = "BASIC PAL VECTORSCOPE";
		currVSCalculator = new PALVectorScopeCalculator();
		myControl = new VectorControlAdaptorPAL();
	}

	/**
	 * Keeps NTSC presets and graticule so drawing can go on, but with a null calculator process
	 * produces no trace data.
	 */
	private void initAttributes_null() {
		currVideoFormat = 0;
		PRESETS_TABLE = PRESETS_TABLE_NTSC;
		currGraticuleName = "BASIC NTSC VECTORSCOPE";
		currVSCalculator = null;
		myControl = new VectorControlAdaptor();
	}

	/* helper class: is like user "remote" communication with classes that
		"want to listen" * */
	class VectorControlAdaptor implements MTAnalogScopeVectorScopeControl {

		/**
		 * Any stored value other than 1 reads as 0; since setAmplOption only stores 0 or 1, this
		 * returns the stored option.
		 */
		public int getAmplOption() {
			switch (currAmplOption) {
			case 1:
				return 1;
			default:
				return 0;
			}
		}

		public Color getGraticuleColor() {
			return gratColor;
		}

		public float getGraticuleIntensity() {
			return gratColorIntensity;
		}

		public double getMag() {
			return userHMagFactor;
		}

		/* outPoz must be valid, non-null */
		public void getPos(double[] outPoz) {
			// The caller supplies the array, which needs at least two elements; x goes to index 0
			// and y to index 1.
			outPoz[0] = userPosShiftX;
			outPoz[1] = userPosShiftY;
		}

		public double getRotDegree() {
			return userRotDegree;
		}

		public int getSetupOption() {
			switch (currSetupOption) {
			case 1:
				return 1;
			default:
				return 0;
			}
		}

		public Color getTraceColor() {
			// Trace colour and intensity live in the painter, not in renderer fields.
			return currTracePainter.getColor();
		}

		public float getTraceIntensity() {
			return currTracePainter.getColorIntensity();
		}

		public int getZoomOption() {
			switch (currZoomOption) {
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			default:
				return 0;
			}
		}

		/**
		 * Only the matrix is rebuilt here; the drawing context is not refreshed.
		 */
		public void resetPos() {
			resetUserPosSettings();
			recomputeFinalTraceValues();
		}

		public void resetRot() {
			resetUserRotSettings();
			recomputeFinalTraceValues();
		}

		/**
		 * An invalid option throws before any state changes. A valid one triggers
		 * doUpdateDrawingContext because a different option selects a different preset.
		 */
		public void setAmplOption(int ampl_option) {
			switch (ampl_option) {
			case 0:
				currAmplOption = 0;
				break;
			case 1:
				currAmplOption = 1;
				break;
			default:
				throw new IllegalArgumentException(
						"Unknown source amplitude option");
			}
			doUpdateDrawingContext();
		}

		public void setGraticuleColor(Color color) {
			if (color == null)
				throw new IllegalArgumentException("Input color can not be null");
			gratColor = color;
			// The colour is stored even when no graticule painter exists yet.
			if (currGratPainter != null) {
				currGratPainter.setColor(gratColor);
				currGratPainter.setColorIntensity(gratColorIntensity);
			}
			doUpdateDrawingContext();
		}

		/**
		 * intensityFloat must be within (0.0f...1.0f) interval
		 */
		public void setGraticuleIntensity(float intensityFloat) {
			// Both ends are inclusive, so 0.0f and 1.0f are accepted.
			if ((intensityFloat < 0.0f) || (intensityFloat > 1.0f))
				throw new IllegalArgumentException(
						"Graticule intensity out of range");
			gratColorIntensity = intensityFloat;
			if (currGratPainter != null) {
				currGratPainter.setColor(gratColor);
				currGratPainter.setColorIntensity(gratColorIntensity);
			}
			doUpdateDrawingContext();
		}

		public void setMag(double magFactor) {
			// Both magnification fields take the same value, which recomputeFinalTraceValues
			// relies on when it uses userHMagFactor for both axes.
			userHMagFactor = userVMagFactor = magFactor;
			recomputeFinalTraceValues();
		}

		public void setPos(double hShift, double vShift) {
			userPosShiftX = hShift;
			userPosShiftY = vShift;
			recomputeFinalTraceValues();
		}

		public void setRotDegree(double degree) {
			userRotDegree = degree;
			recomputeFinalTraceValues();
		}

		public void setSetupOption(int setup_option) {
			switch (setup_option) {
			case 0:
				currSetupOption = 0;
				break;
			case 1:
				currSetupOption = 1;
				break;
			default:
				throw new IllegalArgumentException(
						"Unknown source setup option");
			}
			doUpdateDrawingContext();
		}

		public void setTraceColor(Color color) {
			// Only the painter changes here; there is no drawing context refresh, unlike
			// setGraticuleColor.
			currTracePainter.setColor(color);
		}

		/**
		 * intensityFloat must be within (0.0f...1.0f) interval
		 */
		public void setTraceIntensity(float intensityFloat) {
			if ((intensityFloat < 0.0f) || (intensityFloat > 1.0f))
				throw new IllegalArgumentException(
						"Trace intensity out of range");
			currTracePainter.setColorIntensity(intensityFloat);
		}

		/**
		 * The accepted values 0 to 5 match the z0 to z5 keys in both preset tables.
		 */
		public void setZoomOption(int zoom_option) {
			switch (zoom_option) {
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
				throw new IllegalArgumentException("Unknown zoom option");
			}
			doUpdateDrawingContext();
		}

		/** Loads a debug UI class from this package by reflection, if present **/
		public Component getControlComponent() {
			// The class name is built from this adaptor's package, e.g.
			// "com.briberia.streaming.tools.media.renderer.video.mtanalogscope.AAA_Tester_VectorScopeDebugUI".
			// Any failure returns null, and so does an instance that is not a Component.
			try {
				String tmp = this.getClass().getName();
				// The index points just past the last dot, so the package name keeps its trailing
				// dot. For an inner class the name also contains the outer class name after a '$',
				// which is kept as part of the prefix.
				final int idx = tmp.lastIndexOf('.') + 1;
				final String pkgName = tmp.substring(0, idx);
				final String className = pkgName+"AAA_Tester_VectorScopeDebugUI";
				Class cls = Class.forName(className);
				// newInstance needs an accessible no-argument constructor; without one the
				// exception is swallowed below.
				Object instance = cls.newInstance();
				// getMethod finds only public methods, so the loaded class must declare a public
				// setControl(Object).
				Method mtd = cls.getMethod("setControl", new Class[]{Object.class});
				// The adaptor passes itself, so the loaded UI drives this renderer through the
				// control interface.
				mtd.invoke(instance, new Object[]{this});
				if ( instance instanceof Component )
				    return (Component)instance;
			} catch (Exception e) {
			}
			return null;
		}
	}

	/* helper class */
	class VectorControlAdaptorPAL extends VectorControlAdaptor implements MTAnalogPALScopeVectorScopeControl {

		/**
		 * Adds the PAL control interface to the same behaviour and shared renderer state as the
		 * base adaptor.
		 */
		VectorControlAdaptorPAL() {
			super();
		}

		public int getVectorDisplayMode() {
			return 0;
		}

		public void setVectorDisplayMode(int vector_display) {
		}

	}
}
