/*
 * A JMF YUV video format that also carries a pixel depth and a pixel-format code. Both are set
 * once in the constructor, then compared in equals and appended in toString.
 */
package com.briberia.streaming.tools.media.format;

import java.awt.Dimension;

import javax.media.format.YUVFormat;

public class RGBToYUVFormat extends YUVFormat
{


	private static final long serialVersionUID = 2926203153002091411L;
	
	/**
     * pixel depth.
     */
    protected int m_Depth;
    /**
     * Pixel-format code, kept exactly as given; nothing in the class interprets it.
     */
    protected int m_PixelFormat;

    public RGBToYUVFormat(Dimension size, int maxDataLength, Class dataType, float frameRate,
                      int yuvType, int strideY, int strideUV, int offsetY, int offsetU,
                      int offsetV, int depth, int pixelFormat) {
        super( size,  maxDataLength,  dataType,  frameRate,
        	 yuvType,  strideY,  strideUV,  offsetY,  offsetU,
        	  offsetV);

        m_Depth = depth;
        m_PixelFormat = pixelFormat;
    }



    /**
     * Returns the pixel depth of this format.
     *
     * @return The pixel depth of this format.
     */
    public final int getDepth() {
        return m_Depth;
    }



    public final int getPixelFormat() {
        return m_PixelFormat;
    }



    /**
     * Starts from the base YUVFormat comparison, then, for another RGBToYUVFormat, also requires
     * equal depth and pixel format; a plain YUVFormat argument is judged by the base fields only.
     */
    public boolean equals(Object obj) {
        boolean b = super.equals(obj);

        if (obj instanceof RGBToYUVFormat) {
            RGBToYUVFormat rgbToYUV = (RGBToYUVFormat) obj;

            if (rgbToYUV.m_Depth != m_Depth || rgbToYUV.m_PixelFormat != m_PixelFormat)
                b = false;
        }
        return b;
    }



    public String toString() {
        return super.toString() + " Depth=" + m_Depth + " PixelFormat=" + m_PixelFormat;
    }

}
