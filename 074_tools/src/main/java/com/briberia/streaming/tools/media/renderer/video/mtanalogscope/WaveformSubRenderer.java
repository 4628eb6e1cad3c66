/*
 * Turns each block of scope samples into a trace four times as dense for a waveform display, and
 * exposes its settings through an inner control adaptor. process first re-initialises the preset
 * map, graticule name and buffers when the block's video format differs from the current one. It
 * then filters the samples, upsamples them twice by inserting interpolated values, and leaves the
 * result in the inherited holdBuffer fields. Presets are looked up by zoom option in a map rebuilt
 * from the NTSC or PAL table on each format change. The adaptor reads and writes the renderer's
 * fields directly and calls the inherited update methods after each change.
 */
package com.briberia.streaming.tools.media.renderer.video.mtanalogscope;

import com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl;
import com.briberia.streaming.tools.media.util.scope.GenericScopeSubRenderer;
import com.briberia.streaming.tools.media.util.scope.PresetEntry;
import com.briberia.streaming.tools.media.util.scope.SourceInfo;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Method;
import java.util.HashMap;

public class WaveformSubRenderer extends GenericScopeSubRenderer {

	// PRESETS TABLE
	// ^^^^^^^^^^^^^
	// name,      size, scaleX, scaleY, traceStartX, traceStartY, refLevel, dynFactor, gratOriginX, gratOriginY
	private static final PresetEntry[] PRESETS_TABLE_NTSC = {
		new PresetEntry("w_z0", 1024, 1190. , 1190. ,      646., 747., 0.300, 1.107 , 144., 747.),
		new PresetEntry("w_z1", 1024, 1190. , 1190. ,      646., 447., 0.300, 1.107 , 144., 447.),
		new PresetEntry("w_z2", 1024, 1190. , 1190. ,      646., 600., 0.300, 1.107 , 144., 600.),
		new PresetEntry("w_z3", 1024, 1190. , 1190. ,      646., 941., 0.300, 1.107 , 144., 941.)
	};

	// PRESETS TABLE
	// ^^^^^^^^^^^^^
	// name,      size, scaleX, scaleY, traceStartX, traceStartY, refLevel, dynFactor, gratOriginX, gratOriginY
	private static final PresetEntry[] PRESETS_TABLE_PAL = {
		new PresetEntry("w_z0", 1024, 980. , 980. ,      646., 747., 0.274, 1.267 , 189., 747.),
		new PresetEntry("w_z1", 1024, 980. , 980. ,      646., 447., 0.274, 1.267 , 189., 447.),
		new PresetEntry("w_z2", 1024, 980. , 980. ,      646., 600., 0.274, 1.267 , 189., 600.),
		new PresetEntry("w_z3", 1024, 980. , 980. ,      646., 947., 0.274, 1.267 , 189., 947.)
	};

	
	/**
	 * Held per instance; each resetPresetsHashMap call replaces it with the entries of the
	 * table passed last.
	 */
	private HashMap hm_Presets;

	/**
	 * Keys each entry by its name, so a later entry with an equal name replaces an earlier one;
	 * the tables use w_z0 to w_z3, the keys getCurrentPreset builds from the zoom option.
	 */
	private void resetPresetsHashMap(PresetEntry[] peArray) {
		hm_Presets = new HashMap();
		for (int i=0; i < peArray.length; i++) {
			hm_Presets.put(peArray[i].name, peArray[i]);
		}
	}

	/**
	 * 0 for NTSC and 1 for PAL, the codes videoFormatChanged handles.
	 */
	private int currVideoFormat;
	private String currGraticuleName;
	/**
	 * Table of the current format; getCurrentPreset falls back to its first entry.
	 */
	private PresetEntry[] PRESETS_TABLE;
	
	
	/**
	 * Sized from the first block after construction or a format change, because process allocates
	 * them only while they are null.
	 */
	private int[] buffer2x = null;
	private int[] buffer4x = null;
	
	
	/**
	 * Zoom option 0 to 3, selecting preset w_z0 to w_z3.
	 */
	private int currZoomOption;
	
	private WaveformFilter currWaveformFilter;
	
