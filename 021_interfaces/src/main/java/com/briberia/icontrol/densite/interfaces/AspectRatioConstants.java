package com.briberia.icontrol.densite.interfaces;

/**
 * This interface is used to define constants that are used for the
 * aspect ratio conversions. In addition, it contains correction
 * values used for compensating the aspect ratio.
 */
public interface AspectRatioConstants {
    public static final int ASPECT_RATIO_525 = 0;
    public static final int ASPECT_RATIO_625 = 1;
    
    /**
     * To double precision, the 4:3 values equal 10/11 and 12/11, and the 16:9 values equal 51/44
     * and 59/44.
     */
    public static final double ASPECT_CORRECTION_525_4_3 = 0.9090909090909091; 
    public static final double ASPECT_CORRECTION_625_4_3 = 1.0909090909090908; 
    public static final double ASPECT_CORRECTION_525_16_9 = 1.1590909090909092; 
    public static final double ASPECT_CORRECTION_625_16_9 = 1.3409090909090908; 
    /**
     * This evaluates to exactly 1.25.
     */
    public static final double ASPECT_CORRECTION_1080 = (5.0 / 4.0); 
    public static final double ASPECT_CORRECTION_720 = 1.0457516339869282; 
}
