package com.briberia.icontrol.common.gui;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * This component shows the output level for each of the source channels of a live stream.  The number of
 * channels is settable on the fly.
 * <p>
 * It can be used to show the stereo components of a single stream (numberOfChannels is set to 2) or for showing the ALM values of all
 * audio sources avaible within a higher resolution audio stream (numberOfChannels is >= 8)
 */
public class DynamicALMDisplay extends JComponent {

    private static final long serialVersionUID = -2563092421479177031L;
    
    // some global settings
    private static Color ALM_COLOR = Color.YELLOW.darker();
    
    /**
     * One shared, stateless UI serves every channel; each paint reads the value from the component
     * it is given.
     */
    private static UI ui = new UI();
    

    private int almCount = 1;
    private int numberOfSteps = 10;
    
    /**
     * The components displaying values for each channel.
     */
    private ALMDisplay[] channels;

    /**
     * Contructs a simple ALM display with a single almDisplay and 10 steps.
     */
    public DynamicALMDisplay() {
        this (1,10);
    }

    /**
     * Contructs a simple ALM display with the amount of almDisplay determined on the fly on the argument.
     * 
     * @param almCount the number of almDisplay needed (typically 2 or 8)
     * @param numberOfSteps the number of steps available on the backing array (usually 10)
     */
    public DynamicALMDisplay(int almCount, int numberOfSteps) {
        this.numberOfSteps = numberOfSteps;
        // Builds the channel displays at once, so the field assignment above must come first.
        setAlmCount(almCount);
    }

    /**
     * Set the number of almDisplay needed and creates the components for them.
     * 
     * @param almCount the number of almDisplay needed.
     */
    public void setAlmCount(int almCount)  {
        this.almCount = almCount;
        channels = new ALMDisplay[almCount];
        for (int i = 0; i < almCount; i++) {
            channels[i] = new ALMDisplay();
        }
        
        // The displays of a previous count are taken out before the new ones go in.
        removeAll();
        // Each channel is given 10 layout units; the loop below starts channel i at i*10.
        setLayout(new MTGridLayout(7, almCount * 10));
        
        for (int i = 0; i < almCount; i++) {
            add(channels[i], new MTGridLayoutConstraint(0, i*10,7,8));
        }
        // A display already on screen lays the new channels out again.
        revalidate();
    }

    /**
     * Give the component a new set of values.  Of course, the values index and array size have to match.
     *  
     * @param d the data values
     */
    public void setData(byte[] d) {
        setData(d, 0);
    }
    
    /**
     * Give the component a new set of values.  Of course, the values index and array size have to match.
     * 
     * @param d the data values
     * @param offset the index of the first value to be considered
     */
    public void setData(byte[] d, int offset) {
        // Reads d[offset] to d[offset+almCount-1]. A shorter array throws partway through, after
        // the earlier channels are updated and before the repaint.
        for (int i = 0; i < almCount; i ++) {
            channels[i].dBValue = d[i+offset];
        }
        repaint();
    }
    
    /**
     * Sets all values to zero.
     */
    public void setIdle() {
        for (int i = 0; i < almCount; i ++) {
            channels[i].dBValue = 0;
        }
        repaint();
    }

    static class UI extends ComponentUI {
        public void paint(Graphics g, JComponent c) {
            // A zero-size component draws nothing, and this also keeps hdB away from zero.
            if (c.getWidth() == 0 || c.getHeight() == 0) {
                return;
            }
            
            super.paint(g, c);
            Graphics2D g2D = (Graphics2D)g; 
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            int h = c.getHeight();
            int w = c.getWidth();

            g2D.setColor(ALM_COLOR);
            // Each unit of the value is h/30 pixels, drawn downward from the top. For example,
            // h=90 and a value of 10 give a 30-pixel bar.
            double hdB = h / 30.0; // assuming -30 dB is bottom
            int dbValue = ((ALMDisplay)c).dBValue;
            // A negative byte gives a negative height, and fillRect draws nothing for it. Values
            // of 30 or more fill the whole height.
            if (dbValue < 30) {
                g2D.fillRect(0,0, w, (int)(dbValue * hdB));
            } else {
                g2D.fillRect(0,0, w, h);
            }
            // Puts the hint back so later drawing with the same Graphics is not antialiased.
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);

        }
    }

    class ALMDisplay extends JComponent {
        private static final long serialVersionUID = -2699261215983102382L;
        
        int dBValue;
        
        ALMDisplay() {
            setUI(ui);
            // When the component is opaque, ComponentUI.update fills the gray background before
            // paint, so gray shows where there is no bar.
            setOpaque(true);
            setBackground(Color.GRAY);
        }
    }
}
