package com.briberia.icontrol.web.util.scaling;

import java.awt.Font;

/**
 * Interface defining the behavior of the classes that provide scaling.
 * 
 */
public interface ScalerProvider {

	//---- Scaled
	
    /**
     * Scale an integer
     * @param normalized some normalized integer
     * @return an integer appropriate to the scale factor
     */
    int getScaled(int normalized);
    
    
    /**
     * Scale a float
     * @param normalized some normalized float
     * @return a float appropriate to the scale factor
     */
    float getScaled(float normalized);
    
    
    /**
     * Scale a double
     * @param normalized some normalized double
     * @return a double appropriate to the scale factor
     */
    double getScaled(double normalized);
    
    
    //---- Normalized
	
	/**
	 * Get a normalized integer, given an scaled integer 
	 * @param scaled some integer that has been scaled
	 * @return a normalized value
	 */
	public int getNormalized(int scaled);
	
	
	/**
	 * Get a normalized float, given an scaled float
	 * @param scaled some float that has been scaled
	 * @return a normalized value
	 */
	public float getNormalized(float scaled);
	
	
	/**
	 * Get a normalized double, given an scaled double
	 * @param scaled some double that has been scaled
	 * @return a normalized value
	 */
	public double getNormalized(double scaled);
	
	
	//---- Fonts
	
	/**
	 * the input font scaled by the provider
	 * @param      normalized   normalized font
     * @return the desired scaled font
     */
    Font getUIScaledFont(Font normalized);

}