	/**
	 * The filter and the control must exist before videoFormatChanged(0) runs, since that call
	 * reads and re-applies the filter option through the control.
	 */
	public WaveformSubRenderer() {
		// initialize the member with the default trace painter 
		// for a waveform scope
		this.currTracePainter = new AwtWaveformScopePainter();
	
		// initialize the member with the default parameters
		this.currZoomOption = 0;
		this.currWaveformFilter = new WaveformFilter();
		this.myControl = new WaveformControlAdaptor();
		
		// start with the NTSC format
		videoFormatChanged(0);
	}

	/**
	 * Once the control is cleared, getControls returns an empty array.
	 */
	public void dispose() {
		super.dispose();

		this.currWaveformFilter = null;
		this.buffer2x = null;
		this.buffer4x = null;
		this.myControl = null;
	}

	public Object[] getControls() {
		if (this.myControl == null) {
			return new Object[0];
		}
		else {
			// we support only the waveform control 
			return new Object[] {this.myControl};
		}
	}
	
	
	
	public void process(SourceInfo sourceInfo, int[] inData, int inLength) {
		// check if the video format changed from the last received data block
		int thisVideoFormat = sourceInfo.getVideoFormat();
		// videoFormatChanged stores an unknown format as 0, so a source that keeps reporting it
		// repeats this re-initialisation on every block.
		if (thisVideoFormat != this.currVideoFormat) {
			// video format changed
			videoFormatChanged(thisVideoFormat);
		}


		// Only one line is drawn: 1440 samples with 2 transmitted lines give inLength 720, and
		// only the first 720 samples are used.
		if (sourceInfo.getTransmittedLines() > 1) {
			// several lines were transmitted: use the length of a single line
			inLength = inLength/sourceInfo.getTransmittedLines();
		}

		// Both buffers are sized together; with inLength 720 they hold 1440 and 2880 values.
		if (this.buffer2x == null) {
			this.buffer2x = new int[inLength*2];
			this.buffer4x = new int[inLength*4];
		}


		// apply the selected filter
		if (this.currWaveformFilter != null) {
			// inData is passed as both source and destination of the filter.
			this.currWaveformFilter.process(inData, inData, inLength);
		}
			
		// follow each sample with an interpolated value and store everything in the buffer2x
		for (int i = 0; i < inLength; i++) {
			// Even slots keep the sample, odd slots get the value interpolated halfway between
			// sample i and i+1.
			this.buffer2x[2*i] = inData[i];
			this.buffer2x[2*i+1] = filter(inData, inLength, i);
		}

		// interpolate the buffer2x the same way and store everything in the buffer4x
		for (int i = 0; i < buffer2x.length; i++) {
			// Doubling again gives four values per input sample.
			this.buffer4x[2*i] = buffer2x[i];
			this.buffer4x[2*i+1] = filter(buffer2x, buffer2x.length, i);
		}

		
		// hand the input data to the parent class
		this.holdBuffer = this.buffer4x;
		this.holdBufferLen = this.buffer4x.length;
	}

	protected PresetEntry getCurrentPreset() {
		// search the right entry in the hashmap using the current zoom factor
		String name = new StringBuffer().append("w_z").append(currZoomOption).toString();
		// Zoom option 2, for example, gives the key w_z2.
		PresetEntry pst = (PresetEntry) hm_Presets.get(name);
		// Reached only when the zoom option has no entry in the map; the first entry of the
		// current table, w_z0, is used instead.
		if (pst == null) {
			// should never happen
			pst = PRESETS_TABLE[0];
		}
		return pst;
	}

	protected String getGraticuleName() {
		return this.currGraticuleName;
	}


	/**
	 * The table must be chosen before the preset map is rebuilt from it, and the buffers are
	 * dropped so the next process call sizes them again.
	 */
	private void videoFormatChanged(int newFormat) {
		switch(newFormat) {
			case 1:
				initAttributes_PAL();
				break;
			case 0:
				initAttributes_NTSC();
				break;
			default:// unknown format
				initAttributes_null();
		}
		
		super.createGraticule();
		resetPresetsHashMap(this.PRESETS_TABLE);
		this.resetUserPosSettings();
		this.buffer2x = this.buffer4x = null;
		// Re-applies the user's filter choice under the new format: user option 1 is internal 1
		// under NTSC, and after a switch to PAL getFilterOption still reports 1, which
		// setFilterOption now maps to internal 3.
		this.myControl.setFilterOption(this.myControl.getFilterOption());
		this.doUpdateDrawingContext();
	}
	
