/*
 * Looks up an expected bit rate in a table of frame-rate rows and quality columns, clamping both
 * inputs to the table's range and linearly interpolating between the two nearest quality columns.
 */
package com.briberia.icontrol.streaming.encoder;

import java.io.Serializable;

public class VideoBitRates implements Serializable
{
   public static final int FRAME_RATE_LINES = 30;
   public static final int VIDEO_QUALITY_VALUES = 11;

   public String label;
   /**
    * Row i holds frame rate i+1 (1 to 30); column j holds quality j/10 (0.0 to 1.0).
    */
   public float[][] bitRates = new float[FRAME_RATE_LINES][VIDEO_QUALITY_VALUES];

   public VideoBitRates()
   {}

   public VideoBitRates (String label)
   {
      this.label = label;
   }

   public float getExpectedBitRateKbps (float frameRate, float internalVideoQuality)
   {
      // Clamping keeps every derived index inside the table.
      if (frameRate < 1.0f)
      {
         frameRate = 1.0f;
      }
      else if (frameRate > FRAME_RATE_LINES)
      {
         frameRate = FRAME_RATE_LINES;
      }
      if (internalVideoQuality < 0.0f)
      {
         internalVideoQuality = 0.0f;
      }
      else if (internalVideoQuality > 1.0f)
      {
         internalVideoQuality = 1.0f;
      }

      // Rounding picks the nearest row, e.g. 29.6 becomes 30, so row 29.
      int rateIndex = Math.round(frameRate) - 1;
      double qualityLowIndex = Math.floor(internalVideoQuality * 10.0f);
      double qualityHighIndex = Math.ceil(internalVideoQuality * 10.0f);
      if (qualityLowIndex == qualityHighIndex)
      {
         return bitRates[rateIndex][(int) qualityLowIndex];
      }
      else
      {
         float bitRateLow  = bitRates[rateIndex][(int) qualityLowIndex];
         float bitRateHigh = bitRates[rateIndex][(int) qualityHighIndex];
         float bitRateSpan = bitRateHigh - bitRateLow;
         // Quality 0.37 reads columns 3 and 4 with weight 0.7 toward column 4.
         float interpolation = (float) ((internalVideoQuality * 10.0f) - qualityLowIndex);

         return bitRateLow + (bitRateSpan * interpolation);
      }
   }
}
