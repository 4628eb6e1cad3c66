package com.briberia.streaming.tools.media.util.scope;

import java.awt.Color;
import java.awt.Graphics;

/** Trace painter used as sub-part of GenericScopeSubRenderer to paint it.
  * @see com.briberia.streaming.tools.media.util.scope.GenericScopeSubRenderer
  */
public abstract class AwtScopePainter{
	
	// Data from source - Set by GenericScopeSubRenderer
	protected int[] data;
	/**
	 * Count of valid entries in data, as given to setData.
	 */
	protected int dataLength;
	protected SourceInfo dataInfo;

	// Paint data & info : 
	protected double[] mat;
	/**
	 * Set true by every setTransform; nothing in this class clears it.
	 */
	protected boolean needToDoTransform=true;
	protected int trace_option=0;
	/** Selector of the paint information. */
	protected int style_option=0;
	private static Color defaultFgColor = Color.green;
	protected float colorIntensity = 0.8f;
	/**
	 * fgcolors matches baseColors index for index, each scaled by colorIntensity.
	 */
	protected Color[] baseColors;
	protected Color[] fgcolors;

	// Constructor :
	public AwtScopePainter(){
		// Default color, full intensity, no transform :
		setColor(defaultFgColor);
		// Called after setColor so the actual colors are recomputed at full intensity.
		setColorIntensity(1.0f);
		// Scale 1 with Y negated, as the 3-argument form always flips Y.
		setTransform(1.0,0.0,0.0);
	}

	/** Changes the default color of the scope painter to given color. */
	public static void setDefaultColor(Color color){
		if(color!=null) defaultFgColor = color;
	}

	/** Returns the default color of the scope painter. */
	public static Color getDefaultColor(){
		return defaultFgColor;
	}

	/** Sets the transformation matrix. The input array is a double[9] with
	  * parameters for the following form
	  *     mat00 mat01 mat02
	  *     mat10 mat11 mat12
	  *     mat20 mat21 mat22
	  * with mat20=mat21=0. and mat22=1.
	  * Thus the final corresponding matrix is
	  *     mat00 mat01 mat02
	  *     mat10 mat11 mat12
	  *     0.    0.    1.
	  */
	public void setTransform(double[] mat_3x3){
		if((mat_3x3==null)||(!(mat_3x3.length==9))) 
			throw new IllegalArgumentException("Input array must be a double[9]");
		// copy in the member var :
		mat = new double[9];
		// Copied, so later edits to the caller's array do not change the painter's matrix.
		System.arraycopy(mat_3x3,0,mat,0,mat.length);
			needToDoTransform = true;
	}
	

	/** Sets the transformation matrix. Parameters are just following
	  * the (facilitating) coding way. Expected matrix is then of the form
	  *     factor_x     0.           translation_x
	  *     0.           -factor_x    translation_y
	  */
	public void setTransform(double factor_x, double translation_x, double translation_y){
		// With factor 2 and translation (10, 300), the point (5, 20) maps to (20, 260).
		double[] mat_3x3 = new double[] {factor_x, 0.0,      translation_x,
							 0.0,      -factor_x, translation_y,
							 0.0,      0.0,      1.0             };
		setTransform(mat_3x3);
	}


	/** Sets the transformation matrix with various factor x & y.
	  * Parameters are just following
	  * the (facilitating) coding way.
	  * Expected matrix is then of the form
	  *     factor_x     0.           translation_x
	  *     0.           -factor_y    translation_y
	  */
	public void setTransform(double factor_x, double factor_y, double translation_x, double translation_y){
		double[] mat_3x3 = new double[] {factor_x, 0.0,      translation_x,
							 0.0,      -factor_y, translation_y,
							 0.0,      0.0,      1.0             };
		setTransform(mat_3x3);
	}


	/** Method used by GenericScopeSubRenderer to tell the new values
	  * of frame to be displayed and or source & timing Information
	  */
	public void setData(SourceInfo dataInfo, int[] data, int dataLength){
		this.dataInfo = dataInfo;
		// Stores the caller's array reference without copying it.
		this.data = data;
		this.dataLength = dataLength;
	}

	/** Set the color to be used to paint the trace.
	  */
	public void setColor(Color color){
		setColors(new Color[] {color});
	}

	/** Retrieves the base color used by this painter. The returned
	  * value is null if no color was set.
	  */
	public Color getColor(){
		if(baseColors==null) return null;
		// Returns the first of the base colors.
		return baseColors[0];
	}
	

	/** Set the colors & nbr_colors to be used to paint the trace.
	  */
	public void setColors(Color[] colors){
		// Copied, so later edits to the caller's array do not affect the painter.
		baseColors = new Color[colors.length];
		System.arraycopy(colors, 0, baseColors, 0, colors.length);
		initActualColor();
	}

	/** Retrieves the base colors used by this painter. The returned
	  * value is null if no color was set.
	  */
	public Color[] getColors(){
		// Returns the internal array; editing it does not recompute fgcolors.
		return baseColors;
	}


	/** method to implement and to call to do this operation...:) */
	public abstract void paint(Graphics g);

	
	/** Sets the trace paint option.
	  * @param trace_option - option to be used
	  */
	public void setTraceOption(int trace_option){
		this.trace_option = trace_option;
	}

	/** Retrieves current trace paint option.
	  * @return int - integer option id
	  */
	public int getTraceOption(){
		return trace_option;
	}

	public void setStyleOption(int style_option){
		this.style_option = style_option;
	}

	public int getStyleOption(){
		return style_option;
	}

	/** Method retrieving data & output type.
	  * Default is false for mixed. Should be changed by trace painters
	  * depending on it.
	  */
	public boolean isWaveform(){
		return false;
	}
		
	/** Method retrieving data & output type.
	  * Default is false for mixed. Should be changed by trace painters
	  * depending on it.
	  */
	public boolean isVector(){
		return false;
	}

	/** Returns the current intensity (brightness) applied on traces. This value 
	  * should be in [0.0, 1.0].
	  */
	public float getColorIntensity(){
		return colorIntensity;
	}

	
	/** Sets the intensity (brightness) value to apply on traces. Changes color as a
	  * movement on a color line defined from black to current color.
	  * Any i value is first limited to [0.0, 1.0].
	  */
	public void setColorIntensity(float i){
		// Out-of-range values are clamped, so 1.5 becomes 1.0.
		if(i<0.0f){ i=0.0f; }
		else if(i>1.0f){ i=1.0f; }
		colorIntensity = i;
		initActualColor();
	}


	// Compute color to apply like color intensity defines ...
	protected void initActualColor(){
		// Falls back to the default color at full intensity when no colors are set.
		if(baseColors==null){
			baseColors=new Color[] {defaultFgColor};
			colorIntensity=1.0f;
		}
		// Reallocated only when the number of colors changed.
		if( (fgcolors==null)
				|| (fgcolors.length!=baseColors.length) ){
			fgcolors = new Color[baseColors.length];
		}
		for(int i=0; i<baseColors.length; i++){
			// Each channel is scaled toward black, so (0,255,0) at 0.5 gives (0,127,0).
			fgcolors[i] = new Color( (int)(baseColors[i].getRed()   * colorIntensity),
									 (int)(baseColors[i].getGreen() * colorIntensity),
									 (int)(baseColors[i].getBlue()  * colorIntensity)    );
		}
	}
		

}// end class AwtScopePainter