	private void initAttributes_NTSC() {
		this.currVideoFormat = 0;
		this.PRESETS_TABLE = PRESETS_TABLE_NTSC;
		this.currGraticuleName = "BASIC NTSC WAVEFORM";
	}
	
	private void initAttributes_PAL() {
		this.currVideoFormat = 1;
		this.PRESETS_TABLE = PRESETS_TABLE_PAL;
		this.currGraticuleName = "BASIC PAL WAVEFORM";
	}
	
	private void initAttributes_null() {
		this.currVideoFormat = 0;
		this.PRESETS_TABLE = PRESETS_TABLE_NTSC;
		this.currGraticuleName = "BASIC NTSC WAVEFORM";
	}


	/**
	 * Returns the value halfway between data[index] and data[index+1] from six symmetric
	 * neighbours, weighted 2, -9, 39, 39, -9, 2; the weights sum to 64, so a constant run of 10
	 * gives (40 - 180 + 780) / 64 = 10, and integer division truncates the result.
	 */
	protected static int filter(int[] data, int dataLength, int index) {
		// Near either end the neighbours would fall outside the array, so the sample itself is
		// repeated instead of interpolated.
		if ((index <= 5) || (index >= dataLength-5)) {
			return data[index];
		}
		else {
			int val =  (2*(data[index-2] + data[index+3]) - 9*(data[index-1]+data[index+2]) + 39*(data[index]+data[index+1]))/64;
			return val;
		}
			
	}
		
		
	/**
	 * Reads and writes the enclosing renderer's fields, so every setter acts on the live renderer.
	 */
	class WaveformControlAdaptor implements MTAnalogScopeWaveformControl {
		
		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#getFilterOption()
		 */
		public int getFilterOption() {
			// Several internal options collapse to one user option: internal 1, 3 and 4 report 1,
			// internal 2 and 5 report 2, anything else 0.
			int currFilterOption = currWaveformFilter.getFilterOption();
			switch (currFilterOption) {
				case 1:
				case 3:
				case 4:
					return 1;
				case 2:
				case 5:
					return 2;
				default:
					return 0;
			}
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#getGraticuleColor()
		 */
		public Color getGraticuleColor() {
			return gratColor;
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#getGraticuleIntensity()
		 */
		public float getGraticuleIntensity() {
			return gratColorIntensity;
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#getHMag()
		 */
		public double getHMag() {
			return userHMagFactor;
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#getPos(double[])
		 */
		public void getPos(double[] pos) {
			pos[0] = userPosShiftX;
			pos[1] = userPosShiftY;
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#getTraceColor()
		 */
		public Color getTraceColor() {
			return currTracePainter.getColor();
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#getTraceIntensity()
		 */
		public float getTraceIntensity() {
			return currTracePainter.getColorIntensity();
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#getVMag()
		 */
		public double getVMag() {
			return userVMagFactor;
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#getZoomOption()
		 */
		public int getZoomOption() {
			// Any stored value outside 1 to 3 is reported as 0.
			switch (currZoomOption) {
				case 1:
					return 1;
				case 2:
					return 2;
				case 3:
					return 3;
				default:
					return 0;
			}
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#resetPos()
		 */
		public void resetPos() {
			// Trace values are recomputed so the reset position takes effect.
			resetUserPosSettings();
			recomputeFinalTraceValues();
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#setFilterOption(int)
		 */
		public void setFilterOption(int filter_option) {
			// User option 1 becomes internal 3 under PAL and internal 1 otherwise; options 0 and 2
			// pass through unchanged.
			int newFilterOption;
			switch (filter_option) {
				case 0:
					newFilterOption = 0;
					break;
				case 1:
					if (currVideoFormat == 1) {
						newFilterOption = 3;
					}
					else {
						newFilterOption = 1;
					}
					break;
				case 2:
					newFilterOption = 2;
					break;
				default:
					throw new IllegalArgumentException("Unknown waveform filtering option");
			}
			currWaveformFilter.setFilterOption(newFilterOption);
			doUpdateDrawingContext();
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#setGraticuleColor(java.awt.Color)
		 */
		public void setGraticuleColor(Color color) {
			if (color == null) throw new IllegalArgumentException("Input color can not be null");
			gratColor = color;
			// The colour is stored even when no graticule painter exists yet; when one does, it
			// receives both colour and current intensity.
			if (currGratPainter != null) { 
				currGratPainter.setColor(gratColor);
				currGratPainter.setColorIntensity(gratColorIntensity);
			}
			doUpdateDrawingContext();
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#setGraticuleIntensity(float)
		 */
		public void setGraticuleIntensity(float intensity) {
			// Intensity must lie in 0 to 1 inclusive.
			if ((intensity < 0.f) || (intensity > 1.f)) throw new IllegalArgumentException("Graticule intensity out of range");
			gratColorIntensity = intensity;
			if (currGratPainter != null) {
				currGratPainter.setColor(gratColor);
				currGratPainter.setColorIntensity(gratColorIntensity);
			}
			doUpdateDrawingContext();
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#setHMag(double)
		 */
		public void setHMag(double magFactor) {
			// recomputeFinalTraceValues applies the new factor to the trace.
			userHMagFactor = magFactor;
			recomputeFinalTraceValues();
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#setPos(double, double)
		 */
		public void setPos(double hShift, double vShift) {
			userPosShiftX = hShift;
			userPosShiftY = vShift;
			recomputeFinalTraceValues();
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#setTraceColor(java.awt.Color)
		 */
		public void setTraceColor(Color color) {
			// Unlike the graticule setters, trace setters change only the painter and do not call
			// doUpdateDrawingContext.
			currTracePainter.setColor(color);
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#setTraceIntensity(float)
		 */
		public void setTraceIntensity(float intensity) {
			if ((intensity < 0.f) || (intensity > 1.f)) throw new IllegalArgumentException("Trace intensity out of range");
			currTracePainter.setColorIntensity(intensity);
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#setVMag(double)
		 */
		public void setVMag(double magFactor) {
			userVMagFactor = magFactor;
			recomputeFinalTraceValues();
		}


		/* (non-Javadoc)
		 * @see com.briberia.streaming.tools.media.controls.MTAnalogScopeWaveformControl#setZoomOption(int)
		 */
		public void setZoomOption(int zoom_option) {
			// Only 0 to 3 are accepted, matching the preset names w_z0 to w_z3.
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
				default:
					throw new IllegalArgumentException("Unknown waveform zooming option");
			}
			doUpdateDrawingContext();
		}
		

		public Component getControlComponent() {
			// Loads, by reflection, a tester component from this package that
			// wraps this control; returns null if it is not available.
			try {
				String tmp = this.getClass().getName();
				// The index is one past the last dot, so pkgName keeps the trailing dot, giving
				// names of the form package.AAA_Tester_WaveformScopeDebugUI.
				int idx = tmp.lastIndexOf('.') + 1;
				String pkgName = tmp.substring(0, idx);
				String className = new StringBuffer().append(pkgName).append("AAA_Tester_WaveformScopeDebugUI").toString();
				Class cls = Class.forName(className);
				Object instance = cls.newInstance();
				// The Object class is looked up once and cached in objectClass; the tester must
				// have a public setControl(Object) method.
				Method mtd = cls.getMethod("setControl", new Class[] { (objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass) });
				mtd.invoke(instance, new Object[] {this});
				// setControl has already been invoked before the type check, even when the
				// instance turns out not to be a Component.
				if (!(instance instanceof Component)) {
					return null;
				}
				else {
					return (Component) instance;
				}
			}
			catch(Exception e) {
				return null;
			}
		}		
				
	}
	
	private WaveformControlAdaptor myControl;
	
	static Class objectClass;

	static Class classForName(String className) {
	    try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	        // A missing class is rethrown as NoClassDefFoundError with the original exception as
	        // its cause.
	        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	    }
	}
			
}
