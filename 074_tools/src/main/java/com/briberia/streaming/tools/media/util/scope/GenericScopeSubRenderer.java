package com.briberia.streaming.tools.media.util.scope;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Generic tool for scopes implementation providing most of commons functions
 */
public abstract class GenericScopeSubRenderer implements AbstractSubRenderer{

	protected AwtScopePainter currTracePainter;
	protected AwtScopeGraticule currGratPainter;
	/**
	 * Read from the static defaults at construction; later default changes do not reach this
	 * instance.
	 */
	protected Color gratColor = AwtScopeGraticule.getDefaultColor();
	protected float gratColorIntensity = AwtScopeGraticule.getDefaultColorIntensity();
	/**
	 * Latest frame from process, held by reference and repainted on every paint call.
	 */
	protected int[] holdBuffer;
	protected SourceInfo holdBufferInfo;
	protected int holdBufferLen;
	protected PresetEntry currPreset;
	private Dimension componentSize;

	private Graphics bufferG;
	private int bufferGWidth;
	private int bufferGHeight;
	
	/** Dynamic background color of this sub-renderer. */
	private Color scopeBackgroundColor = new Color(50,50,50);

	/** Magnification value (to zoom screen) used for the whole scope. */
	protected double screenZoomFactor = 1.0;
	
	/** Magnification values used for the trace (to zoom screen). */
	protected double userHMagFactor = 1.0, userVMagFactor = 1.0;
	
	/** Shift values used internally by user. */
	protected double userPosShiftX = 0.0, userPosShiftY = 0.0;
	
	/**
	 * Entries are horizontal zoom, vertical zoom, horizontal shift, vertical shift.
	 */
	private double[] _final_graticule_mat = new double[] {0.0, 0.0, 0.0, 0.0};
	
	private double[] _final_trace_mat = new double[] {0.0, 0.0, 0.0, 0.0};
	
	/** Return the transform information of current preset. */
	protected abstract PresetEntry getCurrentPreset();
	
	/** Return name of the graticule to create for the graticule painter. */
	protected abstract String getGraticuleName();
	

	/**
	 * Background and graticule are drawn into this graphics by updateBufferGraphics.
	 */
	public void setBuffG(Graphics g, int width, int height){
		bufferG = g;
		bufferGWidth = width;
		bufferGHeight = height;
	}
	
	/** Dynamically change scope background color. */
	public void setBackgroundColor(Color newColor){
		scopeBackgroundColor = newColor;
	}

	/** Returns the current background color. */
	public Color getBackgroundColor(){
		return scopeBackgroundColor;
	}	
	
	/**
	 * Dispose all resources
	 */
	public void dispose(){
		// After this, paint draws nothing and the buffer gets only the background.
		holdBuffer = null;
		currTracePainter = null;
		currGratPainter = null;
	}	
	
	public Object[] getControls(){
		return new Object[0];
	}
	
	/**
	 * Paint. this method should be called by painting thread.
	 */
	public void paint(Graphics g){
		if(currTracePainter!=null){
			// Nothing is painted until a frame with a positive length has arrived.
			if(holdBuffer!=null && holdBufferLen>0){
				currTracePainter.setData( holdBufferInfo, holdBuffer,
										  holdBufferLen );
				currTracePainter.paint(g);
			}
		}
	}
	
	/**
	 * Background is filled first so the graticule lands on top of it.
	 */
	public void updateBufferGraphics(){
		// paint background
		if(bufferG!=null){
			bufferG.setColor(scopeBackgroundColor);
			bufferG.fillRect(0,0,bufferGWidth,bufferGHeight);
			if(currGratPainter!=null) currGratPainter.paint(bufferG);
		}		
	}

	
	/**
	 * Provide frame to process
	 * @param sourceInfo		source and timing description
	 * @param inData			frame data
	 * @param inLength			frame size
	 */
	public void process(SourceInfo sourceInfo, int[] inData, int inLength){
		holdBufferInfo = sourceInfo;
		holdBuffer = inData;
		holdBufferLen = inLength;
	}
	
	
	/** Does all the processes depending on container size. */
	public void updateDrawingContext(Dimension dim){
		componentSize = dim;
		doUpdateDrawingContext();
	}

	/**
	 *  Compute zoom of graticule.
	 * Final graticule factor = xZoom*dim.factor.
	 */
	protected void recomputeFinalGraticuleValues(){
		// With refWidth 720, a 1440x1080 component gives a screen factor of 1.5, so a preset hZoom
		// of 2 becomes 3.0.
		_final_graticule_mat[0] = currPreset.grat.hZoom  * screenZoomFactor;
		_final_graticule_mat[1] = currPreset.grat.vZoom  * screenZoomFactor;
		_final_graticule_mat[2] = currPreset.grat.hShift * screenZoomFactor;
		_final_graticule_mat[3] = currPreset.grat.vShift * screenZoomFactor;
		if(currGratPainter!=null) currGratPainter.setTransform(
			// zoom :
			_final_graticule_mat[0], _final_graticule_mat[1],
			// decal :
			_final_graticule_mat[2], _final_graticule_mat[3]
		);
	}
	
	/** Creates an instance of the graticule painter. */
	protected void createGraticule(){
		String name = getGraticuleName();
		if(name!=null) currGratPainter = new AwtScopeGraticule(name);
	}
	
	
	/**
	 * Compute values to be passed to trace painter.
	 * Final trace factor = xZoom*dim.factor*user factor.
	 */
	protected void recomputeFinalTraceValues(){
		// User zoom multiplies the scaled preset zoom; user shifts are added after scaling, in
		// screen pixels.
		_final_trace_mat[0] = currPreset.trace.hZoom  * screenZoomFactor * userHMagFactor;
		_final_trace_mat[1] = currPreset.trace.vZoom  * screenZoomFactor * userVMagFactor;
		_final_trace_mat[2] = currPreset.trace.hShift * screenZoomFactor + userPosShiftX;
		_final_trace_mat[3] = currPreset.trace.vShift * screenZoomFactor + userPosShiftY;
		if(currTracePainter!=null){
			currTracePainter.setTransform(
				_final_trace_mat[0], _final_trace_mat[1],
				_final_trace_mat[2], _final_trace_mat[3]
			);
		}
	}
	
	/** Resets the trace translating values. */
	protected void resetUserPosSettings(){
		userPosShiftX = 0.0;
		userPosShiftY = 0.0;
	}	
	
	/**
	 * Does all the processes depending on preset & container size. 
	 */
	protected void doUpdateDrawingContext(){
		// The preset is refreshed even when the size below is unusable and the update stops early.
		currPreset = getCurrentPreset();

		Dimension dim = componentSize;
		if(dim==null||dim.width<=0||dim.height<=0) return;

		// Uses the smaller side. refWidth must be positive, since zero gives an infinite factor.
		screenZoomFactor = Math.min(dim.width, dim.height) / (double)currPreset.refWidth;
		
		if(currGratPainter!=null){
			// Color is set before intensity, because each call recomputes the painted color from
			// both.
			currGratPainter.setColor(gratColor);
			currGratPainter.setColorIntensity(gratColorIntensity);
		}
			
		// Transforms are set before the buffer repaint so the graticule is drawn with the new
		// matrix.
		recomputeFinalGraticuleValues();
		recomputeFinalTraceValues();
		updateBufferGraphics();
	}	
}
