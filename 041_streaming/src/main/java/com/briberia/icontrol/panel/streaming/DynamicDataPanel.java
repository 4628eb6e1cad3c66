/*
 * Shows live streaming statistics in grids of labels: current and averaged bit rates, encoder and
 * host load, and frame rate. The constructor lays out the labels and starts a background thread
 * running run(). That thread polls the PanelPlayer given to setPanelPlayer and keeps
 * sliding-window averages of the audio and video bit rates in CircularFloatBuffer instances sized
 * from the frame rate. It rewrites the bit-rate and frame-rate labels about once a second. Load
 * labels are set separately through processUpdate, and close() ends the polling loop after its
 * current sleep.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.common.util.CircularFloatBuffer;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.streaming.services.EncoderParameterKeys;

import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class DynamicDataPanel extends Panel implements EncoderParameterKeys, Runnable
{
    public static final int ROWS = 9;
    private static       int AVG_SAMPLE_SEC = 30; // windows size for averaging, in seconds

    private static final String BIT_RATE_PATTERN = "###0.00";
    /**
     * Built in the constructor from the default-locale number format, so the decimal separator
     * follows the platform locale.
     */
    private        DecimalFormat bitRatesDecimalFormat;

    private JLabel labelAverageVideoBitRate;
    private JLabel labelAverageAudioBitRate;
    private JLabel labelAverageTotalBitRate;
    
    private JLabel labelCurrentVideoBitRate;
    private JLabel labelCurrentAudioBitRate;
    private JLabel labelCurrentTotalBitRate;
    
    /**
     * Written only while a player is set; with no player these keep the last readings taken.
     */
    private float currentVideoBitRate;
    private float currentAudioBitRate;
    private float currentTotalBitRate;

    /**
     * Frame rate read on the previous loop pass; run() compares each new reading against it to
     * decide whether to restart the averaging windows.
     */
    private float currentFrameRate;

    /**
     * Two-slot state for calculateAverageBitRate: slot 0 is the current average and slot 1 the
     * running sum of the samples in the window. Both are zeroed whenever new buffers are started.
     */
    private float[] avgVideoBitRate = { 0f, 0f };
    private float[] avgAudioBitRate = { 0f, 0f };
    private float   avgTotalBitRate;
    
    private JLabel labelProcessCpuLoad;
    private JLabel labelProcessMemoryLoad;
    private JLabel labelHostCpuLoad;
    private JLabel labelHostMemoryLoad;
    private JLabel labelFrameRate;

    /**
     * Uses this panel as its Runnable and is started at the end of the constructor, so polling
     * begins as soon as the panel exists.
     */
    private Thread m_Thread = new Thread ( this, "DynamicDataPanel");
    private boolean m_Running;

    private PanelPlayer m_Player;

    public DynamicDataPanel(JComponent parent, int vertOffset)
      {
          bitRatesDecimalFormat = (DecimalFormat)DecimalFormat.getNumberInstance();
          bitRatesDecimalFormat.applyPattern( BIT_RATE_PATTERN);
          m_Panel = MTGenericPanel.createGroupPane( parent, null, 1, 6, vertOffset, 0, 9, 1, false);

          JPanel bitRatesPanel = MTGenericPanel.createGroupPane( m_Panel, "Bit Rates (kbps)", 4, 8, 0, 0, 1, 3);

          bitRatesPanel.add(createLabel("Video:"),new MTGridLayoutConstraint(1,0,1,2));
          bitRatesPanel.add(createLabel("Audio:"),new MTGridLayoutConstraint(2,0,1,2));
          bitRatesPanel.add(createLabel("Total:"),new MTGridLayoutConstraint(3,0,1,2));

          bitRatesPanel.add(createLabel("Average", JLabel.CENTER),new MTGridLayoutConstraint(0,2,1,3));
          bitRatesPanel.add(createLabel("Current", JLabel.CENTER),new MTGridLayoutConstraint(0,5,1,3));

          labelAverageVideoBitRate = createLabel("--", JLabel.CENTER);
          labelAverageAudioBitRate = createLabel("--", JLabel.CENTER);
          labelAverageTotalBitRate = createLabel("--", JLabel.CENTER);

          labelCurrentVideoBitRate = createLabel("--", JLabel.CENTER);
          labelCurrentAudioBitRate = createLabel("--", JLabel.CENTER);
          labelCurrentTotalBitRate = createLabel("--", JLabel.CENTER);

          bitRatesPanel.add(labelAverageVideoBitRate,new MTGridLayoutConstraint(1,2,1,3));
          bitRatesPanel.add(labelAverageAudioBitRate,new MTGridLayoutConstraint(2,2,1,3));
          bitRatesPanel.add(labelAverageTotalBitRate,new MTGridLayoutConstraint(3,2,1,3));

          bitRatesPanel.add(labelCurrentVideoBitRate,new MTGridLayoutConstraint(1,5,1,3));
          bitRatesPanel.add(labelCurrentAudioBitRate,new MTGridLayoutConstraint(2,5,1,3));
          bitRatesPanel.add(labelCurrentTotalBitRate,new MTGridLayoutConstraint(3,5,1,3));

          JPanel loadsPanel = MTGenericPanel.createGroupPane( m_Panel, "Load", 4, 8, 0, 3, 1, 3);

          loadsPanel.add(createLabel("Encoder:"),new MTGridLayoutConstraint(1,0,1,3));
          loadsPanel.add(createLabel("Host Total:"),new MTGridLayoutConstraint(2,0,1,3));
          loadsPanel.add(createLabel("Frame Rate:"),new MTGridLayoutConstraint(3,0,1,4));

          loadsPanel.add(createLabel("CPU", JLabel.CENTER),new MTGridLayoutConstraint(0,3,1,2));
          loadsPanel.add(createLabel("Memory", JLabel.CENTER),new MTGridLayoutConstraint(0,5,1,3));

          labelProcessCpuLoad = createLabel("--", JLabel.CENTER);
          labelProcessMemoryLoad = createLabel("--", JLabel.CENTER);
          labelHostCpuLoad = createLabel("--", JLabel.CENTER);
          labelHostMemoryLoad = createLabel("--", JLabel.CENTER);
          labelFrameRate = createLabel("--", JLabel.CENTER);

          loadsPanel.add(labelProcessCpuLoad,new MTGridLayoutConstraint(1,3,1,2));
          loadsPanel.add(labelProcessMemoryLoad,new MTGridLayoutConstraint(1,5,1,3));

          loadsPanel.add(labelHostCpuLoad,new MTGridLayoutConstraint(2,3,1,2));
          loadsPanel.add(labelHostMemoryLoad,new MTGridLayoutConstraint(2,5,1,3));
          loadsPanel.add(labelFrameRate,new MTGridLayoutConstraint(3,5,1,3));

          m_Thread.start();
      }
    
    /**
     * Needs the monitor that run() holds while sleeping, so it waits for the current sleep to end.
     * The loop sees the cleared flag on its next pass and exits.
     */
    synchronized void close()
      {
          m_Running = false;
      }
    
    /**
     * A null player keeps the loop running, but the rate fields stop changing.
     */
    synchronized void setPanelPlayer( PanelPlayer aPlayer)
      {
          m_Player = aPlayer;
      }

    void processUpdate( int keyId, int value)
      {
          // Each of the four key ids writes its value, followed by a percent sign, into its own
          // load label. Any other id is ignored.
          switch (keyId)
          {
              case 29:
                  labelProcessCpuLoad.setText( value + " %");
                  break;

              case 30:
                  labelHostCpuLoad.setText( value + " %");
                  break;

              case 31:
                  labelProcessMemoryLoad.setText( value + " %");
                  break;

              case 32:
                  labelHostMemoryLoad.setText( value + " %");
                  break;

              default:
          }
      }
    
    void processUpdate( int keyId, float value)
      {
      }
    
    void formatBitRateLabel( float bitRate, JLabel label)
      {
          String text;

          // Zero shows as an empty label rather than 0.00, so a missing player or stopped stream
          // blanks the field instead of keeping "--".
          if ( bitRate == 0f)
              text = "";
          else
            {
                text = bitRatesDecimalFormat.format( bitRate);
                // Left-pads with spaces to the seven-character pattern length so values line up.
                // For example, 12.5 formats as 12.50 and gains two leading spaces, while 12345.67
                // is already eight characters and stays unpadded.
                while ( text.length() < BIT_RATE_PATTERN.length())
                    text = " " + text;
            }
          
          label.setText( text);
      }
    
    public void run()
      {
          // Set under the same monitor that close() uses.
          synchronized (this) { m_Running = true; }

          CircularFloatBuffer audioBuf = null;
          CircularFloatBuffer videoBuf = null;

          // Poll interval starts at 100 ms and becomes one frame time once a nonzero frame rate is
          // seen. It keeps that value if the rate later drops to zero.
          long period = 100L;
          // Earliest time the labels may be redrawn. Keeping refreshes 990 ms apart caps label
          // updates at about once a second, whatever the poll period is.
          long displayBitRateData = System.currentTimeMillis() + 990;
          long curTime;

          float videoBitRate;
          float audioBitRate;
          float frameRate;
          
          while (true)
            {
                // Reset on each pass so that, with no player, the frame rate reads as zero: the
                // windows are not restarted and zero is stored as the saved rate.
                videoBitRate = 0f;
                audioBitRate = 0f;
                frameRate = 0f;
                
                synchronized (this)
                  {
                      // The sleep runs inside the synchronized block, so close() and
                      // setPanelPlayer() wait until it ends. An interrupt only cuts the sleep
                      // short.
                      try { Thread.sleep( period); } catch ( Exception e) { }

                      if (!m_Running)
                          break;
                      
                      if ( m_Player != null)
                        {
                            currentVideoBitRate = (float)m_Player.getVideoBitRate();
                            currentAudioBitRate = (float)m_Player.getAudioBitRate();
                            frameRate = (float)m_Player.getFrameRate();
                            currentTotalBitRate = currentVideoBitRate +
                                                  currentAudioBitRate;
                        }
                  }
                
                if ( frameRate > 0f)
                  {
                      // check if frame rate has changed is more than 2 frames per second, from the saved value
                      if ( Math.abs( currentFrameRate - frameRate) >= 2f)
                        {
                            // start a new buffer for current window
                            period = (long)( 1000f / frameRate);
                            // Example: at 25 fps the period becomes 40 ms and each buffer holds 30
                            // * 25 = 750 samples, one per poll, spanning about 30 seconds.
                            int numSamples = (int)( AVG_SAMPLE_SEC * frameRate);

                            // New buffers start empty, so the running sums in slot 1 must be
                            // zeroed with them or the averages would carry old samples.
                            audioBuf = new CircularFloatBuffer ( numSamples);
                            avgAudioBitRate[0] = 0f;
                            avgAudioBitRate[1] = 0f;
                            videoBuf = new CircularFloatBuffer ( numSamples);
                            avgVideoBitRate[0] = 0f;
                            avgVideoBitRate[1] = 0f;
                        }
                  }
                
                // Saved even when it is zero, so the next comparison is against the previous pass,
                // not the rate at the last restart: going from 0 to 25 restarts the windows, but
                // 25 to 26 does not.
                currentFrameRate = frameRate;

                // Both buffers stay null until the first restart, so the averages remain zero
                // until the player reports a frame rate.
                calculateAverageBitRate( audioBuf, currentAudioBitRate, avgAudioBitRate);
                calculateAverageBitRate( videoBuf, currentVideoBitRate, avgVideoBitRate);
                // The total average is the sum of the two averages, not a separately buffered
                // series.
                avgTotalBitRate = avgVideoBitRate[0] + avgAudioBitRate[0];
                
                curTime = System.currentTimeMillis();
                
                if ( curTime >= displayBitRateData)
                  {
                      displayBitRateData = curTime + 990;
                      
                      formatBitRateLabel( currentVideoBitRate, labelCurrentVideoBitRate);
                      formatBitRateLabel( currentAudioBitRate, labelCurrentAudioBitRate);
                      formatBitRateLabel( currentTotalBitRate, labelCurrentTotalBitRate);
                      // The frame rate reuses the bit-rate format, so a zero rate blanks its label
                      // too.
                      formatBitRateLabel( currentFrameRate, labelFrameRate);
                      
                      formatBitRateLabel( avgAudioBitRate[0], labelAverageAudioBitRate);
                      formatBitRateLabel( avgVideoBitRate[0], labelAverageVideoBitRate);
                      formatBitRateLabel( avgTotalBitRate, labelAverageTotalBitRate);
                  }
            }
      }

    /**
     * Keeps a sliding-window average by adding cur to the running sum in avg[1]. Once the buffer
     * is full, it subtracts the value returned by buf.get() and divides by the bucket length.
     * Before that, it divides by the stored count plus one, so cur is counted before it is added.
     * Example: with 100 and 200 stored and cur 300, the sum is 600 and the average is 600 / 3 =
     * 200.
     */
    private void calculateAverageBitRate( CircularFloatBuffer buf, float cur, float[] avg)
      {
          if ( buf != null) // the audio buffer is null if we don't have player yet
            {
                avg[1] += cur;

                if ( buf.isFull())
                  {
                      avg[1] -= buf.get();
                      avg[0] = avg[1] / buf.getBucket().length;
                  }
                else
                    avg[0] = avg[1] / ( buf.size() + 1);

                buf.add (cur);
            }
      }
}
