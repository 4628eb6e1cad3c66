package com.briberia.streaming.tools.media.util.scope;

/** Definition class, containing informations about a scope preset. */
public class PresetEntry{
	
	/** Description of the preset. */
	public String name;

	/** Reference width. All sub-transforms are computed according to this value
	  * as the reference width. This value is used for example to compute the final
	  * scale factor from uniform zoom information.
	  */
	public int refWidth;
	
	/** Transform information for the graticule painter. */
	public InternalCalibrationEntry grat;
	
	/** Transform information for the trace painter. */
	public InternalCalibrationEntry trace;
	
	/** Basic constructor. */
	public PresetEntry(){;}
	
	/** Convenient constructor. */
	public PresetEntry(String name, int refWidth,
											  double gZoom ,
											  double ghShift, double gvShift,
											  double dZoom ,
											  double dhShift, double dvShift ){
		// One zoom value is used on both axes. The g values calibrate the graticule and the d
		// values the trace.
		this( name, refWidth,
			  gZoom, gZoom,
			  ghShift, gvShift,
			  dZoom, dZoom,
			  dhShift, dvShift );
	}
	
	/** Basic constructor to initialize all values. */
	public PresetEntry(String name, int refWidth,
											  double ghZoom, double gvZoom,
											  double ghShift, double gvShift,
											  double dhZoom, double dvZoom,
											  double dhShift, double dvShift ){
		this.name = name;
		// Divisor for the screen zoom factor, so it must not be zero.
		this.refWidth = refWidth;
		grat = new InternalCalibrationEntry(ghZoom, gvZoom, ghShift, gvShift);
		trace = new InternalCalibrationEntry(dhZoom, dvZoom, dhShift, dvShift);
	}

	/** Internal class defining the transformations parameters for each painter. */
	public static class  InternalCalibrationEntry{
		public double hZoom, vZoom;	// magnification
		/**
		 * Shifts are in reference units and are multiplied by the screen zoom factor before use.
		 */
		public double hShift, vShift;	// translation

		public InternalCalibrationEntry(double zoom, double hShift, double vShift){
			// The same zoom is applied horizontally and vertically.
			this( zoom, zoom, hShift, vShift );
		}
		public InternalCalibrationEntry(double hZoom, double vZoom, double hShift, double vShift){
			this.hZoom = hZoom;
			this.vZoom = vZoom;
			this.hShift = hShift;
			this.vShift = vShift;
		}
	}
}
